package com.usage.core;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Stand-in for the app-usage SDK: how long ago the app was installed.
 */
public class AppUsage {
    private static AppUsage instance;

    public static synchronized AppUsage getInstance() {
        if (instance == null) {
            instance = new AppUsage();
        }
        return instance;
    }

    /** Milliseconds since the app was first installed. */
    public long getUsageTime() {
        Application app = ActivityThread.currentApplication();
        long installed = System.currentTimeMillis();
        try {
            installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // counts as installed now
        }
        return System.currentTimeMillis() - installed;
    }
}
