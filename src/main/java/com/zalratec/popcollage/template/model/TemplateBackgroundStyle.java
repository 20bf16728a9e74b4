package com.zalratec.popcollage.template.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalratec.popcollage.template.CollageTemplate;

import java.io.Serializable;

/**
 * A template's background: a colour and, optionally, a picture (asset path) stretched over the
 * canvas.
 */
public class TemplateBackgroundStyle implements Serializable {
    private int color;
    private String image;

    public TemplateBackgroundStyle(String color, String image) {
        this.color = color == null ? Color.WHITE : Color.parseColor(color);
        this.image = image;
    }

    public int getColor() {
        return color;
    }

    /**
     * Null when there is no picture or it cannot be read.
     */
    public Bitmap createBitmap(Context context, int width, int height) {
        Bitmap raw = CollageTemplate.loadAssetBitmap(context, image);
        if (raw == null || width <= 0 || height <= 0) return null;
        return Bitmap.createScaledBitmap(raw, width, height, true);
    }
}
