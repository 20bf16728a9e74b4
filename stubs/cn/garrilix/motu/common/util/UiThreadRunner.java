package cn.garrilix.motu.common.util;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the camera app's main-thread runner. */
public class UiThreadRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUi(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
