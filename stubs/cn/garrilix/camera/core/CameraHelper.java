package cn.garrilix.camera.core;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.Surface;

import jp.co.cyberagent.android.gpuimage.c;
import jp.co.cyberagent.android.gpuimage.e;

/** Stand-in for the camera library's helpers over {@link Camera}. */
public class CameraHelper {
    /** A turn must pass the quarter's middle by this much before the orientation changes. */
    private static final int ORIENTATION_HYSTERESIS = 5;

    public static boolean isFocusAreaSupported(Camera.Parameters params) {
        return params.getMaxNumFocusAreas() > 0 && params.getSupportedFocusModes() != null
                && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters params) {
        return params.getMaxNumMeteringAreas() > 0;
    }

    /** The id of the first camera facing that way, or -1. */
    public static int getCameraId(boolean front) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                return id;
            }
        }
        return -1;
    }

    public static boolean hasCamera(boolean front) {
        return getCameraId(front) != -1;
    }

    /** Opens the camera; throws when there is no such camera or it cannot be opened. */
    public static e.b openCamera(Context context, int cameraId) {
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            throw new RuntimeException("no camera " + cameraId);
        }
        return c.aes().open(cameraId);
    }

    /** Rounds the sensor's degrees to a quarter turn, keeping the last one near the boundary. */
    public static int roundOrientation(int orientation, int history) {
        orientation = (orientation % 360 + 360) % 360;
        boolean change = history == OrientationEventListener.ORIENTATION_UNKNOWN;
        if (!change) {
            int dist = Math.abs(orientation - history);
            dist = Math.min(dist, 360 - dist);
            change = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        return change ? ((orientation + 45) / 90 * 90) % 360 : history;
    }

    /** The screen's rotation in degrees. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** How far the preview must turn to be upright on a screen rotated by the given degrees. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public static int getCameraDisplayOrientation(CameraHolder holder, Activity activity, boolean front) {
        int id = Math.max(0, getCameraId(front));
        CameraHolder.CameraInfo info = new CameraHolder.CameraInfo();
        holder.getCameraInfo(id, info);
        int degrees = getDisplayRotation(activity);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The JPEG's rotation for a device turned by orientationIndex quarter turns, from the preview's
     * display orientation.
     */
    public static int getJpegRotation(Context context, boolean front, int orientationIndex, int displayOrientation) {
        int device = orientationIndex * 90;
        if (front) {
            int sensor = (360 - displayOrientation) % 360;
            return (sensor - device + 360) % 360;
        }
        return (displayOrientation + device) % 360;
    }
}
