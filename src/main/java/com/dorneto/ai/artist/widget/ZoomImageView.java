/*
 * Every touch goes to a ScaleGestureDetector, whose listener multiplies the shared scale field by
 * each pinch step and applies it through setScaleX and setScaleY. Multi-finger events are
 * swallowed, so only single-finger gestures reach the normal click handling. Hiding the view
 * resets the zoom.
 */
package com.dorneto.ai.artist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The big picture of the details screen: a plain image view that can be pinched to zoom (1x to
 * 4x). A tap still reaches its click listener.
 */
public class ZoomImageView extends AppCompatImageView {

    public final ScaleGestureDetector scaleDetector;
    /**
     * Accumulated zoom, kept between 1 and 4 by onScale and reset to 1 whenever the view is
     * hidden.
     */
    public float scale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped product: a scale of 3.5 and a step factor of 1.5 give 5.25, which is
                // stored as 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each showing starts unzoomed.
        if (visibility != VISIBLE) {
            scale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Pinch events are consumed here, so the base class never sees them and a pinch cannot
        // fire the click listener.
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
