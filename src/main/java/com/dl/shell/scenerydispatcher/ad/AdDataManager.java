package com.dl.shell.scenerydispatcher.ad;

import com.dl.shell.common.download.AdData;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the cloud ad cards of the scenes, one per recommended package. A scene without a card
 * shows its built-in texts.
 */
public class AdDataManager {
    private static final AdDataManager sInstance = new AdDataManager();
    private final Map<String, AdData> mAds = new HashMap<>();

    public static AdDataManager getInstance() {
        return sInstance;
    }

    /** Where the cloud ad feed hands over the card of a recommended package (null removes it). */
    public synchronized void setAdData(String cloudPkg, AdData adData) {
        mAds.put(cloudPkg, adData);
    }

    public synchronized AdData getAdData(String cloudPkg) {
        return cloudPkg == null ? null : mAds.get(cloudPkg);
    }
}
