package cn.garrilix.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/** Stand-in for the camera library's image button that turns with the device and can blink. */
public class RotateImageView extends ImageView implements CameraIconView {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int degrees, boolean animate) {
        float target = degrees < 0 ? 0 : -degrees;
        if (animate) {
            animate().rotation(target).setDuration(200).start();
        } else {
            setRotation(target);
        }
    }

    /** Fades out and back in once. */
    public void blink() {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(300);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(1);
        startAnimation(blink);
    }
}
