package com.zalratec.popcollage.resultpage.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.resultcard.adbase.OnDXClickListener;
import com.duapps.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.popcollage.utils.Logger;

/**
 * Base of the app's native-ad cards (result page, home grid, poster download page). It holds the
 * ad, the image loader and default image options; the constructor binds nothing, each subclass
 * inflates its layout and binds the ad itself.
 */
public abstract class BaseCardView extends FrameLayout {
    private static final String TAG = "BaseCardView";

    protected Context mContext;
    protected NativeAd mNativeAd;
    protected boolean mIsViewInited;
    protected TextView mTitleView;
    protected TextView mCallToActionView;
    protected ImageView mIconView;
    protected ImageView mCoverImageView;
    protected DuMediaView mMediaView;
    protected ImageLoaderHelper mImageLoader;
    protected DisplayImageOptions mImageOptions;
    protected DisplayImageOptions mIconImageOptions;
    protected DisplayImageOptions mCoverImageOptions;

    private View mClickArea;
    private OnDXClickListener mDXClickListener;

    /** A card with no ad (e.g. a promotion). */
    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, NativeAd ad) {
        super(context);
        mContext = context;
        mNativeAd = ad;
        mImageLoader = ImageLoaderHelper.getInstance(context);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mImageOptions = options;
        mIconImageOptions = options;
        mCoverImageOptions = options;
    }

    /** Inflates the card's layout and finds its views. */
    protected void initView() {
    }

    /** Shows the ad in the views. */
    protected void bindData() {
    }

    /** Called with the click area once it is registered. */
    protected void onViewAttached(View view) {
    }

    /** Called with the click area when the ad is clicked. */
    protected void onPreviewClick(View view) {
    }

    /**
     * Makes the view with the given id (or root when there is none) the ad's click area. A click
     * there goes to the ad, then to {@link #onPreviewClick} and the click listener.
     */
    protected void registerClickArea(View root, int id) {
        View area = root.findViewById(id);
        mClickArea = area != null ? area : root;
        if (mNativeAd != null) {
            mNativeAd.setMobulaAdListener(new DuAdDataCallBack() {
                @Override
                public void onAdLoaded(NativeAd ad) {
                }

                @Override
                public void onAdClick() {
                    Logger.d(TAG, "click " + getSourceType());
                    onPreviewClick(mClickArea);
                    if (mDXClickListener != null) {
                        mDXClickListener.onDXClick();
                    }
                }

                @Override
                public void onAdError(AdError error) {
                }

                @Override
                public void onAdDismissed() {
                }
            });
            mNativeAd.registerViewForInteraction(mClickArea);
        }
        onViewAttached(mClickArea);
    }

    /** Facebook media ads (channels 2 and 10) play in the media view. */
    public boolean isFacebookAd() {
        return mNativeAd != null && (mNativeAd.getAdChannelType() == 2 || mNativeAd.getAdChannelType() == 10);
    }

    /** Logs that the card is on screen. */
    public void reportShow() {
        Logger.d(TAG, "show " + getSourceType());
    }

    public String getSourceType() {
        return mNativeAd == null ? null : mNativeAd.getSourceType();
    }

    /** The listener of ad clicks; {@code adbase.b} listeners are {@link OnDXClickListener}s too. */
    public void setDXClickListener(OnDXClickListener listener) {
        mDXClickListener = listener;
    }

    /** Stops the card's callbacks. */
    public void destroy() {
        mDXClickListener = null;
        if (mNativeAd != null) {
            mNativeAd.setMobulaAdListener(null);
        }
    }
}
