/*
 * Wraps a Filter as a FilterEffect whose output goes to the menu's preview control instead of the
 * main image. execute locks the main image control and copies its bitmap and matrix into the
 * preview. It then points imageControl at the preview and queues the async task, which filters the
 * preview bitmap in place. processBitmap registers the label when the filter asks for it, so
 * results are cached on disk under the filter's class name plus its tag. revert hides the preview
 * and then restores the main view.
 */
package com.duapps.photoWonder.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.duapps.filterlib.filters.Filter;
import com.duapps.photoWonder.EffectMenuLayout;
import com.duapps.photoWonder.PhotoHost;
import com.duapps.photoWonder.image.ImageControl;

/**
 * 并非一个内置特效, 用于对已有滤镜特效进行封装预览
 * 内部实现是复用imageControl进行预览和处理
 *
 */
public class FilterPreviewEffect extends FilterEffect {
	/** 要应用的滤镜 */
	private Filter filter;
    private EffectMenuLayout menuLayout;
    protected ImageControl previewControl;
	public Filter getFilter() {
		return filter;
	}

	public FilterPreviewEffect(PhotoHost host, Filter filter) {
		super(host);
		this.filter = filter;
	}

	@Override
	protected boolean processBitmap(Context context, Bitmap bitmap) {
		if(this.filter.needsLabel()) {
			// Registration must happen before the save thread calls saveIfRegistered, or the
			// result is not written to disk.
			registerLabel();
		}
		this.filter.apply(context, bitmap);
		return true;
	}
	
	@Override
	protected String getLabel() {
		String clsName = this.filter.toString();
		String label = clsName.substring(clsName.lastIndexOf('.') + 1,
				clsName.lastIndexOf('@'));
		// For example, a LomoFilter with tag "2" gives "LomoFilter2", so one filter class with
		// different tags is cached separately.
		return label + this.filter.getTag();
	}
	
	@Override
	public void execute() {
		getImageControl().reset();
		getImageControl().setEditable(false);
		getImageControl().setInteractive(false);
		menuLayout = getHost().getMenuLayout();
		previewControl = menuLayout.getPreviewView();
		if(previewControl.getBitmap() != null
				&& previewControl.getBitmap() != getImageControl().getBitmap()) {
			// The old preview bitmap is recycled only when it is not the main image's bitmap, so
			// the displayed image is never recycled here.
			previewControl.recycle();
		}
		try {
			previewControl.setBitmap(getImageControl().getBitmap().copy(getImageControl().getBitmap().getConfig(), true));
			previewControl.setImageMatrix(getImageControl().getImageMatrix());
			previewControl.setEditable(false);
			previewControl.setInteractive(false);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// If the copy runs out of memory, the method returns before the task is queued and
			// imageControl is left unchanged.
			return;
		}
		previewControl.getImageView().setVisibility(View.VISIBLE);
		imageControl = previewControl;
		super.execute();
	}

	@Override
	public boolean revert() {
		if(previewControl != null && previewControl.getImageView() != null) {
			previewControl.getImageView().setVisibility(View.GONE);
		}
		return super.revert();
	}
	
}
