package cn.garrilix.camera.core;

/** Stand-in for the camera library's chosen picture size. */
public class PreviewSizeInfo {
    public int width;
    public int height;

    public PreviewSizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
