package com.duapps.scene;

import android.util.Log;

/** Stand-in for the scene SDK's settings: debug output is on when its log tag is enabled. */
public class SceneConfig {

    public static boolean isDebug() {
        return Log.isLoggable("SceneConfig", Log.DEBUG);
    }
}
