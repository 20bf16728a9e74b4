/*
 * Keeps one process-wide loader around a DuNativeAd for a single placement. loadAd sets the ad
 * listener and starts the load. On success it builds an auto-cancel notification from the ad's
 * title and body and passes it, with the organic-user flag, to the listener; on failure it reports
 * error code 1. getAdData reads the native ad's current data, which the notification screen shows.
 */
package com.pellerio.penguin.woodpecker.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.AppResources;
import com.pellerio.penguin.PenguinLimitPrefs;
import com.pellerio.penguin.util.Logger;

/**
 * Loads the notification ad of one placement and makes its notification: the ad's title and
 * body. The loaded ad stays here for {@link NotificationAdActivity}.
 */
public class NotificationAdLoader {
    private static NotificationAdLoader instance;
    private final Context mContext;
    private final DuNativeAd mNativeAd;
    private NotificationAdListener mListener;

    private NotificationAdLoader(Context context, int sid) {
        // The application context is stored so that the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        mNativeAd = new DuNativeAd(mContext, sid);
    }

    /** Only the sid of the first call is used. */
    public static synchronized NotificationAdLoader getInstance(Context context, int sid) {
        // The context of later calls is ignored as well.
        if (instance == null) {
            instance = new NotificationAdLoader(context, sid);
        }
        return instance;
    }

    public void setListener(NotificationAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        // The listener is set again on every load. mListener is read only when a callback runs, so
        // a listener set after the load has finished is not told.
        mNativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                Logger.d("NotificationAdLoader", "load failed: " + error);
                if (mListener != null) {
                    mListener.onError(1);
                }
            }

            @Override
            public void onAdLoaded(DuNativeAd ad) {
                NativeAd data = ad.getDuAdData();
                Notification notification = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(AppResources.DrawableRes.defualt_notification_icon)
                        .setContentTitle(data.getAdTitle())
                        .setContentText(data.getAdBody())
                        .setAutoCancel(true)
                        .build();
                // Without a listener, the built notification is dropped.
                if (mListener != null) {
                    mListener.onNotificationReady(notification, PenguinLimitPrefs.isOrganicUser(mContext));
                }
            }

            @Override
            public void onClick(DuNativeAd ad) {
            }
        });
        mNativeAd.load();
    }

    /** The ad of the last load, or null. */
    public NativeAd getAdData() {
        return mNativeAd.getDuAdData();
    }
}
