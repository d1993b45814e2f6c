package settings;

/** How the album picker behaves for the next pick (static: it holds for every album builder). */
public class AlbumSettings {
    /** The album offers taking a picture with the camera. */
    public static boolean showCamera = true;
    /** The most pictures one pick hands back. */
    public static int maxSize = 9;
}
