// Stand-in for the EasyPhotos album library (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.models.album.entity;

/** A picked picture: a file the app can read. */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
