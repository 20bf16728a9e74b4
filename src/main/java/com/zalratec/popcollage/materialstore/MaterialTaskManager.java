/*
 * Runs material tasks keyed by a string and lists the material folders found in the unzip
 * directory as DecorationEntry objects. One shared instance keeps started tasks in a concurrent
 * map, allowing at most one per key until removeTask is called. It also keeps the last folder
 * listing so that addEntry can append to it. Tasks run on a bounded pool of low-priority threads.
 * A serial executor and a two-thread executor built from the same thread factory are also exposed.
 */
package com.zalratec.popcollage.materialstore;

import android.os.Build;

import com.zalratec.popcollage.decoration.model.DecorationEntry;
import com.zalratec.popcollage.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the running tasks by key and the list of unzipped material folders.
 */
public class MaterialTaskManager {
    private static final String TAG = "MaterialTaskManager";
    private static MaterialTaskManager instance;
    private Executor mExecutor = THREAD_POOL_EXECUTOR;
    private List<DecorationEntry> entries = new LinkedList<DecorationEntry>();
    private ConcurrentHashMap<String, MaterialTask> tasks = new ConcurrentHashMap<String, MaterialTask>();

    public static synchronized MaterialTaskManager getInstance() {
        if (instance == null) {
            instance = new MaterialTaskManager();
        }
        return instance;
    }

    private MaterialTaskManager() {
    }

    public void startTask(String key, MaterialTask task) {
        // A key already in the map is ignored even if its task has finished. Callers must call
        // removeTask before starting the same key again.
        if (tasks.containsKey(key)) {
            Logger.d(TAG, "task ");
            return;
        }
        tasks.put(key, task);
        // From API 11 tasks run on THREAD_POOL_EXECUTOR; older versions fall back to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(mExecutor);
        } else {
            task.execute();
        }
    }

    public MaterialTask getTask(String key) {
        return tasks.get(key);
    }

    public void removeTask(String key) {
        tasks.remove(key);
    }

    /**
     * Rebuilds the cached list from the unzip folder, newest first, and returns a copy. Callers
     * can change the result without touching the cache.
     */
    public ArrayList<DecorationEntry> loadEntries() {
        File unzipDir = new File(DecorationPaths.getUnzipDir());
        if (unzipDir.exists()) {
            File[] folders = unzipDir.listFiles();
            // newest first
            if (folders != null) Arrays.sort(folders, new Comparator<File>() {

                @Override
                public int compare(File f1, File f2) {
                    // Negating the comparison puts larger lastModified values, the newest folders,
                    // first.
                    return -Long.valueOf(f1.lastModified())
                            .compareTo(f2.lastModified());
                }

            });
            // If the folder is missing, empty or cannot be listed, the list from the previous call
            // is returned, along with anything added through addEntry.
            if (folders != null && folders.length > 0) {
                // Replacing the list discards anything added through addEntry since the last
                // listing.
                entries = new ArrayList<DecorationEntry>();
                for (int i = 0; i < folders.length; i++) {
                    entries.add(new DecorationEntry(folders[i].getPath()));
                }
            }

        }
        return new ArrayList<DecorationEntry>(entries);
    }

    public List<Integer> loadIds(){
        List<DecorationEntry> productions = loadEntries();
        List<Integer> ids = new ArrayList<Integer>();
        if (productions != null && productions.size() > 0) {
            DecorationEntry info = null;
            for (int i = 0; i < productions.size(); i++) {
                info = productions.get(i);
                try {
                    // The id is the last path segment parsed as an integer, e.g. .../unzip/123
                    // gives 123. Entries whose name is not a number are skipped.
                    ids.add(Integer.valueOf(info.getPath().substring(
                            info.getPath().lastIndexOf("/") + 1, info.getPath().length())));
                } catch (NumberFormatException ex) {

                }
            }
        }
        return ids;
    }

    public void addEntry(DecorationEntry entry){
        // Appends to the cached list. The entry lasts only until a loadEntries call finds folders
        // on disk.
        entries.add(entry);
    }

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // The counter is shared by all three executors, so thread numbers run on across them.
            Thread t = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    };

    /**
     * Holds up to 10 waiting tasks. The pool grows past 5 threads only when this queue is full.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

    /**
     * The pool has 5 core threads and up to 128 in all; extra idle threads end after 1 second.
     * When 128 threads are busy and the queue is full, the oldest queued task is dropped to make
     * room.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Runs tasks one at a time, in submission order, on a single thread.
     */
    public static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(sThreadFactory);

    public static final Executor fixedExecutor = Executors.newFixedThreadPool(2 , sThreadFactory);
}
