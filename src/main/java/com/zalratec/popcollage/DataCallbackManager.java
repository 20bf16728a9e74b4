/*
 * Stores server-pushed configuration for the lock screen, swipe, ads, search, splash and related
 * features in one private SharedPreferences file, and reads it back through static getters.
 * registerConfigCallbacks attaches one listener per server key to CloudConfig. applyCachedConfigs
 * runs the same parsing on whatever CloudConfig currently returns for each key, so stored values
 * can be refreshed without waiting for a change. Most parsers read a JSON object, copy its fields
 * into prefs with defaults for missing fields, and often drop negative numbers; others hand the
 * raw string to another component. Several getters pick a key by organic versus non-organic user
 * and by AppPrefs.checkLaterNewIncreasedUser().
 */
package com.zalratec.popcollage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daldato.library.notify.NotifyManager;
import com.duapps.cloud.CloudConfig;
import com.duapps.search.SearchSdk;
import com.lemon.sweetcandy.MakingManager;
import com.zalratec.popcollage.ad.savead.SaveAdConfig;
import com.zalratec.popcollage.ad.transfer.AdTransfer;
import com.zalratec.popcollage.floatnotify.FloatNotifyManager;
import com.zalratec.popcollage.lockscreen.guide.LockScreenGuideConfig;
import com.zalratec.popcollage.posterdown.PosterDownConfig;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.TimeUtils;
import com.pellerio.penguin.PenguinSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and works as a namespace over the shared prefs field below. The
 * listener fields further down are read only when registerConfigCallbacks runs, after class
 * initialization has finished.
 */
public class DataCallbackManager {

    /**
     * Built during static initialization from the application instance. This class must therefore
     * not be loaded before PopCollageApplication.getInstance() can return an instance. Parsers
     * write this file with apply(), which updates the in-memory values at once, so getters called
     * right after a parse already see the new data.
     */
    public static SharedPreferences prefs = PopCollageApplication.getInstance().getSharedPreferences("data_callback", Context.MODE_PRIVATE);


    /**
     * Attaches 22 listeners, one per server key. Each listener runs only when CloudConfig reports
     * a change for its key. Registering parses nothing by itself; values already cached are
     * applied by applyCachedConfigs.
     */
    static void registerConfigCallbacks() {
        CloudConfig.registerListener(ServerConfig.lockScreenKey, lsCallback);
        CloudConfig.registerListener(ServerConfig.seagullKey, seagullCallback);
        CloudConfig.registerListener(ServerConfig.innerFullScreenAdKey, innerFullScreenCallback);
        CloudConfig.registerListener(ServerConfig.enterAdKey, enterAdCallback);
        CloudConfig.registerListener(ServerConfig.recommendKey, recommendCallback);
        CloudConfig.registerListener(ServerConfig.lockScreenGuideKey, lockScreenGuideCallback);
        CloudConfig.registerListener(ServerConfig.lockScreenExitKey, lockScreenExitCallback);
        CloudConfig.registerListener(ServerConfig.lockScreenTableKey, lockScreenTableCallback);
        CloudConfig.registerListener(ServerConfig.floatNotifyKey, floatNotifyCallback);
        CloudConfig.registerListener(ServerConfig.alarmKey, alarmCallback);
        CloudConfig.registerListener(ServerConfig.mainBannerKey, mainBannerCallback);
        CloudConfig.registerListener(ServerConfig.triggerKey, triggerCallback);
        CloudConfig.registerListener(ServerConfig.floatSearchKey, floatSearchCallback);
        CloudConfig.registerListener(ServerConfig.searchKey, searchCallback);
        CloudConfig.registerListener(ServerConfig.posterDownKey, posterDownCallback);
        CloudConfig.registerListener(ServerConfig.csKey, csCallback);
        CloudConfig.registerListener(ServerConfig.ipAdKey, ipAdCallback);
        CloudConfig.registerListener(ServerConfig.saveAdKey, savedAdCallback);
        CloudConfig.registerListener(ServerConfig.makingKey, makingCallback);
        CloudConfig.registerListener(ServerConfig.outerGameKey, outerGameCallback);
        CloudConfig.registerListener(ServerConfig.splashKey, splashCallback);
        CloudConfig.registerListener(ServerConfig.startGridAdKey,startGridCallback);

        AdTransfer.getInstance().init();
    }

