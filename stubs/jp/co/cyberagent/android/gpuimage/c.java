package jp.co.cyberagent.android.gpuimage;

import android.hardware.Camera;

/** Stand-in for the GPUImage fork's camera holder: opens and releases the one hardware camera. */
public class c {
    private static c instance;
    private e.b camera;

    public static synchronized c aes() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** Opens the camera with this id, releasing one still open; a failure throws. */
    public synchronized e.b open(int cameraId) {
        release();
        camera = new e.b(Camera.open(cameraId));
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.getCamera().release();
            camera = null;
        }
    }
}
