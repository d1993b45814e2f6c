// Stand-in for EasyPhotos (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.models.album.entity;

/** A picture picked in the album: the file it was copied to. */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
