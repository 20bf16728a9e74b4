package com.duapps.filterlib.filters.gpuimage;

import android.content.Context;

import com.duapps.filterlib.filters.Filter;

/** Stand-in for the library's default beauty filter: a light brightening with softened contrast. */
public class e extends Filter {

    public e(Context context) {
    }

    @Override
    protected float[] getColorMatrix() {
        return new float[] {
                0.92f, 0, 0, 0, 25f,
                0, 0.92f, 0, 0, 22f,
                0, 0, 0.92f, 0, 22f,
                0, 0, 0, 1f, 0 };
    }
}
