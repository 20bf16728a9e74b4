package com.zalratec.popcollage.imagepicker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lemon.sweetcandy.MakingManager;
import com.pellerio.penguin.DataPipe;
import com.pellerio.penguin.PenguinSdk;
import com.pellerio.penguin.config.PullScheduler;
import com.pellerio.penguin.woodpecker.popup.PopupAdController;
import com.pellerio.penguin.woodpecker.splash.SplashScreenAdController;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PermissionActivity;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.utils.ClickDebouncer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the picker's and the result page's tests share: a media store of real photo files, the
 * home screen's tiles as the way in, and the reset of the app statics a test relies on.
 */
public abstract class PickerTestBase {
    protected Application app;

    @Before
    public void resetStatics() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionActivity.ALL_PERMISSIONS);
        Media.rows.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        PickerConfig.getInstance().clearSelection(app);
        setStatic(ClickDebouncer.class, "instance", null);
    }

    /** Singletons the home screen starts outlive a test; the next test's Application makes its own. */
    @After
    public void dropSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{MakingManager.class, PenguinSdk.class, DataPipe.class, PullScheduler.class,
                PopupAdController.class, SplashScreenAdController.class}) {
            setStatic(c, "instance", null);
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Writes a real photo file into the folder and its row into the media store. */
    protected static File addPhoto(File folder, String name, long date) throws Exception {
        folder.mkdirs();
        File photo = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return addRow(photo, date);
    }

    /** Puts the file's row into the media store, as the media scanner does. */
    protected static File addRow(File photo, long date) {
        Media.rows.add(new Object[]{photo.getPath(), Media.rows.size() + 1, photo.getName(), date, photo.getName()});
        return photo;
    }

    protected static File dcim(String album) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
    }

    /** The intent the home screen sends for one of its tiles. */
    protected Intent fromHomeTile(int tileId) {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        home.findViewById(tileId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the picker and waits for its media scan (a thread of its own) to reach the grid. */
    protected ImagePickerActivity startPicker(Intent intent) throws Exception {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && picker.getAlbums().isEmpty() && !Media.rows.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        Thread.sleep(100);
        idle();
        return picker;
    }

    protected static GridView grid(Activity picker) {
        return (GridView) picker.findViewById(R.id.albums_image_list);
    }

    /** Taps the grid cell at the position as the user does. */
    protected static void tapCell(Activity picker, int position) {
        GridView grid = grid(picker);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The media store: the photos of {@link #rows}, newest first as the picker asks. */
    public static class Media extends ContentProvider {
        public static final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME});
            for (int i = rows.size() - 1; i >= 0; i--) {
                cursor.addRow(rows.get(i));
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
