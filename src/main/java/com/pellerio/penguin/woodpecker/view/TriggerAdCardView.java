/*
 * Builds the trigger-style native ad card. Its image area is the screen width minus the card's
 * outer margins and padding, at a 1.9:1 ratio. The call-to-action button gets a rounded colored
 * background from the SDK's TriggerManager, or from default resources when there is none. The
 * constructor calls bindData, which runs initView once and then fills the text and images. For ad
 * channel types 2 and 10, whose real data is cast to a Facebook NativeAd, an autoplaying media
 * view replaces the image, the Facebook label replaces the default one, and an AdChoicesView is
 * pinned to the right of the container. reportShow registers views for interaction according to
 * the ad's source type.
 */
package com.pellerio.penguin.woodpecker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.AdChoicesView;
import com.pellerio.penguin.AppResources;
import com.pellerio.penguin.PenguinSdk;
import com.pellerio.penguin.woodpecker.base.ADCardController;
import com.pellerio.penguin.woodpecker.trigger.TriggerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告卡片View 华丽样式
 */
@SuppressWarnings("deprecation")
public class TriggerAdCardView extends BaseCardView {
    private static final String TAG = "g";

    private DuMediaView mediaView;
    /**
     * Holds the same NativeAd the constructor passes to the superclass. bindData reads its text
     * and image URLs.
     */
    private NativeAd mAdData;

    private View mView;
    private int cardWidth, cardHeight;

    public TriggerAdCardView(Context context, NativeAd adData) {
        super(context, adData);
        mAdData = adData;
        mCardType = ADCardController.ADCardType.TRIGGER;
        bindData();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Requests a redraw whenever the card's size changes.
        this.postInvalidate();
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        if (mIsViewInited) {
            return;
        }
        // The card's margin and padding are subtracted on both sides. For example, a 1080 px
        // screen with 20 px margin and 10 px padding gives 1080 - 40 - 20 = 1020, and a height of
        // 1020 / 1.9 = 536.
        cardWidth = mContext.getResources().getDisplayMetrics().widthPixels - 2 * mContext.getResources().getDimensionPixelSize(AppResources.DimenRes.exit_card_magin_boundry)
                - 2 * mContext.getResources().getDimensionPixelSize(AppResources.DimenRes.exit_card_padding);
        cardHeight = (int) (cardWidth / 1.9);

        // 初始化内层容器
        mView = inflate(mContext, AppResources.LayoutRes.ad_trigger_ad_card_layout, this);
        mTitleView = (TextView) mView.findViewById(AppResources.IdRes.ad_title);
        mDescView = (TextView) findViewById(AppResources.IdRes.ad_desc);
        mIconView = (ImageView) mView.findViewById(AppResources.IdRes.ad_icon);
        mCtaView = (TextView) mView.findViewById(AppResources.IdRes.tv_install);
        mediaView = (DuMediaView) mView.findViewById(AppResources.IdRes.du_media_view);

        TriggerManager manager = PenguinSdk.getInstance().getTriggerManager();
        //default trigger button
        GradientDrawable bg = new GradientDrawable();
        // The button's fill color, corner radius and text color come from the TriggerManager's
        // resource ids when one exists, or else from the default trigger button resources.
        if (manager != null) {
            bg.setColor(getResources().getColor(manager.getButtonColorRes()));
            bg.setCornerRadius(getResources().getDimensionPixelOffset(manager.getButtonRadiusRes()));
            mCtaView.setTextColor(mContext.getResources().getColor(manager.getButtonTextColorRes()));
        } else {
            bg.setColor(getResources().getColor(AppResources.ColorRes.ad_trigger_btn_color_default));
            bg.setCornerRadius(getResources().getDimensionPixelOffset(AppResources.DimenRes.trigger_btn_radius_default));
            mCtaView.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.ad_trigger_btn_text_color_default));
        }
        // View.setBackground exists only from API 16 (Jelly Bean), so older devices use the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mCtaView.setBackgroundDrawable(bg);
        } else {
            mCtaView.setBackground(bg);
        }
        mImageView = (ImageView) mView.findViewById(AppResources.IdRes.ad_image);

        //动态设置图片的宽高
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = cardWidth;
        lp.height = cardHeight;
        // The image and the media view share one LayoutParams object, so both keep the same
        // computed size.
        mImageView.setLayoutParams(lp);
        mediaView.setLayoutParams(lp);
        mIsViewInited = true;

        if (mNativeAd != null) {
            // The image is made INVISIBLE rather than GONE, so the layout keeps its space while
            // the media view plays on top.
            if (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10) {
                mImageView.setVisibility(View.INVISIBLE);
                mediaView.setVisibility(View.VISIBLE);
                mediaView.setDuAdData(mNativeAd);
                mediaView.setAutoplay(true);
                //设置facebook标签以及adchoise
                mView.findViewById(AppResources.IdRes.ad_trigger_label).setVisibility(View.GONE);
                mView.findViewById(AppResources.IdRes.ad_trigger_fb_label).setVisibility(View.VISIBLE);
                FrameLayout adContainer = (FrameLayout) mView.findViewById(AppResources.IdRes.ad_container);
                AdChoicesView adChoicesView = new AdChoicesView(mContext, (com.facebook.ads.NativeAd) mNativeAd.getRealData(), true);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The AdChoicesView is wrapped in a FrameLayout with right gravity and added to
                // the ad_container FrameLayout.
                flp.gravity = Gravity.RIGHT;
                FrameLayout adView = new FrameLayout(mContext);
                adView.setLayoutParams(flp);
                adView.addView(adChoicesView);
                adContainer.addView(adView);
            }
        }
    }

    @Override
    protected void bindData() {
        LogHelper.d(TAG, "initADCardView");
        initView();
        mTitleView.setText(mAdData.getAdTitle());
        mCtaView.setText(mAdData.getAdCallToAction());
        mDescView.setText(mAdData.getAdBody());
        mImageLoader.displayImage(mAdData.getAdCoverImageUrl(), mImageView, mImageOptions);
        mImageLoader.displayImage(mAdData.getAdIconUrl(), mIconView, mIconOptions);
    }

    @Override
    public void reportShow() {
        // Facebook sources register only the media view, icon and call-to-action, so the title and
        // body are left out. Other sources register the whole card.
        if (TextUtils.equals(getSourceType(), "facebook1") || TextUtils.equals(getSourceType(), "facebook")) {
            List<View> viewList = new ArrayList<>();
            viewList.add(mediaView);
            viewList.add(mIconView);
            viewList.add(mCtaView);
            mNativeAd.registerViewForInteraction(this, viewList);
        } else {
            mNativeAd.registerViewForInteraction(this);
        }
        onShowReported();
    }

    @Override
    protected void onCardClick(View view) {
    }

}
