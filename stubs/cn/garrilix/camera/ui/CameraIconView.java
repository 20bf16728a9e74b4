package cn.garrilix.camera.ui;

/** Stand-in for the camera library's icon that turns with the device. */
public interface CameraIconView {

    /** Turns the icon to the device's orientation in degrees. */
    void setOrientation(int degrees, boolean animate);
}
