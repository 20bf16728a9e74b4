/*
 * Shows the three trigger modes through ChoiceDialog with the mode saved in Preferences checked,
 * and saves the picked index back there. 0 means corner only, 1 means floating helper only and 2
 * means both.
 */
package com.daldato.lazyswipe.dialog;

import android.content.Context;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.utils.Preferences;

/**
 * Picks the trigger mode: corner only, floating helper only, or both.
 */
public class TriggerModeDialog extends ChoiceDialog {

    public TriggerModeDialog(Context context) {
        // The saved mode must be 0 to 2, because ChoiceDialog uses it as an index into its three
        // buttons.
        super(context, ResourceIds.string.duswipe_setting_menu_trigger_mode, new int[] {
                ResourceIds.string.duswipe_trigger_mode_trigger_from_corner_only,
                ResourceIds.string.duswipe_trigger_mode_float_helper_only,
                ResourceIds.string.duswipe_trigger_mode_float_helper_and_trigger_from_corner},
                Preferences.getInstance().getTriggerMode());
    }

    @Override
    protected void store(int choice) {
        Preferences.getInstance().setTriggerMode(choice);
    }
}
