/*
 * Loads ads for the poster-download placement through one lazily created DuNativeAd. loadAd
 * rejects a null listener, then checkLoadConditions checks the remote switch for the user's
 * organic flag and then network connectivity. The first check that fails is reported as a JSON
 * error code. Only when both pass is the listener attached and a load started.
 */
package com.zalratec.popcollage.ad.poster;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.posterdown.PosterDownConfig;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.NetworkUtils;
import com.zalratec.popcollage.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ad controller
 */
public class PosterDownAdController {

    private static PosterDownAdController instance;
    private final Context mAppContext;
    private DuNativeAd nativeAd;

    private PosterDownAdController() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, ServerConfig.posterDownAdPid);
    }

    public static PosterDownAdController getInstance() {
        if (null == instance) {
            synchronized (PosterDownAdController.class) {
                if (null == instance) {
                    instance = new PosterDownAdController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns nothing, so a caller learns of a skipped load only through the reported stats event.
     */
    public void loadAd(DuAdListener mobulaAdListener) {
        if (mobulaAdListener == null) {
            throw new IllegalArgumentException();
        }
        if (!checkLoadConditions()) {
            return;
        }
        nativeAd.setMobulaAdListener(mobulaAdListener);
        nativeAd.load();
    }

    /**
     * The switch is checked before the network, so when both fail only error1 is reported.
     */
    private boolean checkLoadConditions() {
        boolean organic = AppPrefs.isOrganicUser();
        if (!PosterDownConfig.isAdSwitchOn(organic)) {
            Logger.d("PosterDownAdController", "isOrganic = " + organic + "," +
                    "模板下载" + " ad switch is off");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("error_code", "error1");
                StatsReporter.reportJson("poster_ad_error", jsonObject);
            } catch (JSONException e) {
            }
            return false;
        }
        if (!NetworkUtils.isNetworkConnected(mAppContext)) {
            Logger.d("PosterDownAdController", "no net work");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("error_code", "error2");
                StatsReporter.reportJson("poster_ad_error", jsonObject);
            } catch (JSONException e) {
            }
            return false;
        }
        return true;
    }
}
