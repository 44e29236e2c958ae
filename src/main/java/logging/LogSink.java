/*
 * Defines a log destination that filters by priority and tag before printing.
 */
package logging;

public interface LogSink {
    
    boolean isLoggable(int priority, String tag);
    
    void print(int priority, String tag, String message);
}
