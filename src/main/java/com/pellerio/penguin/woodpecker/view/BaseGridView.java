package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.shell.grid.view.GridViewConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellerio.penguin.AppResources;
import com.pellerio.penguin.video.gif.GifViewWithController;
import com.pellerio.penguin.video.video.VideoViewWithController;

/**
 * Base of the grid (promoted app) cards: holds the item, its views and image options. A click,
 * after the ripple, opens the promoted app and goes to the listener of
 * {@link #setDXClickListener}.
 */
public abstract class BaseGridView extends FrameLayout {
    protected Context mContext;
    protected GridViewConfig mAdData;
    protected View mView;
    protected ImageView leftLogoView;
    protected TextView titleView;
    protected TextView descView;
    protected TextView dlView;
    protected ImageView iconView;
    protected ImageView imageView;
    protected VideoViewWithController videoView;
    protected GifViewWithController gifView;
    protected DisplayImageOptions iconOptions;
    protected DisplayImageOptions coverOptions;
    protected ImageLoader mImageLoader;
    protected boolean mIsViewInited;

    private RippleEffect mRipple;
    private RippleCallback mClickListener;

    public BaseGridView(Context context, GridViewConfig config) {
        super(context);
        mContext = context;
        mAdData = config;
        mImageLoader = ImageLoader.getInstance();
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageForEmptyUri(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageOnFail(AppResources.DrawableRes.defualt_icon_fullscreen)
                .cacheInMemory(true).cacheOnDisk(true).build();
        iconOptions = coverOptions;
    }

    protected abstract void initViews();

    protected abstract void bindData();

    protected abstract void onViewClick(View view);

    /** Whether the item's video starts by itself. */
    public void setAutoPlayEnabled(boolean enabled) {
        if (videoView != null) {
            videoView.setAutoPlay(enabled);
        }
    }

    /** Makes the card clickable with its ripple once the views are bound. */
    protected void finishInit() {
        mRipple = new RippleEffect(this);
        setWillNotDraw(false);
    }

    public void setDXClickListener(RippleCallback listener) {
        mClickListener = listener;
    }

    public void destroy() {
        mClickListener = null;
        if (mRipple != null) {
            mRipple.disable();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRipple != null) {
            mRipple.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRipple != null) {
            mRipple.draw(canvas);
        }
    }

    /** While the ripple plays the click waits for its end (RippleEffect posts it again). */
    @Override
    public boolean performClick() {
        if (mRipple != null && mRipple.isRippling()) {
            mRipple.markPendingClick();
            return true;
        }
        boolean handled = super.performClick();
        onViewClick(this);
        mAdData.onItemClick(0);
        if (mClickListener != null) {
            mClickListener.onComplete();
        }
        return handled;
    }
}
