/*
 * Stores remote ad and popup configuration in one private preferences file, "penguin_data_pipe",
 * and reads it back for the code that decides what to show. The parsers take a JSON string or a
 * CMS object. They fill in defaults for absent fields, drop negative numbers (and, for most
 * interval fields, values below one), and write under fixed keys. The getters read those keys back
 * with their own fallbacks. Several switch getters choose between an old-user key set and a
 * new-user key set by comparing the saved install time with a stored cutoff, so until
 * saveAppInstallTime runs they answer from the old-user keys. Static methods reopen the file by
 * name and instance methods use the singleton's cached handle; Android returns the same
 * SharedPreferences object for the same name within a process, so both paths see the same values.
 */
package com.pellerio.penguin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pellerio.penguin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPipe {

    private static final String TAG = "a";
    /**
     * Marked volatile so that, under the double-checked locking in getInstance, another thread
     * never sees a reference to a partly constructed object.
     */
    private static volatile DataPipe instance;
    private SharedPreferences prefs;
    private Context appContext;

    /**
     * Fallback cutoff for the popup "ts" key, used both when the payload omits it and when nothing
     * is stored. isPopupSwitchOn compares the install time against it.
     */
    private static long popupTimeDefault = 253370736000000L;

    /**
     * Fallback cutoff for "sp_time_stamp", shared by parseSplashData and getSplashTimeStamp so
     * that writer and reader agree when the key is absent.
     */
    private static long splashTimeDefault = 253370736000000L;

    /**
     * Keeps the application context rather than the caller's context, so the long-lived singleton
     * does not hold on to an Activity. appContext is later used only to read the install time.
     */
    private DataPipe(Context context) {
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists. Only the first
     * caller's context is used, and contexts passed on later calls are ignored.
     */
    public static DataPipe getInstance(Context context) {
        if (instance == null) {
            synchronized (DataPipe.class) {
                if (instance == null) {
                    instance = new DataPipe(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call rewrites every fs_* and no_* key it handles, so a field missing from the payload
     * resets to its parse default instead of keeping its old value. All puts go into one editor
     * that is applied once at the end. If the JSON is malformed, the JSONObject constructor throws
     * before any put, nothing is written, and the exception is dropped.
     */
    public static void parseStarlingData(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Logger.d(TAG, "parseStarlingDataPipe : " + json);
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean fsSwitch = jsonObject.optBoolean("fs_switch", false);
            editor.putBoolean("fs_switch", fsSwitch);
            boolean fsOrganSwitch = jsonObject.optBoolean("fs_org_switch", false);
            editor.putBoolean("fs_org_switch", fsOrganSwitch);
            boolean fsNewUserSwitch = jsonObject.optBoolean("fs_new_sw", false);
            editor.putBoolean("fs_new_sw", fsNewUserSwitch);
            boolean fsNewOrganUserSwitch = jsonObject.optBoolean("fs_new_org_sw", false);
            editor.putBoolean("fs_new_org_sw", fsNewOrganUserSwitch);

            boolean fsOnAppExSwitch = jsonObject.optBoolean("fs_c_switch", false);
            editor.putBoolean("fs_c_switch", fsOnAppExSwitch);
            // optInt without a fallback returns 0 when the key is absent or not numeric, so a
            // payload without fs_show_limit stores 0. Only a negative value, such as -1, leaves
            // the previously stored limit in place.
            int fsShowLimit = jsonObject.optInt("fs_show_limit");
            if (fsShowLimit >= 0) {
                editor.putInt("fs_show_limit", fsShowLimit);
            }
            int fsOrgShowLimit = jsonObject.optInt("fs_org_show_limit");
            if (fsOrgShowLimit >= 0) {
                editor.putInt("fs_org_show_limit", fsOrgShowLimit);
            }
            // A missing field yields 24, matching the fallback in getFsProTime. A negative value
            // is skipped and the old value is kept.
            int proTime = jsonObject.optInt("fs_pro_time", 24);
            if (proTime >= 0) {
                editor.putInt("fs_pro_time", proTime);
            }
            int orgProTime = jsonObject.optInt("fs_org_pro_time", 24);
            if (orgProTime >= 0) {
                editor.putInt("fs_org_pro_time", orgProTime);
            }
            // Intervals must be at least 1. A value of 0 or -2 keeps the old interval, while 3 is
            // stored.
            int intervalTime = jsonObject.optInt("fs_interval_time", 6);
            if (intervalTime >= 1) {
                editor.putInt("fs_interval_time", intervalTime);
            }

            int intervalTimeOrg = jsonObject.optInt("fs_org_interval_time", 6);
            if (intervalTimeOrg >= 1) {
                editor.putInt("fs_org_interval_time", intervalTimeOrg);
            }

            // When the field is absent, Long.MAX_VALUE is stored. isFsSwitchOn then picks the
            // old-user switches for any install time below Long.MAX_VALUE.
            long userDivTime = jsonObject.optLong("fs_user_div_t", Long.MAX_VALUE);
            if (userDivTime >= 0) {
                editor.putLong("fs_user_div_t", userDivTime);
            }

            // The notification ad's values, stored as their fs_* twins are.
            editor.putBoolean("no_switch", jsonObject.optBoolean("no_switch", false));
            editor.putBoolean("no_org_switch", jsonObject.optBoolean("no_org_switch", false));
            // As with fs_show_limit, a missing field is read as 0 and stored, which replaces
            // getNoShowLimit's non-organic fallback of 4.
            int noShowLimit = jsonObject.optInt("no_show_limit");
            if (noShowLimit >= 0) {
                editor.putInt("no_show_limit", noShowLimit);
            }
            int noOrgShowLimit = jsonObject.optInt("no_org_show_limit");
            if (noOrgShowLimit >= 0) {
                editor.putInt("no_org_show_limit", noOrgShowLimit);
            }
            // The parse default of 2 matches the non-organic fallback in getNoProTime. The organic
            // field defaults to 24 on the next line.
            int noProTime = jsonObject.optInt("no_pro_time", 2);
            if (noProTime >= 0) {
                editor.putInt("no_pro_time", noProTime);
            }
            int noOrgProTime = jsonObject.optInt("no_org_pro_time", 24);
            if (noOrgProTime >= 0) {
                editor.putInt("no_org_pro_time", noOrgProTime);
            }
            int noIntervalTime = jsonObject.optInt("no_interval_time", 6);
            if (noIntervalTime >= 1) {
                editor.putInt("no_interval_time", noIntervalTime);
            }
            int noOrgIntervalTime = jsonObject.optInt("no_org_interval_time", 6);
            if (noOrgIntervalTime >= 1) {
                editor.putInt("no_org_interval_time", noOrgIntervalTime);
            }
            // A single apply commits the batch to memory at once and writes it to disk in the
            // background, so readers in this process see all the new values together.
            editor.apply();
        } catch (JSONException e) {
        }
    }

    /**
     * With push set, the payload carries explicit values for both organic and non-organic keys
     * plus the new/old cutoff. Without it, a flat payload is routed to the key set that matches
     * the current user's organic flag. In both modes sp_ad_show_time is written, and malformed
     * JSON writes nothing.
     */
    public static void parseSplashData(Context context, String json, boolean push) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Logger.d(TAG, "parseSplashDataPipe : " + json);
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (push) {
                int showLimitOrg = jsonObject.optInt("sp_show_limit_org", 0);
                if (showLimitOrg >= 0) {
                    editor.putInt("sp_show_limit_org", showLimitOrg);
                }
                int proTimeOrg = jsonObject.optInt("sp_pro_time_org", 24);
                if (proTimeOrg >= 0) {
                    editor.putInt("sp_pro_time_org", proTimeOrg);
                }
                int showLimit = jsonObject.optInt("sp_show_limit", 0);
                if (showLimit >= 0) {
                    editor.putInt("sp_show_limit", showLimit);
                }
                int proTime = jsonObject.optInt("sp_pro_time", 24);
                if (proTime >= 0) {
                    editor.putInt("sp_pro_time", proTime);
                }

                // The splash cutoff is written only on the push path. A non-push payload never
                // moves it, so the choice between new and old switches stays as it was.
                long timeStamp = jsonObject.optLong("sp_time_stamp", splashTimeDefault);
                if (timeStamp >= 0) {
                    editor.putLong("sp_time_stamp", timeStamp);
                }

                // All four splash switches are rewritten, so a switch missing from a push payload
                // becomes false.
                boolean switchNewOrg = jsonObject.optBoolean("sp_ad_switch_new_org", false);
                editor.putBoolean("sp_ad_switch_new_org", switchNewOrg);
                boolean switchNew = jsonObject.optBoolean("sp_ad_switch_new", false);
                editor.putBoolean("sp_ad_switch_new", switchNew);
                boolean switchOldOrg = jsonObject.optBoolean("sp_ad_switch_old_org", false);
                editor.putBoolean("sp_ad_switch_old_org", switchOldOrg);
                boolean switchOld = jsonObject.optBoolean("sp_ad_switch_old", false);
                editor.putBoolean("sp_ad_switch_old", switchOld);
            } else {
                // sp_switch is stored only under an old-user key, so the new-user switches keep
                // whatever the last push payload set.
                boolean adSwitch = jsonObject.optBoolean("sp_switch", false);
                // isOrganicUser is called again for each field, so every branch routes by the
                // flag's value at that moment.
                if (PenguinLimitPrefs.isOrganicUser(context)) {
                    editor.putBoolean("sp_ad_switch_old_org", adSwitch);
                } else {
                    editor.putBoolean("sp_ad_switch_old", adSwitch);
                }

                int showLimit = jsonObject.optInt("sp_show_limit", 0);
                if (showLimit >= 0) {
                    if (PenguinLimitPrefs.isOrganicUser(context)) {
                        editor.putInt("sp_show_limit_org", showLimit);
                    } else {
                        editor.putInt("sp_show_limit", showLimit);
                    }
                }
                int proTime = jsonObject.optInt("sp_pro_time", 24);
                if (proTime >= 0) {
                    if (PenguinLimitPrefs.isOrganicUser(context)) {
                        editor.putInt("sp_pro_time_org", proTime);
                    } else {
                        editor.putInt("sp_pro_time", proTime);
                    }
                }
            }
            // Defaults to 3000 when absent and is stored in both modes. A negative value keeps the
            // previous show time.
            long showTime = jsonObject.optLong("sp_ad_show_time", 3000);
            Logger.d(TAG, "parseSplashDataPipe showTime : " + showTime);
            if (showTime >= 0) {
                editor.putLong("sp_ad_show_time", showTime);
            }
            editor.apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Parses the grid_fs, grid_sp and ad_is sections in that order. A missing section is logged in
     * debug builds and skipped, so its stored values stay unchanged while the other sections are
     * still written.
     */
    public void parseCmsData(JSONObject json) throws JSONException {
        if (Logger.DEBUG) {
            Logger.d(TAG, "cms json: " + json.toString());
        }
        parseGridFsConfig(json);
        parseGridSpConfig(json);
        parseAdIsConfig(json);
    }

    /**
     * Switches and protection times go out in one batched apply. Each later field is then written
     * through its own setter, which does its own apply, so the grid_sp values land as several
     * separate commits.
     */
    private void parseGridSpConfig(JSONObject json) {
        JSONObject data = json.optJSONObject("grid_sp");
        if (data == null) {
            if (Logger.DEBUG) {
                Logger.e(TAG, "can not find data from grid_sp");
            }
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("spg_sw", data.optBoolean("spg_sw", false));
        editor.putBoolean("spg_o_sw", data.optBoolean("spg_o_sw", false));
        editor.putBoolean("spg_n_sw", data.optBoolean("spg_n_sw", false));
        editor.putBoolean("spg_no_sw", data.optBoolean("spg_no_sw", false));
        int proTime = data.optInt("spg_pro_t", 12);
        if (proTime >= 0) {
            editor.putInt("spg_pro_t", proTime);
        }
        int proTimeOrg = data.optInt("spg_o_pro_t", 12);
        if (proTimeOrg >= 0) {
            editor.putInt("spg_o_pro_t", proTimeOrg);
        }
        editor.apply();
        // Defaults to 0. Once an install time of 0 or more has been saved, isSpgSwitchOn therefore
        // reads the new-user keys spg_n_sw and spg_no_sw.
        long divTime = data.optLong("spg_div_t", 0);
        if (divTime >= 0) {
            setSpgDivTime(divTime);
        }
        // The value is stored as received, for example 8000. getSpgShowTime is what limits it to
        // 5000 on the way out.
        long showTime = data.optLong("spg_show_t", 5000);
        if (showTime >= 0) {
            setSpgShowTime(showTime);
        }
        // This check accepts 0, unlike the grid_fs interval, which requires at least 1.
        int interval = data.optInt("spg_inter_t", 6);
        if (interval >= 0) {
            setSpgInterTime(interval);
        }
        // Defaults to true and is written with no range check, so a payload that omits it turns
        // the switch back on.
        boolean adlSwitch = data.optBoolean("spg_adl_sw", true);
        setSpgAdlSwitch(adlSwitch);

        int spgPriority = data.optInt("spg_prior", 0);
        if(spgPriority >= 0){
            setSpgPrior(spgPriority);
        }
        int spaPriority = data.optInt("spa_prior", 99);
        if(spaPriority >= 0){
            setSpaPrior(spaPriority);
        }
        // Defaults to 3 when absent, matching the fallback in getSpgShowLimit.
        int showLimit = data.optInt("spg_show_limit", 3);
        if(showLimit >= 0){
            setSpgShowLimit(showLimit);
        }

    }


    /**
     * Mirrors parseGridSpConfig with fsg_* keys. The differences are that there is no show time
     * and the interval must be at least 1.
     */
    private void parseGridFsConfig(JSONObject json) {
        JSONObject data = json.optJSONObject("grid_fs");
        if (data == null) {
            if (Logger.DEBUG) {
                Logger.e(TAG, "can not find data from grid_fs");
            }
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fsg_sw", data.optBoolean("fsg_sw", false));
        editor.putBoolean("fsg_o_sw", data.optBoolean("fsg_o_sw", false));
        editor.putBoolean("fsg_n_sw", data.optBoolean("fsg_n_sw", false));
        editor.putBoolean("fsg_no_sw", data.optBoolean("fsg_no_sw", false));
        int proTime = data.optInt("fsg_pro_t", 12);
        if (proTime >= 0) {
            editor.putInt("fsg_pro_t", proTime);
        }
        int proTimeOrg = data.optInt("fsg_o_pro_t", 12);
        if (proTimeOrg >= 0) {
            editor.putInt("fsg_o_pro_t", proTimeOrg);
        }
        editor.apply();
        long divTime = data.optLong("fsg_div_t", 0);
        if (divTime >= 0) {
            setFsgDivTime(divTime);
        }

        // A value of 0 is rejected here, so the stored interval, or the getter's fallback of 6,
        // remains.
        int interval = data.optInt("fsg_inter_t", 6);
        if (interval >= 1) {
            setFsgInterTime(interval);
        }

        int fsgPriority = data.optInt("fsg_prior", 0);
        if (fsgPriority >= 0) { //默认为0
            setFsgPrior(fsgPriority);
        }

        int fsaPriority = data.optInt("fsa_prior", 99);
        if (fsaPriority >= 0) { //默认为99
            setFsaPrior(fsaPriority);
        }

        // Always written, with no range check; when the field is absent it resets to true.
        boolean fsgAdlSwitch = data.optBoolean("fsg_adl_sw", true);
        setFsgAdlSwitch(fsgAdlSwitch);    //默认为true

        int showLimit = data.optInt("fsg_show_limit", 3);
        if(showLimit >= 0){
            setFsgShowLimit(showLimit);
        }

    }

    /**
     * Batches the four is_* switches, the protection times (default 24) and the limits (default 0)
     * into one apply. The cutoff is then written through setIsDivTime, defaulting to
     * Long.MAX_VALUE.
     */
    private void parseAdIsConfig(JSONObject json) {
        JSONObject data = json.optJSONObject("ad_is");
        if (data == null) {
            if (Logger.DEBUG) {
                Logger.e(TAG, "can not find data from ad_is");
            }
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_sw", data.optBoolean("is_sw", false));
        editor.putBoolean("is_o_sw", data.optBoolean("is_o_sw", false));
        editor.putBoolean("is_no_sw", data.optBoolean("is_no_sw", false));
        editor.putBoolean("is_n_sw", data.optBoolean("is_n_sw", false));

        int proTime = data.optInt("is_pro_t", 24);
        if (proTime >= 0) {
            editor.putInt("is_pro_t", proTime);
        }
        int proTimeOrg = data.optInt("is_o_pro_t", 24);
        if (proTimeOrg >= 0) {
            editor.putInt("is_o_pro_t", proTimeOrg);
        }


        int showLimit = data.optInt("is_limit", 0);
        if (showLimit >= 0) {
            editor.putInt("is_limit", showLimit);
        }

        int showLimitOrg = data.optInt("is_o_limit", 0);
        if (showLimitOrg >= 0) {
            editor.putInt("is_o_limit", showLimitOrg);
        }
        editor.apply();
        long divTime = data.optLong("is_div_t", Long.MAX_VALUE);
        if (divTime >= 0) {
            setIsDivTime(divTime);
        }

    }

    /**
     * Unlike the other string parsers, this one writes through the singleton's cached preferences.
     * Malformed JSON is caught before any put and logged only in debug builds. The ts cutoff is
     * written in a separate apply after the batch.
     */
    public void parsePopupData(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Logger.d(TAG, "parsePopupDataPipe : " + json);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean popupSwitch = jsonObject.optBoolean("sw", false);
            editor.putBoolean("sw",popupSwitch);
            boolean popupOrganSwitch = jsonObject.optBoolean("orgn_sw", false);
            editor.putBoolean("orgn_sw",popupOrganSwitch);
            boolean popupNewSwitch = jsonObject.optBoolean("sw_n", false);
            editor.putBoolean("sw_n",popupNewSwitch);
            boolean popupOrganNewSwitch = jsonObject.optBoolean("orgn_sw_n", false);
            editor.putBoolean("orgn_sw_n", popupOrganNewSwitch);

            // Both protection times and both limits default to 0, so omitted fields reset to 0,
            // matching the getters' fallbacks.
            int proTime = jsonObject.optInt("protect", 0);
            if (proTime >= 0) {
                editor.putInt("protect", proTime);
            }
            int proTimeOrg = jsonObject.optInt("organ_protect", 0);
            if (proTimeOrg >= 0) {
                editor.putInt("organ_protect", proTimeOrg);
            }

            int limit = jsonObject.optInt("limit", 0);
            if (limit >= 0) {
                editor.putInt("limit", limit);
            }
            int limitOrg = jsonObject.optInt("orgn_limit", 0);
            if (limitOrg >= 0) {
                editor.putInt("orgn_limit", limitOrg);
            }

            editor.apply();
            // When ts is absent, popupTimeDefault is stored as the cutoff.
            long divTime = jsonObject.optLong("ts", popupTimeDefault);
            if (divTime >= 0) {
                setPopupTs(divTime);
            }
        } catch (JSONException e) {
            if (Logger.DEBUG) {
                Logger.e(TAG, "Parse Popup DataPipe Exception: ", e);
            }
        }
    }

    /**
     * Returns -1 until saveAppInstallTime has stored a value. The switch getters compare this
     * value against non-negative cutoffs, so -1 always selects the old-user keys.
     */
    public static long getAppInstallTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return prefs.getLong("app_install_time", -1);
    }

    /**
     * Example: with an install time of 1000 and the default cutoff Long.MAX_VALUE, the result
     * comes from fs_switch or fs_org_switch. With a cutoff of 500, it comes from fs_new_sw or
     * fs_new_org_sw instead.
     */
    public static boolean isFsSwitchOn(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        long userDivTime = prefs.getLong("fs_user_div_t", Long.MAX_VALUE);
        if (getAppInstallTime(context) >= userDivTime) {
            return organic ? prefs.getBoolean("fs_new_org_sw", false) : prefs.getBoolean("fs_new_sw", false);
        } else {
            return organic ? prefs.getBoolean("fs_org_switch", false) : prefs.getBoolean("fs_switch", false);
        }
    }

    public static int getFsProTime(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getInt("fs_org_pro_time", 24) : prefs.getInt("fs_pro_time", 24);
    }

    public static int getFsShowLimit(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getInt("fs_org_show_limit", 0) : prefs.getInt("fs_show_limit", 0);
    }

    public static int getFsIntervalTime(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getInt("fs_org_interval_time", 6) : prefs.getInt("fs_interval_time", 6);
    }

    public static boolean isNoSwitchOn(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getBoolean("no_org_switch", false) : prefs.getBoolean("no_switch", false);
    }

    public static int getNoProTime(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        // The fallbacks differ by user type: 24 for organic and 2 otherwise. They match the
        // defaults used by parseStarlingData.
        return organic ? prefs.getInt("no_org_pro_time", 24) : prefs.getInt("no_pro_time", 2);
    }

    public static int getNoShowLimit(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        // The non-organic fallback of 4 applies only until parseStarlingData runs, because that
        // method stores 0 for a missing limit.
        return organic ? prefs.getInt("no_org_show_limit", 0) : prefs.getInt("no_show_limit", 4);
    }

    public static int getNoIntervalTime(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getInt("no_org_interval_time", 6) : prefs.getInt("no_interval_time", 6);
    }

    /**
     * Reads the ex_* keys with fallbacks of false for both switches.
     */
    public static boolean isExSwitchOn(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getBoolean("ex_org_switch", false) : prefs.getBoolean("ex_switch", false);
    }

    public static int getExProTime(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        // The protection-time fallbacks are 24 for organic and 0 otherwise.
        return organic ? prefs.getInt("ex_org_pro_time", 24) : prefs.getInt("ex_pro_time", 0);
    }

    public static int getExShowLimit(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getInt("ex_org_show_limit", 0) : prefs.getInt("ex_show_limit", 4);
    }

    /**
     * Unlike the fs_* getters, this method works out the organic flag itself. It compares the
     * install time with the splash cutoff, which defaults to splashTimeDefault when no push
     * payload has stored one.
     */
    public static boolean isSplashSwitchOn(Context context) {
        boolean organic = PenguinLimitPrefs.isOrganicUser(context);
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        if (getAppInstallTime(context) >= getSplashTimeStamp(context)) {
            return organic ? prefs.getBoolean("sp_ad_switch_new_org", false) : prefs.getBoolean("sp_ad_switch_new", false);
        } else {
            return organic ? prefs.getBoolean("sp_ad_switch_old_org", false) : prefs.getBoolean("sp_ad_switch_old", false);
        }
    }

    public static long getSplashTimeStamp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return prefs.getLong("sp_time_stamp", splashTimeDefault);
    }

    /**
     * Routes by the caller's current organic flag, matching where the non-push path of
     * parseSplashData stored the value.
     */
    public static int getSplashProTime(Context context) {
        boolean organic = PenguinLimitPrefs.isOrganicUser(context);
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getInt("sp_pro_time_org", 24) : prefs.getInt("sp_pro_time", 24);
    }

    public static int getSplashShowLimit(Context context) {
        boolean organic = PenguinLimitPrefs.isOrganicUser(context);
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getInt("sp_show_limit_org", 0) : prefs.getInt("sp_show_limit", 0);
    }


    /**
     * A single key with no organic or new-user split, set only by parseStarlingData.
     */
    public static boolean isFsCSwitchOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("fs_c_switch", false);
    }


    /**
     * Write-once: after any value other than -1 is stored, later calls return without writing.
     * Passing -1 stores the sentinel itself, so a later call can still write.
     */
    public static void saveAppInstallTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        long installTime = getAppInstallTime(context);
        if (installTime != -1) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("app_install_time", time);
        editor.apply();
    }

    public void setConfTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("conf_time", time).apply();
    }

    /**
     * Returns a boxed Long built from the primitive value, which is 0 when nothing has been
     * stored.
     */
    public Long getConfTime() {
        return prefs.getLong("conf_time", 0);
    }

    public void setLastPullTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_pull_time", time).apply();
    }

    public long getLastPullTime() {
        return prefs.getLong("last_pull_time", 0);
    }

    public void setLastVersion(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_version", value).apply();
    }

    public int getLastVersion() {
        return prefs.getInt("last_version", 0);
    }

    /**
     * Limits the stored value to 5000: a stored 8000 returns 5000, while 3000 returns 3000.
     */
    public long getSpgShowTime() {
        long showTime =  prefs.getLong("spg_show_t", 5000);
        if(showTime > 5000){
            return 5000;
        }
        return showTime;
    }

    public void setSpgShowTime(long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("spg_show_t", value).apply();
    }

    public void setSpgDivTime(long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("spg_div_t", value).apply();
    }

    public long getSpgDivTime() {
        return prefs.getLong("spg_div_t", 0);
    }


    public void setFsgDivTime(long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("fsg_div_t", value).apply();
    }

    public long getFsgDivTime() {
        return prefs.getLong("fsg_div_t", 0);
    }

    public void setFsgInterTime(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fsg_inter_t", value).apply();
    }

    public int getFsgInterTime() {
        return prefs.getInt("fsg_inter_t", 6);
    }

    public void setSpgInterTime(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("spg_inter_t", value).apply();
    }

    public int getSpgInterTime() {
        return prefs.getInt("spg_inter_t", 6);
    }

    /**
     * fsg_div_t defaults to 0. With a saved install time of 1000 the result comes from the
     * new-user keys; with the unsaved -1 it comes from fsg_sw or fsg_o_sw.
     */
    public boolean isFsgSwitchOn(boolean organic) {
        if (getAppInstallTime(appContext) >= getFsgDivTime()) {
            // On the new-user branch the organic key is fsg_no_sw and the other is fsg_n_sw, the
            // reverse order of their names in the old branch.
            return organic ? prefs.getBoolean("fsg_no_sw", false) : prefs.getBoolean("fsg_n_sw", false);
        } else {
            return organic ? prefs.getBoolean("fsg_o_sw", false) : prefs.getBoolean("fsg_sw", false);
        }
    }

    public boolean isSpgSwitchOn(boolean organic) {
        if (getAppInstallTime(appContext) >= getSpgDivTime()) {
            return organic ? prefs.getBoolean("spg_no_sw", false) : prefs.getBoolean("spg_n_sw", false);
        } else {
            return organic ? prefs.getBoolean("spg_o_sw", false) : prefs.getBoolean("spg_sw", false);
        }
    }

    public int getSpgProTime(boolean organic) {
        return organic ? prefs.getInt("spg_o_pro_t", 12) : prefs.getInt("spg_pro_t", 12);
    }


    public int getFsgProTime(boolean organic) {
        return organic ? prefs.getInt("fsg_o_pro_t", 12) : prefs.getInt("fsg_pro_t", 12);
    }


    public boolean isFsgAdlOn() {
        return prefs.getBoolean("fsg_adl_sw", true);
    }

    public void setFsgAdlSwitch(Boolean adlSwitch) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fsg_adl_sw", adlSwitch).apply();
    }

    public boolean isSpgAdlOn() {
        return prefs.getBoolean("spg_adl_sw", true);
    }

    public void setSpgAdlSwitch(Boolean adlSwitch) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("spg_adl_sw", adlSwitch).apply();
    }

    /**
     * The fallback of 3 matches the parse default, so a missing key and a payload without the
     * field give the same limit.
     */
    public int getSpgShowLimit() {
        return prefs.getInt("spg_show_limit", 3);
    }

    public void setSpgShowLimit(int showLimit) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("spg_show_limit", showLimit).apply();
    }

    public void setFsgShowLimit(int showLimit) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fsg_show_limit", showLimit).apply();
    }

    public int getFsgShowLimit() {
        return prefs.getInt("fsg_show_limit", 3);
    }

    /**
     * The fallbacks 99 and 0 for the priorities match the defaults that parseGridFsConfig and
     * parseGridSpConfig write when the fields are absent.
     */
    public int getFsaPrior() {
        return prefs.getInt("fsa_prior", 99);
    }

    public void setFsaPrior(int fsaPrior) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fsa_prior", fsaPrior).apply();
    }

    public int getFsgPrior() {
        return prefs.getInt("fsg_prior", 0);
    }

    public void setFsgPrior(int fsgPrior) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fsg_prior", fsgPrior).apply();
    }

    public int getSpaPrior() {
        return prefs.getInt("spa_prior", 99);
    }

    public void setSpaPrior(int spaPrior) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("spa_prior", spaPrior).apply();
    }

    public int getSpgPrior() {
        return prefs.getInt("spg_prior", 0);
    }

    public void setSpgPrior(int spgPrior) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("spg_prior", spgPrior).apply();
    }

    public void setIsDivTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("is_div_t", time).apply();
    }

    public void setPopupTs(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ts", time).apply();
    }

    public long getPopupTs() {
        return prefs.getLong("ts", popupTimeDefault);
    }

    /**
     * Both fallbacks are 0, the same value parsePopupData stores for a missing field.
     */
    public int getPopupProtect(boolean organic) {
        return organic ? prefs.getInt("organ_protect", 0) : prefs.getInt("protect", 0)  ;
    }

    /**
     * Static, so it can be called without the singleton; it reads the same file by name.
     */
    public static int getPopupLimit(Context context, boolean organic) {
        SharedPreferences prefs = context.getSharedPreferences("penguin_data_pipe",
                Context.MODE_PRIVATE);
        return organic ? prefs.getInt("orgn_limit", 0) : prefs.getInt("limit", 0);
    }

    /**
     * The cutoff comes from getPopupTs. While the install time is unsaved (-1), the old-user keys
     * sw and orgn_sw are always chosen.
     */
    public boolean isPopupSwitchOn(boolean organic) {
        if (getAppInstallTime(appContext) >= getPopupTs()) {
            return organic ? prefs.getBoolean("orgn_sw_n", false) : prefs.getBoolean("sw_n", false);
        } else {
            return organic ? prefs.getBoolean("orgn_sw", false) : prefs.getBoolean("sw", false);
        }
    }

}
