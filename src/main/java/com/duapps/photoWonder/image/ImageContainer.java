package com.duapps.photoWonder.image;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the views of the picture being edited, the editor's image first.
 */
public class ImageContainer extends FrameLayout {

	private final ImageEditor imageEditor;
	private boolean modified;

	public ImageContainer(Context context) {
		super(context);
		imageEditor = new ImageEditor(context);
		addView(imageEditor.getImageView());
	}

	public ImageEditor getImageEditor() {
		return imageEditor;
	}

	/** Marks the picture as changed since it was last saved. */
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public ViewGroup getRootLayout() {
		return this;
	}
}
