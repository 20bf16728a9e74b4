/*
 * Runs the full-screen splash screen, showing either a grid card built from GridCache data or the
 * native ad cached by SplashScreenAdController, chosen by the controller's getShowSourceType.
 * Timer end, close, card click, video end and back press all go through finishWithResult. It
 * starts the controller's target activity with the click flag and calls the listener's onFinished,
 * at most once per activity. A receiver for ACTION_CLOSE_SYSTEM_DIALOGS pauses the grid card on
 * home or recent-apps, and onWindowFocusChanged or onResume restarts it. Each shown card raises a
 * daily show count in PenguinLimitPrefs, which the controller compares with its show limits.
 */
package com.pellerio.penguin.woodpecker.splash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dl.shell.grid.GridSettings;
import com.dl.shell.grid.GridCache;
import com.dl.shell.grid.view.GridViewConfig;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.PenguinLimitPrefs;
import com.pellerio.penguin.StatsReporter;
import com.pellerio.penguin.util.Logger;
import com.pellerio.penguin.video.video.VideoViewWithController;
import com.pellerio.penguin.woodpecker.base.ADCardController;
import com.pellerio.penguin.woodpecker.base.AdCardFactory;
import com.pellerio.penguin.woodpecker.base.GridCardFactory;
import com.pellerio.penguin.woodpecker.view.GridSplashView;
import com.pellerio.penguin.woodpecker.view.RippleCallback;
import com.pellerio.penguin.woodpecker.view.SplashCardView;

/**
 * 全屏闪屏页Activity，根据SplashScreenAdController提供的样式显示大卡或小卡样式的广告
 */
public class SplashScreenAdActivity extends Activity {
    /**
     * Built only on the native path; released in onDestroy.
     */
    private SplashCardView adCardView;
    /**
     * Built only on the grid path; paused, restarted and released by the home-key handling and
     * onDestroy.
     */
    private GridSplashView gridCardView;
    /**
     * Once true, finishWithResult does nothing, so a back press after a close or timer callback
     * cannot start the target activity twice.
     */
    private volatile boolean resultDelivered;
    /**
     * Set by the home-key receiver and cleared by whichever of onWindowFocusChanged or onResume
     * sees it first, so the grid view gets one onRestart per press.
     */
    private boolean homePressed;
    /**
     * Passed to the target activity as the extra "splash_ad_click_key" and to the listener's
     * onFinished.
     */
    private boolean adClicked = false;

    /**
     * 系统HOME键事件监听，处理HOME键和HOME键long事件
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        // Extra key and values carried by ACTION_CLOSE_SYSTEM_DIALOGS; any other reason, or none,
        // is ignored.
        String REASON_EXTRA = "reason";
        String HOME_KEY_REASON = "homekey";
        String RECENT_APPS_REASON = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_EXTRA);
                if (TextUtils.equals(reason, HOME_KEY_REASON)) {
                    Logger.d("SplashScreenAdActivity", "Home pressed");
                    homePressed = true;
                    if (gridCardView != null) {
                        gridCardView.onPause();
                    }
                } else if (TextUtils.equals(reason, RECENT_APPS_REASON)) {
                    // long pressed the home button, then pop up the
                    // recent apps dialog;
                    Logger.d("SplashScreenAdActivity", "Home long pressed");
                    homePressed = true;
                    if (gridCardView != null) {
                        gridCardView.onPause();
                    }
                }
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d("SplashScreenAdActivity", "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        // Restart only once focus returns after a home press; focus changes from other causes
        // leave the grid view alone.
        if (homePressed && hasFocus) {
            //如果home键或long home事件已触发，恢复小卡视图
            if (gridCardView != null) {
                gridCardView.onRestart();
            }
            homePressed = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("SplashScreenAdActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the pair must stay matched, as
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(homeKeyReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The controller set the style before this activity opened: 2 means grid card, and any
        // other value, including the default 1, means the native card.
        if (SplashScreenAdController.getInstance().getShowSourceType() == 2) {
            //显示小卡
            showGridSplash();
        } else {
            //显示大卡
            showNativeAdSplash();
        }
    }

    @Override
    protected void onResume() {
        Logger.d("SplashScreenAdActivity", "onResume");
        super.onResume();
        if (homePressed) {
            //如果 home 键或 long home 事件已触发，恢复小卡视图
            if (gridCardView != null) {
                gridCardView.onRestart();
            }
            homePressed = false;
        }
    }

    @Override
    public void onBackPressed() {
        //处理返回按键
        finishWithResult();
        // Runs after finishWithResult has already started the target activity, then closes this
        // one.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("SplashScreenAdActivity", "onDestroy");
        unregisterReceiver(homeKeyReceiver);
        if (adCardView != null) {
            adCardView.destroy();
        }
        if (gridCardView != null) {
            gridCardView.destroy();
        }
    }

    /**
     * 结果处理
     */
    private void finishWithResult() {
        // Guard that makes the target start and listener notification happen once.
        if (!resultDelivered) {
            Logger.d("SplashScreenAdActivity", "resultContinue");
            resultDelivered = true;
            // No target activity is started if none was set through setActivityClass.
            if (SplashScreenAdController.getInstance().getActivityClass() != null) {
                //跳转到主界面
                Intent intent = new Intent(this, SplashScreenAdController.getInstance().getActivityClass());
                intent.putExtra("splash_ad_click_key", adClicked);
                startActivity(intent);
            }
            SplashListener listener = SplashScreenAdController.getInstance().getListener();
            // The controller is released only when a listener existed; destroy also clears that
            // listener, so later getListener calls return null.
            if (listener != null) {
                listener.onFinished(adClicked);
                //释放资源
                SplashScreenAdController.getInstance().destroy();
            }
        }
    }

