package com.duapps.filterlib.filters.preset;

import android.graphics.ColorMatrix;

import com.duapps.filterlib.filters.Filter;

/** Stand-in for the library's black-and-white preset: grey by luminance, a little more contrast. */
public class HeiBaiFilter extends Filter {

    @Override
    protected float[] getColorMatrix() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        cm.postConcat(new ColorMatrix(new float[] {
                1.2f, 0, 0, 0, -25f,
                0, 1.2f, 0, 0, -25f,
                0, 0, 1.2f, 0, -25f,
                0, 0, 0, 1f, 0 }));
        return cm.getArray();
    }
}
