package provider;

import java.io.File;

import com.obmeren.publicklib.PubBaseApplication;

/** Where the album puts the pictures it hands back: a folder in the app's cache. */
public class AlbumPathProvider {
    public static String getAlbumDir() {
        return new File(PubBaseApplication.instance.getCacheDir(), "album").getAbsolutePath();
    }
}
