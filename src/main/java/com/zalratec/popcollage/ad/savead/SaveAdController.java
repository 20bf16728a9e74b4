/*
 * Singleton that decides whether the save popup may show and whether the save-page ad may load,
 * using the switches in SaveAdConfig and the network state. When loading is allowed, it preloads
 * the ad through the shared SaveAdLoader. Failures are reported as "pt_safl" with a numeric code.
 * preloadSaveAd runs the load checks without reporting, while canLoadSaveAd(true) reports the
 * first failure.
 */
package com.zalratec.popcollage.ad.savead;

import android.content.Context;

import com.duapps.ad.base.Utils;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.StatsReporter;

public class SaveAdController {

    /**
     * Holds the application context taken from the constructor argument, not the argument itself.
     */
    private final Context mContext;
    private final SaveAdLoader saveAdLoader;

    private static SaveAdController sInstance;

    private SaveAdController(Context context) {
        this.mContext = context.getApplicationContext();
        saveAdLoader = SaveAdLoader.getInstance();
    }

    /**
     * Created on the first call with the application instance. The null check is repeated inside
     * the lock so that two racing first calls construct only one controller.
     */
    public static SaveAdController getInstance() {
        if (sInstance == null) {
            synchronized (SaveAdController.class) {
                if (sInstance == null) {
                    sInstance = new SaveAdController(PopCollageApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Checks only the popup feature switch, not the ad switch or the network, and reports code 7
     * when it is off.
     */
    public boolean canShowSavePopup() {
        //判断云端功能开关
        boolean isOrganic = AppPrefs.isOrganicUser();
        if (!SaveAdConfig.isSaveAdSwitchOn(isOrganic)) {
            Logger.d("SaveAdController", "保存弹窗功能，云端配置为关" );
            StatsReporter.reportAdFail("pt_safl", 7);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: feature switch, ad switch, network. Only the first failure is logged
     * and, when reportFailure is true, reported with 7, 3 or 1 respectively. An offline device
     * with a switch off reports the switch code.
     */
    public boolean canLoadSaveAd(boolean reportFailure) {
        boolean isOrganicUser = AppPrefs.isOrganicUser();
        /* 判断云端保存广告特性开关是否开启*/
        if (!SaveAdConfig.isSaveAdSwitchOn(isOrganicUser)) {
            Logger.d("SaveAdController", "保存广告不拉取，功能开关 isOrganic = " + isOrganicUser
                    + " ,save ad switch is off");
            if (reportFailure) {
                StatsReporter.reportAdFail("pt_safl", 7);
            }
            return false;
        }
        /* 判断云端保存广告开关*/
        if (!SaveAdConfig.isAdSwitchOn(isOrganicUser)) {
            Logger.d("SaveAdController", "保存广告不拉取，广告开关  isOrganic = " + isOrganicUser
                    + " ,save ad switch is off");
            if (reportFailure) {
                StatsReporter.reportAdFail("pt_safl", 3);
            }
            return false;
        }

        /* 判断网络状况*/
        if (!Utils.checkNetWork(mContext)) {
            Logger.d("SaveAdController", "isOrganic = " + isOrganicUser + " ,save ad network is not avaialble");
            if (reportFailure) {
                StatsReporter.reportAdFail("pt_safl", 1);
            }
            return false;
        }
        return true;
    }

    /**
     * Passes false, so a preload blocked by a switch or by the network is logged but reports no
     * failure event.
     */
    public void preloadSaveAd() {
        if (!canLoadSaveAd(false)) {
            return;
        }
        // Asks the shared loader to fill the ad ahead of display.
        saveAdLoader.fill();
    }
}
