package com.zalratec.popcollage;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.daldato.lazyswipe.SwipeController;
import com.dl.shell.grid.GridSettings;
import com.dl.shell.scenerydispatcher.SceneryDispatcher;
import com.duapps.cloud.CloudConfig;
import com.lemon.sweetcandy.MakingManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellerio.penguin.PenguinSdk;
import com.zalratec.popcollage.alarmNotify.AlarmNotifier;
import com.zalratec.popcollage.lockscreen.LockScreenCardItem;
import com.zalratec.popcollage.lockscreen.LockScreenDataProvider;
import com.zalratec.popcollage.lockscreen.LockScreenEntryItem;
import com.zalratec.popcollage.lockscreen.LockScreenMainItem;
import com.zalratec.popcollage.lockscreen.guide.LockScreenGuideManager;
import com.zalratec.popcollage.posterdown.PosterDownNotifier;
import com.zalratec.popcollage.scene.CollageSceneManager;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.ScreenUtils2;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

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
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        GridSettings.init(this, ServerConfig.homeGridSid);
        // Penguin needs its context and placements before any config reaches it.
        PenguinSdk.getInstance().init(this);
        PenguinSdk.getInstance().setPopupSid(ServerConfig.popupAdPid);
        PenguinSdk.getInstance().setSplashSid(ServerConfig.splashAdPid);
        MakingManager.iY(this).init(new LockScreenDataProvider(), new LockScreenEntryItem(this),
                new LockScreenMainItem(this), new LockScreenCardItem(this));
        CloudConfig.init(this);
        DataCallbackManager.registerConfigCallbacks();
        DataCallbackManager.applyCachedConfigs();
        setupRefreshTask();
        setupSceneTask();
        AlarmNotifier.init();
        PosterDownNotifier.getInstance().init();
    }

    /**
     * Hands the lock-screen and swipe switches of the stored config to their SDKs and posts the
     * lock-screen guide when it is due; run at start and whenever a new lock-screen config is stored.
     */
    public void setupRefreshTask() {
        boolean organic = AppPrefs.isOrganicUser();
        try {
            JSONObject config = new JSONObject();
            config.put("ls_switch", DataCallbackManager.isLsSwitchEnabled(organic));
            config.put("ptt", DataCallbackManager.getLsProtectedTime());
            config.put("ls_label_switch", DataCallbackManager.getLsLabelSwitch(organic));
            config.put("ls_syslock_hook_sw", DataCallbackManager.isLsSyslockHookEnabled());
            MakingManager.iY(this).updateConfig(config);
        } catch (JSONException e) {
        }
        SwipeController.setSwitch(this, DataCallbackManager.isSwipeSwitchEnabled(organic),
                DataCallbackManager.getSwipeProtectedTime());
        LockScreenGuideManager.showGuideIfNeeded();
    }

    /**
     * Starts or stops the scene dialogs by the stored f_* feature config, and posts the collage
     * prompt when enough new photos have come.
     */
    public void setupSceneTask() {
        SceneryDispatcher.getInstance(this).start(DataCallbackManager.isFeatureEnabled(AppPrefs.isOrganicUser()),
                DataCallbackManager.getFProTime(), DataCallbackManager.getFAdShowCount());
        CollageSceneManager.getInstance().showIfDue();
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
