/*
 * Builds one debug line for each show, click or counted event and writes it through LogHelper.d
 * under the SceneryReporter tag.
 */
package com.dl.shell.scenerydispatcher.stats;

import android.content.Context;

import com.dl.shell.common.utils.LogHelper;

/**
 * Reports the scenes' shows, clicks and closes to the stats log.
 */
public class SceneryReporter {
    public static final String TAG = "SceneryReporter";

    public static void reportShow(Context context, String pkg, String source, String entry) {
        LogHelper.d(TAG, "show pkg=" + pkg + " source=" + source + " entry=" + entry);
    }

    public static void reportClick(Context context, String pkg, String entry) {
        LogHelper.d(TAG, "click pkg=" + pkg + " entry=" + entry);
    }

    /**
     * For example, a close of scene scenery_install arrives as key duscenery_sdk_close, value
     * scenery_install_window and count 1, and is logged as "duscenery_sdk_close
     * scenery_install_window x1".
     */
    public static void reportEvent(Context context, String key, String value, int count) {
        LogHelper.d(TAG, key + " " + value + " x" + count);
    }
}
