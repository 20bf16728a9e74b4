/*
 * Decides when to show a notification that invites the user to download one of five templates, and
 * records the downloads that finish. In the code, indices 0, 2 and 4 use the sticker text and
 * icons and 1 and 3 the poster ones. init registers a screen-on receiver on the application
 * context; each screen-on with a network connection runs notifyIfAllowed. That picks the next
 * unfinished index in round-robin order from the stored start index, then checks the switch, a
 * four-hour window after install and the remote interval. If all pass, it reports the event, shows
 * the notification and stores the next start index and the show time. onPosterDownloaded marks
 * indices finished, so the rotation skips them; all state lives in PosterDownConfig.
 */
package com.zalratec.popcollage.posterdown;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.NetworkUtils;

public class PosterDownNotifier {
    /**
     * Created lazily by getInstance, with the class lock taken only while the field is still null.
     */
    private static PosterDownNotifier instance;
    /**
     * Index chosen by the most recent notifyIfAllowed run, or -1 when every template was finished.
     */
    private int pendingIndex;
    /**
     * This array and iconResIds are indexed by template index 0 to 4, so each must keep exactly
     * five entries in the same order as the rotation.
     */
    private int[] contentResIds = {
            R.string.collage_new_sticker_notification_content,
            R.string.collage_new_poster_notification_content,
            R.string.collage_new_sticker_notification_content,
            R.string.collage_new_poster_notification_content,
            R.string.collage_new_sticker_notification_content};

    private int[] iconResIds = {
            R.drawable.collage_sticker_download_notification_one,
            R.drawable.collage_poster_download_notification_one,
            R.drawable.collage_sticker_download_notification_two,
            R.drawable.collage_poster_download_notification_two,
            R.drawable.collage_sticker_download_notification_three};

    private Context mAppContext;
    /**
     * Holds the application context so the receiver and the pending intent don't depend on any
     * activity.
     */
    private PosterDownNotifier() {
        mAppContext = PopCollageApplication.getInstance();
    }

    public static PosterDownNotifier getInstance() {
        if (instance == null) {
            synchronized (PosterDownNotifier.class) {
                if (instance == null) {
                    instance = new PosterDownNotifier();
                }
            }
        }
        return instance;
    }

    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // The receiver is registered on the application context, so it stays active for the life
        // of the process.
        BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        //点亮屏幕后检查是否满足通知条件
                        notifyIfAllowed(context);
                    }
                }
            }
        };
        mAppContext.registerReceiver(screenOnReceiver, intentFilter);
    }

    /**
     * The flag is always set. Sticker indices append to the sticker list and poster indices to the
     * poster list; the contains check skips duplicates, so "0," plus index 2 gives "0,2,", and 2
     * arriving again changes nothing. Only sticker downloads raise the grid new tag, and an index
     * outside 0 to 4 gets only the flag.
     */
    public void onPosterDownloaded(int index) {
        PosterDownConfig.markPosterFinished(index);
        switch (index) {
            case 0:
            case 2:
            case 4:
                String stickerFinishSeq = PosterDownConfig.getStickerFinishSeq();
                if (!stickerFinishSeq.contains(String.valueOf(index))) {
                    PosterDownConfig.setStickerFinishSeq(stickerFinishSeq + index + ",");
                }
                PosterDownConfig.setGridStickerNewTag(true);
                break;
            case 1:
            case 3:
                String posterFinishSeq = PosterDownConfig.getPosterFinishSeq();
                if (!posterFinishSeq.contains(String.valueOf(index))) {
                    PosterDownConfig.setPosterFinishSeq(posterFinishSeq + index + ",");
                }
                break;
        }
    }

    /**
     * The checks run cheapest-first and each failure returns before any state changes, so the
     * stored start index and show time move only when a notification is really shown.
     */
    private void notifyIfAllowed(Context context) {
        pendingIndex = findNextUnfinishedIndex();
        if (pendingIndex < 0) {
            Logger.d("PosterDownMgr","模板下载通知不弹出，所有模板都以下载完成");
            return;
        }

        if (!PosterDownConfig.isNotifySwitchOn()) {
            Logger.d("PosterDownMgr","模板下载通知不弹出，开关为关");
            return;
        }

        long curTime = System.currentTimeMillis();

        // Math.abs makes a clock set back before the install time also count as inside the window.
        // Four hours is 4 × 3,600,000 = 14,400,000 ms.
        if (Math.abs(curTime - AppPrefs.getInstallTime()) < 4 * 3600000L) {
            Logger.d("PosterDownMgr","模板下载通知不弹出，不满足新用户4小时保护时间");
            return;
        }

        // With the default of 24 hours, the next notification needs 86,400,000 ms since the stored
        // show time; a stored 0 always passes.
        if (Math.abs(curTime - PosterDownConfig.getNotiShowTime())
                < PosterDownConfig.getNotifyInterTime() * 3600000L) {
            Logger.d("PosterDownMgr","模板下载通知不弹出，不满足通知间隔时间");
            return;
        }

        reportNotifyEvent(pendingIndex);
        showDownloadNotification(context, pendingIndex);

        // Stores the index after the one shown, so the next search starts past it; after index 4
        // this stores 5, which findNextUnfinishedIndex wraps to 0.
        PosterDownConfig.setPosterDlShowNum(pendingIndex + 1);
        PosterDownConfig.setNotiShowTime(curTime);
    }

    /**
     * index indexes both resource arrays, so it must be 0 to 4. It is also passed to StartActivity
     * as the "from" extra.
     */
    public void showDownloadNotification(Context context, int index) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("is_from", "from_notify");
        intent.putExtra("from", index);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a tap
        // carries the newest index.
        PendingIntent pendingIntent = PendingIntent.getActivity(mAppContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.collage_new_arriving_poster_notification);

        // Character.toChars is needed because the code point lies above the Basic Multilingual
        // Plane, so it becomes a two-char surrogate pair.
        String pointingHand = new String(Character.toChars(0x1F449));
        remoteView.setTextViewText(R.id.notification_content, Html.fromHtml(pointingHand + context.getResources().getString(contentResIds[index])));
        remoteView.setImageViewBitmap(R.id.img_notify_icon, BitmapFactory.decodeResource(context.getResources(), iconResIds[index]));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContent(remoteView)
                .setSmallIcon(iconResIds[index]).setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses a fixed id, so a new notification replaces the previous one instead of stacking.
        notificationManager.notify(1001, builder.build());
    }

    /**
     * Scans five positions from the start index, subtracting 5 once past the end. Start 3 checks
     * 3, 4, 0, 1, 2; start 5 checks 0 to 4. Returns the first index not yet finished, or -1 when
     * all five are finished.
     */
    private int findNextUnfinishedIndex() {
        int start = PosterDownConfig.getPosterDlShowNum();
        int pending = start;
        for (int i = start; i < start + 5; i++) {
            pending = i >= 5? i-5 : i;
            if (!PosterDownConfig.isPosterFinished(pending)) {
                return pending;
            }
        }
        return -1;
    }

    /**
     * Each of the five indices maps to its own event key; any other index reports nothing.
     */
    private void reportNotifyEvent(int index) {
        String key = null;
        switch (index) {
            case 0:
                key = "s_one_ns";
                break;
            case 1:
                key = "p_one_ns";
                break;
            case 2:
                key = "s_two_ns";
                break;
            case 3:
                key = "p_two_ns";
                break;
            case 4:
                key = "s_three_ns";
                break;
        }
        if (key != null) {
            StatsReporter.reportEvent("n_c_c", key);
        }
    }
}
