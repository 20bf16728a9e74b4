package com.zalratec.popcollage.materialstore;

import android.graphics.Rect;
import android.view.View;

import com.dl.shell.grid.view.GridViewConfig;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.view.StartPageHorizontalScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposure of one tile of a home-screen row: on resume (the row's area came into sight, or the
 * row scrolled) a tile that shows reports "s" + position once, under the key of its type; a pause
 * lets it report again on the next showing. Types: 0 shell grid items of the first row, 1 shell
 * grid items of the product row, 2 products, 3 the fixed tiles.
 */
public class DecorationTracker {
    private static final String[] TYPE_KEYS = {"sgridro", "sgridrt", "sdrc", "spk"};

    private final View view;
    private final int position;
    private final int type;
    private boolean shown = false;

    public DecorationTracker(StartPageHorizontalScrollView row, GridViewConfig item, View view,
                             int position, int type) {
        this(row, view, position, type);
    }

    /**
     * The tile's visibility is read through its own visible rect, which the row's scroll clips.
     */
    public DecorationTracker(StartPageHorizontalScrollView row, View view, int position, int type) {
        this.view = view;
        this.position = position;
        this.type = type;
    }

    public void onResume() {
        if (shown || !view.isShown() || !view.getLocalVisibleRect(new Rect())) {
            return;
        }
        shown = true;
        JSONObject extra = new JSONObject();
        try {
            extra.put(TYPE_KEYS[type], "s" + position);
            StatsReporter.reportJson("spgr", extra);
        } catch (JSONException e) { // never occur
        }
    }

    public void onPause() {
        shown = false;
    }
}
