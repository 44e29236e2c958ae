package androidx.activity.result;

/**
 * String joins the shrinker moved out of their callers.
 */
public final class a_2 {

    public static String d(String a, String b) {
        return a + b;
    }

    public static String e(String a, String b, String c) {
        return a + b + c;
    }
}
