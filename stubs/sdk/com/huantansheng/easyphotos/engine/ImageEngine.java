// Stand-in for EasyPhotos (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.engine;

/** How the album draws its pictures (the system picker this stand-in opens draws its own). */
public interface ImageEngine {
}
