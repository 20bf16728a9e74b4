/*
 * Shows one scene dialog at a time through a process-wide singleton. On Android 6.0 and later it
 * starts ShellDialogActivity; below that it places a BaseSceneryView in an overlay window. The
 * window path rejects duplicate shows with mIsWindowShow, builds the view by reflection 100 ms
 * later on the main thread, and lazily creates the window parameters, container and home-key
 * receiver. Every way of closing runs destroy, which detaches and drops the container and
 * unregisters the receiver, so the next show rebuilds them.
 */
package com.dl.shell.scenerydispatcher.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.dl.shell.common.ShellConfig;
import com.dl.shell.common.utils.LogHelper;
import com.dl.shell.scenerydispatcher.utils.ImageLoaderFactory;
import com.dl.shell.scenerydispatcher.utils.PermissionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 负责WindowManager的视图显示
 */
public class SceneryWindowMgr {
    private static final String TAG = "SeneryWindowMgr";
    /**
     * Bound to the main looper, so view creation and window add and remove run on the UI thread
     * whatever thread the caller is on.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static volatile SceneryWindowMgr sInstance;
    /**
     * Set as soon as a show is requested, before the delayed post runs, so a second request during
     * the 100 ms wait is rejected. Cleared by destroy and when no view class exists.
     */
    private volatile boolean mIsWindowShow = false;
    /**
     * Tracks whether mContainer is actually attached to the WindowManager; destroy removes it only
     * when this is true.
     */
    private volatile boolean mIsAddView = false;
    private WindowManager mWindowManager;
    private FrameLayout mContainer;
    private Context mContext;
    private LayoutParams mSceneryWindowLayoutParams;
    private BaseSceneryView mMainSceneryView = null;
    private BroadcastReceiver mHomeKeyDownReceiver;
    //记录上一次按返回键的时间
    private long mLastTime;
    /**
     * Back events closer together than this are passed on without closing the window again.
     */
    private static final long PRESS_BACK_INTERVAL_TIME = 500;

    private SceneryWindowMgr(Context context) {
        mContext = context.getApplicationContext();
        ImageLoaderFactory.init(mContext);
    }

