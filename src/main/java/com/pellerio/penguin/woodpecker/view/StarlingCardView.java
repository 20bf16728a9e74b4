/*
 * Builds a full-width native ad card showing a title, body, call-to-action, icon and a cover image
 * sized to the screen width. The constructor calls bindData. bindData runs initView once to
 * inflate the layout and size the image, its shadow and a DuMediaView, then loads text and images
 * into them. For ad channel types 2 and 10, whose real data is cast to a Facebook NativeAd, the
 * static image is replaced by an autoplaying media view and an AdChoicesView is added over the
 * image's top-right corner. reportShow registers either a list of chosen views or the whole card
 * for ad interaction, depending on a DataPipe switch, then records the show.
 */
package com.pellerio.penguin.woodpecker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.pellerio.penguin.DataPipe;
import com.pellerio.penguin.woodpecker.base.ADCardController;

import java.util.ArrayList;
import java.util.List;

public class StarlingCardView extends BaseCardView {
    private DuMediaView mediaView;
    private ImageView shadowImageView;

    /**
     * Holds the same NativeAd the constructor passes to the superclass. bindData reads its text
     * and image URLs.
     */
    private NativeAd mAdData;

    private View mView;
    private int cardWidth, cardHeight;

    public StarlingCardView(Context context, NativeAd adData) {
        super(context, adData);
        mAdData = adData;
        mCardType = ADCardController.ADCardType.Starling;
        bindData();
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        if (mIsViewInited) {
            return;
        }

        //初始化image assets
        mIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(AppResources.DrawableRes.defualt_icon_fullscreen).showImageForEmptyUri(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageOnFail(AppResources.DrawableRes.defualt_icon_fullscreen).bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();

        // The image area is screen width by width / 1.9. For example, 1440 px gives 1440 / 1.9 =
        // 757.9, truncated to 757.
        cardWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        cardHeight = (int) (cardWidth / 1.9);

        // 初始化内层容器
        mView = inflate(mContext, AppResources.LayoutRes.ad_starling_card_layout, this);
        mTitleView = (TextView) mView.findViewById(AppResources.IdRes.ad_title);
        mDescView = (TextView) findViewById(AppResources.IdRes.ad_desc);
        mIconView = (ImageView) mView.findViewById(AppResources.IdRes.ad_icon);
        mCtaView = (TextView) mView.findViewById(AppResources.IdRes.ad_dl);
        mImageView = (ImageView) mView.findViewById(AppResources.IdRes.ad_image);
        shadowImageView = (ImageView) mView.findViewById(AppResources.IdRes.ad_image_shadow);
        mediaView = (DuMediaView) mView.findViewById(AppResources.IdRes.du_media_view);

        //动态设置图片的宽高
        ViewGroup.LayoutParams lp2 = mImageView.getLayoutParams();
        lp2.width = cardWidth;
        lp2.height = cardHeight;

        // One LayoutParams instance is shared by the image, the shadow and the media view, so all
        // three keep the same size.
        mImageView.setLayoutParams(lp2);
        shadowImageView.setLayoutParams(lp2);
        mediaView.setLayoutParams(lp2);
        mIsViewInited = true;

        if (mNativeAd != null) {
            // The image stays in the layout as INVISIBLE rather than GONE, keeping its space, so
            // the media view and the AdChoicesView still line up against the ad_image bounds.
            if (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10) {
                mImageView.setVisibility(View.INVISIBLE);
                mediaView.setVisibility(View.VISIBLE);
                mediaView.setDuAdData(mNativeAd);
                mediaView.setAutoplay(true);

                mView.findViewById(AppResources.IdRes.starling_left_logo).setVisibility(View.GONE);
                mView.findViewById(AppResources.IdRes.starling_facebook_left_logo).setVisibility(View.VISIBLE);

                // The AdChoicesView is wrapped in a FrameLayout aligned to ad_image's right and
                // top edges, then added to the ad_container RelativeLayout.
                AdChoicesView adChoicesView = new AdChoicesView(mContext, (com.facebook.ads.NativeAd) mNativeAd.getRealData(), true);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_RIGHT, AppResources.IdRes.ad_image);
                params.addRule(RelativeLayout.ALIGN_TOP, AppResources.IdRes.ad_image);

                FrameLayout adView = new FrameLayout(mContext);
                adView.setLayoutParams(params);
                adView.addView(adChoicesView);
                RelativeLayout relativeLayout = (RelativeLayout) mView.findViewById(AppResources.IdRes.ad_container);
                relativeLayout.addView(adView);
            }
        }
    }

    @Override
    protected void bindData() {
        initView();

        mTitleView.setText(mAdData.getAdTitle());
        mCtaView.setText(mAdData.getAdCallToAction());
        mDescView.setText(mAdData.getAdBody());
        mImageLoader.displayImage(mAdData.getAdCoverImageUrl(), mImageView, mImageOptions);
        // For the media-view channels, the shadow is hidden instead of showing a blurred copy of
        // the cover, since the static image is not shown.
        if (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10) {
            shadowImageView.setVisibility(View.INVISIBLE);
        } else {
            mImageLoader.displayImage(mAdData.getAdCoverImageUrl(), shadowImageView, mImageOptions);
        }
        mImageLoader.displayImage(mAdData.getAdIconUrl(), mIconView, mIconOptions);
    }

    @Override
    public void reportShow() {
        // With the switch off, only the listed views are registered, and the media view stands in
        // for the image on channels 2 and 10. With it on, the whole card is registered.
        if (!DataPipe.isFsCSwitchOn(mContext)) {
            List<View> viewList = new ArrayList<>();
            if (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10) {
                viewList.add(mediaView);
            } else {
                viewList.add(mImageView);
            }
            viewList.add(mIconView);
            viewList.add(mTitleView);
            viewList.add(mDescView);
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
