/*
 * Drives the app's launch in Robolectric from the splash activity to the home activity, then
 * checks the home screen's permission request and denial dialogs, its three tiles, side menu,
 * banner, grid and enter ads, promo card, exit path and popup ad. Each test sets remote switches
 * through CloudConfig.setConfig before calling launch or launchAsked. Those helpers build the
 * splash, advance the main looper, and build StartActivity from the intent the splash started,
 * storing it in controller and home. The other helpers read views and started intents from those
 * fields, so they need a launch first. tearDown clears the static field named instance on six
 * classes by reflection, so objects built against one test's Application do not carry over.
 */
package com.zalratec.popcollage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.cloud.CloudConfig;
import com.lemon.sweetcandy.MakingManager;
import com.pellerio.penguin.DataPipe;
import com.pellerio.penguin.PenguinSdk;
import com.pellerio.penguin.config.PullScheduler;
import com.pellerio.penguin.woodpecker.popup.PopupAdActivity;
import com.pellerio.penguin.woodpecker.popup.PopupAdController;
import com.pellerio.penguin.woodpecker.splash.SplashScreenAdController;
import com.daldato.lazyswipe.ui.SwipeSettingsActivity;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.CommonFragmentActivity;
import com.zalratec.popcollage.LockScreenSettingActivity;
import com.zalratec.popcollage.PermissionActivity;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.SplashActivity;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.ad.card.PhotoEditorCard;
import com.zalratec.popcollage.ad.enter.EnterAdActivity;
import com.zalratec.popcollage.ad.mainbanner.MainBannerAdView;
import com.zalratec.popcollage.exitdialog.ExitCheckDialog;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.poster.PosterTemplateSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.time.Duration;

