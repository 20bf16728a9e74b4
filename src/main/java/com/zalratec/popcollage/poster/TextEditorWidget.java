/*
 * Builds everything in its constructor. The top row holds an EditText beside a done label; below
 * it, listLayout holds a row of font samples and a row of colour swatches. A tap on a font or
 * swatch marks that child through BackgroundEditorWidget.markSelected and reports its index to the
 * callback. The host calls setPreStr before showing the panel, since onDone chooses between insert
 * and replace from that value. The setDefault methods only mark a child or size the field and do
 * not call the callback.
 */
package com.zalratec.popcollage.poster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.view.BackgroundEditorWidget;
import com.zalratec.popcollage.view.ClassicGapEditorWidget;

/**
 * Panel that writes a text layer: the text field with its done button, then a list of fonts and
 * colours sized to the keyboard's height. An empty pre-set text means a new layer (insert),
 * otherwise the edited layer's text is replaced.
 */
public class TextEditorWidget extends LinearLayout {

    /**
     * An index into this array is what onTextFontChange reports and setDefaultFontId takes, 0 to
     * 3; fontRow's children are added in the same order.
     */
    public static final Typeface[] FONTS = new Typeface[]{Typeface.DEFAULT, Typeface.DEFAULT_BOLD,
            Typeface.SERIF, Typeface.MONOSPACE};
    /**
     * The colour table is shared with the background editor, so a colour index means the same
     * colour in both panels.
     */
    public static final int[] COLORS = BackgroundEditorWidget.COLORS;
    /**
     * setDefaultSizeIndex takes 0 to 2. For example, index 1 sets 26, which setTextSize(float)
     * reads as sp. Any other index throws.
     */
    public static final float[] SIZES = new float[]{18, 26, 36};

    public interface Callback {
        void onTextEditorClosed();

        void onTextInsert(String text);

        void onTextReplace(String text);

        void onTextFontChange(int fontIndex);

        void onTextColorChange(int colorIndex);

        void toggleKeyboard(boolean show);
    }

    private Callback callback;
    private final EditText editText;
    private final LinearLayout listLayout;
    private final LinearLayout fontRow;
    private final LinearLayout colorRow;
    /**
     * The field starts empty, so until setPreStr is called, done inserts a new layer.
     */
    private String preStr = "";

    public TextEditorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#FF303030"));

        LinearLayout inputRow = new LinearLayout(context);
        editText = new EditText(context);
        editText.setId(R.id.text_editor_input);
        editText.setTextColor(Color.WHITE);
        // A width of 0 with weight 1 lets the field take whatever width the done label leaves.
        inputRow.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView done = ClassicGapEditorWidget.label(context, R.string.collage_editor_done);
        done.setId(R.id.text_editor_done);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        inputRow.addView(done);
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        fontRow = new LinearLayout(context);
        for (int i = 0; i < FONTS.length; i++) {
            final int index = i;
            TextView font = new TextView(context);
            font.setText("Aa");
            font.setTypeface(FONTS[i]);
            font.setTextColor(Color.WHITE);
            font.setGravity(Gravity.CENTER);
            // These padding values are raw pixels.
            font.setPadding(24, 12, 24, 12);
            font.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The font samples are fontRow's only children, so index i is also the child
                    // position that markSelected marks.
                    BackgroundEditorWidget.markSelected(fontRow, index);
                    if (callback != null) callback.onTextFontChange(index);
                }
            });
            fontRow.addView(font);
        }
        listLayout.addView(fontRow);
        colorRow = new LinearLayout(context);
        for (int i = 0; i < COLORS.length; i++) {
            final int index = i;
            // addSwatch returns the swatch it added to colorRow, and the click listener goes on
            // that view.
            BackgroundEditorWidget.addSwatch(colorRow, BackgroundEditorWidget.swatchDrawable(COLORS[i]))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BackgroundEditorWidget.markSelected(colorRow, index);
                            if (callback != null) callback.onTextColorChange(index);
                        }
                    });
        }
        listLayout.addView(colorRow);
        addView(listLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Hands the text on (insert for a new layer, replace otherwise), then closes the keyboard and
     * the panel.
     */
    private void onDone() {
        // Without a callback the done button does nothing at all, not even close the keyboard.
        if (callback == null) return;
        String text = editText.getText().toString();
        // A null or empty preStr means a new layer, and empty text then inserts nothing. When
        // replacing, the text is handed on even if it is empty. In both cases the panel still
        // closes.
        if (preStr == null || preStr.length() == 0) {
            if (text.length() > 0) callback.onTextInsert(text);
        } else {
            callback.onTextReplace(text);
        }
        // The keyboard is hidden before the host hears that the panel closed.
        callback.toggleKeyboard(false);
        callback.onTextEditorClosed();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPreStr(String text) {
        // A null here also counts as a new layer in onDone.
        preStr = text;
        editText.setText(text);
        // The cursor goes to the end of the pre-set text.
        editText.setSelection(editText.getText().length());
    }

    public void setDefaultFontId(int fontId) {
        BackgroundEditorWidget.markSelected(fontRow, fontId);
    }

    public void setDefaultColorIndex(int colorIndex) {
        BackgroundEditorWidget.markSelected(colorRow, colorIndex);
    }

    public void setDefaultSizeIndex(int sizeIndex) {
        editText.setTextSize(SIZES[sizeIndex]);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Gives the font and colour list the keyboard's height, so the panel sits above it.
     */
    public void setListHeight(int height) {
        // The params object is the one set by addView in the constructor, so this works any time
        // after construction.
        ViewGroup.LayoutParams params = listLayout.getLayoutParams();
        params.height = height;
        listLayout.setLayoutParams(params);
    }
}
