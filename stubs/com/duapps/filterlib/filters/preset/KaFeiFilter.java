package com.duapps.filterlib.filters.preset;

import android.graphics.ColorMatrix;

import com.duapps.filterlib.filters.Filter;

/** Stand-in for the library's coffee preset: muted colours in warm brown tones. */
public class KaFeiFilter extends Filter {

    @Override
    protected float[] getColorMatrix() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.4f);
        cm.postConcat(new ColorMatrix(new float[] {
                1.0f, 0, 0, 0, 10f,
                0, 0.85f, 0, 0, 0f,
                0, 0, 0.65f, 0, -10f,
                0, 0, 0, 1f, 0 }));
        return cm.getArray();
    }
}
