/*
 * Holds an effect's title, class name and tag, read once from a styled attribute array at indices
 * 1, 2 and 3.
 */
package com.duapps.photoWonder.effect;

import android.content.res.TypedArray;

public class EffectInfo {

	/** title attr */
	public static final int EFFECT_ATTR_INDEX_TITLE = 1;

	/** class atrr */
	public static final int EFFECT_ATTR_INDEX_CLASS = 2;

	/** tag attr. */
	public static final int EFFECT_ATTR_INDEX_TAG = 3;
	
	private String title;
	
	private String mTag;
	
	private String mClassName;
	
	public EffectInfo(TypedArray typedArray) {
		// TypedArray.getString returns null for an attribute that is not set, so any of the three
		// fields can be null.
		title = typedArray.getString(EFFECT_ATTR_INDEX_TITLE);
		mClassName = typedArray.getString(EFFECT_ATTR_INDEX_CLASS);
		mTag = typedArray.getString(EFFECT_ATTR_INDEX_TAG);
	}

	public String getTitle() {
		return title;
	}
	
	public String getClassName() {
		return mClassName;
	}

	public String getTag() {
		return mTag;
	}

}
