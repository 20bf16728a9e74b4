package com.duapps.filterlib.utils;

import android.graphics.Bitmap;

/** Stand-in for the filter library's bitmap helpers. */
public class BitmapUtils {

    /** Copies the pixels of src into dst over the area both cover. */
    public static void copyPixels(Bitmap src, Bitmap dst) {
        int w = Math.min(src.getWidth(), dst.getWidth());
        int h = Math.min(src.getHeight(), dst.getHeight());
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        dst.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
