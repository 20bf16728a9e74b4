/*
 * Draws an optional overlay bitmap rotated about the view's centre, then an optional unrotated
 * extra bitmap, both stretched to the view's bounds. When the view is selected, it then draws a
 * highlight of the slot's shape. One constructor supplies a path outline and the other a mask
 * bitmap with the pictures. The outline falls back to a plain rectangle when neither a path nor a
 * usable mask exists. Recycled bitmaps are skipped rather than drawn.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

/**
 * The layer the editor lays over one slot: the template's overlay picture, and while the slot is
 * selected its outline (the path, the mask's shape or the slot's edge).
 */
public class MaskView extends View {
    private static final int HIGHLIGHT = Color.parseColor("#FF2E9BFF");

    private Path path;
    private Bitmap mask;
    private float rotation;
    private Bitmap overlay;
    private Bitmap extra;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskView(Context context, Path path) {
        super(context);
        this.path = path;
        init();
    }

    public MaskView(Context context, Bitmap mask, float rotation, Bitmap overlay, Bitmap extra) {
        super(context);
        this.mask = mask;
        this.rotation = rotation;
        this.overlay = overlay;
        this.extra = extra;
        init();
    }

    private void init() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setColor(HIGHLIGHT);
        // SRC_IN keeps only the mask's opaque pixels and paints them the highlight colour; alpha
        // 90 of 255 makes that fill translucent over the photo.
        maskPaint.setColorFilter(new PorterDuffColorFilter(HIGHLIGHT, PorterDuff.Mode.SRC_IN));
        maskPaint.setAlpha(90);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        if (overlay != null && !overlay.isRecycled()) {
            canvas.save();
            // Only the overlay is rotated; save and restore keep the rotation off the extra
            // picture and the outline.
            canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
            canvas.drawBitmap(overlay, null, bounds, null);
            canvas.restore();
        }
        if (extra != null && !extra.isRecycled()) {
            canvas.drawBitmap(extra, null, bounds, null);
        }
        if (!isSelected()) return;
        if (path != null) {
            // The path is drawn in view pixels as given, with no scaling to the bounds.
            canvas.drawPath(path, strokePaint);
        } else if (mask != null && !mask.isRecycled()) {
            canvas.drawBitmap(mask, null, bounds, maskPaint);
        } else {
            // The 2 px inset is half the 4 px stroke, so the whole line falls inside the view.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, strokePaint);
        }
    }
}
