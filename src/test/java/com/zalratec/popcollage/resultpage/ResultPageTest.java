/*
 * Checks the result page as it opens after a save in the sticker editor, along with its picture,
 * rate and ad cards, the share handler, the saved-works view and the full-screen share page.
 * saveFromStickerEditor runs the whole route through PickerTestBase helpers, then writes the saved
 * file into the media store with addRow so later screens can find it. installMarket registers an
 * app that answers the rating Uri, since the rate card opens it. The rate card's show count lives
 * in AppPrefs, which outlive a single test, so resetRateCard runs first.
 */
package com.zalratec.popcollage.resultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.cloud.CloudConfig;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.decoration.DecorationEditorActivity;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.imagepicker.PickerTestBase;
import com.zalratec.popcollage.poster.PosterTemplateSelectActivity;
import com.zalratec.popcollage.resultpage.share.SendShareActivity;
import com.zalratec.popcollage.template.TemplatePrefs;
import com.zalratec.popcollage.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The result page as the sticker editor opens it after a save, its cards and the share handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultPageTest extends PickerTestBase {

    /** AppPrefs keep their preferences across tests: each test starts with the rate card never shown. */
    @Before
    public void resetRateCard() {
        // Zeroes the count and the clicked flag that the rate card checks before it shows.
        AppPrefs.setRcShowCount(0);
        AppPrefs.setRcHasClick(false);
    }

    /** Picks a photo from the sticker tile, saves it in the sticker editor and opens the result page. */
    private SingleCardResultActivity saveFromStickerEditor() throws Exception {
        // Puts one 200-pixel photo in the camera folder, opens the picker from the sticker tile
        // and taps cell 1, where the photo sits.
        addPhoto(dcim("Camera"), "a.jpg", 200);
        ImagePickerActivity picker = startPicker(fromHomeTile(R.id.start_page_sticker_item));
        tapCell(picker, 1);
        DecorationEditorActivity editor = Robolectric.buildActivity(DecorationEditorActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // Lets the editor finish loading before the save button is pressed.
        idle();
        editor.findViewById(R.id.decoration_save).performClick();
        Intent result = shadowOf(editor).getNextStartedActivity();
        // Registers the saved file with the media store so the result page and the saved-works
        // picker can list it.
        addRow(new File(Uri.parse(result.getStringExtra("share_uri")).getPath()), 300);
        return Robolectric.buildActivity(SingleCardResultActivity.class, result).setup().get();
    }

    /**
     * A bare ResolveInfo with a package name and an activity name, enough for the package manager
     * shadow to resolve an intent to it.
     */
    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = "Main";
        return info;
    }

    /** Installs a market app that takes the app's rating page. */
    private Intent installMarket() {
        // The rating Uri is built from this app's package name, the same Uri the rate card sends.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, app("test.market"));
        return market;
    }

    @Test
    public void afterASaveThePageShowsThePictureRateAndAdCards() throws Exception {
        // Turns on the rate card through both of its switches in the recommend config.
        CloudConfig.setConfig(ServerConfig.recommendKey, "{\"rc_sw\":true,\"rc_no_sw\":true}");
        Intent market = installMarket();
        SingleCardResultActivity page = saveFromStickerEditor();

        ImageView picture = (ImageView) page.findViewById(R.id.save_img);
        // The saved picture is decoded into a bitmap of non-zero width.
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);
        // The ad the picker prefetched on its way to the editor.
        assertTrue(((TextView) page.findViewById(R.id.ad_title)).getText().toString()
                .startsWith("Ad " + ServerConfig.resultCardPid + "-"));
        // Showing the rate card once raises the stored count to 1.
        assertEquals(1, AppPrefs.getRcShowCount());

        // The animated hand marks the rate card.
        View hand = page.findViewById(R.id.handle_img);
        assertNotNull(hand.getAnimation());
        View card = hand;
        // Climbs from the hand to the ancestor that sits directly in the card container, which is
        // the card that takes the click.
        while (card.getParent() != page.findViewById(R.id.result_page_card_container)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent rate = shadowOf(page).getNextStartedActivity();
        // The click opens the market intent registered in installMarket.
        assertEquals(market.getData(), rate.getData());
        idle();
        // After the click the card is taken away, so the hand no longer exists.
        assertEquals(null, page.findViewById(R.id.handle_img));
    }

    @Test
    public void theRateCardShowsOnAsManyPagesAsTheConfigAllows() throws Exception {
        // rc_max_show caps how many pages may show the rate card.
        CloudConfig.setConfig(ServerConfig.recommendKey, "{\"rc_sw\":true,\"rc_no_sw\":true,\"rc_max_show\":3}");
        installMarket();
        Intent result = saveFromStickerEditor().getIntent();
        // The save already showed page 1, so pages 2 and 3 still show the card and page 4, past
        // the cap of 3, does not.
        for (int page = 2; page <= 4; page++) {
            SingleCardResultActivity next = Robolectric.buildActivity(SingleCardResultActivity.class, result).setup().get();
            assertEquals(page <= 3, next.findViewById(R.id.handle_img) != null);
        }
        assertEquals(3, AppPrefs.getRcShowCount());
    }

    @Test
    public void shareButtonSendsTheImageThroughTheShareHandler() throws Exception {
        SingleCardResultActivity page = saveFromStickerEditor();
        // Share item 2 starts a deep link for a result rather than sharing directly.
        page.findViewById(R.id.share_item_2).performClick();
        ShadowActivity.IntentForResult deepLink = shadowOf(page).getNextStartedActivityForResult();
        // The deep link resolves to SendShareActivity, which does the actual send.
        assertEquals(SendShareActivity.class.getName(),
                app.getPackageManager().resolveActivity(deepLink.intent, 0).activityInfo.name);

        // With the target app installed the image goes straight to it, else through the chooser.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.instagram.android");
        // Registers the target package for image sends so the handler can send to it directly
        // instead of through a chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, app("com.instagram.android"));
        SendShareActivity handler = Robolectric.buildActivity(SendShareActivity.class, deepLink.intent).setup().get();
        Intent sent = shadowOf(handler).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        String saved = deepLink.intent.getStringExtra("ShareURI");
        // The share Uri points into the template save folder.
        assertTrue(saved.startsWith(Uri.fromFile(new File(TemplatePrefs.getSaveFolder())).toString()));
        // The picture goes out as a content Uri that the app's FileProvider serves.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is rewritten as a content Uri under the app's FileProvider authority, keeping
        // the file's last path segment.
        assertEquals("content://" + app.getPackageName() + ".fileprovider/saved/" + Uri.parse(saved).getLastPathSegment(),
                stream.toString());
        // Opening the content Uri yields the same size as the saved file, so the provider serves
        // that file.
        assertEquals(new File(Uri.parse(saved).getPath()).length(),
                app.getContentResolver().openFileDescriptor(stream, "r").getStatSize());
        // The handler finishes once it has sent.
        assertTrue(handler.isFinishing());
    }

    @Test
    public void thumbnailOpensTheSavedWorksWhereATapShowsItFullScreen() throws Exception {
        SingleCardResultActivity page = saveFromStickerEditor();
        page.findViewById(R.id.save_img).performClick();
        // The thumbnail opens the picker over saved works, which holds only the one saved picture.
        ImagePickerActivity saved = startPicker(shadowOf(page).getNextStartedActivity());
        assertEquals(1, grid(saved).getAdapter().getCount());
        tapCell(saved, 0);
        View preview = saved.findViewById(R.id.collage_preview_layout);
        assertTrue(preview.isShown());
        // Back closes the full-screen preview instead of leaving the picker.
        saved.handleBack();
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void fullScreenShareSharesAndTryAnotherGoesBackByTheLastMode() throws Exception {
        File photo = addPhoto(dcim("Camera"), "a.jpg", 200);
        Intent intent = new Intent(app, FullScreenShareActivity.class).setData(Uri.fromFile(photo));
        // The expected screen for each stored mode, in the same order as the setters in modes.
        String[] expected = {StartActivity.class.getName(), PosterTemplateSelectActivity.class.getName(),
                ImagePickerActivity.class.getName(), ImagePickerActivity.class.getName()};
        Runnable[] modes = {AppPrefs::resetMode, AppPrefs::setModeOne, AppPrefs::setModeTwo, AppPrefs::setModeThree};
        // Mode 0 is the reset mode, which goes home with is_from "result"; mode 3 goes to the
        // picker with "decoration"; modes 1 and 2 set no is_from.
        for (int mode = 0; mode <= 3; mode++) {
            modes[mode].run();
            FullScreenShareActivity share = Robolectric.buildActivity(FullScreenShareActivity.class, intent).setup().get();
            share.findViewById(R.id.back_home_btn).performClick();
            Intent next = shadowOf(share).getNextStartedActivity();
            assertEquals(expected[mode], next.getComponent().getClassName());
            assertEquals(mode == 3 ? "decoration" : mode == 0 ? "result" : null, next.getStringExtra("is_from"));
            if (mode == 0) {
                // The share check runs only once, with mode 0, since sharing does not depend on
                // the mode.
                share.findViewById(R.id.share_item_1).performClick();
                Intent deepLink = shadowOf(share).getNextStartedActivityForResult().intent;
                assertEquals(Uri.fromFile(photo).toString(), deepLink.getStringExtra("ShareURI"));
                // Share item 1 sends ShareID 1 with the photo's file Uri.
                assertEquals(1, deepLink.getIntExtra("ShareID", 0));
            }
        }
    }
}
