/*
 * Lock-screen item built on c. It returns the key "lsicm", has no drawable, is not clickable and
 * does nothing when clicked.
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.b.c;

public class LockScreenMainItem extends c {

    public LockScreenMainItem(Context context) {
        super(context);
    }

    @Override
    public String LL() {
        return "lsicm";
    }

    @Override
    public void onClick() {

    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
