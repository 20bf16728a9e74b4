/*
 * Decides when to promote the lock screen through three channels: the exit prompt check, a status
 * bar guide notification and the LockScreenBackFragment page. Each gate first returns early when
 * MakingManager reports La() or isOpen(). It then checks the matching LockScreenGuideConfig
 * switch, the hour-based protect and interval windows against AppPrefs times, and the per-day and
 * total caps. The notification and the page also keep at least 30 minutes from each other's last
 * show. Show counters and times are written only on the posting and opening paths;
 * shouldShowExitPrompt only reads.
 */
package com.zalratec.popcollage.lockscreen.guide;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lemon.sweetcandy.MakingManager;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.CommonFragmentActivity;
import com.zalratec.popcollage.LockScreenSettingActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager to control lock screen guide display logic.
 * Configured times are in hours.
 */
public class LockScreenGuideManager {
    private static boolean guideEnabled;

    /**
     * Takes now in milliseconds and only answers the question; it records no show time or count.
     */
    public static boolean shouldShowExitPrompt(long now) {
        if(MakingManager.iY(PopCollageApplication.getInstance().getApplicationContext()).La()) {
            return false;
        }
        if (MakingManager.iY(PopCollageApplication.getInstance().getApplicationContext()).isOpen()) {
            return false;
        }
        if (!LockScreenGuideConfig.isExitSwitchOn()) {
            return false;
        }
        // Hours are turned into milliseconds: a 6 h interval is 21,600,000 ms, so a last show 5 h
        // ago blocks. Math.abs makes a last-show time in the future block as well.
        if (Math.abs(now - AppPrefs.getLsExitLastShowTime()) <= LockScreenGuideConfig.getExitIntervalTime()
                * 3600000L) {
            return false;
        }
        if (AppPrefs.getLsExitTodayShowNum(now) >= LockScreenGuideConfig.getExitPerDayNum()) {
            return false;
        }
        if (AppPrefs.getLsExitTotalNum() >= LockScreenGuideConfig.getExitTotalNum()) {
            return false;
        }
        return true;
    }

    public static void showGuideIfNeeded() {
        long now = System.currentTimeMillis();
        long installTime = AppPrefs.getInstallTime();
        // Read before the checks and incremented locally once they all pass.
        int totalShowNum = AppPrefs.getLsNotiTotalShowNum();
        if(MakingManager.iY(PopCollageApplication.getInstance().getApplicationContext()).La()) {
            return;
        }
        if (MakingManager.iY(PopCollageApplication.getInstance().getApplicationContext()).isOpen()) {
            return;
        }
        if (!LockScreenGuideConfig.isGuideSwitchOn()) {
            return;
        }
        // With the default 3 h protect time, an install less than 10,800,000 ms ago blocks the
        // guide.
        if (Math.abs(now - installTime) <= LockScreenGuideConfig.getGuideProtectTime()
                * 3600000L) {
            return;
        }
        if (Math.abs(now - AppPrefs.getLsNotiLastShowTime()) <= LockScreenGuideConfig.getGuideIntervalTime()
                * 3600000L) {
            return;
        }
        if (AppPrefs.getLsNotiTodayShowNum(now) >= LockScreenGuideConfig.getGuidePerDayNum()) {
            return ;
        }
        if (totalShowNum >= LockScreenGuideConfig.getGuideTotalNum()) {
            return ;
        }
        // No Math.abs here: a table show time in the future gives a negative gap, which is at most
        // 1,800,000 ms and so blocks too.
        long gap = now - AppPrefs.getLsTableLastShowTime();
        if (gap <= 30 * 60 * 1000L) {
            return;
        }
        totalShowNum++;
        postGuideNotification(now, totalShowNum);
    }

