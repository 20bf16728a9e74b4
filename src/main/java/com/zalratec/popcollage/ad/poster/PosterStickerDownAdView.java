package com.zalratec.popcollage.ad.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;

/**
 * Poster sticker download ad component
 */
public class PosterStickerDownAdView extends BaseCardView {
    private View mView;
    private NativeAd mAdData;

    /**
     * bindData() runs inside the constructor, before mIconImageOptions is assigned below. So the
     * assignment only affects binds made after construction.
     */
    public PosterStickerDownAdView(Context context, NativeAd ad) {
        super(context, ad);
        // Must be set before bindData(), which reads it.
        mAdData = ad;
        bindData();

        mIconImageOptions = new DisplayImageOptions.Builder().ei(R.drawable.collage_down_ad_icon).ej(R.drawable
                .collage_down_ad_icon).ek(R.drawable.collage_down_ad_icon).bitmapConfig(Bitmap.Config
                .RGB_565).decodingOptions(new BitmapFactory.Options()).cj(false).ck(true).QX();
    }

    @Override
    protected void initView() {
        // Guards against inflating the layout twice when bindData() is called again.
        if (mIsViewInited) {
            return;
        }
        // Inflating with this as root attaches the layout to this view.
        mView = inflate(mContext, R.layout.collage_poster_ticker_down_ad_layout, this);
        mTitleView = (TextView) mView.findViewById(R.id.ad_title);
        mIconView = (ImageView) mView.findViewById(R.id.ad_icon);
        mCallToActionView = (TextView) mView.findViewById(R.id.tv_install);
        mCoverImageView = (ImageView) mView.findViewById(R.id.ad_image);
        mMediaView = (DuMediaView) mView.findViewById(R.id.ad_media_view);

        mIsViewInited = true;
    }

    @Override
    protected void onPreviewClick(View view) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Redraw after the size changes so the content follows the new size.
        postInvalidate();
    }

    @Override
    protected void bindData() {
        LogHelper.d("PosterStickerDownAdView", "initADCardView");
        initView();
        mTitleView.setText(mAdData.getAdTitle());
        mCallToActionView.setText(mAdData.getAdCallToAction());
        LogHelper.d("PosterStickerDownAdView", "IconUrl == " + mAdData.getAdIconUrl());
        // For channel types 2 and 10 the ad plays in the DuMediaView with autoplay. The cover is
        // made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (mNativeAd != null && (mNativeAd.getAdChannelType() == 2
                || mNativeAd.getAdChannelType() == 10)) {
            mCoverImageView.setVisibility(View.INVISIBLE);
            mMediaView.setVisibility(View.VISIBLE);
            mMediaView.setDuAdData(mNativeAd);
            mMediaView.setAutoplay(true);
        } else {
            LogHelper.d("PosterStickerDownAdView", "CoverImageUrl == "
                    + mAdData.getAdCoverImageUrl());
            mImageLoader.a(mAdData.getAdCoverImageUrl(), mCoverImageView, mCoverImageOptions);
        }

        mImageLoader.a(mAdData.getAdIconUrl(), mIconView, mIconImageOptions);
        // Clicks anywhere in ad_container count as ad clicks.
        registerClickArea(mView, R.id.ad_container);
    }

}
