/*
 * inflate takes its inflater from parent's context but inflates into root, which need not be
 * parent. builderOf returns a new builder that already holds s.
 */
package androidx.appcompat.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Code shared by the adapters and string builders that repeat it.
 */
public final class ViewAndTextHelper {

    /**
     * Inflates res with the parent's context.
     */
    public static View inflate(ViewGroup parent, int res, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(res, root, attachToRoot);
    }

    /**
     * Starts a builder with the given text.
     */
    public static StringBuilder builderOf(String s) {
        StringBuilder builder = new StringBuilder();
        // A null s is appended as the four characters "null".
        builder.append(s);
        return builder;
    }
}
