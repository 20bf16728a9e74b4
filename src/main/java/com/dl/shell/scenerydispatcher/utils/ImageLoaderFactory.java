package com.dl.shell.scenerydispatcher.utils;

import android.content.Context;

import com.dl.shell.scenerydispatcher.SceneryImageCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Hands out the image loader of the scenes, set up with the scenery cache on first use unless the
 * app has already set it up.
 */
public class ImageLoaderFactory {
    private static Context sContext;

    /** Gives the factory the context it sets the loader up with; SceneryWindowMgr calls it. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static ImageLoader create(SceneryImageCache cache) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited() && sContext != null) {
            loader.init(new ImageLoaderConfiguration.Builder(sContext).memoryCache(cache).build());
        }
        return loader;
    }
}
