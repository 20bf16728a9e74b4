/*
 * Reads build fields once, in the static initializer, into constants that other code checks to
 * choose device- and version-specific behaviour. Most tests are exact string matches; isMiui and
 * isMi2 also accept a substring, and some comparisons ignore case. The initializer also reads the
 * application's resources, so the application instance must exist before this class is first used.
 */
package com.zalratec.popcollage.utils;

import android.content.res.Resources;
import android.os.Build;

import com.zalratec.popcollage.PopCollageApplication;

public class DeviceUtils
{
    private static final String MODEL;
    private static final int sdkVersion;
    private static Boolean cachedFlag;
    public static final boolean isMiui;
    public static final boolean isMi2;
    public static final boolean isUmtsJordan;
    public static final boolean isDeviceM9;
    public static final boolean isDeviceA107;
    public static final boolean isDeviceMx;
    public static final boolean isGingerbread;
    public static final boolean isGtN7000;
    public static final boolean isMeizu;
    public static final boolean hasAutoBrightnessConfig;
    public static final boolean canUseAdvancedFeatures;
    
    static {
        cachedFlag = null;
        sdkVersion = Build.VERSION.SDK_INT;
        MODEL = Build.MODEL;
        isMiui = (Build.ID.equalsIgnoreCase("MIUI") || Build.PRODUCT.contains("mione_plus"));
        isMi2 = (Build.MODEL.equalsIgnoreCase("MI 2") || Build.MODEL.contains("MI 2"));
        isUmtsJordan = Build.DEVICE.equals("umts_jordan");
        isDeviceM9 = Build.DEVICE.equals("m9");
        isDeviceMx = "mx".equals(Build.DEVICE);
        isDeviceA107 = Build.DEVICE.equals("A1_07");
        isGingerbread = Build.ID.equals("GINGERBREAD");
        isGtN7000 = Build.DEVICE.equals("GT-N7000");
        isMeizu = (Build.BRAND.toUpperCase().equals("MEIZU"));
        final int brightnessResId = Resources.getSystem().getIdentifier("config_automatic_brightness_available", "bool", "android");
        // A resource id of 0 means the platform defines no such flag, and that case is treated as
        // available; otherwise the flag is read through the application's resources.
        hasAutoBrightnessConfig = brightnessResId == 0 || PopCollageApplication.getInstance().getResources().getBoolean(brightnessResId);
        canUseAdvancedFeatures = DeviceUtils.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && !DeviceUtils.isMeizu;
    }
    
    public static boolean isSdkAtLeast11() {
        return DeviceUtils.sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    public static boolean isMeizuOrSpecialDevice() {
        return (Build.BRAND != null && Build.BRAND.toUpperCase().equals("MEIZU")) || DeviceUtils.isDeviceM9 || DeviceUtils.isDeviceMx;
    }
    
    /**
     * Uses the same SDK threshold as canUseAdvancedFeatures but also rejects the m9 and mx device
     * names.
     */
    public static boolean isSupportedDevice() {
        return !isMeizuOrSpecialDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
}
