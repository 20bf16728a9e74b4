/*
 * Reads the versionCode from the app's own package info, and gives 0 when the package manager does
 * not know the package name.
 */
package com.pellerio.penguin.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version.
 */
public class VersionUtils {

    /** The app's versionCode, 0 when unknown. */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
