/*
 * Drives the sticker editor end to end on Robolectric. Before each test, setUp puts one blue photo
 * in a fake media store and removes installed packs. openEditor then goes from the home screen's
 * sticker tile through the picker to the editor, where the tests add stickers and move, turn,
 * scale, flip, reorder and delete them with synthetic touch events before saving. Touches go to
 * the photo view as MotionEvents built by touch. Results are read back from the touch controller's
 * decoration list, whose order the tests treat as stacking order, and from each decoration's
 * matrix and corners. The main looper advances only through idle.
 */
package com.zalratec.popcollage.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PermissionActivity;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.decoration.element.Decoration;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.materialstore.DecorationFiles;
import com.zalratec.popcollage.materialstore.MaterialTaskManager;
import com.zalratec.popcollage.resultpage.SingleCardResultActivity;
import com.zalratec.popcollage.template.TemplatePrefs;
import com.zalratec.popcollage.utils.ClickDebouncer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The sticker editor as the home screen's sticker tile reaches it: a photo of the media store
 * picked in the picker, stickers of the installed packs, their handles, and the save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationEditorTest {
    /**
     * Set by openEditor; each test opens its own.
     */
    private DecorationEditorActivity editor;
    /**
     * The editor's touch controller, holding the decorations and the current photo bitmap the
     * tests check.
     */
    private DecorationTouchController touch;

    /** The media store: one photo. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by putPhoto before the provider is registered; each query hands back this same
         * cursor.
         */
        static MatrixCursor rows;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The same cursor is returned on every query, so it is moved back before the first
            // row; a reader that had walked it to the end would otherwise see no rows the next
            // time.
            rows.moveToPosition(-1);
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Every test starts with the photo in place and no packs, so the home screen installs the
     * default pack afresh.
     */
    @Before
    public void setUp() throws Exception {
        putPhoto();
        clearPacks();
    }

    /** No pack installed, none remembered (the packs folder was fixed by an earlier test's app). */
    public static void clearPacks() throws Exception {
        // Removes the packs folder with everything in it, depth first.
        delete(new File(DecorationFiles.decorationDir));
        // The manager would otherwise still remember the deleted packs.
        Field instance = MaterialTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing folder, which ends the loop; children
        // go first, so a folder is empty when it is deleted.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** A blue photo in the camera album of the media store; the picker's clicks not debounced. */
    public static void putPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // All of the app's permissions are granted, so the picker can read the media store.
        shadowOf(app).grantPermissions(PermissionActivity.ALL_PERMISSIONS);
        Field debouncer = ClickDebouncer.class.getDeclaredField("instance");
        debouncer.setAccessible(true);
        debouncer.set(null, null);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/photo.png");
        photo.getParentFile().mkdirs();
        // 400 by 300, a 4:3 photo, which the editor's bitmap is later checked against.
        Bitmap blue = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The columns the picker's query reads from the store.
        MediaProvider.rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME});
        // One row: the file's path, id 1, title, modified date 1 and display name.
        MediaProvider.rows.addRow(new Object[]{photo.getPath(), 1, "photo", 1, "photo.png"});
        // From here on, queries to MediaStore.AUTHORITY are answered by MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    public static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the picker with the intent from, taps its first photo and opens the editor it starts. */
    public static DecorationEditorActivity pickPhoto(Activity from) throws InterruptedException {
        // The activity from started last must be the picker, opened for stickers.
        Intent pick = shadowOf(from).getNextStartedActivity();
        assertEquals("decoration", pick.getStringExtra("is_from"));
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.albums_image_list);
        // The picker loads on other threads: each round gives them 20 ms of real time and the
        // looper 100 ms, for at most 300 rounds, until the grid has its camera cell and the photo.
        for (int i = 0; i < 300 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            Thread.sleep(20);
            idle(100);
        }
        // Cell 0 is the camera; cell 1 the photo.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Tapping the photo must start the editor.
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(DecorationEditorActivity.class.getName(), edit.getComponent().getClassName());
        DecorationEditorActivity editor = Robolectric.buildActivity(DecorationEditorActivity.class, edit).setup().get();
        // Lets the editor's posted setup run, so that its views and bitmap are ready.
        idle(100);
        return editor;
    }

    /** Home screen, its sticker tile, the picker: the editor on the photo. */
    private void openEditor() throws InterruptedException {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The home screen's startup work, including the default pack install, runs in this second.
        idle(1000);
        // Drops what the home screen started on its own, so that the next started intent is the
        // picker's.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.start_page_sticker_item).performClick();
        editor = pickPhoto(home);
        touch = editor.getTouchController();
    }

    /** One touch event of the pointers at xy (x0, y0, x1, y1...) on the photo view. */
    private void touch(int action, float... xy) {
        // Each pointer takes two numbers: touch(DOWN, 10, 20, 30, 40) gives pointer 0 at (10, 20)
        // and pointer 1 at (30, 40).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0 to n - 1 in argument order, so an id stays the same from one event
            // to the next.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both the looper's uptime now, so idle moves them forward.
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the photo view, with meta state 0, precision 1 in x and y,
        // and device, edge flags, source and flags all 0.
        editor.findViewById(R.id.image).dispatchTouchEvent(
                MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A tap at (x, y), apart in time from the one before so that no two make a double tap. */
    private void tap(float x, float y) {
        // 500 ms on the clock puts two taps further apart than the double-tap timeout.
        idle(500);
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private float[] center(Decoration decoration) {
        return decoration.getCenter();
    }

    private float scaleOf(Decoration decoration) {
        float[] v = new float[9];
        decoration.getMatrix().getValues(v);
        // For scale s and turn θ, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so their hypotenuse is
        // s at any angle: s = 2 turned 90° gives 0 and 2, hence 2.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    private Decoration addFirstSticker() {
        ViewGroup stickers = (ViewGroup) editor.findViewById(R.id.decoration_sticker_list);
        stickers.getChildAt(0).performClick();
        // A new sticker is added at the end of the list, on top of the others.
        return touch.getDecorations().get(touch.getDecorations().size() - 1);
    }

    @Test
    public void stickerTileOpensEditorOnPhotoWhereAPickedStickerIsAddedAndDragged() throws Exception {
        openEditor();
        ImageView photoView = (ImageView) editor.findViewById(R.id.image);
        assertTrue(photoView.isShown());
        // The photo view must show the very bitmap the controller edits.
        assertEquals(touch.getCurrentBitmap(), ((BitmapDrawable) photoView.getDrawable()).getBitmap());
        // Width × 3 = height × 4 holds for a 4:3 bitmap, such as 400 × 300 (1200 = 1200), so any
        // scaling kept the photo's shape.
        assertEquals(touch.getCurrentBitmap().getWidth() * 3, touch.getCurrentBitmap().getHeight() * 4);
        // The default pack, installed at the home screen's start, is open in the toolbar.
        ViewGroup stickers = (ViewGroup) editor.findViewById(R.id.decoration_sticker_list);
        // The default pack's stickers, three of them.
        assertEquals(3, stickers.getChildCount());

        Decoration sticker = addFirstSticker();
        assertEquals(1, touch.getDecorations().size());
        assertTrue(sticker.getImageView().isShown());
        // A touch on the photo that the system cancels leaves nothing behind for the next drag.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_CANCEL, 5, 5);
        // The centre in view coordinates, the same space the touches use.
        float[] c = center(sticker);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0] + 30, c[1] + 20);
        touch(MotionEvent.ACTION_UP, c[0] + 30, c[1] + 20);
        // The drag moved the sticker by (30, 20), within half a pixel.
        assertEquals(c[0] + 30, center(sticker)[0], 0.5f);
        assertEquals(c[1] + 20, center(sticker)[1], 0.5f);
    }

    @Test
    public void handlesTurnFlipAndDeleteAndPinchScalesAndTapBringsForward() throws Exception {
        openEditor();
        Decoration first = addFirstSticker();
        float[] c = center(first);
        // The rotate handle (bottom right corner) dragged a quarter turn around the centre.
        float[] corners = first.getCorners();
        // The handle's offset from the centre.
        float rx = corners[4] - c[0];
        float ry = corners[5] - c[1];
        touch(MotionEvent.ACTION_DOWN, corners[4], corners[5]);
        // The offset (rx, ry) turned 90° is (-ry, rx): with an offset of (50, 40), the finger ends
        // at 40 to the left of the centre and 50 below it.
        touch(MotionEvent.ACTION_MOVE, c[0] - ry, c[1] + rx);
        touch(MotionEvent.ACTION_UP, c[0] - ry, c[1] + rx);
        float[] v = new float[9];
        first.getMatrix().getValues(v);
        // atan2(MSKEW_Y, MSCALE_X) is the turn the matrix holds, allowed 1 degree either way.
        assertEquals(90, Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), 1);

        // Two fingers moving apart scale the selected sticker, by at most 5% a move.
        float before = scaleOf(first);
        // The fingers start 40 px apart, across the centre.
        touch(MotionEvent.ACTION_DOWN, c[0] - 20, c[1]);
        // The pointer index 1 goes into the action's index bits, so this is the second finger
        // going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - 20, c[1], c[0] + 20, c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0] - 20, c[1], c[0] + 20, c[1]);
        // The spacing doubles from 40 to 80 px.
        touch(MotionEvent.ACTION_MOVE, c[0] - 40, c[1], c[0] + 40, c[1]);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - 40, c[1], c[0] + 40, c[1]);
        touch(MotionEvent.ACTION_UP, c[0] - 40, c[1]);
        // The window 1.04 to 1.11 holds one capped step (1.05) or two (1.05 × 1.05 = 1.1025).
        assertTrue(scaleOf(first) > before * 1.04f && scaleOf(first) < before * 1.11f);

        // A second sticker lies on top; a tap on the first (clear of the second) brings it forward.
        Decoration second = addFirstSticker();
        // Index 1 is the top of the two.
        assertEquals(second, touch.getDecorations().get(1));
        float[] firstCorners = first.getCorners();
        // Halfway from the first's top-left corner to its centre: inside the first and away from
        // the handle on that corner.
        tap((firstCorners[0] + c[0]) / 2, (firstCorners[1] + c[1]) / 2);
        assertEquals(first, touch.getDecorations().get(1));

        // The effect handle (top right corner) flips it: its left column becomes its right.
        Bitmap bitmap = first.getBitmap();
        corners = first.getCorners();
        tap(corners[2], corners[3]);
        // Flipping gives the sticker a new bitmap object.
        assertNotEquals(bitmap, first.getBitmap());
        // A mirror takes column x to width - 1 - x; column 0 going to 127 in row 64 means the
        // sticker is 128 px wide.
        assertEquals(bitmap.getPixel(0, 64), first.getBitmap().getPixel(127, 64));

        // The delete handle (top left corner) removes it.
        corners = first.getCorners();
        // The corners are read again because the flip may have moved them.
        tap(corners[0], corners[1]);
        assertEquals(1, touch.getDecorations().size());
        assertEquals(second, touch.getDecorations().get(0));
        // Its view is taken out of the editor too.
        assertEquals(null, first.getImageView().getParent());
    }

    @Test
    public void saveWritesPhotoWithStickersAndOpensResultPage() throws Exception {
        openEditor();
        Decoration sticker = addFirstSticker();
        // The save writes the file, then starts the result page.
        editor.findViewById(R.id.decoration_save).performClick();
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(SingleCardResultActivity.class.getName(), result.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SingleCardResultActivity.class, result).setup().get();
        assertTrue(((ViewGroup) page.findViewById(R.id.result_page_card_container)).getChildCount() > 0);
        // The saved file's location is passed as a Uri string.
        Uri saved = Uri.parse(result.getStringExtra("share_uri"));
        // The file must be in the app's save folder.
        assertTrue(saved.getPath().startsWith(TemplatePrefs.getSaveFolder()));
        // Read back from disk, so this checks what was written, not the editor's bitmap.
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(touch.getCurrentBitmap().getWidth(), written.getWidth());
        assertEquals(touch.getCurrentBitmap().getHeight(), written.getHeight());
        // The photo is blue; at the sticker's place the sticker's colour shows.
        Matrix toPhoto = new Matrix();
        // The inverse of the image controller's matrix maps view points to photo pixels, where the
        // sticker's centre is looked up.
        touch.getImageController().getMatrix().invert(toPhoto);
        float[] c = center(sticker);
        toPhoto.mapPoints(c);
        // (5, 5) is a corner of the photo, away from the sticker, so it must still be blue.
        assertTrue(isBlue(written.getPixel(5, 5)));
        assertTrue(!isBlue(written.getPixel((int) c[0], (int) c[1])));
    }

    private static boolean isBlue(int pixel) {
        // Blue above 200 with red and green below 50 counts as the photo's blue.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50;
    }
}
