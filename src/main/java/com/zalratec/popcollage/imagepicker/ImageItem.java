package com.zalratec.popcollage.imagepicker;

/**
 * One photo found in the media store: the album type it belongs to, its file path, its media id
 * and its modification date.
 */
public class ImageItem {
    /** Type of the album holding the photo (see {@link Album#type}). */
    public int type;
    public String path;
    public int id;
    public long dateModified;

    public ImageItem(int type, String path, int id, long dateModified) {
        this.type = type;
        this.path = path;
        this.id = id;
        this.dateModified = dateModified;
    }
}
