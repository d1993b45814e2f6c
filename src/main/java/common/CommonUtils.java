package common;

import android.util.Log;

/** Small helpers: a stack trace as text, empty-text tests, external storage, the local config text. */
public final class CommonUtils {
    public static String toStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** Whether external storage is mounted. */
    public static boolean hasSdcard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * The local config text stored under filename: the system property of that name, else the
     * file .SystemConfig/filename on external storage; null when neither exists.
     */
    public static String readConfig(String filename) {
        String text = System.getProperty(filename);
        if (isNotEmpty(text)) {
            return text;
        }
        try {
            java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".SystemConfig" + java.io.File.separator + filename);
            if (hasSdcard() && file.isFile()) {
                return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
