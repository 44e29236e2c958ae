/*
 * Applies no filtering: isLoggable accepts every priority and tag, and print forwards straight to
 * the printer's logChunks.
 */
package logging;

/**
 * A sink that hands every message to a PrettyLogPrinter; the printer's own tag stands in when the
 * message has none.
 */
public class FormattedLogAdapter implements LogSink {
    public final PrettyLogPrinter format;

    public FormattedLogAdapter(PrettyLogPrinter format) {
        this.format = format;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Any filtering happens elsewhere, never here.
        return true;
    }

    @Override
    public void print(int priority, String tag, String message) {
        format.logChunks(priority, tag != null ? tag : format.tag, message);
    }
}
