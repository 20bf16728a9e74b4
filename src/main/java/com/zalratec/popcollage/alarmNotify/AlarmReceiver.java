/*
 * Handles the alarm broadcast by running the notification check. On KitKat and later, it also
 * re-arms the one-shot alarm for the next day.
 */
package com.zalratec.popcollage.alarmNotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //通知
        AlarmNotifier.checkAndNotify();

        //注册下一次alarm
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AlarmNotifier.init();
        }
    }
}
