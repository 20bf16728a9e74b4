package com.pellerio.penguin.util;

import android.util.Log;

/**
 * Penguin's log: writes to the Android log only while {@link #DEBUG} is on.
 */
public class Logger {
    /** Set by PenguinSdk.setDebug. */
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.e(tag, msg, t);
        }
    }
}
