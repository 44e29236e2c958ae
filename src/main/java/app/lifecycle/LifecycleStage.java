/*
 * Six lifecycle stages, declared in order from create through destroy.
 */
package app.lifecycle;

public enum LifecycleStage {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY;
}
