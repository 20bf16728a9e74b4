package com.dl.shell.grid;

import android.content.Context;

/**
 * Stand-in for the grid (promoted apps) SDK's settings: the app context and the placement id of
 * the grid ads, set once by {@link #init}.
 */
public class GridSettings {
    public static Context appContext;
    private static int sid;

    public static void init(Context context, int gridSid) {
        appContext = context.getApplicationContext();
        sid = gridSid;
    }

    public static int getSid() {
        return sid;
    }
}
