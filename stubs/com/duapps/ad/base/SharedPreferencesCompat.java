package com.duapps.ad.base;

import android.content.SharedPreferences;

/**
 * Stand-in for the DU ad SDK's preferences helper: writes an editor's changes.
 */
public class SharedPreferencesCompat {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
