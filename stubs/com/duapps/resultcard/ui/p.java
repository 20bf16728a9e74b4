package com.duapps.resultcard.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the DU result-card library's record of a promoted app's click, kept for a later
 * install attribution: when it was clicked, under which name, placement (sid) and source.
 */
public class p {
    private static final String PREFS = "resultcard_promotion";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Click time. */
    public static void l(Context context, String pkg, long time) {
        prefs(context).edit().putLong(pkg + "_time", time).apply();
    }

    /** Name the click was reported under. */
    public static void t(Context context, String pkg, String name) {
        prefs(context).edit().putString(pkg + "_name", name).apply();
    }

    /** Placement id. */
    public static void k(Context context, String pkg, int sid) {
        prefs(context).edit().putInt(pkg + "_sid", sid).apply();
    }

    /** Where the click came from. */
    public static void u(Context context, String pkg, String source) {
        prefs(context).edit().putString(pkg + "_source", source).apply();
    }
}
