package com.duapps.filterlib.filters.gpuimage;

/** Stand-in for the library's per-device orientation-sensor offset; devices here need none. */
public class SensorOrientation {

    /** Degrees added to the orientation sensor's reading. */
    public static int getOffset() {
        return 0;
    }
}
