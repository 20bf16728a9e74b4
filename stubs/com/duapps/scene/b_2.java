package com.duapps.scene;

import android.util.Log;

/**
 * Stand-in for the scene SDK's user-source setter: keeps and logs whether the user is organic.
 */
public class b_2 {

    private static Boolean organic;

    public static void h(boolean isOrganic) {
        organic = isOrganic;
        Log.i("SceneSdk", "organic user: " + isOrganic);
    }
}
