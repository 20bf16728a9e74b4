package com.zalratec.popcollage.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PermissionActivity;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.imagepicker.PickerConfig;
import com.zalratec.popcollage.imagepicker.PickerTestBase.Media;
import com.zalratec.popcollage.utils.ClickDebouncer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the editor tests share: photo files with their rows in the picker tests' media store, the
 * picker's steps and reading the editor's picture.
 */
public class EditorFlow {
    /** Grants the app's permissions, empties the gallery and the selection, frees the click guard. */
    public static void reset() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.ALL_PERMISSIONS);
        Media.rows.clear();
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        PickerConfig.getInstance().clearSelection(null);
        Field instance = ClickDebouncer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Writes a w x h PNG in the camera folder, its left half one colour and its right half another,
     * and adds its gallery row, newest first.
     */
    public static Uri addPhoto(String name, int w, int h, int left, int right) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(bitmap).drawRect(0, 0, w / 2, h, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.rows.add(new Object[]{file.getPath(), Media.rows.size() + 1, name, 1000L - Media.rows.size(), name});
        return Uri.fromFile(file);
    }

    /** Runs the main looper until the condition holds, letting worker threads finish. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** In the picker: taps the first count photos of the grid, then "next". */
    public static void pickAndGoOn(ImagePickerActivity picker, int count) throws Exception {
        final GridView grid = (GridView) picker.findViewById(R.id.albums_image_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > count);
        for (int i = 1; i <= count; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        assertEquals(count, PickerConfig.getInstance().getSelectedCount());
        picker.findViewById(R.id.selected_ll_btn).performClick();
    }

    /** The editor's picture as drawn on screen. */
    public static Bitmap picture(Activity editor) {
        ViewGroup stage = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.collage_editor_canvas)).getChildAt(0);
        View canvas = stage.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Sends a touch to the editor's picture, points as fractions of its size. */
    public static void touch(Activity editor, int action, double... xy) {
        View canvas = ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.collage_editor_canvas)).getChildAt(0)).getChildAt(0);
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = (float) (xy[2 * i] * canvas.getWidth());
            coords[i].y = (float) (xy[2 * i + 1] * canvas.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
