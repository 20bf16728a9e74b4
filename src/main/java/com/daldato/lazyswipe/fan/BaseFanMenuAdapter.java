/*
 * Provides the count, items and ids of the fan menu's list over a list of app items, plus the
 * context, and leaves building each cell's view to subclasses.
 */
package com.daldato.lazyswipe.fan;

import android.content.Context;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.model.app.AppItem;

import java.util.List;

/**
 * Adapter of the fan menu over its app items; subclasses make the cells.
 */
public abstract class BaseFanMenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AppItem> mItems;

    public BaseFanMenuAdapter(Context context, List<AppItem> items) {
        mContext = context;
        // Holds the caller's list itself, not a copy, so changes made to it appear once the
        // adapter is notified.
        mItems = items;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are added or removed before
        // it.
        return position;
    }
}