/**
 * The app's start as the launcher runs it: splash, home screen, its tiles, menu, ads and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Robolectric's application for the current test; permissions, the package manager and started
     * intents are set and read through its shadow.
     */
    private Application app;
    /**
     * Kept so a test can drive the home activity through pause, stop, restart and resume after the
     * launch.
     */
    private ActivityController<StartActivity> controller;
    /**
     * The home activity from the most recent launch; null until launch or launchAsked runs, and
     * replaced by each later launch.
     */
    private StartActivity home;

    @Before
    public void setUp() {
        // Fetched per test because Robolectric builds a new Application for every test.
        app = RuntimeEnvironment.getApplication();
    }

    /** Singletons outlive a test; the next test's Application makes its own. */
    @After
    public void tearDown() throws Exception {
        for (Class<?> c : new Class<?>[]{MakingManager.class, PenguinSdk.class, DataPipe.class, PullScheduler.class,
                PopupAdController.class, SplashScreenAdController.class}) {
            // Each listed class must declare a static field named exactly instance, or
            // getDeclaredField throws NoSuchFieldException and teardown fails.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            // The first null is the receiver, allowed because the field is static; the second
            // clears the stored object.
            instance.set(null, null);
        }
    }

    private void idle(int seconds) {
        // Moves the paused main looper's clock forward by the given seconds and runs every task
        // posted with a delay up to that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the launcher and follows it to the home screen, with the permissions granted. */
    private void launch() {
        // Granted before any activity starts, so the home screen's permission checks see them
        // granted and the tiles can open their flows.
        shadowOf(app).grantPermissions(PermissionActivity.ALL_PERMISSIONS);
        launchAsked();
    }

    /** Starts the launcher and follows it to the home screen. */
    private void launchAsked() {
        // setup takes the splash through create, start, resume and visible; the two idle seconds
        // that follow let its delayed work run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2);
        // Fails the launch if the splash is still open after two seconds.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Home is built from the splash's own intent below, so extras such as is_from reach it as
        // they would on a device.
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("from_splash", next.getStringExtra("is_from"));
        controller = Robolectric.buildActivity(StartActivity.class, next).setup();
        home = controller.get();
        // One more second lets work the home screen posts run before a test inspects it, such as
        // the permission request the first test reads.
        idle(1);
    }

    /** Answers the home screen's pending permission request as the system does, all denied. */
    private void denyPermissions() {
        // The pending permission request shows up as an activity started for result, with the
        // requested names under the platform's extra key.
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One result per requested name, each PERMISSION_DENIED; three names give {-1, -1, -1}.
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // RESULT_OK with names and results extras is the form the system's permission dialog
        // returns, which Android hands to onRequestPermissionsResult.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private String textOf(View root, int id) {
        // Casts without a check: the id must name a TextView under root, or the cast or a null
        // view fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An implicit intent has no component, so its action is returned instead of a class name.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void startShowsHomeThenExplainsDeniedPermissionsAndPointsToSettings() throws Exception {
        // launchAsked, not launch, so the permissions start ungranted and the home screen's
        // request is still pending.
        launchAsked();
        // isShown holds only if the view and every ancestor are visible and attached to a window.
        assertTrue(home.findViewById(R.id.start_page_poster_item).isShown());
        assertTrue(home.findViewById(R.id.start_page_collage_item).isShown());
        assertTrue(home.findViewById(R.id.start_page_sticker_item).isShown());
        ViewGroup gridSlot = (ViewGroup) home.findViewById(R.id.grid_ad_layout);
        // With no grid ad switch set in this test, the slot holds the photo editor promo card
        // labelled with its name.
        assertTrue(gridSlot.getChildAt(0) instanceof PhotoEditorCard);
        assertEquals(app.getString(R.string.photo_editor_name), textOf(gridSlot, R.id.txt_grid_ad));

        // The home screen asks for every permission; a denial with a rationale is explained.
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        for (String permission : PermissionActivity.ALL_PERMISSIONS) {
            // Set before the denial arrives, so the rationale check that follows the result sees
            // true and the explanation dialog appears.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        denyPermissions();
        // The last dialog Robolectric saw shown, here the explanation dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.permission_dialog_desp), textOf(dialog.getWindow().getDecorView(), R.id.confirm_dialog_message));
        dialog.findViewById(R.id.confirm_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());

        // After "never ask again" a tile leads to the app's settings page (a request within
        // 300 ms of a result is dropped).
        Thread.sleep(350);
        for (String permission : PermissionActivity.ALL_PERMISSIONS) {
            // Flipped to false before the next denial; rationale false together with a denial is
            // how Android marks a permanent refusal.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        // Permissions are still denied, so the tile click raises a new request, which
        // denyPermissions answers.
        home.findViewById(R.id.start_page_poster_item).performClick();
        denyPermissions();
        dialog = ShadowDialog.getLatestDialog();
        // The confirm button's label tells this dialog apart from the explanation dialog.
        assertEquals(app.getString(R.string.permission_dialog_btn_goto), textOf(dialog.getWindow().getDecorView(), R.id.confirm_dialog_confirm));
        dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page targets this app through a package: URI built from the app's package
        // name.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    @Test
    public void tilesOpenTheirFlowsOncePermitted() {
        // launch grants every permission first, so each tile opens its flow without a dialog.
        launch();
        home.findViewById(R.id.start_page_poster_item).performClick();
        // Each click's intent is read and removed before the next click, so each assertion sees
        // its own tile's start.
        assertEquals(PosterTemplateSelectActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.start_page_collage_item).performClick();
        assertEquals(ImagePickerActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.start_page_sticker_item).performClick();
        Intent sticker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), sticker.getComponent().getClassName());
        // Sticker and collage tiles open the same picker; only the is_from extra, decoration,
        // separates them.
        assertEquals("decoration", sticker.getStringExtra("is_from"));
    }

    @Test
    public void menuOpensClosesOnBackFirstAndOpensLockScreenAndSwipeSettings() {
        launch();
        View menu = home.findViewById(R.id.collage_menu_view);
        home.findViewById(R.id.img_more).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The first back press only closes the open menu; the activity must not finish.
        home.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(home.isFinishing());

        home.findViewById(R.id.img_more).performClick();
        home.findViewById(R.id.menu_lock_screen).performClick();
        // Choosing an item closes the menu as well as starting its page.
        assertEquals(View.GONE, menu.getVisibility());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(LockScreenSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings page is built from the started intent; its switch click is checked through
        // MakingManager.iY(app).isOpen().
        LockScreenSettingActivity page = Robolectric.buildActivity(LockScreenSettingActivity.class, settings).setup().get();
        page.findViewById(R.id.lock_screen_switch).performClick();
        assertTrue(MakingManager.iY(app).isOpen());

        home.findViewById(R.id.img_more).performClick();
        home.findViewById(R.id.menu_swipe).performClick();
        assertEquals(SwipeSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsFillBannerAndGridSlotAndEnterAdShowsOnSecondReturn() {
        // Every key of the banner config is true, so no combination of those flags hides the
        // banner.
        CloudConfig.setConfig(ServerConfig.mainBannerKey,
                "{\"mb_sw\":true,\"mb_orgn_sw\":true,\"mb_sw_new_user\":true,\"mb_orgn_sw_new_user\":true}");
        CloudConfig.setConfig(ServerConfig.startGridAdKey, "{\"start_grid_ad_switch\":true,\"start_grid_ad_switch_org\":true}");
        // Zero for every time and interval key leaves no wait before the enter ad, so the first
        // return to the home screen can show it.
        CloudConfig.setConfig(ServerConfig.enterAdKey, "{\"en_switch\":true,\"en_org_switch\":true,\"en_switch_new_user\":true,"
                + "\"en_org_switch_new_user\":true,\"en_pro_time\":0,\"en_org_pro_time\":0,\"en_interval_minute\":0,\"en_org_interval_minute\":0}");
        launch();
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.main_banner);
        assertTrue(banner.getChildAt(0) instanceof MainBannerAdView);
        // The title's prefix, Ad plus the banner placement id, ties the filled ad to the banner
        // slot.
        assertTrue(textOf(banner, R.id.ad_title).startsWith("Ad " + ServerConfig.mainBannerPid + "-"));
        ViewGroup gridSlot = (ViewGroup) home.findViewById(R.id.grid_ad_layout);
        // One child only: the ad takes the slot in place of the promo card.
        assertEquals(1, gridSlot.getChildCount());
        assertTrue(textOf(gridSlot, R.id.txt_grid_ad).startsWith("Ad " + ServerConfig.homeGridAdPid + "-"));
        // Nothing starts on first entry; the enter ad waits for a return.
        assertEquals(null, nextStarted(home));

        // Pause and stop, then restart, start and resume, stand in for leaving the home screen and
        // coming back.
        controller.pause().stop();
        controller.restart().start().resume();
        idle(1);
        assertEquals(EnterAdActivity.class.getName(), nextStarted(home));
        EnterAdActivity enterAd = Robolectric.buildActivity(EnterAdActivity.class).setup().get();
        // The title's prefix ties the shown ad to the enter ad placement id.
        assertTrue(textOf(enterAd.getWindow().getDecorView(), R.id.ad_title).startsWith("Ad " + ServerConfig.enterAdPid + "-"));
        enterAd.findViewById(R.id.close_button).performClick();
        assertTrue(enterAd.isFinishing());
    }

    @Test
    public void promoCardOpensThePromotedAppsPage() {
        // Both grid ad switches off keep the promo card in the slot instead of an ad.
        CloudConfig.setConfig(ServerConfig.startGridAdKey, "{\"start_grid_ad_switch\":false,\"start_grid_ad_switch_org\":false}");
        launch();
        // Only its URI is used, as the expected prefix of the opened link; this intent is never
        // started.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.appsflyer.com/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "test.browser";
        browser.activityInfo.name = "Browser";
        // The package manager is told a browser handles this exact URI, so the card's link has a
        // handler to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.appsflyer.com/com.zalratec.photoeditor?pid=photo_collage&c=bdct_is_a&af_sub1=bdct_is_a")), browser);
        ViewGroup gridSlot = (ViewGroup) home.findViewById(R.id.grid_ad_layout);
        gridSlot.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened link is the view URI followed by the promoted package name,
        // com.zalratec.photoeditor.
        assertTrue(opened.getData().toString().startsWith(view.getData() + "com.zalratec.photoeditor"));
    }

    @Test
    public void backShowsExitDialogThenLockScreenPromptWhenDueElseLeaves() {
        // With the lock-screen exit switch off, one back press finishes the home screen directly.
        CloudConfig.setConfig(ServerConfig.lockScreenExitKey,
                "{\"switch\":false,\"interval_time\":0,\"per_day_num\":5,\"total_num\":5}");
        launch();
        home.onBackPressed();
        assertTrue(home.isFinishing());

        CloudConfig.setConfig(ServerConfig.lockScreenExitKey,
                "{\"switch\":true,\"switch_new_user\":true,\"interval_time\":0,\"per_day_num\":5,\"total_num\":5}");
        // A second launch in the same test builds a new splash and home and overwrites controller
        // and home; the first home stays finished.
        launch();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitCheckDialog);
        // Unchecked "No" keeps the app open and turns the dialog into the lock-screen prompt.
        dialog.findViewById(R.id.exit_checkbox_ck).performClick();
        dialog.findViewById(R.id.exit_checkbox_no).performClick();
        assertFalse(home.isFinishing());

        // One idle second lets work posted by the dialog run before the next back press, which is
        // expected to start the lock-screen prompt.
        idle(1);
        home.onBackPressed();
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), prompt.getComponent().getClassName());
        // Built from the started intent so the prompt receives the same extras it would on a
        // device.
        CommonFragmentActivity screen = Robolectric.buildActivity(CommonFragmentActivity.class, prompt).setup().get();
        screen.findViewById(R.id.lockscreen_enable_bn).performClick();
        assertTrue(MakingManager.iY(app).isOpen());
        // The enable button both turns the lock screen on and closes the prompt.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void penguinPopupOpensFromHomeWhenItsConfigAllows() {
        Intent launcherHome = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "test.launcher";
        launcher.activityInfo.name = "Home";
        // A launcher is registered for the HOME intent and its package gets a foreground event one
        // second old, so UsageStatsManager reports it as the app most recently in front.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcherHome, launcher);
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("test.launcher").setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // The splash switch and the pop section's switch with a limit of 3 allow the popup.
        CloudConfig.setConfig(ServerConfig.splashKey, "{\"sp_switch\":true,\"pop\":{\"orgn_sw\":true,\"orgn_limit\":3}}");
        launch();
        // The popup's start is looked for among the application's started intents, not the home
        // activity's.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PopupAdActivity.class.getName(), popup.getComponent().getClassName());
    }
}
