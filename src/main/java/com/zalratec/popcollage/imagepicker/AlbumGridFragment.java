package com.zalratec.popcollage.imagepicker;

import android.support.v4.app.Fragment;

/**
 * Page of the picker's pager for the album grid. The picker builds the pager adapter but shows
 * the grid in its own layout, so the page has no content of its own.
 */
public class AlbumGridFragment extends Fragment {

    public static Fragment newInstance() {
        return new AlbumGridFragment();
    }
}
