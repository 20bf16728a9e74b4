package com.duapps.filterlib.filters.preset;

import com.duapps.filterlib.filters.Filter;

/** Stand-in for the library's "original" preset: leaves the picture unchanged. */
public class NoneFilter extends Filter {

    @Override
    protected float[] getColorMatrix() {
        return null;
    }

    @Override
    public boolean needsLabel() {
        return false;
    }
}
