/*
 * Renders an AdMob-backed native ad as a card, picking an app-install layout or a content layout
 * from the ad's AdMob type code. The constructor calls bindData, which first runs initView.
 * initView inflates the matching layout once and registers the title, icon, body, media and
 * call-to-action views with the AdMob ad view. bindData then fills those views from the NativeAd
 * and finally hands the underlying AdMob ad object to the ad view. When the type code is neither 0
 * nor 1, no layout is inflated and bindData stops right after initView.
 */
package com.zalratec.popcollage.ad.enter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.ad.mainbanner.BaseCardView;

/**
 * Admob ad component
 */
public class AdmobCardView extends BaseCardView {

    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView installAdView;
    private MediaView mediaView;

    private View mView;
    /**
     * Set when the AdMob type code is neither 0 nor 1. bindData then skips all binding, because no
     * title, body or call-to-action views were looked up.
     */
    private boolean unsupportedAdType = false;

    public AdmobCardView(Context context, NativeAd ad) {
        super(context, ad);
        bindData();
    }

    @Override
    protected void initView() {
        // bindData calls initView on every bind, so this guard keeps the layout from being
        // inflated twice into the same card.
        if (mIsViewInited) {
            return;
        }
        // The default icon shows while loading, for an empty URI and on failure. RGB_565 uses two
        // bytes per pixel instead of four, and decoded icons are cached on disk but not in memory.
        mIconImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.v2_default_icon).showImageForEmptyUri(R
                .drawable.v2_default_icon).showImageOnFail(R.drawable.v2_default_icon).bitmapConfig(Bitmap.Config
                .RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();

        int admobAdType = mNativeAd.getAdmobAdType();
        // Both layouts use the same view ids, so the same fields are filled either way. Only the
        // ad view class and the role given to the icon differ.
        if (admobAdType == 1) {//download
            mView = inflate(mContext, R.layout.enter_admob_install_new_layout, this);
            installAdView = (NativeAppInstallAdView) mView.findViewById(R.id.google_ad);
            mTitleView = (TextView) mView.findViewById(R.id.toolbox_normal_listitem_name);
            mIconView = (ImageView) mView.findViewById(R.id.toolbox_normal_listitem_icon);
            mDescView = (TextView) mView.findViewById(R.id.toolbox_normal_listitem_des);
            mCallToActionView = (TextView) mView.findViewById(R.id.toolbox_normal_listitem_free_btn);
            mediaView = (MediaView) mView.findViewById(R.id.toolbox_normal_list_item_image);
            installAdView.setHeadlineView(mTitleView);
            installAdView.setIconView(mIconView);
            installAdView.setBodyView(mDescView);
            installAdView.setMediaView(mediaView);
            installAdView.setCallToActionView(mCallToActionView);
            mIsViewInited = true;
            mAdmobAdType = 1;
        } else if (admobAdType == 0) {
            mView = inflate(mContext, R.layout.enter_admob_content_new_layout, this);
            contentAdView = (NativeContentAdView) mView.findViewById(R.id.google_ad);
            mTitleView = (TextView) mView.findViewById(R.id.toolbox_normal_listitem_name);
            mIconView = (ImageView) mView.findViewById(R.id.toolbox_normal_listitem_icon);
            mDescView = (TextView) mView.findViewById(R.id.toolbox_normal_listitem_des);
            mCallToActionView = (TextView) mView.findViewById(R.id.toolbox_normal_listitem_free_btn);
            mediaView = (MediaView) mView.findViewById(R.id.toolbox_normal_list_item_image);
            contentAdView.setHeadlineView(mTitleView);
            // Content ads register the icon ImageView as the logo view, not as an icon view.
            contentAdView.setLogoView(mIconView);
            contentAdView.setBodyView(mDescView);
            contentAdView.setCallToActionView(mCallToActionView);
            contentAdView.setMediaView(mediaView);
            mIsViewInited = true;
            mAdmobAdType = 0;
        } else {
            // mIsViewInited stays false here, so a later initView call runs the type check again.
            unsupportedAdType = true;
        }

        // mediaView is only non-null after one of the two supported layouts was inflated.
        if (mediaView != null) {
            mediaView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Once attached, the first ImageView child of the media frame is
                    // center-cropped and stretched to fill it. The return after that match leaves
                    // any later ImageView children as they are.
                    if (v instanceof MediaView) {
                        FrameLayout mediaFrame = (FrameLayout) v;
                        for (int i = 0; i < mediaFrame.getChildCount(); i++) {
                            if (mediaFrame.getChildAt(i) instanceof ImageView) {
                                ImageView childAt = (ImageView) mediaFrame.getChildAt(i);
                                childAt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ViewGroup.LayoutParams params = childAt.getLayoutParams();
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                childAt.setLayoutParams(params);
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    @Override
    protected void bindData() {
        initView();
        if (unsupportedAdType) {
            return;
        }
        mTitleView.setText(mNativeAd.getAdTitle());
        mDescView.setText(mNativeAd.getAdBody());
        mCallToActionView.setText(mNativeAd.getAdCallToAction());
        mImageLoader.displayImage(mNativeAd.getAdIconUrl(), mIconView, mIconImageOptions);

        String coverUrl = mNativeAd.getAdCoverImageUrl();
        LogHelper.d("imageUrl==", coverUrl);
        LogHelper.d("getIconUrl==", mNativeAd.getAdIconUrl());

        // Content ads (type 0) decide media visibility from the icon URL, while install ads use
        // the cover URL.
        String imageUrl = mNativeAd.getAdmobAdType() == 0 ?
                mNativeAd.getAdIconUrl() : coverUrl;
        if (imageUrl != null && mediaView != null) {
            mediaView.setVisibility(View.VISIBLE);
        } else if (mNativeAd.getAdCoverImageUrl() == null) {
            mediaView.setVisibility(View.GONE);
        }
        if (mNativeAd == null) {
            return;
        }

        // Only the AdMob wrapper exposes the raw AdMob ad. The install or content ad is attached
        // only when the layout's type and the wrapper's own flag agree, so a mismatched ad is
        // never set on the wrong view class.
        if (mNativeAd instanceof NativeAdAMWrapper) {
            NativeAdAMWrapper ad = (NativeAdAMWrapper) mNativeAd;
            if (ad == null) {
                return;
            }
            if (mNativeAd.getAdmobAdType() == 1) {
                if (installAdView != null && ad.isInstallAd()) {
                    installAdView.setNativeAd(ad.getAdmobNativeAd().mNativeAppInstallAd);
                }
            } else if (mNativeAd.getAdmobAdType() == 0) {
                if (contentAdView != null && ad.isContentAd()) {
                    contentAdView.setNativeAd(ad.getAdmobNativeAd().mNativeContentAd);
                }
            }
        }
    }


    /**
     * Preview clicks do nothing on this card.
     */
    @Override
    protected void onPreviewClick(View view) {

    }

}
