package cn.garrilix.gpucamera;

/**
 * An animation listener that does nothing, for subclasses that need one callback: the result
 * card library's adapter under the camera's name.
 */
public abstract class AnimationListenerAdapter extends com.duapps.resultcard.anim.AnimationListenerAdapter {
}
