package com.zalratec.popcollage.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

/**
 * Asks the system media scanner to index the camera folder, so photos taken outside the app show
 * in the picker.
 */
public class MediaScanner {

    private Context appContext;

    public void attach(Context context) {
        appContext = context.getApplicationContext();
    }

    public void update() {
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        MediaScannerConnection.scanFile(appContext, new String[]{dcim}, null, null);
    }
}
