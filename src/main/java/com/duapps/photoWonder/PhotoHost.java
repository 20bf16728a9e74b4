package com.duapps.photoWonder;

import android.app.Activity;
import android.view.View;

import com.duapps.photoWonder.image.ImageContainer;

/**
 * The photo-editing screen that hands itself to the effects: they reach the image, the activity
 * and the effect menu through it.
 */
public interface PhotoHost {

	ImageContainer getImageContainer();

	Activity getActivity();

	/** Whether the next effect plays the stars animation instead of the loading dialog. */
	boolean isStarsEnabled();

	void setStarsEnabled(boolean enabled);

	View getRootView();

	EffectMenuLayout getMenuLayout();
}
