package com.lemon.sweetcandy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the lock-screen SDK's facade (so far only its daily report, which logs).
 */
public class MakingManager {

    /**
     * The SDK's daily statistics report.
     */
    public static void ja(Context context) {
        Log.i("MakingManager", "daily report for " + context.getPackageName());
    }
}
