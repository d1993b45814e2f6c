/*
 * Builds one log line from a message and an optional throwable and hands it to every registered
 * adapter whose isLoggable is true. logFormatted formats the text, takes a one-shot tag from the
 * calling thread and then calls dispatch; both methods are synchronized on the dispatcher, so the
 * nested call re-enters a lock the thread already holds.
 */
package app.logging;

import common.CommonUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

public final class LogDispatcher {
    public final ThreadLocal<String> tagHolder = new ThreadLocal<>();
    public final ArrayList loggers = new ArrayList();

    public final synchronized void dispatch(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        // With both a message and a throwable, the stack trace follows the message, e.g. "load
        // failed" becomes "load failed : " plus the trace.
        if (throwable != null && message != null) {
            message = message + " : " + CommonUtils.toStackTrace(throwable);
        }
        if (throwable != null && message == null) {
            message = CommonUtils.toStackTrace(throwable);
        }
        // Adapters never receive a null or empty message; a throwable alone still yields its stack
        // trace as the text.
        if (message == null || message.length() == 0) {
            message = "Empty/NULL log message";
        }

        Iterator iterator = loggers.iterator();
        while (iterator.hasNext()) {
            // Each element of loggers must be a LogAdapter, or this cast throws.
            LogAdapter adapter = (LogAdapter) iterator.next();
            if (adapter.isLoggable()) {
                adapter.log(priority, tag, message);
            }
        }
    }

    public final synchronized void logFormatted(@NonNull String format, int level, @Nullable Throwable throwable, @Nullable Object... args) {
        // A tag set for this thread applies to one message only
        String capturedTag = tagHolder.get();
        if (capturedTag != null) {
            tagHolder.remove();
        }

        String message;
        // Without args the format is passed on as is, so a literal % in it is not parsed.
        if (args.length != 0) {
            message = String.format(format, args);
        } else {
            message = format;
        }

        dispatch(level, capturedTag, message, throwable);
    }
}
