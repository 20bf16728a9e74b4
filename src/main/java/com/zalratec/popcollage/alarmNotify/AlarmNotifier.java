/*
 * Drives a daily reminder notification. init cancels and reschedules a broadcast alarm for 20:35
 * local time. When it fires, AlarmReceiver calls checkAndNotify, which checks the remote switch,
 * the network, the day interval since the last show and the show-count cap. When every check
 * passes, showNotification posts one notification and records its time and count in AppPrefs.
 * Those stored values then gate the next firing.
 */
package com.zalratec.popcollage.alarmNotify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.NetworkUtils;
import com.zalratec.popcollage.utils.StatsReporter;

import java.util.Calendar;

public class AlarmNotifier {

    /**
     * All four checks must pass, in order, before anything is posted. A failed check returns
     * quietly and leaves the stored time and count unchanged.
     */
    public static void checkAndNotify() {
        if (!DataCallbackManager.isAlarmEnabled()) {
            return;
        }

        final Context context = PopCollageApplication.getInstance();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        long now = System.currentTimeMillis();

        long lastShowTime = AppPrefs.getAlarmNotifyLastShowTime();
        // The interval is in days. The alarm fires at the same clock time each day, so the gap is
        // rounded to whole days: a firing a few milliseconds short of a day still counts as one.
        if (Math.round((now - lastShowTime) / (1000.0 * 60 * 60 * 24)) < DataCallbackManager.getAlarmInterval()) {
            return;
        }

        int alarmNotifyShowNum = AppPrefs.getAlarmNotifyShowNum();
        // Once the stored count reaches the remote cap, no further notifications are posted. The
        // number passed on is the count this show will make.
        if (alarmNotifyShowNum >= DataCallbackManager.getAlarmCount()) {
            return;
        }

        //通知
        showNotification(now, alarmNotifyShowNum + 1, false);
    }

    /**
     * Builds a custom RemoteViews notification that opens StartActivity tagged as coming from the
     * alarm. When isTest is true, the notification is shown without touching the stored time or
     * count.
     */
    public static void showNotification(long now, int showNum, boolean isTest) {
        final Context context = PopCollageApplication.getInstance();
        NotificationManager mNotificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String emoji = new String(Character.toChars(0x1f557));
        String title = emoji + context.getResources().getString(R.string.collage_alarm_notification_content);

        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("is_from", "alarm_notify");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
        // the extras are always current.
        PendingIntent pit = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews alarmView = new RemoteViews(context.getPackageName(), R.layout.camera_notification_layout);
        alarmView.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher);
        alarmView.setTextViewText(R.id.notification_title,
                context.getResources().getString(R.string.app_name));
        alarmView.setTextViewText(R.id.notification_content, Html.fromHtml(title));

        Notification notification = new Notification();
        notification.tickerText = title;//显示的提示
        notification.icon = R.mipmap.ic_launcher;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = alarmView;
        notification.contentIntent = pit;
        // Clears the three notification IDs first, so at most one of them is left showing. If a
        // SecurityException is thrown, it is swallowed and the bookkeeping and stats below are
        // skipped.
        try {
            mNotificationMgr.cancel(108);
            mNotificationMgr.cancel(109);
            mNotificationMgr.cancel(110);
            mNotificationMgr.notify(109, notification);

            if (!isTest) {
                //显示一次记录一次
                AppPrefs.setAlarmNotifyLastShowTime(now);
                AppPrefs.incrementAlarmNotifyShowNum();
            }

            StatsReporter.reportEvent("n_c_c", "ans");
            StatsReporter.reportActiveLevel(5);
        } catch (SecurityException ignored) {

        }
    }

    public static void cancelNotification() {
        final Context context = PopCollageApplication.getInstance();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(109);
    }

    /**
     * Seconds are set to 0 but the milliseconds stay at their current value.
     */
    public static void scheduleDailyAlarm(Context context, int hour, int minute) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        Intent intent = new Intent("cn.garrilix.motu.receiver.ALIVERECEIVER");
        PendingIntent pit = PendingIntent.getBroadcast(context, 107, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long intervalMillis = 24 * 3600 * 1000L;
        long starttimeMillis = calendar.getTimeInMillis();

        // A time that has already passed moves to tomorrow. For example, a call at 21:00 for 20:35
        // schedules 20:35 the next day.
        if (starttimeMillis <= System.currentTimeMillis()) {
            starttimeMillis += intervalMillis;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWindow with a zero-length window fires only once, so AlarmReceiver must call init
            // again after each firing on these versions.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, starttimeMillis, 0, pit);
        } else {
            // Older versions get a true daily repeat, so no rescheduling is needed.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, starttimeMillis, intervalMillis, pit);
        }
    }

    public static void cancelAlarm(Context context) {
        // The action and request code match scheduleDailyAlarm's, so the PendingIntent built here
        // matches the one to cancel.
        Intent intent = new Intent("cn.garrilix.motu.receiver.ALIVERECEIVER");
        PendingIntent pit = PendingIntent.getBroadcast(context, 107, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pit);
    }

    /**
     * Cancels before scheduling, so repeated calls leave a single pending alarm. Scheduling
     * failures are reported as events rather than thrown.
     */
    public static void init() {
        final Context context = PopCollageApplication.getInstance();
        cancelAlarm(context);
        if (AppPrefs.getAlarmNotifyShowNum() <= DataCallbackManager.getAlarmCount()) {
            try {
                scheduleDailyAlarm(context, 20, 35);
            } catch (Exception e) {
                StatsReporter.reportEvent("alarmErr", Logger.getExceptionMsg(e));
            }
        }
    }
}
