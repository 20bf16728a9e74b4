package com.daldato.dxservice.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the stats service client. There is no stats server here: every report is logged
 * with what it is given.
 */
public class a_2 {
    private static final String TAG = "StatsClient";
    private static a_2 instance;

    private a_2() {
    }

    public static synchronized a_2 bI(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Report mode. */
    public void S(int mode) {
        Log.i(TAG, "mode " + mode);
    }

    /** Start report. */
    public void kW() {
        Log.i(TAG, "start");
    }

    /** Alive report. */
    public void kX() {
        Log.i(TAG, "alive");
    }

    public void a(String key, int a, int b, int c, String value) {
        Log.i(TAG, key + " [" + a + "," + b + "," + c + "] " + value);
    }

    public void a(String key, int a, int b, int c, JSONObject value) {
        Log.i(TAG, key + " [" + a + "," + b + "," + c + "] " + value);
    }

    public void a(String key, String secondaryKey, Number value) {
        Log.i(TAG, key + "." + secondaryKey + " " + value);
    }
}
