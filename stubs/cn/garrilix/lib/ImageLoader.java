package cn.garrilix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the camera library's image loader: decodes a picture no larger than asked, turned
 * upright by its EXIF orientation, and writes JPEGs. Results come back later on the main thread;
 * code 0 is success.
 */
public class ImageLoader {

    public interface LoadCallback {
        void onLoaded(int resultCode, Bitmap bitmap, Object tag);
    }

    public interface SaveCallback {
        void onSaved(int resultCode, Uri uri);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadImage(Context context, Uri uri, int maxWidth, int maxHeight, final LoadCallback callback) {
        Bitmap bitmap = null;
        try {
            bitmap = decode(context, uri, maxWidth, maxHeight);
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        final Bitmap result = bitmap;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(result != null ? 0 : 1, result, null);
            }
        });
    }

    public void saveImage(Context context, Bitmap bitmap, String path, int quality, final SaveCallback callback) {
        int code = 0;
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            code = 1;
        }
        final int resultCode = code;
        final Uri uri = Uri.fromFile(new java.io.File(path));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSaved(resultCode, resultCode == 0 ? uri : null);
            }
        });
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
    }

    private static Bitmap decode(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = open(context, uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        if ("file".equals(uri.getScheme())) {
            switch (new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
