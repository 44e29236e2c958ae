package textfall;

import android.animation.ValueAnimator;

/**
 * Stand-in for the HTextView library's fall-effect frame hook (not served): each frame sets the
 * progress and redraws.
 */
public class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FallTextState state;

    public AnimatorUpdateListener(FallTextState state) {
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        state.progress = (float) animation.getAnimatedValue();
        state.view.invalidate();
    }
}
