package app.artist.ui;

/**
 * Marker type of the theme section's event listener.
 */
public interface ThemeEventListener {
}
