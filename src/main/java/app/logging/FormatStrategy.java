/*
 * Builds the final tag and message for each line, then hands them to the configured Logcat
 * strategy.
 */
package app.logging;

import logcat.LogcatStrategy;

/** How a log line is written: under which tag, with or without the thread, and where to. */
public class FormatStrategy {
    private final String tag;
    private final boolean showThreadInfo;
    private final LogcatStrategy logStrategy;

    public FormatStrategy(Builder builder) {
        tag = builder.tag;
        showThreadInfo = builder.showThreadInfo;
        logStrategy = builder.logStrategy;
    }

    public void log(int priority, String onceOnlyTag, String message) {
        // A suffix joins the base tag only when it differs: "PRETTY_LOGGER" with "net" gives
        // "PRETTY_LOGGER-net"; null, empty or "PRETTY_LOGGER" keeps "PRETTY_LOGGER".
        String fullTag = onceOnlyTag == null || onceOnlyTag.isEmpty() || onceOnlyTag.equals(tag) ? tag : tag + "-" + onceOnlyTag;
        if (showThreadInfo) {
            message = "Thread: " + Thread.currentThread().getName() + " | " + message;
        }
        logStrategy.log(priority, fullTag, message);
    }

    public static class Builder {
        /**
         * By default the base tag is set and the thread prefix is on.
         */
        public String tag = "PRETTY_LOGGER";
        public boolean showThreadInfo = true;
        public LogcatStrategy logStrategy;
    }
}
