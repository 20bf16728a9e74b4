package com.ipl.iplclient.basic;

import android.util.Log;

import com.ipl.iplclient.delegate.ISender;

/**
 * Stand-in for the IPL active-user client: logs the activity level it is given.
 */
public class IPLLib {

    public static void reportActive(ISender.ActiveLevel level) {
        Log.i("IPLLib", "active: " + level);
    }
}
