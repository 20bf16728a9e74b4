package com.duapps.ad.base;

import android.content.Context;

/**
 * Stand-in for the DU ad SDK's advertising-id reader. There are no Google Play services here, so
 * the device has no advertising id.
 */
public class GoogleAdvertisingIdHelper {

    /** The advertising id, or null when the device has none. */
    public static String getAdId(Context context) {
        return null;
    }
}
