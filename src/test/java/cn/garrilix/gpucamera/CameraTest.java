/*
 * Runs the filter camera activity on Robolectric with a camera shadow that returns a generated
 * JPEG. The tests drive it through clicks, preview taps and manually answered auto-focus
 * callbacks. Each test opens the activity through open, which registers a back and a front camera
 * unless told not to and then lets the main looper run. Helpers space clicks past the debounce
 * time and answer focus requests, so that a shot reaches the confirm view. The tests then check
 * camera parameters, the shown bitmap, the saved file and each way of leaving the screen.
 */
package cn.garrilix.gpucamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.utils.ClickDebouncer;
import com.zalratec.popcollage.view.TwoWaysRangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.e;

/** The filter camera on Robolectric's camera, whose shots are a small orange JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

    /** Robolectric's camera, but a shot gives a real JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The Camera behind this shadow, handed back to the JPEG callback.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // A 64 × 48 orange frame compressed at quality 90; the shutter and raw callbacks are
            // never called, and the JPEG one runs at once.
            Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.rgb(240, 130, 30));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private ActivityController<ActivityGPUCamera> controller;
    private ActivityGPUCamera activity;

    @Before
    public void setUp() {
        // Storage starts out mounted so saving works; one test unmounts it after opening.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears ClickDebouncer's static instance so no state from an earlier test carries over.
        ReflectionHelpers.setStaticField(ClickDebouncer.class, "instance", null);
    }

    private void open(boolean withCameras) {
        if (withCameras) {
            // Back camera id 0 with orientation 90 and front camera id 1 with 270; with none
            // registered, the activity cannot open a camera.
            addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
            addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        }
        controller = Robolectric.buildActivity(ActivityGPUCamera.class).setup();
        activity = controller.get();
        // 600 ms lets the work the activity posts at start-up run before the test looks at it.
        idle(600);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Camera camera() {
        // Reaches through the activity's cameraController by reflection for the Camera the tests
        // inspect and shadow.
        e.b proxy = ReflectionHelpers.getField(activity.cameraController, "camera");
        return proxy.getCamera();
    }

    /** Clicks once the last click is past the app's debounce time. */
    private void click(int id) {
        idle(600);
        activity.findViewById(id).performClick();
        // The second wait lets the click's posted work finish before the assertions run.
        idle(600);
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point, sent to the GL preview as a single tap.
        activity.glPreview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.glPreview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Focus ends, then the shot's own focus ends or times out after 3 s: the picture is taken and
     * shown.
     */
    private void finishFocusAndShoot() {
        // Answers the focus started by the capture or tap; if that led to a second request, it is
        // answered too.
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        if (shadowOf(camera()).hasRequestedAutoFocus()) {
            shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        }
        // 3100 ms passes the 3 s limit, so the shot and its display complete whether or not a
        // second focus was answered.
        idle(3100);
    }

    @Test
    public void opensBackCamera_sizesPreviewAndPicture() {
        open(true);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        Camera.Parameters params = camera().getParameters();
        // The test expects an 800-wide picture size and a 320-wide preview size chosen from the
        // shadow camera's parameters.
        assertEquals(800, params.getPictureSize().width);
        assertEquals(320, params.getPreviewSize().width);
    }

    @Test
    public void shootByButtonAndByTouch_confirmShowsShot() {
        open(true);
        click(R.id.ibtn_capture);
        finishFocusAndShoot();
        assertEquals(View.VISIBLE, activity.picConfirmView.getVisibility());
        assertNotNull(activity.mBitmap);
        // 64 is the shadow JPEG's width, so the shown bitmap is expected to keep the shot's width.
        assertEquals(64, activity.mBitmap.getWidth());

        click(R.id.iv_piccancel);
        // After cancelling, touch-shoot mode makes a tap on the preview start a shot.
        click(R.id.ibtn_touch);
        tap(160, 100);
        finishFocusAndShoot();
        assertEquals(View.VISIBLE, activity.picConfirmView.getVisibility());
    }

    @Test
    public void focusZoomFlashGridCountdownSwitch() {
        open(true);
        tap(160, 100);
        assertNotNull(camera().getParameters().getFocusAreas());
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());

        Camera.Parameters params = camera().getParameters();
        // Zoom support is faked with max-zoom 4 and five ratios; 50 of 100 on the bar is expected
        // to give zoom index 2, the middle step.
        params.set("zoom-supported", "true");
        params.set("max-zoom", "4");
        params.set("zoom-ratios", "100,150,200,250,300");
        camera().setParameters(params);
        ((TwoWaysRangeSeekBar) activity.findViewById(R.id.seekbar_alpha)).setSelectedValue(50);
        idle(10);
        assertEquals(2, camera().getParameters().getZoom());

        click(R.id.ibtn_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
        // Flash ON must survive a pause and resume of the activity.
        controller.pause().resume();
        idle(600);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());

        click(R.id.ibtn_sudoku);
        View grid = ReflectionHelpers.getField(activity, "sudokuView");
        assertEquals(View.VISIBLE, grid.getVisibility());

        click(R.id.ibtn_countdown);
        click(R.id.ibtn_capture);
        // 3500 ms lets the countdown run out, so that focusing for the shot has been requested.
        idle(3500);
        assertNotNull(ReflectionHelpers.getField(activity, "countdownView"));
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());

        click(R.id.iv_piccancel);
        click(R.id.ibtn_switch);
        // Switching is expected to reopen with the front camera, id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void confirmSavesToGallery_closeAndBackLeave() {
        open(true);
        click(R.id.ibtn_capture);
        finishFocusAndShoot();
        click(R.id.iv_picok);
        idle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the saved file's URI under share_uri; the file must be
        // non-empty and lie under the public Pictures folder.
        Uri uri = shadowOf(activity).getResultIntent().getParcelableExtra("share_uri");
        assertTrue(new File(uri.getPath()).length() > 0);
        assertTrue(uri.getPath().startsWith(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        assertTrue(activity.isFinishing());

        // Fresh activities check that the close button and the back key each finish the screen.
        open(true);
        click(R.id.ibtn_close);
        assertTrue(activity.isFinishing());
        open(true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shootWithoutStorage_toastsAndKeepsPreview() {
        open(true);
        // Storage is removed after opening, so the failure shows up at capture time.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(R.id.ibtn_capture);
        assertEquals(activity.getString(R.string.sdcard_error), ShadowToast.getTextOfLatestToast());
        // The capture button stays enabled and the preview keeps running after the toast.
        assertTrue(activity.findViewById(R.id.ibtn_capture).isEnabled());
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void cameraThatFailsToOpen_showsExitDialog() {
        // With no cameras registered, the activity shows a dialog whose positive button ends it.
        open(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(activity.isFinishing());
    }
}
