/*
 * Tracks images added to external storage between collage notifications: on each change it counts
 * image rows and adds any growth over the last stored count to the pending count that
 * CollageSceneManager.showIfDue compares with its threshold.
 */
package com.zalratec.popcollage.scene;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.Logger;

public class ImageChangeObserver extends ContentObserver {
    public static String TAG = "MyContentObserver";
    private Context mContext;

    public ImageChangeObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {

        super.onChange(selfChange);
        Logger.i(TAG, "database is changed!");
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, MediaStore.Images.Media.DATA + " desc");
        if (cursor != null) {
            int lastPicCount = AppPrefs.getLastPicCount();
            int currentCount = cursor.getCount();
            // Only growth is added: going from 100 to 103 adds 3, while a drop to 98 adds nothing
            // but still stores 98 as the baseline.
            if (lastPicCount < currentCount) {
                AppPrefs.setPicDifCount(AppPrefs.getPicDifCount() + currentCount - lastPicCount);
            }
            AppPrefs.setLastPicCount(currentCount);
            Logger.log(TAG, "The number of new data is:%d, last change pic count :%d, diff count :%d", cursor.getCount(), lastPicCount, AppPrefs.getPicDifCount());
            cursor.close();
        }
    }

}
