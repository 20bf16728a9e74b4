package com.daldato.lazyswipe;

import android.content.Context;

import com.daldato.lazyswipe.config.LazySwipeSettings;
import com.daldato.lazyswipe.utils.Preferences;
import com.daldato.lazyswipe.utils.StatsReporter;

/**
 * The swipe launcher's entry for the app's daily stats report.
 */
public class SwipeStatusReporter {
    private static final SwipeStatusReporter sInstance = new SwipeStatusReporter();

    public static SwipeStatusReporter getInstance() {
        return sInstance;
    }

    /**
     * Reports whether swipe runs and the user's settings. Before the app has initialised the
     * swipe launcher there is nothing to report.
     */
    public void reportStatus() {
        SwipeController controller = SwipeController.getInstance();
        if (controller == null) {
            return;
        }
        Context context = controller.getContext();
        Preferences prefs = Preferences.getInstance();
        StatsReporter.reportEvent(context, "ds_status", controller.isRunning() ? "on" : "off");
        StatsReporter.reportEvent(context, "ds_switch", prefs.isSwipeEnabled() ? "on" : "off");
        StatsReporter.reportEvent(context, "ds_mode", String.valueOf(prefs.getTriggerMode()));
        StatsReporter.reportEvent(context, "ds_occasion",
                String.valueOf(LazySwipeSettings.getInstance().getOccasion()));
    }
}
