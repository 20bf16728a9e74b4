package cn.garrilix.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the camera library's settings, kept in SharedPreferences once a screen has given
 * its context ({@link cn.garrilix.motu.photowonder.BaseActivity}); before that every value is its
 * default. Numbered keys are the camera's options.
 */
public class PrefsHelper {
    /** The GPU filter camera. */
    public static final int CAMERA_TYPE_FILTER = 2;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isCameraFirstLaunch() {
        return getBoolean("camera_first_launch", true);
    }

    public static void setCameraFirstLaunch(boolean first) {
        putBoolean("camera_first_launch", first);
    }

    public static int getLastScreenWidth() {
        return getInt("last_screen_width", 0);
    }

    public static void setLastScreenWidth(int width) {
        putInt("last_screen_width", width);
    }

    /** 0 = silent shutter and countdown, otherwise with sound. */
    public static int getSoundMode() {
        return getInt("sound_mode", 1);
    }

    /** JPEG quality of the saved photo. */
    public static int getSaveQuality() {
        return getInt("save_quality", 90);
    }

    /** Which camera the photo picker opens. */
    public static int getCameraType() {
        return getInt("camera_type", CAMERA_TYPE_FILTER);
    }

    public static boolean getBoolean(int key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(int key, boolean def) {
        return getBoolean("key_" + key, def);
    }

    public static int getInt(int key, int def) {
        return getInt("key_" + key, def);
    }

    public static void putBoolean(int key, boolean value) {
        putBoolean("key_" + key, value);
    }

    public static void putInt(int key, int value) {
        putInt("key_" + key, value);
    }

    private static boolean getBoolean(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    private static int getInt(String key, int def) {
        return prefs == null ? def : prefs.getInt(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    private static void putInt(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }
}
