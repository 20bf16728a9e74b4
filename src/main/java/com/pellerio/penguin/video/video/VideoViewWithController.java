/*
 * Stacks a VideoView under a cover image, hides the cover and starts the video when playback runs,
 * and tells an optional callback when the video ends. Playback runs from startPlayback if the view
 * is already attached, from onAttachedToWindow once startPlayback was called, and on any tap
 * whatever the auto-play setting.
 */
package com.pellerio.penguin.video.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A video with its cover image. Playback starts when the view is attached, or on a tap when
 * auto-play is off; the callback hears when the video ends.
 */
public class VideoViewWithController extends FrameLayout {
    private final VideoView mVideoView;
    private final ImageView mCoverView;
    private boolean mAutoPlay = true;
    private boolean mPlayRequested;
    private OnVideoViewCallback mCallback;

    public VideoViewWithController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        mCoverView = new ImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The cover is added second, so it draws above the video until play hides it.
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Without a callback, nobody is told that the video ended.
                if (mCallback != null) {
                    mCallback.onVideoFinished();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public void setVideoUrl(String url) {
        mVideoView.setVideoURI(Uri.parse(url));
    }

    public void setVideoCover(String url) {
        ImageLoader.getInstance().displayImage(url, mCoverView);
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /** Asks for playback; it begins once attached when auto-play is on. */
    public void startPlayback() {
        // The request is remembered so that a view not yet attached starts on attach; with
        // auto-play off, it only waits for a tap.
        mPlayRequested = true;
        if (mAutoPlay && isAttachedToWindow()) {
            play();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Since mPlayRequested is never cleared, every later attach after a request starts the
        // video again.
        if (mPlayRequested && mAutoPlay) {
            play();
        }
    }

    private void play() {
        mCoverView.setVisibility(GONE);
        mVideoView.start();
    }

    public void setOnVideoViewCallback(OnVideoViewCallback callback) {
        mCallback = callback;
    }

    /** Hears the end of the video. */
    public interface OnVideoViewCallback {
        void onVideoFinished();
    }
}