    /**
     * Feeds each key's current cached value through the same handler its listener uses. The local
     * parse methods return early on empty input, so a key with no cached value leaves earlier
     * prefs untouched. Unlike their listeners, the LockScreenGuideConfig, FloatNotifyManager,
     * PosterDownConfig and SaveAdConfig calls here receive the cached value without an empty check
     * first.
     */
    static void applyCachedConfigs() {
        parseLockScreenConfig(CloudConfig.getConfig(ServerConfig.lockScreenKey));
        parseSeagullConfig(CloudConfig.getConfig(ServerConfig.seagullKey));
        parseEnterAdConfig(CloudConfig.getConfig(ServerConfig.enterAdKey));
        parseInnerFullScreenAdConfig(CloudConfig.getConfig(ServerConfig.innerFullScreenAdKey));
        parseRecommendConfig(CloudConfig.getConfig(ServerConfig.recommendKey));
        LockScreenGuideConfig.saveGuideConfig(CloudConfig.getConfig(ServerConfig.lockScreenGuideKey));
        LockScreenGuideConfig.saveExitConfig(CloudConfig.getConfig(ServerConfig.lockScreenExitKey));
        LockScreenGuideConfig.saveTableConfig(CloudConfig.getConfig(ServerConfig.lockScreenTableKey));
        String floatNotifyConfig = CloudConfig.getConfig(ServerConfig.floatNotifyKey);
        FloatNotifyManager.getInstance().parseConfig(floatNotifyConfig);
        parseAlarmConfig(CloudConfig.getConfig(ServerConfig.alarmKey));
        parseMainBannerConfig(CloudConfig.getConfig(ServerConfig.mainBannerKey));
        parseTriggerMaxShowNum(CloudConfig.getConfig(ServerConfig.triggerKey));
        parseFloatSearchConfig(CloudConfig.getConfig(ServerConfig.floatSearchKey));
        parseSearchConfig(CloudConfig.getConfig(ServerConfig.searchKey));
        PosterDownConfig.applyRemoteConfig(CloudConfig.getConfig(ServerConfig.posterDownKey));
        parseCsConfig(CloudConfig.getConfig(ServerConfig.csKey));
        parseIpAdConfig(CloudConfig.getConfig(ServerConfig.ipAdKey));
        SaveAdConfig.applyConfig(CloudConfig.getConfig(ServerConfig.saveAdKey));
        parseMakingConfig(CloudConfig.getConfig(ServerConfig.makingKey));
        parseOuterGameConfig(CloudConfig.getConfig(ServerConfig.outerGameKey));
        parseSplashConfig(CloudConfig.getConfig(ServerConfig.splashKey));
        parseStartGridAdConfig(CloudConfig.getConfig(ServerConfig.startGridAdKey));
    }

