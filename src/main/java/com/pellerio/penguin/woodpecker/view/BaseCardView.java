package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellerio.penguin.AppResources;
import com.pellerio.penguin.util.Logger;
import com.pellerio.penguin.woodpecker.base.ADCardController;

/**
 * Base of the native ad cards: holds the ad, its views and image options, and plays a ripple on
 * touch; when the ripple ends the click goes to the ad's registered click, to
 * {@link #onCardClick} and to the listener of {@link #setDXClickListener}. Subclasses inflate
 * and bind themselves in their constructors.
 */
public abstract class BaseCardView extends FrameLayout {
    protected Context mContext;
    protected NativeAd mNativeAd;
    protected TextView mTitleView;
    protected TextView mDescView;
    protected TextView mCtaView;
    protected ImageView mIconView;
    protected ImageView mImageView;
    protected DisplayImageOptions mIconOptions;
    protected DisplayImageOptions mImageOptions;
    protected ImageLoader mImageLoader;
    protected boolean mIsViewInited;
    protected ADCardController.ADCardType mCardType;
    /** AdMob cards: 0 content, 1 app install. */
    protected int mAdType;

    private final RippleEffect mRipple;
    private RippleCallback mClickListener;

    public BaseCardView(Context context, NativeAd ad) {
        super(context);
        mContext = context;
        mNativeAd = ad;
        mImageLoader = ImageLoader.getInstance();
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageForEmptyUri(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageOnFail(AppResources.DrawableRes.defualt_icon_fullscreen)
                .cacheInMemory(true).cacheOnDisk(true).build();
        mIconOptions = mImageOptions;
        mRipple = new RippleEffect(this);
        setWillNotDraw(false);
    }

    protected abstract void initView();

    protected abstract void bindData();

    protected abstract void onCardClick(View view);

    /** Makes the whole card the ad's click area. */
    public void reportShow() {
        mNativeAd.registerViewForInteraction(this);
        onShowReported();
    }

    /** Called once the card is registered with its ad. */
    protected void onShowReported() {
        Logger.d("BaseCardView", "shown: " + mCardType + " " + getSourceType());
    }

    public String getSourceType() {
        return mNativeAd != null ? mNativeAd.getSourceType() : null;
    }

    public void setDXClickListener(RippleCallback listener) {
        mClickListener = listener;
    }

    public void destroy() {
        mClickListener = null;
        mRipple.disable();
        setOnClickListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mRipple.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mRipple.draw(canvas);
    }

    /** While the ripple plays the click waits for its end (RippleEffect posts it again). */
    @Override
    public boolean performClick() {
        if (mRipple.isRippling()) {
            mRipple.markPendingClick();
            return true;
        }
        boolean handled = super.performClick();
        onCardClick(this);
        if (mClickListener != null) {
            mClickListener.onComplete();
        }
        return handled;
    }
}
