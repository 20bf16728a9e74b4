package cn.garrilix.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the camera library's text that turns with the device. */
public class RotateTextView extends TextView implements CameraIconView {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int degrees, boolean animate) {
        setRotation(degrees < 0 ? 0 : -degrees);
    }
}
