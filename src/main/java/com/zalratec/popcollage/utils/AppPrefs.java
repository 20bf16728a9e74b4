/*
 * Keeps launch, attribution, display-counter and decoration-store state in one private
 * SharedPreferences file, exposed through static getters and setters so the values survive
 * restarts. Every write goes through apply, so later reads in the same process see the new value
 * at once while the disk write happens in the background. checkVersionUpdate keeps the install and
 * upgrade records that isFirstInstall and checkLaterNewIncreasedUser read later. The per-day
 * counters pair a last-show time with a count, and a read that finds a different calendar day
 * resets the count. The mode field is the only state that is not persisted.
 */
package com.zalratec.popcollage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalratec.popcollage.PopCollageApplication;

import java.util.Calendar;

public class AppPrefs {

    /**
     * Opened when the class loads, so the application instance must exist first.
     * Key strings are persisted on the device, so renaming any key here loses the
     * value already saved under it.
     */
    private static SharedPreferences prefs = PopCollageApplication.getInstance().getSharedPreferences("global_config", Context.MODE_PRIVATE);
    /**
     * Held only in memory, so it is 0 in every new process until one of the setMode methods runs;
     * getMode reads it.
     */
    private static int mode = 0;

    private static void onVersionUpgrade(int curVer){
    }

    private static void onFirstLaunch(){
    }

