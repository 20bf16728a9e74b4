package cn.garrilix.camera.core;

import android.content.Context;
import android.hardware.Camera;

/** Stand-in for the camera library's camera list: the facing and sensor orientation of a camera. */
public class CameraHolder {

    /** Facing (1 = front) and sensor orientation in degrees. */
    public static class CameraInfo {
        public int facing;
        public int orientation;
    }

    public CameraHolder(Context context) {
    }

    public void getCameraInfo(int cameraId, CameraInfo out) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        out.facing = info.facing;
        out.orientation = info.orientation;
    }
}
