/*
 * Lays a TwoWaysRangeSeekBar out at 420 by 40 pixels, logs each listener call as a string and
 * checks the log's order. Values set from code are clamped to 0..100 and reported with fromUser
 * false, but only when the value changes. A drag from the left edge to the middle reports a start,
 * a user change and a stop.
 */
package com.zalratec.popcollage.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The zoom slider: values stay in 0..100 and each change reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoWaysRangeSeekBarTest {

    /**
     * Listener calls in order, such as "start 0", "50 user" and "stop 50", compared as one string
     * through List.toString.
     */
    private final List<String> events = new ArrayList<String>();

    private TwoWaysRangeSeekBar newBar() {
        TwoWaysRangeSeekBar bar = new TwoWaysRangeSeekBar(RuntimeEnvironment.getApplication());
        // The exact measure and layout give the bar a known 420-pixel width, so the drag test can
        // predict which value an x position maps to.
        bar.measure(View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 420, 40);
        bar.setOnRangeSeekBarChangeListener(new TwoWaysRangeSeekBar.RangeSeekBarListener() {
            public void onRangeSeekBarTrackingStarted(TwoWaysRangeSeekBar b, int progress) {
                events.add("start " + progress);
            }

            public void onRangeSeekBarValuesChanged(TwoWaysRangeSeekBar b, int value, boolean fromUser) {
                events.add(value + (fromUser ? " user" : " code"));
            }

            public void onRangeSeekBarTrackingStopped(TwoWaysRangeSeekBar b, int progress) {
                events.add("stop " + progress);
            }
        });
        return bar;
    }

    @Test
    public void valueFromCodeIsClampedAndReportedOnChangeOnly() {
        TwoWaysRangeSeekBar bar = newBar();
        // 130 clamps to 100 and is reported. Setting 100 again is no change and logs nothing. -5
        // clamps to 0 and is reported, which gives the two logged events.
        bar.setSelectedValue(130);
        bar.setSelectedValue(100);
        bar.setSelectedValue(-5);
        assertEquals(0, bar.getSelectedValue());
        assertEquals("[100 code, 0 code]", events.toString());
    }

    @Test
    public void dragReportsStartValuesAndStop() {
        TwoWaysRangeSeekBar bar = newBar();
        // Down at x 0 starts tracking at the initial value 0. The move to x 210, half the
        // 420-pixel width, gives 50, and the up at the same x stops at 50.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 210, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 210, 20, 0));
        assertEquals(50, bar.getSelectedValue());
        assertEquals("[start 0, 50 user, stop 50]", events.toString());
    }
}
