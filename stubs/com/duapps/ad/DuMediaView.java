package com.duapps.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Stand-in for the DU ad SDK's media (video) slot. Nothing plays here: it only keeps the ad it
 * is given.
 */
public class DuMediaView extends FrameLayout {
    private NativeAd adData;
    private boolean autoplay;

    public DuMediaView(Context context) {
        super(context);
    }

    public DuMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuAdData(NativeAd ad) {
        adData = ad;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }
}
