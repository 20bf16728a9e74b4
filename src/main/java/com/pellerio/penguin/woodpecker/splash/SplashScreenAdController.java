/*
 * Decides, once per requestSplash, whether a splash ad can be shown and in which style: 1 for a
 * native big card filled through DuNativeAd, 2 for a grid small card from GridCache. init must run
 * first, as every check uses the stored context and the native ad object. requestSplash resets the
 * per-request flags and picks a path from the grid interval and the two priorities. The native
 * path only requests a fill, and onActivityResumed judges it once, falling back to the grid path
 * when no valid ad arrived. Results reach the listener as onSourceSelected(1) or (0); the splash
 * activity then reads the style, cached ad and target class and calls destroy.
 */
package com.pellerio.penguin.woodpecker.splash;

import android.content.Context;

import com.dl.shell.grid.GridSettings;
import com.dl.shell.grid.GridCache;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.DataPipe;
import com.pellerio.penguin.PenguinLimitPrefs;
import com.pellerio.penguin.PenguinSettings;
import com.pellerio.penguin.StatsReporter;
import com.pellerio.penguin.util.Logger;
import com.usage.core.AppUsage;

/**
 * 闪屏页控制类，负责闪屏广告的加载，分配展示大卡或小卡样式以及结果回调控制
 */
public class SplashScreenAdController {
    /**
     * Application context from init; used by every check.
     */
    private Context mContext;

    private Class activityClass;
    private DuNativeAd nativeAd;
    private SplashListener listener;

    /**
     * True once tryNativeAd has run, which lets onActivityResumed fall back to the grid path.
     */
    private boolean adPathStarted = false;
    /**
     * True only when onActivityResumed found a valid native ad.
     */
    private boolean adShowing = false;
    /**
     * True only when every grid check passed and style 2 was chosen.
     */
    private boolean gridReady = false;
    /**
     * Set only after fill() is actually called, not when tryNativeAd returns early.
     */
    private boolean adFillRequested = false;

    /**
     * Makes onActivityResumed act once per requestSplash.
     */
    private volatile boolean requestHandled;

    //展示类型：1为大卡，2为小卡
    private int showSourceType = 1;

    private static SplashScreenAdController instance;

    private SplashScreenAdController() {
    }

