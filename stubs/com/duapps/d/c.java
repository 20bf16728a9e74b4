package com.duapps.d;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the recommendation stats reporter: logs each recommended item's show and click
 * with its extra values (may be null).
 */
public class c {

    /** A recommended item shown. */
    public static void a(String pkg, int sid, String id, String name, JSONObject extra) {
        Log.i("RecommendStats", "show " + pkg + " sid=" + sid + " id=" + id + " name=" + name + " extra=" + extra);
    }

    /** A recommended item clicked. */
    public static void b(String pkg, int sid, String id, String name, JSONObject extra) {
        Log.i("RecommendStats", "click " + pkg + " sid=" + sid + " id=" + id + " name=" + name + " extra=" + extra);
    }
}
