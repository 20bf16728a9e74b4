package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stats of the swipe launcher: each event is written to the log under the tag "LazySwipeStats".
 */
public class StatsReporter {
    private static final String TAG = "LazySwipeStats";

    public static void reportEvent(Context context, String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
