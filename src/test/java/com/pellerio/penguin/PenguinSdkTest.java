/*
 * Starts the Penguin SDK as the app does, against a local DataFileServer serving config files from
 * src/test/resources/penguin, and checks its jobs: receiver registration, the config pull into
 * DataPipe, the config parsers, and the popup, splash, notification and ad-card paths. setUp
 * removes the receivers left by the boot-time init, clears the SDK's singletons, points
 * ConfigPuller at the server and waits for the pulled config before a test runs. Each test then
 * drives the SDK through its public calls and reads results from DataPipe, PenguinLimitPrefs,
 * started intents or built views.
 */
package com.pellerio.penguin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dl.shell.grid.GridSettings;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.cloud.CloudConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellerio.penguin.config.ConfigPuller;
import com.pellerio.penguin.config.PullScheduler;
import com.pellerio.penguin.woodpecker.base.ADCardController.ADCardType;
import com.pellerio.penguin.woodpecker.base.AdCardFactory;
import com.pellerio.penguin.woodpecker.notification.NotificationAdActivity;
import com.pellerio.penguin.woodpecker.notification.NotificationAdLoader;
import com.pellerio.penguin.woodpecker.notification.NotificationAdManager;
import com.pellerio.penguin.woodpecker.popup.PopupAdActivity;
import com.pellerio.penguin.woodpecker.popup.PopupAdController;
import com.pellerio.penguin.woodpecker.splash.SplashListener;
import com.pellerio.penguin.woodpecker.splash.SplashScreenAdActivity;
import com.pellerio.penguin.woodpecker.splash.SplashScreenAdController;
import com.pellerio.penguin.woodpecker.view.AdmobStarlingCardView;
import com.pellerio.penguin.woodpecker.view.BaseCardView;
import com.pellerio.penguin.woodpecker.view.GridSplashView;
import com.pellerio.penguin.woodpecker.view.StarlingCardView;
import com.pellerio.penguin.woodpecker.view.TriggerAdCardView;
import com.zalratec.popcollage.ServerConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import server.DataFileServer;

