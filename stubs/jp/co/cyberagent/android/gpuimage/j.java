/*
 * Each method passes its tag and message unchanged to the android.util.Log method of the same
 * name.
 */
package jp.co.cyberagent.android.gpuimage;

import android.util.Log;

/** Stand-in for the GPUImage fork's log wrapper. */
public class j {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
