/*
 * Forwards each animation frame of a ValueAnimator to a LoadingView as its rotation and asks the
 * view to redraw.
 */
package app.dialog;

import android.animation.ValueAnimator;

import com.dorneto.ai.common.dialog.LoadingView;

public final class LoadingViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final LoadingView loadingView;

    public LoadingViewAnimatorListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, as from ValueAnimator.ofInt, or this cast
        // throws.
        this.loadingView.rotation = (Integer) animator.getAnimatedValue();
        this.loadingView.invalidate();
    }
}
