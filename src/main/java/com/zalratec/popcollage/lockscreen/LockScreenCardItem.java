/*
 * Lock-screen item built on b. It returns the key "lsicb", has no drawable, is not clickable and
 * does nothing when clicked.
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.b.b;

public class LockScreenCardItem extends b {

    public LockScreenCardItem(Context context) {
        super(context);
    }

    @Override
    public String LL() {
        return "lsicb";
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
