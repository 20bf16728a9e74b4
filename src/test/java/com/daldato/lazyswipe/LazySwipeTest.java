/*
 * Drives the swipe launcher through its settings list and the overlay windows it adds. It runs on
 * Robolectric with overlay permission granted and two fake launcher apps installed. Rows are built
 * fresh from the list adapter, so each read shows the current stored state. Overlays are found by
 * scanning the shadow window manager for application-overlay windows. The tests change settings by
 * clicking rows or calling SwipeController.setSwitch, then check stored preferences, row
 * summaries, toasts, dialogs, started activities and stats log lines.
 */
package com.daldato.lazyswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.lazyswipe.config.LazySwipeSettings;
import com.daldato.lazyswipe.dialog.ConfirmDialog;
import com.daldato.lazyswipe.dialog.OccasionDialog;
import com.daldato.lazyswipe.dialog.TriggerModeDialog;
import com.daldato.lazyswipe.fan.FanMenuView;
import com.daldato.lazyswipe.ui.SwipeSettingsActivity;
import com.daldato.lazyswipe.ui.TriggerAreaView;
import com.daldato.lazyswipe.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The swipe launcher's jobs, through its settings screen and overlay windows.
 */
@RunWith(RobolectricTestRunner.class)
public class LazySwipeTest {
    /**
     * Adapter positions of the settings rows the tests use.
     */
    private static final int SWITCH = 0, MODE = 2, AREA = 3, OCCASION = 4, SILENT = 5, SEARCH_BAR = 7;
    private Application app;
    private ListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With overlay permission granted, the switch can add its windows; one test revokes it.
        ShadowSettings.setCanDrawOverlays(true);
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        SwipeSettingsActivity activity = Robolectric.buildActivity(SwipeSettingsActivity.class).setup().get();
        // The settings list is the first child of the activity's content view.
        list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void settingsListShowsSummariesAndRefusesDisabledRows() {
        assertEquals("Swipe launcher", text(row(SWITCH), ResourceIds.id.setting_menu_item_title));
        // Default summaries as the list shows them before any change.
        assertEquals("Floating helper and swipe from corner", summary(MODE));
        assertEquals("Bottom left", summary(AREA));
        assertEquals("Home screen only", summary(OCCASION));
        assertEquals("No silent apps", summary(SILENT));

        row(SWITCH).performClick();
        // After the switch row click, the occasion row must refuse with a toast and open no
        // dialog.
        row(OCCASION).performClick();
        assertEquals("Turn on the swipe switch first", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void masterSwitchShowsAndHidesTheTriggers() {
        SwipeController.setSwitch(app, true, 0);
        // Turning the switch on is expected to add two overlay views; clicking the row then
        // removes both and writes the expected stats line first.
        assertEquals(2, overlays(View.class).size());

        row(SWITCH).performClick();
        assertFalse(Preferences.getInstance().isSwipeEnabled());
        assertEquals(0, overlays(View.class).size());
        assertEquals("ds_sbs=ds_ssotf", ShadowLog.getLogsForTag("LazySwipeStats").get(0).msg);

        // A second click brings the two overlays back.
        row(SWITCH).performClick();
        assertEquals(2, overlays(View.class).size());
    }

    @Test
    public void masterSwitchWithoutOverlayPermissionTurnsOffAndAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        row(SWITCH).performClick();
        // Without permission, the click opens the system overlay-permission screen, shows the off
        // switch drawable and leaves the preference off.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(ResourceIds.drawable.setting_switch_off,
                shadowOf(row(SWITCH).findViewById(ResourceIds.id.setting_menu_switch_icon).getBackground())
                        .getCreatedFromResId());
        assertFalse(Preferences.getInstance().isSwipeEnabled());
    }

    @Test
    public void cloudSwitchWaitsForTheProtectedTimeAndDailyStatusTellsIt() {
        // Marks this app as installed just now.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        // With that fresh install, a third argument of 6 keeps the triggers away and the daily
        // report logs off; 0 shows them and the report logs on.
        SwipeController.setSwitch(app, true, 6);
        SwipeStatusReporter.getInstance().reportStatus();
        assertTrue(overlays(View.class).isEmpty());
        assertEquals("ds_status=off", ShadowLog.getLogsForTag("LazySwipeStats").get(0).msg);

        SwipeController.setSwitch(app, true, 0);
        SwipeStatusReporter.getInstance().reportStatus();
        assertEquals(2, overlays(View.class).size());
        // Index 4 is where the test expects the second status line among the stats logs.
        assertEquals("ds_status=on", ShadowLog.getLogsForTag("LazySwipeStats").get(4).msg);
    }

