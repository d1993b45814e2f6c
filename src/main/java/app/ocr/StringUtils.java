package app.ocr;

import app.logging.AppLog;

/** Small text helpers. */
public class StringUtils {

    /** The version code as text, with a suffix: (sb, 12, "") gives "12". */
    public static String buildVersion(StringBuilder sb, int code, String suffix) {
        return sb.append(code).append(suffix).toString();
    }

    /** "label" + count + separator, ready for more. */
    public static StringBuilder concatUsage(String label, int count, String separator) {
        return new StringBuilder(label).append(count).append(separator);
    }

    /** The path with the suffix, added only when it does not end with it already. */
    public static String ensureSuffix(String path, String suffix) {
        return path.endsWith(suffix) ? path : path + suffix;
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static boolean pathExists(String path) {
        return new java.io.File(path).exists();
    }

    public static void logError(String prefix, String message) {
        AppLog.error(prefix + message);
    }

    public static void log(String prefix, String message) {
        AppLog.log(prefix + message);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
    public static void logWithValue(String label, int value) {
        AppLog.log(label + value);
    }
    /** Logs the label with the value and returns the text. */
    public static String logValue(String label, int value) {
        String text = label + value;
        AppLog.log(text);
        return text;
    }

    /** The parts joined. */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
    /** The label followed by the value, e.g. "requestCode = 18". */
    public static String concatWithValue(String label, int value) {
        return label + value;
    }

    /** The point a fraction of the way from start to end, counted from base: (end - start) * fraction + base. */
    public static float interpolate(int end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /** The folder path and the sub-path, with one separator between them. */
    public static String joinPath(String dir, String sub) {
        if (dir.endsWith("/") && sub.startsWith("/")) {
            return dir + sub.substring(1);
        }
        return dir.endsWith("/") || sub.startsWith("/") ? dir + sub : dir + "/" + sub;
    }

    /** "label" followed by the number, logged and returned. */
    public static String format(String label, int value) {
        String text = label + value;
        AppLog.debug(text);
        return text;
    }

    /** Logs a label and its value. */
    public static void logPair(String label, String value) {
        AppLog.debug(label + value);
    }
}
