/*
 * Keeps the poster and sticker download-notification settings and progress in one private
 * SharedPreferences file, "poster_dl_config". applyRemoteConfig writes five switch and interval
 * keys from a JSON strategy, and their getters fall back to the same defaults, so a key that was
 * never written reads as if the defaults had been applied. The other keys hold the notifier's
 * progress: which template indices finished, comma-terminated lists of finished indices, the time
 * of the last notification and the index the next rotation starts from.
 */
package com.zalratec.popcollage.posterdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterDownConfig {
    /**
     * Opened once when the class loads, through the application instance, so the application
     * object must exist before any method here is first called.
     */
    private static SharedPreferences prefs = PopCollageApplication.getInstance().getSharedPreferences("poster_dl_config", Context.MODE_PRIVATE);

    /**
     * The defaults are used both when writing remote values and when reading keys, so an absent
     * key and an absent JSON field give the same result.
     */
    private static boolean adNoOrgSwitchDefault = true;
    private static boolean adOrgSwitchDefault = true;
    private static boolean notifySwitchDefault = false;
    private static boolean notifySwitchNewUserDefault = false;
    /**
     * Hours between notifications; the notifier multiplies the value by 3600000 ms, so 24 means
     * 86,400,000 ms.
     */
    private static int notifyInterTimeDefault = 24;

    /**
     * A null or empty strategy leaves every stored value as it is. A field missing from the JSON
     * is written as its default rather than keeping the old value: {"notify_switch":true} stores
     * notify_switch true and also resets notify_inter_time to 24.
     */
    public static void applyRemoteConfig(String onlineStrategy) {
        if (!TextUtils.isEmpty(onlineStrategy)) {
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject strategyJson = new JSONObject(onlineStrategy);
                // Only the JSONObject constructor can throw here, because the opt getters return
                // defaults, so malformed JSON reaches the catch before any put and nothing is
                // written.
                editor.putBoolean("notify_switch", strategyJson.optBoolean("notify_switch", notifySwitchDefault))
                        .putBoolean("notify_switch_new_user", strategyJson.optBoolean("notify_switch_new_user", notifySwitchNewUserDefault))
                        .putInt("notify_inter_time", strategyJson.optInt("notify_inter_time", notifyInterTimeDefault))
                        .putBoolean("ad_no_org_switch", strategyJson.optBoolean("ad_no_org_switch", adNoOrgSwitchDefault))
                        .putBoolean("ad_org_switch", strategyJson.optBoolean("ad_org_switch", adOrgSwitchDefault))
                        .apply();
            } catch (JSONException e) {
                // malformed config is ignored
            }
        }

    }

    /**
     * A poster reads ad_org_switch and anything else reads ad_no_org_switch; both default to true.
     */
    public static boolean isAdSwitchOn(boolean isPoster) {
        return isPoster? prefs.getBoolean("ad_org_switch", adOrgSwitchDefault)
                : prefs.getBoolean("ad_no_org_switch", adNoOrgSwitchDefault);
    }

    /**
     * AppPrefs.checkLaterNewIncreasedUser picks which of the two notify switches applies, and each
     * has its own default.
     */
    public static boolean isNotifySwitchOn() {
        return AppPrefs.checkLaterNewIncreasedUser()?
                prefs.getBoolean("notify_switch_new_user", notifySwitchNewUserDefault)
                : prefs.getBoolean("notify_switch", notifySwitchDefault);
    }

    public static int getNotifyInterTime() {
        return prefs.getInt("notify_inter_time", notifyInterTimeDefault);
    }

    /**
     * The index where the next rotation search starts; the notifier stores the shown index plus
     * one, so the value can be 5.
     */
    public static void setPosterDlShowNum(int num) {
        prefs.edit().putInt("poster_dl_show_num", num).apply();
    }

    public static int getPosterDlShowNum() {
        return prefs.getInt("poster_dl_show_num", 0);
    }

    /**
     * There is one flag per index, e.g. "poster_finish_3". Nothing in this class clears it.
     */
    public static void markPosterFinished(int index) {
        prefs.edit().putBoolean("poster_finish_"+index, true).apply();
    }

    public static boolean isPosterFinished(int index) {
        return prefs.getBoolean("poster_finish_"+index, false);
    }

    /**
     * Epoch milliseconds of the last shown notification; the default 0 makes the first interval
     * check pass.
     */
    public static void setNotiShowTime(long showTime) {
        prefs.edit().putLong("poster_noti_showtime", showTime).apply();
    }

    public static long getNotiShowTime() {
        return prefs.getLong("poster_noti_showtime", 0L);
    }

    /**
     * Holds a comma-terminated list built by appending, for example "1,3,".
     */
    public static void setPosterFinishSeq(String posterFinishSeq) {
        prefs.edit().putString("poster_finish_seq", posterFinishSeq).apply();
    }

    public static String getPosterFinishSeq() {
        return prefs.getString("poster_finish_seq", "");
    }

    public static void setStickerFinishSeq(String stickerFinishSeq) {
        prefs.edit().putString("sticker_finish_seq", stickerFinishSeq).apply();
    }

    public static String getStickerFinishSeq() {
        return prefs.getString("sticker_finish_seq", "");
    }

    public static String getPosterDlNewTagSeq() {
        return prefs.getString("poster_dl_new_tag_seq", "");
    }

    public static void setPosterDlNewTagSeq(String posterDlNewTagSeq) {
        prefs.edit().putString("poster_dl_new_tag_seq", posterDlNewTagSeq).apply();
    }

    public static String getStickerDlNewTagSeq() {
        return prefs.getString("sticker_dl_new_tag_seq", "");
    }

    public static void setStickerDlNewTagSeq(String stickerDlNewTagSeq) {
        prefs.edit().putString("sticker_dl_new_tag_seq", stickerDlNewTagSeq).apply();
    }

    /**
     * Set to true by the notifier whenever a sticker index finishes downloading.
     */
    public static boolean isGridStickerNewTag() {
        return prefs.getBoolean("grid_sticker_new_tag",false);
    }

    public static void setGridStickerNewTag(boolean value) {
        prefs.edit().putBoolean("grid_sticker_new_tag",value).apply();
    }
}
