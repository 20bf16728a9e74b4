package com.duapps.search.internal.e;

import android.content.Context;
import android.util.Log;

import com.duapps.search.SearchSdk;

/**
 * Stand-in for the search SDK's daily reporter: logs the configs the SDK holds.
 */
public class a_2 {

    private static a_2 instance;

    public static synchronized a_2 hx(Context context) {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** The daily report. */
    public void cI(Context context) {
        Log.i("SearchSdk", "daily report: search=" + SearchSdk.prefs(context).getString(SearchSdk.KEY_SEARCH, null)
                + ", float=" + SearchSdk.prefs(context).getString(SearchSdk.KEY_FLOAT_SEARCH, null));
    }
}
