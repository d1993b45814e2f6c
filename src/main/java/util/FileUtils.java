package util;

import android.content.Context;

import java.io.File;

/** Where the app keeps its documents. */
public class FileUtils {
    /** The app's document root, with a trailing separator; set by {@link #prepare}. */
    public static String rootPath;

    /** Creates the app's document root, before any screen reads or writes documents. */
    public static void prepare(Context context) {
        File root = new File(context.getFilesDir(), "scanner");
        root.mkdirs();
        rootPath = root.getAbsolutePath() + File.separator;
    }
}