/**
 * Penguin's jobs, started as the app starts them: PenguinSdk.init and its calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PenguinSdkTest {
    private Application app;
    private PenguinSdk sdk;
    private DataFileServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's boot ran init already; its receivers go, so the init below is the only one.
        for (String receiver : new String[]{"screenOnReceiver", "networkChangeReceiver"}) {
            Field f = PenguinSdk.class.getDeclaredField(receiver);
            f.setAccessible(true);
            // The receivers are read from the boot-time instance, so this must run before the
            // instance fields are cleared below.
            app.unregisterReceiver((android.content.BroadcastReceiver) f.get(PenguinSdk.getInstance()));
        }
        // The SDK's singletons outlive a test; each test starts from a fresh process state.
        for (Class<?> c : new Class<?>[]{PenguinSdk.class, DataPipe.class, PullScheduler.class, PopupAdController.class,
                SplashScreenAdController.class, NotificationAdManager.class, NotificationAdLoader.class}) {
            // Each listed class holds its singleton in a static field named instance; nulling it
            // makes the next getInstance build a new one.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The image loader keeps one global configuration; destroying it first lets the init below
        // bind the loader to this test's Application.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        // Port 0 lets the server take a free port, read back through getPort for the config URL.
        server = new DataFileServer(new File("src/test/resources/penguin"), 0);
        // CONFIG_URL is static, so the redirect holds for every pull in this process until it is
        // set again.
        ConfigPuller.CONFIG_URL = "http://127.0.0.1:" + server.getPort() + "/appLock/getConf";
        sdk = PenguinSdk.getInstance();
        // init on the fresh instance registers new receivers and starts the config pull.
        sdk.init(app);
        // init pulls the config on its own thread; the tests go on once it is stored.
        for (int i = 0; i < 200 && DataPipe.getInstance(app).getSpgShowLimit() != 5; i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port and thread before the next test starts its own.
        server.stop();
    }

    private boolean registered(String action, Class<?> type) {
        // Matches by receiver type rather than count, since other receivers may be registered for
        // the same action.
        for (Object receiver : shadowOf(app).getReceiversForIntent(new Intent(action))) {
            if (type.isInstance(receiver)) {
                return true;
            }
        }
        return false;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initRegistersReceiversAndRecordsFirstActiveTime() {
        // Other parts of the app listen for these too.
        assertTrue(registered(Intent.ACTION_SCREEN_ON, ScreenOnReceiver.class));
        assertTrue(registered(ConnectivityManager.CONNECTIVITY_ACTION, NetworkConnectChangedReceiver.class));
        // A positive value shows init stored the first activation time.
        assertTrue(PenguinLimitPrefs.getFirstActiveTime(app) > 0);
    }

    @Test
    public void initPullsConfigFromServerIntoDataPipe() {
        DataPipe pipe = DataPipe.getInstance(app);
        // These three values come from the served config file and arrive only through the pull
        // that setUp waited for.
        assertEquals(1234L, (long) pipe.getConfTime());
        assertEquals(7, pipe.getSpgPrior());
        assertEquals(5, pipe.getSpgShowLimit());
    }

    @Test
    public void configFeedsStoreTheirJson() {
        // Each parser takes a JSON string and stores its fields, which the DataPipe getters below
        // read back.
        sdk.parseStarlingData("{\"fs_switch\":true,\"fs_show_limit\":4}");
        sdk.parseSplashData("{\"sp_switch\":true,\"sp_show_limit\":2}");
        assertTrue(DataPipe.isFsSwitchOn(app, false));
        assertEquals(4, DataPipe.getFsShowLimit(app, false));
        assertTrue(DataPipe.isSplashSwitchOn(app));
        assertEquals(2, DataPipe.getSplashShowLimit(app));
        // With true the _org keys are parsed; this JSON holds a limit but no switch, and
        // afterwards the switch reads off while the limit becomes 5.
        sdk.parseSplashData("{\"sp_show_limit_org\":5}", true);
        assertFalse(DataPipe.isSplashSwitchOn(app));
        assertEquals(5, DataPipe.getSplashShowLimit(app));
        sdk.parsePopupData("{\"orgn_sw\":true,\"orgn_limit\":3}");
        assertTrue(DataPipe.getInstance(app).isPopupSwitchOn(true));
        assertEquals(3, DataPipe.getPopupLimit(app, true));
    }

    @Test
    public void popupOpensOnHomeScreenClosesAndCancels() {
        // A launcher resolvable for the HOME intent, moved to the foreground a second ago, makes
        // the SDK see the user on the home screen.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "test.launcher";
        launcher.activityInfo.name = "Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("test.launcher").setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        sdk.parsePopupData("{\"orgn_sw\":true,\"orgn_limit\":3}");
        // The popup asks for ads of sid 7; the title checked below is expected from that sid's
        // test ad.
        sdk.setPopupSid(7);

        sdk.showDefaultPopup();
        // Cancelling before the looper runs keeps this popup from starting, and it is not counted:
        // the show count below is 1 after two show calls.
        sdk.cancelPopup();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        sdk.showDefaultPopup();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PopupAdActivity.class.getName(), started.getComponent().getClassName());
        // Built from the very intent the SDK started, so any extras it carries reach the activity.
        Activity popup = Robolectric.buildActivity(PopupAdActivity.class, started).setup().get();
        assertEquals("Ad 7-2", ((TextView) popup.findViewById(AppResources.IdRes.ad_title)).getText().toString());
        assertEquals(1, PenguinLimitPrefs.getPopShowCount(app));
        popup.findViewById(AppResources.IdRes.ad_close).performClick();
        assertTrue(popup.isFinishing());
    }

    /** Records what the splash tells its host. */
    private static class Host implements SplashListener {
        /**
         * -1 marks that onSourceSelected has not been called; the tests expect 0 or 1 back.
         */
        int source = -1;
        /**
         * Null until onFinished, so a Boolean.FALSE check proves the callback ran with a
         * non-click.
         */
        Boolean clicked;

        @Override
        public void onFinished(boolean adClicked) {
            clicked = adClicked;
        }

        @Override
        public void onSourceSelected(int sourceType) {
            source = sourceType;
        }
    }

    @Test
    public void splashShowsNativeAdCardThenReturnsToHost() {
        // The org splash set: switch on, limit 2 and protect time 0, so this first showing is
        // allowed.
        sdk.parseSplashData("{\"sp_ad_switch_old_org\":true,\"sp_show_limit_org\":2,\"sp_pro_time_org\":0}", true);
        Host host = new Host();
        sdk.setSplashSid(5);
        // Activity.class is the screen the splash returns to when it finishes; the idle lets work
        // posted here complete before showSplash.
        sdk.setSplashListener(host, Activity.class);
        idle();
        sdk.showSplash();
        // 1 is the source the test expects for a native ad card.
        assertEquals(1, host.source);

        // Built without an intent: the splash uses what setSplashListener and showSplash prepared
        // in the SDK.
        Activity splash = Robolectric.buildActivity(SplashScreenAdActivity.class).setup().get();
        assertEquals("Ad 5-1", ((TextView) splash.findViewById(AppResources.IdRes.ad_title)).getText().toString());
        splash.findViewById(AppResources.IdRes.ad_close).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(Boolean.FALSE, host.clicked);
        // The return start is recorded on the splash activity's own shadow, so it is read from
        // there.
        Intent back = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity.class.getName(), back.getComponent().getClassName());
        // The default is true, so false here proves the extra was written as a non-click.
        assertFalse(back.getBooleanExtra("splash_ad_click_key", true));
    }

    @Test
    public void splashShowsGridCardUntilCountdownEnds() throws Exception {
        // GridSettings is set up with 9, and the cache file written below carries the same number
        // in its name.
        GridSettings.init(app, 9);
        Host host = new Host();
        sdk.setSplashSid(5);
        // The host hears at once that no grid card comes: its switch is off, then it has no cache.
        DataPipe.getInstance(app).parseCmsData(new JSONObject("{\"grid_sp\":{\"spg_prior\":100,\"spg_inter_t\":0}}"));
        sdk.setSplashListener(host, Activity.class);
        assertEquals(0, host.source);
        DataPipe.getInstance(app).parseCmsData(new JSONObject(
                "{\"grid_sp\":{\"spg_o_sw\":true,\"spg_o_pro_t\":0,\"spg_prior\":100,\"spg_inter_t\":0,\"spg_show_t\":2000}}"));
        // Reset so the 0 on the next line must come from a new callback.
        host.source = -1;
        sdk.setSplashListener(host, Activity.class);
        assertEquals(0, host.source);
        // The cache file is the last piece: the same call that gave 0 now gives 1.
        Files.write(new File(app.getFilesDir(), "grid_9.json").toPath(),
                "[{\"title\":\"Grid app\",\"buttonDes\":\"Get\",\"pkgName\":\"test.grid\"}]".getBytes());
        sdk.setSplashListener(host, Activity.class);
        assertEquals(1, host.source);

        Activity splash = Robolectric.buildActivity(SplashScreenAdActivity.class).setup().get();
        View content = ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof GridSplashView);
        assertEquals("Grid app", ((TextView) splash.findViewById(AppResources.IdRes.ad_title)).getText().toString());
        // Advances 3 s of looper time, past the 2000 set as spg_show_t, so the countdown ends and
        // the splash closes without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertEquals(Boolean.FALSE, host.clicked);
    }

    @Test
    public void screenOnPostsNotificationAdThatOpensItsScreen() throws Exception {
        // The app's cloud-config listener hands penguin's config to parseStarlingData.
        CloudConfig.setConfig(ServerConfig.seagullKey, "{\"no_org_switch\":true,\"no_org_pro_time\":0,\"no_org_show_limit\":2}");
        // Screen-on is the trigger; the ad load and the posted notification follow asynchronously.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = null;
        // Polls up to 200 times at 25 ms, about 5 s, idling the main looper each time so posted
        // steps run, until notification id 1 appears.
        for (int i = 0; i < 200 && n == null; i++) {
            Thread.sleep(25);
            idle();
            n = shadowOf(nm).getNotification(1);
        }
        assertNotNull(n);
        // The content PendingIntent is unwrapped to the Intent it would send, which is then
        // launched directly.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationAdActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(NotificationAdActivity.class, open).setup().get();
        assertEquals("Ad 0-1", ((TextView) screen.findViewById(AppResources.IdRes.ad_title)).getText().toString());
        // By this point exactly one showing has been counted.
        assertEquals(1, PenguinLimitPrefs.getNoShowCount(app));
    }

    private NativeAd loadAd(int sid) {
        // Each sid loads its own test ad, so a title such as "Ad 1-1" is expected for the sid
        // given.
        DuNativeAd loader = new DuNativeAd(app, sid);
        loader.load();
        // Idling delivers the load's result before getDuAdData reads it.
        idle();
        return loader.getDuAdData();
    }

    @Test
    public void factoryCardsBindTheAdAndRippleDeliversTheClick() {
        // Each card type binds the ad into its own layout: the title on the full-screen splash
        // card, the call to action on the popup card.
        assertEquals("Ad 1-1", ((TextView) AdCardFactory.createCard(app, ADCardType.SPLASHFULLSCREEN, loadAd(1))
                .findViewById(AppResources.IdRes.ad_title)).getText().toString());
        assertEquals("Open 2", ((TextView) AdCardFactory.createCard(app, ADCardType.POPUP, loadAd(2))
                .findViewById(AppResources.IdRes.ad_dl)).getText().toString());
        assertTrue(AdCardFactory.createCard(app, ADCardType.TRIGGER, loadAd(3)) instanceof TriggerAdCardView);
        final NativeAd local = loadAd(4);
        // A one-element array lets the anonymous wrapper read a value the test changes after
        // building it.
        final int[] admobType = {2};
        // The wrapper reports source type admob and fixed values for title and images, but takes
        // body, call to action, interaction and listener from the locally loaded ad.
        NativeAd admob = new NativeAdAMWrapper(null, null) {
            public String getAdTitle() { return "AdMob"; }
            public String getAdBody() { return local.getAdBody(); }
            public String getAdCallToAction() { return local.getAdCallToAction(); }
            public String getAdIconUrl() { return null; }
            public String getAdCoverImageUrl() { return null; }
            public String getSourceType() { return "admob"; }
            public int getAdChannelType() { return 4; }
            public int getAdmobAdType() { return admobType[0]; }
            public Object getRealData() { return null; }
            public void registerViewForInteraction(View view) { local.registerViewForInteraction(view); }
            public void registerViewForInteraction(View view, List<View> views) { local.registerViewForInteraction(view, views); }
            public void setMobulaAdListener(com.duapps.ad.DuAdDataCallBack callBack) { local.setMobulaAdListener(callBack); }
        };
        // An AdMob ad of neither the install (1) nor the content (0) kind gets an empty card.
        assertEquals(0, ((AdmobStarlingCardView) AdCardFactory.createCard(app, ADCardType.Starling, admob)).getChildCount());
        // Switching the shared value to 1 makes the same wrapper produce a filled card carrying
        // its own title.
        admobType[0] = 1;
        View admobCard = AdCardFactory.createCard(app, ADCardType.Starling, admob);
        assertTrue(admobCard instanceof AdmobStarlingCardView);
        assertEquals("AdMob", ((TextView) admobCard.findViewById(AppResources.IdRes.ad_title)).getText().toString());

        StarlingCardView card = (StarlingCardView) AdCardFactory.createCard(app, ADCardType.Starling, local);
        // As an activity's content the card is attached to a window, so touch events and posted
        // work reach it.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(card);
        final boolean[] clicked = new boolean[1];
        // The lambda writes into an array because captured locals must be effectively final.
        card.setDXClickListener(() -> clicked[0] = true);
        card.reportShow();
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // The tap alone has not reached the listener, even after idling.
        assertFalse(clicked[0]);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Twenty draws onto a 10×10 canvas, then an idle; only after these is the listener
        // expected to have fired.
        for (int i = 0; i < 20; i++) {
            card.draw(canvas);
        }
        idle();
        assertTrue(clicked[0]);
    }
}
