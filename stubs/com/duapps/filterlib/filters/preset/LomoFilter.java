package com.duapps.filterlib.filters.preset;

import android.graphics.ColorMatrix;

import com.duapps.filterlib.filters.Filter;

/** Stand-in for the library's lomo preset: saturated, contrasty colours with dark corners. */
public class LomoFilter extends Filter {

    @Override
    protected float[] getColorMatrix() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1.4f);
        cm.postConcat(new ColorMatrix(new float[] {
                1.25f, 0, 0, 0, -30f,
                0, 1.25f, 0, 0, -30f,
                0, 0, 1.15f, 0, -20f,
                0, 0, 0, 1f, 0 }));
        return cm.getArray();
    }

    @Override
    protected float getVignette() {
        return 0.7f;
    }
}
