package com.zalratec.popcollage.imageeditor;

import android.graphics.Matrix;
import android.graphics.Point;

/**
 * A point of the editors: a touch position, a slot corner or a gesture centre.
 */
public class EditorState {
    public float x;
    public float y;

    public EditorState() {
    }

    public EditorState(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(EditorState other) {
        x = other.x;
        y = other.y;
    }

    public static float distance(EditorState a, EditorState b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns a new point: p mapped by the matrix and rounded to whole pixels.
     */
    public static Point mapPoint(Point p, Matrix matrix) {
        float[] pts = new float[]{p.x, p.y};
        matrix.mapPoints(pts);
        return new Point(Math.round(pts[0]), Math.round(pts[1]));
    }
}
