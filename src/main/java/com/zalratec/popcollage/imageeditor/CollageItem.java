/*
 * Defines the per-slot behavior a collage layout hands off to. initialize builds the item's
 * geometry from a template source at a layout scale. The layout then uses the item to hit-test
 * touches, clip-draw a photo, post-process a bitmap and create an overlay view, and release drops
 * its state.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.zalratec.popcollage.template.model.TemplateImageSource;
import com.zalratec.popcollage.utils.image.ImagePaint;
import com.zalratec.popcollage.view.MaskView;

public interface CollageItem {
    public void initialize(
            Context context, TemplateImageSource item,
            EditorState basePoint, float scale,
            int styleId);
    public boolean hitTest(CollageLayout layout, int photoIndex, int x, int y);
    public void drawMasked(Canvas canvas, Bitmap bitmap, Rect clipRect, Rect screenRect,
                           ImagePaint paint, float scale);
    public Bitmap process(Context context, Bitmap bitmap);
    public MaskView createView(Context context);
    public void release();
    public boolean isHitTestable();
    public boolean isAnimated();
}
