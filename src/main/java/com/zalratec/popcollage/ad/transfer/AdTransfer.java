/*
 * Keeps ad placement configuration in the "ad_trans_sp" preferences and feeds cloud-delivered JSON
 * to the ad network. init registers a listener for the adTransferKey cloud key and also hands k.e
 * a runnable that reads its current value; both paths go through updateConfigs, which stores the
 * JSON and passes it to DuAdNetwork when it is not empty. init also counts resumed activities, and
 * 3 s after any activity stops, if none is resumed and the terminator flag is set, it clears the
 * flag and kills the process. getFbId and the screen getters read stored values and fall back to
 * built-in defaults.
 */
package com.zalratec.popcollage.ad.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daldato.library.network.k;
import com.daldato.library.notify.NotifyManager;
import com.duapps.cloud.CloudConfig;
import com.duapps.ad.base.DuAdNetwork;
import com.lemon.sweetcandy.MakingManager;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton that keeps the ad configuration received for adTransferKey in the "ad_trans_sp"
 * preferences. It also ends the process after the app leaves the foreground, if the terminator
 * flag is set.
 */
public class AdTransfer {
    /**
     * Fallback ids keyed by sid, used by getFbId only when no non-empty "fbid_<sid>" preference
     * exists; a sid absent from this map makes getFbId return null.
     */
    private static final Map<Integer, String> fbIdMap = new HashMap<>();

    private static AdTransfer instance;
    /**
     * Created lazily by getPrefs and shared by every read and write in the class.
     */
    private static SharedPreferences prefs;

    /**
     * Number of resumed activities, created in init, raised on resume and lowered on pause, and
     * read by the delayed check after each stop.
     */
    private AtomicInteger activityCount;

    static {
        // Default placement ids per ad sid, used when no cloud value is stored
        fbIdMap.put(ServerConfig.enterAdPid, "0000000000000000_0000000000000000");
        fbIdMap.put(ServerConfig.imagePickerAdPid, "0000000000000000_0000000000000000");
        fbIdMap.put(ServerConfig.settingInt02, "YOUR_FB_APP_ID_PLACEMENT_01");
        fbIdMap.put(ServerConfig.settingInt04, "YOUR_FB_APP_ID_PLACEMENT_02");
        fbIdMap.put(ServerConfig.settingInt07, "YOUR_FB_APP_ID_PLACEMENT_03");
        fbIdMap.put(ServerConfig.settingInt09, "YOUR_FB_APP_ID_PLACEMENT_04");
        fbIdMap.put(ServerConfig.settingInt46, "YOUR_FB_APP_ID_PLACEMENT_05");
        fbIdMap.put(ServerConfig.resultCardPid, "YOUR_FB_APP_ID_PLACEMENT_06");
        fbIdMap.put(ServerConfig.settingInt12, "YOUR_FB_APP_ID_PLACEMENT_07");
        fbIdMap.put(ServerConfig.settingInt17, "YOUR_FB_APP_ID_PLACEMENT_08");
        fbIdMap.put(ServerConfig.settingInt19, "YOUR_FB_APP_ID_PLACEMENT_09");
        fbIdMap.put(ServerConfig.homeGridAdPid, "0000000000000000_0000000000000000");
        fbIdMap.put(ServerConfig.mainBannerPid, "0000000000000000_0000000000000000");
        fbIdMap.put(ServerConfig.settingInt21, "YOUR_FB_APP_ID_PLACEMENT_10");
        fbIdMap.put(ServerConfig.settingInt23, "YOUR_FB_APP_ID_PLACEMENT_11");
        fbIdMap.put(ServerConfig.settingInt24, "YOUR_FB_APP_ID_PLACEMENT_12");
        fbIdMap.put(ServerConfig.posterDownAdPid, "0000000000000000_0000000000000000");
        fbIdMap.put(ServerConfig.settingInt31, "YOUR_FB_APP_ID_PLACEMENT_13");
        fbIdMap.put(ServerConfig.settingInt32, "YOUR_FB_APP_ID_PLACEMENT_14");
        fbIdMap.put(ServerConfig.settingInt34, "YOUR_FB_APP_ID_PLACEMENT_15");
        fbIdMap.put(ServerConfig.settingInt35, "YOUR_FB_APP_ID_PLACEMENT_16");
        fbIdMap.put(ServerConfig.settingInt37, "YOUR_FB_APP_ID_PLACEMENT_17");
        fbIdMap.put(ServerConfig.settingInt38, "YOUR_FB_APP_ID_PLACEMENT_18");
        fbIdMap.put(ServerConfig.settingInt40, "YOUR_FB_APP_ID_PLACEMENT_19");
        fbIdMap.put(ServerConfig.settingInt41, "YOUR_FB_APP_ID_PLACEMENT_20");
        fbIdMap.put(ServerConfig.saveAdPid, "0000000000000000_0000000000000000");
    }


