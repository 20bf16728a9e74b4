/*
 * Abstract base for image filters; each subclass turns a source Bitmap into a result in render.
 */
package com.zalratec.popcollage.poster;

import android.content.Context;
import android.graphics.Bitmap;

abstract public class PosterFilter {

	protected int strength = 100;
	protected String tag = "";

	public PosterFilter() {
		
	}
	
	abstract public Bitmap render(Context context, Bitmap image);
	
	
}
