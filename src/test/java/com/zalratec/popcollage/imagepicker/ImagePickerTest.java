/*
 * Drives ImagePickerActivity through each way the app opens it (a home-screen tile, pick mode, the
 * poster template grid and the sticker tile) and checks the grid, the album list, the selected
 * strip and the activity or result that follows. Photos are real files with rows in the base
 * class's media store provider, and startPicker waits for the picker's background scan before any
 * tap. In every grid showing all photos, cell 0 is the camera cell, so a photo's cell is its
 * newest-first index plus one. The selection lives in the PickerConfig singleton, which the base
 * class clears before each test.
 */
package com.zalratec.popcollage.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.hardware.Camera;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.imageeditor.CollageEditorActivity;
import com.zalratec.popcollage.decoration.DecorationEditorActivity;
import com.zalratec.popcollage.poster.PosterEditorActivity;
import com.zalratec.popcollage.poster.PosterTemplateAdapter;
import com.zalratec.popcollage.poster.PosterTemplateSelectActivity;
import com.zalratec.popcollage.template.CollageTemplate;

import cn.garrilix.gpucamera.ActivityGPUCamera;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The photo picker in each of its modes, started by the intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest extends PickerTestBase {

    @Test
    public void collageTileListsAlbumsAndNextOpensTheEditorWithTheSelection() throws Exception {
        // This photo has the oldest date and sits outside DCIM, so it counts in the all-photos
        // album but not in Camera.
        addPhoto(new File(app.getFilesDir(), "Downloads"), "old.png", 100);
        File camera1 = addPhoto(dcim("Camera"), "a.jpg", 200);
        File camera2 = addPhoto(dcim("Camera"), "b.png", 300);
        // The tile's intent is used exactly as sent, so the picker gets the same extras the home
        // screen puts on it.
        ImagePickerActivity picker = startPicker(fromHomeTile(R.id.start_page_collage_item));

        // Album 0 gathers every photo from both folders, which makes a count of 3.
        assertEquals(app.getString(R.string.all_picture), picker.getAlbums().get(0).name);
        assertEquals(3, picker.getAlbums().get(0).count);
        // Camera is the second album, with its 2 photos.
        assertEquals("Camera", picker.getAlbums().get(1).name);
        assertEquals(2, picker.getAlbums().get(1).count);
        // The camera cell leads the grid, then the photos newest first.
        assertEquals(4, grid(picker).getAdapter().getCount());
        // Cell 1 is b.png, whose date of 300 is the newest.
        assertEquals(camera2.getPath(), ((ImageItem) grid(picker).getAdapter().getItem(1)).path);

        // The album list: an album shows only its own photos.
        picker.findViewById(R.id.albums_package_container).performClick();
        ListView albums = (ListView) picker.findViewById(R.id.albums_album_listview);
        // Position 1 of the list is Camera, in the same order as getAlbums(); choosing it closes
        // the list.
        albums.performItemClick(null, 1, 1);
        assertEquals(View.GONE, picker.findViewById(R.id.albums_album_list_container).getVisibility());
        // Inside an album there is no camera cell, so the grid holds only its 2 photos, with b.png
        // at 0.
        assertEquals(2, grid(picker).getAdapter().getCount());
        assertEquals(camera2.getPath(), ((ImageItem) grid(picker).getAdapter().getItem(0)).path);

        // These taps select b.png and then a.jpg; the strip and the selection keep tap order.
        tapCell(picker, 0);
        tapCell(picker, 1);
        LinearLayout strip = (LinearLayout) picker.findViewById(R.id.selected_ll);
        assertEquals(2, strip.getChildCount());
        // Index 1 is a.jpg because it was tapped second.
        assertEquals(Uri.fromFile(camera1), PickerConfig.getInstance().getUriAt(picker, 1));
        // Tapping a thumbnail takes it out again.
        strip.getChildAt(0).performClick();
        assertEquals(1, strip.getChildCount());
        // Removing the first thumbnail moves a.jpg down to index 0.
        assertEquals(Uri.fromFile(camera1), PickerConfig.getInstance().getUriAt(picker, 0));

        // The selection is handed on to the collage editor.
        picker.findViewById(R.id.selected_ll_btn).performClick();
        assertEquals(CollageEditorActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickModeReturnsTheTappedPhoto() throws Exception {
        File photo = addPhoto(dcim("Camera"), "a.jpg", 200);
        // As the poster editor's "exchange" asks for one photo.
        Intent intent = new Intent(app, ImagePickerActivity.class).putExtra("is_pick_mode", true)
                .putExtra("clear_status", false).putExtra("ImagePicker.ReturnDirectly", true);
        // With is_pick_mode and ReturnDirectly, one tap ends the picker instead of building a
        // selection.
        ImagePickerActivity picker = startPicker(intent);
        // This layout has no selected_ll_btn, so pick mode has no Next step.
        assertNull(picker.findViewById(R.id.selected_ll_btn));
        // Cell 1 is the only photo; tapping it finishes the picker with RESULT_OK and the file's
        // uri as the data.
        tapCell(picker, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(photo), shadowOf(picker).getResultIntent().getData());

        // A shot of the camera cell is returned the same way.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // With a camera registered, tapping cell 0 starts the camera activity for a result.
        picker = startPicker(intent);
        tapCell(picker, 0);
        // The camera's reply carries the shot under share_uri, and pick mode returns that uri
        // directly as the result data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("share_uri", Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        assertEquals(Uri.fromFile(photo), shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void rescanAndThumbnailReloadOnResumeKeepWhatTheUserTaps() throws Exception {
        File a = addPhoto(dcim("Camera"), "a.jpg", 200);
        ImagePickerActivity picker = startPicker(new Intent(app, ImagePickerActivity.class));
        // Two taps on the same cell select a.jpg twice, at indices 0 and 1.
        tapCell(picker, 1);
        tapCell(picker, 1);
        // Away from the picker a newer photo comes in and the second pick becomes it.
        File b = addPhoto(dcim("Camera"), "b.jpg", 300);
        // The selection is changed behind the picker's back, as another screen would do; the strip
        // views are not told.
        PickerConfig.getInstance().removeItem(picker, Uri.fromFile(a));
        PickerConfig.getInstance().addItem(picker, Uri.fromFile(b), false);
        // Pause and resume make the picker rescan and reload its thumbnails. The sleep gives the
        // background scan time to run while nothing posted to the main looper has run yet.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(picker);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(picker);
        Thread.sleep(300);
        // Before the rescan and the second thumbnail's reload reach the screen, the user taps the
        // photo shown and takes the first thumbnail out.
        tapCell(picker, 1);
        // The tap lands on a.jpg, still shown at cell 1, and appends it as the third selection.
        assertEquals(Uri.fromFile(a), PickerConfig.getInstance().getUriAt(picker, 2));
        LinearLayout strip = (LinearLayout) picker.findViewById(R.id.selected_ll);
        // Removing thumbnail 0 drops the first a.jpg, so b.jpg moves to index 0.
        strip.getChildAt(0).performClick();
        // Only now do the queued rescan and reload reach the screen.
        idle();
        // The rescanned grid holds the camera cell, b.jpg and a.jpg.
        assertEquals(3, grid(picker).getAdapter().getCount());
        assertEquals(2, strip.getChildCount());
        // Each strip view must show the uri at the same selection index. A late reload therefore
        // must neither restore a removed photo nor reorder the strip.
        for (int i = 0; i < 2; i++) {
            assertEquals(PickerConfig.getInstance().getUriAt(picker, i), ((CollageItemView) strip.getChildAt(i)).getUri());
        }
        assertEquals(Uri.fromFile(b), PickerConfig.getInstance().getUriAt(picker, 0));
    }

    @Test
    public void emptyMediaStoreShowsTheEmptyViewAndNoStoragePermissionGoesHome() throws Exception {
        // With no media rows, startPicker does not wait for albums, and the picker shows its empty
        // view.
        ImagePickerActivity picker = startPicker(new Intent(app, ImagePickerActivity.class));
        assertTrue(picker.findViewById(R.id.albums_empty).isShown());

        // Without write permission on storage, a new picker finishes and starts the home screen
        // instead.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picker = startPicker(new Intent(app, ImagePickerActivity.class));
        assertTrue(picker.isFinishing());
        assertEquals(com.zalratec.popcollage.StartActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collageSelectionStopsAtNineAndNextNeedsOne() throws Exception {
        addPhoto(dcim("Camera"), "a.jpg", 200);
        ImagePickerActivity picker = startPicker(new Intent(app, ImagePickerActivity.class));
        // With nothing selected, Next only shows the collage_1_least toast.
        picker.findViewById(R.id.selected_ll_btn).performClick();
        assertEquals(app.getString(R.string.collage_1_least), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Ten taps on the same photo: the tenth goes past the limit.
        for (int i = 0; i < 10; i++) {
            tapCell(picker, 1);
        }
        // The selection stops at 9 and the collage_max_tips toast is shown.
        assertEquals(9, PickerConfig.getInstance().getSelectedCount());
        assertEquals(app.getString(R.string.collage_max_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterTemplatePickLimitsTheSelectionAndNextOpensThePosterEditor() throws Exception {
        addPhoto(dcim("Camera"), "a.jpg", 200);
        PosterTemplateSelectActivity select = Robolectric.buildActivity(PosterTemplateSelectActivity.class,
                fromHomeTile(R.id.start_page_poster_item)).setup().get();
        GridView templates = (GridView) select.findViewById(R.id.poster_template_grid);
        PosterTemplateAdapter adapter = (PosterTemplateAdapter) templates.getAdapter();
        int position = 0;
        // Positions whose getTemplate is null are passed over; the loop stops at product id 201.
        while (adapter.getTemplate(position) == null || adapter.getTemplate(position).getProductId() != 201) {
            position++;
        }
        templates.performItemClick(null, position, position);
        // The template click's intent starts the picker, so the picker knows the chosen template.
        ImagePickerActivity picker = startPicker(shadowOf(select).getNextStartedActivity());

        // Template 201 holds 1 to 3 photos.
        for (int i = 0; i < 4; i++) {
            tapCell(picker, 1);
        }
        // The fourth tap is refused because template 201 takes at most 3 photos.
        assertEquals(3, PickerConfig.getInstance().getSelectedCount());
        picker.findViewById(R.id.selected_ll_btn).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(PosterEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The template reaches the editor as the serializable material_model extra.
        assertEquals(201, ((CollageTemplate) editor.getSerializableExtra("material_model")).getProductId());
    }

    @Test
    public void stickerTileTapOpensTheStickerEditorAndAStorePackIsHandedOn() throws Exception {
        File photo = addPhoto(dcim("Camera"), "a.jpg", 200);
        Intent tile = fromHomeTile(R.id.start_page_sticker_item);
        ImagePickerActivity picker = startPicker(tile);
        // In sticker mode one tap opens the editor at once, with the photo as the intent data.
        tapCell(picker, 1);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(DecorationEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), editor.getData());

        // The sticker store's "use" adds the pack to the same intent.
        picker = startPicker(tile.putExtra("resource_id", 7));
        tapCell(picker, 1);
        // The picker copies resource_id onto the editor intent.
        assertEquals(7, shadowOf(picker).getNextStartedActivity().getIntExtra("resource_id", 0));
    }

    @Test
    public void cameraCellShotIsScannedAndGoesFirstOrToTheStickerEditor() throws Exception {
        addPhoto(dcim("Camera"), "a.jpg", 200);
        File shot = addPhoto(dcim("Camera"), "shot.png", 100);
        // shot.png keeps its file but loses its row, so the scan does not list it until the camera
        // result brings it in.
        Media.rows.remove(1);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ImagePickerActivity picker = startPicker(new Intent(app, ImagePickerActivity.class));
        // One photo is selected first, so the test can check that the shot goes ahead of it.
        tapCell(picker, 1);
        tapCell(picker, 0);
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ActivityGPUCamera.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("share_uri", Uri.fromFile(shot)));
        // The result first asks the media scanner to scan the shot.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The shot takes selection index 0, ahead of a.jpg, and the strip shows both.
        assertEquals(Uri.fromFile(shot), PickerConfig.getInstance().getUriAt(picker, 0));
        assertEquals(2, ((LinearLayout) picker.findViewById(R.id.selected_ll)).getChildCount());

        picker = startPicker(fromHomeTile(R.id.start_page_sticker_item));
        tapCell(picker, 0);
        camera = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("share_uri", Uri.fromFile(shot)));
        // From the sticker tile, the shot opens the editor directly, with its uri as the data.
        assertEquals(Uri.fromFile(shot), shadowOf(picker).getNextStartedActivity().getData());
    }
}
