/*
 * Joins two or three strings with plain concatenation; a null part is joined as the text "null".
 */
package androidx.activity.result;

/**
 * String joins shared by several callers.
 */
public final class StringJoins {

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
