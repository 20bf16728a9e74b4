package com.google.android.gms.ads.formats;

/**
 * Stand-in for the AdMob native ad base type. Nothing loads AdMob ads here.
 */
public abstract class NativeAd {
}
