/*
 * Settings row for the corner trigger areas. The summary lists which bottom corners are active,
 * and the row is enabled only when swipe is on and the trigger mode includes corners. A click
 * creates a TriggerAreaView whose update callback redraws the list.
 */
package com.daldato.lazyswipe.settingitem;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.SwipeController;
import com.daldato.lazyswipe.ui.TriggerAreaView;
import com.daldato.lazyswipe.utils.Preferences;

public class TriggerAreaItem extends AbstractSettingItem {

    private Preferences preferences;

    public TriggerAreaItem(final Context context) {
        super(context);
        preferences = Preferences.getInstance();
    }

    @Override
    public void onClick(final Context context, final BaseAdapter adapter, View target) {
        new TriggerAreaView(context).setUpdateListener(
                new TriggerAreaView.UpdateListener() {
                    @Override
                    public void update() {
                        adapter.notifyDataSetChanged();
                    }
                });
        // Called once per click, immediately after the view is set up, rather than from its update
        // callback.
        SwipeController.getInstance().updateTriggerArea();
    }

    @Override
    public String getTitle() {
        return mContext.getString(ResourceIds.string.setting_menu_trigger_area);
    }

    @Override
    public String getSummary() {
        boolean bottomLeft = preferences.isBottomLeftTrigger();
        boolean bottomRight = preferences.isBottomRightTrigger();
        // Both corners give left, " & ", right; one corner gives just that name; neither gives an
        // empty string, not null.
        StringBuilder sb = new StringBuilder();
        if(bottomLeft){
            sb.append(mContext.getString(ResourceIds.string.bottom_left_text));
        }
        if(bottomRight){
            if(bottomLeft){
                sb.append(" & ");
            }
            sb.append(mContext.getString(ResourceIds.string.bottom_right_text));
        }
        return sb.toString();
    }

    @Override
    public boolean isEnable() {
        int mode = preferences.getTriggerMode();
        // Modes 0 and 2 are the ones TriggerModeItem labels as including corner triggering, so
        // mode 1 (float helper only) disables this row.
        return super.isEnable() && (mode == 0 || mode == 2);
    }

    @Override
    public int getType() {
        return 0;
    }
}
