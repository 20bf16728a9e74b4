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

    private final Context appContext;
    private ObserverCallback callback;

    private MediaObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
        appContext = context.getApplicationContext();
    }

    /**
     * An observer on the gallery of context's application; the caller keeps it while it shows.
     */
    public static MediaObserver getInstance(Context context) {
        return new MediaObserver(context);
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
