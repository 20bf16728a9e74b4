/*
 * Process-wide holder for the save-page native ad: a single ad object for the save placement,
 * created with the application context on first use. fill requests ad data, getNativeAd exposes
 * the shared object, and createCardView wraps a given ad in a SaveAdCardView.
 */
package com.zalratec.popcollage.ad.savead;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;

public class SaveAdLoader {

    private Context mContext;

    private DuNativeAd nativeAd;

    private static SaveAdLoader sInstance;

    private volatile boolean isAvailable = true;

    private SaveAdLoader(Context context, int placementId) {
        mContext = context;
        nativeAd = new DuNativeAd(mContext, placementId);
    }

    /**
     * Takes the class lock on every call, so concurrent first calls build only one loader.
     */
    public static SaveAdLoader getInstance() {
        synchronized (SaveAdLoader.class) {
            if (sInstance == null) {
                sInstance = new SaveAdLoader(PopCollageApplication.getInstance(), ServerConfig.saveAdPid);
            }
        }
        return sInstance;
    }


    public void fill() {
        nativeAd.fill();
    }

    /**
     * The parameter shadows the nativeAd field, so the card is built from the argument rather than
     * from the held ad.
     */
    public BaseCardView createCardView(NativeAd nativeAd) {
        return new SaveAdCardView(mContext, nativeAd);
    }

    public DuNativeAd getNativeAd() {
        return nativeAd;
    }
}
