package com.lemon.sweetcandy.b;

import android.content.Context;

/**
 * Stand-in for the lock-screen SDK's entry item slot: a titled item that opens the app.
 */
public abstract class e extends LockScreenItem {

    public e(Context context) {
        super(context);
    }

    public abstract String getTitle();
}
