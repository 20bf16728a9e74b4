/*
 * Settings row that toggles the search bar preference. Its enabled state reads that preference
 * rather than the swipe switch, and a click flips it and asks the adapter to redraw.
 */
package com.daldato.lazyswipe.settingitem;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.utils.Preferences;
import com.duapps.ad.base.LogHelper;

public class SearchBarItem extends AbstractSettingItem {
    private static final String TAG = "swipeSwitch";

    public SearchBarItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return mContext.getResources().getString(ResourceIds.string.duswipe_search_bar_enable);
    }

    @Override
    public void onClick(Context context, BaseAdapter adapter, View targetView) {
        // Logs the state before and after the flip; the second read goes back to Preferences, so
        // it shows the value just stored.
        LogHelper.d(TAG, "onclick b = " + isEnable());
        Preferences.getInstance().setSearchBarEnabled(!isEnable());
        LogHelper.d(TAG, "onclick A = " + isEnable());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEnable() {
        return Preferences.getInstance().isSearchBarEnabled();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getSummary() {
        return null;
    }

}
