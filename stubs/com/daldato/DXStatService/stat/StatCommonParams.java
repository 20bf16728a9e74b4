package com.daldato.DXStatService.stat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

/**
 * Stand-in for the stats SDK's common request parameters: package, version code, locale and
 * SDK level as a query string.
 */
public class StatCommonParams {

    public static String getQueryString(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // stays 0
        }
        return "pkg=" + Uri.encode(context.getPackageName()) + "&vc=" + versionCode
                + "&locale=" + Uri.encode(Locale.getDefault().toString()) + "&sdk=" + Build.VERSION.SDK_INT;
    }
}
