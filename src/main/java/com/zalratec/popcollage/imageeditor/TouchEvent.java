package com.zalratec.popcollage.imageeditor;

import android.view.MotionEvent;

/**
 * Single-pointer wrapper around a MotionEvent. setEvent must be called before any getter.
 */
public class TouchEvent {

	protected MotionEvent event;

	public TouchEvent() {
	}

	public void setEvent(MotionEvent event) {
		this.event = event;
	}

	// returns x relative to the view
	public float getX() {
		return event.getX();
	}
	// returns y relative to the view
	public float getY() {
		return event.getY();
	}

	// returns absolute x
	public float getRawX() {
		return event.getRawX();
	}
	// returns absolute y
	public float getRawY() {
		return event.getRawY();
	}

	/**
	 * pointerIndex is ignored, so every index reads the primary pointer and a two-point distance
	 * comes out 0.
	 */
	public double getPointX(int pointerIndex) {
		return event.getX();
	}

	public double getPointY(int pointerIndex) {
		return event.getY();
	}

	public int getAction() {
		return event.getAction();
	}
	
	public int getPointerCount() {
		return 1;
	}
}
