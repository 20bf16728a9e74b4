package com.duapps.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stands in for the DU utils image-loader helper: loads an image URL into an ImageView through
 * Universal Image Loader, which it sets up with the default configuration on first use.
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;

    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(
                        ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
