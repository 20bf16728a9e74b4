/*
 * Keeps one int in 0..100 and draws it as a track with a filled part and a round thumb. Touches
 * map x to a value through xToValue and pass it to setValue. setValue clamps the value, drops
 * repeats, redraws and reports to the listener, and setSelectedValue goes through the same path.
 * Tracking start is reported before the first value of a drag, and tracking stop after the last.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider over the values 0 to 100 (the camera's zoom bar). Dragging the thumb or
 * setting the value from code reports each new value to the listener; a drag also reports its
 * start and end.
 */
public class TwoWaysRangeSeekBar extends View {

    public interface RangeSeekBarListener {
        void onRangeSeekBarTrackingStarted(TwoWaysRangeSeekBar bar, int progress);

        void onRangeSeekBarValuesChanged(TwoWaysRangeSeekBar bar, int value, boolean fromUser);

        void onRangeSeekBarTrackingStopped(TwoWaysRangeSeekBar bar, int progress);
    }

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb radius is 9 dp in pixels; both track ends are inset by it so the thumb never
     * leaves the view.
     */
    private final float thumbRadius;
    private int selectedValue = MIN_VALUE;
    private RangeSeekBarListener listener;

    public TwoWaysRangeSeekBar(Context context) {
        this(context, null);
    }

    public TwoWaysRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        trackPaint.setColor(0x80FFFFFF);
        trackPaint.setStrokeWidth(2 * density);
        activePaint.setColor(Color.WHITE);
        activePaint.setStrokeWidth(2 * density);
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBarListener listener) {
        this.listener = listener;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    /**
     * Clamps value into 0..100; a change is reported with fromUser false.
     */
    public void setSelectedValue(int value) {
        setValue(value, false);
    }

    private void setValue(int value, boolean fromUser) {
        value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        // An unchanged value is neither redrawn nor reported, so repeated moves over the same spot
        // cause one callback.
        if (value == selectedValue) return;
        selectedValue = value;
        invalidate();
        if (listener != null) listener.onRangeSeekBarValuesChanged(this, value, fromUser);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for the thumb's diameter plus vertical padding; the width takes whatever
        // the parent offers.
        int height = resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float y = getHeight() / 2f;
        // E.g. width 200 px, no padding, density 1: left is 9 and right is 191, so value 50 puts
        // the thumb at 9 + 182 × 50 / 100 = 100.
        float x = left + (right - left) * (selectedValue - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
        canvas.drawLine(left, y, right, y, trackPaint);
        canvas.drawLine(left, y, x, y, activePaint);
        canvas.drawCircle(x, y, thumbRadius, activePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Asks the parent not to intercept the moves that follow, so a scrolling container
                // does not take over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // Start reports the value from before the touch; the down point then sets the
                // first new value.
                if (listener != null) listener.onRangeSeekBarTrackingStarted(this, selectedValue);
                setValue(xToValue(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(xToValue(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift point is applied before stop is reported, so stop carries the final
                // value.
                setValue(xToValue(event.getX()), true);
                if (listener != null) listener.onRangeSeekBarTrackingStopped(this, selectedValue);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The value under x, e.g. the middle of the track gives 50.
     */
    private int xToValue(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // A view no wider than its padding plus the thumb has no track, so the current value is
        // kept.
        if (right <= left) return selectedValue;
        // With the numbers above, x 100 gives (100 − 9) × 100 / 182 = 50; points past either end
        // give values outside 0..100, which setValue clamps.
        return Math.round(MIN_VALUE + (x - left) * (MAX_VALUE - MIN_VALUE) / (right - left));
    }
}
