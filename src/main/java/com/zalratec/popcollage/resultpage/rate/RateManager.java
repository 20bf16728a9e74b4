package com.zalratec.popcollage.resultpage.rate;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.Logger;

/**
 * Keeps when the user last went to rate the app in the market, and how often.
 */
public class RateManager {
    private static final String PREFS = "rate_prefs";
    private static RateManager instance;

    public static synchronized RateManager getInstance() {
        if (instance == null) {
            instance = new RateManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PopCollageApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Called when the market opened for a rating. */
    public void onRateClicked() {
        SharedPreferences prefs = prefs();
        int count = prefs.getInt("rate_click_count", 0) + 1;
        prefs.edit().putLong("rate_click_time", System.currentTimeMillis())
                .putInt("rate_click_count", count).apply();
        Logger.d("RateManager", "rate clicked, " + count + " times");
    }
}
