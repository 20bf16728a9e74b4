package cn.garrilix.gpucamera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.garrilix.camera.ui.FocusRenderer;

/**
 * Tap-to-focus state machine: turns a tap on the preview into the camera's focus and metering
 * areas, asks for focusing through its callbacks, draws the focus ring, and takes the picture once
 * a focus the shutter waits for has ended.
 */
public class FocusManager {

    /** What the focus manager asks of the camera screen. */
    public interface FocusCallbacks {
        void autoFocus();

        void cancelAutoFocus();

        void onFocusCancelled();

        void onFocusStarted();

        void capture();

        void setFocusParameters();

        void startFaceDetection();

        void stopFaceDetection();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;
    /** A tapped focus is kept this long after it ends, then the camera focuses on its own again. */
    private static final int RESET_TOUCH_FOCUS_DELAY = 3000;

    private final FocusCallbacks callbacks;
    private final Handler handler;
    private final Runnable resetTouchFocus = new Runnable() {
        @Override
        public void run() {
            resetTouchFocus();
        }
    };
    private FocusRenderer renderer;
    private boolean mirror;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    private boolean autoFocusSupported;
    private int displayOrientation;
    private int previewWidth;
    private int previewHeight;
    private int state = STATE_IDLE;
    private List<Camera.Area> focusArea;
    private List<Camera.Area> meteringArea;

    public FocusManager(Context context, boolean mirror, Looper looper, FocusCallbacks callbacks) {
        this.mirror = mirror;
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
    }

    public void setFocusRenderer(FocusRenderer renderer) {
        this.renderer = renderer;
    }

    /** The front camera's preview is mirrored. */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setFocusSupport(boolean focusAreaSupported, boolean meteringAreaSupported, boolean autoFocusSupported) {
        this.focusAreaSupported = focusAreaSupported;
        this.meteringAreaSupported = meteringAreaSupported;
        this.autoFocusSupported = autoFocusSupported;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    /** The preview's size on screen, in the coordinates of the taps. */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void onPreviewStarted() {
        state = STATE_IDLE;
    }

    public void onCameraReleased() {
        reset("onCameraReleased");
    }

    /** Forgets the tapped areas and any running focus. */
    public void reset(String reason) {
        handler.removeCallbacks(resetTouchFocus);
        state = STATE_IDLE;
        focusArea = null;
        meteringArea = null;
        if (renderer != null) {
            renderer.clear();
        }
    }

    public void release() {
        reset("release");
        renderer = null;
    }

    /** Whether a focus is running that the picture should wait for. */
    public boolean needFocusBeforeCapture() {
        return state == STATE_FOCUSING;
    }

    /** Takes the picture when the running focus ends, or now. */
    public void focusAndCapture(boolean waitForFocus) {
        if (waitForFocus && state == STATE_FOCUSING) {
            state = STATE_FOCUSING_SNAP_ON_FINISH;
        } else {
            capture();
        }
    }

    /** Starts focusing before a shot, when the camera can and nothing has focused yet. */
    public void focusBeforeShutter() {
        if (autoFocusSupported && state == STATE_IDLE) {
            autoFocus();
        }
    }

    /** Takes the picture, after the running focus if there is one; the front camera never waits. */
    public void doShutter(boolean front) {
        focusAndCapture(!front);
    }

    /** Focuses and meters on the tapped point of the preview. */
    public void onSingleTapUp(int x, int y, boolean focus, boolean metering) {
        if (previewWidth == 0 || previewHeight == 0 || state == STATE_FOCUSING_SNAP_ON_FINISH) {
            return;
        }
        if (state == STATE_FOCUSING) {
            callbacks.cancelAutoFocus();
            callbacks.onFocusCancelled();
        }
        int side = Math.min(previewWidth, previewHeight) / 4;
        if (focus && focusAreaSupported) {
            focusArea = tapArea(x, y, side);
        }
        if (metering && meteringAreaSupported) {
            meteringArea = tapArea(x, y, side * 3 / 2);
        }
        if (renderer != null) {
            renderer.showStart(x, y);
        }
        callbacks.setFocusParameters();
        handler.removeCallbacks(resetTouchFocus);
        if (focusAreaSupported && autoFocusSupported) {
            autoFocus();
        } else {
            handler.postDelayed(resetTouchFocus, RESET_TOUCH_FOCUS_DELAY);
        }
    }

    /** The camera's focus ended; success tells whether it is sharp. */
    public void onAutoFocus(boolean success, boolean shutterPressed, boolean showResult) {
        if (state != STATE_FOCUSING && state != STATE_FOCUSING_SNAP_ON_FINISH) {
            return;
        }
        boolean snap = state == STATE_FOCUSING_SNAP_ON_FINISH;
        state = success ? STATE_SUCCESS : STATE_FAIL;
        if (renderer != null && showResult) {
            renderer.showResult(success);
        }
        if (snap) {
            capture();
        } else if (focusArea != null) {
            handler.postDelayed(resetTouchFocus, RESET_TOUCH_FOCUS_DELAY);
        }
    }

    public List<Camera.Area> getFocusAreas() {
        return focusArea;
    }

    public List<Camera.Area> getMeteringAreas() {
        return meteringArea;
    }

    private void autoFocus() {
        state = STATE_FOCUSING;
        callbacks.onFocusStarted();
        callbacks.autoFocus();
    }

    private void capture() {
        handler.removeCallbacks(resetTouchFocus);
        state = STATE_IDLE;
        callbacks.capture();
    }

    private void resetTouchFocus() {
        reset("resetTouchFocus");
        callbacks.setFocusParameters();
    }

    /**
     * A square of the given side around the tap, kept inside the preview, in the camera driver's
     * coordinates (-1000..1000 on both axes, turned by the display orientation and mirrored for
     * the front camera).
     */
    private List<Camera.Area> tapArea(int x, int y, int side) {
        int left = Math.max(0, Math.min(x - side / 2, previewWidth - side));
        int top = Math.max(0, Math.min(y - side / 2, previewHeight - side));
        RectF rect = new RectF(left, top, left + side, top + side);
        Matrix toPreview = new Matrix();
        toPreview.setScale(mirror ? -1 : 1, 1);
        toPreview.postRotate(displayOrientation);
        toPreview.postScale(previewWidth / 2000f, previewHeight / 2000f);
        toPreview.postTranslate(previewWidth / 2f, previewHeight / 2f);
        Matrix toDriver = new Matrix();
        toPreview.invert(toDriver);
        toDriver.mapRect(rect);
        Rect area = new Rect(clamp(rect.left), clamp(rect.top), clamp(rect.right), clamp(rect.bottom));
        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        areas.add(new Camera.Area(area, 1));
        return areas;
    }

    private static int clamp(float v) {
        return Math.max(-1000, Math.min(1000, Math.round(v)));
    }
}
