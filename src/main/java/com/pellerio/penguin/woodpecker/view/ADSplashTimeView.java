package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pellerio.penguin.woodpecker.splash.TimeUpListener;

/**
 * Splash countdown: shows the seconds left, one tick a second while it runs, and tells the
 * callback when it reaches zero.
 */
public class ADSplashTimeView extends TextView implements Runnable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLeftMs;
    private TimeUpListener mCallback;
    private boolean mPaused;
    private boolean mDestroyed;

    public ADSplashTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartTime(long ms) {
        mLeftMs = ms;
    }

    public void setTimeCallback(TimeUpListener callback) {
        mCallback = callback;
    }

    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(this);
    }

    public void restart() {
        mPaused = false;
        mHandler.removeCallbacks(this);
        mHandler.post(this);
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mPaused || mDestroyed) {
            return;
        }
        setText(String.valueOf((mLeftMs + 999) / 1000));
        if (mLeftMs <= 0) {
            mDestroyed = true;
            if (mCallback != null) {
                mCallback.onTimeUp();
            }
            return;
        }
        long step = Math.min(1000, mLeftMs);
        mLeftMs -= step;
        mHandler.postDelayed(this, step);
    }
}