    @Test
    public void choiceDialogsStoreTheChoiceAndTheSummaryFollows() {
        row(MODE).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TriggerModeDialog);
        // Picking a choice closes the dialog, and the mode row's summary changes to match.
        dialog.findViewById(ResourceIds.id.swipe_choice_1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Floating helper only", summary(MODE));

        row(OCCASION).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OccasionDialog);
        dialog.findViewById(ResourceIds.id.swipe_choice_2).performClick();
        // Occasion choice 2 is stored as the number 2.
        assertEquals(2, LazySwipeSettings.getInstance().getOccasion());
        assertEquals("Home screen and all apps", summary(OCCASION));
    }

    @Test
    public void triggerAreaEditorStoresTheCorners() {
        row(AREA).performClick();
        // The area editor is an overlay window, not a dialog.
        TriggerAreaView editor = overlays(TriggerAreaView.class).get(0);
        // Each side button toggles its corner: right adds bottom right, then left takes bottom
        // left away.
        editor.findViewById(ResourceIds.id.trigger_area_right).performClick();
        assertEquals("Bottom left & Bottom right", summary(AREA));
        editor.findViewById(ResourceIds.id.trigger_area_left).performClick();
        assertEquals("Bottom right", summary(AREA));

        // Done removes the editor's window.
        editor.findViewById(ResourceIds.id.trigger_area_done).performClick();
        assertTrue(overlays(TriggerAreaView.class).isEmpty());
    }

    @Test
    public void silentAppDialogListsAppsWithIconsAndStoresTheChecked() throws Exception {
        Drawable mailIcon = new ColorDrawable(0xFF00FF00);
        // The mail package gets a distinct icon so the test can tell when its row shows it.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.mail", mailIcon);
        row(SILENT).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        ListView apps = (ListView) dialog.findViewById(ResourceIds.id.swipe_app_list);
        // The app's own launcher entry is listed too, so rows are found by label.
        int mail = position(apps, ResourceIds.id.slient_app_app_name, "Mail");
        // The icon can arrive after the row is first built, so the loop waits up to 100 rounds of
        // 10 ms, idling the main looper each time so that posted results land.
        for (int i = 0; i < 100 && icon(apps, mail) != mailIcon; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(mailIcon, icon(apps, mail));

        // Checking the mail row and confirming stores only its package and sets the summary to one
        // app.
        apps.performItemClick(null, mail, mail);
        dialog.findViewById(ResourceIds.id.swipe_dialog_ok).performClick();
        assertEquals(Arrays.asList("com.example.mail"), LazySwipeSettings.getInstance().getSilentApps());
        assertEquals("1 silent apps", summary(SILENT));
    }

    @Test
    public void searchBarToggleIsStored() {
        // Each click flips the stored search-bar flag, starting from off.
        row(SEARCH_BAR).performClick();
        assertTrue(Preferences.getInstance().isSearchBarEnabled());
        row(SEARCH_BAR).performClick();
        assertFalse(Preferences.getInstance().isSearchBarEnabled());
    }

    @Test
    public void fanMenuLaunchesEditsAndDeletesApps() {
        SwipeController.setSwitch(app, true, 0);
        // Clicking the first TextView overlay is expected to open the fan menu window.
        overlays(TextView.class).get(0).performClick();
        FanMenuView fan = overlays(FanMenuView.class).get(0);
        // In edit mode, clicking an app in the edit list adds it to the grid, here as its only
        // cell.
        fan.findViewById(ResourceIds.id.fan_menu_edit).performClick();
        ListView editList = (ListView) fan.findViewById(ResourceIds.id.fan_menu_edit_list);
        int maps = position(editList, ResourceIds.id.edit_app_app_name, "Maps");
        editList.performItemClick(null, maps, maps);
        AdapterView<?> grid = (AdapterView<?>) fan.findViewById(ResourceIds.id.fan_menu_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // The cell is built straight from the grid adapter, so its delete icon can be clicked
        // without a layout pass.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Maps", text(cell, ResourceIds.id.app_name));

        cell.findViewById(ResourceIds.id.del_icon).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        int mail = position(editList, ResourceIds.id.edit_app_app_name, "Mail");
        editList.performItemClick(null, mail, mail);
        // The edit button is clicked again before the grid cell, which must start mail's launcher
        // activity and close the fan window.
        fan.findViewById(ResourceIds.id.fan_menu_edit).performClick();
        grid.performItemClick(null, 0, 0);
        assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(overlays(FanMenuView.class).isEmpty());
    }

    private View row(int position) {
        // A null convertView makes the adapter build a new row, so the row reflects the current
        // settings rather than a cached view.
        return list.getAdapter().getView(position, null, list);
    }

    private String summary(int position) {
        return text(row(position), ResourceIds.id.setting_menu_item_second_title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Drawable icon(ListView apps, int position) {
        return ((ImageView) apps.getAdapter().getView(position, null, apps)
                .findViewById(ResourceIds.id.slient_app_image_icon)).getDrawable();
    }

    /** The position of the row whose name view shows the label; fails when no row does. */
    private static int position(ListView list, int nameId, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(text(list.getAdapter().getView(i, null, list), nameId))) {
                return i;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The overlay windows of the given view type. */
    private <T extends View> List<T> overlays(Class<T> type) {
        WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        List<T> views = new ArrayList<T>();
        // Only views whose window type is TYPE_APPLICATION_OVERLAY are kept, so other windows
        // holding the same view class are skipped.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(view) && ((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(type.cast(view));
            }
        }
        return views;
    }

    private void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives the package the label the tests match rows on.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // A MAIN activity with a LAUNCHER filter makes the package appear among launchable apps.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
