/*
 * Exposes each pointer of the wrapped MotionEvent and folds secondary-pointer down and up into
 * plain ACTION_DOWN and ACTION_UP.
 */
package com.zalratec.popcollage.imageeditor;

import android.view.MotionEvent;

public class MultiTouchEvent extends TouchEvent {

	public MultiTouchEvent() {
	}

	@Override
	public double getPointX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public double getPointY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	@Override
	public int getPointerCount() {
		return event.getPointerCount();
	}

	@Override
	public int getAction() {
		// Compares the unmasked action, so a third pointer's down or up passes through unchanged.
		if (event.getAction() == MotionEvent.ACTION_POINTER_UP
				|| event.getAction() == (MotionEvent.ACTION_POINTER_2_UP)) {
			return MotionEvent.ACTION_UP;
		}
		if (event.getAction() == (MotionEvent.ACTION_POINTER_DOWN)
				|| event.getAction() == (MotionEvent.ACTION_POINTER_2_DOWN)) {
			return MotionEvent.ACTION_DOWN;
		}
		return event.getAction();
	}
}
