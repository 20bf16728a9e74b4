/*
 * Shows a one-message alert whose OK button only closes it.
 */
package cn.garrilix.motu.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/** Stand-in for the camera app's "filter camera not supported" notice. */
public class FilterDialog extends DialogFragment {

    public static FilterDialog newInstance() {
        return new FilterDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("This device cannot run the filter camera.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
