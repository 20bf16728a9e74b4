/*
 * Keeps ad limit state in the private preferences file "penguin_limit_config": four on/off
 * switches, an organic-user flag, and, for the fs, no, ex, sp, fs grid, sp grid, is and pop kinds,
 * some mix of a last-show time, a counting-window start time and a show count. Every getter opens
 * the file afresh and returns a default when its key is absent: true for the booleans and 0 for
 * times and counts. Every setter or record call writes a single key through
 * SharedPreferencesCompat.apply. Only countIsShow and countPopShow combine calls: they read the
 * window start, then either restart the window with a count of 1 or add one to the stored count.
 * No method here writes the four switch keys, so they read true unless the file already holds
 * them.
 */
package com.pellerio.penguin;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.ad.base.SharedPreferencesCompat;

/**
 * 广告限额配置
 */
public class PenguinLimitPrefs {

    /**
     * Reads the fs switch. An absent "key_fs_switch" yields true, so the switch counts as on
     * unless false was stored under that key by some other means.
     */
    public static boolean isFsSwitchOn(Context context) {
        return context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE)
                .getBoolean("key_fs_switch", true);
    }

    /**
     * Same pattern as isFsSwitchOn, for "key_no_switch": the default is true when the key is
     * absent.
     */
    public static boolean isNoSwitchOn(Context context) {
        return context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE)
                .getBoolean("key_no_switch", true);
    }

    /**
     * Defaults to true when "key_ex_switch" is absent; this key is only read here, never written.
     */
    public static boolean isExSwitchOn(Context context) {
        return context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE)
                .getBoolean("key_ex_switch", true);
    }

    /**
     * Defaults to true when "key_sp_switch" is absent; this key is only read here, never written.
     */
    public static boolean isSpSwitchOn(Context context) {
        return context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE)
                .getBoolean("key_sp_switch", true);
    }

    /**
     * Stores the flag that isOrganicUser reads back. PenguinSdk.setOrganicUser forwards straight
     * to this method, so the host app changes the user type through that call.
     */
    public static void setOrganicUser(Context context, boolean isOrganic) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_is_organic_user", isOrganic);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Returns true until setOrganicUser stores false, so a user with no stored value counts as
     * organic.
     */
    public static boolean isOrganicUser(Context context) {
        return context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE)
                .getBoolean("key_is_organic_user", true);
    }

    /**
     * fs 展示的时间点，毫秒值
     */
    public static final String FS_SHOW_TIME = "fs_show_time";

    public static long getFsShowTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        // Returns 0 when no show was ever recorded. A caller that subtracts this from
        // System.currentTimeMillis() then gets the full current time in ms, far beyond any one-day
        // window, so a missing record reads as a show long ago.
        return pref.getLong(FS_SHOW_TIME, 0l);
    }

    public static void recordFsShowTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        // Stamps the wall-clock time of this call, not of the show itself. If the device clock is
        // later moved back, differences against this value can come out negative.
        long value = System.currentTimeMillis();
        editor.putLong(FS_SHOW_TIME, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * fs 展示次数
     */
    public static final String FS_SHOW_COUNT = "fs_show_count";

    public static int getFsShowCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored. The count is never reset here; it is only replaced by
        // setFsShowCount, so keeping it in step with the fs begin time is up to the caller.
        return pref.getInt(FS_SHOW_COUNT, 0);
    }

    /**
     * Writes count as given, with no range check and no window logic. Unlike the is and pop kinds,
     * fs has no helper that increments or resets this count against getFsBegin.
     */
    public static void setFsShowCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        editor.putInt(FS_SHOW_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * fs 计数开始的时间点，毫秒值
     */
    public static final String FS_BEGIN = "fs_begin";

    public static long getFsBegin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        // 0 means that no counting window was ever started for fs.
        return pref.getLong(FS_BEGIN, 0l);
    }

    public static void recordFsBegin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        // Overwrites any earlier begin time, which starts a new window. The fs count is left
        // unchanged, so a caller restarting the window also has to reset the count with
        // setFsShowCount.
        long value = System.currentTimeMillis();
        editor.putLong(FS_BEGIN, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * no 展示的时间点，毫秒值
     */
    public static final String NO_SHOW_TIME = "no_show_time";

    /**
     * Returns 0 until recordNoShowTime has run once.
     */
    public static long getNoShowTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getLong(NO_SHOW_TIME, 0l);
    }

    public static void recordNoShowTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        // Stores the current wall-clock time in ms under NO_SHOW_TIME, replacing the previous
        // value instead of keeping a history.
        long value = System.currentTimeMillis();
        editor.putLong(NO_SHOW_TIME, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * no 展示次数
     */
    public static final String NO_SHOW_COUNT = "no_show_count";

    public static int getNoShowCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getInt(NO_SHOW_COUNT, 0);
    }

    /**
     * Plain overwrite with no bounds check; a negative count is stored as is.
     */
    public static void setNoShowCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        editor.putInt(NO_SHOW_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * no 计数开始的时间点，毫秒值
     */
    public static final String NO_BEGIN = "no_begin";

    public static long getNoBegin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        // 0 before the first recordNoBegin call; any elapsed-time check against it then spans the
        // whole clock value.
        return pref.getLong(NO_BEGIN, 0l);
    }

    public static void recordNoBegin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        // Starting a new no window leaves NO_SHOW_COUNT untouched; the count has to be reset
        // separately with setNoShowCount.
        long value = System.currentTimeMillis();
        editor.putLong(NO_BEGIN, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * ex 展示次数
     */
    public static final String EX_SHOW_COUNT = "ex_show_count";

    /**
     * The ex kind has only a count and a begin time; there is no ex show-time key.
     */
    public static int getExShowCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getInt(EX_SHOW_COUNT, 0);
    }

    public static void setExShowCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        editor.putInt(EX_SHOW_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * ex 计数开始的时间点，毫秒值
     */
    public static final String EX_BEGIN = "ex_begin";

    /**
     * Returns 0 until recordExBegin runs, the same default as the other begin times.
     */
    public static long getExBegin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getLong(EX_BEGIN, 0l);
    }

    public static void recordExBegin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        long value = System.currentTimeMillis();
        editor.putLong(EX_BEGIN, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * sp 计数开始的时间点，毫秒值
     */
    public static final String SP_BEGIN = "sp_begin";

    /**
     * Returns 0 until recordSpBegin runs.
     */
    public static long getSpBegin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getLong(SP_BEGIN, 0l);
    }

    public static void recordSpBegin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        long value = System.currentTimeMillis();
        editor.putLong(SP_BEGIN, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * sp 展示次数
     */
    public static final String SP_SHOW_COUNT = "sp_show_count";

    public static int getSpShowCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getInt(SP_SHOW_COUNT, 0);
    }

    public static void setSpShowCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        editor.putInt(SP_SHOW_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 首次活跃的时间点，毫秒值
     */
    public static final String FIRST_ACTIVE_TIME = "first_active_time";

    /**
     * 0 means never recorded. PenguinSdk.init relies on this and writes the value only on the
     * first init that finds it missing.
     */
    public static long getFirstActiveTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getLong(FIRST_ACTIVE_TIME, 0l);
    }

    public static void recordFirstActiveTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        // Overwrites unconditionally. The once-only behaviour comes from the caller checking
        // getFirstActiveTime first, so calling this anywhere else would move the first active time
        // forward.
        long value = System.currentTimeMillis();
        editor.putLong(FIRST_ACTIVE_TIME, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * fs grid 展示的时间点，毫秒值
     */
    public static final String FS_GRID_SHOW_TIME = "fs_grid_show_time";

    public static void recordFsGridShowTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        long value = System.currentTimeMillis();
        // Stamps the fs grid show under a key separate from FS_SHOW_TIME, so fs and fs grid shows
        // are timed independently.
        editor.putLong(FS_GRID_SHOW_TIME, value);
        SharedPreferencesCompat.apply(editor);
    }

    public static long getFsGridShowTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getLong(FS_GRID_SHOW_TIME, 0l);
    }

    /**
     * fs grid 计数开始的时间点，毫秒值
     */
    public static final String FS_GRID_BEGIN = "fs_grid_begin";

    public static void recordFsGridBegin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        long value = System.currentTimeMillis();
        editor.putLong(FS_GRID_BEGIN, value);
        SharedPreferencesCompat.apply(editor);
    }

    public static long getFsGridBegin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        // 0 until recordFsGridBegin has stored a window start.
        return pref.getLong(FS_GRID_BEGIN, 0l);
    }

    /**
     * fs grid 展示次数
     */
    public static final String FS_GRID_SHOW_COUNT = "fs_grid_show_count";

    public static int getFsGridShowCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getInt(FS_GRID_SHOW_COUNT, 0);
    }

    /**
     * Plain overwrite of the fs grid count with no window logic, like setFsShowCount.
     */
    public static void setFsGridShowCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        editor.putInt(FS_GRID_SHOW_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Key for the sp grid last-show time in ms, read by getSpGridShowTime and written by
     * recordSpGridShowTime.
     */
    public static final String SP_GRID_SHOW_TIME = "sp_grid_show_time";

    public static long getSpGridShowTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getLong(SP_GRID_SHOW_TIME, 0l);
    }

    public static void recordSpGridShowTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        long value = System.currentTimeMillis();
        editor.putLong(SP_GRID_SHOW_TIME, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Key for the start of the sp grid counting window in ms; reads as 0 when it was never
     * recorded.
     */
    public static final String SP_GRID_BEGIN = "sp_grid_begin";

    public static long getSpGridBegin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getLong(SP_GRID_BEGIN, 0l);
    }

    public static void recordSpGridBegin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        long value = System.currentTimeMillis();
        editor.putLong(SP_GRID_BEGIN, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * sp grid 展示次数
     */
    public static final String SP_GRID_SHOW_COUNT = "sp_grid_show_count";

    public static int getSpGridShowCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getInt(SP_GRID_SHOW_COUNT, 0);
    }

    public static void setSpGridShowCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        editor.putInt(SP_GRID_SHOW_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * is 计数开始的时间点，毫秒值
     */
    public static final String IS_BEGIN = "is_begin";

    public static long getIsBegin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        // 0 before the first recordIsBegin call, which makes the next countIsShow call start a new
        // window.
        return pref.getLong(IS_BEGIN, 0l);
    }

    public static void recordIsBegin(Context context) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        long value = System.currentTimeMillis();
        editor.putLong(IS_BEGIN, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * is 展示次数
     */
    public static final String IS_SHOW_COUNT = "is_show_count";

    public static int getIsShowCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getInt(IS_SHOW_COUNT, 0);
    }

    public static void setIsShowCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        editor.putInt(IS_SHOW_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 距计数开始超过一天则重新计数，否则次数加一
     */
    public static void countIsShow(Context context) {
        // Reads the window start first. With the default 0, the elapsed time is the full current
        // time, so the very first call always takes the reset branch.
        long begin = getIsBegin(context);
        // The window is 1000*60*60*24 = 86,400,000 ms; the product fits in an int and is widened
        // for the long comparison. The test is strict, so a call exactly 24 h after begin still
        // increments. Example: begin at t, a call at t+5 h gives 18,000,000, which is less than
        // 86,400,000, so the count goes from 3 to 4; a call at t+25 h resets instead.
        if (System.currentTimeMillis() - begin > 1000 * 60 * 60 * 24) {
            // The new window starts at this call. The count is set to 1, not 0, because this show
            // is the first of the window.
            recordIsBegin(context);
            setIsShowCount(context, 1);
        } else {
            // A negative elapsed time, from a clock set backward, also lands in this branch and
            // keeps counting in the old window.
            int count = getIsShowCount(context);
            count++;
            setIsShowCount(context, count);
        }
    }

    /**
     * 弹窗计数开始的时间点，毫秒值
     */
    public static final String POP_BEGIN = "pop_begin";

    public static long getPopBegin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getLong(POP_BEGIN, 0l);
    }

    public static void recordPopBegin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        long value = System.currentTimeMillis();
        editor.putLong(POP_BEGIN, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 弹窗展示次数
     */
    public static final String POP_SHOW_COUNT = "pop_show_count";

    public static int getPopShowCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE);
        return pref.getInt(POP_SHOW_COUNT, 0);
    }

    public static void setPopShowCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("penguin_limit_config", Context.MODE_PRIVATE).edit();
        editor.putInt(POP_SHOW_COUNT, count);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 距计数开始超过一天则重新计数，否则次数加一
     */
    public static void countPopShow(Context context) {
        // Same one-day window logic as countIsShow, applied to the pop begin time and the pop
        // count.
        long begin = getPopBegin(context);
        // Strict greater-than against 86,400,000 ms: a gap of exactly one day still counts into
        // the current window, and a call at begin+30 h resets the count to 1.
        if (System.currentTimeMillis() - begin > 1000 * 60 * 60 * 24) {
            recordPopBegin(context);
            setPopShowCount(context, 1);
        } else {
            int count = getPopShowCount(context);
            count++;
            setPopShowCount(context, count);
        }
    }
}
