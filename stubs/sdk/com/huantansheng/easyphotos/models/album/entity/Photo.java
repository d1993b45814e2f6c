// Stand-in for EasyPhotos (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.models.album.entity;

/** A picked picture: the file it is in. */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
