/*
 * Stores the ModelFragment passed to its constructor in a final field and defines no callbacks.
 */
package app.artist.ui;

/**
 * Kept by the theme section as its click listener; holds the page the section belongs to.
 */
public final class ThemeClickListener {
    public final ModelFragment fragment;

    public ThemeClickListener(ModelFragment fragment) {
        this.fragment = fragment;
    }
}
