package com.daldato.DXStatService.stat;

import android.content.Context;

/**
 * Stand-in for the stats SDK's channel ("lc") reader: the package that installed the app, empty
 * when none.
 */
public class c {

    public static String aP(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }
}
