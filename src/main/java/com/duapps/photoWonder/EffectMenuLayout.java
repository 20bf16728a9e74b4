package com.duapps.photoWonder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.duapps.filterlib.view.StarsAnimView;
import com.duapps.photoWonder.image.ImageControl;

/**
 * Effect menu area: a preview image that shows an effect before it is applied, with the stars
 * animation over it.
 */
public class EffectMenuLayout extends FrameLayout {

	private final ImageControl previewView;
	private final StarsAnimView starsView;

	public EffectMenuLayout(Context context) {
		super(context);
		previewView = new ImageControl(context);
		previewView.getImageView().setVisibility(View.GONE);
		addView(previewView.getImageView());
		starsView = new StarsAnimView(context);
		addView(starsView);
	}

	public ImageControl getPreviewView() {
		return previewView;
	}

	public void playStarsAnimation(StarsAnimView.AnimationListener listener) {
		starsView.play(listener);
	}
}
