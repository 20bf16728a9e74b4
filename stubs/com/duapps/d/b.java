package com.duapps.d;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the promotion stats reporter: logs each promoted app's show and click.
 */
public class b {

    /** A promoted app shown at placement sid. */
    public static void a(Context context, String pkg, int sid, String name) {
        Log.i("PromoteStats", "show " + pkg + " sid=" + sid + " name=" + name);
    }

    /** A promoted app clicked at placement sid. */
    public static void b(Context context, String pkg, int sid, String name) {
        Log.i("PromoteStats", "click " + pkg + " sid=" + sid + " name=" + name);
    }
}
