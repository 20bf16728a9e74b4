package com.lemon.sweetcandy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the lock-screen SDK's screen helper: {@link #jc} is called before an item leaves
 * the lock screen for the app.
 */
public class f {

    public static void jc(Context context) {
        Log.i("MakingManager", "lock screen left for " + context.getPackageName());
    }
}
