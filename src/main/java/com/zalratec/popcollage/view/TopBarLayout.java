package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalratec.collagemaster.R;

/**
 * A screen's title bar. Its child {@code top_bar_back} goes back and its child
 * {@code top_bar_right} (e.g. "save"), when present, runs the screen's action; the screen gives
 * the listeners.
 */
public class TopBarLayout extends RelativeLayout {

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    private OnBackClickListener backListener;
    private OnRightClickListener rightListener;

    public TopBarLayout(Context context) {
        super(context);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View back = findViewById(R.id.top_bar_back);
        if (back != null) {
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null) {
                        backListener.onBackClick();
                    }
                }
            });
        }
        View right = findViewById(R.id.top_bar_right);
        if (right != null) {
            right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onRightClick();
                    }
                }
            });
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightListener = listener;
    }
}
