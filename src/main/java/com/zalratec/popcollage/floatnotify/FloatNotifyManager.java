/*
 * Turns a pushed JSON config into at most one system notification per config id. parseConfig
 * checks the switch and the last shown id kept in the "float_notify" preferences, stores the new
 * id, then showNotification builds the notification and its launch intent. Every notification uses
 * id 108, so a newer one replaces an older one and cancelNotification removes whichever is shown.
 */
package com.zalratec.popcollage.floatnotify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pull-back notification (id 108) that the float-notify config pushes, e.g.
 * {"switch":true,"id":3,"float":true,"title":"..","content":".."}. Each config id is shown once;
 * a "float" one pops up over the screen and opens home with is_from "from_float", any other opens
 * it with "from_float_normal".
 */
public class FloatNotifyManager {
    private static final String TAG = "FloatNotifyMgr";
    private static final int NOTIFY_ID = 108;
    /**
     * Created lazily by the synchronized getInstance, so one instance is shared by the whole
     * process.
     */
    private static FloatNotifyManager instance;

    public static synchronized FloatNotifyManager getInstance() {
        if (instance == null) {
            instance = new FloatNotifyManager();
        }
        return instance;
    }

    /**
     * Shows the notification of json when its switch is on and its id was not shown yet. Empty or
     * malformed json changes nothing.
     */
    public void parseConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Context context = PopCollageApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("float_notify", Context.MODE_PRIVATE);
        try {
            JSONObject config = new JSONObject(json);
            // getInt throws when "id" is missing or not a number, which lands in the catch below,
            // so a config without an id is never shown.
            int id = config.getInt("id");
            // Ids must grow: shown_id starts at 0, so only positive ids pass, and a config with id
            // 3 is skipped once 3 or any higher id was shown. switch counts as off when absent.
            if (!config.optBoolean("switch", false) || id <= prefs.getInt("shown_id", 0)) {
                Logger.d(TAG, "not shown: " + json);
                return;
            }
            // The id is stored before the notification is built, so a failure while showing still
            // counts it as shown.
            prefs.edit().putInt("shown_id", id).apply();
            showNotification(context, config.optBoolean("float", false), config.optString("title",
                    context.getString(R.string.app_name)), config.optString("content",
                    context.getString(R.string.collage_float_notify_des)));
        } catch (JSONException e) {
            Logger.d(TAG, "bad config: " + json);
        }
    }

    private void showNotification(Context context, boolean floating, String title, String content) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_from", floating ? "from_float" : "from_float_normal");
        // FLAG_CANCEL_CURRENT with the fixed request code replaces any earlier pending intent, so
        // the is_from extra is the one of this notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.collage_scen_notify_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(floating ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_DEFAULT);
        // A floating notification gets maximum priority plus the default sound, vibration and
        // lights; an ordinary one keeps default priority and no alerts.
        if (floating) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFY_ID, builder.build());
        // Each shown notification reports one event whose value tells floating from ordinary ones.
        StatsReporter.reportEvent("n_c", floating ? "fns" : "fnns");
        StatsReporter.reportActiveLevel(5);
    }

    public void cancelNotification() {
        ((NotificationManager) PopCollageApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