    /**
     * 单例
     *
     * @return SplashScreenAdController 实例
     */
    public static SplashScreenAdController getInstance() {
        // Lazy creation with double-checked locking on the class object.
        if (instance == null) {
            synchronized (SplashScreenAdController.class) {
                if (instance == null) {
                    instance = new SplashScreenAdController();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param appContext 全局context
     */
    public void init(Context appContext) {
        mContext = appContext;
        nativeAd = new DuNativeAd(mContext, PenguinSettings.splashSid);
    }

    /**
     * 开启闪屏页广告请求
     *
     * @param listener 回调
     */
    public void requestSplash(SplashListener listener) {
        // Per-request flags are reset here; showSourceType is not, it is reassigned only when a
        // style is chosen.
        this.listener = listener;

        adPathStarted = false;
        adShowing = false;
        gridReady = false;
        requestHandled = false;
        adFillRequested = false;

        //判断是否已过展示间隔
        if (isOutOfInterval()) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "ad: priority: "
                        + DataPipe.getInstance(mContext).getSpaPrior() + ", grid: priority: " + DataPipe.getInstance(mContext).getSpgPrior());
            }
            // Ties go to the native path: grid priority 3 against ad priority 3 tries the native
            // ad; grid 4 against ad 3 tries the grid.
            if (DataPipe.getInstance(mContext).getSpgPrior() <= DataPipe.getInstance(mContext).getSpaPrior()) {
                //请求大卡样式
                StatsReporter.reportSplashGridFail(mContext, "sgsf2");
                tryNativeAd();
            } else {
                //请求小卡样式
                tryGridAd();
            }
        } else {
            //请求大卡样式
            StatsReporter.reportSplashGridFail(mContext, "sgsf4");
            // Inside the grid interval only the native path is tried.
            tryNativeAd();
        }
    }

    /**
     * 请求小卡样式广告
     */
    private void tryGridAd() {
        //在展示间隔内
        if (!isOutOfInterval()) {
            // Checked again because tryGridAd is also reached from onActivityResumed.
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "grid: in interval time");
            }
            notifyListener(0);
            return;
        }
        //小卡广告的SId未初始化
        if (GridSettings.getSid() <= 0) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "grid: sid is not init");
            }
            StatsReporter.reportSplashGridFail(mContext, "sgsf4");
            notifyListener(0);
            return;
        }
        //小卡广告开关
        if (!PenguinLimitPrefs.isSpSwitchOn(mContext)) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "grid: switch is off");
            }
            StatsReporter.reportSplashGridFail(mContext, "sgsf4");
            notifyListener(0);
            return;
        }
        //按是否自然用户判断的小卡开关
        if (!DataPipe.getInstance(mContext).isSpgSwitchOn(PenguinLimitPrefs.isOrganicUser(mContext))) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "grid: isOrganic = " + PenguinLimitPrefs.isOrganicUser(mContext) + " , ad switch is off");
            }
            StatsReporter.reportSplashGridFail(mContext, "sgsf4");
            notifyListener(0);
            return;
        }
        //网络判断
        if (!Utils.checkNetWork(mContext)) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "grid: no network");
            }
            StatsReporter.reportSplashGridFail(mContext, "sgsf3");
            notifyListener(0);
            return;
        }
        //保护时长判断
        int protectTime = DataPipe.getInstance(mContext).getSpgProTime(PenguinLimitPrefs.isOrganicUser(mContext));
        // Protect time is in hours and is compared with usage time in milliseconds; the long cast
        // avoids int overflow, as 600 hours is 2,160,000,000 ms, above the int maximum.
        if (protectTime * ((long) 60 * 60 * 1000) > AppUsage.getInstance().getUsageTime()) {
            Logger.d("SplashScreenAdController", "grid: in protect time, protime = " + protectTime);
            StatsReporter.reportSplashGridFail(mContext, "sgsf4");
            notifyListener(0);
            return;
        }

        //显示次数判断
        int showLimit = DataPipe.getInstance(mContext).getSpgShowLimit();
        if (Logger.DEBUG) {
            Logger.d("SplashScreenAdController", "showLimit " + showLimit);
        }

        // An expired 24-hour window resets the count to 0 here; the activity records a new window
        // start when it next shows a grid card.
        long time = System.currentTimeMillis() - PenguinLimitPrefs.getSpGridBegin(mContext);
        if (time > 24 * 60 * 60 * 1000) {
            PenguinLimitPrefs.setSpGridShowCount(mContext, 0);
        }

        int showCount = PenguinLimitPrefs.getSpGridShowCount(mContext);

        if (Logger.DEBUG) {
            Logger.d("SplashScreenAdController", "showCount " + showCount);
        }
        // Example: limit 3 with count 3 is rejected; count 2 passes, and the activity raises it to
        // 3 on show.
        if (showLimit <= showCount) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "grid: in show limit, showLimit = " + showLimit + " ,showCount = " + showCount);
            }
            notifyListener(0);
            StatsReporter.reportSplashGridFail(mContext, "sgsf4");
            return;
        }
        //是否有小卡的缓存
        if (!GridCache.hasCache(mContext, GridSettings.getSid())) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "grid: no cache");
            }
            StatsReporter.reportSplashGridFail(mContext, "sgsf1");
            notifyListener(0);
            return;
        }
        // Set before notifying so a listener that opens the activity at once reads style 2.
        showSourceType = 2;
        //设置状态
        gridReady = true;
        //回调通知
        notifyListener(1);
        // isOutOfInterval measures from this time, so no grid card is offered again until the
        // interval has passed.
        PenguinLimitPrefs.recordSpGridShowTime(mContext);
    }

    /**
     * 请求大卡样式广告
     */
    private void tryNativeAd() {
        adPathStarted = true;
        //大卡广告SId未初始化
        if (PenguinSettings.splashSid <= 0) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "ad: sid is not init");
            }
            notifyListener(0);
            return;
        }
        //大卡广告开关
        if (!PenguinLimitPrefs.isSpSwitchOn(mContext) || !DataPipe.isSplashSwitchOn(mContext)) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "ad: switch is off");
            }
            StatsReporter.reportEvent(mContext, "ssac", "sasf6");
            notifyListener(0);
            return;
        }
        //网络判断
        if (!Utils.checkNetWork(mContext)) {
            StatsReporter.reportEvent(mContext, "ssac", "sasf4");
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "ad: no network");
            }
            notifyListener(0);
            return;
        }
        //保护时长判断
        int protectTime = DataPipe.getSplashProTime(mContext);
        if (protectTime * ((long) 60 * 60 * 1000) > AppUsage.getInstance().getUsageTime()) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "ad: in protect time, protime = " + protectTime);
            }
            StatsReporter.reportEvent(mContext, "ssac", "sasf1");
            notifyListener(0);
            return;
        }

        //显示次数判断
        int showLimit = DataPipe.getSplashShowLimit(mContext);
        if (Logger.DEBUG) {
            Logger.d("SplashScreenAdController", "showLimit " + showLimit);
        }

        long time = System.currentTimeMillis() - PenguinLimitPrefs.getSpBegin(mContext);
        if (time > 24 * 60 * 60 * 1000) {
            PenguinLimitPrefs.setSpShowCount(mContext, 0);
        }

        int showCount = PenguinLimitPrefs.getSpShowCount(mContext);

        if (Logger.DEBUG) {
            Logger.d("SplashScreenAdController", "showCount " + showCount);
        }
        if (showLimit <= showCount) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "ad: in show limit, showLimit = " + showLimit + " ,showCount = " + showCount);
            }
            StatsReporter.reportEvent(mContext, "ssac", "sasf2");
            notifyListener(0);
            return;
        }
        // The fill result is not checked here; onActivityResumed reads it through getTotal.
        nativeAd.fill();
        adFillRequested = true;
    }

    /**
     * 缓存大卡广告
     *
     * @return 缓存的大卡广告信息
     */
    public NativeAd getCachedAd() {
        // Null before init has run.
        if (nativeAd != null) {
            return nativeAd.getCacheAd();
        }
        return null;
    }

    /**
     * 检验此次是否有有效的大卡广告
     *
     * @return 是否有有效的大卡广告
     */
    private boolean hasValidAd() {
        // Valid means the ad object exists, holds at least one ad and the network is up.
        if (nativeAd == null || nativeAd.getTotal() <= 0 || !Utils.checkNetWork(mContext)) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdController", "not fill, Caused by no validate ad");
            }
            return false;
        }
        return true;
    }

    /**
     * 处理请求结果，只处理一次
     */
    public void onActivityResumed() {
        // When the native fill was requested, a valid ad notifies 1 and shows style 1; an invalid
        // one only reports an event.
        if (!requestHandled) {
            if (adFillRequested) {
                //大卡有效
                if (hasValidAd()) {
                    showSourceType = 1;
                    notifyListener(1);
                    adShowing = true;
                } else {
                    //大卡无效
                    StatsReporter.reportEvent(mContext, "ssac", "sasf3");
                }
            }

            //大卡无效，请求小卡
            if (adPathStarted && !adShowing) {
                // tryGridAd notifies on its own, so a listener may already have received 0 from an
                // early tryNativeAd return and then get another 0 or a 1 here.
                tryGridAd();
            }
            if (!gridReady && !adShowing) {
                // Nothing to show on either path, so the listener and native ad are released.
                destroy();
            }
        }
        //标记已处理，之后不再重复处理
        adFillRequested = false;
        requestHandled = true;
    }

    /**
     * 传递上来的界面class
     *
     * @param activityClass activity的Class
     */
    public void setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    /**
     * 通知Listener广告结果
     *
     * @param type 1表示有可展示的广告，0表示没有
     */
    private void notifyListener(int type) {
        if (listener != null) {
            listener.onSourceSelected(type);
        }
    }

    /**
     * 获取回调
     *
     * @return listener
     */
    public SplashListener getListener() {
        return listener;
    }

    /**
     * 小卡广告展示间隔是否已过
     *
     * @return true/false
     */
    private boolean isOutOfInterval() {
        // Remaining interval = interval hours in ms minus time since the last grid show. Example:
        // 6-hour interval, last show 4 hours ago leaves 2 hours, so false; 7 hours ago gives -1
        // hour, so true.
        long postTime = (long) DataPipe.getInstance(mContext).getSpgInterTime() * 60 * 60 * 1000
                - (System.currentTimeMillis() - PenguinLimitPrefs.getSpGridShowTime(mContext));
        if (Logger.DEBUG) {
            Logger.d("SplashScreenAdController", "grid: postTime: " + postTime);
        }
        return postTime <= 0;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // After this notifyListener does nothing and getListener returns null; activityClass and
        // showSourceType are kept.
        listener = null;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * 获取之前确定的广告样式
     *
     * @return 广告展示样式
     */
    public int getShowSourceType() {
        // 1 until a request picks a style; read by the splash activity in onCreate.
        return showSourceType;
    }
}
