package com.duapps.filterlib;

import android.os.Environment;

import java.io.File;

/** Stand-in for the filter library's settings: where filter results are saved. */
public class FilterConfig {

    /** The save directory, ending with a separator. */
    public static String getSaveDir() {
        return new File(Environment.getExternalStorageDirectory(), ".filter").getAbsolutePath() + File.separator;
    }
}
