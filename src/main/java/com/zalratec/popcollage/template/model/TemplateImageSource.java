package com.zalratec.popcollage.template.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalratec.popcollage.template.CollageTemplate;

import org.json.JSONObject;

/**
 * One photo slot of a template. Type 1 is a plain rectangle, 2 a polygon given by shape ("x,y"
 * pairs separated by spaces, relative to the slot's top-left) and 3 a mask picture; mask and
 * overlay are asset paths.
 */
public class TemplateImageSource extends TemplateSlot {
    private int type;
    private String shape;
    private float depth;
    private String mask;
    private String overlay;

    /**
     * Reads one entry of a layout's "items" in config.json; dir is the template's asset folder.
     */
    public TemplateImageSource(JSONObject json, String dir) {
        type = json.optInt("type", 2);
        centerX = json.optInt("x");
        centerY = json.optInt("y");
        width = json.optInt("w");
        height = json.optInt("h");
        shape = json.optString("shape", "0,0 " + width + ",0 " + width + "," + height + " 0," + height);
        depth = (float) json.optDouble("depth", 0);
        mask = json.has("mask") ? dir + "/" + json.optString("mask") : null;
        overlay = json.has("overlay") ? dir + "/" + json.optString("overlay") : null;
    }

    public int getType() {
        return type;
    }

    public String getShape() {
        return shape;
    }

    public float getDepth() {
        return depth;
    }

    public int getMaskWidth() {
        return width;
    }

    public int getMaskHeight() {
        return height;
    }

    /**
     * The mask picture at the slot's size times scale, or null when the slot has none.
     */
    public Bitmap getMaskBitmap(Context context, float scale) {
        return loadScaled(context, mask, scale);
    }

    public Bitmap getOverlayBitmap(Context context, float scale) {
        return loadScaled(context, overlay, scale);
    }

    private Bitmap loadScaled(Context context, String path, float scale) {
        Bitmap raw = CollageTemplate.loadAssetBitmap(context, path);
        if (raw == null) return null;
        int w = Math.max(1, (int) Math.ceil(width * scale));
        int h = Math.max(1, (int) Math.ceil(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(raw, w, h, true);
        if (scaled != raw) raw.recycle();
        return scaled;
    }
}
