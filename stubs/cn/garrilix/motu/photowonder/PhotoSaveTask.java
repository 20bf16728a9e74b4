/*
 * Copies the source URI's path into a dated JPEG name under Pictures/PhotoCollage, then posts to
 * the main thread 0 with the copy's URI, or 1 and null on an IOException.
 */
package cn.garrilix.motu.photowonder;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the camera app's gallery save: copies a photo file into the public Pictures
 * folder under a dated name. The result comes back later on the main thread; 0 is success.
 */
public class PhotoSaveTask {

    public interface Callback {
        void onSaved(int result, Uri uri, Object tag);
    }

    public void save(Context context, Uri source, final Object tag, final Callback callback) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoCollage");
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File dest = new File(dir, name);
        int code = 0;
        try {
            dir.mkdirs();
            InputStream in = new FileInputStream(source.getPath());
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            code = 1;
        }
        final int result = code;
        final Uri uri = code == 0 ? Uri.fromFile(dest) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSaved(result, uri, tag);
            }
        });
    }
}
