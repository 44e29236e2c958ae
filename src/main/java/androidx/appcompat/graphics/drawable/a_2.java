package androidx.appcompat.graphics.drawable;

/**
 * Arithmetic and text the shrinker moved out of their callers.
 */
public final class a_2 {

    /**
     * The network type as text.
     */
    public static String a(int value) {
        return String.valueOf(value);
    }

    /**
     * (a - b) * c + d: the point a fraction c of the way from d towards a, when b is d.
     */
    public static float b(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
