package util;

import app.logging.AppLog;

/** Small helpers of the ad and JSON code: its log (through AppLog) and the simple-value test. */
public final class AdLogger {
    public static void log(String message) {
        AppLog.log(message);
    }

    /** Strings, numbers, booleans and characters (boxed or primitive): written as one JSON value. */
    public static boolean isSimpleType(Class<?> cls) {
        return cls.isPrimitive() || CharSequence.class.isAssignableFrom(cls) || Number.class.isAssignableFrom(cls)
                || cls == Boolean.class || cls == Character.class;
    }
}
