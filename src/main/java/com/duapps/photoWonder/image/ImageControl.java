package com.duapps.photoWonder.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view with its bitmap and matrix. An editable control lets the user change the
 * picture, an interactive one takes touches.
 */
public class ImageControl {

	private final ImageView imageView;
	private Bitmap bitmap;
	private boolean editable = true;

	public ImageControl(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(bitmap);
	}

	/** Redraws the view after the bitmap's pixels changed in place. */
	public void refresh() {
		imageView.setImageBitmap(bitmap);
		imageView.invalidate();
	}

	public void recycle() {
		imageView.setImageBitmap(null);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public Matrix getImageMatrix() {
		return imageView.getImageMatrix();
	}

	public void setImageMatrix(Matrix matrix) {
		imageView.setImageMatrix(matrix);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setInteractive(boolean interactive) {
		imageView.setEnabled(interactive);
	}

	/** Undoes zoom and pan. */
	public void reset() {
		imageView.setImageMatrix(new Matrix());
	}

	public View getImageView() {
		return imageView;
	}
}
