/*
 * Builds one entry per launcher app, each pre-checked if its package is already in the stored
 * silent list. Row taps toggle entries in the same list the adapter shows. OK saves exactly the
 * checked packages and then tells the confirm listener, while Cancel and the back key leave the
 * stored list unchanged.
 */
package com.daldato.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.adapter.SilentAppAdapter;
import com.daldato.lazyswipe.adapter.SilentAppAdapter.SilentAppEntry;
import com.daldato.lazyswipe.config.LazySwipeSettings;
import com.daldato.lazyswipe.model.app.AppItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the silent apps: the launcher apps with a check each. OK stores the checked ones, tells
 * the confirm listener and closes; Cancel closes.
 */
public class ConfirmDialog extends Dialog {
    /**
     * This is the list the adapter is built on, so a row position is also an index here.
     */
    private final List<SilentAppEntry> mEntries = new ArrayList<SilentAppEntry>();
    private final SilentAppAdapter mAdapter;
    private DialogInterface.OnClickListener mConfirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.layout.swipe_confirm_dialog);
        List<String> silentApps = LazySwipeSettings.getInstance().getSilentApps();
        // The map key is compared against the stored silent packages, so any stored package that
        // is not among the launcher apps gets no entry and is dropped on the next OK.
        for (Map.Entry<String, String> app : AppItem.queryLauncherApps(context).entrySet()) {
            SilentAppEntry entry = new SilentAppEntry(app.getKey(), app.getValue());
            entry.selected = silentApps.contains(app.getKey());
            mEntries.add(entry);
        }
        mAdapter = new SilentAppAdapter(context, mEntries);
        ListView list = (ListView) findViewById(ResourceIds.id.swipe_app_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is only toggled in memory; nothing is saved until OK is pressed.
                mEntries.get(position).selected = !mEntries.get(position).selected;
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(ResourceIds.id.swipe_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(ResourceIds.id.swipe_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collected in entry order; an empty result clears the stored list.
                List<String> chosen = new ArrayList<String>();
                for (SilentAppEntry entry : mEntries) {
                    if (entry.selected) {
                        chosen.add(entry.pkg);
                    }
                }
                // Stored before the listener runs, so the listener reads the new list.
                LazySwipeSettings.getInstance().setSilentApps(chosen);
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        mConfirmListener = listener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter is released whenever the dialog stops, which includes a dismiss after OK or
        // Cancel.
        mAdapter.release();
    }
}
