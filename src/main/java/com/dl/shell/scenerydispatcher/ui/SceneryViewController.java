package com.dl.shell.scenerydispatcher.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * The window views of the scenes that have one (the window path below Android 6.0).
 */
public class SceneryViewController {
    private static final Map<String, Class<? extends BaseSceneryView>> sViews = new HashMap<>();

    static {
        sViews.put("scenery_install", InstallView.class);
        sViews.put("scenery_memoryusage", MemoryView.class);
        sViews.put("scenery_netsafe", NetsafeView.class);
        sViews.put("scenery_phonetemperture", PhoneTempView.class);
        sViews.put("scenery_switch_app", SwitchAppView.class);
        sViews.put("scenery_take_photo", TakePhotoView.class);
        sViews.put("scenery_uninstall", UninstallView.class);
    }

    /** Returns null for a scene without a window view. */
    public static Class<?> getSceneryViewClass(String sceneName) {
        return sViews.get(sceneName);
    }
}
