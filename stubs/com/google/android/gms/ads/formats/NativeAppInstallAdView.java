package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the AdMob app-install ad container.
 */
public class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
