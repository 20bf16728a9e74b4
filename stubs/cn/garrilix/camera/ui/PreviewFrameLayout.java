package cn.garrilix.camera.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.garrilix.camera.core.CameraPreviewView;

/** Stand-in for the camera library's preview frame: places the preview surface below the top bar. */
public class PreviewFrameLayout extends RelativeLayout {

    public PreviewFrameLayout(Context context) {
        super(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits a preview of the given ratio (long side / short side) to the frame's width and puts it
     * below the top bar; returns the preview's rectangle in the frame.
     */
    public Rect layoutPreview(CameraPreviewView model, double ratio, Context context) {
        int width = getWidth() > 0 ? getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : context.getResources().getDisplayMetrics().heightPixels;
        model.setViewSize(width, height);
        int previewHeight = (int) (width * ratio);
        int top = model.getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SurfaceView) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.width = width;
                params.height = previewHeight;
                params.topMargin = top;
                child.setLayoutParams(params);
            }
        }
        return new Rect(0, top, width, top + previewHeight);
    }
}
