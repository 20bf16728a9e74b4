package com.zalratec.popcollage.ad;

import com.zalratec.popcollage.ServerConfig;

/**
 * Ad placements handed to other SDKs.
 */
public class AdPlacementConfig {
    /** The lock screen's ad placement: a ServerConfig sid that no other ad uses. */
    public static int pidAdmobDownload = ServerConfig.settingInt08;
}
