package com.zalratec.popcollage.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.imageeditor.CollageEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The photo picker in each of its modes, started by the intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest extends PickerTestBase {

    @Test
    public void collageTileListsAlbumsAndNextOpensTheEditorWithTheSelection() throws Exception {
        addPhoto(new File(app.getFilesDir(), "Downloads"), "old.png", 100);
        File camera1 = addPhoto(dcim("Camera"), "a.jpg", 200);
        File camera2 = addPhoto(dcim("Camera"), "b.png", 300);
        ImagePickerActivity picker = startPicker(fromHomeTile(R.id.start_page_collage_item));

        assertEquals(app.getString(R.string.all_picture), picker.getAlbums().get(0).name);
        assertEquals(3, picker.getAlbums().get(0).count);
        assertEquals("Camera", picker.getAlbums().get(1).name);
        assertEquals(2, picker.getAlbums().get(1).count);
        // The camera cell leads the grid, then the photos newest first.
        assertEquals(4, grid(picker).getAdapter().getCount());
        assertEquals(camera2.getPath(), ((ImageItem) grid(picker).getAdapter().getItem(1)).path);

        tapCell(picker, 1);
        tapCell(picker, 2);
        LinearLayout strip = (LinearLayout) picker.findViewById(R.id.selected_ll);
        assertEquals(2, strip.getChildCount());
        assertEquals(Uri.fromFile(camera1), PickerConfig.getInstance().getUriAt(picker, 1));
        // Tapping a thumbnail takes it out again.
        strip.getChildAt(0).performClick();
        assertEquals(1, strip.getChildCount());
        assertEquals(Uri.fromFile(camera1), PickerConfig.getInstance().getUriAt(picker, 0));

        picker.findViewById(R.id.selected_ll_btn).performClick();
        assertEquals(CollageEditorActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickModeReturnsTheTappedPhoto() throws Exception {
        File photo = addPhoto(dcim("Camera"), "a.jpg", 200);
        // As the poster editor's "exchange" asks for one photo.
        Intent intent = new Intent(app, ImagePickerActivity.class).putExtra("is_pick_mode", true)
                .putExtra("clear_status", false).putExtra("ImagePicker.ReturnDirectly", true);
        ImagePickerActivity picker = startPicker(intent);
        assertNull(picker.findViewById(R.id.selected_ll_btn));
        tapCell(picker, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(photo), shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void emptyMediaStoreShowsTheEmptyViewAndNoStoragePermissionGoesHome() throws Exception {
        ImagePickerActivity picker = startPicker(new Intent(app, ImagePickerActivity.class));
        assertTrue(picker.findViewById(R.id.albums_empty).isShown());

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
        picker.findViewById(R.id.selected_ll_btn).performClick();
        assertEquals(app.getString(R.string.collage_1_least), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        for (int i = 0; i < 10; i++) {
            tapCell(picker, 1);
        }
        assertEquals(9, PickerConfig.getInstance().getSelectedCount());
        assertEquals(app.getString(R.string.collage_max_tips), ShadowToast.getTextOfLatestToast());
    }
}
