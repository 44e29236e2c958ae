package textfall;

import textbase.CharPosition;

/**
 * Stand-in for the HTextView library's fall-effect text change (not served): the shown text becomes
 * the old one, text the new one; characters found in both are matched, then the animation runs.
 */
public class PostTextRunnable implements Runnable {
    public final FallTextState state;
    public final CharSequence text;

    public PostTextRunnable(FallTextState state, CharSequence text) {
        this.state = state;
        this.text = text;
    }

    @Override
    public void run() {
        if (state.view.getLayout() != null) {
            state.targetStartX = state.view.getLayout().getLineLeft(0);
        }
        state.targetText = state.sourceText;
        state.sourceText = text;
        state.view.setText(text);
        state.setup();

        // Each old character is matched with the first unmatched equal character of the new text.
        state.charPositions.clear();
        boolean[] used = new boolean[text.length()];
        for (int i = 0; i < state.targetText.length(); i++) {
            for (int j = 0; j < text.length(); j++) {
                if (!used[j] && state.targetText.charAt(i) == text.charAt(j)) {
                    used[j] = true;
                    state.charPositions.add(new CharPosition(i, j));
                    break;
                }
            }
        }

        int count = Math.max(1, text.length());
        state.duration = (long) (state.fallDistance + state.fallDistance / state.charDelay * (count - 1));
        state.animator.cancel();
        state.animator.setFloatValues(0F, 1F);
        state.animator.setDuration(state.duration);
        state.animator.start();
    }
}
