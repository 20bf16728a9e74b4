/*
 * Keeps at most one ExitCheckDialog in a static field and shows it on request. The two persisted
 * flags it depends on are stored through DataCallbackManager. shouldShowExitDialog is true only
 * while the lock screen has not been marked as opened from exit and the prompt flag is still set.
 * ExitCheckDialog itself clears or marks these flags from its buttons.
 */
package com.zalratec.popcollage.exitdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.utils.StatsReporter;

public class ExitDialogManager {

    /**
     * Reset to null on dismiss and after a failed show, so the next show builds a fresh dialog for
     * the activity passed then.
     */
    private static ExitCheckDialog dialog;

    public static boolean shouldShowExitDialog() {
        if (isLockScreenOpenedFromExit()) {
            return false;
        }
        if (!isExitPromptChecked()) {
            return false;
        }
        return true;
    }

    public static void show(Activity activity) {
        // A dialog still held from an earlier call is reused, and it keeps the activity it was
        // first built with.
        if (dialog == null) {
            dialog = new ExitCheckDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialog = null;
                }
            });
        }
        // Showing fails with BadTokenException once the activity's window is gone; the show event
        // is then not reported and the dialog is dropped, so the next show builds a new one.
        try {
            dialog.show();
            StatsReporter.reportEvent("edsk", "edsv");
        } catch (WindowManager.BadTokenException ignore) {
            dialog = null;
        }
    }

    public static void dismiss() {
        // Does nothing when no dialog is held or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void setExitPromptChecked(boolean val) {
        DataCallbackManager.setLockscreenExitItem(val);
    }

    public static boolean isExitPromptChecked() {
        return DataCallbackManager.isLockscreenExitItem();
    }

    public static void markLockScreenOpenedFromExit() {
        DataCallbackManager.setOpenedLockscreenFromExit(true);
    }

    public static boolean isLockScreenOpenedFromExit() {
        return DataCallbackManager.isOpenedLockscreenFromExit();
    }

}
