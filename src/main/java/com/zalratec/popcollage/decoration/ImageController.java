package com.zalratec.popcollage.decoration;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalratec.popcollage.imageeditor.EditorState;

/**
 * Shows the photo in its ImageView through a matrix, fitted and centred first, then panned and
 * zoomed by the controller; the decorations follow every change. Its gesture detector tells the
 * controller when a touch is a tap.
 */
public class ImageController implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {
    private final ImageView imageView;
    private final Bitmap bitmap;
    private final DecorationTouchController controller;
    private final Matrix matrix = new Matrix();
    /** The scale that fits the whole photo in the view; a zoom ending below it is undone. */
    private float fitScale = 1f;
    private boolean waitingForLayout = false;

    public ImageController(ImageView iv, Bitmap bmp, DecorationTouchController controller) {
        this.imageView = iv;
        this.bitmap = bmp;
        this.controller = controller;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Maps the photo's pixels to the view (and so to the screen layout). */
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Puts the photo in the view, fitted and centred; before the view is laid out the fit waits
     * for its first layout.
     */
    public void initImage() {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(bitmap);
        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            fitImage();
        } else if (!waitingForLayout) {
            waitingForLayout = true;
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b,
                                           int ol, int ot, int or, int ob) {
                    if (r - l > 0 && b - t > 0) {
                        v.removeOnLayoutChangeListener(this);
                        waitingForLayout = false;
                        fitImage();
                    }
                }
            });
        }
    }

    private void fitImage() {
        float viewW = imageView.getWidth();
        float viewH = imageView.getHeight();
        fitScale = Math.min(viewW / bitmap.getWidth(), viewH / bitmap.getHeight());
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((viewW - bitmap.getWidth() * fitScale) / 2,
                (viewH - bitmap.getHeight() * fitScale) / 2);
        imageView.setImageMatrix(matrix);
    }

    public GestureDetector createGestureDetector() {
        return new GestureDetector(imageView.getContext(), this);
    }

    /**
     * Pans the photo by (dx, dy) and, when a centre is given (two fingers), zooms it by ds around
     * that centre.
     */
    public void transform(float dx, float dy, float ds, boolean rotate,
                          EditorState oldPoint, EditorState newPoint, EditorState center) {
        Matrix m = new Matrix();
        if (center != null) {
            m.postScale(ds, ds, center.x, center.y);
        }
        m.postTranslate(dx, dy);
        apply(m);
    }

    /**
     * At the end of a gesture a photo zoomed out below the fit is brought back to the fit scale
     * around the view's centre.
     */
    public void onGestureFinished() {
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        if (scale > 0 && scale < fitScale) {
            Matrix m = new Matrix();
            m.setScale(fitScale / scale, fitScale / scale,
                    imageView.getWidth() / 2f, imageView.getHeight() / 2f);
            apply(m);
        }
    }

    private void apply(Matrix m) {
        matrix.postConcat(m);
        imageView.setImageMatrix(matrix);
        controller.transformDecorations(m);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The up event of a tap: the controller treats it as a click on what lies under it.
        controller.markDragPending();
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
