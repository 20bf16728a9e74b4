package com.zalratec.popcollage.imagepicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Page of the picker's pager for the camera. The picker opens the camera from its grid's camera
 * cell, so the page only keeps the pick mode it was made for.
 */
public class CameraFragment extends Fragment {

    public static Fragment newInstance(boolean pickMode) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_pick_mode", pickMode);
        fragment.setArguments(args);
        return fragment;
    }
}
