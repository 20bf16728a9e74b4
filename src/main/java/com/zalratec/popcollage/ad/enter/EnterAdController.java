/*
 * Lazily creates one DuNativeAd for the entry-ad placement and gates loading behind remote
 * switches, usage time and counters in AppPrefs. loadAd and fill both run getLoadFailureCode
 * first: loadAd reports any failure code and returns false, while fill skips without reporting.
 * getAdData returns whatever the DuNativeAd holds, which EnterAdActivity reads when it opens.
 * destroy clears the listener before destroying the ad.
 */
package com.zalratec.popcollage.ad.enter;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.usage.core.AppUsage;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.StatsReporter;

/**
 * Controller to manage NativeAd
 */
public class EnterAdController {

    private static EnterAdController instance = null;
    private final Context mAppContext;
    private DuNativeAd nativeAd;

    private EnterAdController() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, ServerConfig.enterAdPid);
    }

    /**
     * Get singleton instance
     */
    public static EnterAdController getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (EnterAdController.class) {
                if (instance == null) {
                    instance = new EnterAdController();
                }
            }
        }
        return instance;
    }

    /**
     * @return the failure code to report, or null if the ad may be loaded
     */
    private String getLoadFailureCode() {
        long now = System.currentTimeMillis();
        boolean organic = AppPrefs.isOrganicUser();
        if (!DataCallbackManager.isEnterAdEnabled(organic)) {
            LogHelper.d("EnterAdController", "LoadFailed : isOrganic = " + organic + " ,exit ad" +
                    " switch is off");
            return "easfp1";
        }
        int proTime = DataCallbackManager.getEnterAdProtectTime(organic);
        // Protect time is in hours and is compared with usage time in milliseconds. For example, a
        // proTime of 2 blocks loads until usage exceeds 7,200,000 ms.
        if (proTime * 3600000L > AppUsage.getInstance().getUsageTime()) {
            LogHelper.d("EnterAdController", "LoadFailed : isOrganic = " + organic + " ,exit" +
                    " in protect time, protime = " + proTime);
            return "easfp2";
        }

        int showLimit = DataCallbackManager.getEnterAdShowLimit(organic);
        LogHelper.d("EnterAdController", "showLimit " + showLimit);
        // Zeroes a count left over from an expired 24-hour window so it cannot block loads. The
        // window start itself is renewed only in EnterAdActivity when an ad is shown.
        if (now - AppPrefs.getExBegin() > 24 * 60 * 60 * 1000L) {
            AppPrefs.setExShowCount(0);
        }
        int showCount = AppPrefs.getExShowCount();
        LogHelper.d("EnterAdController", "showCount " + showCount);
        if (showLimit <= showCount) {
            LogHelper.d("EnterAdController", "LoadFailed : isOrganic = " + organic + " ,exit" +
                    " in show limit, showLimit = " + showLimit + " ,showCount = " + showCount);
            return "easfp3";
        }

        // The interval is given in minutes, so 30 becomes 1,800,000 ms. A zero or negative elapsed
        // time, as when the clock moved back, skips this check.
        long interval = DataCallbackManager.getEnterAdIntervalMinute(organic) * 1000L * 60L;
        long sinceLastShow = now - AppPrefs.getEnShowTime();
        if (sinceLastShow > 0 && sinceLastShow < interval) {
            LogHelper.d("EnterAdController", "LoadFailed : isOrganic = " + organic + " , " +
                    "interval" + " time limit");
            return "easfp6";
        }

        if (!Utils.checkNetWork(PopCollageApplication.getInstance())) {
            LogHelper.d("EnterAdController", "LoadFailed : no net work");
            return "easfp4";
        }
        return null;
    }

    /**
     * Throws for a null listener before any check runs. It returns true only when a load was
     * actually started.
     */
    public boolean loadAd(DuAdListener mobulaAdListener) {
        if (mobulaAdListener == null) {
            throw new IllegalArgumentException();
        }
        String errorCode = getLoadFailureCode();
        if (null != errorCode) {
            StatsReporter.reportEvent("eacp", errorCode);
            return false;
        }

        nativeAd.setMobulaAdListener(mobulaAdListener);
        nativeAd.load();
        return true;
    }

    /**
     * Prefetches into the DuNativeAd's cache under the same conditions as loadAd, but reports
     * nothing when blocked.
     */
    public void fill() {
        String errorCode = getLoadFailureCode();
        if (null != errorCode) {
            return;
        }

        nativeAd.fill();
    }

    public NativeAd getAdData() {
        return nativeAd.getDuAdData();
    }

    public void destroy() {
        nativeAd.setMobulaAdListener(null);
        nativeAd.destroy();
    }

}
