/*
 * Builds a full-screen-width popup native-ad card with a close button. The constructor calls
 * bindData, which runs initView once to inflate the popup layout, look up views and size the media
 * area, then sets text and images from the base class's mNativeAd. For channel types 2 and 10, the
 * static image gives way to an autoplaying media view, the label changes and an AdChoices badge is
 * placed in the RelativeLayout container. The host wires the close button through
 * setCloseViewOnClickListener and calls reportShow to register click targets.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.AdChoicesView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pellerio.penguin.AppResources;
import com.pellerio.penguin.woodpecker.base.ADCardController;

import java.util.ArrayList;
import java.util.List;

public class PopupCardView extends BaseCardView {

    private View mView;
    /**
     * Close button from the popup layout. It has no click handler until the host supplies one.
     */
    private ImageView mCloseView;
    private DuMediaView mediaView;

    private int cardWidth;
    private int cardHeight;

    public PopupCardView(Context context, NativeAd adData) {
        super(context, adData);
        // bindData runs before mCardType is set, so the type is not yet POPUP while binding.
        bindData();
        mCardType = ADCardController.ADCardType.POPUP;
    }

    @Override
    protected void initView() {
        if (mIsViewInited) return;

        mIconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageForEmptyUri(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageOnFail(AppResources.DrawableRes.defualt_icon_fullscreen)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();
        // Width is the full screen width; height is width / 1.9, truncated, so 720 gives 378.
        cardWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        cardHeight = (int)(cardWidth / 1.9);
        mView = inflate(mContext, AppResources.LayoutRes.ad_popup_card_layout, this);
        mTitleView = (TextView) mView.findViewById(AppResources.IdRes.ad_title);
        mDescView = (TextView) findViewById(AppResources.IdRes.ad_desc);
        mIconView = (ImageView) mView.findViewById(AppResources.IdRes.ad_icon);
        mCtaView = (TextView) mView.findViewById(AppResources.IdRes.ad_dl);
        mCloseView = (ImageView) mView.findViewById(AppResources.IdRes.ad_close);
        mediaView = (DuMediaView) mView.findViewById(AppResources.IdRes.du_media_view);
        mImageView = (ImageView) mView.findViewById(AppResources.IdRes.ad_image);
        // The image view and the media view share one LayoutParams object, so both take the same
        // card-sized box.
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = cardWidth;
        lp.height = cardHeight;
        mImageView.setLayoutParams(lp);
        mediaView.setLayoutParams(lp);

        // Channel types 2 and 10 use the media view and show an AdChoices badge
        if (mNativeAd != null && (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10)) {
            mImageView.setVisibility(INVISIBLE);
            mediaView.setVisibility(VISIBLE);
            mediaView.setDuAdData(mNativeAd);
            mediaView.setAutoplay(true);
            // The triangle label is hidden and the rectangular label shown; the badge below is
            // anchored to the rectangle.
            mView.findViewById(AppResources.IdRes.ad_label_triangle).setVisibility(GONE);
            mView.findViewById(AppResources.IdRes.ad_label_rect).setVisibility(VISIBLE);

            AdChoicesView adChoicesView = new AdChoicesView(mContext, (com.facebook.ads.NativeAd)mNativeAd.getRealData(),true);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the badge at the left edge just below ad_label_rect, offset by the configured
            // top margin.
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param.addRule(RelativeLayout.BELOW, AppResources.IdRes.ad_label_rect);
            param.setMargins(0, getResources().getDimensionPixelSize(AppResources.DimenRes.facebook_ad_choice_margin_top),0,0);

            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(param);
            container.addView(adChoicesView);
            // The cast requires ad_container to be a RelativeLayout, which the RelativeLayout
            // rules above rely on.
            ViewGroup adContainer = (RelativeLayout) mView.findViewById(AppResources.IdRes.ad_container);
            adContainer.addView(container);
        }

        // Set only after the optional badge is added, so a second initView call returns before
        // adding another badge.
        mIsViewInited = true;
    }

    @Override
    protected void onCardClick(View v) {

    }

    @Override
    protected void bindData() {
        initView();
        // Reads the base class's mNativeAd, the adData passed to super, as this class keeps no
        // copy of its own.
        mTitleView.setText(mNativeAd.getAdTitle());
        mCtaView.setText(mNativeAd.getAdCallToAction());
        mDescView.setText(mNativeAd.getAdBody());
        mImageLoader.displayImage(mNativeAd.getAdCoverImageUrl(), mImageView, mImageOptions);
        mImageLoader.displayImage(mNativeAd.getAdIconUrl(), mIconView, mIconOptions);
    }

    @Override
    public void reportShow() {
        // Facebook sources register the media view, icon and call-to-action as click targets; all
        // others register the whole card.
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
        onShowReported();
    }

    @Override
    public void destroy() {
        // No state of its own to release; cleanup is left entirely to the base class.
        super.destroy();
    }

    public void setCloseViewOnClickListener(OnClickListener listener) {
        // Ignored if the layout has no ad_close view.
        if (mCloseView != null) {
            mCloseView.setOnClickListener(listener);
        }
    }
}
