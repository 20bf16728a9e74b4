/*
 * Loads the main banner native ad only after checking the network and the cloud feature switch
 * that matches the user's organic status. Results go to a listener the caller supplies. Each
 * failed check reports an "mb_ad_error" event with a reason and returns without loading. Callers
 * pair each instance with onDestroy, which detaches the listener and then destroys the ad.
 */
package com.zalratec.popcollage.ad.mainbanner;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Utils;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.StatsReporter;

public class MainBannerAdLoader {
    private DuNativeAd nativeAd;
    private Context mAppContext;

    /**
     * Ties the ad to the application-wide context rather than a caller's context, and to the main
     * banner placement id from ServerConfig.
     */
    public MainBannerAdLoader() {
        mAppContext = PopCollageApplication.getInstance();
        nativeAd = new DuNativeAd(mAppContext, ServerConfig.mainBannerPid);
    }

    /**
     * A null listener throws before any check runs, so it fails even when loading would have been
     * skipped.
     */
    public void loadAd(DuAdListener adListener) {
        if (adListener == null) {
            throw new IllegalArgumentException();
        }

        if (!checkLoadConditions()) {
            return;
        }

        // The listener is set again on every call, replacing any earlier one, before load starts.
        nativeAd.setMobulaAdListener(adListener);
        nativeAd.load();
    }

    /**
     * Returns true only when both checks pass. The organic flag picks which switch applies, so an
     * organic user with only the non-organic switch on still fails with "sw".
     */
    private boolean checkLoadConditions() {
        // 1.check network available.
        if (!Utils.checkNetWork(mAppContext)) {
            StatsReporter.reportEvent("mb_ad_error", "net");
            return false;
        }
        // 2. check feature switch is on.
        final boolean isOrganic = AppPrefs.isOrganicUser();
        // 2.1 if is organic user and main banner feature is off.
        if ((isOrganic && !DataCallbackManager.isMainBannerOrganEnabled()) ||
                // 2.2 is non-organic user and main banner feature is off.
                (!isOrganic && !DataCallbackManager.isMainBannerEnabled())) {
            StatsReporter.reportEvent("mb_ad_error", "sw");
            return false;
        }

        return true;
    }

    //onDestroy的时候调用
    public void onDestroy() {
        // Clearing the listener before destroy means the ad no longer references the caller's
        // listener.
        nativeAd.setMobulaAdListener(null);
        nativeAd.destroy();
    }

}
