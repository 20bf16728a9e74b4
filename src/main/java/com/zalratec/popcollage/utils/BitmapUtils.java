package com.zalratec.popcollage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.duapps.filterlib.exception.OtherException;
import com.zalratec.popcollage.PopCollageApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos at a bounded size, checks their proportions and turns or mirrors them.
 */
public class BitmapUtils {

    /** A photo whose long side is more than this many times its short side is out of range. */
    static final float MAX_SCALE = 3f;

    /**
     * Decodes uri sampled down by powers of two until it fits in width x height (its proportions
     * kept), e.g. 4000x3000 into 1080x1080 decodes at 1/4: 1000x750.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int width, int height)
            throws OtherException, FileNotFoundException {
        BitmapFactory.Options options = readBounds(context, uri);
        int sample = 1;
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new OtherException("cannot decode " + uri);
        }
        return bitmap;
    }

    /**
     * A width x height thumbnail of uri, cropped from its centre.
     */
    public static Bitmap createThumbnail(Context context, Uri uri, int width, int height)
            throws OtherException, FileNotFoundException {
        Bitmap bitmap = loadScaledBitmap(context, uri, width * 2, height * 2);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Whether the image file at path is readable and its long side at most MAX_SCALE times its
     * short side.
     */
    public static boolean isSizeInRange(String path) {
        return isPhotoSizeInRange(PopCollageApplication.getInstance(), Uri.fromFile(new File(path)));
    }

    /**
     * isSizeInRange for a photo given by uri.
     */
    public static boolean isPhotoSizeInRange(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = readBounds(context, uri);
            int width = options.outWidth;
            int height = options.outHeight;
            return width > 0 && height > 0 && Math.max(width, height) <= MAX_SCALE * Math.min(width, height);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * The bitmap turned a quarter clockwise or mirrored left to right; recycle frees the source.
     */
    public static Bitmap applyEffect(ModelAction action, Bitmap source, boolean recycle) {
        Matrix matrix = new Matrix();
        if (action == ModelAction.CLOCKWISE) {
            matrix.postRotate(90);
        } else {
            matrix.postScale(-1, 1);
        }
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }

    private static BitmapFactory.Options readBounds(Context context, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        return options;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
