package com.duapps.filterlib.filters.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.duapps.filterlib.filters.Filter;
import com.duapps.filterlib.filters.preset.NoneFilter;

/**
 * Stand-in for the filter library's GPUImage (OpenGL does not run here): keeps the current filter
 * and applies it on the CPU.
 */
public class GPUImage {
    private final Context context;
    private Filter filter = new NoneFilter();

    public GPUImage(Context context) {
        this.context = context;
    }

    /** Sets the current filter. */
    public void a(Filter filter) {
        this.filter = filter;
    }

    /** Returns a filtered copy of the bitmap; the bitmap itself is left unchanged. */
    public Bitmap g(Bitmap bitmap) {
        return filter.apply(context, bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }
}
