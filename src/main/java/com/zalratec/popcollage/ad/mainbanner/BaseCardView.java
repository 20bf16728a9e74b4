package com.zalratec.popcollage.ad.mainbanner;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Base of the home banner and enter-ad cards: the app's ad card base with the body and image
 * views these cards add.
 */
public abstract class BaseCardView extends com.zalratec.popcollage.resultpage.ad.BaseCardView {

    protected TextView mDescView;
    protected ImageView mImageView;
    /** The Admob layout chosen: 0 content, 1 install. */
    protected int mAdmobAdType = -1;

    public BaseCardView(Context context, NativeAd ad) {
        super(context, ad);
    }
}
