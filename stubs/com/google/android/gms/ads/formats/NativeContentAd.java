package com.google.android.gms.ads.formats;

/**
 * Stand-in for the AdMob content native ad.
 */
public abstract class NativeContentAd extends NativeAd {
}
