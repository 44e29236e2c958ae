/*
 * One Log.println per chunk with no formatting; long messages must already be split by the caller.
 */
package logging;

import android.util.Log;

/**
 * Writes chunks to logcat as they are.
 */
public class LogcatStrategy implements LogStrategy {

    @Override
    public void logChunks(int priority, String tag, String chunk) {
        Log.println(priority, tag, chunk);
    }
}
