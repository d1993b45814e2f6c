package app.ocr;

import app.logging.AppLog;

/** Small text helpers. */
public class StringUtils {

    /** The version code as text, with a suffix: (sb, 12, "") gives "12". */
    public static String buildVersion(StringBuilder sb, int code, String suffix) {
        return sb.append(code).append(suffix).toString();
    }

    public static void logError(String prefix, String message) {
        AppLog.error(prefix + message);
    }
}
