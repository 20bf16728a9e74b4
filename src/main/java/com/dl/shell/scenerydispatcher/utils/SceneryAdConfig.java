package com.dl.shell.scenerydispatcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The scenes' cloud ad switches and the record of the last click on each recommended app.
 */
public class SceneryAdConfig {
    private static final String PREFS = "scenery_ad_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the scene's dialog carries the "AD" label; off unless the cloud turned it on. */
    public static boolean isAdShowEnabled(Context context, String scene) {
        return prefs(context).getBoolean("ad_show_" + scene, false);
    }

    public static void saveClickTime(Context context, String pkg, long time) {
        prefs(context).edit().putLong("click_time_" + pkg, time).apply();
    }

    public static void saveClickEntry(Context context, String pkg, String entry) {
        prefs(context).edit().putString("click_entry_" + pkg, entry).apply();
    }
}
