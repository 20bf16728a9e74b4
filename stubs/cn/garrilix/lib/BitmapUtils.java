package cn.garrilix.lib;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Stand-in for the camera library's bitmap helpers. */
public class BitmapUtils {

    /** A left-right flipped copy when mirror is set, else the bitmap itself. */
    public static Bitmap mirror(Bitmap bitmap, boolean mirror) {
        if (!mirror || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
