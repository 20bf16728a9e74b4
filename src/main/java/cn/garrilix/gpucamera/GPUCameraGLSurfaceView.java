/*
 * Lets a caller fix the view's measured size in pixels: setSurfaceSize stores a width and height
 * and asks for a new layout, and onMeasure then reports that size instead of working one out from
 * the parent's specs.
 */
package cn.garrilix.gpucamera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The camera preview's GL view, sized to the preview's aspect ratio.
 */
public class GPUCameraGLSurfaceView extends GLSurfaceView {
    private int surfaceWidth;
    private int surfaceHeight;

    public GPUCameraGLSurfaceView(Context context) {
        super(context);
    }

    public GPUCameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both sides are above zero, which includes the initial 0 by 0, measuring falls back
        // to GLSurfaceView's own rules.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            setMeasuredDimension(surfaceWidth, surfaceHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
