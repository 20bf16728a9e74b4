/*
 * Builds a native-ad card for a notification-style slot, sized to the screen width minus side
 * margins and padding. The constructor stores the ad and calls bindData; bindData runs initView
 * once to inflate the layout and look up views, then fills in text and images. For channel types 2
 * and 10, initView swaps the static image for a media view and adds an AdChoices badge. reportShow
 * registers the card for clicks with the ad object before signalling the show.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.AdChoicesView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pellerio.penguin.AppResources;

import java.util.ArrayList;
import java.util.List;

public class NotificationCardView extends BaseCardView {

    private View mView;
    private DuMediaView mediaView;
    /**
     * Same ad passed to super. bindData reads it here, while initView reads the base class's
     * mNativeAd.
     */
    private NativeAd mAdData;

    private int cardWidth;
    private int cardHeight;

    public NotificationCardView(Context context, NativeAd data) {
        super(context, data);
        // Must be assigned before bindData, since bindData dereferences it for the title and
        // images.
        mAdData = data;
        bindData();
    }

    @Override
    protected void initView() {
        // bindData calls initView on every bind, so this flag keeps inflation and view lookup to
        // a single pass.
        if (mIsViewInited) return;

        mIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(AppResources.DrawableRes.defualt_notification_icon)
                .showImageForEmptyUri(AppResources.DrawableRes.defualt_notification_icon)
                .showImageOnFail(AppResources.DrawableRes.defualt_notification_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();
        // Subtracts both side margins and both paddings; for example, 1080 - 2*16 - 2*12 = 1024
        // wide, then 1024 / 1.9 = 538.9, truncated to 538 high.
        cardWidth = mContext.getResources().getDisplayMetrics().widthPixels
                - (mContext.getResources().getDimensionPixelSize(AppResources.DimenRes.notification_card_magin_boundry) * 2)
                - (mContext.getResources().getDimensionPixelSize(AppResources.DimenRes.exit_card_padding) * 2);
        cardHeight = (int)(cardWidth / 1.9);
        mView = inflate(mContext, AppResources.LayoutRes.ad_notification_card_layout, this);
        mediaView = (DuMediaView)mView.findViewById(AppResources.IdRes.du_media_view);

        mTitleView = (TextView) mView.findViewById(AppResources.IdRes.ad_title);
        mDescView = (TextView) findViewById(AppResources.IdRes.ad_desc);
        mIconView = (ImageView) mView.findViewById(AppResources.IdRes.ad_icon);
        mCtaView = (TextView) mView.findViewById(AppResources.IdRes.ad_dl);
        mImageView = (ImageView) mView.findViewById(AppResources.IdRes.ad_image);

        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = cardWidth;
        lp.height = cardHeight;
        mImageView.setLayoutParams(lp);
        mediaView.setLayoutParams(lp);
        mIsViewInited = true;

        // Channel types 2 and 10 use the media view and show an AdChoices badge
        if (mNativeAd != null && (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10)) {
            // INVISIBLE rather than GONE, so the image still reserves its box in the layout while
            // the media view is shown.
            mImageView.setVisibility(INVISIBLE);
            mediaView.setVisibility(VISIBLE);
            mediaView.setDuAdData(mNativeAd);
            mediaView.setAutoplay(true);

            FrameLayout layout = (FrameLayout) mView.findViewById(AppResources.IdRes.ad_container);
            mView.findViewById(AppResources.IdRes.starling_left_logo).setVisibility(GONE);
            mView.findViewById(AppResources.IdRes.starling_facebook_left_logo).setVisibility(VISIBLE);

            // The cast requires getRealData to return a Facebook NativeAd for these channel types;
            // any other object throws ClassCastException.
            AdChoicesView adChoicesView = new AdChoicesView(mContext, (com.facebook.ads.NativeAd)mNativeAd.getRealData(),true);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The badge container goes in the top-right corner of the ad_container FrameLayout.
            param.gravity = Gravity.RIGHT;

            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(param);
            container.addView(adChoicesView);
            layout.addView(container);
        }
    }

    @Override
    protected void bindData() {
        // initView must run first because every view used below is assigned there.
        initView();
        mTitleView.setText(mAdData.getAdTitle());
        mCtaView.setText(mAdData.getAdCallToAction());
        mDescView.setText(mAdData.getAdBody());
        mImageLoader.displayImage(mAdData.getAdCoverImageUrl(), mImageView, mImageOptions);
        mImageLoader.displayImage(mAdData.getAdIconUrl(), mIconView, mIconOptions);
    }

    @Override
    public void reportShow() {
        // Facebook sources register only the media view, icon and call-to-action as clickable;
        // other sources make the whole card clickable.
        if (TextUtils.equals(getSourceType(), "facebook1") ||
                TextUtils.equals(getSourceType(), "facebook")){
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mediaView);
            clickableViews.add(mIconView);
            clickableViews.add(mCtaView);
            mNativeAd.registerViewForInteraction(this, clickableViews);
        } else {
            mNativeAd.registerViewForInteraction(this);
        }
        // Called after registration, so the show is signalled only once the views are wired for
        // clicks.
        onShowReported();
    }

    @Override
    protected void onCardClick(View v) {
    }
}
