package com.dl.shell.scenerydispatcher.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Checks of the permission to draw scene windows over other apps.
 */
public class PermissionUtils {
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden before Android 6.0. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * From Android 4.4 to 5.1 the granted permission alone does not decide: some systems let the
     * user switch floating windows off through app ops.
     */
    public static boolean needsFloatWindowPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean hasFloatWindowPermission(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            return ((Integer) mode) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // A system without the hidden check leaves the permission as granted.
            return true;
        }
    }
}
