package engine;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** The app's image engine for the album. */
public class ImageLoaderEngine implements ImageEngine {
    static final ImageLoaderEngine INSTANCE = new ImageLoaderEngine();

    public static ImageLoaderEngine getInstance() {
        return INSTANCE;
    }
}
