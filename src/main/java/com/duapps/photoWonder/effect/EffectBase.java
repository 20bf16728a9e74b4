/*
 * Abstract base for an image effect: it holds the PhotoHost and reaches the activity, the image
 * container and its editor through it. Subclasses supply execute to apply the effect and revert to
 * undo it. asyncEnabled starts false.
 */
package com.duapps.photoWonder.effect;

import android.app.Activity;

import com.duapps.photoWonder.PhotoHost;
import com.duapps.photoWonder.image.ImageContainer;
import com.duapps.photoWonder.image.ImageEditor;

public abstract class EffectBase {
	/**
	 * 宿主
	 */
	private PhotoHost host;
	/**
	 * 用于标记是否需要异步处理, 默认为false
	 */
	protected boolean asyncEnabled = false;
	public EffectBase(PhotoHost host){
		this.host = host;
	}
	
	protected PhotoHost getHost() {
		return host;
	}

	protected ImageContainer getImageContainer() {
		return host.getImageContainer();
	}
	
	protected Activity getActivity() {
		return host.getActivity();
	}
	
	protected ImageEditor getImageControl() {
		// Resolved on every call through host and container, so it reflects whatever editor the
		// container holds at that moment.
		return getImageContainer().getImageEditor();
	}
	
	/**
	 * 应用特效 
	 */
	public abstract void execute();
	
	/**
	 * 撤销特效
	 */
	public abstract boolean revert();
	
}
