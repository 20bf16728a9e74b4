/*
 * Shows the user's chosen apps in a grid over the screen, launches the tapped app, then closes
 * itself through FloatViewManager. Edit mode is marked by mEntries being non-null: setEditing
 * fills it from the launcher apps and feeds the edit list. Each change to the chosen apps, whether
 * from an edit-list tap or a delete badge, goes through saveFanApps. saveFanApps stores the list
 * in LazySwipeSettings, syncs the edit list's checks, and rebuilds the grid with bind. The Back
 * key and a tap outside the grid also close it.
 */
package com.daldato.lazyswipe.fan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.adapter.AppEditAdapter;
import com.daldato.lazyswipe.adapter.AppEditAdapter.AppEntry;
import com.daldato.lazyswipe.adapter.FanMenuAdapter;
import com.daldato.lazyswipe.config.LazySwipeSettings;
import com.daldato.lazyswipe.model.app.AppItem;
import com.daldato.lazyswipe.ui.FloatViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fan menu over the screen: the user's apps, a tap launches one. Edit shows delete badges on
 * them and the list of launcher apps, whose checks put apps in the fan and take them out.
 */
public class FanMenuView extends FrameLayout implements FanMenuAdapter.ItemDeleteListener {
    /** Most apps the fan holds; when it is full, the edit list only takes apps out. */
    private static final int MAX_APPS = 8;

    private final GridView mGrid;
    private final ListView mEditList;
    private final Button mEditButton;
    /**
     * Non-null exactly while editing; canDelete, the edit button's toggle and saveFanApps all read
     * editing from this field.
     */
    private List<AppEntry> mEntries;
    private AppEditAdapter mEditAdapter;

    public FanMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIds.layout.swipe_fan_menu_layout, this, true);
        mGrid = (GridView) findViewById(ResourceIds.id.fan_menu_grid);
        mEditList = (ListView) findViewById(ResourceIds.id.fan_menu_edit_list);
        mEditButton = (Button) findViewById(ResourceIds.id.fan_menu_edit);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's items are the AppItems built in bind, whose key is the package name.
                String pkg = ((AppItem) parent.getItemAtPosition(position)).getKey().toString();
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkg);
                // getLaunchIntentForPackage gives null for a package without a launch activity;
                // nothing starts then, but the menu still closes.
                if (intent != null) {
                    // The view's context is not an Activity, so the launch needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                close();
            }
        });
        mEditList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit-list positions index mEntries directly, because the same list backs
                // mEditAdapter.
                AppEntry entry = mEntries.get(position);
                List<String> chosen = LazySwipeSettings.getInstance().getFanApps();
                // With 8 apps chosen, a tap on an unchecked row adds nothing, but saveFanApps
                // still runs and re-syncs the checks.
                if (entry.selected) {
                    chosen.remove(entry.pkg);
                } else if (chosen.size() < MAX_APPS) {
                    chosen.add(entry.pkg);
                }
                saveFanApps(chosen);
            }
        });
        mEditButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null mEntries means not editing, so a tap enters edit mode; a second tap
                // leaves it.
                setEditing(mEntries == null);
            }
        });
        // a tap beside the menu closes it
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Fills the grid at once, so the menu shows its apps as soon as it is added.
        bind();
    }

    @Override
    public void onDelete(int position) {
        List<String> chosen = LazySwipeSettings.getInstance().getFanApps();
        // The position is in the grid's adapter, so the package comes from that adapter's item,
        // not from mEntries.
        chosen.remove(((AppItem) mGrid.getAdapter().getItem(position)).getKey().toString());
        saveFanApps(chosen);
    }

    /** Delete badges show while the edit list is open. */
    @Override
    public boolean canDelete() {
        return mEntries != null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, and close runs only on up, so one press closes the
        // menu once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers the menu being hidden while still editing, when setEditing(false) never ran.
        if (mEditAdapter != null) {
            mEditAdapter.release();
        }
    }

    private void close() {
        FloatViewManager.from(getContext()).hideFanMenu();
    }

    /**
     * Shows the chosen apps that are still installed.
     */
    private void bind() {
        PackageManager pm = getContext().getPackageManager();
        List<AppItem> items = new ArrayList<AppItem>();
        // Keeps the stored order; packages that are gone are only skipped here and stay in the
        // stored list.
        for (String pkg : LazySwipeSettings.getInstance().getFanApps()) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                items.add(new AppItem(pkg, pm.getApplicationLabel(info), pm.getApplicationIcon(info)));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since it was chosen
            }
        }
        // A fresh adapter on each bind picks up the current list and canDelete state.
        FanMenuAdapter adapter = new FanMenuAdapter(getContext(), items);
        adapter.setDeleteListener(this);
        mGrid.setAdapter(adapter);
    }

    private void setEditing(boolean editing) {
        if (editing) {
            mEntries = new ArrayList<AppEntry>();
            // One entry per package, in label order, as queryLauncherApps returns them.
            for (Map.Entry<String, String> app : AppItem.queryLauncherApps(getContext()).entrySet()) {
                mEntries.add(new AppEntry(app.getKey(), app.getValue()));
            }
            mEditAdapter = new AppEditAdapter(getContext(), mEntries);
            mEditList.setAdapter(mEditAdapter);
            // Rewrites the unchanged list only to set each entry's check and the full-fan mode
            // from what is stored.
            saveFanApps(LazySwipeSettings.getInstance().getFanApps());
        } else {
            // mEditAdapter is non-null here, because this branch runs only when mEntries was
            // non-null.
            mEditAdapter.release();
            mEditAdapter = null;
            mEntries = null;
            bind();
        }
        mEditList.setVisibility(editing ? VISIBLE : GONE);
        mEditButton.setText(editing ? ResourceIds.string.duswipe_done : ResourceIds.string.duswipe_edit);
    }

    /**
     * Stores the fan's apps and shows them in the fan and in the edit list, if open.
     */
    private void saveFanApps(List<String> chosen) {
        LazySwipeSettings.getInstance().setFanApps(chosen);
        if (mEntries != null) {
            for (AppEntry entry : mEntries) {
                entry.selected = chosen.contains(entry.pkg);
            }
            // For example, 8 chosen apps gives true and 7 gives false.
            mEditAdapter.setEditMode(chosen.size() >= MAX_APPS);
            mEditAdapter.notifyDataSetChanged();
        }
        // Rebinding also makes delete badges follow canDelete after entering or leaving edit mode.
        bind();
    }
}
