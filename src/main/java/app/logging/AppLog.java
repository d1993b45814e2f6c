package app.logging;

import android.util.Log;

/** The app's log: messages go through {@link #logger} to each output registered there. */
public final class AppLog {
    public static final LogDispatcher logger = new LogDispatcher();

    public static void log(String message) {
        logger.logFormatted(message, Log.DEBUG, null);
    }

    public static void debug(String message) {
        logger.logFormatted(message, Log.DEBUG, null);
    }

    public static void info(String message) {
        logger.logFormatted(message, Log.INFO, null);
    }

    public static void error(String message) {
        logger.logFormatted(message, Log.ERROR, null);
    }

    public static void logException(String message, Throwable t) {
        logger.logFormatted(message, Log.ERROR, t);
    }
}
