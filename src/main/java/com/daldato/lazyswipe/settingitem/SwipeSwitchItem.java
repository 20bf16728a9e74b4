/*
 * Master switch row for swipe. Reading its state checks permission and may switch swipe off. A
 * click reports a stats event, flips the controller, refreshes the floating view and redraws the
 * list.
 */
package com.daldato.lazyswipe.settingitem;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.SwipeController;
import com.daldato.lazyswipe.ui.FloatViewManager;
import com.daldato.lazyswipe.utils.Preferences;
import com.daldato.lazyswipe.utils.PermissionChecker;
import com.daldato.lazyswipe.utils.StatsReporter;

public class SwipeSwitchItem extends AbstractSettingItem {
    public SwipeSwitchItem(Context context) {
        super(context);
    }

    @Override
    public void onClick(Context context, BaseAdapter adapter, View targetView) {
        // Read through isEnable so a lost permission is already folded in; the event label differs
        // with the direction of the flip.
        boolean enabled = isEnable();
        if(enabled){
            StatsReporter.reportEvent(mContext, "ds_sbs", "ds_ssotf");
        } else {
            StatsReporter.reportEvent(mContext, "ds_sbs", "ds_ssfto");
        }
        SwipeController.getInstance().setEnabled(!enabled);
        FloatViewManager.from(mContext).refresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return mContext.getString(ResourceIds.string.setting_enable_swipe);
    }

    @Override
    public String getSummary() {
        return mContext.getString(ResourceIds.string.setting_enable_swipe_contain_sponsored);
    }

    @Override
    public boolean isEnable() {
        boolean enabled = Preferences.getInstance().isSwipeEnabled();
        // Without the required permission, a stored true is overwritten with false and the
        // floating view is refreshed, so the setting corrects itself each time the row is read.
        if(!PermissionChecker.hasRequiredPermission() && enabled) {
            Preferences.getInstance().setSwipeEnabled(false);
            FloatViewManager.from(mContext).refresh();
            return false;
        } else {
            return enabled;
        }
    }

    @Override
    public int getType() {
        return 2;
    }
}
