/*
 * Shows a non-cancelable spinner; dismiss closes it if still showing.
 */
package cn.garrilix.motu.dailog;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the camera app's spinner dialog. */
public class ProgressDialogHelper {
    private final ProgressDialog dialog;

    private ProgressDialogHelper(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public static ProgressDialogHelper show(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        return new ProgressDialogHelper(dialog);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
