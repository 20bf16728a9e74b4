package cn.garrilix.motu.filter;

import android.hardware.Camera;
import android.os.Build;

/** Stand-in for the camera app's device check: the filter camera needs Android 4.0 and a camera. */
public class FilterSupport {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Camera.getNumberOfCameras() > 0;
    }
}
