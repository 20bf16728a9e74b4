package com.dl.shell.video.cache;

import java.io.File;

/**
 * Stands in for the shell SDK's GIF/video download cache: a downloaded file of a URL is kept in
 * the "video_cache" folder of the app's temporary directory (its cache folder on a device),
 * named after the URL's hash.
 */
public class VideoCacheManager {
    private static final VideoCacheManager sInstance = new VideoCacheManager();
    private final File mDir = new File(System.getProperty("java.io.tmpdir"), "video_cache");

    public static VideoCacheManager getInstance() {
        return sInstance;
    }

    public String getCachedPath(String url) {
        return new File(mDir, Integer.toHexString(url.hashCode())).getAbsolutePath();
    }

    public boolean isCached(String url) {
        return new File(getCachedPath(url)).isFile();
    }
}