    private AdTransfer() {}

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AdTransfer getInstance() {
        if (instance == null) {
            instance = new AdTransfer();
        }
        return instance;
    }

    public void init() {
        activityCount = new AtomicInteger(0);
        // The listener marks the config as changed with a synchronous commit before it stores and
        // loads the new JSON.
        CloudConfig.registerListener(ServerConfig.adTransferKey, new NotifyManager.OnDataChangedListener() {
            @Override
            public void onDataChanged(String key, final String json) {
                //保存json
                setConfigChanged(true);
                updateConfigs(json);
            }
        });
        k.e(new Runnable() {
            @Override
            public void run() {
                String json = CloudConfig.getConfig(ServerConfig.adTransferKey);
                updateConfigs(json);
            }
        });

        // Switching from A to B pauses A (count 0), resumes B (count 1), then stops A; the check
        // 3000 ms later sees 1 and does nothing. Leaving the app with only A drops the count to 0,
        // so the check may kill the process.
        PopCollageApplication.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                activityCount.incrementAndGet();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityCount.decrementAndGet();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                PopCollageApplication.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityCount.get() <= 0) {
                            if (AdTransfer.getInstance().isTerminator()) {
                                // The flag is cleared before the kill, so the next process does
                                // not end itself the same way unless the flag is set again.
                                AdTransfer.getInstance().setTerminator(false);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    }
                }, 3000);
            }
        });
    }

    /*******************************************
     * functions of saving target json.
     ********************************************/
    private void saveTargetJson(String json) {
        getPrefs().edit().putString("trans_target_json", json).apply();
    }

    public String getTargetJson() {
        return getPrefs().getString("trans_target_json", "");
    }

    /**
     * The JSON is stored even when empty, replacing the previous target, but only non-empty JSON
     * is passed to DuAdNetwork.
     */
    public void updateConfigs(String json) {
        saveTargetJson(json);
        if (!TextUtils.isEmpty(json)) {
            DuAdNetwork.loadConfigs(PopCollageApplication.getInstance(), json);
        }
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PopCollageApplication.getInstance().getSharedPreferences("ad_trans_sp", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Reads the key "fbid_" plus the sid, e.g. sid 5 reads "fbid_5"; an empty or missing value
     * falls back to fbIdMap, and both lookups are logged.
     */
    public String getFbId(int sid) {
        String fbId = "";
        String key = "fbid_" + sid;
        fbId = getPrefs().getString(key, "");
        if (TextUtils.isEmpty(fbId)) {
            Logger.i("AdTransfer", "sid = " + sid + ",cloudy-fbId is null");
            fbId = fbIdMap.get(sid);
        }

        Logger.i("AdTransfer", "sid = " + sid + ",fbId = " + fbId);

        return fbId;
    }

    /*****************************************
     * function of screen
     ****************************************/
    public String getScreenFbId() {
        // An empty stored value falls back to the same default as a missing key.
        String fbId = getPrefs().getString("screen_fbid", "0000000000000000_0000000000000000");
        if (TextUtils.isEmpty(fbId)) {
            fbId = "0000000000000000_0000000000000000";
        }

        return fbId;
    }

    public MakingManager.AdStrategy getScreenStrategy() {
        // Code 4 is used when "screen_strategy" is not stored; findAdStrategy maps the code to a
        // strategy.
        return MakingManager.AdStrategy.findAdStrategy(getPrefs().getInt("screen_strategy", 4));
    }

    /**
     * commit writes synchronously, so the flag is already on disk when the delayed check reads it
     * and may kill the process.
     */
    public void setTerminator(boolean terminator) {
        getPrefs().edit().putBoolean("terminator", terminator).commit();
    }

    public boolean isTerminator() {
        return getPrefs().getBoolean("terminator", false);
    }

    /**
     * Written with a synchronous commit; the listener in init sets it to true before each config
     * update.
     */
    public void setConfigChanged(boolean changed) {
        getPrefs().edit().putBoolean("config_change", changed).commit();
    }
}
