/*
 * Renders a non-AdMob native ad as a card with title, description, icon and call-to-action. It
 * shows a cover image, or for channel types 2 and 10 a DuMediaView plus a Facebook AdChoices
 * badge. The constructor stores the ad and calls bindData. bindData runs initView once to inflate
 * the layout and size the cover image, then fills the text and starts image loads.
 */
package com.zalratec.popcollage.ad.enter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.AdChoicesView;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.ad.mainbanner.BaseCardView;

/**
 * image ad component
 */
public class EnterAdCardView extends BaseCardView {

    private static final String TAG = "c";
    private View mView;
    /**
     * Holds the same ad the base class receives. bindData reads text and URLs from this field,
     * while channel checks use the base class's mNativeAd.
     */
    private NativeAd mAdData;
    private int cardHeight;
    private int cardWidth;

    public EnterAdCardView(Context context, NativeAd ad) {
        super(context, ad);

        mAdData = ad;
        bindData();
    }

    @Override
    protected void initView() {
        if (mIsViewInited) {
            return;
        }
        // Cover width is screen width minus twice the margin and twice the padding, and height
        // keeps a 1.9:1 ratio. For example, 1080 px with a 24 px margin and 12 px padding gives
        // 1080 − 48 − 24 = 1008 wide and 1008 / 1.9 = 530 high after truncation.
        cardWidth = mContext.getResources().getDisplayMetrics().widthPixels
                - mContext.getResources().getDimensionPixelSize(R.dimen.exit_card_magin_boundry) * 2
                - mContext.getResources().getDimensionPixelSize(R.dimen.exit_card_padding) * 2;
        cardHeight = (int) (cardWidth / 1.9);
        mView = inflate(mContext, R.layout.ad_enter_card_layout, this);
        mTitleView = (TextView) mView.findViewById(R.id.ad_title);
        mDescView = (TextView) this.findViewById(R.id.ad_desc);
        mIconView = (ImageView) mView.findViewById(R.id.ad_icon);
        mCallToActionView = (TextView) mView.findViewById(R.id.tv_install);
        mCoverImageView = (ImageView) mView.findViewById(R.id.ad_image);
        mMediaView = (DuMediaView) mView.findViewById(R.id.ad_media_view);
        ViewGroup.LayoutParams params = mCoverImageView.getLayoutParams();
        registerClickArea(mView, R.id.ad_container);
        params.width = cardWidth;
        params.height = cardHeight;
        mCoverImageView.setLayoutParams(params);
        mIsViewInited = true;

        // For channels 2 and 10, the left logo is swapped for the Facebook one. The raw ad is cast
        // to a Facebook NativeAd to build an AdChoicesView, which is wrapped in a right-aligned
        // FrameLayout added to the ad container.
        if (mNativeAd != null && (mNativeAd.getAdChannelType() == 2
                || mNativeAd.getAdChannelType() == 10)) {
            mView.findViewById(R.id.outer_ad_left_logo).setVisibility(GONE);
            mView.findViewById(R.id.outer_ad_facebook_left_logo).setVisibility(VISIBLE);
            AdChoicesView adChoicesView = new AdChoicesView(mContext,
                    (com.facebook.ads.NativeAd) mNativeAd.getRealData(), true);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.RIGHT;
            FrameLayout adViewLayout = new FrameLayout(mContext);
            adViewLayout.setLayoutParams(lp);
            adViewLayout.addView(adChoicesView);
            ((FrameLayout) mView.findViewById(R.id.ad_container)).addView(adViewLayout);
        }
    }

    @Override
    protected void onPreviewClick(View view) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every size change triggers a redraw.
        postInvalidate();
    }

    @Override
    protected void bindData() {
        LogHelper.d(TAG, "initADCardView");
        initView();
        mTitleView.setText(mAdData.getAdTitle());
        mCallToActionView.setText(mAdData.getAdCallToAction());
        mDescView.setText(mAdData.getAdBody());
        // Channels 2 and 10 hide the cover and autoplay the ad in the DuMediaView. Other channels
        // load the cover URL with the base class's cover options into the view sized in initView.
        if (mNativeAd != null && (mNativeAd.getAdChannelType() == 2
                || mNativeAd.getAdChannelType() == 10)) {
            mCoverImageView.setVisibility(View.GONE);
            mMediaView.setVisibility(View.VISIBLE);
            mMediaView.setDuAdData(mNativeAd);
            mMediaView.setAutoplay(true);
        } else {
            mImageLoader.displayImage(mAdData.getAdCoverImageUrl(), mCoverImageView, mCoverImageOptions);
        }
        mImageLoader.displayImage(mAdData.getAdIconUrl(), mIconView, mIconImageOptions);
    }

}
