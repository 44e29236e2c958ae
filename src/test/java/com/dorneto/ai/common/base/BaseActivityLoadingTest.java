/*
 * Checks the loading dialog of PlainActivity under BaseApplication instead of the app's App, so
 * the app's own start-up is not involved: showLoading must add a non-cancelable dialog fragment
 * tagged CCB whose dialog holds the LoadingView with id progress, and dismissLoading must remove
 * that fragment. The main looper is idled after each call before the fragment manager is checked.
 */
package com.dorneto.ai.common.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.dorneto.ai.common.app.BaseApplication;
import com.dorneto.ai.common.dialog.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseActivityLoadingTest {

    @Test
    public void showLoadingShowsTheLoadingDialogAndDismissLoadingRemovesIt() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();

        activity.showLoading();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CCB");
        assertNotNull(shown);
        assertTrue(shown.getDialog().isShowing());
        assertFalse(shown.isCancelable());
        // The id comes from com.dorneto.ai.artist.R, fully qualified because this test's package
        // has no R import.
        LoadingView spinner = shown.getDialog().findViewById(com.dorneto.ai.artist.R.id.progress);
        assertNotNull(spinner);

        activity.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CCB"));
    }
}
