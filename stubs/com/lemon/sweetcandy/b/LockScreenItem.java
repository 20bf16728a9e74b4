package com.lemon.sweetcandy.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the lock-screen SDK's item: a slot the app fills, with a stats tag (LL), a picture
 * and a click action.
 */
public abstract class LockScreenItem {
    protected Context mContext;

    public LockScreenItem(Context context) {
        mContext = context;
    }

    public abstract String LL();

    public abstract void onClick();

    public abstract Drawable getDrawable();

    public abstract boolean isClickable();
}