    /**
     * Compares the stored package version with the fixed value 400 and records the outcome. With
     * nothing stored (read as -1), the launch counts as a first install: it saves 400 and the
     * install time and returns false. With any other stored value, say 310, it saves 400, keeps
     * 310 under key_old_pkg_ver with the update time, and returns true. When 400 is already stored
     * it writes nothing and returns false, so only the first launch after a version change reports
     * true.
     */
    public static boolean checkVersionUpdate() {
        int prevVersion = prefs.getInt("key_cur_pkg_ver", -1);
        if (prevVersion == -1){ // 第一次安装
            onFirstLaunch();
            Editor editor = prefs.edit();
            editor.putInt("key_cur_pkg_ver", 400);
            editor.putLong("key_install_time", System.currentTimeMillis());
            editor.apply();
        }else if(400 != prevVersion) { // 升级
            onVersionUpgrade(prevVersion);
            Editor editor = prefs.edit();
            editor.putInt("key_cur_pkg_ver", 400);
            // isFirstInstall reads this key, so it keeps answering true until an upgrade is
            // recorded here.
            editor.putInt("key_old_pkg_ver", prevVersion);
            editor.putLong("key_update_time", System.currentTimeMillis());
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the first-install branch of checkVersionUpdate has never run, since only that
     * branch writes key_install_time.
     */
    public static long getInstallTime(){
        return prefs.getLong("key_install_time", 0);
    }

    /**
     * True while no upgrade has been recorded. Only the upgrade branch of checkVersionUpdate
     * writes key_old_pkg_ver, so a device that has only ever run one version answers true on every
     * launch.
     */
    public static boolean isFirstInstall() {
        int prevVersion = prefs.getInt("key_old_pkg_ver", -1);
        return prevVersion == -1;
    }

    public static String getStag() {
        return prefs.getString("stag", null);
    }

    public static void setStag(String stag) {
        prefs.edit().putString("stag", stag).apply();
    }

    public static long getLastStReportTime(){
        return prefs.getLong("bl_last_st_report_time", 0);
    }

    public static void setLastStReportTime(long time){
        prefs.edit().putLong("bl_last_st_report_time", time).apply();
    }

    /**
     * Rate-limits an action per item by storing the last approval time under a key that ends in
     * itemId; item 7, for example, uses bl_classificate_active_time7. A call is refused only when
     * the previous approval was at most six hours ago and on the same local calendar day.
     * Otherwise the current time is stored and true is returned. Example: approved at 10:00 and
     * asked again at 13:00 the same day gives false; approved at 22:00 and asked at 01:00 the next
     * day gives day starts 24 hours apart, so true. A refused call leaves the stored time
     * unchanged.
     */
    public static boolean shouldRunClassification(int itemId) {
        String tag = "bl_classificate_active_time" + itemId;
        long curMillis = System.currentTimeMillis();
        // -1 marks an item that was never approved, which skips the window test; the six-hour
        // window is 21,600,000 ms.
        long lastMillis = prefs.getLong(tag, -1);
        // 六小时之内应用打开不统计
        if (lastMillis >= 0 && curMillis - lastMillis <= 6 * 60 * 60 * 1000){
            if (getDayStart(curMillis) - getDayStart(lastMillis) < 24 * 60 * 60 * 1000){
                return false;
            }
        }
        prefs.edit().putLong(tag, curMillis).apply();
        return true;
    }

    /**
     * Truncates an instant to local midnight in the default time zone, so two times on the same
     * date give a difference of 0.
     */
    private static long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void setReferrer(String referrer) {
        prefs.edit().putString("key_referrer", referrer).apply();
    }

    public static String getReferrer() {
        return prefs.getString("key_referrer", null);
    }

    public static int getReportDeepLinkCount() {
        return prefs.getInt("key_report_deep_link_count", 0);
    }

    public static void setDeepLinkString(String deepLink) {
        prefs.edit().putString("key_deep_link_string", deepLink).apply();
    }

    public static String getDeepLinkString() {
        // Returns an empty string, not null, when no deep link was saved.
        return prefs.getString("key_deep_link_string", "");
    }

    public static void saveDeepLinkTime() {
        prefs.edit().putLong("key_deep_link_time", System.currentTimeMillis()).apply();
    }

    public static long getDeepLinkTime() {
        return prefs.getLong("key_deep_link_time", 0);
    }

    /**
     * Writes only the legacy key; isOrganicUser ignores that key once saveOrganicInfo has stored
     * cl_organ_user.
     */
    public static void clearOrganicUser() {
        prefs.edit().putBoolean("key_is_organic_user", false).apply();
    }

    /**
     * Prefers cl_organ_user when it exists and falls back to the legacy key otherwise; both
     * default to true, so a device with neither key counts as organic.
     */
    public static boolean isOrganicUser() {
        if (!prefs.contains("cl_organ_user")){
            return getLegacyOrganicUser();
        }
        return getClOrganicUser();
    }

    public static void saveOrganicInfo(boolean isOrganic, String channel){
        Editor editor = prefs.edit();
        editor.putBoolean("cl_organ_user", isOrganic);
        editor.putString("cl_chan", channel);
        editor.apply();
    }

    public static String getChannel(){
        return prefs.getString("cl_chan", null);
    }

    public static boolean getClOrganicUser(){
        return prefs.getBoolean("cl_organ_user", true);
    }

    public static boolean getLegacyOrganicUser(){
        return prefs.getBoolean("key_is_organic_user", true);
    }

    public static void setHasJudged() {
        prefs.edit().putBoolean("has_jud", true).apply();
    }

    public static void setReportDeepLinkCount(int count) {
        prefs.edit().putInt("key_report_deep_link_count", count).apply();
    }

    public static int getExShowCount() {
        return prefs.getInt("ex_show_count", 0);
    }

    public static void setExShowCount(int exShowCount) {
        Editor editor = AppPrefs.prefs.edit();
        editor.putInt("ex_show_count", exShowCount);
        editor.apply();
    }

    public static long getExBegin() {
        return prefs.getLong("ex_begin", 0);
    }

    public static void saveExBegin() {
        Editor editor = prefs.edit();
        editor.putLong("ex_begin", System.currentTimeMillis());
        editor.apply();
    }

    public static long getEnShowTime(){
        return prefs.getLong("en_show_time", 0);
    }

    public static void saveEnShowTime() {
        Editor editor = prefs.edit();
        editor.putLong("en_show_time", System.currentTimeMillis());
        editor.apply();
    }

    public static int getRcShowCount() {
        return prefs.getInt("rc_show_count", 0);
    }

    public static void setRcShowCount(int rcShowCount) {
        Editor editor = AppPrefs.prefs.edit();
        editor.putInt("rc_show_count", rcShowCount);
        editor.apply();
    }

    public static boolean isRcHasClick() {
        return prefs.getBoolean("rc_has_click", false);
    }

    public static void setRcHasClick(boolean rcHasClick) {
        Editor editor = AppPrefs.prefs.edit();
        editor.putBoolean("rc_has_click", rcHasClick);
        editor.apply();
    }

    public static void setLsNotiLastShowTime(long lastShowTime){
        prefs.edit().putLong("ls_noti_last_show_time", lastShowTime).apply();
    }

    public static long getLsNotiLastShowTime(){
        return prefs.getLong("ls_noti_last_show_time", 0);
    }

    /**
     * Reads today's count through getLsNotiTodayShowNum, which may first reset it to 0, then
     * stores one more. The day test uses the stored last-show time, which this method does not
     * change, so unless setLsNotiLastShowTime is given a time on the same day, the next read
     * resets the count again. Example: last show yesterday at 23:00 and curTime today at 08:00
     * gives a reset to 0, then 1 is stored.
     */
    public static void incrementLsNotiTodayShowNum(long curTime){
        int showNum = getLsNotiTodayShowNum(curTime);
        prefs.edit().putInt("ls_notify_today_show_num", showNum + 1).apply();
    }

    /**
     * Reading can write. When SameDayUtils.isSameDay reports another day, the stored count is reset
     * to 0.
     */
    public static int getLsNotiTodayShowNum(long curTime){
        long lastShowTime = getLsNotiLastShowTime();
        if (SameDayUtils.isSameDay(curTime, lastShowTime)) {
            return prefs.getInt("ls_notify_today_show_num", 0);
        }
        prefs.edit().putInt("ls_notify_today_show_num", 0).apply();
        return 0;
    }

    public static void incrementLsNotiTotalShowNum(){
        int num = getLsNotiTotalShowNum();
        prefs.edit().putInt("ls_notify_total_show_num", num + 1).apply();
    }

    public static int getLsNotiTotalShowNum(){
        return prefs.getInt("ls_notify_total_show_num", 0);
    }

    public static void setLsExitLastShowTime(long lastShowTime){
        prefs.edit().putLong("ls_exit_last_show_time", lastShowTime).apply();
    }

    public static long getLsExitLastShowTime(){
        return prefs.getLong("ls_exit_last_show_time", 0);
    }

    /**
     * Same scheme as the notification counter, with the day test driven by the exit last-show
     * time.
     */
    public static void incrementLsExitTodayShowNum(long curTime){
        int showNum = getLsExitTodayShowNum(curTime);
        prefs.edit().putInt("ls_exit_today_show_num", showNum + 1).apply();
    }

    public static int getLsExitTodayShowNum(long curTime){
        long lastShowTime = getLsExitLastShowTime();
        if (SameDayUtils.isSameDay(curTime, lastShowTime)) {
            return prefs.getInt("ls_exit_today_show_num", 0);
        }
        prefs.edit().putInt("ls_exit_today_show_num", 0).apply();
        return 0;
    }

    /**
     * Not tied to any day, so it keeps growing across days.
     */
    public static void incrementLsExitTotalNum(){
        int num = prefs.getInt("ls_exit_total_num", 0);
        prefs.edit().putInt("ls_exit_total_num", num + 1).apply();
    }

    public static int getLsExitTotalNum(){
        return prefs.getInt("ls_exit_total_num", 0);
    }

    public static void setMainRecOrder(int order) {
        Editor editor = prefs.edit();
        editor.putInt("main_rec_order", order);
        editor.apply();
    }

    public static void setLsTableLastShowTime(long lastShowTime){
        prefs.edit().putLong("ls_table_last_show_time", lastShowTime).apply();
    }

    public static long getLsTableLastShowTime(){
        return prefs.getLong("ls_table_last_show_time", 0);
    }

    public static void incrementLsTableTodayShowNum(long curTime){
        int showNum = getLsTableTodayShowNum(curTime);
        prefs.edit().putInt("ls_table_today_show_num", showNum + 1).apply();
    }

    public static int getLsTableTodayShowNum(long curTime){
        long lastShowTime = getLsTableLastShowTime();
        if (SameDayUtils.isSameDay(curTime, lastShowTime)) {
            return prefs.getInt("ls_table_today_show_num", 0);
        }
        prefs.edit().putInt("ls_table_today_show_num", 0).apply();
        return 0;
    }

    public static void incrementLsTableTotalNum(){
        int num = prefs.getInt("ls_table_total_num", 0);
        prefs.edit().putInt("ls_table_total_num", num + 1).apply();
    }

    public static int getLsTableTotalNum(){
        return prefs.getInt("ls_table_total_num", 0);
    }

    public static void setModeOne() {
        mode = 1;
    }

    public static void setModeTwo() {
        mode = 2;
    }

    public static void setModeThree() {
        mode = 3;
    }

    public static void resetMode() {
        mode = 0;
    }

    public static int getMode() {
        return mode;
    }

    public static int getAlarmNotifyShowNum() {
        return prefs.getInt("alarm_notify_show_num", 0);
    }

    public static void incrementAlarmNotifyShowNum() {
        prefs.edit().putInt("alarm_notify_show_num", prefs.getInt("alarm_notify_show_num", 0) + 1).apply();
    }

    public static void setAlarmNotifyLastShowTime(long lastShowTime) {
        prefs.edit().putLong("alarm_notify_lastshow_time", lastShowTime).apply();
    }

    public static long getAlarmNotifyLastShowTime() {
        return prefs.getLong("alarm_notify_lastshow_time", 0);
    }

    public static void setLastPicCount(int lastCount) {
        prefs.edit().putInt("last_pic_count", lastCount).apply();
    }

    public static int getLastPicCount() {
        return prefs.getInt("last_pic_count", 0);
    }

    public static void setPicDifCount(int picDifCount) {
        prefs.edit().putInt("pic_dif_count", picDifCount).apply();
    }

    public static int getPicDifCount() {
        return prefs.getInt("pic_dif_count", 0);
    }

    public static long getCsLastShowTime() {
        return prefs.getLong("cs_last_shwo_time", 0);
    }

    public static void saveCsLastShowTime() {
        prefs.edit().putLong("cs_last_shwo_time", System.currentTimeMillis()).apply();
    }

    public static void setRecentDecorationList(String recentList) {
        prefs.edit().putString("RECENT_DECORATION_LIST", recentList).apply();
    }

    public static String getRecentDecorationList() {
        return prefs.getString("RECENT_DECORATION_LIST", null);
    }

    public static void setDecorationStoreTabClicked(boolean clicked) {
        prefs.edit().putBoolean("DECORATION_STORE_TAB_CLICKED", clicked).apply();
    }

    public static boolean isDecorationStoreTabClicked() {
        return prefs.getBoolean("DECORATION_STORE_TAB_CLICKED", false);
    }

    public static void setDecorationRecommandData(String data) {
        prefs.edit().putString("DECORATION_RECOMMAND_DATA", data).apply();
    }

    public static String getDecorationRecommandData() {
        return prefs.getString("DECORATION_RECOMMAND_DATA", "");
    }

    public static void setDecorationNew(boolean isNew) {
        prefs.edit().putBoolean("DECORATION_NEW", isNew).apply();
    }

    public static boolean isDecorationNew() {
        return prefs.getBoolean("DECORATION_NEW", false);
    }

    /**
     * Stored as a string; when no fetch time was saved it reads "0", so a caller that parses it
     * gets 0.
     */
    public static String getDecorationLastFetchTime() {
        return prefs.getString("DECORATION_LAST_FETCH_TIME", "0");
    }

    public static void setDecorationLastFetchTime(String time) {
        prefs.edit().putString("DECORATION_LAST_FETCH_TIME", time).apply();
    }

    public static void setAutoScrollCount(int scrollCount) {
        prefs.edit().putInt("AUTO_SCROLL_COUNT", scrollCount).apply();
    }

    public static int getAutoScrollCount() {
        return prefs.getInt("AUTO_SCROLL_COUNT", 0);
    }

    public static void setStickerStoreCache(String cache) {
        prefs.edit().putString("STICKER_STORE_CACHE", cache).apply();
    }

    public static String getStickerStoreCache() {
        return prefs.getString("STICKER_STORE_CACHE", "");
    }

    /**
     * Uses the decimal index itself as the key, so index 12 writes true under "12" in the same
     * file as every other key here. Nothing in this class writes false to such a key.
     */
    public static void setIndexFlag(int index) {
        prefs.edit().putBoolean(String.valueOf(index), true).apply();
    }

    public static boolean getIndexFlag(int index) {
        return prefs.getBoolean(String.valueOf(index), false);
    }

    /**
     * Returns true on any launch while isFirstInstall holds, and sets the v125 flag on the first
     * such call. After an upgrade is recorded it returns the stored flag, which is true only if
     * this method ran at least once before that upgrade.
     */
    public static boolean checkLaterNewIncreasedUser() {
        if (isFirstInstall()) {
            if (!prefs.getBoolean("v125_later_new_increased_user" , false)) {
                prefs.edit().putBoolean("v125_later_new_increased_user" , true).apply();
            }
            return true;
        } else {
            return prefs.getBoolean("v125_later_new_increased_user" , false);
        }
    }
}
