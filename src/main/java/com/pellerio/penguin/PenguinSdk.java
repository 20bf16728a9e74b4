/*
 * Serves as the single entry point a host app drives. init stores the context, registers a screen
 * receiver and a network receiver, writes the first-active time if it is still missing, then
 * initializes FullScreenState and starts PullScheduler. The other methods pass config JSON to
 * DataPipe, store sids and limits in the static PenguinSettings fields, and forward splash and
 * popup actions to their controllers. Most methods read mContext, so init has to run before them;
 * until then, mContext is null.
 */
package com.pellerio.penguin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pellerio.penguin.config.PullScheduler;
import com.pellerio.penguin.util.FullScreenState;
import com.pellerio.penguin.util.Logger;
import com.pellerio.penguin.woodpecker.popup.PopupAdController;
import com.pellerio.penguin.woodpecker.splash.SplashListener;
import com.pellerio.penguin.woodpecker.splash.SplashScreenAdController;
import com.pellerio.penguin.woodpecker.trigger.TriggerManager;

/**
 * 入口
 */
public class PenguinSdk {
    private TriggerManager triggerManager;
    private Context mContext;
    /**
     * The field is volatile, so a thread that sees a non-null instance in the unsynchronized first
     * check also sees a fully constructed object.
     */
    private static volatile PenguinSdk instance;
    /**
     * Created together with the singleton, so every registration passes this same receiver object.
     */
    private ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();
    private NetworkConnectChangedReceiver networkChangeReceiver = new NetworkConnectChangedReceiver();
    /**
     * Set only from setDebug's second argument; it is separate from Logger.DEBUG.
     */
    public static boolean debugFlag = false;

    private PenguinSdk() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static PenguinSdk getInstance() {
        if (instance == null) {
            synchronized (PenguinSdk.class) {
                if (instance == null) {
                    instance = new PenguinSdk();
                }
            }
        }
        return instance;
    }
    
    /**
     * Stores the given context in the singleton for all later calls; each method below that uses
     * mContext reads null if this has not run.
     */
    public void init(Context context) {
        mContext = context;
        registerScreenReceiver();
        registerNetworkReceiver();
        long activeTime = PenguinLimitPrefs.getFirstActiveTime(context);
        // getFirstActiveTime returns 0 when nothing is stored, so the time is written only on the
        // first init that finds no value. Later inits, including those after a process restart,
        // keep the original value.
        if (activeTime <= 0) {
            PenguinLimitPrefs.recordFirstActiveTime(context);
        }
        FullScreenState.init(context);
        PullScheduler.getInstance(mContext).start();
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        // Screen on, user present and screen off all go to the one screenOnReceiver.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        mContext.registerReceiver(screenOnReceiver, filter);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only connectivity changes are filtered here, and they are delivered to
        // networkChangeReceiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        mContext.registerReceiver(networkChangeReceiver, filter);
    }

    /**
     * 解析starling配置
     */
    public void parseStarlingData(String json) {
        DataPipe.parseStarlingData(mContext, json);
    }

    /**
     * 设置间插次数
     */
    public void setInterstitialLimit(int limit) {
        PenguinSettings.interstitialLimit = limit;
    }

    /**
     * 解析闪屏配置
     *
     * @param json 闪屏配置
     * @param push 是否写入自然与非自然用户两组值
     */
    public void parseSplashData(String json, boolean push) {
        DataPipe.parseSplashData(mContext, json, push);
    }

    /**
     * 解析闪屏配置，只写入当前用户类型的值
     */
    public void parseSplashData(String json) {
        DataPipe.parseSplashData(mContext, json, false);
    }

    /**
     * 设置splash广告位sid
     */
    public void setSplashSid(int sid) {
        PenguinSettings.splashSid = sid;
        // The sid is stored even when zero or below, but the splash controller is set up only
        // for a positive sid.
        if (PenguinSettings.splashSid > 0) {
            SplashScreenAdController.getInstance().init(mContext);
        }
    }

    public void setSplashListener(SplashListener listener, Class activityClass) {
        SplashScreenAdController.getInstance().requestSplash(listener);
        SplashScreenAdController.getInstance().setActivityClass(activityClass);
    }

    /**
     * 展示splash广告
     */
    public void showSplash() {
        SplashScreenAdController.getInstance().onActivityResumed();
    }

    /**
     * 初始化弹窗广告
     */
    public void setPopupSid(int sid) {
        // A sid of zero or below leaves the previous popupSid and skips controller init.
        if (sid > 0) {
            PenguinSettings.popupSid = sid;
            PopupAdController.getInstance(mContext).init();
        }
    }

    /**
     * 解析弹窗配置
     */
    public void parsePopupData(String json) {
        DataPipe.getInstance(mContext).parsePopupData(json);
    }

    /**
     * 请求并展示弹窗广告
     */
    public void showDefaultPopup() {
        // Uses the scene "paor" with no delay. StatsReporter.reportPopupClick writes the same
        // scene string, so both default paths carry the same scene value.
        showPopup("paor", 0L);
    }

    /**
     * 展示弹窗广告
     */
    public void showPopup(String scene, long delay) {
        PopupAdController.getInstance(mContext).showAd(scene, delay);
    }

    /**
     * 取消弹窗广告
     */
    public void cancelPopup() {
        PopupAdController.getInstance(mContext).cancel();
    }

    /**
     * 改变用户类型
     */
    public void setOrganicUser(boolean isOrganic) {
        PenguinLimitPrefs.setOrganicUser(mContext, isOrganic);
    }

    /**
     * 获取触发管理器
     */
    public TriggerManager getTriggerManager() {
        return triggerManager;
    }

    /**
     * 上报全面屏禁用状态
     */
    public void reportFullScreenDisable(Context context) {
        StatsReporter.reportFullScreenDisable(context);
    }

    /**
     * Logger.DEBUG gates the debug log lines in StatsReporter; debugFlag is only stored here.
     */
    public static void setDebug(boolean flag, boolean isPenguinTest) {
        Logger.DEBUG = flag;
        debugFlag = isPenguinTest;
    }
}
