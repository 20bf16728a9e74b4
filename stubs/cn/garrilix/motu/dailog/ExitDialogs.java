/*
 * Builds a two-button alert whose OK and Cancel buttons call the listener set by newInstance; a
 * null listener leaves its button only closing the dialog.
 */
package cn.garrilix.motu.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.garrilix.motu.dailog.listener.ExitCancelListener;
import cn.garrilix.motu.dailog.listener.ExitConfirmListener;

/** Stand-in for the camera app's "camera unavailable" dialog; both buttons call their listener. */
public class ExitDialogs extends DialogFragment {
    private ExitConfirmListener confirmListener;
    private ExitCancelListener cancelListener;

    public static ExitDialogs newInstance(ExitConfirmListener confirm, ExitCancelListener cancel) {
        ExitDialogs dialog = new ExitDialogs();
        dialog.confirmListener = confirm;
        dialog.cancelListener = cancel;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("The camera cannot be opened.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onClicked();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                })
                .create();
    }
}
