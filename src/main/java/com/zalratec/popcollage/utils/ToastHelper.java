/*
 * Shows toasts from anywhere once init stores the application context, reusing one Toast for plain
 * messages and another, centered, for showCenterToast, so a new message replaces the showing text
 * instead of queuing. Each show method does nothing until init gets a non-null context.
 */
package com.zalratec.popcollage.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {

	private static Context mAppContext;
	private static Toast shortToast;
	private static Toast centerToast;

	public static void init(Context ctx) {
		if (null == ctx) {
			return;
		}
		// The application context outlives any activity, so the static field holds no activity.
		mAppContext = ctx.getApplicationContext();
	}

	public static void showToast(String info) {
		if (null == mAppContext) {
			return;
		}
		showToastInternal(mAppContext, info, Toast.LENGTH_SHORT);
	}

	public static void showToastRes(int resid) {
		if (null == mAppContext) {
			return;
		}
		showToastInternal(mAppContext,
				mAppContext.getString(resid), Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String info) {
		showToastInternal(mAppContext, info, Toast.LENGTH_LONG);
	}

	public static void showLongToastRes(int resid) {
		if (null == mAppContext) {
			return;
		}
		showToastInternal(mAppContext,
				mAppContext.getString(resid), Toast.LENGTH_LONG);
	}

	private static void showToastInternal(Context ctx, String info,
			int duration) {
		if (null == mAppContext) {
			return;
		}
		// The first call's context and duration create the toast; later calls only change its
		// duration and text.
		if (null == shortToast) {
			shortToast = Toast.makeText(ctx, info, duration);
		}
		shortToast.setDuration(duration);
		shortToast.setText(info);
		shortToast.show();
	}

	public static void cancelToast() {
		// Only the plain toast is cancelled; the centered one stays.
		if (shortToast != null)
			shortToast.cancel();
	}

	public static void showCenterToast(int resId) {
		if (null == mAppContext) {
			return;
		}
		if (null == centerToast) {
			centerToast = Toast.makeText(mAppContext.getApplicationContext(),
					mAppContext.getString(resId), Toast.LENGTH_SHORT);
		}
		// Gravity, duration and text are reapplied on every call to the reused toast.
		centerToast.setGravity(Gravity.CENTER, 0, 0);
		centerToast.setDuration(Toast.LENGTH_SHORT);
		centerToast.setText(mAppContext.getString(resId));
		centerToast.show();
	}
}
