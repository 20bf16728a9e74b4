/*
 * Settings row for choosing when swipe appears: a click opens an occasion dialog as an overlay
 * window, and the summary names the stored occasion. The dialog's radio listener redraws the
 * adapter and closes the dialog, so one pick ends the interaction. The new summary is then read
 * from LazySwipeSettings when the row redraws.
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
import com.daldato.lazyswipe.config.LazySwipeSettings;
import com.daldato.lazyswipe.dialog.OccasionDialog;

public class ShowOccasionItem extends AbstractSettingItem {

    public ShowOccasionItem(Context context) {
        super(context);
    }

    @Override
    public void onClick(final Context context, final BaseAdapter adapter, View target) {
        // A finishing activity can no longer host a dialog window, so the click is ignored then;
        // non-activity contexts go straight through.
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }
        final OccasionDialog dialog = new OccasionDialog(context);
        dialog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // Above API N_MR1, apps must use TYPE_APPLICATION_OVERLAY for overlay windows, while older
        // releases use TYPE_SYSTEM_ALERT; the type is set before show().
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();
    }

    @Override
    public String getTitle() {
        return mContext.getString(ResourceIds.string.setting_menu_show_occasion);
    }

    @Override
    public String getSummary() {
        String summary = null;
        // Occasions 0, 1 and 2 map to their strings; any other value leaves the summary null.
        switch (LazySwipeSettings.getInstance().getOccasion()) {
            case 0:
                summary = mContext.getString(ResourceIds.string.show_occassion_home_only);
                break;
            case 1:
                summary = mContext.getString(ResourceIds.string.show_occassion_home_without_full_screen);
                break;
            case 2:
                summary = mContext.getString(ResourceIds.string.show_occassion_home_with_all_apps);
                break;
        }
        return summary;
    }

    @Override
    public int getType() {
        return 0;
    }
}
