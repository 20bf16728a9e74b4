/*
 * Settings row for the silent apps list: a click shows a confirmation dialog as an overlay, and
 * the summary counts the apps stored in LazySwipeSettings.
 */
package com.daldato.lazyswipe.settingitem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.config.LazySwipeSettings;
import com.daldato.lazyswipe.dialog.ConfirmDialog;

public class SilentAppItem extends AbstractSettingItem {
    /**
     * Dialog currently on screen, or null; it is kept so that a second click while it is showing
     * does nothing, and it is cleared on dismiss.
     */
    private ConfirmDialog dialog;

    public SilentAppItem(Context context) {
        super(context);
    }

    @Override
    public void onClick(final Context context, final BaseAdapter adapter, View target) {
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }
        if(dialog != null && dialog.isShowing()){
            return;
        }
        // The dialog is built only when none exists. Because dismissal nulls the field, each new
        // opening gets a dialog tied to the context and adapter of that click.
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
            dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface d, final int which) {
                    adapter.notifyDataSetChanged();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    dialog = null;
                }
            });
        }
        // Same overlay window type rule as the other dialogs: TYPE_APPLICATION_OVERLAY above
        // N_MR1, TYPE_SYSTEM_ALERT otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();
    }

    @Override
    public String getTitle() {
        return mContext.getString(ResourceIds.string.setting_menu_inactive);
    }

    @Override
    public String getSummary() {
        int num = LazySwipeSettings.getInstance().getSilentApps().size();
        // With no apps the plain "none" string is used; otherwise the count fills the format, so 3
        // stored apps gives the second title formatted with 3.
        if(num == 0){
            return mContext.getString(ResourceIds.string.slient_app_none_second_title);
        } else {
            return String.format(mContext.getString(ResourceIds.string.slient_app_second_title), num);
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
