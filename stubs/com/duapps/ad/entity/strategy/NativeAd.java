package com.duapps.ad.entity.strategy;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;

import java.util.List;

/**
 * Stand-in for the DU ad SDK's ad data: the texts and images of one ad and its click handling.
 */
public interface NativeAd {

    String getAdTitle();

    String getAdBody();

    String getAdCallToAction();

    String getAdIconUrl();

    String getAdCoverImageUrl();

    String getSourceType();

    /** 2 and 10 are Facebook media ads, 4 AdMob, 14/16/17/22 ads that render themselves. */
    int getAdChannelType();

    /** For AdMob ads: 0 content, 1 app install. */
    int getAdmobAdType();

    Object getRealData();

    /** Makes the view a click area of the ad. */
    void registerViewForInteraction(View view);

    /** Makes each listed view a click area of the ad. */
    void registerViewForInteraction(View view, List<View> clickViews);

    void setMobulaAdListener(DuAdDataCallBack callBack);
}
