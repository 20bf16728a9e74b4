package com.duapps.ad.base;

import android.util.Log;

/**
 * Stand-in for the DU ad SDK's debug log.
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
