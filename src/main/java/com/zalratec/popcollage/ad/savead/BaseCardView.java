package com.zalratec.popcollage.ad.savead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.resultcard.adbase.OnDXClickListener;
import com.zalratec.popcollage.ad.fullscreen.AdClickListener;

/**
 * Base of the save-ad card, under this family's names: bindAdData binds, initAdContainer makes
 * the container the click area, onAdViewClicked is told of a click.
 */
public abstract class BaseCardView extends com.zalratec.popcollage.ad.mainbanner.BaseCardView {

    protected TextView mInstallView;

    public BaseCardView(Context context, NativeAd ad) {
        super(context, ad);
    }

    protected abstract void bindAdData();

    protected void onAdViewClicked(View v) {
    }

    @Override
    protected void onPreviewClick(View view) {
        onAdViewClicked(view);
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
