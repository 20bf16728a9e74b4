/*
 * Static distance and angle helpers that truncate coordinates to int first; the touch variants
 * measure between pointers 0 and 1 of a TouchEvent.
 */
package com.zalratec.popcollage.imageeditor;

public class GeometryUtils {
	/**
	 * Example: (3.9, 4.9) to (0, 0) truncates to (3, 4) and returns 5.
	 */
	public static double distance(double x, double y, double a,
			double b) {
		return distanceInt((int)x, (int)y, (int)a, (int)b);
	}

	public static double distanceInt(int x, int y, int a, int b) {
		int dx = x - a;
		int dy = y - b;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public static double touchDistance(TouchEvent event) {
		double x = event.getPointX(0);
		double y = event.getPointY(0);
		double a = event.getPointX(1);
		double b = event.getPointY(1);

		return distance(x, y, a, b);
	}

	/**
	 * Degrees from the first point toward the second, in (-180, 180]; (0,0) to (0,10) gives 90.
	 */
	public static double angleDegrees(int x, int y, int a, int b) {
		return Math.atan2(b - y, a - x) * (180 / Math.PI);
	}

	public static double angle(double x, double y, double a,
			double b) {
		return angleDegrees((int)x, (int)y, (int)a, (int)b);
	}

	public static double touchAngle(TouchEvent event) {
		double x = event.getPointX(0);
		double y = event.getPointY(0);
		double a = event.getPointX(1);
		double b = event.getPointY(1);

		return angle(x, y, a, b);
	}
}
