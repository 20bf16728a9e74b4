package com.lemon.sweetcandy.c;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the lock-screen SDK's device check: {@link #ey} tells whether the lock screen can
 * run, i.e. whether the app may draw over other apps.
 */
public class b {

    public static boolean ey(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
