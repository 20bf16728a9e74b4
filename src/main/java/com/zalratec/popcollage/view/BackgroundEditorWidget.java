/*
 * Builds its children in code: a scrolling row of colour swatches, a scrolling row of pattern
 * swatches and a done label. A tap only reports the row's own index to the callback and marks
 * nothing. Marking happens in setColorSelect and setPatternSelect, which also deliver a tile
 * bitmap with the combined index, and when the panel turns visible, which re-marks from the
 * callback's getBgColorIndex. Every path checks the callback for null, so events before
 * setBgEditorCallback are dropped.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.collagemaster.R;

/**
 * Bottom panel of the editors that picks the picture's background: a row of colours and a row of
 * patterns. Colour i has index i, pattern j index COLORS.length + j.
 */
public class BackgroundEditorWidget extends LinearLayout {

    /**
     * The array order defines the colour indices. ClassicGapEditorWidget reuses this same array,
     * so reordering it changes what both panels' indices mean.
     */
    public static final int[] COLORS = new int[]{Color.WHITE, Color.BLACK,
            Color.parseColor("#FFF44336"), Color.parseColor("#FFFFC107"), Color.parseColor("#FF4CAF50"),
            Color.parseColor("#FF2196F3"), Color.parseColor("#FF9C27B0"), Color.parseColor("#FFFFC0CB")};
    /**
     * Pattern j is child j of patternRow; with the 8 colours here its combined index is 8 + j.
     */
    public static final int[] PATTERNS = new int[]{R.drawable.collage_bg_pattern_1,
            R.drawable.collage_bg_pattern_2, R.drawable.collage_bg_pattern_3};

    /**
     * Tap methods receive the row-local index, while onBgBitmapPick and getBgColorIndex use the
     * combined index.
     */
    public interface BgEditorCallback {
        void onBgColorSelect(int colorIndex);

        void onBgPatternSelect(int patternIndex);

        void onBgEditorShown();

        void onBgEditorHidden();

        void onBgBitmapPick(Bitmap bg, int index);

        void onBgCancel();

        boolean isBgEditorDirty();

        /**
         * Must return the combined index, which setVisibility splits between the two rows.
         */
        int getBgColorIndex();
    }

    private BgEditorCallback callback;
    private LinearLayout colorRow;
    private LinearLayout patternRow;

    public BackgroundEditorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#FF303030"));
        // Swatches are added in array order, so child i of each row is item i and markSelected can
        // use the same index.
        colorRow = addRow(context);
        for (int i = 0; i < COLORS.length; i++) {
            // A final copy per iteration is what the anonymous listener captures.
            final int index = i;
            addSwatch(colorRow, swatchDrawable(COLORS[i])).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onBgColorSelect(index);
                }
            });
        }
        patternRow = addRow(context);
        for (int i = 0; i < PATTERNS.length; i++) {
            final int index = i;
            addSwatch(patternRow, getResources().getDrawable(PATTERNS[i])).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pattern's local index is passed, not COLORS.length + index.
                    if (callback != null) callback.onBgPatternSelect(index);
                }
            });
        }
        TextView close = ClassicGapEditorWidget.label(context, R.string.collage_editor_done);
        close.setId(R.id.background_editor_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the callback; the panel does not hide itself.
                if (callback != null) callback.onBgCancel();
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBgEditorCallback(BgEditorCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks colour colorIndex and hands a tile of it to the callback.
     */
    public void setColorSelect(int colorIndex) {
        markSelected(colorRow, colorIndex);
        // Clearing the pattern row keeps at most one swatch selected across both rows.
        markSelected(patternRow, -1);
        // A new 8 by 8 bitmap is made on each call and handed to the callback. colorIndex must lie
        // in 0..COLORS.length-1, or the array access throws.
        Bitmap tile = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        tile.eraseColor(COLORS[colorIndex]);
        if (callback != null) callback.onBgBitmapPick(tile, colorIndex);
    }

    /**
     * Marks pattern patternIndex and hands its tile to the callback.
     */
    public void setPatternSelect(int patternIndex) {
        markSelected(colorRow, -1);
        markSelected(patternRow, patternIndex);
        Bitmap tile = BitmapFactory.decodeResource(getResources(), PATTERNS[patternIndex]);
        // For example, pattern 2 is reported as 8 + 2 = 10.
        if (callback != null) callback.onBgBitmapPick(tile, COLORS.length + patternIndex);
    }

    @Override
    public void setVisibility(int visibility) {
        // This is read before super.setVisibility, because afterwards getVisibility already
        // returns the new value. A repeated call with the same visibility therefore notifies
        // nothing.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (!changed || callback == null) return;
        if (visibility == VISIBLE) {
            int index = callback.getBgColorIndex();
            markSelected(colorRow, index < COLORS.length ? index : -1);
            // Splits the combined index: 3 marks colour 3 and no pattern, 9 marks no colour and
            // pattern 1. A negative index marks nothing in either row.
            markSelected(patternRow, index >= COLORS.length ? index - COLORS.length : -1);
            // Called after marking, so the rows already show the current choice.
            callback.onBgEditorShown();
        } else {
            callback.onBgEditorHidden();
        }
    }

    private LinearLayout addRow(Context context) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        // The padding is in raw pixels, not dp.
        row.setPadding(8, 8, 8, 8);
        scroll.addView(row);
        // The row sits inside a horizontal scroll view, so swatches wider than the screen can
        // scroll. The inner row is returned so swatches go into it.
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * A round-cornered fill of the colour, for a swatch.
     */
    public static Drawable swatchDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in raw pixels.
        drawable.setCornerRadius(6);
        return drawable;
    }

    /**
     * Adds a square swatch showing the drawable to the row and returns it.
     */
    public static View addSwatch(LinearLayout row, Drawable drawable) {
        int size = row.getResources().getDimensionPixelSize(R.dimen.collage_editor_swatch_size);
        View swatch = new View(row.getContext());
        // setBackgroundDrawable is the older name of setBackground.
        swatch.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(6, 6, 6, 6);
        // Swatches start shrunk to 0.75, the same scale markSelected gives to unselected ones.
        swatch.setScaleX(0.75f);
        swatch.setScaleY(0.75f);
        row.addView(swatch, params);
        return swatch;
    }

    /**
     * Selects child index of the row (none for -1): the selected swatch is full size, the others
     * are shrunk.
     */
    public static void markSelected(LinearLayout row, int index) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // An index of -1, or one at or past the child count, matches no child, so all are
            // deselected and shrunk.
            child.setSelected(i == index);
            child.setScaleX(i == index ? 1f : 0.75f);
            child.setScaleY(i == index ? 1f : 0.75f);
        }
    }
}
