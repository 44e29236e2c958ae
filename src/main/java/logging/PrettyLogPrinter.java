/*
 * Writes log text to the Android log one line at a time, with a vertical bar before each line. The
 * builder passes the adapter and tag to the printer, and the method count and thread-info flag are
 * fixed in the constructor.
 */
package logging;

import android.util.Log;

public class PrettyLogPrinter implements LogStrategy {
    public final LogStrategy logAdapter;
    public final String tag;
    public final int methodCount;
    public final boolean showThreadInfo;

    public PrettyLogPrinter(PrettyBuilder builder) {
        this.logAdapter = builder.logAdapter;
        this.tag = builder.tag;
        methodCount = 2;
        showThreadInfo = true;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void logChunks(int priority, String tag, String chunk) {
        // The tag passed to this method is used, not the tag field, and text is split on the
        // platform line separator.
        String[] lines = chunk.split(System.getProperty("line.separator"));
        for (String line : lines) {
            Log.println(priority, tag, "│ " + line);
        }
    }



    public static class PrettyBuilder {
        public LogStrategy logAdapter;
        public String tag;

        public PrettyBuilder() {
            tag = "PRETTY_LOGGER";
        }
    }
}
