/*
 * Runs ConfigPuller.pullConfig periodically on a dedicated HandlerThread, as a process-wide
 * singleton. start schedules the first pull one interval after the last pull time stored in
 * DataPipe. Each run then records the current time and reposts itself, so the persisted time keeps
 * the cadence across restarts. Calls to start after the first return early.
 */
package com.pellerio.penguin.config;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.pellerio.penguin.DataPipe;
import com.pellerio.penguin.util.Logger;

public class PullScheduler {
    private static final long PULL_INTERVAL = 1000L * 60 * 60 * 6; //6小时拉取一次

    private ConfigPuller puller;
    private Handler mHandler;
    private volatile boolean started;

    private final Context mAppContext;

    private static PullScheduler instance;

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static PullScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (PullScheduler.class) {
                if (instance == null) {
                    instance = new PullScheduler(context);
                }
            }
        }
        return instance;
    }

    private PullScheduler(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * 开始拉数据的定时调度逻辑
     */
    public void start() {
        if (started) {
            if (Logger.DEBUG) {
                Logger.e("PenguinPullScheduler", "already start");
            }
            return;
        }
        started = true;
        if (Logger.DEBUG) {
            Logger.d("PenguinPullScheduler", "start");
        }
        final DataPipe dataPipe = DataPipe.getInstance(mAppContext);
        puller = new ConfigPuller(mAppContext.getApplicationContext());
        // Pulls run on this thread's looper, off the caller's thread.
        HandlerThread handlerThread = new HandlerThread("PenguinPullScheduler");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        long lastPullTime = dataPipe.getLastPullTime();
        long now = System.currentTimeMillis();
        long nextPullTime = lastPullTime + PULL_INTERVAL;
        // Example: a last pull 2 hours ago gives a delay of 4 hours (14,400,000 ms); a last pull 7
        // hours ago, or a stored time of 0, gives a negative delay that is clamped to 0, meaning
        // pull at once.
        long postDelayed = nextPullTime - now;
        if (postDelayed <= 0) {
            postDelayed = 0;
        }
        //距上次拉取满PULL_INTERVAL后进行首次拉取
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started && puller != null && mHandler != null) {
                    if (Logger.DEBUG) {
                        Logger.d("PenguinPullScheduler", "pull");
                    }
                    puller.pullConfig();
                    //之后每隔PULL_INTERVAL拉取一次
                    dataPipe.setLastPullTime(System.currentTimeMillis());
                    // Reposts this same Runnable; nothing here clears started, so the loop keeps
                    // going while the process lives.
                    mHandler.postDelayed(this, PULL_INTERVAL);
                }
            }
        }, postDelayed);
    }

}
