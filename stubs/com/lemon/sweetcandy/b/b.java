package com.lemon.sweetcandy.b;

import android.content.Context;

/**
 * Stand-in for the lock-screen SDK's card item slot.
 */
public abstract class b extends LockScreenItem {

    public b(Context context) {
        super(context);
    }
}
