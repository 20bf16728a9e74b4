package com.pellerio.penguin.util;

import android.content.SharedPreferences;

/**
 * Preferences helper.
 */
public class PrefsUtil {

    /** Writes the editor's changes in the background. */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
