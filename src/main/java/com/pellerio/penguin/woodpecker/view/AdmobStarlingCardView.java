/*
 * Builds a full-width AdMob native ad card whose layout depends on the wrapped ad's AdMob type.
 * Type 1 inflates an app-install layout, type 0 inflates a content layout, and any other type
 * marks the card unsupported and leaves its views unset. The constructor sets the card type and
 * calls bindData. bindData first calls initView, which inflates and sizes the views once, then
 * fills the text and icon, and finally hands the underlying AdMob ad object to the matching ad
 * view. initView registers its asset views with the AdMob ad view before that hand-off. A listener
 * on the media view stretches its inner image once the view is attached.
 */
package com.pellerio.penguin.woodpecker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.pellerio.penguin.AppResources;
import com.pellerio.penguin.util.Logger;
import com.pellerio.penguin.woodpecker.base.ADCardController;

public class AdmobStarlingCardView extends BaseCardView{
    private NativeAppInstallAdView installAdView;
    private NativeContentAdView contentAdView;
    private MediaView mediaView;
    private ImageView shadowImageView;

    private View mView;
    private int cardWidth,cardHeight;
    /**
     * Set by initView when the AdMob type is neither 0 nor 1. bindData then returns before
     * touching any view, because none were looked up.
     */
    private boolean adUnsupported=false;

    public AdmobStarlingCardView(Context context, NativeAd adData) {
        super(context, adData);
        mCardType= ADCardController.ADCardType.Starling;
        bindData();
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        if(mIsViewInited){
            return;
        }

        // The media area spans the full screen width at a 1.9:1 ratio. For example, a 1080 px wide
        // screen gives 1080 / 1.9 = 568.4, truncated to 568 px.
        cardWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        cardHeight = (int)(cardWidth / 1.9);

        int adType = mNativeAd.getAdmobAdType();

        // Each branch finds the same set of ids inside a different layout, then tells the AdMob ad
        // view which child plays which asset role. mAdType records the branch taken.
        if(adType == 1) {
            mView = inflate(mContext, AppResources.LayoutRes.ad_admob_install_starling_card_layout, this);
            installAdView =  (NativeAppInstallAdView)mView.findViewById(AppResources.IdRes.google_ad);
            mTitleView = (TextView)mView.findViewById(AppResources.IdRes.ad_title);
            mDescView = (TextView)findViewById(AppResources.IdRes.ad_desc);
            mIconView = (ImageView)mView.findViewById(AppResources.IdRes.ad_icon);
            mCtaView = (TextView)mView.findViewById(AppResources.IdRes.ad_dl);
            mediaView = (MediaView) mView.findViewById(AppResources.IdRes.ad_image);
            shadowImageView = (ImageView)mView.findViewById(AppResources.IdRes.ad_image_shadow);

            installAdView.setHeadlineView(mTitleView);
            installAdView.setIconView(mIconView);
            installAdView.setBodyView(mDescView);
            installAdView.setMediaView(mediaView);
            installAdView.setCallToActionView(mCtaView);
            mIsViewInited = true;
            mAdType = 1;
        } else if(adType == 0){
            mView = inflate(mContext, AppResources.LayoutRes.ad_admob_content_starling_card_layout, this);
            contentAdView = (NativeContentAdView) mView.findViewById(AppResources.IdRes.google_ad);
            mTitleView = (TextView)mView.findViewById(AppResources.IdRes.ad_title);
            mDescView = (TextView)findViewById(AppResources.IdRes.ad_desc);
            mIconView = (ImageView)mView.findViewById(AppResources.IdRes.ad_icon);
            mCtaView = (TextView)mView.findViewById(AppResources.IdRes.ad_dl);
            mediaView = (MediaView) mView.findViewById(AppResources.IdRes.ad_image);
            shadowImageView = (ImageView)mView.findViewById(AppResources.IdRes.ad_image_shadow);

            contentAdView.setHeadlineView(mTitleView);
            contentAdView.setLogoView(mIconView);
            contentAdView.setBodyView(mDescView);
            contentAdView.setMediaView(mediaView);
            contentAdView.setCallToActionView(mCtaView);
            mIsViewInited = true;
            mAdType = 0;
        } else{
            // mIsViewInited stays false here, so every later initView call repeats the type check.
            adUnsupported = true;
            return;
        }

        //动态设置图片的宽高
        ViewGroup.LayoutParams lp2 = mediaView.getLayoutParams();
        lp2.width = cardWidth;
        lp2.height = cardHeight;
        mediaView.setLayoutParams(lp2);
        // The same LayoutParams object goes to both views, so a later size change through either
        // one affects both.
        shadowImageView.setLayoutParams(lp2);

        // Once the media view is attached to a window, this finds the first ImageView child inside
        // it. It makes that image center-cropped and match-parent so it fills the fixed-size media
        // area instead of keeping its own size.
        mediaView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                if(!(v instanceof com.google.android.gms.ads.formats.MediaView)){
                    return;
                }
                FrameLayout promoteImageLayout = (FrameLayout)v;
                for(int i = 0; i < promoteImageLayout.getChildCount(); i++){
                    if(promoteImageLayout.getChildAt(i) instanceof ImageView){

                        ImageView imageView = (ImageView)promoteImageLayout.getChildAt(i);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        imageView.setLayoutParams(lp);

                        if(Logger.DEBUG){
                            Logger.d("AdmobAd", "fix hit ImageView success");
                        }
                        // Only the first ImageView child is adjusted.
                        break;
                    }
                }

            }
        });
    }

    @Override
    protected void bindData() {
        // initView must run before any field use here, since it assigns the title, body, icon and
        // media views.
        initView();

        if(adUnsupported){
            return;
        }

        mTitleView.setText(mNativeAd.getAdTitle());
        mDescView.setText(mNativeAd.getAdBody());
        mCtaView.setText(mNativeAd.getAdCallToAction());

        mImageLoader.displayImage(mNativeAd.getAdIconUrl(), mIconView, mIconOptions);

        // Content ads (type 0) use the icon URL as the media URL, so only a missing cover URL on
        // an install ad with no media URL hides the media view.
        String mediaUrl = mNativeAd.getAdCoverImageUrl() ;
        if(mNativeAd.getAdmobAdType() == 0){
            mediaUrl = mNativeAd.getAdIconUrl();
        }

        if(mediaUrl != null && mediaView != null){
            mediaView.setVisibility(View.VISIBLE);
        } else if(mNativeAd.getAdCoverImageUrl()==null) {
            mediaView.setVisibility(View.GONE);
        }

        if(null == mNativeAd){
            return;
        }

        if (mNativeAd instanceof NativeAdAMWrapper) {
            NativeAdAMWrapper wrapper = (NativeAdAMWrapper)mNativeAd;
            if (wrapper == null) {
                return;
            }
            // The AdMob object is attached only when the wrapper's own kind agrees with
            // getAdmobAdType and the matching ad view exists. A type-1 ad that is not an install
            // ad stays unbound.
            if(mNativeAd.getAdmobAdType() == 1){
                // Apply the AdMob ad to the app style ad
                if(installAdView != null){
                    if(wrapper.isInstallAd()){
                        installAdView.setNativeAd(wrapper.getAdmobNativeAd().mNativeAppInstallAd);
                    }
                }

            } else if(mNativeAd.getAdmobAdType() == 0){
                if(contentAdView != null){
                    if(wrapper.isContentAd()){
                        contentAdView.setNativeAd(wrapper.getAdmobNativeAd().mNativeContentAd);
                    }
                }
            }

        }

    }

    @Override
    protected void onCardClick(View view) {

    }

}
