package com.duapps.filterlib.filters.preset;

import com.duapps.filterlib.filters.Filter;

/** Stand-in for the library's whitening preset: lifts every channel towards white. */
public class MeiBaiFilter extends Filter {

    @Override
    protected float[] getColorMatrix() {
        return new float[] {
                0.85f, 0, 0, 0, 45f,
                0, 0.85f, 0, 0, 45f,
                0, 0, 0.85f, 0, 45f,
                0, 0, 0, 1f, 0 };
    }
}
