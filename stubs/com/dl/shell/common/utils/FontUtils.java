package com.dl.shell.common.utils;

import android.graphics.Typeface;

/**
 * Stands in for the shell SDK's font helper: mode 1 is the light face, 2 the thin face (the
 * system's Roboto families), anything else the default face.
 */
public class FontUtils {

    public static Typeface getTypeface(int mode) {
        if (mode == 1) {
            return Typeface.create("sans-serif-light", Typeface.NORMAL);
        } else if (mode == 2) {
            return Typeface.create("sans-serif-thin", Typeface.NORMAL);
        }
        return Typeface.DEFAULT;
    }
}
