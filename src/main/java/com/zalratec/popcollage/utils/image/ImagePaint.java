package com.zalratec.popcollage.utils.image;

import android.graphics.Paint;

/**
 * The paint the editors draw photos with: smooth when scaled, anti-aliased edges.
 */
public class ImagePaint extends Paint {

    public ImagePaint() {
        super(ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG | DITHER_FLAG);
    }
}
