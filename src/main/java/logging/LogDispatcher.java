/*
 * Collects log calls and sends each one to every registered sink that accepts its priority and
 * tag. log takes a one-shot tag from the thread-local holder, formats the message with any
 * arguments, then calls dispatchLog. dispatchLog adds any throwable to the text, replaces empty
 * text with a placeholder, and asks each sink in list order.
 */
package logging;

import util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LogDispatcher {
    public ThreadLocal<String> tagHolder;
    public List<LogSink> printers;

    public LogDispatcher() {
        tagHolder = new ThreadLocal<>();
        printers = new ArrayList<>();
    }

    public synchronized void dispatchLog(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null && message != null) {
            message += " : " + CommonUtils.format(throwable);
        }
        if (throwable != null && message == null) {
            message = CommonUtils.format(throwable);
        }
        boolean messageIsEmpty = message == null || message.length() == 0;
        if (messageIsEmpty) {
            message = "Empty/NULL log message";
        }
        for (LogSink sink : printers) {
            if (sink.isLoggable(priority, tag)) {
                sink.print(priority, tag, message);
            }
        }
    }

    public synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        String tag = tagHolder.get();
        if (tag != null) {
            // Removing the tag makes it apply to this call only, so the next call on this thread
            // gets a null tag unless one is set again.
            tagHolder.remove();
        }

        if (args != null && args.length != 0) {
            message = String.format(message, args);
        }
        dispatchLog(priority, tag, message, throwable);
    }
}
