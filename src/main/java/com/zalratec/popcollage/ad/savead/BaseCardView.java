package com.zalratec.popcollage.ad.savead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.resultcard.adbase.OnDXClickListener;
import com.zalratec.popcollage.ad.fullscreen.AdClickListener;

/**
 * Base of the save-ad card: initAdContainer makes the container the click area.
 */
public abstract class BaseCardView extends com.zalratec.popcollage.ad.mainbanner.BaseCardView {

    protected TextView mInstallView;

    public BaseCardView(Context context, NativeAd ad) {
        super(context, ad);
    }

    protected void initAdContainer(FrameLayout container) {
        registerClickArea(container, container.getId());
    }

    public void setDXClickListener(final AdClickListener listener) {
        setDXClickListener(new OnDXClickListener() {
            @Override
            public void onDXClick() {
                listener.onAdClicked();
            }
        });
    }
}
