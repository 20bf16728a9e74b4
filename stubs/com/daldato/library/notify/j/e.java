package com.daldato.library.notify.j;

import android.content.Context;

/**
 * Stand-in for the notify library's package helper: the installer of a package.
 */
public class e {

    /**
     * The package name of the app that installed pkg, null when unknown.
     */
    public static String M(Context context, String pkg) {
        try {
            return context.getPackageManager().getInstallerPackageName(pkg);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
