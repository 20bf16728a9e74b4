package com.zalratec.popcollage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Time-related helpers: the delay of deferred config pushes, the gallery's photos newest first,
 * and request urls stamped with the current time.
 */
public class TimeUtils {

    /** Delay before a deferred config push, so start-up work goes first. */
    private static final long DELAY_MILLIS = 5000L;

    public static long getDelayMillis() {
        return DELAY_MILLIS;
    }

    /**
     * File paths of the gallery's images, newest first; empty when the media store can't be read.
     */
    public static List<String> getPhotoPaths(Context context) {
        List<String> paths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) paths.add(path);
            }
        } catch (RuntimeException e) {
            Logger.e("TimeUtils", e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return paths;
    }

    /**
     * Appends the given query parameters (may be null) and the current time as "ts" to url.
     */
    public static String appendParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        builder.appendQueryParameter("ts", String.valueOf(System.currentTimeMillis()));
        return builder.build().toString();
    }
}
