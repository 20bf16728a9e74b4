package com.zalratec.popcollage;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.ScreenUtils2;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;

/**
 * The app's Application. The instance is set first in onCreate, because many classes read it in
 * their static initialisers; its start-up calls are added by the parts they start.
 */
public class PopCollageApplication extends Application {

    private static PopCollageApplication sInstance;
    private static Handler sHandler;

    @Override
    public void onCreate() {
        sInstance = this;
        sHandler = new Handler(Looper.getMainLooper());
        super.onCreate();
        AppPrefs.checkVersionUpdate();
        ToastHelper.init(this);
        ScreenUtils2.init(this);
        StatsReporter.scheduleDailyReport();
    }

    public static PopCollageApplication getInstance() {
        return sInstance;
    }

    /**
     * Runs r on the main thread after delayMs milliseconds.
     */
    public static void postDelayed(Runnable r, long delayMs) {
        sHandler.postDelayed(r, delayMs);
    }
}
