package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import textbase.AnimationListener;

/**
 * Stand-in for the HTextView library's base view (com.hanks:htextview-base, not served): a TextView
 * whose subclasses animate from the shown text to a new one.
 */
public abstract class HTextView extends TextView {

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Animates from the text shown now to text.
     */
    public abstract void animateText(CharSequence text);

    public abstract void setAnimationListener(AnimationListener listener);

    /**
     * Draws the animation at progress (0 = old text, 1 = new text).
     */
    public abstract void setProgress(float progress);
}
