/*
 * Stores three rule sets for promoting the lock screen (guide notification, exit prompt and table
 * page) in the SharedPreferences file "ls_notify_guide". Each set is parsed from a JSON string by
 * its save method and read back through typed getters with fixed defaults. Every set has a switch,
 * a new-user switch, an hour interval, a per-day cap and a total cap; only the guide and table
 * sets also have a protect time. Each isXSwitchOn reads the new-user switch instead when
 * AppPrefs.checkLaterNewIncreasedUser is true. LockScreenGuideManager reads these getters to gate
 * each prompt.
 */
package com.zalratec.popcollage.lockscreen.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenGuideConfig {
    /**
     * Set in the static initializer on first use of the class, which therefore needs
     * PopCollageApplication.getInstance() to be available by then.
     */
    private static SharedPreferences preferences;
    private static String guideSwitchKey;
    private static String guideSwitchNewUserKey;
    private static String guideProtectTimeKey;
    private static String guideIntervalTimeKey;
    private static String guidePerDayNumKey;
    private static String guideTotalNumKey;

    private static String exitSwitchKey;
    private static String exitSwitchNewUserKey;
    private static String exitIntervalTimeKey;
    private static String exitPerDayNumKey;
    private static String exitTotalNumKey;

    private static String tableSwitchKey;
    private static String tableSwitchNewUserKey;
    private static String tableProTimeKey;
    private static String tableIntervalTimeKey;
    private static String tablePerDayNumKey;
    private static String tableTotalNumKey;

    static {
        // These key strings are the stored names; changing one makes existing values unreachable,
        // and the getters fall back to their defaults.
        preferences = PopCollageApplication.getInstance().getApplicationContext().getSharedPreferences("ls_notify_guide", Context.MODE_PRIVATE);
        guideSwitchKey = "lsnoswitch";
        guideSwitchNewUserKey = "lsnoswitch_newuser";
        guideProtectTimeKey = "lsnoprotime";
        guideIntervalTimeKey = "lsnointime";
        guidePerDayNumKey = "lsnodaynum";
        guideTotalNumKey = "lsnototnum";
        exitSwitchKey = "ls_exit_switch";
        exitSwitchNewUserKey = "ls_exit_switch_new_user";
        exitIntervalTimeKey = "ls_exit_inter_time";
        exitPerDayNumKey = "ls_exit_day_num";
        exitTotalNumKey = "ls_exit_total_num";
        tableSwitchKey = "ls_table_switch";
        tableSwitchNewUserKey = "ls_table_switch_new_user";
        tableProTimeKey = "ls_table_pro_time";
        tableIntervalTimeKey = "ls_table_inter_time";
        tablePerDayNumKey = "ls_table_day_num";
        tableTotalNumKey = "ls_table_tot_num";
    }

    public static void saveGuideConfig(String value) {
        // Null or empty input leaves every stored value untouched.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // All fields are parsed before the single apply, so a missing or wrong-typed required
        // field throws before anything is written. For example, {"switch":true,"interval_time":6}
        // lacks protect_time and changes nothing.
        SharedPreferences.Editor editor = preferences.edit();
        try {
            JSONObject json = new JSONObject(value);
            boolean guideSwitch = json.getBoolean("switch");
            // Only the new-user switch is optional; when absent, optBoolean yields false.
            boolean guideSwitchNewUser = json.optBoolean("switch_new_user");
            int guideProTime = json.getInt("protect_time");
            int guideIntTime = json.getInt("interval_time");
            int guideDayNum = json.getInt("per_day_num");
            int guideTotalNum = json.getInt("total_num");
            editor.putBoolean(guideSwitchKey, guideSwitch)
                    .putBoolean(guideSwitchNewUserKey, guideSwitchNewUser)
                    .putInt(guideProtectTimeKey, guideProTime)
                    .putInt(guideIntervalTimeKey, guideIntTime)
                    .putInt(guidePerDayNumKey, guideDayNum)
                    .putInt(guideTotalNumKey, guideTotalNum).apply();
        } catch (JSONException e) {
        }
    }

    public static boolean isGuideSwitchOn() {
        boolean laterNewIncreasedUser = AppPrefs.checkLaterNewIncreasedUser();
        if (laterNewIncreasedUser) {
            // Both switches default to false, so no guide is allowed until a config has been
            // saved.
            return preferences.getBoolean(guideSwitchNewUserKey, false);
        }
        return preferences.getBoolean(guideSwitchKey, false);
    }

    public static int getGuideProtectTime() {
        // Getter defaults are in hours or counts: protect 3 h, interval 6 h, 2 per day, 6 in
        // total.
        return preferences.getInt(guideProtectTimeKey, 3);
    }

    public static int getGuideIntervalTime() {
        return preferences.getInt(guideIntervalTimeKey, 6);
    }

    public static int getGuidePerDayNum() {
        return preferences.getInt(guidePerDayNumKey, 2);
    }

    public static int getGuideTotalNum() {
        return preferences.getInt(guideTotalNumKey, 6);
    }

    /**
     * Unlike the other two sets, the exit set stores no protect time, so protect_time is not
     * required in its JSON.
     */
    public static void saveExitConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        try {
            JSONObject json = new JSONObject(value);
            boolean exitSwitch = json.getBoolean("switch");
            // The explicit false default gives the same result as the guide set's optBoolean call.
            boolean exitSwitchNewUser = json.optBoolean("switch_new_user", false);
            int itemIntervalTime = json.getInt("interval_time");
            int itemPerDayNum = json.getInt("per_day_num");
            int itemTotalNum = json.getInt("total_num");
            editor.putBoolean(exitSwitchKey, exitSwitch)
                    .putBoolean(exitSwitchNewUserKey, exitSwitchNewUser)
                    .putInt(exitIntervalTimeKey, itemIntervalTime)
                    .putInt(exitPerDayNumKey, itemPerDayNum)
                    .putInt(exitTotalNumKey, itemTotalNum).apply();
        } catch (JSONException e) {
        }
    }

    public static boolean isExitSwitchOn() {
        boolean laterNewIncreasedUser = AppPrefs.checkLaterNewIncreasedUser();
        if(laterNewIncreasedUser) {
            return preferences.getBoolean(exitSwitchNewUserKey, false);
        }
        return preferences.getBoolean(exitSwitchKey, false);
    }

    public static int getExitIntervalTime() {
        return preferences.getInt(exitIntervalTimeKey, 6);
    }

    public static int getExitPerDayNum() {
        // The exit prompt defaults to at most 1 show per day, against 2 for the guide and table
        // sets.
        return preferences.getInt(exitPerDayNumKey, 1);
    }

    public static int getExitTotalNum() {
        return preferences.getInt(exitTotalNumKey, 6);
    }

    public static void saveTableConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        try {
            JSONObject json = new JSONObject(value);
            boolean tableSwitch = json.getBoolean("switch");
            boolean tableSwitchNewUser = json.optBoolean("switch_new_user", false);
            // The table set requires protect_time, as the guide set does.
            int tableProTime = json.getInt("protect_time");
            int tableIntTime = json.getInt("interval_time");
            int tablePerDayNum = json.getInt("per_day_num");
            int tableTotNum = json.getInt("total_num");
            editor
                    .putBoolean(tableSwitchKey, tableSwitch)
                    .putBoolean(tableSwitchNewUserKey, tableSwitchNewUser)
                    .putInt(tableProTimeKey, tableProTime)
                    .putInt(tableIntervalTimeKey, tableIntTime)
                    .putInt(tablePerDayNumKey, tablePerDayNum)
                    .putInt(tableTotalNumKey, tableTotNum).apply();
        } catch (JSONException e) {
        }
    }

    public static boolean isTableSwitchOn() {
        boolean laterNewIncreasedUser = AppPrefs.checkLaterNewIncreasedUser();
        if(laterNewIncreasedUser) {
            return preferences.getBoolean(tableSwitchNewUserKey, false);
        }
        return preferences.getBoolean(tableSwitchKey, false);
    }

    public static int getTableProTime() {
        // Table defaults: protect 6 h after install, 10 h between shows, 2 per day, 6 in total.
        return preferences.getInt(tableProTimeKey, 6);
    }

    public static int getTableIntervalTime() {
        return preferences.getInt(tableIntervalTimeKey, 10);
    }

    public static int getTablePerDayNum() {
        return preferences.getInt(tablePerDayNumKey, 2);
    }

    public static int getTableTotalNum() {
        return preferences.getInt(tableTotalNumKey, 6);
    }
}
