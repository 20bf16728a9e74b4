package com.zalratec.popcollage.imagepicker;

/**
 * One folder of photos. Its cover is the first photo met in the scan; count starts at that photo.
 */
public class Album {
    /** The number of albums that existed when this one was created; its photos carry it. */
    public int type;
    public String name;
    /** Folder of the photos; null for the all-pictures album. */
    public String folderPath;
    public String coverPath;
    public int count = 1;

    public Album(int type, String name, String folderPath, String coverPath, int coverId, long dateModified) {
        this.type = type;
        this.name = name;
        this.folderPath = folderPath;
        this.coverPath = coverPath;
    }
}
