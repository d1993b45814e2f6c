package app.logging;

import android.util.Log;

/** The app's log: messages go through {@link #logger} to each output registered there. */
public final class AppLog {
    public static final LogDispatcher logger = new LogDispatcher();

    public static void log(String message) {
        logger.logFormatted(message, Log.DEBUG, null);
    }
}
