/*
 * Shows a dialog whose only content is a progress spinner; callers keep the returned dialog and
 * dismiss it themselves.
 */
package com.duapps.photoWonder;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while an effect runs.
 */
public class LoadingDialog extends Dialog {

	private LoadingDialog(Activity activity) {
		super(activity);
		setContentView(new ProgressBar(activity));
		// The back key and outside taps cannot close it, so only a dismiss call does.
		setCancelable(false);
	}

	public static LoadingDialog show(Activity activity) {
		LoadingDialog dialog = new LoadingDialog(activity);
		dialog.show();
		return dialog;
	}
}
