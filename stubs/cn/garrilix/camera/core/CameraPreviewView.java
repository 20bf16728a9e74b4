package cn.garrilix.camera.core;

import android.graphics.Rect;

/**
 * Stand-in for the camera library's preview layout model: where the preview lies between the top
 * and bottom bars, and the area where a tap takes the picture.
 */
public class CameraPreviewView {
    private final boolean portrait;
    private final Rect touchArea = new Rect();
    private int cameraPreviewWidth;
    private int cameraPreviewHeight;
    private int paddingTop;
    private int paddingBottom;
    private int viewWidth;
    private int viewHeight;
    private Rect preview = new Rect();

    public CameraPreviewView(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /** The camera's preview size (landscape). */
    public void setPreviewSize(int width, int height) {
        cameraPreviewWidth = width;
        cameraPreviewHeight = height;
    }

    /** The preview's long side over its short side, 4:3 before the camera's size is known. */
    public double getPreviewRatio() {
        if (cameraPreviewWidth == 0 || cameraPreviewHeight == 0) {
            return 4 / 3.0;
        }
        return Math.max(cameraPreviewWidth, cameraPreviewHeight) / (double) Math.min(cameraPreviewWidth, cameraPreviewHeight);
    }

    public void setBarHeights(int top, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Takes the preview's rectangle on screen. */
    public void applyLayout(Rect preview) {
        this.preview = new Rect(preview);
    }

    public int getPreviewWidth() {
        return preview.width();
    }

    public int getPreviewHeight() {
        return preview.height();
    }

    public int getPreviewTop() {
        return preview.top;
    }

    /** Whether the preview reaches under the bottom bar. */
    public boolean isFullScreen() {
        return preview.bottom > viewHeight - paddingBottom;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /** Sets the area, in the frame's coordinates, where a tap takes the picture. */
    public void setTouchArea(int left, int top, int right, int bottom) {
        touchArea.set(left, top, right, bottom);
    }

    /** Whether a point of the preview lies in the touch area. */
    public boolean isInTouchArea(float x, float y) {
        return touchArea.contains((int) x, (int) y + preview.top);
    }
}
