package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalratec.popcollage.utils.FontUtils;

/**
 * TextView whose face is one of the app's asset fonts (FontUtils modes: 1 light, 2 thin,
 * 3 regular, 4 medium).
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontType(int mode) {
        setTypeface(FontUtils.getTypeface(getContext(), mode));
    }
}
