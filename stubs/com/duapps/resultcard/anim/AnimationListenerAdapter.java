package com.duapps.resultcard.anim;

import android.view.animation.Animation;

/**
 * Stand-in for the DU result-card library's animation listener with empty methods, so that a
 * listener overrides only the ones it needs.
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
