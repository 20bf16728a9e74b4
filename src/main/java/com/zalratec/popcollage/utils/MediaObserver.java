package com.zalratec.popcollage.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Tells one registered callback when the gallery's images change.
 */
public class MediaObserver extends ContentObserver {

    public interface ObserverCallback {
        void onMediaChanged();
    }

    private static MediaObserver instance;
    private final Context appContext;
    private ObserverCallback callback;

    private MediaObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
        appContext = context.getApplicationContext();
    }

    public static synchronized MediaObserver getInstance(Context context) {
        if (instance == null) {
            instance = new MediaObserver(context);
        }
        return instance;
    }

    /**
     * Replaces any earlier callback.
     */
    public void register(ObserverCallback callback) {
        unregister();
        this.callback = callback;
        appContext.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    public void unregister() {
        if (callback != null) {
            appContext.getContentResolver().unregisterContentObserver(this);
            callback = null;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        ObserverCallback cb = callback;
        if (cb != null) cb.onMediaChanged();
    }
}
