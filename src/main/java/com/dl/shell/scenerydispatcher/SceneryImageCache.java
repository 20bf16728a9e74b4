package com.dl.shell.scenerydispatcher;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Memory cache of the scene header images (4 MB, least recently used out first).
 */
public class SceneryImageCache extends LruMemoryCache {
    private static final SceneryImageCache sInstance = new SceneryImageCache();

    private SceneryImageCache() {
        super(4 * 1024 * 1024);
    }

    public static SceneryImageCache getInstance() {
        return sInstance;
    }
}
