package com.duapps.filterlib.filters.preset;

import com.duapps.filterlib.filters.Filter;

/** Stand-in for the library's "pink tender" preset: brighter, with a pink cast. */
public class FenNenFilter extends Filter {

    @Override
    protected float[] getColorMatrix() {
        return new float[] {
                1.05f, 0, 0, 0, 30f,
                0, 0.95f, 0, 0, 10f,
                0, 0, 1.0f, 0, 25f,
                0, 0, 0, 1f, 0 };
    }
}
