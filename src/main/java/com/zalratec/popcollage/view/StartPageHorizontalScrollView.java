/*
 * Forwards each horizontal scroll position change to one listener, after the scroll view itself
 * has handled it.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Home-screen row that tells a listener when it scrolls.
 */
public class StartPageHorizontalScrollView extends HorizontalScrollView {

    public interface OnHorizontalScrollChangedListener {
        void onHorizontalScrollChanged(int x, int y, int oldx, int oldy);
    }

    private OnHorizontalScrollChangedListener listener;

    public StartPageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the reports.
     */
    public void setOnHorizontalScrollChangedListener(OnHorizontalScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the view's own scroll bookkeeping is done before the listener sees
        // the new offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onHorizontalScrollChanged(x, y, oldx, oldy);
        }
    }
}
