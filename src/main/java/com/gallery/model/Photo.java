/*
 * Media-store picture: its row id, used for thumbnails and the content Uri, and its file path.
 */
package com.gallery.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/***
 * A picture of the device's media store.
 */
public class Photo {

    private final long id;
    private final String path;

    public Photo(long id, String path) {
        this.id = id;
        this.path = path;
    }

    /**
     * For id 5, the external images content Uri with /5 appended.
     */
    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
