/*
 * Maps six names to a new instance of one preset filter from the filter library and wraps that
 * instance in a PosterFilter whose render passes straight to Filter.apply. The tag of the wrapper
 * keeps the name it was built from.
 */
package com.zalratec.popcollage.poster;

import android.content.Context;
import android.graphics.Bitmap;

import com.duapps.filterlib.filters.Filter;
import com.duapps.filterlib.filters.preset.FenNenFilter;
import com.duapps.filterlib.filters.preset.HeiBaiFilter;
import com.duapps.filterlib.filters.preset.HuiYiFilter;
import com.duapps.filterlib.filters.preset.KaFeiFilter;
import com.duapps.filterlib.filters.preset.LomoFilter;
import com.duapps.filterlib.filters.preset.MeiBaiFilter;

/**
 * Poster filters by name, each running one preset of the filter library.
 */
public class PosterFilterFactory {

    /**
     * Null for an unknown name.
     */
    public static PosterFilter getFilter(String name) {
        final Filter filter;
        // A switch on a String calls hashCode, so a null name throws here; only a non-null name
        // that matches no case returns null.
        switch (name) {
            case "lomo":
                filter = new LomoFilter();
                break;
            case "heibai":
                filter = new HeiBaiFilter();
                break;
            case "huiyi":
                filter = new HuiYiFilter();
                break;
            case "fennen":
                filter = new FenNenFilter();
                break;
            case "kafei":
                filter = new KaFeiFilter();
                break;
            case "meibai":
                filter = new MeiBaiFilter();
                break;
            default:
                return null;
        }
        // Each call creates a new filter instance, which the anonymous class captures and which is
        // never shared between PosterFilter objects.
        PosterFilter posterFilter = new PosterFilter() {
            @Override
            public Bitmap render(Context context, Bitmap image) {
                return filter.apply(context, image);
            }
        };
        // Because the tag holds the name given, passing the tag back to getFilter yields an
        // equivalent filter.
        posterFilter.tag = name;
        return posterFilter;
    }
}
