package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit, not served): an indeterminate
 * ProgressBar; the app gives it its spinner through setIndeterminateDrawable.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        // Ignores the SpinKit_Style and SpinKit_Color attributes, which SpinKit reads to pick its
        // sprite.
        super(context, attrs);
        setIndeterminate(true);
    }
}
