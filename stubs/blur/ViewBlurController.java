package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;

import eightbitlab.com.blurview.BlurView;

/**
 * Stand-in for BlurView's controller (not served): snapshots the root view behind the BlurView at a
 * quarter of its size, blurs it and draws it stretched back, with the overlay colour on top.
 */
public class ViewBlurController implements BlurController {
    public static final int DOWNSCALE = 4;

    public final BlurView blurView;
    public final ViewGroup rootView;
    public final int overlayColor;
    public final DefaultBlurAlgorithm algorithm;
    public float blurRadius = 16F;
    public boolean capturing;
    public Bitmap blurred;

    public ViewBlurController(BlurView blurView, ViewGroup rootView, int overlayColor, DefaultBlurAlgorithm algorithm) {
        this.blurView = blurView;
        this.rootView = rootView;
        this.overlayColor = overlayColor;
        this.algorithm = algorithm;
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (capturing) {
            return false;
        }
        // Runs on every draw call. BlurView's own controller refreshes its blurred bitmap from a
        // pre-draw listener on the root, while this stub captures and blurs the root inside draw
        // itself.
        int width = blurView.getWidth() / DOWNSCALE;
        int height = blurView.getHeight() / DOWNSCALE;
        if (width > 0 && height > 0) {
            Rect offset = new Rect();
            rootView.offsetDescendantRectToMyCoords(blurView, offset);
            Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas snapshotCanvas = new Canvas(snapshot);
            snapshotCanvas.scale(1F / DOWNSCALE, 1F / DOWNSCALE);
            snapshotCanvas.translate(-offset.left, -offset.top);
            capturing = true;
            try {
                rootView.draw(snapshotCanvas);
            } finally {
                capturing = false;
            }
            blurred = algorithm.blur(snapshot, blurRadius / DOWNSCALE);
            canvas.save();
            canvas.scale(DOWNSCALE, DOWNSCALE);
            canvas.drawBitmap(blurred, 0F, 0F, null);
            canvas.restore();
        }
        canvas.drawColor(overlayColor);
        return true;
    }

    @Override
    public void destroy() {
        if (blurred != null) {
            blurred.recycle();
            blurred = null;
        }
    }
}
