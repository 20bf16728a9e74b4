package com.dl.shell.scenerydispatcher;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dl.shell.common.utils.LogHelper;
import com.dl.shell.scenerydispatcher.ui.SceneryWindowMgr;

import java.util.TimeZone;

/**
 * Watches the system events the scenes tell of and shows the matching scene through
 * SceneryWindowMgr, while the feature switch is on, outside the protect time and within the daily
 * show count. The app hands it its feature config through {@link #start} each time the config
 * arrives.
 */
public class SceneryDispatcher {
    private static final String TAG = "SceneryDispatcher";
    private static final long HOUR = 3600 * 1000L;
    private static final long DAY = 24 * HOUR;
    /** Battery temperature, in °C, from which the phone counts as hot. */
    private static final int HOT_TEMPERATURE = 40;
    /** Share of the memory in use from which the memory scene shows. */
    private static final int MEMORY_PERCENT = 80;
    /** A battery drop of this many points within SHARP_DROP_TIME is a sharp drop. */
    private static final int SHARP_DROP = 10;
    private static final long SHARP_DROP_TIME = 30 * 60 * 1000L;
    private static volatile SceneryDispatcher sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mEnabled;
    private int mProtectHours;
    private long mMaxShowsPerDay;
    private boolean mWatching;
    private Object mTorchCallback;
    /** Elapsed time at which the charger was plugged in, 0 while unknown or unplugged. */
    private long mChargeStart;
    /** Battery level and time the sharp-drop check measures from, -1 while unset. */
    private int mDropLevel = -1;
    private long mDropTime;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky state handed over at registration is no event.
            if (!isInitialStickyBroadcast()) {
                onEvent(intent);
            }
        }
    };

    private final ContentObserver mPhotoObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            show(scene("scenery_take_photo"));
        }
    };

    private SceneryDispatcher(Context context) {
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences("scenery_dispatcher", Context.MODE_PRIVATE);
    }

    public static SceneryDispatcher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SceneryDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new SceneryDispatcher(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The app's entry: takes the feature config and starts or stops watching. Each call replaces
     * the config of the one before.
     *
     * @param enabled        the feature switch (f_old_* / f_new_*)
     * @param protectHours   f_pro_time: no scene within this many hours of the install or of the
     *                       last scene
     * @param maxShowsPerDay f_ad_s_count: scenes shown a day at most, 0 for no limit
     */
    public synchronized void start(boolean enabled, int protectHours, long maxShowsPerDay) {
        mEnabled = enabled;
        mProtectHours = protectHours;
        mMaxShowsPerDay = maxShowsPerDay;
        if (enabled && !mWatching) {
            watch();
        } else if (!enabled && mWatching) {
            stopWatching();
        }
    }

    private void watch() {
        mWatching = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mReceiver, filter);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        mContext.registerReceiver(mReceiver, packageFilter);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, mPhotoObserver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    if (enabled) {
                        show(scene("scenery_flashlight"));
                    }
                }
            };
            mTorchCallback = torchCallback;
            ((CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE))
                    .registerTorchCallback(torchCallback, mHandler);
        }
    }

    private void stopWatching() {
        mWatching = false;
        mContext.unregisterReceiver(mReceiver);
        mContext.getContentResolver().unregisterContentObserver(mPhotoObserver);
        if (mTorchCallback != null) {
            ((CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE))
                    .unregisterTorchCallback((CameraManager.TorchCallback) mTorchCallback);
            mTorchCallback = null;
        }
    }

    private void onEvent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            mChargeStart = SystemClock.elapsedRealtime();
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            onBatteryChanged(intent);
        } else if (Intent.ACTION_DEVICE_STORAGE_LOW.equals(action)) {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            Bundle bundle = scene("scenery_disk_usage");
            bundle.putLong("scenery_extra_disk_usage_size",
                    ((long) fs.getBlockCount() - fs.getAvailableBlocks()) * fs.getBlockSize());
            bundle.putLong("scenery_extra_disk_usage_day", System.currentTimeMillis() - installTime());
            show(bundle);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                show(scene("scenery_netsafe"));
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            int percent = info.totalMem > 0 ? (int) ((info.totalMem - info.availMem) * 100 / info.totalMem) : 0;
            if (percent >= MEMORY_PERCENT) {
                Bundle bundle = scene("scenery_memoryusage");
                bundle.putInt("scenery_extra_memorypercent", percent);
                show(bundle);
            }
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // The recent apps list opens: the user is switching apps.
            if ("recentapps".equals(intent.getStringExtra("reason"))) {
                show(scene("scenery_switch_app"));
            }
        } else if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && intent.getData() != null
                && !mContext.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            show(scene(Intent.ACTION_PACKAGE_ADDED.equals(action) ? "scenery_install" : "scenery_uninstall"));
        }
    }

    /** Temperature first, then a full charge, then a sharp drop while on battery. */
    private void onBatteryChanged(Intent intent) {
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / Math.max(1, intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        long now = SystemClock.elapsedRealtime();
        if (temperature >= HOT_TEMPERATURE) {
            Bundle bundle = scene("scenery_phonetemperture");
            bundle.putInt("scenery_extra_phonetemperature", temperature);
            show(bundle);
        } else if (plugged) {
            mDropLevel = -1;
            if (mChargeStart > 0
                    && intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL) {
                Bundle bundle = scene("scenery_charge");
                bundle.putLong("scenery_charge_extra_minutes", now - mChargeStart);
                mChargeStart = 0;
                show(bundle);
            }
        } else {
            mChargeStart = 0;
            if (mDropLevel < 0 || now - mDropTime > SHARP_DROP_TIME || level > mDropLevel) {
                mDropLevel = level;
                mDropTime = now;
            } else if (mDropLevel - level >= SHARP_DROP) {
                mDropLevel = -1;
                show(scene("scenery_battery_sharpdec"));
            }
        }
    }

    private static Bundle scene(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("scenery_extra_name", name);
        return bundle;
    }

    private long installTime() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Shows the scene unless the feature is off, the protect time since the install or the last
     * scene is still running, or today's show count is used up.
     */
    private void show(Bundle bundle) {
        long now = System.currentTimeMillis();
        long last = Math.max(installTime(), mPrefs.getLong("last_show_time", 0));
        String today = String.valueOf((now + TimeZone.getDefault().getOffset(now)) / DAY);
        int shownToday = TextUtils.equals(today, mPrefs.getString("show_day", null)) ? mPrefs.getInt("show_count", 0) : 0;
        if (!mEnabled || now - last < mProtectHours * HOUR
                || (mMaxShowsPerDay > 0 && shownToday >= mMaxShowsPerDay)) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.d(TAG, "scene held back: " + bundle.getString("scenery_extra_name"));
            }
            return;
        }
        mPrefs.edit().putLong("last_show_time", now).putString("show_day", today)
                .putInt("show_count", shownToday + 1).apply();
        SceneryWindowMgr.getInstance(mContext).showSceneryWindow(bundle);
    }
}
