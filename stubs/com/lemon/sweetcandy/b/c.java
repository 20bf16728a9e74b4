package com.lemon.sweetcandy.b;

import android.content.Context;

/**
 * Stand-in for the lock-screen SDK's main item slot.
 */
public abstract class c extends LockScreenItem {

    public c(Context context) {
        super(context);
    }
}
