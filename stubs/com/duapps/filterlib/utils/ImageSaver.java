package com.duapps.filterlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.duapps.filterlib.exception.OtherException;
import com.duapps.filterlib.exception.SDCardFullException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the filter library's image saver. */
public class ImageSaver {

    /** Format 1 is PNG. */
    public static final int FORMAT_PNG = 1;

    /** Keeps this much free space on the storage. */
    private static final long MIN_FREE_BYTES = 1024 * 1024;

    /**
     * Writes the bitmap to dir + name + ".png" (format 1) or ".jpg" (otherwise) and returns that
     * path.
     */
    public static String save(Context context, Bitmap bitmap, String dir, String name, int format, int quality)
            throws IOException, OtherException, SDCardFullException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new OtherException("no bitmap to save");
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new OtherException("cannot create " + dir);
        }
        if (folder.getUsableSpace() < MIN_FREE_BYTES) {
            throw new SDCardFullException(dir);
        }
        boolean png = format == FORMAT_PNG;
        File file = new File(folder, name + (png ? ".png" : ".jpg"));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
