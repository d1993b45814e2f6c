package util;

import android.util.Base64;

import app.logging.AppLog;

/** Small helpers of the ad, JSON and CMCC SDK code: their log (through AppLog), the simple-value test, empty text, Base64. */
public final class SdkUtils {
    public static void log(String message) {
        AppLog.log(message);
    }

    /** Strings, numbers, booleans and characters (boxed or primitive): written as one JSON value. */
    public static boolean isSimpleType(Class<?> cls) {
        return cls.isPrimitive() || CharSequence.class.isAssignableFrom(cls) || Number.class.isAssignableFrom(cls)
                || cls == Boolean.class || cls == Character.class;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The bytes of a Base64 text. */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
