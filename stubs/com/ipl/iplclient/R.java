package com.ipl.iplclient;

/**
 * Stand-in for the IPL client library's R: as in a built app, the library's resource names
 * resolve to the app's merged resources.
 */
public final class R {

    public static final class string {
        public static final int app_name = com.zalratec.collagemaster.R.string.app_name;
    }

    public static final class id {
        public static final int progress_bar = com.zalratec.collagemaster.R.id.progress_bar;
    }
}
