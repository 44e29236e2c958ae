/*
 * Builds a titled select dialog with a message and two buttons, then taps each button in turn. The
 * callbacks' return values decide what the test expects: the negative one returns false and the
 * dialog's "CCB" fragment stays, the positive one returns true and the fragment is gone.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dorneto.ai.common.app.BaseApplication;
import com.dorneto.ai.common.base.PlainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectDialogBuilderTest {

    @Test
    public void eachButtonReachesItsOwnCallback() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        SelectDialogBuilder builder = new SelectDialogBuilder().init(activity).setTitle("Title").setMessage("Sure?");
        builder.negativeText = "No";
        builder.negativeCallback = (dialog, view) -> {
            got.add("negative");
            return false;
        };
        builder.positiveText = "Yes";
        builder.positiveCallback = (dialog, view) -> {
            got.add("positive");
            return true;
        };
        builder.show();
        // Lets the show transaction run, so the views read below exist.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sure?", builder.messageView.getText().toString());
        // With both button texts set, the divider between the buttons is shown.
        assertEquals(View.VISIBLE, builder.dividerView.getVisibility());
        builder.negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A false return keeps the dialog open, so the positive button can still be tapped.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CCB"));
        builder.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both callbacks ran, once each and in tap order.
        assertEquals(List.of("negative", "positive"), got);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CCB"));
    }
}
