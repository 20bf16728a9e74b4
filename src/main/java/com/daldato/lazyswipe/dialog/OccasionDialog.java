package com.daldato.lazyswipe.dialog;

import android.content.Context;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.config.LazySwipeSettings;

/**
 * Picks where swipe shows: home only, home and apps except full screen, or home and all apps.
 */
public class OccasionDialog extends ChoiceDialog {

    public OccasionDialog(Context context) {
        super(context, ResourceIds.string.setting_menu_show_occasion, new int[] {
                ResourceIds.string.show_occassion_home_only,
                ResourceIds.string.show_occassion_home_without_full_screen,
                ResourceIds.string.show_occassion_home_with_all_apps},
                LazySwipeSettings.getInstance().getOccasion());
    }

    @Override
    protected void store(int choice) {
        LazySwipeSettings.getInstance().setOccasion(choice);
    }
}
