package util;

import java.io.File;

/** File types by name. */
public class MimeUtils {

    /** The extension of the file name, without the dot ("" when it has none). */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }
}
