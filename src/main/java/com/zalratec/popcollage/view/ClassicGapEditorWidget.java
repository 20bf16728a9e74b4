/*
 * Builds a panel in code: seek bars for gap size (0..MAX_GAP) and corner radius (0..MAX_RADIUS), a
 * row of two shape buttons, a row of colour swatches that reuses BackgroundEditorWidget's colours
 * and swatch helpers, and a done label. Each control reports to the single Callback given to
 * setCallback and drops the event while it is null. Unlike the background panel, shape and colour
 * taps mark their own row before reporting. Seek bars report every progress change, including ones
 * set from code.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalratec.collagemaster.R;

/**
 * Bottom panel of the collage editor for the gaps between the photos: gap size, corner radius,
 * slot shape (0 the template's, 1 oval) and gap colour (an index into COLORS).
 */
public class ClassicGapEditorWidget extends LinearLayout {

    /**
     * Used as the seek bar's max; progress starts at 0, so gap sizes run 0..40.
     */
    public static final int MAX_GAP = 40;
    public static final int MAX_RADIUS = 60;
    /**
     * This is the same array object, so gap colour indices 0..7 mean the same colours as
     * background colour indices.
     */
    public static final int[] COLORS = BackgroundEditorWidget.COLORS;

    public interface Callback {
        void onGapColorChange(int index);

        void onGapSizeChange(int size);

        void onGapRadiusChange(int radius);

        /**
         * 0 is the template's shape and 1 is oval: the button's position in shapeRow.
         */
        void onGapShapeChange(int shapeId);

        void onGapEditorClose();
    }

    private Callback callback;
    private final LinearLayout shapeRow;
    private final LinearLayout colorRow;

    public ClassicGapEditorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#FF303030"));
        addSeekBar(context, R.string.collage_gap_size, R.id.gap_editor_size, MAX_GAP, new SeekListener() {
            @Override
            void onValue(int value) {
                if (callback != null) callback.onGapSizeChange(value);
            }
        });
        addSeekBar(context, R.string.collage_gap_radius, R.id.gap_editor_radius, MAX_RADIUS, new SeekListener() {
            @Override
            void onValue(int value) {
                if (callback != null) callback.onGapRadiusChange(value);
            }
        });
        shapeRow = new LinearLayout(context);
        // The order of these names sets the shape ids that are passed to onGapShapeChange.
        int[] shapeNames = new int[]{R.string.collage_gap_shape_template, R.string.collage_gap_shape_oval};
        for (int i = 0; i < shapeNames.length; i++) {
            final int shapeId = i;
            TextView button = label(context, shapeNames[i]);
            // The same rounded swatch drawable, with a fixed fill, serves as the button
            // background.
            button.setBackgroundDrawable(BackgroundEditorWidget.swatchDrawable(Color.parseColor("#FF555555")));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking comes before the callback, so the row shows the choice even when no
                    // callback is set.
                    BackgroundEditorWidget.markSelected(shapeRow, shapeId);
                    if (callback != null) callback.onGapShapeChange(shapeId);
                }
            });
            // Zero width with weight 1 splits the row evenly between the two buttons.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(8, 4, 8, 4);
            shapeRow.addView(button, params);
        }
        // Shape 0 starts marked. The colour row starts with none marked and all swatches shrunk by
        // addSwatch.
        BackgroundEditorWidget.markSelected(shapeRow, 0);
        addView(shapeRow);
        colorRow = new LinearLayout(context);
        for (int i = 0; i < COLORS.length; i++) {
            final int index = i;
            BackgroundEditorWidget.addSwatch(colorRow, BackgroundEditorWidget.swatchDrawable(COLORS[i]))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BackgroundEditorWidget.markSelected(colorRow, index);
                            if (callback != null) callback.onGapColorChange(index);
                        }
                    });
        }
        addView(colorRow);
        TextView close = label(context, R.string.collage_editor_done);
        close.setId(R.id.gap_editor_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies; the panel does not hide itself.
                if (callback != null) callback.onGapEditorClose();
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Adapts the seek bar listener to onValue. fromUser is ignored, so setProgress from code also
     * reaches the callback.
     */
    private abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        abstract void onValue(int value);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is already clamped by the seek bar to 0..max.
            onValue(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private void addSeekBar(Context context, int title, int id, int max, SeekListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(label(context, title));
        SeekBar seekBar = new SeekBar(context);
        // The id lets a host find this seek bar through findViewById, for example to set its
        // progress.
        seekBar.setId(id);
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(listener);
        // The title takes its natural width and the seek bar fills the rest through weight 1.
        row.addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A white, centred label, as on the editors' panels. */
    public static TextView label(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // The padding is in raw pixels.
        view.setPadding(16, 12, 16, 12);
        return view;
    }
}
