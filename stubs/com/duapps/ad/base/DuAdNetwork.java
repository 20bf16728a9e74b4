package com.duapps.ad.base;

import android.content.Context;

/**
 * Stand-in for the DU ad SDK's entry point. The stand-in loader needs no placement config, so the
 * config pushed here is only logged.
 */
public class DuAdNetwork {

    public static void loadConfigs(Context context, String json) {
        LogHelper.d("DuAdNetwork", "configs: " + json);
    }
}
