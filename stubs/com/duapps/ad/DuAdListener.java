package com.duapps.ad;

/**
 * Stand-in for the DU ad SDK's load listener of a {@link DuNativeAd}.
 */
public abstract class DuAdListener {

    public abstract void onError(DuNativeAd ad, AdError error);

    public abstract void onAdLoaded(DuNativeAd ad);

    public abstract void onClick(DuNativeAd ad);
}
