/*
 * Suppresses repeated taps through one shared instance: the first tryClick returns false and opens
 * a 500 ms window in which every later call returns true, then a posted Runnable clears the flag.
 */
package com.zalratec.popcollage.utils;

import android.os.Handler;

/**
 * 点击封堵器
 */
public class ClickDebouncer {
    private static ClickDebouncer instance;
    private static final int DEBOUNCE_DELAY = 500;
    private Handler mHandler;
    private boolean clicked;

    public boolean isClicked() {
        boolean isClick = clicked;
        if (!clicked) {
            clicked = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clicked = false;
                }
            }, DEBOUNCE_DELAY);
        }

        return isClick;
    }


    public static synchronized boolean tryClick() {

        if (null == instance) {
            instance = new ClickDebouncer();
        }

        return instance.isClicked();
    }


    public ClickDebouncer() {
        this.clicked = false;
        // new Handler() binds to the calling thread's Looper, so the first tryClick must run on a
        // thread that has one, such as the main thread.
        this.mHandler = new Handler();
    }
}
