/*
 * One SuppressHelper, created when the class loads and shared by everything that reads the static
 * field current.
 */
package app.throwable;

/**
 * The platform helpers in use.
 */
public final class PlatformProvider {
    public static final SuppressHelper current = new SuppressHelper();
}
