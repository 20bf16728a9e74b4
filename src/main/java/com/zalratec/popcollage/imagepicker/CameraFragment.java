package com.zalratec.popcollage.imagepicker;

import android.support.v4.app.Fragment;

/**
 * Page of the picker's pager for the camera. The picker opens the camera from its grid's camera
 * cell, so the page has no content of its own.
 */
public class CameraFragment extends Fragment {

    public static Fragment newInstance(boolean pickMode) {
        return new CameraFragment();
    }
}
