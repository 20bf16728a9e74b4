/*
 * Drives each dialog scene end to end under Robolectric: a Bundle naming the scene goes to
 * SceneryWindowMgr.showSceneryWindow, and the test takes the ShellDialogActivity intent that call
 * starts, builds that activity and inspects the fragment it hosts. The helpers share this path:
 * scene builds the Bundle, open shows and launches it, view and text reach inside the hosted card,
 * and reported scans log lines written under SceneryReporter's tag. Each open consumes one
 * started-activity intent, so a later getNextStartedActivity sees only what the scene's own button
 * started.
 */
package com.dl.shell.scenerydispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dl.shell.scenerydispatcher.stats.SceneryReporter;
import com.dl.shell.scenerydispatcher.ui.SceneryWindowMgr;
import com.dl.shell.scenerydispatcher.ui.ShellDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: each scene opens in ShellDialogActivity, closes, and its button opens its target. */
@RunWith(RobolectricTestRunner.class)
public class SceneDialogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // SceneryWindowMgr keeps a static instance; clearing it makes getInstance build a new one
        // on this test's Application instead of reusing a previous test's.
        ReflectionHelpers.setStaticField(SceneryWindowMgr.class, "sInstance", null);
    }

    /** Shows the scene as the dispatcher does and opens the activity it starts. */
    private ShellDialogActivity open(Bundle bundle) {
        SceneryWindowMgr.getInstance(app).showSceneryWindow(bundle);
        // getNextStartedActivity pops the oldest recorded start; if no scene was shown it returns
        // null and the next line throws, failing the test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShellDialogActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the card's fragment is attached and its views
        // exist before the helpers look them up.
        return Robolectric.buildActivity(ShellDialogActivity.class, intent).setup().get();
    }

    private static Bundle scene(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("scenery_extra_name", name);
        return bundle;
    }

    /** Looks inside the scene's card: the activity's container has the id of the card's text. */
    private static View view(ShellDialogActivity activity, int id) {
        // The fragment is found by the container id, then the id is looked up inside the
        // fragment's own view, so the lookup lands on the card's copy of that id.
        return activity.getSupportFragmentManager().findFragmentById(SceneryResources.IdRes.dialog_content)
                .getView().findViewById(id);
    }

    private static String text(ShellDialogActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static boolean reported(String part) {
        // Matches by substring over every entry under the tag, so a report logged earlier in the
        // same test also counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SceneryReporter.TAG)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everySceneShowsHeaderTextWithItsNumbersAndButton() {
        String[][] scenes = {{"scenery_flashlight", "flashlight"}, {"scenery_charge", " 3 minutes"},
                {"scenery_disk_usage", "3 MB in use, files piling up for 2 days"}, {"scenery_uninstall", "removed"},
                {"scenery_take_photo", "photo"}, {"scenery_install", "installed"}, {"scenery_switch_app", "apps"},
                {"scenery_battery_sharpdec", "battery"}, {"scenery_memoryusage", "at 85%"},
                {"scenery_phonetemperture", "at 45°C"}, {"scenery_netsafe", "Wi-Fi"}};
        for (String[] expected : scenes) {
            Bundle bundle = scene(expected[0]);
            // Every scene gets all the extras. Worked: 3L*1024*1024 is 3,145,728 bytes, expected
            // back as "3 MB"; 2*86400000 ms is two days; 45 is expected back as "45°C".
            bundle.putLong("scenery_charge_extra_minutes", 150000);
            bundle.putLong("scenery_extra_disk_usage_size", 3L * 1024 * 1024);
            bundle.putLong("scenery_extra_disk_usage_day", 2 * 86400000L);
            bundle.putInt("scenery_extra_phonetemperature", 45);
            // One SceneryWindowMgr instance serves all eleven scenes in turn.
            ShellDialogActivity activity = open(bundle);
            assertNotNull(expected[0], view(activity, SceneryResources.IdRes.image_header).getBackground());
            assertTrue(expected[0], text(activity, SceneryResources.IdRes.install_btn_textview).length() > 0);
            assertTrue(expected[0], text(activity, SceneryResources.IdRes.dialog_content).contains(expected[1]));
        }
        // Passes if any of the shown scenes logged a show line naming that package.
        assertTrue(reported("show pkg=com.duapps.coolermaster.cpucooler"));
    }

    @Test
    public void closeButtonAndHomeKeyCloseTheScene() {
        ShellDialogActivity activity = open(scene("scenery_charge"));
        // performClick runs the handler synchronously, so the finish and the close report are
        // already in place for the next two checks.
        view(activity, SceneryResources.IdRes.dialog_close).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(reported("duscenery_sdk_close scenery_charge_dialog"));

        activity = open(scene("scenery_netsafe"));
        // The home key arrives as a broadcast; idling the main looper delivers it to the activity
        // before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonOpensStorePageOrTheInstalledApp() {
        String pkg = "com.daldato.optimizer.duplay";
        ShellDialogActivity activity = open(scene("scenery_memoryusage"));
        view(activity, SceneryResources.IdRes.jump_to_google_play).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id=" + pkg));
        assertTrue(activity.isFinishing());
        assertTrue(reported("click pkg=" + pkg));

        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // An activity with a MAIN/LAUNCHER filter makes the package resolvable, so the same button
        // is now expected to launch that activity instead of the store page.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        activity = open(scene("scenery_memoryusage"));
        view(activity, SceneryResources.IdRes.jump_to_google_play).performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
