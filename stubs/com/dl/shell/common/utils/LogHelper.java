package com.dl.shell.common.utils;

import android.util.Log;

import com.dl.shell.common.ShellConfig;

/**
 * Stands in for the shell SDK's debug log helper.
 */
public class LogHelper {

    /** Debug logs are on while the shell SDK is in debug mode. */
    public static boolean isLogEnabled() {
        return ShellConfig.isDebug();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
