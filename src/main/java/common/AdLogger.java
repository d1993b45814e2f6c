package common;

import android.util.Log;

/** Log helpers. */
public final class AdLogger {
    public static String toStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
