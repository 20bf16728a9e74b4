/*
 * Wraps one opened Camera and passes each call straight to it. The only state it adds is a
 * picture-in-progress flag, which is set when a capture starts and cleared when the JPEG arrives.
 */
package jp.co.cyberagent.android.gpuimage;

import android.hardware.Camera;

/** Stand-in for the GPUImage fork's camera manager. */
public class e {

    /** A proxy of an opened {@link Camera}. */
    public static class b {
        private final Camera camera;
        private boolean takingPicture;

        public b(Camera camera) {
            this.camera = camera;
        }

        public Camera getCamera() {
            return camera;
        }

        /** Null when the camera cannot give its parameters. */
        public Camera.Parameters getParameters() {
            try {
                return camera.getParameters();
            } catch (RuntimeException e) {
                return null;
            }
        }

        public void setParameters(Camera.Parameters params) {
            camera.setParameters(params);
        }

        /** Sets the parameters, as setParameters. */
        public void c(Camera.Parameters params) {
            setParameters(params);
        }

        /** Takes a picture; the JPEG callback is told when it is done. */
        public void a(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview,
                final Camera.PictureCallback jpeg, int unusedA, int unusedB) {
            takingPicture = true;
            // The caller's JPEG callback is wrapped so that the flag is cleared before that
            // callback runs.
            Camera.PictureCallback done = new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    takingPicture = false;
                    jpeg.onPictureTaken(data, cam);
                }
            };
            if (postview == null) {
                camera.takePicture(shutter, raw, done);
            } else {
                camera.takePicture(shutter, raw, postview, done);
            }
        }

        /** Whether a picture is being taken. */
        public boolean aew() {
            return takingPicture;
        }

        public void autoFocus(Camera.AutoFocusCallback callback) {
            camera.autoFocus(callback);
        }

        public void cancelAutoFocus() {
            camera.cancelAutoFocus();
        }

        public void setDisplayOrientation(int degrees) {
            camera.setDisplayOrientation(degrees);
        }

        public void setPreviewCallback(Camera.PreviewCallback callback) {
            camera.setPreviewCallback(callback);
        }

        public void startPreview() {
            camera.startPreview();
        }

        public void stopPreview() {
            camera.stopPreview();
        }
    }
}
