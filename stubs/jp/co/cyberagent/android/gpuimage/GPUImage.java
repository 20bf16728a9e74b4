package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the GPUImage fork's camera renderer. OpenGL does not run here: the camera preview
 * is started without drawing it through a filter, and pictures are filtered on the CPU by the
 * filter library's GPUImage.
 */
public class GPUImage extends com.duapps.filterlib.filters.gpuimage.GPUImage {

    public GPUImage(Context context) {
        super(context);
    }

    /** Sets the view the preview would be drawn in; nothing is drawn in it here. */
    public void a(GLSurfaceView view) {
    }

    /** Starts the camera's preview for the view, with the camera's orientation and mirroring. */
    public void a(e.b camera, int displayOrientation, boolean flipHorizontal, boolean flipVertical,
            boolean front, int sensorOrientation) {
        camera.startPreview();
    }

    public void onResume() {
    }

    /** Pauses drawing the preview. */
    public void aex() {
    }

    /** Releases the view. */
    public void aey() {
    }
}
