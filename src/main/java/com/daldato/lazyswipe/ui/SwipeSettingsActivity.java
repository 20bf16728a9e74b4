/*
 * Builds the swipe settings screen as a ListView of setting rows, served by SettingMenuAdapter in
 * the order they are added.
 */
package com.daldato.lazyswipe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.daldato.lazyswipe.SwipeController;
import com.daldato.lazyswipe.adapter.SettingMenuAdapter;
import com.daldato.lazyswipe.settingitem.SearchBarItem;
import com.daldato.lazyswipe.settingitem.SearchSettingsItem;
import com.daldato.lazyswipe.settingitem.SettingItem;
import com.daldato.lazyswipe.settingitem.ShowOccasionItem;
import com.daldato.lazyswipe.settingitem.SilentAppItem;
import com.daldato.lazyswipe.settingitem.SwipeSwitchItem;
import com.daldato.lazyswipe.settingitem.TipItem;
import com.daldato.lazyswipe.settingitem.TriggerAreaItem;
import com.daldato.lazyswipe.settingitem.TriggerModeItem;
import com.daldato.lazyswipe.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe launcher's settings: the master switch and the rows that tune swipe.
 */
public class SwipeSettingsActivity extends Activity {
    private SettingMenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because it initialises the Preferences that TriggerModeItem's argument
        // reads next.
        SwipeController.init(this);
        List<SettingItem> items = new ArrayList<SettingItem>();
        items.add(new SwipeSwitchItem(this));
        items.add(new TipItem(this));
        // The master switch is read once here; later changes are not passed in again.
        items.add(new TriggerModeItem(this, Preferences.getInstance().isSwipeEnabled()));
        items.add(new TriggerAreaItem(this));
        items.add(new ShowOccasionItem(this));
        items.add(new SilentAppItem(this));
        items.add(new SearchSettingsItem(this));
        items.add(new SearchBarItem(this));
        mAdapter = new SettingMenuAdapter(this, items, null);
        ListView list = new ListView(this);
        list.setAdapter(mAdapter);
        setContentView(list);
    }

    /** The overlay permission may have changed while away. */
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row so each shows its current state.
        mAdapter.notifyDataSetChanged();
    }
}
