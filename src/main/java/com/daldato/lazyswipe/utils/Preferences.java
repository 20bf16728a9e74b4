package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's swipe settings and the app's cloud switch, kept in SharedPreferences. init must run
 * first (SwipeController.init does it).
 */
public class Preferences {
    private static Preferences sInstance;
    private final SharedPreferences mPrefs;

    private Preferences(Context context) {
        mPrefs = context.getSharedPreferences("lazyswipe_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        sInstance = new Preferences(context.getApplicationContext());
    }

    public static Preferences getInstance() {
        return sInstance;
    }

    /** The user's master switch; on until the user turns it off. */
    public boolean isSwipeEnabled() {
        return mPrefs.getBoolean("swipe_enabled", true);
    }

    public void setSwipeEnabled(boolean enabled) {
        mPrefs.edit().putBoolean("swipe_enabled", enabled).apply();
    }

    public boolean isSearchBarEnabled() {
        return mPrefs.getBoolean("search_bar_enabled", false);
    }

    public void setSearchBarEnabled(boolean enabled) {
        mPrefs.edit().putBoolean("search_bar_enabled", enabled).apply();
    }

    /** 0 swipe from corner only, 1 floating helper only, 2 both. */
    public int getTriggerMode() {
        return mPrefs.getInt("trigger_mode", 2);
    }

    public void setTriggerMode(int mode) {
        mPrefs.edit().putInt("trigger_mode", mode).apply();
    }

    /** Bits recording that the trigger mode menu was opened (see TriggerModeItem). */
    public int getTriggerFlags() {
        return mPrefs.getInt("trigger_flags", 0);
    }

    public void setTriggerFlags(int flags) {
        mPrefs.edit().putInt("trigger_flags", flags).apply();
    }

    public boolean isBottomLeftTrigger() {
        return mPrefs.getBoolean("bottom_left_trigger", true);
    }

    public void setBottomLeftTrigger(boolean enabled) {
        mPrefs.edit().putBoolean("bottom_left_trigger", enabled).apply();
    }

    public boolean isBottomRightTrigger() {
        return mPrefs.getBoolean("bottom_right_trigger", false);
    }

    public void setBottomRightTrigger(boolean enabled) {
        mPrefs.edit().putBoolean("bottom_right_trigger", enabled).apply();
    }

    /** The app's cloud switch; off until the app turns it on. */
    public boolean isCloudSwitchOn() {
        return mPrefs.getBoolean("cloud_switch", false);
    }

    /** Hours after install during which the cloud switch has no effect yet. */
    public long getProtectedTime() {
        return mPrefs.getLong("protected_time", 0);
    }

    public void setCloudSwitch(boolean on, long protectedHours) {
        mPrefs.edit().putBoolean("cloud_switch", on).putLong("protected_time", protectedHours).apply();
    }
}
