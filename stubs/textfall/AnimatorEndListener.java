package textfall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Stand-in for the HTextView library's fall-effect end hook (not served): tells the listener when
 * the animation ends.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
    public final FallTextState state;

    public AnimatorEndListener(FallTextState state) {
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (state.animationListener != null) {
            state.animationListener.onAnimationEnd(state.view);
        }
    }
}
