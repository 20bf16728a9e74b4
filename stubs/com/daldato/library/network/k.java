package com.daldato.library.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the network library's background runner: one daemon worker thread.
 */
public class k {

    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "k-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Runs r on the worker after delayMs milliseconds.
     */
    public static void a(Runnable r, long delayMs) {
        worker.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs r on the worker now.
     */
    public static void e(Runnable r) {
        worker.execute(r);
    }
}
