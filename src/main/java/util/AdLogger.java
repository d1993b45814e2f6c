package util;

import android.util.Base64;
import android.util.Log;

/** Small helpers of the ad and SDK code: its log, empty checks and Base64. */
public class AdLogger {
    static final String TAG = "AdLogger";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The bytes of a Base64 text. */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
