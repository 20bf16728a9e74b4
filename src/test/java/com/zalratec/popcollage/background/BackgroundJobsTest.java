/*
 * Each test drives one background job through Robolectric's shadows. It sets a config section with
 * CloudConfig.setConfig, or writes the config file before CloudConfig.init. It then triggers the
 * job with a broadcast, an alarm, a media change, a setup call or a list row, and reads the
 * notification posted under that job's id. openedBy takes the intent saved in that notification's
 * content PendingIntent, and some tests build the activity it names to check the screen it leads
 * to. Singletons that keep state from an earlier test's Application are reset by reflection before
 * the job runs.
 */
package com.zalratec.popcollage.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.duapps.cloud.CloudConfig;
import com.lemon.sweetcandy.MakingManager;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.DataCallbackManager;
import com.zalratec.popcollage.LockScreenSettingActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.TestActivity;
import com.zalratec.popcollage.imagepicker.PickerTestBase.Media;
import com.zalratec.popcollage.lockscreen.guide.LockScreenGuideConfig;
import com.zalratec.popcollage.posterdown.PosterDownActivity;
import com.zalratec.popcollage.posterdown.PosterDownConfig;
import com.zalratec.popcollage.posterdown.PosterDownNotifier;
import com.zalratec.popcollage.scene.CollageSceneManager;
import com.zalratec.popcollage.utils.AppPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The background jobs of the running app: config file, reminder, collage prompt, new poster or
 * sticker, float notify, lock-screen guide and the debug menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Robolectric gives each test its own Application, and every helper here reads its system
     * services from this one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configFileValuesReachTheirManagers() throws Exception {
        // The poster section is given as a string holding JSON while the others are nested
        // objects; the assertions below expect both forms to be read.
        JSONObject file = new JSONObject()
                .put(ServerConfig.alarmKey, new JSONObject().put("alarm_switch", true).put("alarm_interval", 3))
                .put(ServerConfig.posterDownKey, "{\"notify_switch\":true,\"notify_switch_new_user\":true}")
                .put(ServerConfig.lockScreenGuideKey, new JSONObject().put("switch", true).put("switch_new_user", true)
                        .put("protect_time", 1).put("interval_time", 2).put("per_day_num", 3).put("total_num", 4))
                .put(ServerConfig.makingKey, new JSONObject().put("ad_sid", 7))
                .put(ServerConfig.innerFullScreenAdKey, new JSONObject().put("fs_show_limit", 4));
        // The file must be in filesDir under CloudConfig.FILE_NAME before init, since init is what
        // loads it.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), CloudConfig.FILE_NAME))) {
            out.write(file.toString());
        }
        CloudConfig.init(app);
        // A later config with only the switches keeps the limit.
        CloudConfig.setConfig(ServerConfig.innerFullScreenAdKey, "{\"fs_switch\":true}");
        // fs_show_limit 4 came only from the file, so it must survive the later setConfig that
        // carries fs_switch alone.
        assertEquals(4, DataCallbackManager.prefs.getInt("fs_show_limit", -1));
        assertTrue(DataCallbackManager.isAlarmEnabled());
        assertEquals(3, DataCallbackManager.getAlarmInterval());
        assertTrue(PosterDownConfig.isNotifySwitchOn());
        assertTrue(LockScreenGuideConfig.isGuideSwitchOn());
        assertEquals(4, LockScreenGuideConfig.getGuideTotalNum());
        assertEquals(7, MakingManager.iY(app).getConfig().getInt("ad_sid"));
    }

    @Test
    public void firedAlarmPostsReminderThatOpensHome() throws Exception {
        // Setting the alarm section is what schedules the alarm read back below.
        CloudConfig.setConfig(ServerConfig.alarmKey, "{\"alarm_switch\":true,\"alarm_interval\":1,\"alarm_count\":1000}");
        // Yesterday's reminder was recorded just after its alarm, a little less than a day ago.
        AppPrefs.setAlarmNotifyLastShowTime(System.currentTimeMillis() - 24 * 3600000L + 50);
        // The shadow keeps every alarm the app scheduled, so the test can fire it without waiting
        // for real time.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("cn.garrilix.motu.receiver.ALIVERECEIVER", shadowOf(alarm.operation).getSavedIntent().getAction());
        // Sending the PendingIntent delivers its broadcast as the fired alarm would.
        alarm.operation.send();
        // idle(0) runs the work already queued on the main looper without moving its clock.
        idle(0);
        assertEquals("alarm_notify", openedBy(109).getStringExtra("is_from"));
        // After firing, the next alarm must be scheduled again, so reminders keep coming.
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void newPhotosBringCollagePromptWithThumbnails() throws Exception {
        // Without this grant the media store is not read and no photos are counted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Media.rows.clear();
        for (int i = 0; i < 4; i++) {
            File photo = new File(app.getFilesDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Four new photos against a remembered count of 0 make a difference of 4, above the
            // cs_threshold of 3, which the test expects to bring the prompt.
            Media.rows.add(new Object[]{photo.getPath(), i, "p" + i, 0, "p" + i});
        }
        // Queries to MediaStore.AUTHORITY now reach the Media provider and its rows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        CloudConfig.setConfig(ServerConfig.csKey, "{\"cs_switch\":true,\"cs_interval\":1,\"cs_threshold\":3}");
        // A manager left from an earlier test would be bound to that test's Application; it is
        // rebuilt here, before notifyChange, so that it exists when the change is reported.
        resetSingleton(CollageSceneManager.class);
        AppPrefs.setLastPicCount(0);
        CollageSceneManager.getInstance();

        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ((PopCollageApplication) app).setupSceneTask();
        assertEquals("collage_scence_notify", openedBy(110).getStringExtra("is_from"));
        assertNotNull(notification(110).bigContentView);
        // Once the prompt is shown, the counted difference goes back to 0.
        assertEquals(0, AppPrefs.getPicDifCount());
    }

    @Test
    public void screenOnBringsDownloadNotificationAndItsScreen() throws Exception {
        // The install time is written straight into the private prefs so that the user looks five
        // hours old, which the new-user switch is then applied to.
        Field prefs = AppPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(null)).edit()
                .putLong("key_install_time", System.currentTimeMillis() - 5 * 3600000L).commit();
        // notify_inter_time 0 removes any wait between notifications, so the screen-on broadcast
        // alone can post one.
        CloudConfig.setConfig(ServerConfig.posterDownKey,
                "{\"notify_switch\":true,\"notify_switch_new_user\":true,\"notify_inter_time\":0}");
        resetSingleton(PosterDownNotifier.class);
        PosterDownNotifier.getInstance().init();
        // The ACTION_SCREEN_ON broadcast is what the notifier reacts to after init.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        Intent open = openedBy(1001);
        assertEquals("from_notify", open.getStringExtra("is_from"));
        // The item number carried by the notification; the same number decides the expected button
        // target further down.
        int from = open.getIntExtra("from", -1);

        StartActivity home = Robolectric.buildActivity(StartActivity.class, open).setup().get();
        Intent started;
        // The home screen may start other activities first; this skips over them until the poster
        // page's intent comes up.
        do {
            started = shadowOf(home).getNextStartedActivity();
        } while (!new ComponentName(app, PosterDownActivity.class).equals(started.getComponent()));
        PosterDownActivity page = Robolectric.buildActivity(PosterDownActivity.class, started).setup().get();
        // 9 s of looper time lets the page finish its progress and fill its ad container.
        idle(9000);
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_container_adview)).getChildCount());
        assertTrue(PosterDownConfig.isPosterFinished(from));
        page.findViewById(R.id.bt_poster_download).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The download button's target depends on the item's parity: with from 3 (odd) the next
        // screen must get type collage_simple34, and with from 2 (even) is_from
        // collage_poster_sticker_down_btn.
        if (from % 2 == 1) {
            assertEquals("collage_simple34", next.getStringExtra("type"));
        } else {
            assertEquals("collage_poster_sticker_down_btn", next.getStringExtra("is_from"));
        }
    }

    @Test
    public void floatConfigPostsNotificationThatOpensHome() {
        // No idle follows, so setConfig itself must post the notification.
        CloudConfig.setConfig(ServerConfig.floatNotifyKey, "{\"switch\":true,\"id\":1,\"float\":true}");
        assertEquals("from_float", openedBy(108).getStringExtra("is_from"));
        assertEquals(StartActivity.class.getName(), openedBy(108).getComponent().getClassName());
    }

    @Test
    public void guideNotificationOpensLockScreenSwitch() {
        // Zero protect and interval times with caps of 99 let a guide show at once.
        CloudConfig.setConfig(ServerConfig.lockScreenGuideKey, "{\"switch\":true,\"switch_new_user\":true,"
                + "\"protect_time\":0,\"interval_time\":0,\"per_day_num\":99,\"total_num\":99}");
        ((PopCollageApplication) app).setupRefreshTask();
        Intent open = openedBy(105);
        // extra_from 1 is what the guide notification puts in the settings page's intent.
        assertEquals(1, open.getIntExtra("extra_from", 0));
        LockScreenSettingActivity page = Robolectric.buildActivity(LockScreenSettingActivity.class, open).setup().get();
        CompoundButton lockSwitch = (CompoundButton) page.findViewById(R.id.lock_screen_switch);
        // Each click flips the switch: the first turns isOpen on, the second turns it back off.
        lockSwitch.performClick();
        assertTrue(MakingManager.iY(app).isOpen());
        lockSwitch.performClick();
        assertFalse(MakingManager.iY(app).isOpen());
    }

    @Test
    public void debugMenuRowsFireTheirNotifications() throws Exception {
        resetSingleton(CollageSceneManager.class);
        // A fresh CollageSceneManager is needed because row 1 fires its prompt.
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The menu's content view has the ListView as its first child.
        ListView rows = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // The row's position is passed both as position and as id.
        rows.performItemClick(null, 0, 0);
        assertNotNull(notification(109));
        rows.performItemClick(null, 1, 1);
        assertNotNull(notification(110));
        // Row 3 fires the poster notification for item 3, as its from extra shows.
        rows.performItemClick(null, 3, 3);
        assertEquals(3, openedBy(1001).getIntExtra("from", -1));
    }

    /**
     * Reads from the shadow NotificationManager the notification the app posted under this id.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /**
     * The intent the notification opens when tapped, taken from its content PendingIntent.
     */
    private Intent openedBy(int id) {
        return shadowOf(notification(id).contentIntent).getSavedIntent();
    }

    /**
     * The looper's clock moves by the given time, and every task due by then runs.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The app's singletons outlive a test's Application: start them again for this one. */
    private static void resetSingleton(Class<?> type) throws Exception {
        // getDeclaredField finds only a field of that exact name declared by the class itself; it
        // must be static, since set is given null as the object.
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
