/*
 * Supplies lock-screen data through the MakingManager.e interface. KX returns the photo paths from
 * TimeUtils, KY returns null, and getSid returns the download ad placement ID.
 */
package com.zalratec.popcollage.lockscreen;

import com.lemon.sweetcandy.MakingManager;
import com.lemon.sweetcandy.i;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ad.AdPlacementConfig;
import com.zalratec.popcollage.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class LockScreenDataProvider implements MakingManager.e {
    @Override
    public List KX() {
        return getCollagePaths();
    }

    @Override
    public i KY() {
        return null;
    }

    @Override
    public int getSid() {
        return AdPlacementConfig.pidAdmobDownload;
    }

    public ArrayList<String> getCollagePaths() {
        // A new list is built on every call, so callers may change it without touching the source.
        final ArrayList<String> paths = new ArrayList<String>();
        paths.addAll(TimeUtils.getPhotoPaths(PopCollageApplication.getInstance()));
        return paths;
    }
}
