// Stand-in for the EasyPhotos album library (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.engine;

/** The app's image loader the album is given (the system picker used here draws its own thumbnails). */
public interface ImageEngine {
}
