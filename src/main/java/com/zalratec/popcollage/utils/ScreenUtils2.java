/*
 * Caches screen metrics in static fields. init fills density, size and aspect ratio from the
 * display, and measureVisibleFrame fills the status-bar height and the visible window size from an
 * activity. dpToPx uses density 1.0 until init has run.
 */
package com.zalratec.popcollage.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class ScreenUtils2 {
	public static float density = 1.0F;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
    public static double aspectRatio = 0;
    public static int statusBarHeight = 0;
    public static int visibleHeight = 0;
    public static int visibleWidth = 0;

	public static void init(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		density = displayMetrics.density;
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Height over width as a double; for example, 1920 / 1080 ≈ 1.78.
		aspectRatio = 1.0D * displayMetrics.heightPixels / displayMetrics.widthPixels;
	}

	public static int dpToPx(float dp) {
		// Rounds to the nearest pixel, so 16 dp at density 2.75 gives 44.
		return Math.round(dp * density);
	}

    public static void measureVisibleFrame(Activity activity) {
        boolean status = false;
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        visibleWidth = rect.width();
        visibleHeight = rect.height();

        // A frame top of 0 gives no status-bar height, so the platform's internal
        // status_bar_height dimension is read by reflection; the static field holds its resource
        // id.
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimen = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resId = Integer.parseInt(field.get(dimen).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
                status = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // When both the frame top and the reflection yield 0, 38 pixels is used.
        if (statusBarHeight == 0) {
            status = true;
            statusBarHeight = 38;
        }

        // The bar height is subtracted only when it came from reflection or the fallback; for
        // example, a 1920-pixel frame with a 63-pixel bar leaves 1857.
        if (status) {
            visibleHeight = rect.height() - statusBarHeight;
        }
    }
}
