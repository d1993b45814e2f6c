package engine;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** The app's image loader handed to the album. */
public final class AlbumEngine implements ImageEngine {
    private static final AlbumEngine DEFAULT = new AlbumEngine();

    public static AlbumEngine getDefault() {
        return DEFAULT;
    }
}
