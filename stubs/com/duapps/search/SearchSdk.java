package com.duapps.search;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the search SDK's settings: keeps the search and float-search configs the app hands
 * it, in the preferences file "search_sdk".
 */
public class SearchSdk {

    static final String PREFS = "search_sdk";
    public static final String KEY_SEARCH = "search_config";
    public static final String KEY_FLOAT_SEARCH = "float_search_config";

    /** Applies the search config for this process; there is no search here to apply it to. */
    public static void setSearchConfig(Context context, String config) {
    }

    /** Keeps the search config for later starts. */
    public static void saveSearchConfig(Context context, String config) {
        prefs(context).edit().putString(KEY_SEARCH, config).apply();
    }

    /** Keeps the float-search config, {"floatsearch":{"setitem":..,"fswitch":..,"nuptime":..}}. */
    public static void setFloatSearchConfig(Context context, String config) {
        prefs(context).edit().putString(KEY_FLOAT_SEARCH, config).apply();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
