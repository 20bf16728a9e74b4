/*
 * Title-only settings row: it shows the search settings string, has no summary and does nothing
 * when clicked, while its enabled state comes from the inherited swipe preference.
 */
package com.daldato.lazyswipe.settingitem;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.ResourceIds;

public class SearchSettingsItem extends AbstractSettingItem {

    public SearchSettingsItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return mContext.getResources().getString(ResourceIds.string.search_settings);
    }

    @Override
    public void onClick(Context context, BaseAdapter adapter, View targetView) {
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getSummary() {
        return null;
    }
}
