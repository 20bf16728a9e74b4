package com.zalratec.popcollage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads template icons.
 */
public class ThumbnailHelper {

    /**
     * The icon at path: a file (downloaded templates) or else an asset (built-in ones); null when
     * neither can be read.
     */
    public static Bitmap loadThumbnail(Context context, String path) {
        if (path == null) return null;
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.e("ThumbnailHelper", e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
