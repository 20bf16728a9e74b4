package com.daldato.lazyswipe.utils;

import android.os.Build;
import android.provider.Settings;

import com.daldato.lazyswipe.SwipeController;

/**
 * The floating trigger and the swipe dialogs are overlay windows: they need the overlay
 * permission, which the user grants from API 23 on.
 */
public class PermissionChecker {

    public static boolean hasRequiredPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(SwipeController.getInstance().getContext());
    }
}
