/*
 * Keeps one process-wide LogDispatcher, created when the class loads, for shared use.
 */
package logging;

public final class LoggerHolder {
    public static LogDispatcher defaultLogger = new LogDispatcher();
}