    private static void postGuideNotification(long now, int totalShowNum) {
        Context context = PopCollageApplication.getInstance();
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getResources()
                .getString(R.string.lock_screen_switch);
        String content = context.getResources()
                .getString(R.string.swipe_setting_description);
        Intent mIntent = new Intent(context, LockScreenSettingActivity.class);
        mIntent.putExtra("extra_from", 1);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this request code, so the
        // new extra is the one delivered.
        PendingIntent mContentIntent = PendingIntent.getActivity(context, 0,
                mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.lock_screen_guide_notification);
        rv.setTextViewText(R.id.bt_optimize_new, context.getString(R.string.window_notify_start_txt));
        rv.setOnClickPendingIntent(R.id.bt_optimize_new, mContentIntent);
        rv.setTextViewText(R.id.ls_guide_notification_title, title);
        rv.setTextViewText(R.id.ls_guide_notification_content, content);
        // Built field by field with a custom RemoteViews layout; the same intent serves both the
        // button and the notification body.
        Notification notification = new Notification();

        rv.setImageViewResource(R.id.ls_guide_notification_icon,
                R.drawable.ls_guide_noti_left_icon);
        notification.icon = R.drawable.ls_guide_noti_left_icon;
        notification.tickerText = title;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = rv;
        notification.contentIntent = mContentIntent;
        // Removes any earlier guide notification under the same id before posting again.
        nm.cancel(105);
        try {
            // Counters are written before notify; a SecurityException from notify is swallowed,
            // yet it still counts as a show and skips the stats events.
            AppPrefs.setLsNotiLastShowTime(now);
            AppPrefs.incrementLsNotiTotalShowNum();
            AppPrefs.incrementLsNotiTodayShowNum(now);
            nm.notify(105, notification);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lsngk", "lsngs");
                StatsReporter.reportJson("lsngk", jsonObject);
            } catch (JSONException e) {}
            StatsReporter.reportActiveLevel(5);
        } catch (SecurityException se) {
        }
    }

    /**
     * The context is only used to start the fragment activity; every other lookup goes through the
     * application instance.
     */
    public static void showLockScreenPrompt(Context context) {
        long now = System.currentTimeMillis();
        long installTime = AppPrefs.getInstallTime();
        if(MakingManager.iY(PopCollageApplication.getInstance().getApplicationContext()).La()) {
            return;
        }
        if (MakingManager.iY(PopCollageApplication.getInstance().getApplicationContext()).isOpen()) {
            return;
        }
        // The page additionally requires ey from com.lemon.sweetcandy.c.b to return true for the
        // application context.
        if (!com.lemon.sweetcandy.c.b.ey(PopCollageApplication.getInstance().getApplicationContext())) {
            return;
        }
        if (!LockScreenGuideConfig.isTableSwitchOn()) {
            return;
        }
        if (Math.abs(now - installTime) <= LockScreenGuideConfig.getTableProTime()
                * 3600000L) {
            return;
        }
        if (Math.abs(now - AppPrefs.getLsTableLastShowTime()) <= LockScreenGuideConfig.getTableIntervalTime()
                * 3600000L) {
            return;
        }
        if (AppPrefs.getLsTableTodayShowNum(now) >= LockScreenGuideConfig.getTablePerDayNum()) {
            return;
        }
        if (AppPrefs.getLsTableTotalNum() >= LockScreenGuideConfig.getTableTotalNum()) {
            return ;
        }
        // Strict comparison with no Math.abs: the page needs more than 30 minutes (1,800,000 ms)
        // since the last guide notification.
        if (now - AppPrefs.getLsNotiLastShowTime() < 30 * 60 * 1000) {
            return ;
        }
        // Counters and the show time are recorded before the page is started, so they count this
        // attempt whether or not the page opens.
        AppPrefs.incrementLsTableTodayShowNum(now);
        AppPrefs.incrementLsTableTotalNum();
        AppPrefs.setLsTableLastShowTime(now);
        CommonFragmentActivity.startFragment(context, LockScreenBackFragment.class.getName(), true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lstgk", "lstgs");
            StatsReporter.reportJson("lstgk", jsonObject);
        } catch (JSONException e) {}
        StatsReporter.reportActiveLevel(4);
    }

}
