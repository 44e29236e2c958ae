/*
 * Where finished log chunks go; LogcatStrategy sends them to logcat.
 */
package logging;

public interface LogStrategy {

    /**
     * Writes one already formatted chunk of a log message.
     */
    void logChunks(int priority, String tag, String chunk);
}
