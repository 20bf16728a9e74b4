/*
 * Lays out a template's slots and gives each one a CollageItem handler chosen by source type. The
 * overridden hitTest, drawItem, createOverlay and decorate methods delegate to these handlers.
 * layoutItems sizes the canvas from the slot extents or from the template, fits it to the screen,
 * fills the per-item arrays and initializes each handler. It has to run before the delegating
 * methods do anything. buildPaths re-insets all path-masked slots and remembers the last margin
 * and deltas.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.zalratec.popcollage.imagepicker.PickerConfig;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.template.model.TemplateImageSource;
import com.zalratec.popcollage.utils.image.ImagePaint;
import com.zalratec.popcollage.view.MaskView;

import java.util.ArrayList;

public class TemplateLayout extends CollageLayout {

    /**
     * Kept across buildPaths calls; they start at 0.
     */
    private int mMargin = 0;
    private int mWidthDelta = 0;
    private int mHeightDelta = 0;

    public TemplateLayout(Context context, CollageTemplate template) {
        super(context, template);
    }

    @Override
    protected int mapIndex(int index) {
        return index;
    }

    @Override
    protected void setupItems(ArrayList<? extends TemplateImageSource> data,
            int itemCount) {
        // Grows the canvas to reach the right and bottom edge of every slot, and never shrinks it.
        // Example: center x 300 with width 200 needs width 400.
        for (int i = 0; i < itemCount; i++) {
            TemplateImageSource itemSrc = data.get(i);
            if (canvasWidth < itemSrc.getCenterX() + itemSrc.getWidth() / 2) {
                canvasWidth = itemSrc.getCenterX() + itemSrc.getWidth() / 2;
            }
            if (canvasHeight < itemSrc.getCenterY() + itemSrc.getHeight() / 2) {
                canvasHeight = itemSrc.getCenterY() + itemSrc.getHeight() / 2;
            }
        }
    }

    @Override
    public void fillBitmap(Bitmap[] bitmaps, int index) {
        // These bounds are set even when there is no bitmap.
        maxScales[index] = 2f;
        minScales[index] = 1f;
        if (bitmaps == null || bitmaps[index] == null) return;
        int photoW = bitmaps[index].getWidth();
        int photoH = bitmaps[index].getHeight();
        float xRatio = (float) itemWidths[index] / (float) photoW;
        float yRatio = (float) itemHeights[index] / (float) photoH;
        // The larger ratio makes the photo cover the slot. Example: a 400x300 slot and an 800x400
        // photo give 0.5 and 0.75, so 0.75.
        fitScales[index] = Math.max(xRatio, yRatio);
    }

    @Override
    public void layoutItems(Context context, int screenW, int screenH) {
        // A null context or a template with no image sources returns before anything is allocated,
        // so earlier state stays in place.
        if (context == null)
            return;

        ArrayList<TemplateImageSource> itemSources = template.getImageSources();

        itemCount = itemSources.size();
        if (itemCount == 0)
            return;

        // refresh count
        itemCount = PickerConfig.getInstance().getSelectedCount();

        // Sized by the selected count, so the template needs at least that many sources for the
        // get(i) calls below.
        topLeftPoints = new EditorState[itemCount];
        bottomRightPoints = new EditorState[itemCount];
        itemOffsets = new int[itemCount];
        itemWidths = new int[itemCount];
        itemHeights = new int[itemCount];
        rotations = new int[itemCount];
        scales = new float[itemCount];
        depths = new float[itemCount];
        maxScales = new float[itemCount];
        minScales = new float[itemCount];
        fitScales = new float[itemCount];
        centerX = new int[itemCount];
        centerY = new int[itemCount];
        items = new CollageItem[itemCount];

        // Only the "collage_classic" type derives the canvas from the slot extents; other types
        // take the template's canvas size for this count.
        if (template.getType().equals("collage_classic")) {
            setupItems(itemSources, itemCount);
        } else {
            canvasWidth = template.getCanvasWidth(itemCount);
            canvasHeight = template.getCanvasHeight(itemCount);
        }

        // The height is capped at 1920 only for choosing the scale, so the scaled canvas can be
        // taller than screenH. Example: 1080x3000 on 540x960 gives 0.5 and 960/1920 = 0.5, so the
        // canvas becomes 540x1500.
        int clipCanvasHeight = canvasHeight;
        if (canvasHeight > 1920) {
            clipCanvasHeight = 1920;
        }

        // 自适应画布尺寸
        float xRate = (float) screenW / (float) canvasWidth;
        float yRate = (float) screenH / (float) clipCanvasHeight;
        float scale = xRate < yRate ? xRate : yRate;

        canvasWidth *= scale;
        canvasHeight *= scale;

        // 自适应照片位置
        for (int i = 0; i < itemCount; i++) {

            TemplateImageSource itemSrc = itemSources.get(i);

            CollageItem item = createItemHandler(itemSrc.getType());
            items[i] = item;

            topLeftPoints[i] = new EditorState();
            bottomRightPoints[i] = new EditorState();
            // Rounded up here, while the base layout truncates.
            itemWidths[i] = (int) Math.ceil((itemSrc.getWidth()) * scale);
            itemHeights[i] = (int) Math.ceil((itemSrc.getHeight()) * scale);
            topLeftPoints[i].x = itemSrc.getCenterX() * scale
                    - itemWidths[i] / 2;
            topLeftPoints[i].y = itemSrc.getCenterY() * scale
                    - itemHeights[i] / 2;
            centerX[i] = (int) (topLeftPoints[i].x + itemWidths[i] / 2);
            centerY[i] = (int) (topLeftPoints[i].y + itemHeights[i] / 2);
            bottomRightPoints[i].x = topLeftPoints[i].x + itemWidths[i];
            bottomRightPoints[i].y = topLeftPoints[i].y + itemHeights[i];

            itemOffsets[i] = 0;
            rotations[i] = 0;
            scales[i] = 1.0f;
            maxScales[i] = 2f;
            minScales[i] = 0.3f;

            item.initialize(context, itemSrc, topLeftPoints[0], scale, 0);

            // Once any handler reports isAnimated, the flag stays true.
            if (!hasAnimated && item.isAnimated()) {
                hasAnimated = true;
            }

        }
    }

    @Override
    public int hitTest(int[] sortedIndices, float x, float y) {
        if (items == null || items.length == 0) {
            return super.hitTest(sortedIndices, x, y);
        }

        for (int i = 0; i < items.length; i++) {
            int itemIndex = sortedIndices[i];
            CollageItem item = items[itemIndex];

            if (item == null || !item.isHitTestable()) {
                return super.hitTest(sortedIndices, x, y);
            }

            if (item.hitTest(this, itemIndex, (int) x, (int) y)) {
                return itemIndex;
            }
        }

        return -1;
    }

    @Override
    protected void drawItem(int index, Canvas canvas, Bitmap bitmap,
                            Rect clipRect, Rect screenRect, ImagePaint paint, float scale) {
        // Draws nothing before layout or for a slot without a handler.
        if (items == null) return;
        CollageItem item = items[index];
        if (item == null) return;
        item.drawMasked(canvas, bitmap, clipRect, screenRect, paint, scale);
    }

    @Override
    public MaskView createOverlay(Context context, int index) {
        if (items == null || index < 0 || index >= items.length) return null;
        return items[index].createView(context);
    }

    @Override
    public Bitmap decorate(Context context, Bitmap bitmap, int index) {
        // Unlike the base, this returns null rather than the input bitmap when there are no
        // handlers or the index is out of range.
        if (items == null || index < 0 || index >= items.length) return null;
        return items[index].process(context, bitmap);
    }

    // 按边距重新生成各区域的路径，参数为 -1 时沿用上次的值
    public Path[] buildPaths(int margin, int widthDelta, int heightDelta) {
        if (margin > -1) mMargin = margin;
        if (widthDelta > -1) mWidthDelta = widthDelta;
        if (heightDelta > -1) mHeightDelta = heightDelta;

        // The stored values are updated even when there are no items yet.
        if (items == null) return new Path[0];
        Path[] paths = new Path[items.length];

        for (int i = 0; i < items.length; i++) {
            // Each PathItem's stored path is replaced, so its later draws use the inset shape;
            // other handler types give null. Example: after buildPaths(5, 2, 3), buildPaths(10,
            // -1, -1) rebuilds with 10, 2 and 3.
            if (items[i] instanceof PathItem) {
                paths[i] = ((PathItem) items[i]).buildPath(mMargin, mWidthDelta, mHeightDelta);
            } else {
                paths[i] = null;
            }
        }
        return paths;
    }

    @Override
    public boolean supportsTouch() {
        return false;
    }

}
