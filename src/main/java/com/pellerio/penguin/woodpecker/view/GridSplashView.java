/*
 * Shows one splash ad from GridViewConfig data as a full-width card, choosing a video, a GIF or a
 * still image, and runs a countdown over it. The constructor calls bindData, which first calls
 * initViews; initViews inflates one of two layouts (uiStyle 2 picks the big one) and looks up the
 * child views, and bindData then fills them in. The countdown view starts once the card is
 * attached to a window. Hosts drive it with onPause, onRestart and destroy, and hook the close
 * button and time-up callback through the setters.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.shell.grid.view.GridViewConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pellerio.penguin.AppResources;
import com.pellerio.penguin.DataPipe;
import com.pellerio.penguin.util.FullScreenState;
import com.pellerio.penguin.util.Logger;
import com.pellerio.penguin.video.gif.GifViewWithController;
import com.pellerio.penguin.video.video.VideoViewWithController;
import com.pellerio.penguin.woodpecker.splash.TimeUpListener;

public class GridSplashView extends BaseGridView {
    private ImageView closeView;
    /**
     * Countdown view, found in both layouts. It is posted to the main looper as a Runnable and is
     * handed the time-up listener.
     */
    private ADSplashTimeView timeView;

    /**
     * Card size in pixels, set once in initViews and applied to the image, video and GIF views.
     */
    private int cardWidth;
    private int cardHeight;

    public GridSplashView(Context context, GridViewConfig config) {
        super(context, config);
        bindData();
        // Runs after bindData, so video playback has already been started before auto-play is set
        // from the DataPipe flag.
        setAutoPlayEnabled(DataPipe.getInstance(context).isSpgAdlOn());
        finishInit();
    }

    @Override
    protected void initViews() {
        // bindData calls initViews on every bind, so this guard keeps inflation and view lookup to
        // a single pass.
        if (mIsViewInited) return;

        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageForEmptyUri(AppResources.DrawableRes.defualt_icon_fullscreen)
                .showImageOnFail(AppResources.DrawableRes.defualt_icon_fullscreen)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();
        cardWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Height is the width divided by 1.9 and truncated, so a 1080-pixel-wide screen gives 1080
        // / 1.9 = 568.4, stored as 568.
        cardHeight = (int)(cardWidth / 1.9);
        // uiStyle 2 selects the big layout, which has no title, description or icon views but does
        // have a close button.
        if (mAdData.uiStyle == 0x2) {
            initBigSplashLayout();
        } else {
            initSplashLayout();
        }
        mIsViewInited = true;
    }

    private void initSplashLayout() {
        mView = inflate(mContext, AppResources.LayoutRes.grid_splash_card_layout, this);
        leftLogoView = (ImageView) mView.findViewById(AppResources.IdRes.splash_ad_left_logo);
        titleView = (TextView) mView.findViewById(AppResources.IdRes.ad_title);
        descView = (TextView) findViewById(AppResources.IdRes.ad_desc);
        iconView = (ImageView) mView.findViewById(AppResources.IdRes.ad_icon);
        dlView = (TextView) mView.findViewById(AppResources.IdRes.ad_dl);
        videoView = (VideoViewWithController) findViewById(AppResources.IdRes.video_view);
        gifView = (GifViewWithController) findViewById(AppResources.IdRes.gif_view);
        timeView = (ADSplashTimeView) mView.findViewById(AppResources.IdRes.ad_time);
        imageView = (ImageView) mView.findViewById(AppResources.IdRes.ad_image);

        // The same LayoutParams object is then given to the video and GIF views, so all three
        // media views take the same card-sized box.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = cardWidth;
        lp.height = cardHeight;
        imageView.setLayoutParams(lp);

        videoView.setLayoutParams(lp);
        gifView.setLayoutParams(lp);
    }

    private void initBigSplashLayout() {
        mView = inflate(mContext, AppResources.LayoutRes.grid_big_splash_card_layout, this);
        leftLogoView = (ImageView) mView.findViewById(AppResources.IdRes.splash_ad_left_logo);
        dlView = (TextView) mView.findViewById(AppResources.IdRes.ad_dl);
        videoView = (VideoViewWithController) findViewById(AppResources.IdRes.video_view);
        gifView = (GifViewWithController) findViewById(AppResources.IdRes.gif_view);
        timeView = (ADSplashTimeView) mView.findViewById(AppResources.IdRes.ad_time);
        imageView = (ImageView) mView.findViewById(AppResources.IdRes.ad_image);
        closeView = (ImageView) findViewById(AppResources.IdRes.ad_close);

        // Only video ads in the big layout get the extra bottom margin on the download button.
        if (!TextUtils.isEmpty(mAdData.videoUrl)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dlView.getLayoutParams();
            lp.bottomMargin = getResources()
                    .getDimensionPixelSize(AppResources.DimenRes.grid_splash_view_card_ad_dl_margin_bottom);
            dlView.setLayoutParams(lp);
        }
    }

    @Override
    protected void bindData() {
        initViews();
        int uiStyle = mAdData.uiStyle;
        // The null checks matter because the big layout never assigns these three views here.
        if (uiStyle != 0x2 && titleView != null && descView != null && iconView != null) {
            titleView.setText(mAdData.title);
            descView.setText(mAdData.shortDesc);
            mImageLoader.displayImage(mAdData.iconUrl, iconView, iconOptions);
        }

        dlView.setText(mAdData.buttonDes);
        // In uiStyle 2, video always wins when a URL exists; in other styles it is used only if
        // isStartTimeReached passes, otherwise the GIF and then the still image are tried. Exactly
        // one of the three media views is left visible.
        if (!TextUtils.isEmpty(mAdData.videoUrl) && (isStartTimeReached() || uiStyle == 0x2)) {
            videoView.setVideoUrl(mAdData.videoUrl);
            if (!TextUtils.isEmpty(mAdData.imageUrl)) {
                videoView.setVideoCover(mAdData.imageUrl);
            }
            videoView.setVisibility(View.VISIBLE);
            videoView.startPlayback();
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mAdData.gifUrl)) {
            gifView.setCount(-1);
            gifView.setGifUrl(mAdData.gifUrl);
            if (!TextUtils.isEmpty(mAdData.imageUrl)) {
                gifView.setCoverUrl(mAdData.imageUrl);
            }
            gifView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            // Fallback branch, also taken when imageUrl is empty, in which case the loader's
            // empty-URI handling decides what shows.
            mImageLoader.displayImage(mAdData.imageUrl, imageView, coverOptions);
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (Logger.DEBUG) Logger.d("ADSplashGridView", "onAttachedToWindow");
        super.onAttachedToWindow();
        timeView.setStartTime(DataPipe.getInstance(mContext).getSpgShowTime());
        // A new Handler is posted on each attach, so the countdown starts after the view joins a
        // window; the start time is set first so the Runnable reads it.
        new Handler(Looper.getMainLooper()).post(timeView);
    }

    @Override
    protected void onViewClick(View v) {
    }

    public void setTimeUpCallback(final TimeUpListener callback) {
        // By default the caller's listener goes straight to the countdown. In the big video case
        // below it is replaced, and the supplied callback is never invoked.
        TimeUpListener listener = callback;
        // Big-layout video ads swap the countdown for the close button when time is up
        if (mAdData.uiStyle == 0x2 && timeView != null && closeView != null
                && !TextUtils.isEmpty(mAdData.videoUrl)) {
            listener = new TimeUpListener() {
                @Override
                public void onTimeUp() {
                    timeView.setVisibility(View.GONE);
                    closeView.setVisibility(View.VISIBLE);
                }
            };
        }
        timeView.setTimeCallback(listener);
    }

    public void onPause() {
        timeView.pause();
    }

    public void onRestart() {
        timeView.restart();
    }

    @Override
    public void destroy() {
        super.destroy();
        timeView.destroy();
    }

    public void setCloseViewOnClickListener(OnClickListener listener) {
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    public void setVideoViewListener(VideoViewWithController.OnVideoViewCallback listener) {
        if (videoView != null) {
            videoView.setOnVideoViewCallback(listener);
        }
    }

    public int getUiStyle() {
        // Returns 0 when no ad data is held, which is not the big-layout style 2.
        return mAdData != null ? mAdData.uiStyle : 0x0;
    }

    private boolean isStartTimeReached() {
        long duration = FullScreenState.getVideoDuration(mAdData.videoUrl);
        // True only when 0 < duration <= show time; for example, a show time of 5000 with duration
        // 4000 passes, while 6000 or 0 fails.
        return duration <= DataPipe.getInstance(mContext).getSpgShowTime() && duration > 0x0;
    }
}
