/*
 * Stores and reads the cloud switches that gate the save popup and the save-page ad, kept in the
 * private "savead" preferences. applyConfig copies six boolean flags from a JSON string into those
 * preferences. The two query methods each read one stored flag, chosen by organic status and, for
 * the popup, by whether the user counts as new. Both paths use the same defaults: popup switches
 * default off and ad switches default on. A config that was never applied therefore behaves the
 * same as one that omits those keys.
 */
package com.zalratec.popcollage.ad.savead;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAdConfig {

    /**
     * Default for the existing-user popup switches.
     */
    private static boolean sDefaultSwitch = false;
    /**
     * Default for the new-user popup switches.
     */
    private static boolean sNewUserDefault = false;
    /**
     * Default for the ad switches; unlike the popup switches, these stay on unless config turns
     * them off.
     */
    private static boolean sAdDefaultSwitch = true;

    public static void applyConfig(String json) {
        // An empty or null string leaves the stored values untouched.
        if (!TextUtils.isEmpty(json)) {
            Logger.d("SaveAdConfig", "parseSaveAd : " + json);
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            // Any key missing from the JSON is written with its default, so a partial config
            // resets the flags it omits. For example, {"save_org_switch":true} also stores false
            // for save_notorg_switch. Invalid JSON throws before apply, so nothing is written.
            try {
                JSONObject savead = new JSONObject(json);
                editor.putBoolean("save_notorg_switch",
                        savead.optBoolean("save_notorg_switch", sDefaultSwitch));
                editor.putBoolean("save_org_switch",
                        savead.optBoolean("save_org_switch", sDefaultSwitch));
                editor.putBoolean("save_notorg_switch_new_user",
                        savead.optBoolean("save_notorg_switch_new_user", sNewUserDefault));
                editor.putBoolean("save_org_switch_new_user",
                        savead.optBoolean("save_org_switch_new_user", sNewUserDefault));

                editor.putBoolean("savead_notorg_switch",
                        savead.optBoolean("savead_notorg_switch", sAdDefaultSwitch));
                editor.putBoolean("savead_org_switch",
                        savead.optBoolean("savead_org_switch", sAdDefaultSwitch));
                editor.apply();
            } catch (JSONException e) {

            }
        }
    }

    private static SharedPreferences getSharedPreferences() {
        return PopCollageApplication.getInstance().
                getSharedPreferences("savead", Context.MODE_PRIVATE);

    }

    /**
     * There are four outcomes. Organic and new reads save_org_switch_new_user, and organic and
     * existing reads save_org_switch. Non-organic users read the notorg keys the same way.
     */
    public static boolean isSaveAdSwitchOn(boolean isOrganicUser) {
        boolean isNewUser;

        if (isOrganicUser) {
            isNewUser = AppPrefs.checkLaterNewIncreasedUser();
            if (isNewUser) {
                return getSharedPreferences().getBoolean("save_org_switch_new_user", sNewUserDefault);
            } else {
                return getSharedPreferences().getBoolean("save_org_switch", sDefaultSwitch);
            }
        } else {
            isNewUser = AppPrefs.checkLaterNewIncreasedUser();
            if (isNewUser) {
                return getSharedPreferences().getBoolean("save_notorg_switch_new_user", sNewUserDefault);
            } else {
                return getSharedPreferences().getBoolean("save_notorg_switch", sDefaultSwitch);
            }
        }
    }

    /**
     * The ad switch does not separate new users from existing ones; it depends on organic status
     * alone.
     */
    public static boolean isAdSwitchOn(boolean isOrganicUser) {
        if (isOrganicUser) {
            return getSharedPreferences().getBoolean("savead_org_switch", sAdDefaultSwitch);
        } else {
            return getSharedPreferences().getBoolean("savead_notorg_switch", sAdDefaultSwitch);
        }
    }
}