    /**
     * The key argument is ignored because each listener is registered for exactly one key. The
     * empty check happens inside parseLockScreenConfig.
     */
    private static NotifyManager.OnDataChangedListener lsCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            parseLockScreenConfig(value);
        }
    };

    /**
     * Copies lock screen, swipe and f_ settings into prefs in one batch. The JSON field names do
     * not always match the pref names the getters read.
     */
    private static void parseLockScreenConfig(String value){
        if (!TextUtils.isEmpty(value)) {
            // The editor is created before parsing, but apply() is reached only if parsing
            // succeeds. A malformed string therefore writes nothing and does not re-run the
            // refresh or scene setup.
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject json = new JSONObject(value);
                boolean lsSwitch = json.optBoolean("ls_switch", false);
                boolean orgLsSwitch = json.optBoolean("org_ls_switch", false);
                boolean lsSwitchNewUser = json.optBoolean("ls_switch_new_user", false);
                boolean orgLsSwitchNewUser = json.optBoolean("org_ls_switch_new_user", false);
                boolean lsLabelSwitch = json.optBoolean("ls_label_switch", true);
                boolean orgLsLabelSwitch = json.optBoolean("org_ls_label_switch", true);
                // ptt defaults to 6 and is stored only when it is zero or more. For example, ptt =
                // -1 keeps whatever value getLsProtectedTime returned before.
                long ptt = json.optLong("ptt", 6);
                boolean lsSyslockHookSw = json.optBoolean("ls_syslock_hook_sw", false);

                // These two reads have no explicit default, so optBoolean yields false when the
                // field is missing.
                boolean swipeSwitch = json.optBoolean("swipe_switch");
                boolean swipeOrgSwitch = json.optBoolean("swipe_org_switch");
                boolean swipeSwitchNewUser = json.optBoolean("swipe_switch_new_user", false);
                boolean swipeOrgSwitchNewUser = json.optBoolean("swipe_org_switch_new_user", false);
                long swipePtt = json.optLong("swipe_ptt", 6);
                // Stored under def_ prefixed names, which are the keys isLsSwitchEnabled reads.
                editor.putBoolean("def_ls_switch", lsSwitch);
                editor.putBoolean("def_org_ls_switch", orgLsSwitch);
                editor.putBoolean("def_ls_switch_new_user", lsSwitchNewUser);
                editor.putBoolean("def_org_ls_switch_new_user", orgLsSwitchNewUser);
                editor.putBoolean("ls_label_switch", lsLabelSwitch);
                editor.putBoolean("org_ls_label_switch", orgLsLabelSwitch);
                // The long is saved under the key lscdodtptt, and getLsProtectedTime reads that
                // key with the same default of 6.
                if (ptt >= 0) {
                    editor.putLong("lscdodtptt", ptt);
                }
                editor.putBoolean("ls_syslock_hook_sw", lsSyslockHookSw);

                editor.putBoolean("swipe_switch", swipeSwitch);
                // The JSON field swipe_org_switch becomes the pref organic_swipe_switch, matching
                // what isSwipeSwitchEnabled reads for organic users.
                editor.putBoolean("organic_swipe_switch",swipeOrgSwitch);
                editor.putBoolean("swipe_switch_new_user",swipeSwitchNewUser);
                editor.putBoolean("organic_swipe_switch_new_user",swipeOrgSwitchNewUser);
                // swipe_ptt follows the same rule as ptt. A negative value leaves the stored
                // swipe_protected_time unchanged.
                if (swipePtt >= 0) {
                    editor.putLong("swipe_protected_time", swipePtt);
                }

                // The f_ fields are always overwritten. Each missing field falls back to the same
                // default that isFeatureEnabled, getFProTime and getFAdShowCount use when reading.
                editor.putBoolean("f_old_org", json.optBoolean("f_old_org", true));
                editor.putBoolean("f_old_norg", json.optBoolean("f_old_norg", true));
                editor.putLong("f_stamp", json.optLong("f_stamp", -58664419543000L));
                editor.putInt("f_pro_time", json.optInt("f_pro_time", 24));
                editor.putLong("f_ad_s_count", json.optLong("f_ad_s_count",0));
                editor.putBoolean("f_new_org", json.optBoolean("f_new_org", false));
                editor.putBoolean("f_new_norg", json.optBoolean("f_new_norg", false));
                editor.apply();

                // These run after apply() so the tasks they set up read the freshly stored values.
                PopCollageApplication.getInstance().setupRefreshTask();
                PopCollageApplication.getInstance().setupSceneTask();

            } catch (JSONException e) {

            }
        }
    }

    /**
     * Picks one of four keys. For example, organic = true for a later new user reads
     * def_org_ls_switch_new_user, while organic = false for any other user reads def_ls_switch.
     * Every branch defaults to false.
     */
    public static boolean isLsSwitchEnabled(boolean organic) {
        if (organic) {
            if (AppPrefs.checkLaterNewIncreasedUser()) {
                return prefs.getBoolean("def_org_ls_switch_new_user", false);
            } else {
                return prefs.getBoolean("def_org_ls_switch", false);
            }
        } else {
            if (AppPrefs.checkLaterNewIncreasedUser()) {
                return prefs.getBoolean("def_ls_switch_new_user", false);
            } else {
                return prefs.getBoolean("def_ls_switch", false);
            }
        }
    }

    /**
     * No new-user split here, and both keys default to true, matching the parser.
     */
    public static boolean getLsLabelSwitch(boolean organic) {
        if (organic) {
            return prefs.getBoolean("org_ls_label_switch", true);
        } else {
            return prefs.getBoolean("ls_label_switch", true);
        }
    }

    public static long getLsProtectedTime() {
        return prefs.getLong("lscdodtptt", 6);
    }

    public static boolean isLsSyslockHookEnabled() {
        return prefs.getBoolean("ls_syslock_hook_sw", false);
    }

    /**
     * Same four-way choice as isLsSwitchEnabled, over the swipe keys written by
     * parseLockScreenConfig. For example, a non-organic later new user reads
     * swipe_switch_new_user.
     */
    public static boolean isSwipeSwitchEnabled(boolean organic){

        if(organic){
            if(AppPrefs.checkLaterNewIncreasedUser()){
                return prefs.getBoolean("organic_swipe_switch_new_user",false);
            }else{
                return prefs.getBoolean("organic_swipe_switch",false);
            }
        }else{
            if(AppPrefs.checkLaterNewIncreasedUser()){
                return prefs.getBoolean("swipe_switch_new_user",false);
            }else{
                return prefs.getBoolean("swipe_switch",false);
            }
        }
    }

    /**
     * Falls back to 6, the same default the parser uses for swipe_ptt.
     */
    public static long getSwipeProtectedTime(){
        return prefs.getLong("swipe_protected_time",6);
    }

    /**
     * Splits users by comparing the install time with f_stamp. An install time strictly below the
     * stamp uses the f_old_ keys, which default to true; an equal or later time uses the f_new_
     * keys, which default to false. For example, installTime 1000 against stamp 2000 reads
     * f_old_org for organic users. The fallback stamp is the same constant the parser writes when
     * the field is missing.
     */
    public static boolean isFeatureEnabled(boolean organic) {
        long installTime = AppPrefs.getInstallTime();
        long fstamp = prefs.getLong("f_stamp", -58664419543000L);
        if (installTime < fstamp)  // 旧用户
            return prefs.getBoolean(organic ? "f_old_org" : "f_old_norg", true);
        else  // 新用户
            return prefs.getBoolean(organic ? "f_new_org" : "f_new_norg", false);
    }

    /**
     * Reads f_pro_time with the parser's default of 24.
     */
    public static int getFProTime() {
        return prefs.getInt("f_pro_time", 24);
    }

    /**
     * Reads f_ad_s_count with the parser's default of 0.
     */
    public static long getFAdShowCount() {
        return prefs.getLong("f_ad_s_count",0);
    }

    private static NotifyManager.OnDataChangedListener seagullCallback = new NotifyManager.OnDataChangedListener() {

        @Override
        public void onDataChanged(String key, String value) {
            parseSeagullConfig(value);
        }
    };

    /**
     * The raw string goes straight to the SDK singleton's parseStarlingData. Nothing is stored in
     * prefs, and an empty value is skipped.
     */
    private static void parseSeagullConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            PenguinSdk.getInstance().parseStarlingData(value);
        }
    }

    private static NotifyManager.OnDataChangedListener innerFullScreenCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            parseInnerFullScreenAdConfig(value);
        }
    };

    /**
     * Writes the full-screen ad switches, limits, protect times and intervals for organic and
     * non-organic users in one batch. A JSON parse failure drops the whole batch.
     */
    private static void parseInnerFullScreenAdConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            Logger.d("IDataCbMgr", "parseInnerFullScreenAd : " + value);
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject json = new JSONObject(value);
                // Both switches are always overwritten, and a missing field stores false.
                editor.putBoolean("fs_switch", json.optBoolean("fs_switch", false));
                editor.putBoolean("fs_org_switch", json.optBoolean("fs_org_switch", false));
                // A missing limit reads as -1, which fails the check and keeps any earlier limit.
                int showLimit = json.optInt("fs_show_limit", -1);
                if (showLimit >= 0) {
                    editor.putInt("fs_show_limit", showLimit);
                }
                int orgShowLimit = json.optInt("fs_org_show_limit", -1);
                if (orgShowLimit >= 0) {
                    editor.putInt("fs_org_show_limit", orgShowLimit);
                }
                // Unlike the show limits, a missing pro time writes its default of 24, and a
                // missing interval writes 1. Only an explicitly negative value keeps the earlier
                // setting.
                int proTime = json.optInt("fs_pro_time", 24);
                if (proTime >= 0) {
                    editor.putInt("fs_pro_time", proTime);
                }
                int orgProTime = json.optInt("fs_org_pro_time", 24);
                if (orgProTime >= 0) {
                    editor.putInt("fs_org_pro_time", orgProTime);
                }
                int interval = json.optInt("fs_interval_time", 1);
                if (interval >= 0) {
                    editor.putInt("fs_interval_time", interval);
                }
                int orgInterval = json.optInt("fs_org_interval_time", 1);
                if (orgInterval >= 0) {
                    editor.putInt("fs_org_interval_time", orgInterval);
                }
                editor.apply();
            } catch (JSONException e) {
            }
        }
    }

    private static NotifyManager.OnDataChangedListener enterAdCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            parseEnterAdConfig(value);
        }
    };

    /**
     * Stores enter-ad switches, limits, protect times and intervals. The defaults here match the
     * getters below, so a missing field and a never-parsed config read the same.
     */
    private static void parseEnterAdConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Logger.d("IDataCbMgr", "parseEnterAd : " + value);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject json = new JSONObject(value);
            // All four switches are overwritten on every parse, and any missing field becomes
            // false.
            editor.putBoolean("en_switch", json.optBoolean("en_switch", false));
            editor.putBoolean("en_org_switch", json.optBoolean("en_org_switch", false));
            editor.putBoolean("en_switch_new_user", json.optBoolean("en_switch_new_user", false));
            editor.putBoolean("en_org_switch_new_user", json.optBoolean("en_org_switch_new_user", false));
            // A missing limit writes 999. Only a negative number from the server is rejected,
            // leaving the previous limit in place.
            int showLimit = json.optInt("en_show_limit", 999);
            if (showLimit >= 0) {
                editor.putInt("en_show_limit", showLimit);
            }
            int orgShowLimit = json.optInt("en_org_show_limit", 999);
            if (orgShowLimit >= 0) {
                editor.putInt("en_org_show_limit", orgShowLimit);
            }
            // Non-organic and organic protect times have different defaults, 0 and 6.
            // getEnterAdProtectTime uses the same pair.
            int proTime = json.optInt("en_pro_time", 0);
            if (proTime >= 0) {
                editor.putInt("en_pro_time", proTime);
            }
            int orgProTime = json.optInt("en_org_pro_time", 6);
            if (orgProTime >= 0) {
                editor.putInt("en_org_pro_time", orgProTime);
            }
            // Intervals are counted in minutes, as the key name and getEnterAdIntervalMinute say.
            // Zero is accepted; negatives are rejected.
            int intervalMinute = json.optInt("en_interval_minute", 30);
            if (intervalMinute >= 0) {
                editor.putInt("en_interval_minute", intervalMinute);
            }
            int orgIntervalMinute = json.optInt("en_org_interval_minute", 30);
            if (orgIntervalMinute >= 0) {
                editor.putInt("en_org_interval_minute", orgIntervalMinute);
            }
            editor.apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Same four-way choice as isLsSwitchEnabled, over the en_ switch keys. Every branch defaults
     * to false.
     */
    public static boolean isEnterAdEnabled(boolean organic) {
        if (organic) {
            if (AppPrefs.checkLaterNewIncreasedUser()) {
                return prefs.getBoolean("en_org_switch_new_user", false);
            } else {
                return prefs.getBoolean("en_org_switch", false);
            }
        } else {
            if (AppPrefs.checkLaterNewIncreasedUser()) {
                return prefs.getBoolean("en_switch_new_user", false);
            } else {
                return prefs.getBoolean("en_switch", false);
            }
        }
    }

    /**
     * Organic users read en_org_pro_time (default 6), others en_pro_time (default 0).
     */
    public static int getEnterAdProtectTime(boolean organic) {
        return organic ? prefs.getInt("en_org_pro_time", 6) : prefs.getInt("en_pro_time", 0);
    }

    /**
     * Both keys fall back to 999 when nothing has been stored.
     */
    public static int getEnterAdShowLimit(boolean organic) {
        return organic ? prefs.getInt("en_org_show_limit", 999) : prefs.getInt("en_show_limit", 999);
    }

    /**
     * Both keys fall back to 30 minutes.
     */
    public static int getEnterAdIntervalMinute(boolean organic) {
        return organic ? prefs.getInt("en_org_interval_minute", 30) : prefs.getInt("en_interval_minute", 30);
    }

    private static NotifyManager.OnDataChangedListener recommendCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            parseRecommendConfig(value);
        }
    };

    /**
     * Each field is written by its own edit and apply. The JSON is parsed before any of them, so a
     * parse failure still writes none.
     */
    private static void parseRecommendConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                // rc_sw serves organic users and rc_no_sw serves non-organic users, as
                // isRecommendEnabled shows.
                prefs.edit()
                        .putBoolean("rc_sw", json.optBoolean("rc_sw", false))
                        .apply();
                prefs.edit()
                        .putInt("rc_max_show", json.optInt("rc_max_show", 3))
                        .apply();
                prefs.edit()
                        .putBoolean("rc_no_sw", json.optBoolean("rc_no_sw", false))
                        .apply();
            } catch (JSONException e) {
            }
        }
    }

    public static int getRecommendMaxShow() {
        return prefs.getInt("rc_max_show", 3);
    }

    /**
     * Organic status comes from AppPrefs rather than a parameter, and there is no new-user split.
     */
    public static boolean isRecommendEnabled() {
        if (AppPrefs.isOrganicUser()) {
            return prefs.getBoolean("rc_sw", false);
        } else {
            return prefs.getBoolean("rc_no_sw", false);
        }
    }

    private static NotifyManager.OnDataChangedListener lockScreenGuideCallback = new NotifyManager.OnDataChangedListener() {

        @Override
        public void onDataChanged(String key, String value) {
            // The empty check keeps an empty push from reaching LockScreenGuideConfig. The exit
            // and table listeners below follow the same pattern.
            if (!TextUtils.isEmpty(value)) {
                LockScreenGuideConfig.saveGuideConfig(value);
            }
        }
    };

    private static NotifyManager.OnDataChangedListener lockScreenExitCallback = new NotifyManager.OnDataChangedListener() {

        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                LockScreenGuideConfig.saveExitConfig(value);
            }
        }
    };

    private static NotifyManager.OnDataChangedListener lockScreenTableCallback = new NotifyManager.OnDataChangedListener() {

        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                LockScreenGuideConfig.saveTableConfig(value);
            }
        }
    };

    private static NotifyManager.OnDataChangedListener mainAdCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                parseMainAdConfig(value);
            }

        }
    };

    /**
     * Writes only the fields present in the JSON, so a partial config updates just those values
     * and leaves the rest as they were.
     */
    private static void parseMainAdConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                SharedPreferences.Editor editor = prefs.edit();

                if (json.has("main_ad_switch_org")) {
                    editor.putBoolean("main_ad_switch_org", json.optBoolean("main_ad_switch_org"));
                }
                if (json.has("main_ad_switch")) {
                    editor.putBoolean("main_ad_switch", json.optBoolean("main_ad_switch"));
                }
                // The order list is stored as its JSON text only when it is a non-empty array.
                // AppPrefs.setMainRecOrder(0) is called just before the list is stored. An empty
                // or non-array value changes neither.
                if (json.has("order_pkg")) {
                    JSONArray jsonArray = json.optJSONArray("order_pkg");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        AppPrefs.setMainRecOrder(0);
                        editor.putString("order_pkg", jsonArray.toString());
                    }
                }
                // optInt returns 0 for a value it cannot read as a number, and 0 passes the check.
                // Only negative numbers are dropped.
                if (json.has("main_ad_pro_org")) {
                    int time = json.optInt("main_ad_pro_org");
                    if (time >= 0) {
                        editor.putInt("main_ad_pro_org", time);
                    }
                }
                if (json.has("main_ad_pro")) {
                    int time = json.optInt("main_ad_pro");
                    if (time >= 0) {
                        editor.putInt("main_ad_pro", time);
                    }
                }
                editor.apply();

            } catch (JSONException e) {
            }
        }
    }

    private static NotifyManager.OnDataChangedListener floatNotifyCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                FloatNotifyManager.getInstance().parseConfig(value);
            }
        }
    };

    private static NotifyManager.OnDataChangedListener alarmCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                parseAlarmConfig(value);
            }
        }
    };

    /**
     * All three fields go in one chained edit. The defaults 1 and 5 match getAlarmInterval and
     * getAlarmCount. Parse errors are printed, and nothing is stored.
     */
    public static void parseAlarmConfig(String value) {
        if (TextUtils.isEmpty(value)) return;
        try{
            JSONObject json = new JSONObject(value);
            prefs.edit()
                    .putBoolean("alarm_switch", json.optBoolean("alarm_switch", false))
                    .putInt("alarm_interval", json.optInt("alarm_interval", 1))
                    .putInt("alarm_count", json.optInt("alarm_count", 5))
                    .apply();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAlarmEnabled() {
        return prefs.getBoolean("alarm_switch", false);
    }

    public static int getAlarmInterval() {
        return prefs.getInt("alarm_interval", 1);
    }

    public static int getAlarmCount() {
        return prefs.getInt("alarm_count", 5);
    }

    private static NotifyManager.OnDataChangedListener mainBannerCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            parseMainBannerConfig(value);
        }
    };

    /**
     * The pref key names are kept in fields so the parser and both getters use identical strings.
     */
    private static String mainBannerSwitchKey = "main_banner_switch";
    private static String mainBannerOrganSwitchKey = "main_banner_organ_switch";
    private static String mainBannerSwitchNewUserKey = "main_banner_switch_new_user";
    private static String mainBannerOrganSwitchNewUserKey = "main_banner_organ_switch_new_user";

    /**
     * Uses getBoolean, so all four fields are required. If any one is missing or not a boolean,
     * the exception skips apply() and none of the four is stored. The JSON names such as
     * mb_orgn_sw map to the longer pref names.
     */
    public static void parseMainBannerConfig(String value){
        if(!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(mainBannerSwitchKey, json.getBoolean("mb_sw"));
                editor.putBoolean(mainBannerOrganSwitchKey, json.getBoolean("mb_orgn_sw"));
                editor.putBoolean(mainBannerSwitchNewUserKey, json.getBoolean("mb_sw_new_user"));
                editor.putBoolean(mainBannerOrganSwitchNewUserKey, json.getBoolean("mb_orgn_sw_new_user"));
                editor.apply();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Covers the non-organic switches; isMainBannerOrganEnabled below covers the organic ones.
     * Each picks its new-user variant when AppPrefs reports a later new user.
     */
    public static boolean isMainBannerEnabled(){
        if(AppPrefs.checkLaterNewIncreasedUser()) {
            return prefs.getBoolean(mainBannerSwitchNewUserKey, false);
        } else {
            return prefs.getBoolean(mainBannerSwitchKey, false);
        }
    }

    public static boolean isMainBannerOrganEnabled(){
        if(AppPrefs.checkLaterNewIncreasedUser()) {
            return prefs.getBoolean(mainBannerOrganSwitchNewUserKey, false);
        } else {
            return prefs.getBoolean(mainBannerOrganSwitchKey, false);
        }
    }

    private static NotifyManager.OnDataChangedListener triggerCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            parseTriggerMaxShowNum(value);
        }
    };

    /**
     * The same string serves as both the JSON field name and the pref key.
     */
    private static String triggerMaxShowNumKey = "trigger_max_show_num_per_day";

    /**
     * getInt makes the field mandatory, so a missing or non-numeric value leaves the stored number
     * unchanged. Negative values are clamped. For example, -5 stores 0 and 3 stores 3.
     */
    public static void parseTriggerMaxShowNum(String value){

        if(!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                final int triggerMaxShowNum = json.getInt(triggerMaxShowNumKey);
                prefs.edit().putInt(triggerMaxShowNumKey, triggerMaxShowNum < 0 ? 0 : triggerMaxShowNum).apply();
            } catch (JSONException e) {
            }
        }
    }

    private static NotifyManager.OnDataChangedListener floatSearchCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if(!TextUtils.isEmpty(value)) parseFloatSearchConfig(value);
        }
    };

    /**
     * Stores the JSON fields with floatsearch or floatsearchorg_ prefixes, with nuptime defaulting
     * to 12. The stored values are then pushed to the search SDK. A parse failure skips the push
     * as well.
     */
    public static void parseFloatSearchConfig(String value) {
        if (TextUtils.isEmpty(value)) return;

        try {
            JSONObject json = new JSONObject(value);
            prefs.edit().putBoolean("floatsearchorg_setitem", json.optBoolean("org_setitem", false)).
                    putBoolean("floatsearchorg_fswitch", json.optBoolean("org_fswitch", false)).
                    putBoolean("floatsearchorg_fswitch_newuser", json.optBoolean("org_fswitch_newuser", false)).
                    putBoolean("floatsearchsetitem", json.optBoolean("setitem", false)).
                    putBoolean("floatsearchfswitch", json.optBoolean("fswitch", false)).
                    putBoolean("floatsearchfswitch_newuser", json.optBoolean("fswitch_newuser", false)).
                    putInt("floatsearchnuptime", json.optInt("nuptime", 12)).apply();
            pushFloatSearchConfig();
        } catch (JSONException e) {}
    }

    /**
     * The config is built when the delayed runnable runs, not when it is posted. The organic and
     * new-user branch is therefore decided with the prefs and AppPrefs state at that later moment.
     */
    public static void pushFloatSearchConfig(){
        PopCollageApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject config = new JSONObject();
                JSONObject floatSearch = new JSONObject();
                try {
                    // Chooses one stored set. For example, a non-organic user who is not a later
                    // new user sends setitem from floatsearchsetitem and fswitch from
                    // floatsearchfswitch.
                    if(AppPrefs.isOrganicUser()){
                        floatSearch.put("setitem", prefs.getBoolean("floatsearchorg_setitem", false));
                        if(AppPrefs.checkLaterNewIncreasedUser()){
                            floatSearch.put("fswitch", prefs.getBoolean("floatsearchorg_fswitch_newuser", false));
                        }else{
                            floatSearch.put("fswitch", prefs.getBoolean("floatsearchorg_fswitch", false));
                        }
                    }else{
                        floatSearch.put("setitem", prefs.getBoolean("floatsearchsetitem", false));
                        if(AppPrefs.checkLaterNewIncreasedUser()){
                            floatSearch.put("fswitch", prefs.getBoolean("floatsearchfswitch_newuser", false));
                        }else{
                            floatSearch.put("fswitch", prefs.getBoolean("floatsearchfswitch", false));
                        }
                    }
                    // The result has the shape
                    // {"floatsearch":{"setitem":…,"fswitch":…,"nuptime":…}} and is passed as text
                    // with the application context.
                    floatSearch.put("nuptime", prefs.getInt("floatsearchnuptime", 12));
                    config.put("floatsearch", floatSearch);
                    SearchSdk.setFloatSearchConfig(PopCollageApplication.getInstance(), config.toString());
                } catch (JSONException e) {}
            }
        }, TimeUtils.getDelayMillis());
    }

    private static NotifyManager.OnDataChangedListener searchCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if(!TextUtils.isEmpty(value)) parseSearchConfig(value);
        }
    };

    private static NotifyManager.OnDataChangedListener posterDownCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) PosterDownConfig.applyRemoteConfig(value);
        }
    };

    /**
     * No JSON parsing happens here. Any non-empty string is both applied and saved through
     * SearchSdk exactly as received.
     */
    public static void parseSearchConfig(String value){
        if(TextUtils.isEmpty(value)) return;
        SearchSdk.setSearchConfig(PopCollageApplication.getInstance(),value);
        SearchSdk.saveSearchConfig(PopCollageApplication.getInstance(),value);
    }

    private static String csSwitchKey = "cs_switch"; //可控搜索开关，默认关闭
    private static String csIntervalKey = "cs_interval"; //可控搜索时间间隔
    private static String csThresholdKey = "cs_threshold"; //可控搜索阈值

    private static NotifyManager.OnDataChangedListener csCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) parseCsConfig(value);
        }
    };

    /**
     * Updates only the fields present in the JSON.
     */
    public static void parseCsConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                SharedPreferences.Editor editor = prefs.edit();
                if (json.has(csSwitchKey)) {
                    editor.putBoolean(csSwitchKey, json.getBoolean(csSwitchKey));
                }
                if (json.has(csIntervalKey)) {
                    // getInt or getBoolean throws on a value of the wrong type. That skips
                    // apply(), which also discards the switch put earlier in the same edit.
                    int interval = json.getInt(csIntervalKey);
                    // An interval must be above zero, so 0 is rejected, while a threshold of 0 is
                    // accepted.
                    if (interval > 0) editor.putInt(csIntervalKey, interval);
                }
                if (json.has(csThresholdKey)) {
                    int threshold = json.getInt(csThresholdKey);
                    if (threshold >= 0) editor.putInt(csThresholdKey, threshold);
                }
                editor.apply();
            } catch (JSONException e) {
            }
        }
    }

    public static boolean isCsSwitchEnabled() {
        return prefs.getBoolean(csSwitchKey, false);
    }

    /**
     * 24 is returned only while no positive interval has ever been stored.
     */
    public static int getCsInterval() {
        return prefs.getInt(csIntervalKey, 24); //默认24
    }

    public static int getCsThreshold() {
        return prefs.getInt(csThresholdKey, 3); //默认为3
    }

    /**
     * This flag and the one below are set from local code rather than from the server. Their read
     * defaults are true and false.
     */
    public static void setLockscreenExitItem(boolean set) {
        prefs.edit().putBoolean("lockscreen_checkbox_exititem_key", set).apply();
    }

    public static boolean isLockscreenExitItem() {
        return prefs.getBoolean("lockscreen_checkbox_exititem_key", true);
    }

    public static void setOpenedLockscreenFromExit(boolean set) {
        prefs.edit().putBoolean("opened_lockscreen_from_exit_checkbox", set).apply();
    }

    public static boolean isOpenedLockscreenFromExit() {
        return prefs.getBoolean("opened_lockscreen_from_exit_checkbox", false);
    }

    private static NotifyManager.OnDataChangedListener ipAdCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                parseIpAdConfig(value);
            }
        }
    };

    /**
     * Both switches default to true, so a config missing either field enables that one.
     */
    private static void parseIpAdConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(value);
            final boolean adIpSwitch = json.optBoolean("ip_ad_switch", true);
            final boolean adOrgIpSwitch = json.optBoolean("ip_ad_org_switch", true);
            prefs.edit().putBoolean("ip_ad_switch", adIpSwitch).putBoolean("ip_ad_org_switch", adOrgIpSwitch).apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Organic users read ip_ad_org_switch, others ip_ad_switch; both default to true.
     */
    public static boolean isIpAdEnabled(boolean organic) {
        return organic ? prefs.getBoolean("ip_ad_org_switch", true) : prefs.getBoolean("ip_ad_switch", true);
    }

    private static NotifyManager.OnDataChangedListener savedAdCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                SaveAdConfig.applyConfig(value);
            }
        }
    };

    private static NotifyManager.OnDataChangedListener makingCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                parseMakingConfig(value);
            }
        }
    };

    /**
     * A string that does not parse as a JSON object is dropped before reaching updateConfig. A
     * valid object is passed on as the parsed JSONObject, not as text.
     */
    private static void parseMakingConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(value);
            MakingManager.iY(PopCollageApplication.getInstance()).updateConfig(json);
        } catch (JSONException e) {
        }
    }

    private static NotifyManager.OnDataChangedListener outerGameCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if(!TextUtils.isEmpty(value))parseOuterGameConfig(value);
        }
    };

    /**
     * Handles four sections (noti, saver, float, clean), each with the same time and four switch
     * fields. They are stored as og_<section>_ keys. A section that is absent or not an object
     * keeps its earlier keys; a present section overwrites all five of its keys.
     */
    public static void parseOuterGameConfig(String value)  {
        if (!TextUtils.isEmpty(value)) {
            Logger.d("IDataCbMgr", "outer game data: " + value);
            try {
                JSONObject json = new JSONObject(value);
                JSONObject noti = json.optJSONObject("noti");
                SharedPreferences.Editor editor = prefs.edit();
                if(noti != null) {
                    // Each missing time field falls back to the same fixed constant in all four
                    // sections.
                    editor.putLong("og_noti_time", noti.optLong("time", -30610252800000L));
                    editor.putBoolean("og_noti_sw", noti.optBoolean("sw", false));
                    editor.putBoolean("og_noti_sw_org", noti.optBoolean("sw_org", false));
                    editor.putBoolean("og_noti_sw_new", noti.optBoolean("sw_new", false));
                    editor.putBoolean("og_noti_sw_org_new", noti.optBoolean("sw_org_new", false));
                }
                JSONObject saver = json.optJSONObject("saver");
                if(saver != null) {
                    editor.putLong("og_saver_time", saver.optLong("time", -30610252800000L));
                    editor.putBoolean("og_saver_sw", saver.optBoolean("sw", false));
                    editor.putBoolean("og_saver_sw_org", saver.optBoolean("sw_org", false));
                    editor.putBoolean("og_saver_sw_new", saver.optBoolean("sw_new", false));
                    editor.putBoolean("og_saver_sw_org_new", saver.optBoolean("sw_org_new", false));
                }
                // The variable is named float_ because float is a Java keyword.
                JSONObject float_ = json.optJSONObject("float");
                if(float_ != null) {
                    editor.putLong("og_float_time", float_.optLong("time", -30610252800000L));
                    editor.putBoolean("og_float_sw", float_.optBoolean("sw", false));
                    editor.putBoolean("og_float_sw_org", float_.optBoolean("sw_org", false));
                    editor.putBoolean("og_float_sw_new", float_.optBoolean("sw_new", false));
                    editor.putBoolean("og_float_sw_org_new", float_.optBoolean("sw_org_new", false));
                }
                JSONObject clean = json.optJSONObject("clean");
                if(clean != null) {
                    editor.putLong("og_clean_time", clean.optLong("time", -30610252800000L));
                    editor.putBoolean("og_clean_sw", clean.optBoolean("sw", false));
                    editor.putBoolean("og_clean_sw_org", clean.optBoolean("sw_org", false));
                    editor.putBoolean("og_clean_sw_new", clean.optBoolean("sw_new", false));
                    editor.putBoolean("og_clean_sw_org_new", clean.optBoolean("sw_org_new", false));
                }
                editor.apply();
            } catch (JSONException e) {
            }
        }
    }

    private static NotifyManager.OnDataChangedListener splashCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            parseSplashConfig(value);
        }
    };

    /**
     * The raw string is saved and handed to parseSplashData before any JSON parsing.
     * getSplashConfig therefore returns the latest non-empty value even when it is not valid JSON.
     */
    private static void parseSplashConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            saveSplashConfig(value);
            PenguinSdk.getInstance().parseSplashData(value);
            try {
                JSONObject jsonObject = new JSONObject(value);
                // The switch defaults to true and the show time to 1500. A negative show time is
                // logged nowhere and leaves the stored time unchanged.
                boolean isSplashSwitch = jsonObject.optBoolean("sp_switch", true);
                long showSplashTime = jsonObject.optLong("sp_show_time", 1500);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("sp_switch", isSplashSwitch);
                Logger.i("IDataCbMgr", "闪屏展示的开关为--" + isSplashSwitch);
                if (showSplashTime >= 0) {
                    editor.putLong("sp_show_time", showSplashTime);
                    Logger.i("IDataCbMgr", "闪屏展示的时间为--" + showSplashTime);
                }
                editor.apply();
                // When a pop object is present, its JSON text is forwarded separately. This
                // happens after the splash prefs are applied.
                if (jsonObject.optJSONObject("pop") != null) {
                    PenguinSdk.getInstance().parsePopupData(jsonObject.getJSONObject("pop").toString());
                }
            } catch (JSONException e) {
                // A parse failure is logged. The raw string was already saved and forwarded above.
                Logger.e("IDataCbMgr", e.getMessage());
            }
        }
    }

    /**
     * Reads sp_switch, defaulting to true as the parser does.
     */
    public static boolean isSplashEnabled() {
        return prefs.getBoolean("sp_switch", true);
    }

    /**
     * Reads sp_show_time, defaulting to 1500 as the parser does.
     */
    public static long getSplashShowTime() {
        return prefs.getLong("sp_show_time", 1500);
    }

    /**
     * Returns an empty string until a splash config has been saved.
     */
    public static String getSplashConfig() {
        return prefs.getString("splash_config", "");
    }

    public static void saveSplashConfig(String config) {
        prefs.edit().putString("splash_config", config).apply();
    }

    /**
     * Both switches are always written, and a missing field stores false.
     */
    private static void parseStartGridAdConfig(String value) {

        if (TextUtils.isEmpty(value)) return;
        try {
            JSONObject json = new JSONObject(value);
            final boolean gridAdSwitch = json.optBoolean("start_grid_ad_switch", false);
            final boolean gridAdSwitchOrg = json.optBoolean("start_grid_ad_switch_org",false);
            prefs.edit().putBoolean("start_grid_ad_switch_org", gridAdSwitchOrg).
                    putBoolean("start_grid_ad_switch",gridAdSwitch).apply();
        } catch (JSONException e) {
        }
    }

    /**
     * The boxed return comes from a primitive read and is never null.
     */
    public static Boolean isStartGridAdEnabled(){
        if(AppPrefs.isOrganicUser()){
            return prefs.getBoolean("start_grid_ad_switch_org",false);
        }else{
            return prefs.getBoolean("start_grid_ad_switch",false);
        }
    }

    /**
     * Declared after the method it calls. That is fine because the field is read only when
     * registerConfigCallbacks runs, after static initialization has completed.
     */
    private static NotifyManager.OnDataChangedListener startGridCallback = new NotifyManager.OnDataChangedListener() {
        @Override
        public void onDataChanged(String key, String value) {
            if(!TextUtils.isEmpty(value)){
                DataCallbackManager.parseStartGridAdConfig(value);
            }
        }
    };
}
