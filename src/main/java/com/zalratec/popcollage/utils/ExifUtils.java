/*
 * Reads the EXIF orientation of a local image file and converts it to a rotation in degrees.
 */
package com.zalratec.popcollage.utils;

import android.content.ContentResolver;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

final class ExifUtils {
    static int getExifRotation(Uri imageUri) {
        ExifInterface exif;
        int rotation = 0;
        try {
            // Only file URIs are read, because ExifInterface is given a path; any other scheme, or
            // a failed read, yields 0.
            if (ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())) {
                exif = new ExifInterface(imageUri.getPath());
                rotation = (int) orientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Convert EXIF orientation to degrees.
     */
    public static float orientationToDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        // Flipped and transposed orientations also fall through to 0.
        return 0;
    }
}
