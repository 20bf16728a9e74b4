/*
 * Checks that SceneryDispatcher turns system events into scenes: each test starts the dispatcher
 * with a feature switch and two limits, sends an event through sceneOf and reads the scene name
 * from the activity intent it caused, or null when nothing started. The dispatcher and window
 * manager singletons are reset before each test so no instance carries over from a previous one.
 */
package com.dl.shell.scenerydispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.dl.shell.scenerydispatcher.ui.SceneryWindowMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: the dispatcher shows the matching scene when its system event arrives. */
@RunWith(RobolectricTestRunner.class)
public class SceneryDispatcherTest {
    private Application app;
    private SceneryDispatcher dispatcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SceneryWindowMgr.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SceneryDispatcher.class, "sInstance", null);
        // Built after both resets, so it binds to this test's Application.
        dispatcher = SceneryDispatcher.getInstance(app);
    }

    /** The next test's app boots the dispatcher singleton again: it must not find this test's one. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(SceneryDispatcher.class, "sInstance", null);
    }

    /** Sends the event and returns the scene it started, or null. */
    private String sceneOf(Intent event) {
        // Null skips the broadcast for events that reach the dispatcher another way, such as a
        // content change or a torch callback; the looper is still idled so their posted work runs.
        if (event != null) {
            app.sendBroadcast(event);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Only the next started activity is read, so each call consumes at most one scene, and an
        // extra start would shift what later calls return.
        return started == null ? null : started.getStringExtra("scenery_extra_name");
    }

    private static Intent battery(int level, int plugged, int status, int tenthsCelsius) {
        // EXTRA_SCALE is fixed at 100, so the level reads directly as a percentage; the
        // temperature is given in tenths of a degree Celsius.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius);
    }

    @Test
    public void eachSystemEventShowsItsScene() throws Exception {
        // Switch on, protect time 0 and a third argument of 0; with these every event below yields
        // its scene or the expected null.
        dispatcher.start(true, 0, 0);

        // 450 tenths is 45.0 °C while unplugged and discharging (status 3), expected to raise the
        // temperature scene.
        assertEquals("scenery_phonetemperture", sceneOf(battery(50, 0, 3, 450)));
        assertNull(sceneOf(new Intent(Intent.ACTION_POWER_CONNECTED)));
        // Plugged 1 is AC power; a full battery on power shows the charge scene, while the bare
        // power-connected broadcast before it shows none.
        assertEquals("scenery_charge", sceneOf(battery(100, 1, BatteryManager.BATTERY_STATUS_FULL, 300)));
        assertNull(sceneOf(battery(90, 0, 3, 300)));
        // The 90% reading before it showed nothing; this 78% reading, 12 points lower, shows the
        // drain scene.
        assertEquals("scenery_battery_sharpdec", sceneOf(battery(78, 0, 3, 300)));
        assertEquals("scenery_install", sceneOf(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:a.b"))));
        assertEquals("scenery_uninstall", sceneOf(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:a.b"))));
        assertEquals("scenery_disk_usage", sceneOf(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW)));
        assertEquals("scenery_switch_app",
                sceneOf(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps")));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        memory.availMem = 100;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 900 of 1000 units in use is 90%, expected to count as high memory when the user unlocks.
        assertEquals("scenery_memoryusage", sceneOf(new Intent(Intent.ACTION_USER_PRESENT)));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // A connectivity change with a connected Wi-Fi network as the active one is expected to
        // show the network scene.
        assertEquals("scenery_netsafe", sceneOf(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));

        // No broadcast here: the change to the external images URI reaches the dispatcher through
        // the content resolver.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertEquals("scenery_take_photo", sceneOf(null));

        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The camera id must be registered with the shadow before setTorchMode accepts it; turning
        // the torch on is expected to raise the flashlight scene.
        camera.setTorchMode("0", true);
        assertEquals("scenery_flashlight", sceneOf(null));
    }

    @Test
    public void featureSwitchProtectTimeAndDailyCountHoldScenesBack() {
        Intent event = new Intent(Intent.ACTION_DEVICE_STORAGE_LOW);
        // With the switch off the same event yields nothing.
        dispatcher.start(false, 0, 0);
        assertNull(sceneOf(event));

        dispatcher.start(true, 0, 1);
        // A third argument of 1 lets the event through once; the identical second event is held
        // back.
        assertEquals("scenery_disk_usage", sceneOf(event));
        assertNull(sceneOf(event));

        // A second argument of 24 holds the event back even with the third argument back at 0.
        dispatcher.start(true, 24, 0);
        assertNull(sceneOf(event));
    }
}
