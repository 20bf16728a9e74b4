package com.daldato.lazyswipe.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Where the swipe menu shows, the silent apps and the apps of the fan menu, kept in
 * SharedPreferences. init must run first (SwipeController.init does it).
 */
public class LazySwipeSettings {
    private static LazySwipeSettings sInstance;
    private final SharedPreferences mPrefs;

    private LazySwipeSettings(Context context) {
        mPrefs = context.getSharedPreferences("lazyswipe_settings", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        sInstance = new LazySwipeSettings(context.getApplicationContext());
    }

    public static LazySwipeSettings getInstance() {
        return sInstance;
    }

    /** 0 home screen only, 1 home and apps except full screen, 2 home and all apps. */
    public int getOccasion() {
        return mPrefs.getInt("occasion", 0);
    }

    public void setOccasion(int occasion) {
        mPrefs.edit().putInt("occasion", occasion).apply();
    }

    /** Packages in which swipe stays silent. */
    public List<String> getSilentApps() {
        return getList("silent_apps");
    }

    public void setSilentApps(Collection<String> packages) {
        putList("silent_apps", packages);
    }

    /** Packages shown in the fan menu, in order. */
    public List<String> getFanApps() {
        return getList("fan_apps");
    }

    public void setFanApps(Collection<String> packages) {
        putList("fan_apps", packages);
    }

    private List<String> getList(String key) {
        String value = mPrefs.getString(key, "");
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(value)) {
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }

    private void putList(String key, Collection<String> packages) {
        mPrefs.edit().putString(key, TextUtils.join(",", packages)).apply();
    }
}