    /**
     * Double-checked locking on the volatile sInstance creates the manager once, and later calls
     * ignore their context argument.
     */
    public static SceneryWindowMgr getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SceneryWindowMgr.class) {
                if (sInstance == null) {
                    sInstance = new SceneryWindowMgr(context);
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("NewApi")
    private void initWindow() {
        if (LogHelper.isLogEnabled()) {
            LogHelper.d(TAG, "initWindow");
        }
        //1: 监听Home点击
        registerHomeKeyDownReceiver();
        //2: 初始化窗口
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mSceneryWindowLayoutParams = new LayoutParams();
        // Window type: below 6.0 it is TYPE_PHONE; on 6.0 to 7.1 with overlay permission it is
        // TYPE_PHONE; on 8.0 and later with permission it is TYPE_APPLICATION_OVERLAY. Without
        // permission on 6.0 or later, the type keeps the LayoutParams default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mSceneryWindowLayoutParams.type = LayoutParams.TYPE_PHONE;
        } else {
            if (Settings.canDrawOverlays(mContext)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    mSceneryWindowLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mSceneryWindowLayoutParams.type = LayoutParams.TYPE_PHONE;
                }
            }
        }

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, while
        // FLAG_DIM_BEHIND with a dimAmount of 0.5 darkens them.
        mSceneryWindowLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_DIM_BEHIND;
        mSceneryWindowLayoutParams.dimAmount = 0.5f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mSceneryWindowLayoutParams.flags |= LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        mSceneryWindowLayoutParams.gravity = Gravity.CENTER;
        mSceneryWindowLayoutParams.format = PixelFormat.TRANSPARENT;
        mSceneryWindowLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mSceneryWindowLayoutParams.windowAnimations = android.R.style.Animation_Dialog;

        // No FLAG_NOT_FOCUSABLE is set, so the window receives the back key and the container
        // handles it here.
        mContainer = new FrameLayout(mContext) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                switch (event.getKeyCode()) {
                    // 忽略间隔过短的连续返回键
                    case KeyEvent.KEYCODE_BACK:
                        long currentTime = System.currentTimeMillis();
                        // One back press yields a down and an up event. The down at time t closes
                        // the window and records t; the up a few ms later falls inside the 500 ms
                        // gap and is only passed on.
                        if (currentTime - mLastTime < PRESS_BACK_INTERVAL_TIME) {
                            return super.dispatchKeyEvent(event);
                        }
                        mLastTime = currentTime;
                        destroy();
                }
                return super.dispatchKeyEvent(event);
            }
        };
    }

    /**
     * 显示情景
     *
     * @param bundle 场景参数
     */
    public void showSceneryWindow(final Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ShellConfig.isDebug()) {
                LogHelper.d(TAG, "try showSceneryWindow -- Activity");
            }
            showSceneryWithActivity(bundle);
        } else {
            if (ShellConfig.isDebug()) {
                LogHelper.d(TAG, "try showSceneryWindow -- Window");
            }
            showSceneryWithWindow(bundle);
        }
    }

    public void showSceneryWithActivity(final Bundle bundle) {
        Intent intent = new Intent(mContext, ShellDialogActivity.class);
        intent.putExtras(bundle);
        //activity启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context and not an
        // activity. setPackage keeps the intent inside this app.
        intent.setPackage(mContext.getPackageName());
        mContext.startActivity(intent);
    }

    /**
     * 针对Android 6.0拆分
     */
    public void showSceneryWithWindow(final Bundle bundle) {
        //1. 判断Android 6.0系统下是否具备WindowManager权限
        if (!isSceneryWindowEnable()) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.d(TAG, "Scenery window is not enable");
            }
            return;
        }
        //2. 必要参数检查
        final String type = bundle.getString("scenery_extra_name");
        if (TextUtils.isEmpty(type)) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.d(TAG, "场景名字为空");
            }
            return;
        }
        //3: 是否正在显示，防止重复显示
        if (mIsWindowShow) {
            return;
        }
        mIsWindowShow = true;
        //4: 执行显示
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view class needs a public (Context, Bundle) constructor. Reflection failures
                // leave mMainSceneryView unchanged and are only printed.
                Class<?> clazz = SceneryViewController.getSceneryViewClass(type);
                // An unknown scene name clears mIsWindowShow, so a later request can show again.
                if (clazz == null) {
                    mIsWindowShow = false;
                    return;
                }
                try {
                    Constructor<?> constructor = clazz.getConstructor(new Class[]{Context.class, Bundle.class});
                    mMainSceneryView = (BaseSceneryView) constructor.newInstance(mContext, bundle);
                    if (mMainSceneryView != null) {
                        mMainSceneryView.setOnSceneryViewClickListener(new BaseSceneryView.OnSceneryViewClickListener() {
                            @Override
                            public void onCloseClick(View view) {
                                destroy();
                            }

                            @Override
                            public void onBtnClick(View view) {
                                destroy();
                            }
                        });
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                // The container is null before the first show and after each destroy, so
                // initWindow also registers again the home-key receiver that destroy unregistered.
                if (mContainer == null) {
                    initWindow();
                }

                // A null view here means construction failed. destroy clears mIsWindowShow and
                // unregisters the receiver, and because mIsAddView is false nothing is removed.
                if (mMainSceneryView == null) {
                    destroy();
                    return;
                }
                if (!mIsAddView) {
                    //view添加
                    mContainer.addView(mMainSceneryView);
                    //4: 显示View
                    mIsAddView = true;
                    mWindowManager.addView(mContainer, mSceneryWindowLayoutParams);
                }
            }
        }, 100);
    }

    /**
     * 注册Home键点击广播
     */
    private void registerHomeKeyDownReceiver() {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyDownReceiver = new BroadcastReceiver() {
            private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
            private static final String SYSTEM_DIALOG_REASON_RECENT_KEY = "recentapps";
            private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    // Only the home and recent-apps reasons close the window; a missing reason is
                    // ignored.
                    if (reason != null && (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) || reason.equals(SYSTEM_DIALOG_REASON_RECENT_KEY))) {
                        if (mIsWindowShow) {
                            destroy();
                        }
                    }
                }
            }
        };
        mContext.registerReceiver(mHomeKeyDownReceiver, filter);
    }

    /**
     * Can run several times for one close, for example a back press followed by a home broadcast.
     * The receiver is nulled after unregistering so it is unregistered only once, and removal is
     * checked again inside the posted task.
     */
    private void destroy() {
        if (LogHelper.isLogEnabled()) {
            LogHelper.d(TAG, "destroy");
        }
        mIsWindowShow = false;
        //移除View
        if (mWindowManager != null && mContainer != null && mIsAddView) {
            // The checks are repeated under the class lock because another posted removal may
            // already have run, and only the first one detaches the container.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (SceneryWindowMgr.class) {
                        if (mWindowManager != null && mContainer != null && mIsAddView) {
                            mIsAddView = false;
                            mMainSceneryView.destroy();
                            mWindowManager.removeView(mContainer);
                            // Dropping the container makes the next show call initWindow, which
                            // gives a fresh container and receiver.
                            mContainer = null;
                        }
                    }
                }
            });
        }

        if (mHomeKeyDownReceiver != null) {
            mContext.unregisterReceiver(mHomeKeyDownReceiver);
            mHomeKeyDownReceiver = null;
        }
    }

    /**
     * 是否可以显示WindowManager
     *
     * @return true: 可以显示  false：不可以显示
     */
    public boolean isSceneryWindowEnable() {
        // Below 6.0, or when PermissionUtils reports overlay permission, the result is true if
        // needsFloatWindowPermission says no extra permission is needed; otherwise
        // hasFloatWindowPermission decides. On 6.0 and later without overlay permission the result
        // is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionUtils.canDrawOverlays(mContext.getApplicationContext())) {
            return !PermissionUtils.needsFloatWindowPermission() || PermissionUtils.hasFloatWindowPermission(mContext);
        }
        return false;
    }
}
