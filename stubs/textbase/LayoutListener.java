package textbase;

import android.view.ViewTreeObserver;

import textfall.FallTextState;

/**
 * Stand-in for the HTextView library's first-layout hook (not served): once the view is laid out,
 * takes its text size and the left edge of its line, and measures the text.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FallTextState state;

    public LayoutListener(FallTextState state) {
        this.state = state;
    }

    @Override
    public void onGlobalLayout() {
        state.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        state.textSize = state.view.getTextSize();
        if (state.view.getLayout() != null) {
            state.targetStartX = state.view.getLayout().getLineLeft(0);
        }
        state.setup();
    }
}
