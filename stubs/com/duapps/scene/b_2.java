package com.duapps.scene;

import android.util.Log;

/**
 * Stand-in for the scene SDK's user-source setter: logs whether the user is organic.
 */
public class b_2 {

    public static void h(boolean isOrganic) {
        Log.i("SceneSdk", "organic user: " + isOrganic);
    }
}
