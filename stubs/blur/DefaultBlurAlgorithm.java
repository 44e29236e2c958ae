package blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for BlurView's default blur (not served): a box blur, run once across and once down.
 */
public class DefaultBlurAlgorithm {
    public final Context context;

    public DefaultBlurAlgorithm(Context context) {
        this.context = context;
    }

    /**
     * Blurs bitmap in place and returns it.
     */
    public Bitmap blur(Bitmap bitmap, float radius) {
        int r = Math.max(1, Math.round(radius));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        boxBlur(pixels, pass, w, h, 1, w, r);
        boxBlur(pass, pixels, h, w, w, 1, r);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its r neighbours on either side along one direction: lines of
     * length n, step apart, count lines, lineStep between line starts.
     */
    private static void boxBlur(int[] in, int[] out, int n, int count, int step, int lineStep, int r) {
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, green = 0, blue = 0, taken = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                    taken++;
                }
                out[start + i * step] = (a / taken) << 24 | (red / taken) << 16 | (green / taken) << 8 | (blue / taken);
            }
        }
    }
}
