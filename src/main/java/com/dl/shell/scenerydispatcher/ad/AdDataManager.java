package com.dl.shell.scenerydispatcher.ad;

import com.dl.shell.common.download.AdData;

/**
 * Hands the scenes the cloud ad card of a recommended package. No cloud ad feed reaches this
 * build, so there is no card and every scene shows its built-in texts.
 */
public class AdDataManager {
    private static final AdDataManager sInstance = new AdDataManager();

    public static AdDataManager getInstance() {
        return sInstance;
    }

    public AdData getAdData(String cloudPkg) {
        return null;
    }
}
