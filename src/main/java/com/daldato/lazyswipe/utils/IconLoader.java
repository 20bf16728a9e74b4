package com.daldato.lazyswipe.utils;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.SwipeController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads app icons from the PackageManager on a background thread and keeps them; when an icon
 * that a row waits for arrives, the adapter is redrawn.
 */
public class IconLoader {
    private final BaseAdapter mAdapter;
    private final Map<String, Drawable> mIcons = new HashMap<String, Drawable>();
    private final Set<String> mLoading = new HashSet<String>();
    /** Which package each row view asked for last, so icons for rebound rows do no redraw. */
    private final Map<Integer, String> mWanted = new HashMap<Integer, String>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public IconLoader(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Gives the icon of pkg when it is loaded, else null and starts loading it.
     */
    public Drawable loadIcon(final String pkg, int viewKey) {
        mWanted.put(viewKey, pkg);
        Drawable icon = mIcons.get(pkg);
        if (icon != null || mExecutor == null || !mLoading.add(pkg)) {
            return icon;
        }
        final PackageManager pm = SwipeController.getInstance().getContext().getPackageManager();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Drawable loaded;
                try {
                    loaded = pm.getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    loaded = pm.getDefaultActivityIcon();
                }
                final Drawable result = loaded;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mExecutor == null) {
                            return;
                        }
                        mIcons.put(pkg, result);
                        if (mWanted.containsValue(pkg)) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        return null;
    }

    public void release() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        mIcons.clear();
        mWanted.clear();
    }
}
