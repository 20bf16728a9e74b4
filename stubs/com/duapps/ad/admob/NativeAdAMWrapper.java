package com.duapps.ad.admob;

import com.duapps.ad.entity.strategy.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in for the DU ad SDK's AdMob-backed ad: holds the AdMob install or content ad. The
 * stand-in loader makes no AdMob ads, so the texts come from a subclass.
 */
public abstract class NativeAdAMWrapper implements NativeAd {
    private final AdmobAds ads = new AdmobAds();

    protected NativeAdAMWrapper(NativeAppInstallAd installAd, NativeContentAd contentAd) {
        ads.mNativeAppInstallAd = installAd;
        ads.mNativeContentAd = contentAd;
    }

    public boolean isInstallAd() {
        return ads.mNativeAppInstallAd != null;
    }

    public boolean isContentAd() {
        return ads.mNativeContentAd != null;
    }

    public AdmobAds getAdmobNativeAd() {
        return ads;
    }

    /** The AdMob ad objects of one wrapper. */
    public static class AdmobAds {
        public NativeAppInstallAd mNativeAppInstallAd;
        public NativeContentAd mNativeContentAd;
    }
}
