package com.zalratec.popcollage.ad.card;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Utils;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.utils.StatsReporter;

/**
 * Loads one native ad for sid homeGridAdPid. Call onDestroy once the ad is no longer needed.
 */
public class NativeAdLoader {
    private DuNativeAd nativeAd;
    private Context mAppContext;

    public NativeAdLoader() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, ServerConfig.homeGridAdPid);
    }

    public void loadAd(DuAdListener adListener) {
        if (adListener == null) {
            throw new IllegalArgumentException();
        }

        // With no network the listener is never called; only the failure event is reported.
        if (!Utils.checkNetWork(mAppContext)) {
            StatsReporter.reportEvent("mg_ad_fail", "no_net");
            return;
        }

        nativeAd.setMobulaAdListener(adListener);
        nativeAd.load();
    }

    /**
     * Please call this when you don't need this ad, remember to call this function.
     */
    public void onDestroy() {
        // The listener is detached before destroy so the caller receives no further callbacks.
        nativeAd.setMobulaAdListener(null);

        nativeAd.destroy();
    }
}
