package util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Content URIs for the app's own files (its FileProvider), which other apps may read when shared. */
public class FileUriHelper {

    public static Uri getUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    public static List<Uri> getUrisForPaths(Context context, List<String> paths) {
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(getUri(context, path));
        }
        return uris;
    }

    /** The extension after the last dot of the file name, or null when it has none. */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1).toLowerCase();
    }
}
