/*
 * Every helper funnels into print, which checks the static enabled flag, so all output is switched
 * on or off in one place. logTime reports elapsed time from either a wall-clock start or the
 * process start.
 */
package log;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * The app's log facade. Nothing is written unless enabled (App sets it from the open_debug pref).
 */
public class Logger {
    public static final String TAG = "#log";
    public static boolean enabled;

    public static void print(int priority, String tag, String msg) {
        if (enabled) {
            // A null tag falls back to TAG, and String.valueOf turns a null message into the text
            // null.
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    /**
     * Logs label with the milliseconds since start (System.currentTimeMillis()); start 0 means
     * since the process started.
     */
    public static void logTime(String label, long start) {
        // Two clocks are used: a start set 1500 ms ago logs label: 1500ms, while a start of 0
        // measures elapsed realtime since the process started.
        long elapsed = start == 0L
                ? SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
                : System.currentTimeMillis() - start;
        print(Log.INFO, TAG, label + ": " + elapsed + "ms");
    }
}
