package com.zxy.tiny.core;

import java.io.File;
import java.util.Locale;

/** File sizes for the compression result screen: the app's own helper, not a Tiny class. */
public class FileSizes {

    /** The file's size in bytes (0 when it does not exist). */
    public static double sizeOf(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** A size in bytes as text: "512B", "1.50KB", "2.25MB", "1.00GB". */
    public static String format(double size) {
        if (size < 1024) {
            return String.format(Locale.US, "%.0fB", size);
        }
        String[] units = {"KB", "MB", "GB"};
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
