package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The home screen's vertical scroller: tells a listener when it scrolls and whether a child area
 * is in sight.
 */
public class StartPageScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener listener;

    public StartPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /**
     * Whether some part of child (a view inside this scroller) shows in the scroller's window.
     */
    public boolean isChildVisible(View child) {
        return child.isShown() && child.getLocalVisibleRect(new Rect());
    }
}
