/*
 * Implements CollageItem with no state of its own: set-up and release do nothing, process hands
 * back the bitmap it was given, and hitTest and drawMasked use nothing but the slot rectangle.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.zalratec.popcollage.template.model.TemplateImageSource;
import com.zalratec.popcollage.utils.image.ImagePaint;
import com.zalratec.popcollage.view.MaskView;

/**
 * Plain rectangular slot: the photo is drawn into the slot rectangle and a hit is any point
 * inside it.
 */
public class BasicItem implements CollageItem {

    @Override
    public void initialize(Context context, TemplateImageSource item, EditorState basePoint,
                           float scale, int styleId) {
    }

    @Override
    public boolean hitTest(CollageLayout layout, int photoIndex, int x, int y) {
        // Left and top edges count, right and bottom do not: for a slot from x 0 to 100, x 100 is
        // outside, so two slots sharing an edge never both claim one point.
        return layout.topLeftPoints[photoIndex].x <= x && x < layout.bottomRightPoints[photoIndex].x
                && layout.topLeftPoints[photoIndex].y <= y && y < layout.bottomRightPoints[photoIndex].y;
    }

    @Override
    public void drawMasked(Canvas canvas, Bitmap bitmap, Rect clipRect, Rect screenRect,
                           ImagePaint paint, float scale) {
        // The clip is saved and restored around the draw so it does not narrow what later slots
        // draw; scale is not used here.
        canvas.save();
        canvas.clipRect(screenRect);
        canvas.drawBitmap(bitmap, clipRect, screenRect, paint);
        canvas.restore();
    }

    @Override
    public Bitmap process(Context context, Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public MaskView createView(Context context) {
        return new MaskView(context, null);
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isHitTestable() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
