/*
 * Under Robolectric, shows a BottomMenuDialog with two items on a plain activity. It checks that a
 * row tap reaches onItemClickListener with the dialog and the row index, and that cancel removes
 * the dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.dorneto.ai.common.app.BaseApplication;
import com.dorneto.ai.common.base.PlainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BottomMenuDialogTest {

    @Test
    public void tappedItemReachesTheListenerAndCancelCloses() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        List<Object> got = new ArrayList<>();
        BottomMenuDialog menu = new BottomMenuDialog();
        menu.init(activity);
        menu.setItems(Arrays.asList("Camera", "Album"));
        menu.onItemClickListener = (dialog, position) -> {
            got.add(dialog);
            got.add(position);
            return true;
        };
        menu.show();
        // Showing is asynchronous; idling the main looper lets the dialog and its list appear
        // before listView is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = menu.listView;
        assertEquals("Album", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        // The listener must receive menu.dialog itself and the boxed index 1, in that order.
        assertEquals(Arrays.asList(menu.dialog, 1), got);

        menu.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After cancel nothing is left under the "CCB" tag, while the activity given to init is
        // still referenced.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CCB"));
        assertSame(activity, menu.activity);
    }
}
