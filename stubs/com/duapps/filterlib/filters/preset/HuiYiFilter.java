package com.duapps.filterlib.filters.preset;

import com.duapps.filterlib.filters.Filter;

/** Stand-in for the library's "memory" (retro) preset: a faded sepia tone. */
public class HuiYiFilter extends Filter {

    @Override
    protected float[] getColorMatrix() {
        return new float[] {
                0.393f, 0.769f, 0.189f, 0, 10f,
                0.349f, 0.686f, 0.168f, 0, 5f,
                0.272f, 0.534f, 0.131f, 0, 0f,
                0, 0, 0, 1f, 0 };
    }
}
