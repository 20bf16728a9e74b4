/*
 * Settings row for the trigger mode. A click opens a mode dialog as an overlay and records in a
 * flags preference that the menu was opened, and isOptionOff reports whether that has happened
 * yet. The constructor flag selects which bit is used, 2 when true and 8 when false, so the two
 * states are tracked separately. Picking a mode redraws the list, refreshes the floating view and
 * closes the dialog.
 */
package com.daldato.lazyswipe.settingitem;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.dialog.TriggerModeDialog;
import com.daldato.lazyswipe.ui.FloatViewManager;
import com.daldato.lazyswipe.utils.Preferences;

public class TriggerModeItem extends AbstractSettingItem {
    /**
     * Fixed at construction; it only picks the flag bit, not the trigger mode itself.
     */
    private boolean enabled;

    public TriggerModeItem(Context context, boolean open) {
        super(context);
        this.enabled = open;
    }

    @Override
    public void onClick(final Context context, final BaseAdapter adapter, View target) {
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }
        adapter.notifyDataSetChanged();
        final TriggerModeDialog dialog = new TriggerModeDialog(context);
        dialog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                adapter.notifyDataSetChanged();
                FloatViewManager.from(mContext).refresh();
                dialog.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();
        // The OR keeps bits already set, so opening in one state never clears the other: flags 8
        // with enabled true becomes 10.
        int flags = Preferences.getInstance().getTriggerFlags();
        // remember that the trigger mode menu has been opened in this state
        flags = flags | (enabled ? 2 : 8);
        Preferences.getInstance().setTriggerFlags(flags);
    }

    @Override
    public boolean isOptionOff() {
        int flags = Preferences.getInstance().getTriggerFlags();
        // True until the relevant bit is set: with flags 2, an item built with true reports false,
        // while one built with false reports true.
        return enabled ? (flags & 2) != 2
                : (flags & 8) != 8;
    }

    @Override
    public String getTitle() {
        return mContext.getString(ResourceIds.string.duswipe_setting_menu_trigger_mode);
    }

    @Override
    public String getSummary() {
        String summary = null;
        // Modes 0, 1 and 2 have strings; any other stored mode gives a null summary.
        switch (Preferences.getInstance().getTriggerMode()){
            case 0:
                summary = mContext.getString(ResourceIds.string.duswipe_trigger_mode_trigger_from_corner_only);
                break;
            case 1:
                summary = mContext.getString(ResourceIds.string.duswipe_trigger_mode_float_helper_only);
                break;
            case 2:
                summary = mContext.getString(ResourceIds.string.duswipe_trigger_mode_float_helper_and_trigger_from_corner);
                break;
        }
        return summary;
    }

    @Override
    public int getType() {
        return 0;
    }
}
