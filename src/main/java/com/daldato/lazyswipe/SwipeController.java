package com.daldato.lazyswipe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.daldato.lazyswipe.config.LazySwipeSettings;
import com.daldato.lazyswipe.ui.FloatViewManager;
import com.daldato.lazyswipe.utils.PermissionChecker;
import com.daldato.lazyswipe.utils.Preferences;

/**
 * Runs the swipe launcher: the triggers show while the app's cloud switch is on, its protected
 * time since install has passed, the user's master switch is on and the overlay permission is
 * there.
 */
public class SwipeController {
    private static SwipeController sInstance;
    private final Context mContext;

    private SwipeController(Context context) {
        mContext = context;
    }

    /**
     * Makes the controller and its settings stores; the app and the settings screen call it
     * before anything else of the swipe launcher. A new application context makes them anew.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            Preferences.init(appContext);
            LazySwipeSettings.init(appContext);
            sInstance = new SwipeController(appContext);
        }
    }

    public static SwipeController getInstance() {
        return sInstance;
    }

    /**
     * The app's on/off entry (from its cloud config): swipe may run while on, once protectedHours
     * have passed since the app was installed.
     */
    public static void setSwitch(Context context, boolean on, long protectedHours) {
        init(context);
        Preferences.getInstance().setCloudSwitch(on, protectedHours);
        FloatViewManager.from(context).refresh();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The user's master switch. Turning it on without the overlay permission opens the system
     * page that grants it.
     */
    public void setEnabled(boolean enabled) {
        Preferences.getInstance().setSwipeEnabled(enabled);
        if (enabled && !PermissionChecker.hasRequiredPermission()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public boolean isRunning() {
        Preferences prefs = Preferences.getInstance();
        return prefs.isCloudSwitchOn() && prefs.isSwipeEnabled()
                && PermissionChecker.hasRequiredPermission()
                && System.currentTimeMillis() - getInstallTime() >= prefs.getProtectedTime() * DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Puts the corner triggers where the user's trigger area now says.
     */
    public void updateTriggerArea() {
        FloatViewManager.from(mContext).refresh();
    }

    private long getInstallTime() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
