package androidx.appcompat.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Code the shrinker moved out of the adapters and string builders that repeat it.
 */
public final class b_2 {

    /**
     * Inflates res with the parent's context.
     */
    public static View b(ViewGroup parent, int res, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(res, root, attachToRoot);
    }

    /**
     * Starts a builder with the given text.
     */
    public static StringBuilder h(String s) {
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        return builder;
    }
}
