package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import blur.BlurController;

/**
 * Stand-in for BlurView (eightbitlab.com.blurview, not served): a FrameLayout that draws a blurred
 * copy of what lies behind it under its children. The app gives it the controller that does the
 * blurring.
 */
public class BlurView extends FrameLayout {
    /** Draws the blurred background; draws nothing until the app sets a controller. */
    public BlurController blurController = new BlurController() {
        @Override
        public boolean draw(Canvas canvas) {
            return true;
        }

        @Override
        public void destroy() {
        }
    };
    /** Colour laid over the blur. */
    public int overlayColor;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (blurController.draw(canvas)) {
            super.draw(canvas);
        }
    }
}
