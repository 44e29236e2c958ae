/*
 * Fills a downward arrow shape that is scaled to the drawable's bounds, using the paint inherited
 * from PaintDrawable. The path is built lazily in draw and kept in path. It is rebuilt only when
 * the bounds width or height differs from the cached size.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.scwang.smart.drawable.PaintDrawable;

/**
 * 下箭头样式drawable
 */
public class ArrowDrawable extends PaintDrawable {

    /**
     * Start at 0, so empty 0x0 bounds never build a path and draw paints an empty one.
     */
    public int cachedWidth = 0;
    public int cachedHeight = 0;

    public Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int realBoundsWidth = bounds.width();
        int realBoundsHeight = bounds.height();
        if (cachedWidth != realBoundsWidth || cachedHeight != realBoundsHeight) {
            // Integer arithmetic: a width of 225 gives 30 and a width of 100 gives 3000/225 = 13.
            int stemWidth = 30 * realBoundsWidth / 225;
            // sqrt(2)/2, the cosine and sine of 45 degrees, used to offset the wing edges
            // diagonally.
            float cos45Sin45 = 0.70710677F;
            path.reset();
            // The outline starts at the bottom tip and goes round the left wing, the stem and the
            // right wing. For 225x225 bounds the points are (112.5,225), (0,112.5), (21.2,91.3),
            // (97.5,167.6), (97.5,0), (127.5,0), (127.5,167.6), (203.8,91.3) and (225,112.5).
            float x = (float) realBoundsWidth / 2.0F, y = (float) realBoundsHeight;
            path.moveTo(x, y);
            x = 0.0F;
            y = (float) realBoundsHeight / 2.0F;
            path.lineTo(x, y);
            x = (float) (stemWidth * cos45Sin45);
            y = (float) realBoundsHeight / 2.0F - (float) (stemWidth * cos45Sin45);
            path.lineTo(x, y);
            x = (float) realBoundsWidth / 2.0F - (float) stemWidth / 2.0F;
            y = (float) realBoundsHeight - (float) (stemWidth / cos45Sin45) - (float) stemWidth / 2.0F;
            path.lineTo(x, y);
            x = (float) realBoundsWidth / 2.0F - (float) stemWidth / 2.0F;
            y = 0.0F;
            path.lineTo(x, y);
            x = (float) realBoundsWidth / 2.0F + (float) stemWidth / 2.0F;
            y = 0.0F;
            path.lineTo(x, y);
            x = (float) realBoundsWidth / 2.0F + (float) stemWidth / 2.0F;
            y = (float) realBoundsHeight - (float) (stemWidth / cos45Sin45) - (float) stemWidth / 2.0F;
            path.lineTo(x, y);
            x = (float) realBoundsWidth - (float) (stemWidth * cos45Sin45);
            y = (float) realBoundsHeight / 2.0F - (float) (stemWidth * cos45Sin45);
            path.lineTo(x, y);
            x = (float) realBoundsWidth;
            y = (float) realBoundsHeight / 2.0F;
            path.lineTo(x, y);
            path.close();
            // Recorded only after the rebuild, so the next draw with the same size reuses the
            // path.
            cachedWidth = realBoundsWidth;
            cachedHeight = realBoundsHeight;
        }
        canvas.drawPath(this.path, mPaint);
    }
}
