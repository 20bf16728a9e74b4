/*
 * Holds a text layer's font, colour and size as positions in the text editor's static FONTS,
 * COLORS and SIZES arrays. Each index is kept alongside the applied style, so the editor can read
 * back the current choice.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.zalratec.popcollage.poster.TextEditorWidget;

/**
 * A text layer of the editors. Font, colour and size are indices into the text editor's lists.
 */
public class JigsawTextView extends TextView {
    private int fontId;
    private int colorIndex;
    private int sizeIndex;

    /**
     * A new layer starts on the first font, the first colour and the second size entry.
     */
    public JigsawTextView(Context context) {
        super(context);
        setFontId(0);
        setColorIndex(0);
        setSizeIndex(1);
    }

    public int getCurrentFontId() {
        return fontId;
    }

    public int getCurrentColorIndex() {
        return colorIndex;
    }

    public int getCurrentSizeIndex() {
        return sizeIndex;
    }

    /**
     * id must be a valid position in FONTS; the colour and size setters have the same rule for
     * their arrays.
     */
    public void setFontId(int id) {
        fontId = id;
        setTypeface(TextEditorWidget.FONTS[id]);
    }

    public void setColorIndex(int index) {
        colorIndex = index;
        setTextColor(TextEditorWidget.COLORS[index]);
    }

    public void setSizeIndex(int index) {
        sizeIndex = index;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TextEditorWidget.SIZES[index]);
    }
}
