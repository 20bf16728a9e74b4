package com.zalratec.popcollage.decoration.element;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalratec.popcollage.imageeditor.EditorState;

/**
 * An item placed over the photo: its bitmap drawn by a full-size ImageView through a matrix that
 * maps the bitmap into the screen layout.
 */
public class Decoration {
    public ImageView imageView;
    protected Bitmap bitmap;
    protected final Matrix matrix = new Matrix();

    public Decoration(ImageView iv, Bitmap bmp) {
        imageView = iv;
        bitmap = bmp;
        iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        iv.setImageBitmap(bmp);
    }

    /**
     * Moves the item with the photo: m is applied after its own matrix.
     */
    public void applyMatrix(Matrix m) {
        matrix.postConcat(m);
        refresh();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void refresh() {
        imageView.setImageBitmap(bitmap);
        imageView.setImageMatrix(matrix);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isTouchable() {
        return imageView.getVisibility() == View.VISIBLE;
    }

    /**
     * Corners of the bitmap on the screen layout, clockwise from the top left:
     * x0, y0, x1, y1, x2, y2, x3, y3.
     */
    public float[] getCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    /**
     * The bitmap's centre on the screen layout.
     */
    public float[] getCenter() {
        float[] pts = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    /**
     * Whether the point falls on the bitmap, widened by slop screen pixels on each side.
     */
    public boolean containsPoint(EditorState point, int slop) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pts = {point.x, point.y};
        inverse.mapPoints(pts);
        float r = inverse.mapRadius(slop);
        return pts[0] >= -r && pts[0] <= bitmap.getWidth() + r
                && pts[1] >= -r && pts[1] <= bitmap.getHeight() + r;
    }
}
