package com.duapps.ad;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Stand-in for the DU ad SDK's per-ad callback, set on a {@link NativeAd}.
 */
public interface DuAdDataCallBack {

    void onAdLoaded(NativeAd ad);

    void onAdClick();

    void onAdError(AdError error);

    void onAdDismissed();
}