    /**
     * 显示小卡
     */
    private void showGridSplash() {
        // Grid card data is looked up by the current grid sid.
        GridViewConfig itemData = GridCache.getItemData(this, GridSettings.getSid());
        // Finishes with the result, without building a view or counting a show.
        if (itemData == null) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdActivity", "itemData can not be null");
            }
            // Finishing through finishWithResult still moves the user on to the target activity
            // and tells the listener.
            finishWithResult();
            finish();
            return;
        }
        // The cast relies on the factory returning a GridSplashView for SPLASHFULLSCREEN with grid
        // data.
        gridCardView = (GridSplashView) GridCardFactory.createCard(getApplicationContext(), ADCardController.ADCardType.SPLASHFULLSCREEN, itemData);
        setContentView(gridCardView);
        gridCardView.setTimeUpCallback(new TimeUpListener() {
            @Override
            public void onTimeUp() {
                finishWithResult();
                SplashScreenAdActivity.this.finish();
            }
        });

        gridCardView.setCloseViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishWithResult();
                SplashScreenAdActivity.this.finish();
            }
        });

        // Only grid cards whose UI style is 2 get a video-finished callback, which ends the splash
        // like the timer does.
        if (gridCardView.getUiStyle() == 2) {
            gridCardView.setVideoViewListener(new VideoViewWithController.OnVideoViewCallback() {
                @Override
                public void onVideoFinished() {
                    finishWithResult();
                    SplashScreenAdActivity.this.finish();
                }
            });
        }

        int count;
        // Daily window: if more than 24 hours have passed since the recorded start, a new window
        // begins with count 1, otherwise the stored count rises by one. Example: start 25 hours
        // ago gives a new start and count 1; start 3 hours ago with count 2 stores 3.
        long time = System.currentTimeMillis() - PenguinLimitPrefs.getSpGridBegin(getApplicationContext());
        if (time > 24 * 60 * 60 * 1000) {
            PenguinLimitPrefs.recordSpGridBegin(getApplicationContext());

            count = 1;
        } else {
            count = PenguinLimitPrefs.getSpGridShowCount(getApplicationContext()) + 1;
        }
        PenguinLimitPrefs.setSpGridShowCount(getApplicationContext(), count);

        // A click pauses the grid view first, then reports adClicked true through
        // finishWithResult.
        gridCardView.setDXClickListener(new RippleCallback() {
            @Override
            public void onComplete() {
                gridCardView.onPause();
                //结果回调
                adClicked = true;
                finishWithResult();
                SplashScreenAdActivity.this.finish();
            }
        });
    }

    /**
     * 显示大卡样式广告
     */
    private void showNativeAdSplash() {
        // Ad loaded by the controller's fill request; null when nothing was cached.
        final NativeAd nativeAd = SplashScreenAdController.getInstance().getCachedAd();
        if (nativeAd == null) {
            if (Logger.DEBUG) {
                Logger.d("SplashScreenAdActivity", "No ad cache");
            }
            // Only finish runs here, so this path neither starts the target activity nor calls
            // onFinished.
            finish();
            return;
        }
        nativeAd.setMobulaAdListener(new DuAdDataCallBack() {

            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
            }

            // Marks the click and reports it but does not close the activity.
            @Override
            public void onAdClick() {
                if (Logger.DEBUG) {
                    Logger.d("SplashScreenAdActivity", "onClick");
                }
                if (nativeAd == null) {
                    return;
                }
                adClicked = true;
                StatsReporter.reportSplashClick(SplashScreenAdActivity.this, nativeAd.getSourceType());
            }

            @Override
            public void onAdDismissed() {
                if (nativeAd == null) {
                    return;
                }
                // Notifies the listener first, then starts the target with FLAG_ACTIVITY_NEW_TASK;
                // this path does not check or set resultDelivered.
                SplashListener listener = SplashScreenAdController.getInstance().getListener();
                if (listener != null) {
                    listener.onFinished(adClicked);
                    //释放资源
                    SplashScreenAdController.getInstance().destroy();
                }
                if (SplashScreenAdController.getInstance().getActivityClass() != null) {
                    //跳转到主界面
                    Intent intent = new Intent(SplashScreenAdActivity.this, SplashScreenAdController.getInstance().getActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("splash_ad_click_key", adClicked);
                    startActivity(intent);
                }
                // Cleared after both uses so a later close or dismiss does not carry this click.
                adClicked = false;
            }
        });
        int count;
        // Same 24-hour window as the grid path but with the native-ad counters; it runs before the
        // channel check, so the three early-finishing channel types count as shows too.
        long time = System.currentTimeMillis() - PenguinLimitPrefs.getSpBegin(getApplicationContext());
        if (time > 24 * 60 * 60 * 1000) {
            PenguinLimitPrefs.recordSpBegin(getApplicationContext());

            count = 1;
        } else {
            count = PenguinLimitPrefs.getSpShowCount(getApplicationContext()) + 1;
        }
        PenguinLimitPrefs.setSpShowCount(getApplicationContext(), count);
        //上报看到
        StatsReporter.reportSplashShow(SplashScreenAdActivity.this, nativeAd.getSourceType());

        // For channel types 16, 14 and 17 no card view is built: the ad is registered with a null
        // view and the activity finishes without going through finishWithResult.
        if (nativeAd.getAdChannelType() == 16) {

            nativeAd.registerViewForInteraction(null);
            finish();
            return;

        } else if (nativeAd.getAdChannelType() == 14) {
            nativeAd.registerViewForInteraction(null);
            finish();
            return;

        } else if (nativeAd.getAdChannelType() == 17) {
            //  Facebook插屏广告
            try {
                // A NullPointerException from registering with a null view is logged so finish
                // still runs.
                nativeAd.registerViewForInteraction(null);
            } catch (NullPointerException e) {
                Logger.e("SplashScreenAdActivity", "show FB interstitial Ad Exception: ", e);
            }
            finish();
            return;
        }
        // The cast relies on the factory returning a SplashCardView for a native ad.
        adCardView = (SplashCardView) AdCardFactory.createCard(getApplicationContext(), ADCardController.ADCardType.SPLASHFULLSCREEN, nativeAd);
        setContentView(adCardView);
        // Card-level show report, in addition to reportSplashShow above.
        adCardView.reportShow();
        adCardView.setDXClickListener(new RippleCallback() {
            @Override
            public void onComplete() {
                StatsReporter.reportSplashClick(SplashScreenAdActivity.this, nativeAd.getSourceType());
                adClicked = true;
                finishWithResult();
                SplashScreenAdActivity.this.finish();
            }
        });
        adCardView.setCloseViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close clears adClicked, so a click recorded earlier by onAdClick is not passed
                // on.
                adClicked = false;
                finishWithResult();
                SplashScreenAdActivity.this.finish();
            }
        });
    }
}
