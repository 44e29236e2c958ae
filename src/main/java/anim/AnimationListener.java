/*
 * Implements the splash title's text-animation callback; when the animation ends, it writes one
 * info line tagged "#init" and changes no state.
 */
package anim;

import com.dorneto.ai.artist.splash.SplashActivity;
import com.hanks.htextview.base.HTextView;

import log.Logger;

/**
 * Splash title animation end: only logged.
 */
public class AnimationListener implements textbase.AnimationListener {
    public final SplashActivity activity;

    public AnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(HTextView hTextView) {
        Logger.info("#init", "splash title animation end");
    }
}
