package jp.co.cyberagent.android.gpuimage;

import android.os.Build;

/** Stand-in for the GPUImage fork's API-level flags. */
public class a_2 {

    /** Whether the platform has camera focus and metering areas (Android 4.0 and later). */
    public static boolean cfK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
