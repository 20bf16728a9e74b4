package cn.garrilix.gpucamera;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing, for subclasses that need one callback.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
