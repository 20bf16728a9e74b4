/*
 * Collects the device's brand, model, SDK level, screen width and height in pixels, density dpi
 * and default locale into one JSON object, then passes it to StatsReporter under the event name
 * "device_info".
 */
package com.zalratec.popcollage.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Reports the device's model, system and screen.
 */
public class DeviceHelper {

    public static void reportDeviceInfo(Context context) {
        // The metrics come from this context's resources, so width and height follow the
        // orientation the context currently has.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            JSONObject json = new JSONObject();
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("w", metrics.widthPixels);
            json.put("h", metrics.heightPixels);
            json.put("dpi", metrics.densityDpi);
            // Locale.toString gives the language and country joined by an underscore, such as
            // "en_US".
            json.put("lang", Locale.getDefault().toString());
            StatsReporter.reportJson("device_info", json);
        } catch (JSONException e) {
            // should not happen
        }
    }
}
