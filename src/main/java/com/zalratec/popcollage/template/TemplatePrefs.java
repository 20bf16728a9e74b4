package com.zalratec.popcollage.template;

import android.os.Environment;

import java.io.File;

/**
 * Where the editors save their pictures.
 */
public class TemplatePrefs {

    /**
     * The saved-works folder: CollageMaster under the pictures folder of the external storage.
     */
    public static String getSaveFolder() {
        return new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/CollageMaster").getAbsolutePath();
    }
}
