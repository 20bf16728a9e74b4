/*
 * Holds one fan app's package name, label and icon, as built in FanMenuView.bind. It also lists
 * the installed launcher apps for the edit list, querying the PackageManager for main/launcher
 * activities.
 */
package com.daldato.lazyswipe.model.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One app of the fan menu; its key is the package name.
 */
public class AppItem {
    private final String mPackageName;
    private final CharSequence mLabel;
    private final Drawable mDrawable;

    public AppItem(String packageName, CharSequence label, Drawable drawable) {
        mPackageName = packageName;
        mLabel = label;
        mDrawable = drawable;
    }

    /**
     * Returned as Object; callers call toString on it to get the package name.
     */
    public Object getKey() {
        return mPackageName;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public CharSequence getLabel() {
        return mLabel;
    }

    /** Apps can always be taken out of the fan. */
    public boolean isUndeletable() {
        return false;
    }

    /**
     * The installed apps that have a launcher entry, package name to label, sorted by label.
     */
    public static Map<String, String> queryLauncherApps(Context context) {
        final PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        // Labels are compared without case, so "alpha" sorts before "Beta".
        Collections.sort(infos, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                return a.loadLabel(pm).toString().compareToIgnoreCase(b.loadLabel(pm).toString());
            }
        });
        // LinkedHashMap keeps the label order from the sort.
        Map<String, String> apps = new LinkedHashMap<String, String>();
        for (ResolveInfo info : infos) {
            // For a package with several launcher activities, the first in sorted order wins.
            // Activities labelled "Beta" and "Alpha" in one package give "Alpha".
            if (!apps.containsKey(info.activityInfo.packageName)) {
                apps.put(info.activityInfo.packageName, info.loadLabel(pm).toString());
            }
        }
        return apps;
    }
}
