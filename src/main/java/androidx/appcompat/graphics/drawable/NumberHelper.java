/*
 * Formats an int as decimal text and computes a linear step; for example, interpolate(10, 0, 0.5f,
 * 0) gives (10 - 0) * 0.5 + 0 = 5.
 */
package androidx.appcompat.graphics.drawable;

/**
 * Arithmetic and text shared by their callers.
 */
public final class NumberHelper {

    /**
     * The network type as text.
     */
    public static String toText(int value) {
        return String.valueOf(value);
    }

    /**
     * (a - b) * c + d: the point a fraction c of the way from d towards a, when b is d.
     */
    public static float interpolate(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
