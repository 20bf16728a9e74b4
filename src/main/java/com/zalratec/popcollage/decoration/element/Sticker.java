package com.zalratec.popcollage.decoration.element;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalratec.popcollage.decoration.DecorationTouchController;
import com.zalratec.popcollage.imageeditor.EditorState;

/**
 * A sticker over the photo: starts a quarter of the photo view wide at its centre, then moves,
 * scales and turns with the gestures the controller hands on.
 */
public class Sticker extends Decoration {
    private float baseScale = 1f;
    private float baseX;
    private float baseY;

    public Sticker(ImageView iv, Bitmap bmp, DecorationTouchController controller) {
        super(iv, bmp);
        ImageView photoView = controller.getImageController().getImageView();
        int viewW = photoView.getWidth();
        int viewH = photoView.getHeight();
        if (viewW > 0 && bmp.getWidth() > 0) {
            baseScale = viewW / 4f / bmp.getWidth();
        }
        baseX = (viewW - bmp.getWidth() * baseScale) / 2;
        baseY = (viewH - bmp.getHeight() * baseScale) / 2;
        setOffset(0, 0);
    }

    /**
     * Places the sticker at the centre of the photo view, moved by (x, y).
     */
    public void setOffset(int x, int y) {
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate(baseX + x, baseY + y);
    }

    public void updateMatrix() {
        imageView.setImageMatrix(matrix);
    }

    /**
     * A drag: moves by (dx, dy) and scales by ds around the sticker's centre.
     */
    public void transform(float dx, float dy, float ds, boolean rotate,
                          EditorState oldPoint, EditorState newPoint) {
        matrix.postTranslate(dx, dy);
        if (ds != 1.0f) {
            float[] c = getCenter();
            matrix.postScale(ds, ds, c[0], c[1]);
        }
        updateMatrix();
    }

    /**
     * A turn: with two fingers (multi) the sticker scales by ds, turns by da degrees and follows
     * the fingers' centre by (dx, dy); with the rotate handle it scales and turns around its
     * centre so that the handle follows the finger from oldPoint to newPoint.
     */
    public void transform(float dx, float dy, float ds, boolean rotate,
                          EditorState oldPoint, EditorState newPoint, boolean multi, double da) {
        float[] c = getCenter();
        if (multi) {
            matrix.postScale(ds, ds, c[0], c[1]);
            matrix.postRotate((float) normalize(da), c[0], c[1]);
            matrix.postTranslate(dx, dy);
        } else {
            double oldDist = Math.hypot(oldPoint.x - c[0], oldPoint.y - c[1]);
            double newDist = Math.hypot(newPoint.x - c[0], newPoint.y - c[1]);
            if (oldDist > 0 && newDist > 0) {
                float scale = (float) (newDist / oldDist);
                matrix.postScale(scale, scale, c[0], c[1]);
            }
            double angle = Math.toDegrees(Math.atan2(newPoint.y - c[1], newPoint.x - c[0])
                    - Math.atan2(oldPoint.y - c[1], oldPoint.x - c[0]));
            matrix.postRotate((float) normalize(angle), c[0], c[1]);
        }
        updateMatrix();
    }

    /** An angle change in -180..180, so a step across the -180/180 seam is not a full turn. */
    private static double normalize(double degrees) {
        while (degrees > 180) {
            degrees -= 360;
        }
        while (degrees < -180) {
            degrees += 360;
        }
        return degrees;
    }
}
