/*
 * Holds a collage's geometry as parallel per-item arrays and fits it to a screen. layoutItems
 * calls the subclass's setupItems, scales the canvas to fit screenW by screenH, and places each
 * item's rectangle around its scaled template center. Subclasses supply mapIndex, setupItems and
 * fillBitmap, and may add CollageItem handlers for hit testing, drawing, overlays and decoration;
 * the base versions use plain rectangles and unmasked drawing. The item count comes from the
 * picker's selected count, both at construction and at layout.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.zalratec.popcollage.imagepicker.PickerConfig;
import com.zalratec.popcollage.poster.PosterMaskEffect;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.template.model.TemplateBackgroundStyle;
import com.zalratec.popcollage.template.model.TemplateFrame;
import com.zalratec.popcollage.template.model.TemplateImageSource;
import com.zalratec.popcollage.template.model.TemplateSlot;
import com.zalratec.popcollage.utils.image.ImagePaint;
import com.zalratec.popcollage.view.MaskView;

import java.util.ArrayList;

public abstract class CollageLayout {
    /**
     * In template units until layoutItems multiplies both by the fit scale; after that in screen
     * pixels, truncated to int.
     */
    public int canvasWidth;
    public int canvasHeight;

    // 照片位置信息，指照片居中放置时所在的矩形
    public EditorState[] topLeftPoints;
    public EditorState[] bottomRightPoints;

    // 照片信息
    public int itemCount;
    /**
     * Each per-item array is indexed 0..itemCount-1, allocated by layoutItems and set to null by
     * release, so reading them before layout or after release fails.
     */
    public int[] itemOffsets;
    public int[] itemWidths;
    public int[] itemHeights;
    public int[] rotations;
    public float[] scales;
    /**
     * Clamp bounds read by setScale; layoutItems sets them to 0.3 and 2 for every item.
     */
    protected float[] maxScales;
    protected float[] minScales;
    /**
     * Written only by a subclass's fillBitmap.
     */
    public float[] fitScales;
    public int[] centerX;
    public int[] centerY;

    // 层数
    public float[] depths;

    protected CollageTemplate template;
    /**
     * Set by TemplateLayout once any item handler reports isAnimated.
     */
    protected boolean hasAnimated = false;

    /**
     * Stays null in the base class, so hit testing and drawing there use the rectangle test and
     * plain bitmap drawing.
     */
    protected CollageItem[] items = null;

    public String backgroundName = null;

    public CollageLayout(Context context, CollageTemplate template) {
        // With a null template the field stays null, and methods that read it without a check,
        // such as layoutItems and createBackground, throw.
        if (template == null) return;
        int itemCount = PickerConfig.getInstance().getSelectedCount();
        if (template instanceof CollageTemplate) {
            this.template = template;
            // Prepared with the picker's current selected count, which layoutItems reads again.
            this.template.prepare(context, itemCount);
        }
    }

    /**
     * Returns the first item, in index order, whose rectangle strictly contains the point, so a
     * point on an edge misses. Example: corners (10,10) and (110,60) hit (50,30) but not (10,30).
     * Returns -1 before layout or when nothing matches.
     */
    public int hitTestAt(int x, int y) {
        if (topLeftPoints == null || bottomRightPoints == null) return -1;
        for (int i = 0; i < itemCount; i++) {
            if (topLeftPoints[i].x < x && bottomRightPoints[i].x > x
                    && topLeftPoints[i].y < y && bottomRightPoints[i].y > y) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The base ignores sortedIndices and truncates the coordinates to int.
     */
    public int hitTest(int[] sortedIndices, float x, float y) {
        return hitTestAt((int) x, (int) y);
    }

    /**
     * Out-of-range indices are ignored; the rectangle and scale bounds keep their laid-out values.
     */
    public void resetItem(int index) {
        if (index < 0 || index >= itemCount) return;
        itemOffsets[index] = 0;
        rotations[index] = 0;
        scales[index] = 1f;
    }

    /**
     * Sized to the current canvas, so it is screen-sized only after layoutItems. Null when there
     * is no background style or the style yields no bitmap.
     */
    public Bitmap createBackground(Context context) {
        TemplateBackgroundStyle bgStyle = template.getBackgroundStyle();
        if (bgStyle != null) {
            Bitmap bitmap = bgStyle.createBitmap(context, canvasWidth, canvasHeight);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    public int getBackgroundColor(Context context) {
        TemplateBackgroundStyle bgStyle = template.getBackgroundStyle();
        if (bgStyle != null) {
            return bgStyle.getColor();
        }
        return Color.WHITE;
    }

    /**
     * Maps a layout item index to the template image-source index read in layoutItems.
     */
    protected abstract int mapIndex(int index);

    public void layoutItems(Context context, int screenW, int screenH) {
        ArrayList<TemplateImageSource> itemSources = template.getImageSources();
        // The arrays are sized by the selected photo count, so the template needs at least that
        // many sources reachable through mapIndex.
        itemCount = PickerConfig.getInstance().getSelectedCount();
        // Runs before the scale is computed, so a subclass can set canvasWidth and canvasHeight
        // here.
        setupItems(itemSources, itemCount);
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

        // 自适应画布尺寸
        float xRate = (float) screenW / (float) canvasWidth;
        float yRate = (float) screenH / (float) canvasHeight;
        // Takes the smaller ratio so the whole canvas fits. Example: a 1000x2000 canvas on a
        // 500x800 screen gives 0.5 and 0.4, so 0.4 and a 400x800 canvas; the compound assignment
        // truncates to int.
        float scale = xRate < yRate ? xRate : yRate;
        canvasWidth *= scale;
        canvasHeight *= scale;

        // 自适应照片位置
        for (int i = 0; i < itemCount; i++) {
            TemplateImageSource itemSrc = itemSources.get(mapIndex(i));

            topLeftPoints[i] = new EditorState();
            bottomRightPoints[i] = new EditorState();
            itemWidths[i] = (int) (itemSrc.getWidth() * scale);
            itemHeights[i] = (int) (itemSrc.getHeight() * scale);
            // itemWidths[i] / 2 is integer division, so an odd width puts the left edge half a
            // pixel right of the exact offset.
            topLeftPoints[i].x = itemSrc.getCenterX()
                    * scale - itemWidths[i] / 2;
            topLeftPoints[i].y = itemSrc.getCenterY()
                    * scale - itemHeights[i] / 2;
            // Recomputed from the truncated rectangle, so it can differ from the scaled template
            // center by a pixel.
            centerX[i] = (int) (topLeftPoints[i].x + itemWidths[i] / 2);
            centerY[i] = (int) (topLeftPoints[i].y + itemHeights[i] / 2);
            bottomRightPoints[i].x = topLeftPoints[i].x + itemWidths[i];
            bottomRightPoints[i].y = topLeftPoints[i].y + itemHeights[i];
            depths[i] = itemSrc.getDepth();

            itemOffsets[i] = 0;
            rotations[i] = 0;
            scales[i] = 1.0f;
            maxScales[i] = 2f;
            minScales[i] = 0.3f;
        }
    }

    protected abstract void setupItems(
            ArrayList<? extends TemplateImageSource> itemSources, int itemCount);

    public void setAngle(int index, double angle) {
    }

    /**
     * Stores the scale clamped into [minScales, maxScales]. With the defaults, 2.5 becomes 2 and
     * 0.1 becomes 0.3. The index is not range-checked.
     */
    public void setScale(int index, float scale) {
        scales[index] = scale;
        if (scale > maxScales[index]) scales[index] = maxScales[index];
        if (scale < minScales[index]) scales[index] = minScales[index];
    }

    /**
     * bitmaps is indexed like the items.
     */
    public void setBitmaps(Bitmap[] bitmaps) {
        for (int i = 0; i < itemCount; i++) {
            fillBitmap(bitmaps, i);
        }
    }

    public abstract void fillBitmap(Bitmap[] bitmaps, int index);

    public Bitmap decorate(Context context, Bitmap bitmap, int index) {
        return bitmap;
    }

    protected void drawItem(int index, Canvas canvas, Bitmap bitmap,
                            Rect clipRect, Rect screenRect,
                            ImagePaint paint, float scale) {
        canvas.drawBitmap(bitmap, clipRect, screenRect, paint);
    }

    /**
     * The base overlay is a MaskView with no path.
     */
    public MaskView createOverlay(Context context, int index) {
        return new MaskView(context, null);
    }

    public boolean supportsTouch() {
        return true;
    }

    public ArrayList<? extends TemplateSlot> getSlots() {
        if (template != null) {
            return template.getSlots();
        } else {
            return null;
        }
    }

    public ArrayList<? extends TemplateFrame> getFrames() {
        if (template != null) {
            return template.getFrames();
        } else {
            return null;
        }
    }

    /**
     * Fits the template canvas for the current itemCount into width by height, counting the height
     * as at most 1920. Example: a 1080x2400 canvas in 540x960 gives 0.5 wide and 960/1920 = 0.5
     * high, so 0.5.
     */
    public float computeFitScale(int width, int height) {
        int canvasW = template.getCanvasWidth(itemCount);
        int canvasH = template.getCanvasHeight(itemCount);
        float fitW = (float) width / (float) canvasW;
        if (canvasH > 1920) {
            canvasH = 1920;
        }
        float fitH = (float) height / (float) canvasH;

        return fitH < fitW ? fitH : fitW;
    }

    /**
     * After this the layout needs layoutItems again before any array or handler is used.
     */
    public void release() {
        if (topLeftPoints != null) {
            for (int i = 0; i < topLeftPoints.length; i++) {
                topLeftPoints[i] = null;
            }
            topLeftPoints = null;
        }
        if (bottomRightPoints != null) {
            for (int i = 0; i < bottomRightPoints.length; i++) {
                bottomRightPoints[i] = null;
            }
            bottomRightPoints = null;
        }

        itemOffsets = null;
        itemWidths = null;
        itemHeights = null;
        rotations = null;
        scales = null;

        depths = null;
        maxScales = null;
        minScales = null;
        fitScales = null;

        centerX = null;
        centerY = null;

        backgroundName = null;

        if (items != null && items.length > 0) {
            for (CollageItem item: items) {
                if (item != null) {
                    item.release();
                }
            }
        }
        items = null;
    }

    /**
     * Picks the handler from the image source type: 1 gives BasicItem, 2 gives PathItem, 3 gives
     * PosterMaskEffect, and any other value gives PathItem.
     */
    protected CollageItem createItemHandler(
            int type) {
        switch (type) {
            case 1:
                return new BasicItem();
            case 2:
                return new PathItem();
            case 3:
                return new PosterMaskEffect();
            default:
                return new PathItem();
        }
    }
}
