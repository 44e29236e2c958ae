/*
 * ThemeAdapter.selectItem calls updatePoints after it copies the chosen theme's points.
 */
package app.artist.ui;

/**
 * Lets the option sections of a model page ask their page to recompute the cost.
 */
public interface ModelCallback {
    void updatePoints();
}
