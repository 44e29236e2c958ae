package blur;

import android.graphics.Canvas;

/**
 * Stand-in for BlurView's controller type (not served).
 */
public interface BlurController {

    /**
     * Draws the blur onto the BlurView's canvas; false when the view must not draw at all (it is
     * being drawn into its own snapshot).
     */
    boolean draw(Canvas canvas);

    void destroy();
}
