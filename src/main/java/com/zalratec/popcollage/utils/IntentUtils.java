package com.zalratec.popcollage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents to the app market.
 */
public class IntentUtils {

    static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * Opens this app's market page, in Google Play when it is installed, else in any market app.
     */
    public static Intent getRateIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        if (isGooglePlayInstalled(context)) {
            intent.setPackage(GOOGLE_PLAY);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isGooglePlayInstalled(Context context) {
        return AppUtil.isAppInstalled(context, GOOGLE_PLAY);
    }
}
