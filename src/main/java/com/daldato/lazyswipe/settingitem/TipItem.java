/*
 * Static tip row: it shows the tip string, has no summary, ignores clicks and shares its type
 * value with the search settings row; enabled follows the swipe preference.
 */
package com.daldato.lazyswipe.settingitem;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.ResourceIds;

public class TipItem extends AbstractSettingItem {
    public TipItem(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return mContext.getString(ResourceIds.string.setting_tip);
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
