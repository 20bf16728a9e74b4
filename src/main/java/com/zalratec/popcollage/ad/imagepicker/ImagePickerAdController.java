/*
 * Keeps one DuNativeAd for the image-picker placement. fill prefetches ads into it, and
 * getCachedAd hands one out. Both paths require a network connection and the remote switch for the
 * user's organic flag. fill checks these silently, while getCachedAd reports which check failed,
 * or that nothing was cached, under one event name.
 */
package com.zalratec.popcollage.ad.imagepicker;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.StatsReporter;

/**
 * Controller to manage NativeAd
 */
public class ImagePickerAdController {

    private static ImagePickerAdController instance = null;
    private final Context mAppContext;
    private DuNativeAd nativeAd;

    private ImagePickerAdController() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, ServerConfig.imagePickerAdPid);
    }

    /**
     * Get singleton instance
     */
    public static ImagePickerAdController getInstance() {
        if (instance == null) {
            synchronized (ImagePickerAdController.class) {
                if (instance == null) {
                    instance = new ImagePickerAdController();
                }
            }
        }
        return instance;
    }

    /**
     * Check if current state allow image picker ad to be visible, reporting the reason if not
     *
     * @return true if ad should be visible
     */
    private boolean isAdAvailableWithReport() {
        // Network is checked before the switch, so when both fail only the network reason is
        // reported.
        if (!isNetworkAvailable()) {
            StatsReporter.reportEvent("ipafk", "net");
            return false;
        }
        if (!isSwitchOn()) {
            StatsReporter.reportEvent("ipafk", "sw");
            return false;
        }
        return true;
    }

    /**
     * Same checks as isAdAvailableWithReport without stats events, used by fill.
     */
    private boolean isAdAvailable() {
        if (!isNetworkAvailable()) {
            return false;
        }
        if (!isSwitchOn()) {
            return false;
        }
        return true;
    }

    private boolean isSwitchOn() {
        boolean organic = AppPrefs.isOrganicUser();
        if (DataCallbackManager.isIpAdEnabled(organic)) {
            return true;
        } else {
            LogHelper.d("ImagePickerAdController", "isOrganic = " + organic + " ,imagepicker ad" +
                    " switch is off");
            return false;
        }
    }

    private boolean isNetworkAvailable() {
        if (Utils.checkNetWork(PopCollageApplication.getInstance())) {
            return true;
        } else {
            LogHelper.d("ImagePickerAdController", "no net work");
            return false;
        }
    }

    public void fill() {
        if (!isAdAvailable()) {
            return;
        }

        nativeAd.fill();
    }

    public NativeAd getCachedAd() {
        if (!isAdAvailableWithReport()) {
            return null;
        }

        // A total of 0 means nothing is cached. That case gets its own report and returns null.
        if (nativeAd == null || nativeAd.getTotal() == 0) {
            StatsReporter.reportEvent("ipafk", "noad");
            return null;
        }

        return nativeAd.getCacheAd();
    }

}
