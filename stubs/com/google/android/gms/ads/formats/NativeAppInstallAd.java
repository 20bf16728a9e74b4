package com.google.android.gms.ads.formats;

/**
 * Stand-in for the AdMob app-install native ad.
 */
public abstract class NativeAppInstallAd extends NativeAd {
}
