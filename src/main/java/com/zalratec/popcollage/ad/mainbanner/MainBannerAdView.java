/*
 * Renders one native ad as a banner card. It inflates the layout once and fills in the title, call
 * to action, icon, and either an autoplaying media view or a cover image. Show and click events
 * are reported tagged with the ad's source channel. Construction runs the whole path: the base
 * card is set up with the ad, the ad is bound, and a show is reported only when the base card's
 * mNativeAd is non-null. Clicks reach the listener registered in initView and are tracked as
 * "mb_ad_click".
 */
package com.zalratec.popcollage.ad.mainbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class MainBannerAdView extends BaseCardView {

    private View mView;

    private NativeAd mAdData;

    /**
     * mAdData must be stored before bindData, which reads it for the title, call to action and
     * icon.
     */
    public MainBannerAdView(Context context,NativeAd adData) {
        super(context,adData);
        mAdData = adData;
        bindData();
        if (mNativeAd != null) {
            reportShow();
            trackEvent("mb_ad_show");
        }
    }

    @Override
    protected void initView() {
        // initView is reached from bindData, so this guard keeps a repeated bind from inflating
        // the layout a second time.
        if (mIsViewInited) {
            //avoid re-init view.
            return;
        }

        mView = inflate(mContext, R.layout.main_banner_ad_layout, this);

        mTitleView = (TextView) mView.findViewById(R.id.ad_title);
        mIconView = (ImageView) mView.findViewById(R.id.ad_icon);
        mCallToActionView = (TextView) mView.findViewById(R.id.tv_install);
        mMediaView = (DuMediaView) mView.findViewById(R.id.ad_media_view);
        registerClickArea(mView, R.id.ad_container);

        // Sends clicks to clickListener, which turns them into the mb_ad_click event.
        this.setDXClickListener(clickListener);

        //额外初始化的图片控件
        mImageView = (ImageView) mView.findViewById(R.id.ad_image);

        mIsViewInited = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Schedules a redraw so content is repainted at the new size.
        postInvalidate();
    }

    @Override
    protected void bindData() {
        LogHelper.d("MainBannerAdView", "initADCardView");
        initView();
        // Title, call to action and icon come from mAdData, while the media choice and cover image
        // below come from the base card's mNativeAd.
        mTitleView.setText(mAdData.getAdTitle());//set title
        mCallToActionView.setText(mAdData.getAdCallToAction());//set call to action

        LogHelper.d("MainBannerAdView", "CoverImageUrl == " + mAdData.getAdCoverImageUrl());
        LogHelper.d("MainBannerAdView", "IconUrl == " + mAdData.getAdIconUrl());
        mImageLoader.displayImage(mAdData.getAdIconUrl(), mIconView, mIconImageOptions);//set iconUrl
        // Channel types 2 and 10 take the media path: the image view is hidden and the media view
        // plays the ad automatically. Every other type keeps the image view and loads the cover
        // URL into it.
        if (mNativeAd != null && (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10)) {
            mImageView.setVisibility(GONE);
            mMediaView.setVisibility(VISIBLE);
            //设置视频广告接入,广告自动播放。
            mMediaView.setDuAdData(mNativeAd);
            mMediaView.setAutoplay(true);
        } else {
            LogHelper.d("MainBannerAdView", "CoverImageUrl == " + mNativeAd.getAdCoverImageUrl());
            mImageLoader.displayImage(mNativeAd.getAdCoverImageUrl(), mImageView, mImageOptions);
        }
    }

    @Override
    protected void onViewAttached(View view) {

    }

    /**
     * Runs on an ad click and tracks it as a click event.
     */
    private com.duapps.resultcard.adbase.b clickListener = new com.duapps.resultcard.adbase.b() {
        @Override
        public void nO() {
            // report click
            trackEvent("mb_ad_click");
        }
    };

    /**
     * Sends the event with a JSON body that holds only the source channel, such as {"channel":
     * <source type>}. Nothing is sent when mNativeAd is null, and a JSON error is printed and
     * dropped.
     */
    public void trackEvent(String event) {
        if (mNativeAd == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("channel", mNativeAd.getSourceType());
            StatsReporter.reportJson(event, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
