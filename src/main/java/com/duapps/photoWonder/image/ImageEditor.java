package com.duapps.photoWonder.image;

import android.content.Context;

/**
 * The control of the picture being edited.
 */
public class ImageEditor extends ImageControl {

	public ImageEditor(Context context) {
		super(context);
	}
}
