/*
 * The helpers are static and keep no state between calls, so they are called without instance.
 */
package util;

import android.util.Log;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorneto.ai.artist.R;

/**
 * Small shared helpers: stack-trace text, fragment replacement and LoadingView's attributes.
 */
public class CommonUtils {
    public static final CommonUtils instance = new CommonUtils();

    // index 0 loadingColor, index 1 loadingSize
    public static final int[] loadingViewAttrs = R.styleable.LoadingView;

    public static String format(Throwable throwable) {
        // Gives the full trace text, causes included, as Android's log would print it.
        return Log.getStackTraceString(throwable);
    }

    /**
     * Puts fragment into the container; allowed after the state is saved, since network callbacks
     * call it.
     */
    public static void replaceFragment(FragmentManager manager, @IdRes int containerId, Fragment fragment) {
        // The commit is not immediate: the replacement takes effect when the main looper runs the
        // pending transaction.
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
