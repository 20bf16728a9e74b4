/*
 * Animates a ScrollView down until a target view shows, then, one second later, animates it back
 * to the top unless the user touches the view first or cancel was called. Each start call, whether
 * or not it scrolled, raises a stored counter that canAutoScroll compares with three. The touch
 * listener is installed only while the return scroll is pending.
 */
package com.zalratec.popcollage.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class AutoScroller implements View.OnTouchListener {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ScrollView scrollView;
    private View targetView;
    /**
     * Posted one second after the forward scroll begins; animates back to offset zero.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollTo(0);
        }
    };
    /**
     * Once cancel sets this, start does nothing, and nothing clears it.
     */
    private boolean cancelled;

    public AutoScroller(ScrollView scrollView, View targetView) {
        this.scrollView = scrollView;
        this.targetView = targetView;
    }

    public static boolean canAutoScroll() {
        return AppPrefs.getAutoScrollCount() < 3;
    }

    public void start() {
        if (cancelled) return;
        // How far the target's top lies below the visible height, e.g. top 1500 and height 1000
        // give 500; zero or less means no scroll and no listener.
        int scrollDeltaY = targetView.getTop() - scrollView.getHeight();
        if (scrollDeltaY > 0) {
            mHandler.postDelayed(scrollRunnable, 1000L);
            // Goes 140 dp past that point so content below the target's top also shows.
            scrollTo(scrollDeltaY + DisplayUtils.dpToPx(scrollView.getContext(), 140));
            scrollView.setOnTouchListener(this);
        }
        // Counted even when no scroll happened.
        AppPrefs.setAutoScrollCount(AppPrefs.getAutoScrollCount() + 1);
    }

    private void scrollTo(int scrollY) {
        // A single value is the end point, so the animation starts from the current scroll offset.
        com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofInt(scrollView, "scrollY", new int[]{scrollY});
        animator.setDuration(500L).start();
    }

    public void cancel() {
        cancelled = true;
        mHandler.removeCallbacks(scrollRunnable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first touch removes the listener and the pending return so the user's scrolling is
        // not undone; returning false lets the ScrollView handle the touch as usual.
        scrollView.setOnTouchListener(null);
        mHandler.removeCallbacks(scrollRunnable);
        return false;
    }
}
