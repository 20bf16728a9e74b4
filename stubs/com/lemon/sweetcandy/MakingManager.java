package com.lemon.sweetcandy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lemon.sweetcandy.b.b;
import com.lemon.sweetcandy.b.c;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the lock-screen SDK's facade: keeps the lock screen's on/off state (the user's
 * choice, else the config's switch) and the SDK config. It draws no lock screen.
 */
public class MakingManager {
    private static final String TAG = "MakingManager";
    private static MakingManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    /** Data the app gives the lock screen: photo paths (KX), extra data (KY) and its ad sid. */
    public interface e {
        List KX();

        i KY();

        int getSid();
    }

    /** Ad strategies of the lock screen, by the number the ad config gives. */
    public enum AdStrategy {
        STRATEGY_1(1), STRATEGY_2(2), STRATEGY_3(3), STRATEGY_4(4);

        private final int id;

        AdStrategy(int id) {
            this.id = id;
        }

        /** The strategy of number id; an unknown number gives the last one. */
        public static AdStrategy findAdStrategy(int id) {
            for (AdStrategy strategy : values()) {
                if (strategy.id == id) {
                    return strategy;
                }
            }
            return STRATEGY_4;
        }
    }

    private MakingManager(Context context) {
        appContext = context;
        prefs = context.getSharedPreferences("making_manager", Context.MODE_PRIVATE);
    }

    /** The SDK of this application (a new Application, as in a new process, gets a new one). */
    public static synchronized MakingManager iY(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new MakingManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Whether the lock screen is on: the user's choice when there is one, else the config's
     * "ls_switch".
     */
    public boolean isOpen() {
        return prefs.getBoolean("user_open", getConfig().optBoolean("ls_switch", false));
    }

    /** Whether the user has set the lock screen on or off himself. */
    public boolean La() {
        return prefs.contains("user_open");
    }

    /** Turns the lock screen on, as the user asked. */
    public void KZ() {
        bQ(true);
    }

    /** Sets the lock screen on or off, as the user chose. */
    public void bQ(boolean open) {
        prefs.edit().putBoolean("user_open", open).apply();
    }

    /**
     * Takes the app's data provider and its entry, main and card items; with no lock screen to
     * draw, the stand-in keeps none of them.
     */
    public void init(e provider, com.lemon.sweetcandy.b.e entry, c main, b card) {
    }

    /** Adds the keys of config to the kept config, replacing those it already holds. */
    public void updateConfig(JSONObject config) {
        JSONObject kept = getConfig();
        Iterator<String> keys = config.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                kept.put(key, config.get(key));
            }
        } catch (JSONException ignored) {
        }
        prefs.edit().putString("config", kept.toString()).apply();
    }

    public JSONObject getConfig() {
        try {
            return new JSONObject(prefs.getString("config", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The SDK's daily statistics report.
     */
    public static void ja(Context context) {
        Log.i(TAG, "daily report for " + context.getPackageName() + ", open=" + iY(context).isOpen());
    }
}
