/*
 * Logs every action it receives, and on screen-on only, asks the NotificationAdManager singleton
 * to schedule the notification ad; other actions are only logged.
 */
package com.pellerio.penguin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellerio.penguin.util.Logger;
import com.pellerio.penguin.woodpecker.notification.NotificationAdManager;

/**
 * Screen on/off and unlock events. Each screen-on schedules the notification ad.
 */
public class ScreenOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("ScreenOnReceiver", "action: " + intent.getAction());
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // The application context is passed because it outlives this onReceive call.
            NotificationAdManager.getInstance().schedule(context.getApplicationContext());
        }
    }
}
