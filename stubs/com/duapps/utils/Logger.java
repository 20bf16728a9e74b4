package com.duapps.utils;

import android.util.Log;

/** Stand-in for the DU SDKs' log wrapper. */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
