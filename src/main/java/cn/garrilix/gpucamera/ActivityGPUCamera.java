/*
 * Runs a camera screen: a live preview on a GLSurfaceView handed to a GPUImage instance, capture
 * with optional focus and countdown, a confirm view for the shot, and a saved photo whose Uri goes
 * back to the caller through setResult. The inner CameraController opens the camera and chooses
 * sizes and focus support, then posts message 4 so that mHandler lays out the preview and enters
 * capture mode; most view changes started by callbacks or timers travel through mHandler by
 * message code in the same way. A shot writes the raw bytes to camera_original, then decodes and
 * renders them, and messages 7, 1 and 403 switch to the confirm view; OK reloads that file at a
 * larger size, renders it and saves it, and cancel reopens the camera. The int field state gates
 * touches, clicks and focusing: 0 means no camera or a finished shot, 1 preview, 2 focusing, 3
 * taking a picture and 4 switching cameras.
 */
package cn.garrilix.gpucamera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.garrilix.camera.core.CameraHelper;
import cn.garrilix.camera.core.CameraHolder;
import cn.garrilix.camera.core.CameraPaths;
import cn.garrilix.camera.core.CameraPreviewView;
import cn.garrilix.camera.core.CameraSizeChooser;
import cn.garrilix.camera.core.PreviewSizeInfo;
import cn.garrilix.camera.ui.CameraIconView;
import cn.garrilix.camera.ui.FocusRenderer;
import cn.garrilix.camera.ui.PreviewFrameLayout;
import cn.garrilix.camera.ui.RotateImageView;
import cn.garrilix.camera.ui.RotateTextView;
import cn.garrilix.camera.ui.SudokuView;
import cn.garrilix.lib.BitmapUtils;
import cn.garrilix.lib.ImageLoader;
import cn.garrilix.lib.PrefsHelper;
import cn.garrilix.lib.StorageUtils;
import cn.garrilix.motu.common.util.UiThreadRunner;
import cn.garrilix.motu.dailog.ExitDialogs;
import cn.garrilix.motu.dailog.ProgressDialogHelper;
import cn.garrilix.motu.dailog.listener.ExitCancelListener;
import cn.garrilix.motu.dailog.listener.ExitConfirmListener;
import cn.garrilix.motu.photowonder.BaseActivity;
import cn.garrilix.motu.photowonder.PhotoSaveTask;
import cn.garrilix.motu.storage.SdcardUtils;

import com.daldato.dxservice.core.a_2;
import com.duapps.filterlib.filters.gpuimage.SensorOrientation;
import com.duapps.resultcard.anim.AnimationListenerAdapter;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.utils.ClickDebouncer;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.DisplayUtils;
import com.zalratec.popcollage.utils.ScreenUtils2;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;
import com.zalratec.popcollage.view.TwoWaysRangeSeekBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.j;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for its buttons, the preview's touches, the zoom bar, and
 * the FocusManager and countdown callbacks. Every UI event therefore comes back into onClick,
 * onTouch or one of the interface methods below, and is filtered there by the state field.
 */
public class ActivityGPUCamera extends BaseActivity implements Camera.OnZoomChangeListener, View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, CountdownListener, FocusManager.FocusCallbacks, TwoWaysRangeSeekBar.RangeSeekBarListener {
    /**
     * Static monitor that updateZoomValue holds while it reads and writes camera parameters.
     * Because it is static, it is shared by every instance of the activity rather than kept per
     * screen.
     */
    private static Object LOCK;
    private static final String TAG;
    /**
     * Bar heights in dp. onPreviewReady converts topBarDpValue and bottomBarDp to pixels and gives
     * both to previewView for layout; it also passes the top height to focusRenderer.
     */
    private float topBarDpValue = 48.0f;
    private float bottomBarDp = 110.0f;
    private float bottomBarMinDp = 110.0f;
    /**
     * Posted for 3000 ms whenever autoFocus starts. AutoFocusCallbackImpl removes it when a real
     * result arrives. If it runs first, it cancels focusing and reports a failed focus to
     * FocusManager, so the state cannot stay at STATE_FOCUSING.
     */
    private final Runnable focusTimeoutTask;
    /**
     * Posted for 3000 ms by startCapture after it asks the camera to focus. The focus callback
     * removes it; if no callback comes in time, it takes the picture without waiting for focus.
     */
    private final Runnable captureTask;
    private OrientationListener orientationListener;
    /**
     * Quarter-turn index 0 to 3 of the device orientation, derived from mOrientation by
     * OrientationListener. updatePictureRotation feeds it into the JPEG rotation and copies it
     * into displayRotation.
     */
    private int orientationIndex = 0;
    private int mOrientation = -1;// Degrees rotated clock-wise, 0 as original
    private ProgressDialogHelper progressDialog;
    protected Uri savedUri;
    /**
     * Only states 0, 1 and 2 have named constants. State 3 (taking a picture) and state 4
     * (switching cameras) are written as bare numbers in takePicture and switchCamera, and are
     * checked as bare numbers throughout.
     */
    public final int STATE_NONE = 0;// 没准备好，或者processing
    public final int STATE_PREVIEW = 1;
    public final int STATE_FOCUSING = 2;
    private int fromFlag = -1;
    /**
     * Flash modes are kept as these ints. setFlashMode persists them under the preference key
     * "flahs_mode", and both setFlashMode and getCurrentFlashMode map them to Camera.Parameters
     * strings. A value of -1 stands for unknown or unavailable.
     */
    private final int flashModeAuto = 0;
    private final int flashModeOn = 1;
    private final int flashModeOff = 2;
    /**
     * Only the first two message codes are named; mHandler also handles the bare codes 3 to 8 and
     * 400 to 404.
     */
    private final int MSG_SET_CONFIRM_MODE = 1;
    private final int MSG_SHOW_EXIT_DIALOG = 2;
    /**
     * photoSize is the target size loadImage uses for the confirm preview right after a shot. The
     * OK path reloads the same file at 1200 instead.
     */
    private int defaultSize = 800;
    private int photoSize = defaultSize;
    /**
     * Pixel height of the GL surface, computed in updatePreviewAndPictureSize from the screen
     * width and the aspect ratio of the chosen preview size.
     */
    private int previewHeight;
    protected boolean captureMode = true;// true: capture mode; false: confirm mode;
    private final int maxCountdown = 10;
    private int pendingValue = 2;
    private boolean gestureEnabled = false;
    protected RotateImageView sudokuButton;
    protected RotateImageView touchButton;
    protected RotateImageView countdownButton;
    protected RotateImageView switchButton;
    protected RotateImageView captureButton;
    private View touchView;
    private RotateImageView countdownImage;
    // config
    protected boolean returnDirectly;
    /**
     * Set by setupFocus each time a camera opens, and always false for the front camera. It gates
     * autoFocus, cancelAutoFocus, focusAt and the focus step in startCapture.
     */
    protected boolean autoFocusSupported;
    protected Settings settings = new Settings();
    private TwoWaysRangeSeekBar zoomBar;
    protected boolean backEnabled = true;
    // camera & view
    protected GPUImage gpuImage;
    protected CameraHolder cameraHolder;
    protected CameraController cameraController;
    protected CameraPreviewView previewView;
    protected boolean isFrontCamera = false;
    protected PreviewFrameLayout frameLayout;
    protected GPUCameraGLSurfaceView glPreview;
    protected FocusRenderer focusRenderer;
    protected ImageView picConfirmImage;
    private RotateTextView tipText;
    protected float density;
    /**
     * mBitmap is the rendered photo shown on the confirm view. loadedBitmap is the decoded capture
     * it is rendered from, already mirrored for the front camera. onDestroy recycles both.
     */
    protected Bitmap mBitmap;
    protected Bitmap loadedBitmap;
    /**
     * Set true by onPreviewReady; until then, updateZoomValue ignores every zoom request.
     */
    protected boolean previewReady = false;
    /**
     * maxZoom and zoomRatios are refreshed as a side effect of every isZoomSupported call, so
     * updateZoomValue scales against the range of the camera currently open.
     */
    private float maxZoom;
    private List<Integer> zoomRatios;
    private int zoomIndex;
    // 0: init state & restore state
    // 1: preview
    // 2: focusing
    // 3: takingpicture
    // 4: switching
    private int state = STATE_NONE;
    /**
     * displayOrientation is the degree value passed to setDisplayOrientation and to gpuImage.
     * displayRotation is the orientationIndex captured with the last picture, which message 403
     * uses to size the confirm image.
     */
    private int displayOrientation;
    private int displayRotation = 0;
    float downX;
    float upX;
    private boolean focusAreasSupported;
    private boolean meteringAreasSupported;
    /**
     * Set when the first finger goes down, and cleared by a second finger or when ACTION_UP uses
     * it, so only a plain single tap reaches focusAt.
     */
    private boolean touchDown;
    private SudokuView sudokuView;
    protected FocusManager focusManager;
    protected Set<CameraIconView> iconViews;
    protected View bottomBar;
    protected View topBar;
    protected RotateImageView flashButton;
    protected RotateImageView closeButton;// finish camera button
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the activity, the main thread. View work started from camera callbacks,
     * animations and touch handling is queued here by message code.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_CONFIRM_MODE:
                    onCaptureModeChanged(false);
                    break;
                case MSG_SHOW_EXIT_DIALOG:
                    showExitDialog();
                    break;
                // Shows or hides the grid overlay to match settings.sudokuOn. The first time the
                // grid is on, it is inflated from its ViewStub; each time, it is resized to the
                // current preview. While the grid is off, a view that was never inflated is left
                // alone.
                case 3: {
                    if (!settings.sudokuOn) {
                        if (sudokuView == null) {
                            break;
                        }
                        sudokuView.setVisibility(View.GONE);
                        break;
                    }
                    if (sudokuView == null) {
                        ViewStub sudokuViewStub = (ViewStub) frameLayout.findViewById(R.id.sudoku_view_stub);
                        sudokuView = (SudokuView) sudokuViewStub.inflate();
                    }
                    sudokuView.setVisibility(View.VISIBLE);
                    sudokuView.update(previewView.isPortrait(), previewView.getPreviewWidth(), previewView.getPreviewHeight());
                    sudokuView.invalidate();
                    break;
                }
                // Posted by startCamera once the camera is set up; onPreviewReady does the layout
                // and enters capture mode.
                case 4: {
                    onPreviewReady();
                    break;
                }
                // Same pattern as message 3 for the touch-to-shoot overlay: inflated on first use,
                // re-fitted to the preview, and hidden when settings.touchOn is off.
                case 5: {
                    if (!settings.touchOn) {
                        if (touchView == null) {
                            break;
                        }
                        touchView.setVisibility(View.GONE);
                        break;
                    }
                    if (touchView == null) {
                        inflateTouchView();
                    }
                    updateTouchView();
                    touchView.setVisibility(View.VISIBLE);
                    break;
                }
                // arg1 is the countdown step to show. animateCountdown keeps reposting this
                // message with one step less until step 0 fires the shutter.
                case 6: {
                    showCountdownStep(msg.arg1, false);
                    break;
                }
                // Sent just before MSG_SET_CONFIRM_MODE after a shot, so the confirm view exists
                // before message 403 shows it.
                case 7: {
                    if (picConfirmView == null) {
                        inflatePicConfirm();
                    }
                    break;
                }
                case 8:
                    updateTouchLayout();
                    break;
                // arg1 is the zoom bar value; onRangeSeekBarValuesChanged keeps only the newest
                // one in the queue.
                case 400:
                    updateZoomValue(msg.arg1);
                    break;
                case 401:
                    showZoomBar((Boolean) msg.obj);
                    break;
                case 402:
                    if (isZoomSupported()) {
                        fadeZoomBar();
                    }
                    break;
                // Posted by prepareBitmap once the photo has been rendered. picConfirmView is
                // expected to exist here, because message 7 was sent before the render started and
                // inflates it.
                case 403: {
                    // The image height is adjusted only when a rendered bitmap exists and the
                    // screen is in confirm mode.
                    if (mBitmap != null && !captureMode) adjustConfirmHeight(displayRotation);
                    confirmShown = true;
                    picConfirmView.setVisibility(View.VISIBLE);

                    showPicConfirmDelayed();

                    enablePicButtons();
                    break;
                }
                // Posted 500 ms after startCamera to turn the capture controls back on.
                case 404: {
                    enableCaptureUi();
                    break;
                }
            }
        }
    };
    private boolean touchHintShown = false;
    private View countdownView;
    protected RotateImageView picCancelButton;
    protected RotateImageView picOkButton;
    protected View picConfirmView;
    /**
     * Created only when sound is enabled at start-up. showCountdownStep checks for null before
     * playing, and onDestroy releases it.
     */
    private SoundPool soundPool;
    private int countdownSoundId;
    private CountDownPresenterImpl countdownPresenter;
    private RotateImageView retractRedPoint;
    private RotateImageView filterMenuRetractButton;
    /**
     * Pinch state. pinchStartDistance is the finger spread in pixels when the second finger went
     * down, and pinchStartZoom is the zoom bar value at that moment. pinchZooming stays set until
     * the last finger lifts.
     */
    private boolean pinchZooming;
    private int pinchStartDistance;
    private int pinchStartZoom;
    private boolean pinchMoved;
    /**
     * False while a fade animation is running on the zoom bar; showZoomBar uses it to cancel a
     * fade in progress when the bar must stay visible.
     */
    protected boolean zoomFadeDone;
    /**
     * True from the moment message 403 shows the confirm view until cancel or a successful save;
     * onRestart and getPageName read it.
     */
    private boolean confirmShown = false;
    /**
     * Blink timer for the OK button. It stops itself after two blinks, and cancel and onDestroy
     * also stop it.
     */
    private Timer timer;
    private int timerCount;
    private TimerTask timerTask;

    static {
        TAG = "cn.garrilix.gpucamera.ActivityGPUCamera";
        LOCK = new Object();
    }

    public ActivityGPUCamera() {
        focusTimeoutTask = new FocusTimeoutTask();
        captureTask = new CaptureTimeoutTask();
    }

    /**
     * Both the confirm and the cancel listener finish the activity, so the dialog only delays the
     * exit. It is queued when a camera cannot be opened or its parameters are unavailable.
     */
    public void showExitDialog() {
        ExitDialogs.newInstance(new ExitConfirmListener() {
            @Override
            public void onClicked() {
                finish();
            }
        }, new ExitCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        }).show(getFragmentManager(), "");
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        a_2.bI(this).a("act2", 0, 1, 4, "1");
        fromFlag = getIntent().getIntExtra("extra_from", -1);
        countdownPresenter = new CountDownPresenterImpl(this);
        initialize();
        Logger.d("extra_from", "mFromFlag==" + fromFlag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromFlag = intent.getIntExtra("extra_from", -1);
        findRetractRedPoint();
    }

    private void findRetractRedPoint() {
        retractRedPoint = (RotateImageView) findViewById(R.id.retract_redpoint);
    }

    /**
     * Order matters here. The layout must be set before any view lookup, and settings.load must
     * precede CameraController.prepare and the sound check, both of which read it. findViews must
     * run before bindListeners. The camera itself is opened later, in onResume.
     */
    protected void initialize() {
        returnDirectly = getIntent().getBooleanExtra("GPUCamera.ReturnDirectly", false);
        if (PrefsHelper.isCameraFirstLaunch()) {
            PrefsHelper.setCameraFirstLaunch(false);
        }
        setContentView(R.layout.activity_camera);
        density = getResources().getDisplayMetrics().density;
        gpuImage = new GPUImage(this);
        gpuImage.a((GLSurfaceView) findViewById(R.id.camera_preview));
        settings.load();
        cameraHolder = new CameraHolder(this);
        cameraController = new CameraController();
        cameraController.prepare();

        ScreenUtils2.measureVisibleFrame(this);
        previewView = new CameraPreviewView(true);
        findViews();
        bindListeners();

        if (settings.soundEnabled) {
            initSound();
        }
        updateModeIcons();

        countdownPresenter.setMode(settings.countdownMode);
    }

    /**
     * Only options that are on get an icon set here; an option that is off keeps whatever icon it
     * already has.
     */
    protected void updateModeIcons() {
        if (settings.sudokuOn) {
            if (sudokuButton != null) {
                if (settings.sudokuOn) {
                    sudokuButton.setImageResource(R.drawable.ic_camera_sudoku_selected_pic);
                } else {
                    sudokuButton.setImageResource(R.drawable.ic_camera_sudoku);
                }
            }
        }
        if (settings.touchOn) {
            if (touchButton != null)
                touchButton.setImageResource(R.drawable.ic_camera_touch_selected);
            else
                touchButton.setImageResource(R.drawable.ic_camera_touch);
        }
        if (settings.countdownOn) {
            if (countdownButton != null)
                countdownButton.setImageResource(R.drawable.ic_camera_countdown_selected_3);
            else
                countdownButton.setImageResource(R.drawable.ic_camera_countdown_select_off);
        }
    }

    protected void findViews() {
        frameLayout = (PreviewFrameLayout) findViewById(R.id.frame);
        focusRenderer = (FocusRenderer) findViewById(R.id.focus_renderer);
        bottomBar = findViewById(R.id.rlyt_bottombar);
        glPreview = (GPUCameraGLSurfaceView) findViewById(R.id.camera_preview);
        topBar = findViewById(R.id.llyt_topbar);
        flashButton = (RotateImageView) findViewById(R.id.ibtn_flash);
        sudokuButton = (RotateImageView) findViewById(R.id.ibtn_sudoku);
        touchButton = (RotateImageView) findViewById(R.id.ibtn_touch);
        countdownButton = (RotateImageView) findViewById(R.id.ibtn_countdown);
        switchButton = (RotateImageView) findViewById(R.id.ibtn_switch);
        captureButton = (RotateImageView) findViewById(R.id.ibtn_capture);
        closeButton = (RotateImageView) findViewById(R.id.ibtn_close);
        filterMenuRetractButton = (RotateImageView) findViewById(R.id.ibtn_filtermenu_retract);
        zoomBar = (TwoWaysRangeSeekBar) findViewById(R.id.seekbar_alpha);
        // The zoom bar starts at 0 and hidden; a two-finger pinch is what shows it.
        zoomBar.setSelectedValue(0);
        zoomBar.setVisibility(View.GONE);
        findRetractRedPoint();
        // Every view in this set turns with the device. Views that appear later (confirm buttons,
        // countdown image, tip text) are added when they are inflated. Flash and switch buttons
        // are added again on camera setup, and a set keeps only one entry per view.
        iconViews = new HashSet<CameraIconView>();
        iconViews.add(flashButton);
        iconViews.add(sudokuButton);
        iconViews.add(touchButton);
        iconViews.add(countdownButton);
        iconViews.add(switchButton);
        iconViews.add(closeButton);
        iconViews.add(captureButton);
        iconViews.add(filterMenuRetractButton);
        iconViews.add(retractRedPoint);
    }

    /**
     * disableCaptureUi later removes the preview's touch listener and the retract button's click
     * listener set here, and enableCaptureUi restores them, so both work only while capture is
     * allowed.
     */
    protected void bindListeners() {
        orientationListener = new OrientationListener(this);
        captureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        glPreview.setOnClickListener(this);
        glPreview.setOnTouchListener(this);
        flashButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        sudokuButton.setOnClickListener(this);
        touchButton.setOnClickListener(this);
        countdownButton.setOnClickListener(this);
        glPreview.setOnClickListener(this);
        filterMenuRetractButton.setOnClickListener(this);
        zoomBar.setOnRangeSeekBarChangeListener(this);
    }

    /**
     * A SoundPool with room for one stream plays the countdown tick. If the asset cannot be
     * opened, the error is only printed and countdownSoundId stays 0.
     */
    private void initSound() {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            AssetFileDescriptor afd = getResources().getAssets().openFd("raw/countdown.ogg");
            countdownSoundId = soundPool.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the ViewStub only once and keeps it hidden until message 403 shows it; the child
     * lookups still run on every call. The buttons are registered for rotation and set to the
     * current orientation without animation, so they match icons that have already turned.
     */
    protected void inflatePicConfirm() {
        if (picConfirmView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_picconfirm);
            picConfirmView = stub.inflate();
            picConfirmView.setVisibility(View.GONE);
        }
        picConfirmImage = (ImageView) picConfirmView.findViewById(R.id.iv_picconfirm);
        picCancelButton = (RotateImageView) picConfirmView.findViewById(R.id.iv_piccancel);
        picOkButton = (RotateImageView) picConfirmView.findViewById(R.id.iv_picok);
        if (iconViews != null) {
            iconViews.add(picCancelButton);
            iconViews.add(picOkButton);
        }
        picCancelButton.setOrientation(mOrientation, false);
        picOkButton.setOrientation(mOrientation, false);
        picConfirmImage.setOnTouchListener(this);
        picCancelButton.setOnClickListener(this);
        picOkButton.setOnClickListener(this);
    }

    /**
     * photoOrientation is an orientation index. For 0 and 2, the image gets a fixed 4:3 height
     * from the screen width; for example, 1080 px wide gives 1080 * 4 / 3 = 1440 px. For 1 and 3,
     * it fills the parent.
     */
    private void adjustConfirmHeight(int photoOrientation) {
        if (picConfirmImage == null) return;
        if (photoOrientation != 0 && photoOrientation != 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picConfirmImage.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            picConfirmImage.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picConfirmImage.getLayoutParams();
            params.height = DisplayUtils.getScreenWidth(this) * 4 / 3;
            picConfirmImage.setLayoutParams(params);
        }
    }

    /**
     * The timer thread only posts work to the UI thread. The first tick comes after 1300 ms and
     * later ones every 2000 ms. The ticks at 1.3 s and 3.3 s blink the OK button, and the tick at
     * 5.3 s cancels the timer and clears the field.
     */
    private void startBlink() {
        if (timer == null) {
            timer = new Timer();
            timerCount = 0;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                UiThreadRunner.runOnUi(new Runnable() {

                    @Override
                    public void run() {
                        if (timerCount < 2) {
                            picOkButton.blink();
                            timerCount++;
                        } else {
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                                timer = null;
                            }
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1300, 2000);
    }

    // 打开了camera之后
    private void setupFocus() {
        // Does nothing without an open camera; startCamera calls it after the preview and picture
        // sizes are set.
        if (cameraController == null || cameraController.camera == null) {
            return;
        }
        Camera.Parameters parameters = cameraController.camera.getParameters();
        if (parameters == null) return;

        // The front camera is treated as having no focus areas, no metering areas and no
        // autofocus, so taps never focus it and captures skip the focus step.
        if (isFrontCamera) {
            focusAreasSupported = false;
            meteringAreasSupported = false;
            autoFocusSupported = false;
        } else {
            focusAreasSupported = CameraHelper.isFocusAreaSupported(parameters);
            meteringAreasSupported = CameraHelper.isMeteringAreaSupported(parameters);
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null && supportedFocusModes.size() > 0) {
                autoFocusSupported = (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO));
            } else {
                autoFocusSupported = false;
            }
        }

        // Autofocus mode is selected only when the camera lists FOCUS_MODE_AUTO; otherwise the
        // camera's focus mode is left as it was.
        if (autoFocusSupported) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            cameraController.camera.c(parameters);
        }
    }

    /**
     * Needs the support flags from setupFocus, which startCamera calls just before this. The
     * manager is built once; after that it is only reset and re-mirrored for the camera now in
     * use.
     */
    private void initFocusManager() {
        if (focusManager == null) {
            focusManager = new FocusManager(this, isFrontCamera, getMainLooper(), this);
            focusManager.setFocusRenderer(focusRenderer);
        } else {
            focusManager.reset("initializeFocusManager");
            focusManager.setMirror(isFrontCamera);
        }
        focusManager.setFocusSupport(focusAreasSupported, meteringAreasSupported, autoFocusSupported);
    }

    private void zoomIfSupported() {
        if (isZoomSupported()) {
            resetZoom();
        }
    }

    /**
     * Besides returning an answer, this refreshes maxZoom and zoomRatios. Zoom counts as supported
     * only for the back camera, with a max zoom above 1 and one ratio per zoom step: a max zoom of
     * 30 must come with 31 ratios. Any exception, including having no camera open, gives false.
     */
    public boolean isZoomSupported() {
        if (isFrontCamera) {
            return false;
        }
        try {
            Camera.Parameters parameters = cameraController.camera.getParameters();
            if (parameters == null) return false;
            if (!parameters.isZoomSupported()) {
                maxZoom = 1f;
                zoomRatios = null;
                return false;
            }

            maxZoom = parameters.getMaxZoom();
            zoomRatios = parameters.getZoomRatios();

            if (maxZoom <= 1 || zoomRatios == null) return false;

            return zoomRatios.size() == maxZoom + 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resets only the stored index and the bar position; the camera's own zoom changes only
     * through updateZoomValue.
     */
    private void resetZoom() {
        zoomIndex = 0;
        zoomBar.setSelectedValue(0);
    }

    /**
     * The button is enabled only for the back camera in capture mode with at least two flash
     * modes. The saved mode is restored when the camera supports it, and auto is used otherwise
     * when available: with modes [auto, off] and a saved on, the camera gets auto. ok drives the
     * icon, so a disabled button shows the disabled image.
     */
    private void initFlashStatus() {
        boolean ok = true;
        if (isFrontCamera) {
            flashButton.setEnabled(false);
            ok = false;
        } else {
            List<Integer> flashModes = cameraController.getSupportedFlashModes();

            j.d(TAG, "initFlashStatus" + " mIsCaptureMode=" + captureMode + "  fm.size()=" + flashModes.size());
            if (flashModes.size() >= 2) {
                if (!captureMode) {
                    flashButton.setEnabled(false);
                    ok = false;
                } else {
                    flashButton.setEnabled(true);
                }
                if (iconViews != null) {
                    iconViews.add(flashButton);
                }
                int savedFlashMode = getSavedFlashMode();
                if (flashModes.contains(savedFlashMode)) {
                    cameraController.setFlashMode(savedFlashMode);
                } else if (flashModes.contains(flashModeAuto)) {
                    cameraController.setFlashMode(flashModeAuto);
                }
            } else {
                flashButton.setEnabled(false);
                ok = false;
            }
        }
        updateFlashIcon(ok);
    }

    /**
     * Defaults to auto when nothing has been saved yet.
     */
    public int getSavedFlashMode() {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("flahs_mode",
                flashModeAuto);
    }

    /**
     * Passing true returns to capture mode. It clears the confirm image, resets zoom and
     * re-applies flash. It also shows the switch button when both cameras exist and posts message
     * 5 to restore the touch overlay. Passing false only records confirm mode and hides the grid
     * and touch overlays; message 403 shows the confirm view itself later.
     */
    protected void onCaptureModeChanged(boolean show) {
        if (show) {
            captureMode = true;
            if (picConfirmView != null) picConfirmView.setVisibility(View.GONE);
            if (picConfirmImage != null) {
                picConfirmImage.setImageBitmap(null);
            }
            zoomIfSupported();
            initFlashStatus();
            updateSwitchVisibility();
            mHandler.sendEmptyMessage(5);

        } else {
            captureMode = false;
            if (sudokuView != null) {
                sudokuView.setVisibility(View.GONE);
            }
            if (touchView != null) touchView.setVisibility(View.GONE);
        }
    }

    protected void updateSwitchVisibility() {
        if (CameraHelper.hasCamera(true) && CameraHelper.hasCamera(false)) {
            switchButton.setVisibility(View.VISIBLE);
            iconViews.add(switchButton);
        } else {
            switchButton.setVisibility(View.GONE);
        }
    }

    private void toggleFlash() {
        // not while taking a picture (3) or switching cameras (4)
        if (state == 3 || state == 4) {
            return;
        }
        int currentMode = getCurrentFlashMode();
        List<Integer> flashModes = cameraController.getSupportedFlashModes();
        int size = flashModes.size();
        if (size == 0) return;
        int position = -1;
        try {
            position = flashModes.indexOf(currentMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Steps to the next mode in the order returned by getSupportedFlashModes, wrapping at the
        // end. With [auto, off] and off current, index 1 becomes (1 + 1) % 2 = 0, which is auto. A
        // current mode that is not in the list, such as -1, starts again at the first entry.
        if (position == -1) {
            position = 0;
        } else {
            position = (position + 1) % size;
        }

        cameraController.setFlashMode(flashModes.get(position));
        updateFlashIcon(true);
    }

    /**
     * Returns -1 for the front camera, for a camera with no flash modes, when parameters are
     * missing, or for any mode string other than auto, on and off.
     */
    protected int getCurrentFlashMode() {
        if (isFrontCamera || cameraController.getSupportedFlashModes().size() <= 0) {
            return -1;
        }
        Camera.Parameters params = cameraController.camera.getParameters();
        if (params == null) return -1;
        String currentMode = params.getFlashMode();
        if (currentMode == null) return -1;
        if (currentMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            return flashModeAuto;
        } else if (currentMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
            return flashModeOn;
        } else if (currentMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return flashModeOff;
        }
        return -1;
    }

    /**
     * A mode of -1 matches no case and leaves the current icon as it is.
     */
    protected void updateFlashIcon(boolean ok) {
        if (!ok) {
            flashButton.setImageResource(R.drawable.ic_camera_flash_disable);
            return;
        }
        int mode = getCurrentFlashMode();
        switch (mode) {
            case flashModeAuto:
                flashButton.setImageResource(R.drawable.ic_camera_flash_auto);
                break;
            case flashModeOn:
                flashButton.setImageResource(R.drawable.ic_camera_flash_on);
                break;
            case flashModeOff:
                flashButton.setImageResource(R.drawable.ic_camera_flash_off);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        backEnabled = true;
        settings.reloadCountdownMode();

        if (countdownPresenter == null) {
            countdownPresenter = new CountDownPresenterImpl(this);
        }
        countdownPresenter.setMode(settings.countdownMode);
        disableCaptureUi();

        if (captureMode) {
            try {
                cameraController.open(true);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
                return;
            }
        } else {
            enableCaptureUi();
        }
        if (orientationListener != null) orientationListener.enable();

        if (cameraController.camera != null) {
            glPreview.setOnClickListener(this);
        }
        if (gpuImage != null) {
            gpuImage.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reacts only when the confirm view was showing before the activity was stopped.
        if (picConfirmView != null && confirmShown) {
            resumeConfirm();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing queued step messages here means a running countdown cannot fire the shutter
        // after the pause.
        if (countdownImage != null && countdownView != null) {
            countdownImage.clearAnimation();
            countdownImage.setImageDrawable(null);
            countdownView.setVisibility(View.GONE);
            mHandler.removeMessages(6);
        }
        // If releasing the camera throws, the method returns before the settings are saved and
        // before the orientation listener and gpuImage are paused.
        try {
            cameraController.onPause();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The countdown mode is copied back from the presenter, which is where toggleCountdown
        // changes it, before the settings are written.
        settings.countdownMode = countdownPresenter.getMode();
        settings.save();
        // stops listening to the device's orientation
        if (orientationListener != null) orientationListener.disable();
        if (gpuImage != null) {
            gpuImage.aex();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (focusManager != null) {
            focusManager.release();
            focusManager = null;
        }
        try {
            if (gpuImage != null) {
                gpuImage.aey();
            }
            if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
                loadedBitmap.recycle();
            }
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        countdownPresenter.destroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (state == 3 || state == 4) return true; // 禁止拍照期间点击屏幕
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                j.w(TAG, "MotionEvent.ACTION_DOWN");
                downX = event.getX();
                touchDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The confirm image shares this listener. In confirm mode, moves and second
                // fingers are not consumed, so no zoom happens while a photo is under review.
                if (!captureMode) return false;
                // The pinch is tracked only with exactly two pointers. Every 5 px of change in
                // finger spread moves the zoom bar by one unit: a spread growing from 200 to 450
                // px adds (450 - 200) / 5 = 50 to pinchStartZoom.
                if (pinchZooming && (event.getPointerCount() == 2)) {
                    pinchMoved = true;
                    int distance = getPointerDistance(event);
                    int delta = (distance - pinchStartDistance) / 5;
                    int value = pinchStartZoom + delta;
                    j.e(TAG, "MotionEvent.ACTION_MOVE progress = " + delta);
                    j.e(TAG, "MotionEvent.ACTION_MOVE progress = " + value);
                    if (pinchStartZoom != -1) {
                        zoomBar.setSelectedValue(value);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// 第二根手指按下
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // A second finger turns the gesture into a pinch. The pending tap is dropped, any
                // scheduled fade is cancelled and the zoom bar is shown. The start spread and
                // start zoom are taken only when exactly two fingers are down.
                touchDown = false;
                if (!captureMode) return false;
                if (zoomBar != null && isZoomSupported()) {
                    pinchZooming = true;
                    mHandler.removeMessages(402);
                    mHandler.obtainMessage(401, Boolean.valueOf(true)).sendToTarget();
                    if (event.getPointerCount() == 2) {
                        pinchStartDistance = getPointerDistance(event);
                        pinchStartZoom = zoomBar.getSelectedValue();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ending a pinch schedules the bar to fade after 3000 ms and consumes the event,
                // so lifting fingers after a zoom never shoots or focuses.
                if (isZoomSupported() && pinchZooming) {
                    if (mHandler.hasMessages(402)) {
                        mHandler.removeMessages(402);
                    }
                    mHandler.sendEmptyMessageDelayed(402, 3000);
                    pinchZooming = false;
                    return true;
                }
                upX = event.getX();
                // Otherwise, a lift inside the touch area shoots when touch-to-shoot is on. Any
                // other lift focuses at that point, but only if the first finger went down on this
                // view and no second finger followed.
                if (settings.touchOn && previewView.isInTouchArea(event.getX(), event.getY())) {
                    triggerCapture();
                } else {
                    if (touchDown) {
                        touchDown = false;
                        focusAt((int) event.getX(), (int) event.getY());
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Straight-line distance between the first two pointers, truncated to int: fingers at (0, 0)
     * and (300, 400) give 500.
     */
    private int getPointerDistance(MotionEvent me) {
        return (int) Math.sqrt(((me.getX(0) - me.getX(1)) * (me.getX(0) - me.getX(1)))
                + ((me.getY(0) - me.getY(1)) * (me.getY(0) - me.getY(1))));
    }

    protected boolean triggerCapture() {// 触屏拍照
        if (captureMode) {
            // A tap that comes too soon after the last accepted click is swallowed but still
            // reported as handled. The zoom bar is hidden before shooting. Without a countdown,
            // FocusManager focuses and fires the shutter; with one, the controls are locked and
            // the countdown starts at step 3.
            if (ClickDebouncer.tryClick()) return true;
            j.d(TAG, "触屏拍照");
            mHandler.removeMessages(402);
            mHandler.removeMessages(401);
            mHandler.obtainMessage(401, Boolean.valueOf(false)).sendToTarget();
            if (!settings.countdownOn) {
                focusManager.focusBeforeShutter();
                focusManager.doShutter(isFrontCamera);
            } else {
                backEnabled = false;
                disableCaptureUi();
                mHandler.removeMessages(6);
                mHandler.obtainMessage(6, 3, 0).sendToTarget();
            }
            return true;
        }
        return false;
    }

    /**
     * Handles three cases. A hidden bar is shown after its tip is re-fitted, and a visible bar is
     * hidden. When the bar is visible but a fade is still running, the fade is cancelled and
     * zoomBarFadeCancelled is set so the fade's end callback does not hide the bar.
     */
    private void showZoomBar(boolean visible) {
        if (zoomBar == null) return;
        if (visible && zoomBar.getVisibility() != View.VISIBLE) {
            resizeZoomBar(true);
            zoomBar.setVisibility(View.VISIBLE);
        } else if (!visible && zoomBar.getVisibility() != View.GONE) {
            zoomBar.setVisibility(View.GONE);
        } else if (visible && !zoomFadeDone) {
            if (zoomBar.getAnimation() != null) {
                zoomBar.getAnimation().cancel();
            }
            zoomBarFadeCancelled = true;
            zoomBar.clearAnimation();
            mHandler.removeMessages(401);
            resizeZoomBar(true);
            zoomBar.setVisibility(View.VISIBLE);
        }
    }

    private boolean zoomBarFadeCancelled;

    /**
     * An AlphaAnimation does not change the view's visibility, so when the one-second fade ends
     * undisturbed, the bar is hidden through message 401. zoomFadeDone stays false for the length
     * of the fade.
     */
    private void fadeZoomBar() {
        if (zoomBar.getVisibility() != View.VISIBLE) return;

        if (!zoomFadeDone) {
            zoomBar.clearAnimation();
        }

        AlphaAnimation anim = new AlphaAnimation(1f, 0);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000);
        anim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!zoomBarFadeCancelled) {
                    if (zoomBar.getVisibility() == View.VISIBLE) {
                        mHandler.obtainMessage(401, Boolean.valueOf(false)).sendToTarget();
                    }
                }
                zoomFadeDone = true;
            }
        });
        zoomFadeDone = false;
        zoomBarFadeCancelled = false;
        zoomBar.startAnimation(anim);
    }

    /**
     * Runs on the main thread via message 400. The 0 to 100 bar value is scaled to the camera's
     * zoom steps and clamped: with maxZoom 30, 50 becomes 50 * 30 / 100 = 15 and 100 becomes 30.
     * Nothing happens before previewReady, without a camera, or for a negative value. Parameter
     * errors are only printed.
     */
    private void updateZoomValue(int value) {
        if (!isZoomSupported() || value < 0) return;
        j.e(TAG, "updateZoomValue ：try to get synchronized LOCK.");
        synchronized (LOCK) {
            j.e(TAG, "updateZoomValue ：get synchronized LOCK successfully.");
            if (!previewReady || cameraController.camera == null) {
                return;
            }
            j.e(TAG, "updateZoomValue ：zoom value before is " + value);
            Camera.Parameters params = cameraController.camera.getParameters();
            if (params == null) return;
            j.e(TAG, "updateZoomValue ：zoom is " + params.getZoom());
            if (value > 100) {
                value = 100;
            } else if (value < 0) {
                value = 0;
            }
            int ratio = 100;
            value = (int) (value * maxZoom / 100);
            if (value < 0) {
                value = 0;
            } else if (value > maxZoom) {
                value = (int) maxZoom;
            }
            j.e(TAG, "updateZoomValue ：ratio is " + ratio);
            try {
                params.setZoom(value);
                cameraController.camera.c(params);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            j.e(TAG, "updateZoomValue ：zoom value after is " + value);
        }
    }

    protected void doCapture() {// 拍照
        mHandler.removeMessages(402);
        mHandler.removeMessages(401);
        mHandler.obtainMessage(401, Boolean.valueOf(false)).sendToTarget();
        // With a countdown, the presenter's mode is used as the first step, so the first countdown
        // must start at 3, 5 or 10, the only steps that inflate the countdown view. Without a
        // countdown, FocusManager focuses first when autofocus exists and it asks for focus;
        // otherwise startCapture runs straight away.
        int countdownMode = countdownPresenter.getMode();
        if (settings.countdownOn) {
            backEnabled = false;
            mHandler.removeMessages(6);
            mHandler.obtainMessage(6, countdownMode, 0).sendToTarget();
        } else {
            if (this.autoFocusSupported && this.focusManager.needFocusBeforeCapture()) {
                focusManager.focusAndCapture(true);
            } else {
                startCapture();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when they come too fast after the previous one, or while a picture is
        // being taken (state 3) or the camera is switching (state 4).
        if (ClickDebouncer.tryClick()) {
            return;
        }
        if (state == 3 || state == 4) return;// 禁止拍照期间点返回
        int id = v.getId();

        switch (id) {
            // The capture button disables the controls before shooting. Either a failure path
            // calling enableCaptureUi or message 404 after the next camera open turns them back
            // on.
            case R.id.ibtn_capture:
                j.d(TAG, "===========btn_capture click");
                disableCaptureUi();
                doCapture();
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("click_in_camrera", "take_photo_click_at_bottom");
                    StatsReporter.reportJson("in_camera", obj);
                } catch (JSONException er) {
                    // ignored
                }
                break;
            // OK locks both confirm buttons while the original is reloaded, rendered and saved; a
            // failed render turns them back on.
            case R.id.iv_picok:
                disablePicButtons();
                startBeautify();
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("click_in_camrera", "confirm_after_shoot");
                    StatsReporter.reportJson("in_camera", obj);
                } catch (JSONException er) {
                    // ignored
                }
                break;
            // Cancel stops the blink timer before reopening the camera for a new shot.
            case R.id.iv_piccancel:
                j.d(TAG, "===========btn_back click");
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                backToPreview();
                break;
            case R.id.ibtn_close:// finish camera
                finish();
                break;
            case R.id.ibtn_switch:// switch camera
                // Switching is refused while the confirm view is up or the camera is busy. The
                // zoom bar is hidden because the front camera never reports zoom support.
                if (isPicConfirmVisible() || cameraController == null || state == 4 || state == 3) {
                    return;
                }
                try {
                    cameraController.switchCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showZoomBar(false);
                break;
            case R.id.ibtn_flash:
                if (isPicConfirmVisible()) return;
                toggleFlash();
                break;
            case R.id.ibtn_touch:
                if (isPicConfirmVisible()) return;
                toggleTouch();
                break;
            case R.id.ibtn_sudoku:
                if (isPicConfirmVisible()) return;
                toggleSudoku();
                break;
            case R.id.ibtn_countdown:
                if (isPicConfirmVisible()) return;
                toggleCountdown();
                break;
            case R.id.ibtn_filtermenu_retract:
                // The retract button only hides its red dot here.
                if (retractRedPoint.getVisibility() == View.VISIBLE) {
                    retractRedPoint.setVisibility(View.GONE);
                }
                break;
        }
    }

    private boolean isPicConfirmVisible() {
        if (picConfirmView == null) {
            return false;
        }
        return picConfirmView.getVisibility() == View.VISIBLE;
    }

    /**
     * Of the five states, only 1 (preview) gets past this check, so taps during focusing, capture
     * or switching, or before the preview starts, are dropped. The front camera and cameras
     * without autofocus ignore taps.
     */
    private void focusAt(int x, int y) {
        if (cameraController == null || focusManager == null || state == 3 || state == 4
                || state == STATE_NONE || state == STATE_FOCUSING) {
            return;
        }
        if (!isFrontCamera && autoFocusSupported) {
            focusManager.onSingleTapUp(x, y, true, true);
        }
    }

    /**
     * The grid change is applied through message 3, and the icon is updated right away. sudokuOn
     * is not written by Settings.save, so the grid starts off each time the activity is created.
     */
    private void toggleSudoku() {
        settings.sudokuOn = !settings.sudokuOn;
        mHandler.sendEmptyMessage(3);
        if (sudokuButton != null) {
            if (settings.sudokuOn) {
                sudokuButton.setImageResource(R.drawable.ic_camera_sudoku_selected_pic);
            } else {
                sudokuButton.setImageResource(R.drawable.ic_camera_sudoku);
            }
        }
    }

    /**
     * Same pattern as toggleSudoku, using message 5 for the touch-to-shoot overlay; touchOn is not
     * persisted either.
     */
    private void toggleTouch() {
        settings.touchOn = !settings.touchOn;
        mHandler.sendEmptyMessage(5);
        if (touchButton != null) {
            if (settings.touchOn) {
                touchButton.setImageResource(R.drawable.ic_camera_touch_selected);
            } else {
                touchButton.setImageResource(R.drawable.ic_camera_touch);
            }
        }
    }

    /**
     * The presenter owns the mode cycle. countdownOn is then copied from whether the new mode
     * counts down, and the presenter refreshes the button icon.
     */
    private void toggleCountdown() {
        if (countdownPresenter != null) countdownPresenter.nextMode();
        if (countdownPresenter != null && countdownPresenter.isCountdownOn())
            settings.countdownOn = true;
        else if (countdownPresenter != null && !countdownPresenter.isCountdownOn()) settings.countdownOn = false;
        if (countdownButton != null) {
            countdownPresenter.updateIcon();
        }
    }

    /**
     * Runs from startCamera before the focus setup. Missing parameters queue the exit dialog; any
     * exception is printed and leaves the camera's previous sizes in place.
     */
    private void updatePreviewAndPictureSize() {
        try {
            android.hardware.Camera.Parameters params = cameraController.camera.getParameters();
            if (params == null) {
                j.d(TAG, "updatePreviewAndPictureSize" + " params == null");
                mHandler.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);// show dialog
                return;
            }
            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            // The picture size is chosen first, with 1200 passed to the chooser; a null choice
            // leaves the camera's sizes unchanged.
            PreviewSizeInfo bestPictureSize = CameraSizeChooser.getPictureSize(ActivityGPUCamera.this, pictureSizes, isFrontCamera,
                    1200);
            if (bestPictureSize == null) return;
            // The preview size is chosen to match the picture's aspect ratio. For example, a
            // 4000x3000 picture asks for a ratio of 4000 / 3000, about 1.33, so the preview frames
            // what the photo will contain.
            Camera.Size bestPreviewSize = CameraSizeChooser.getPreviewSize(ActivityGPUCamera.this, previewSizes,
                    bestPictureSize.width / (double) bestPictureSize.height, true);
            int width = DisplayUtils.getScreenWidth(this);
            // The width used never drops below the largest width stored so far. With 1080 stored
            // and 720 measured, 1080 is used; a larger measurement replaces the stored value.
            int lastWidth = PrefsHelper.getLastScreenWidth();
            if (width < lastWidth) {
                j.e(TAG, "width < lastWidth;  width=" + width + ";lastWidth=" + lastWidth);
                width = lastWidth;
            } else {
                PrefsHelper.setLastScreenWidth(width);
            }
            // Camera sizes are landscape, so the height is the width scaled by preview width over
            // preview height: a 1080 px screen and a 1280x960 preview give 1080 * 1280 / 960 =
            // 1440 px.
            previewHeight = width * bestPreviewSize.width / bestPreviewSize.height;
            j.e(TAG, "previewSize = " + bestPreviewSize.width + "x" + bestPreviewSize.height + "  pictureSize = " + bestPictureSize.toString() + "  ScreenWidth = " + width);
            params.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            params.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            previewView.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            cameraController.camera.setParameters(params);
            glPreview.setSurfaceSize(width, previewHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and fully reopens the camera, because takePicture left the preview stopped. Capture
     * mode and the preview click listener come back only if a camera was obtained. startCamera's
     * message 4 also re-enters capture mode through onPreviewReady.
     */
    protected void backToPreview() {
        confirmShown = false;
        picConfirmImage.setImageBitmap(null);
        cameraController.releaseCamera();
        cameraController.open(false);
        if (cameraController.camera != null) {
            onCaptureModeChanged(captureMode = true);
            glPreview.setOnClickListener(this);
        }
    }

    /**
     * Needs an open camera and refuses a second shot while state is 3. The JPEG rotation is set
     * from the current device orientation first.
     */
    private void takePicture() {
        j.d(TAG, "takePicture==============");
        if (cameraController == null || cameraController.camera == null) {
            enableCaptureUi();
            return;
        }
        if (isCapturing()) {
            j.d(TAG, "isCapturing==============");
            return;
        }
        cameraController.updatePictureRotation();
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        };
        // When the saved sound mode is 0, the system, music and notification streams are muted and
        // no shutter callback is passed. The picture callback or the failure path below unmutes
        // them.
        if (PrefsHelper.getSoundMode() == 0) {
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            shutterCallback = null;
        }
        // State 3 blocks touches, clicks, focusing and a second capture until the picture callback
        // sets STATE_NONE.
        setState(3);
        try {
            System.gc();
            cameraController.camera.a(shutterCallback, null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    j.d(TAG, "onPictureTaken=============");
                    if (PrefsHelper.getSoundMode() == 0) {
                        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                    }
                    // The raw bytes go to a fixed file named camera_original in the camera
                    // directory, which every shot overwrites; startBeautify reads it back when the
                    // photo is confirmed.
                    final File file = new File(new File(CameraPaths.getCameraDir()), "camera_original");
                    try {
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            fos.write(data);
                        }
                        // Loaded at photoSize for the confirm view; the finished render arrives
                        // later through message 403.
                        loadImage(file.getAbsolutePath(), photoSize, false);
                        // Message 7 inflates the confirm view before message 1 switches to confirm
                        // mode, because the handler processes them in order. The preview stays
                        // stopped until backToPreview reopens the camera. A failed write stays in
                        // capture mode and restarts the preview instead.
                        mHandler.sendEmptyMessage(7);
                        mHandler.sendEmptyMessage(MSG_SET_CONFIRM_MODE);
                        camera.stopPreview();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        enableCaptureUi();
                        camera.startPreview();
                        j.d(TAG, "File not found: " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        enableCaptureUi();
                        camera.startPreview();
                        j.d(TAG, "Error accessing file: " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        enableCaptureUi();
                        camera.startPreview();
                        j.d(TAG, "Error Exception: " + e.getMessage());
                    }
                    // Reached after both success and failure, leaving the state at STATE_NONE. A
                    // fresh STATE_PREVIEW only comes from reopening the camera.
                    setState(STATE_NONE);
                }
            }, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
            enableCaptureUi();
            if (PrefsHelper.getSoundMode() == 0) {
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            }
        }
    }

    /**
     * Storage must be mounted and not full before a shot; each refusal shows a toast and
     * re-enables the controls. Preview clicks are detached for the capture. With autofocus, the
     * picture is taken from the focus callback, with captureTask as a 3000 ms fallback. A callback
     * arriving after the fallback, while the first picture is still pending, finds state 3 and is
     * ignored by takePicture.
     */
    protected void startCapture() {
        if (!StorageUtils.isSdcardMounted(this)) {
            ToastHelper.showCenterToast(R.string.sdcard_error);
            enableCaptureUi();
            return;
        }
        if (SdcardUtils.isSdcardFull()) {
            ToastHelper.showCenterToast(R.string.sdcard_full_text);
            enableCaptureUi();
            return;
        }
        if (cameraController == null || cameraController.camera == null) {
            enableCaptureUi();
            return;
        }

        glPreview.setOnClickListener(null);
        // Without readable parameters, the focus step is skipped and the picture is taken at once.
        if (this.cameraController.camera.getParameters() == null) {
            takePicture();
            return;
        }
        if (autoFocusSupported) {
            cameraController.camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    mHandler.removeCallbacks(captureTask);
                    try {
                        takePicture();
                    } catch (Exception e) {
                        e.printStackTrace();
                        takePicture();
                    }
                }
            });
            mHandler.postDelayed(captureTask, 3000);
        } else {
            takePicture();
        }
    }

    /**
     * Decodes the file with width passed as both requested dimensions and mirrors front-camera
     * photos. After a shot (forBeautify false), the result becomes loadedBitmap and is rendered
     * for the confirm view; any error queues the exit dialog. On confirm (true), it is rendered
     * and saved, and a failed render shows a toast and re-enables the confirm buttons. A null
     * decode finishes the activity with a toast.
     */
    private void loadImage(String path, int width, final boolean forBeautify) {
        j.i(TAG, "loadImage---");
        ImageLoader loader = new ImageLoader();
        Uri uri = Uri.fromFile(new File(path));
        loader.loadImage(this, uri, width, width,
                new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(int resultCode, Bitmap bm, Object tag) {

                        j.d(TAG, "loadImage:onFileLoaded========");
                        if (bm == null) {
                            finish();
                            ToastHelper.showToastRes(R.string.oom_retry);
                            enableCaptureUi();
                            return;
                        }
                        j.d(TAG, "loadImage:onFileLoaded======== bm " + bm.getWidth() + ":" + bm.getHeight());
                        if (forBeautify) {
                            if (isFrontCamera) {
                                bm = BitmapUtils.mirror(bm, isFrontCamera);
                            }
                            if (bm == null) {
                                finish();
                                ToastHelper.showToastRes(R.string.oom_retry);
                                return;
                            }
                            try {
                                Bitmap outBitmap = processBitmap(bm);
                                if (outBitmap != null) {
                                    saveBitmap(outBitmap);
                                    return;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ToastHelper.showToastRes(R.string.oom_retry);
                            enablePicButtons();
                        } else {
                            loadedBitmap = bm;
                            if (isFrontCamera) {
                                loadedBitmap = BitmapUtils.mirror(loadedBitmap, isFrontCamera);
                            }
                            try {
                                prepareBitmap();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);// show dialog
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);// show dialog
                            }
                        }
                    }
                });
    }

    /**
     * Lazily creates a second GPUImage for still images, separate from the preview one. Returns
     * null when there is no usable loadedBitmap.
     */
    public Bitmap renderLoadedBitmap() throws InterruptedException {
        if (bitmapGpuImage == null) {
            bitmapGpuImage = new GPUImage(this);
        }

        if (loadedBitmap == null || loadedBitmap.isRecycled()) {
            return null;
        }

        return loadedBitmap != null ? bitmapGpuImage.g(loadedBitmap) : null;
    }

    private GPUImage bitmapGpuImage;

    /**
     * Returns null for a null input or for any exception or out-of-memory error during rendering;
     * loadImage treats null as a failed render.
     */
    public Bitmap processBitmap(Bitmap bitmap) throws InterruptedException {
        if (bitmapGpuImage == null) {
            bitmapGpuImage = new GPUImage(this);
        }

        try {
            return bitmap != null ? bitmapGpuImage.g(bitmap) : null;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes the bitmap with the saved quality setting to PhotoCollageCamera.jpg in the camera
     * directory, replacing the previous one. Only result code 0 continues to savePhoto.
     */
    public void saveBitmap(Bitmap bitmap) {
        ImageLoader loader = new ImageLoader();
        loader.saveImage(this, bitmap, CameraPaths.getCameraDir()
                        + "PhotoCollageCamera.jpg", PrefsHelper.getSaveQuality(),
                new ImageLoader.SaveCallback() {
                    @Override
                    public void onSaved(int resultCode, Uri uri) {
                        switch (resultCode) {
                            case 0:
                                savePhoto(uri);
                                break;
                        }
                    }
                });
    }

    /**
     * Reads the original capture again at 1200 instead of reusing the 800 px confirm bitmap, so
     * the saved photo is rendered from a larger decode.
     */
    protected void startBeautify() {
        j.i(TAG, "startBeautify---");
        String path = new File(new File(CameraPaths.getCameraDir()), "camera_original").getAbsolutePath();
        loadImage(path, 1200, true);
    }

    /**
     * Message 403 is sent even when rendering fails. With mBitmap null, the confirm view is still
     * shown, but without an image or a height change.
     */
    protected void prepareBitmap() {
        try {
            mBitmap = renderLoadedBitmap();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(403);
    }

    /**
     * Broadcasts the media scanner request for the saved file so that media listings pick it up.
     */
    private void scanMedia(Uri savedUri) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri);
        sendBroadcast(i);
    }

    /**
     * On result 0, the Uri is scanned, stored under "share_uri" in the launching intent's extras
     * and returned as RESULT_OK before the activity finishes. Other results change nothing.
     */
    protected void savePhoto(Uri uri) {
        PhotoSaveTask task = new PhotoSaveTask();
        task.save(this, uri, null, new PhotoSaveTask.Callback() {

            @Override
            public void onSaved(int result, Uri uri, Object tag) {
                switch (result) {
                    case 0:
                        savedUri = uri;
                        scanMedia(savedUri);
                        confirmShown = false;
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("share_uri", savedUri);
                        j.i(TAG, "onMotuProgressDialogDismiss  mSavedUri = " + (savedUri != null ? savedUri.toString() : ""));
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        captureMode = true;
                        finish();

                        break;
                }
            }
        });
    }

    @Override
    public void onCountdownOff() {
        if (countdownButton != null) {
            countdownButton.setImageResource(R.drawable.ic_camera_countdown_select_off);
        }
        settings.countdownOn = false;
    }

    @Override
    public void onCountdownThree() {
        if (countdownPresenter != null && countdownPresenter.isThreeSeconds()) {
            countdownButton.setImageResource(R.drawable.ic_camera_countdown_selected_3);
        }
    }

    @Override
    public void onCountdownFive() {
        if (countdownPresenter != null && countdownPresenter.isFiveSeconds()) {
            countdownButton.setImageResource(R.drawable.ic_camera_countdown_selected_5);
        }
    }

    @Override
    public void onCountdownTen() {
        if (countdownPresenter != null && countdownPresenter.isTenSeconds()) {
            countdownButton.setImageResource(R.drawable.ic_camera_countdown_selected_10);
        }
    }

    /**
     * Settings.save writes only the countdown flag, the camera facing and the countdown mode. The
     * grid and touch toggles start off in every new instance, and load derives soundEnabled from
     * PrefsHelper's sound mode.
     */
    public class Settings {
        public boolean sudokuOn = false;
        public boolean touchOn = false;
        public boolean countdownOn = false;
        public boolean soundEnabled = false;
        public boolean autoOpenCamera = false;
        public int countdownMode = 0;

        // preference keys: 22 countdown on, 23 camera choice, 30 countdown mode
        public void load() {
            countdownOn = PrefsHelper.getBoolean(22);
            autoOpenCamera = PrefsHelper.getBoolean(23, true);
            countdownMode = PrefsHelper.getInt(30, 0);
            if (PrefsHelper.getSoundMode() != 0) {
                soundEnabled = true;
            }
        }

        void save() {
            PrefsHelper.putBoolean(22, countdownOn);
            PrefsHelper.putBoolean(23, isFrontCamera);
            PrefsHelper.putInt(30, countdownMode);
        }

        /**
         * Re-reads only the countdown mode; every other field keeps the value from load or from
         * the user's toggles.
         */
        void reloadCountdownMode() {
            countdownMode = PrefsHelper.getInt(30, 0);
        }

    }

    /**
     * Runs only if the focus callback requested by startCapture has not come within 3000 ms.
     * cancelAutoFocus acts only in STATE_FOCUSING, and the picture is then taken without focus.
     */
    private final class CaptureTimeoutTask implements Runnable {
        @Override
        public void run() {
            cancelAutoFocus();
            takePicture();
        }
    }

    /**
     * Rotates the on-screen icons as the device turns. Readings are corrected by the sensor offset
     * and rounded by CameraHelper relative to the last value.
     */
    private class OrientationListener extends OrientationEventListener {
        private int sensorOffset = SensorOrientation.getOffset();

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) return;
            orientation = CameraHelper.roundOrientation(orientation - sensorOffset, mOrientation);
            int index = orientationIndex;
            if (mOrientation != orientation) {
                mOrientation = orientation;
                // Rounded degrees become a quarter-turn index, each index covering 45 degrees
                // either side. For example, 300 gives (300 + 45) % 360 / 90 = 3, 90 gives 1 and 0
                // gives 0. Icons turn only when the index changes.
                index = ((mOrientation + 45) % 360) / 90;
            }
            if (orientationIndex != index) {
                orientationIndex = index;
                index = 4 - (orientationIndex % 4);
                rotateIcons(mOrientation, index);
            }
        }
    }

    /**
     * Runs only when the callback from autoFocus has not arrived within 3000 ms. It cancels
     * focusing and reports a failure, which also returns the state to STATE_PREVIEW.
     */
    private final class FocusTimeoutTask implements Runnable {
        @Override
        public void run() {
            cancelAutoFocus();
            onAutoFocusResult(false);
        }
    }

    private final class AutoFocusCallbackImpl implements Camera.AutoFocusCallback {// 自动对焦
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Removing the timeout first keeps a late FocusTimeoutTask from reporting a failure
            // after this real result.
            mHandler.removeCallbacks(focusTimeoutTask);
            onAutoFocusResult(success);

        }
    }

    /**
     * Owns the open camera handle and the id of the camera in use; the activity reads camera
     * directly to check whether a camera is open. cameraId starts at 0 and changes only in
     * switchCamera or when prepare fails.
     */
    public class CameraController {
        private jp.co.cyberagent.android.gpuimage.e.b camera;
        private int cameraId = 0;

        public void prepare() {
            try {
                if (!settings.autoOpenCamera) {
                    return;
                }
                CameraHelper.hasCamera(true);
            } catch (Exception e) {
                e.printStackTrace();
                cameraId = 0;
            }
        }

        public void open(boolean fromResume) {
            startCamera(cameraId, fromResume);
        }

        /**
         * Releases the camera and resets the focus state, so onResume starts from a fresh open.
         */
        public void onPause() {
            releaseCamera();
            if (focusManager != null) {
                focusManager.reset("onPause");
            }
        }

        /**
         * The choice is committed to preferences before the parameters are read, so it is saved
         * even when they cannot be read. An int outside the three modes is stored but leaves the
         * camera's flash as it was.
         */
        public void setFlashMode(int mode) {
            PreferenceManager.getDefaultSharedPreferences(ActivityGPUCamera.this).edit().putInt("flahs_mode", mode)
                    .commit();
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                j.d(TAG, "setFlashMode params is null.");
                return;
            }
            switch (mode) {
                case flashModeAuto:
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    break;
                case flashModeOn:
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    break;
                case flashModeOff:
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
            }
            camera.setParameters(parameters);
        }

        /**
         * Lists supported modes in the fixed order auto, on, off, leaving out any other mode the
         * camera offers. The list is empty when there is no camera, no parameters or no flash;
         * toggleFlash cycles in this order.
         */
        private List<Integer> getSupportedFlashModes() {
            List<Integer> modes = new ArrayList<Integer>();
            if (camera == null) {
                return modes;
            }
            List<String> supported = null;
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters == null) {
                    return modes;
                }
                supported = parameters.getSupportedFlashModes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (supported == null) {
                return modes;
            }
            if (supported.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                modes.add(Integer.valueOf(flashModeAuto));
            }
            if (supported.contains(Camera.Parameters.FLASH_MODE_ON)) {
                modes.add(Integer.valueOf(flashModeOn));
            }
            if (supported.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                modes.add(Integer.valueOf(flashModeOff));
            }
            return modes;
        }

        /**
         * State 4 blocks input from the moment the old camera is released. The opposite facing is
         * tried first and the current one as a fallback. If neither exists, the exit dialog is
         * queued and the state stays at 4; otherwise startCamera returns it to STATE_PREVIEW.
         */
        public void switchCamera() {
            releaseCamera();
            setState(4);
            boolean front = !isFrontCamera;
            if (!CameraHelper.hasCamera(front)) {
                front = !front;
                if (!CameraHelper.hasCamera(front)) {
                    mHandler.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
                    return;
                }
            }
            if (focusManager != null) {
                focusManager.reset("switchCamera");
            }
            isFrontCamera = front;
            cameraId = CameraHelper.getCameraId(front);
            openCamera(cameraId);
        }

        /**
         * Exceptions from the camera are only printed. The caller has already set STATE_FOCUSING
         * and posts the 3000 ms timeout right after this, and that timeout resets the state.
         */
        private void autoFocus(Camera.AutoFocusCallback callback) {
            try {
                camera.autoFocus(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void cancelAutoFocus() {
            camera.cancelAutoFocus();
        }

        /**
         * Computes the JPEG rotation from the display orientation, the facing and the current
         * orientation index. It records that index in displayRotation, so message 403 sizes the
         * confirm image for the same orientation.
         */
        private void updatePictureRotation() {
            int orientation = CameraHelper.getDisplayOrientation(CameraHelper.getDisplayRotation(ActivityGPUCamera.this), cameraId);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                return;
            }
            parameters.setRotation(CameraHelper.getJpegRotation(ActivityGPUCamera.this, isFrontCamera, orientationIndex, orientation));
            displayRotation = orientationIndex;
            camera.setParameters(parameters);
        }

        private void openCamera(int id) {
            startCamera(id, false);
        }

        /**
         * Order matters. Sizes are chosen before focus support is checked, and setupFocus runs
         * before initFocusManager so the manager gets the fresh flags. The state becomes
         * STATE_PREVIEW before message 4, so taps work once the layout is done and zoom works once
         * previewReady is set. Message 404 enables the controls 500 ms later.
         */
        @SuppressLint("NewApi")
        private void startCamera(int id, boolean fromResume) {
            camera = createCamera(id);
            if (camera == null) {
                mHandler.sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
                return;
            }
            // On one device model, when the camera supports it, auto-exposure lock is turned on
            // for the front camera and off for the back camera.
            if ("Nexus 5".equals(Build.MODEL)) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null && parameters.isAutoExposureLockSupported()) {
                    parameters.setAutoExposureLock(isFrontCamera);
                    camera.setParameters(parameters);
                }
            }
            updatePreviewAndPictureSize();
            setupFocus();
            initFocusManager();
            displayOrientation = CameraHelper.getCameraDisplayOrientation(cameraHolder, ActivityGPUCamera.this,
                    isFrontCamera);
            if (cameraController.camera != null) {
                cameraController.camera.setDisplayOrientation(displayOrientation);
            }
            if (focusManager != null) {
                int orientation = CameraHelper.getDisplayOrientation(CameraHelper.getDisplayRotation(ActivityGPUCamera.this), cameraId);
                focusManager.setDisplayOrientation(orientation);
            }
            // The facing passed on to gpuImage comes from CameraHolder's info for this id,
            // together with info.orientation.
            CameraHolder.CameraInfo info = new CameraHolder.CameraInfo();
            cameraHolder.getCameraInfo(cameraId, info);
            boolean facingFront;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                facingFront = true;
            } else {
                facingFront = false;
            }
            gpuImage.a(camera, displayOrientation, facingFront, false, facingFront, info.orientation);
            setState(STATE_PREVIEW);
            mHandler.sendEmptyMessage(4);
            mHandler.sendEmptyMessageDelayed(404, 500L);
            if (focusManager != null) {
                focusManager.onPreviewStarted();
            }
        }

        /**
         * An id of -1 throws IllegalStateException, which onResume and onClick catch around their
         * calls. Any other open failure returns null, and startCamera answers that with the exit
         * dialog.
         */
        private jp.co.cyberagent.android.gpuimage.e.b createCamera(int id) {
            if (-1 == id) {
                throw new IllegalStateException("Can't find any camera device.");
            }
            jp.co.cyberagent.android.gpuimage.e.b device;
            try {
                device = CameraHelper.openCamera(ActivityGPUCamera.this, id);
            } catch (Exception e) {
                e.printStackTrace();
                device = null;
            }
            return device;
        }

        /**
         * Removing pending message 4 keeps a layout pass from running against a camera that is
         * gone. After the release, the state is STATE_NONE and the controls stay disabled until
         * the next startCamera. A null camera makes this a no-op.
         */
        private void releaseCamera() {
            mHandler.removeMessages(4);
            if (camera != null) {
                try {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    jp.co.cyberagent.android.gpuimage.c.aes().release();
                    camera = null;
                    setState(STATE_NONE);
                    if (focusManager != null) {
                        focusManager.onCameraReleased();
                    }
                    disableCaptureUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setState(int state) {
        this.state = state;
    }

    /**
     * True whenever state is 3; takePicture uses it to drop a second request while the first
     * picture is pending.
     */
    private boolean isCapturing() {
        if (state == 3) {// 正在拍照
            if (cameraController.camera.aew()) {
                return true;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Each registered icon turns to the new orientation with animation, so only views added to
     * iconViews follow the device.
     */
    private void rotateIcons(int orientation, int animDuration) {
        for (CameraIconView icon : iconViews) {
            icon.setOrientation(orientation, true);
        }
    }

    /**
     * Runs from message 4 after startCamera; without a camera, the activity finishes with a toast.
     * The preview is laid out between the bars, and FocusManager is told its size, falling back to
     * the visible screen size when parameters are missing. FocusManager exists by now because
     * startCamera creates it before posting this message. Setting previewReady lets zoom requests
     * through, and the method ends by entering capture mode.
     */
    private void onPreviewReady() {
        if (cameraController == null || cameraController.camera == null) {
            finish();
            ToastHelper.showToastRes(R.string.oom_retry);
            return;
        }
        int topBarHeight = ScreenUtils2.dpToPx(topBarDpValue);
        int bottomBarHeight = ScreenUtils2.dpToPx(bottomBarDp);
        if (topBar != null && bottomBar != null && previewView != null) {
            previewView.setBarHeights(topBarHeight, bottomBarHeight);
        }
        if (cameraController.camera.getParameters() == null || previewView == null || frameLayout == null) {
            focusManager.setPreviewSize(ScreenUtils2.visibleWidth, ScreenUtils2.visibleHeight);
        } else {
            previewView.applyLayout(frameLayout.layoutPreview(previewView, previewView.getPreviewRatio(), this));
            focusManager.setPreviewSize(previewView.getPreviewWidth(), previewView.getPreviewHeight());
        }
        focusRenderer.configure(false, topBarHeight);
        resetFocusIcon();
        mHandler.sendEmptyMessage(3);
        previewReady = true;
        updateTouchLayout();
        onCaptureModeChanged(true);
    }

    /**
     * Finds the tip text only on the first call, hides it and registers it for rotation; later
     * calls do nothing.
     */
    protected void resetFocusIcon() {
        if (tipText == null) {
            tipText = (RotateTextView) findViewById(R.id.rttv_tip);
            tipText.setVisibility(View.GONE);
            tipText.setOrientation(mOrientation, false);
            iconViews.add(tipText);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {

    }

    /**
     * Dragging the bar cancels a pending fade, so the bar stays visible while in use.
     */
    @Override
    public void onRangeSeekBarTrackingStarted(TwoWaysRangeSeekBar bar, int progress) {
        if (mHandler.hasMessages(402)) {
            mHandler.removeMessages(402);
        }
    }

    /**
     * Removing any queued 400 message first means only the newest value reaches updateZoomValue
     * when the bar moves faster than the main thread handles messages.
     */
    @Override
    public void onRangeSeekBarValuesChanged(TwoWaysRangeSeekBar bar, int value, boolean fromUser) {
        j.w(TAG, "onRangeSeekBarValuesChanged  value = " + value);
        mHandler.removeMessages(400);
        mHandler.obtainMessage(400, value, 0).sendToTarget();
    }

    /**
     * Letting go schedules the fade 3000 ms later, replacing any earlier schedule.
     */
    @Override
    public void onRangeSeekBarTrackingStopped(TwoWaysRangeSeekBar bar, int progress) {
        if (mHandler.hasMessages(402)) {
            mHandler.removeMessages(402);
        }
        mHandler.sendEmptyMessageDelayed(402, 3000);
    }

    @Override
    public void autoFocus() {
        if (!autoFocusSupported || state == STATE_NONE) return;

        setState(STATE_FOCUSING);
        cameraController.autoFocus(autoFocusCallback);
        mHandler.postDelayed(focusTimeoutTask, 3000);
    }

    @Override
    public void cancelAutoFocus() {
        if (!autoFocusSupported || state != STATE_FOCUSING) return;
        setState(STATE_PREVIEW);
        cameraController.cancelAutoFocus();
        setFocusParameters();
    }

    private final AutoFocusCallbackImpl autoFocusCallback = new AutoFocusCallbackImpl();

    /**
     * FocusManager is told the result first; then the state returns to STATE_PREVIEW whether focus
     * succeeded or not.
     */
    private void onAutoFocusResult(boolean success) {
        if (focusManager != null) {
            focusManager.onAutoFocus(success, false, true);
        }
        setState(STATE_PREVIEW);
    }

    @Override
    public void onFocusCancelled() {
        setState(STATE_PREVIEW);
    }

    @Override
    public void onFocusStarted() {

    }

    @Override
    public void capture() {
        startCapture();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void setFocusParameters() {
        if (state != STATE_PREVIEW) return;
        if (jp.co.cyberagent.android.gpuimage.a_2.cfK) {
            if (cameraController == null || cameraController.camera == null) return;
            Camera.Parameters params = cameraController.camera.getParameters();
            if (params == null) return;
            if (focusAreasSupported) {
                params.setFocusAreas(focusManager.getFocusAreas());
            }
            if (meteringAreasSupported) {
                params.setMeteringAreas(focusManager.getMeteringAreas());
            }
            cameraController.camera.c(params);
        }
    }

    /**
     * Each step shows its digit, and animateCountdown posts the next step a second later. Steps 3,
     * 5 and 10 are the only ones that inflate and show the overlay. Starting at 5 shows 5, 4, 3, 2
     * and 1, plays a tick at 3, 2 and 1 when sound is on, and fires the shutter at 0.
     */
    private void showCountdownStep(int steps, boolean playSound) {
        switch (steps) {
            // Step 0 hides the overlay, focuses first only when touch-to-shoot is on, fires the
            // shutter and lets the back button work again.
            case 0: {
                countdownImage.clearAnimation();
                countdownImage.setImageDrawable(null);
                countdownView.setVisibility(View.GONE);
                if (settings.touchOn) {
                    focusManager.focusBeforeShutter();
                }
                focusManager.doShutter(isFrontCamera);
                backEnabled = true;
                break;
            }
            case 1:
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_one);
                break;
            case 2:
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_two);
                break;
            case 3:
                if (countdownImage == null) inflateCountdownView();
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_three);
                if (countdownView.getVisibility() != View.VISIBLE) countdownView.setVisibility(View.VISIBLE);
                break;
            case 4:
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_four);
                break;
            case 5:
                if (countdownImage == null) inflateCountdownView();
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_five);
                if (countdownView.getVisibility() != View.VISIBLE) countdownView.setVisibility(View.VISIBLE);
                break;
            case 6:
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_six);
                break;
            case 7:
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_seven);
                break;
            case 8:
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_eight);
                break;
            case 9:
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_nine);
                break;
            case 10:
                if (countdownImage == null) inflateCountdownView();
                countdownImage.clearAnimation();
                countdownImage.setImageResource(R.drawable.img_countdown_ten);
                if (countdownView.getVisibility() != View.VISIBLE) countdownView.setVisibility(View.VISIBLE);
                break;
        }

        if (steps != 0) animateCountdown(steps);
        if (settings.soundEnabled && soundPool != null && steps > 0 && steps <= 3)
            soundPool.play(countdownSoundId, 1, 1, 0, 0, 1);
    }

    /**
     * Every child animation is forced to 1000 ms, so each step lasts one second. When the
     * animation ends, the next step is posted, replacing any queued one; step 1 posts 0, which
     * shoots.
     */
    private void animateCountdown(int step) {
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.countdown_eyeblink);
        for (Animation anim : set.getAnimations()) {
            anim.setDuration(1000);
        }
        final int nextStep = step - 1;
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.removeMessages(6);
                mHandler.obtainMessage(6, nextStep, 0).sendToTarget();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        countdownImage.clearAnimation();
        countdownImage.startAnimation(set);
    }

    /**
     * Touches views, so it runs on the main thread. It locks the flash, capture, countdown,
     * switch, close and retract buttons and detaches the preview's touch listener; the grid and
     * touch buttons stay usable.
     */
    protected void disableCaptureUi() {
        j.d(TAG, "---> captureDisEnabled");
        flashButton.setEnabled(false);
        captureButton.setEnabled(false);
        countdownButton.setEnabled(false);
        switchButton.setEnabled(false);
        closeButton.setEnabled(false);
        filterMenuRetractButton.setEnabled(false);
        filterMenuRetractButton.setOnClickListener(null);
        glPreview.setOnTouchListener(null);
    }

    protected void disablePicButtons() {
        picCancelButton.setEnabled(false);
        picOkButton.setEnabled(false);
    }

    protected void enablePicButtons() {
        picCancelButton.setEnabled(true);
        picOkButton.setEnabled(true);
    }

    /**
     * Goes through runOnUiThread, so it can be called from any thread; on the main thread it runs
     * immediately.
     */
    protected void enableCaptureUi() {
        j.d(TAG, "---> captureEnabled");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flashButton.setEnabled(true);
                captureButton.setEnabled(true);
                countdownButton.setEnabled(true);
                switchButton.setEnabled(true);
                closeButton.setEnabled(true);
                filterMenuRetractButton.setEnabled(true);
                filterMenuRetractButton.setOnClickListener(ActivityGPUCamera.this);
                glPreview.setOnTouchListener(ActivityGPUCamera.this);
            }
        });
    }

    /**
     * Called from the first countdown step that finds no image. The image is registered for
     * rotation and given the current orientation without animation.
     */
    private void inflateCountdownView() {
        ViewStub countdownViewStub = (ViewStub) frameLayout.findViewById(R.id.viewstub_countdown);
        countdownView = countdownViewStub.inflate();
        countdownImage = (RotateImageView) countdownView.findViewById(R.id.rotiv_countdown);
        iconViews.add(countdownImage);
        countdownImage.setOrientation(mOrientation, false);
    }

    @Override
    public void startFaceDetection() {
    }

    @Override
    public void stopFaceDetection() {
    }

    /**
     * Inflated the first time touch-to-shoot is turned on; updateTouchView then fits it to the
     * preview.
     */
    private void inflateTouchView() {
        ViewStub touchViewStub = (ViewStub) frameLayout.findViewById(R.id.stub_touch);
        touchView = touchViewStub.inflate();
        updateTouchView();
    }

    private void updateTouchView() {
        if (touchView != null) {
            updateTouchLayout();
        }
    }

    @Override
    protected String getPageName() {
        if (!confirmShown) {
            return "page_filter_camera";
        } else {
            return "";
        }
    }

    /**
     * Sizes the touch-to-shoot area. In full-screen, the bottom margin is the bottom padding minus
     * the gap below the preview. With a 1920 px view, top padding 100, preview height 1440 and
     * bottom padding 400, the preview ends at 1540, so the margin is 400 - (1920 - 1540) = 20. The
     * touch area then runs from 100 to 100 + 1440 - 20 = 1520. Otherwise the margin is 0; onTouch
     * tests lifts against this area.
     */
    private void updateTouchLayout() {
        if (touchView != null) {
            int margin = 0;
            if (previewView.isFullScreen()) {
                float previewBottom = previewView.getPaddingTop() + previewView.getPreviewHeight();
                if (previewBottom >= previewView.getViewHeight()) {
                    previewBottom = previewView.getViewHeight();
                }
                margin = (int) (previewView.getPaddingBottom() - (previewView.getViewHeight() - previewBottom));
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) touchView.getLayoutParams();
            if (margin != params.bottomMargin) {
                params.bottomMargin = margin;
                touchView.setLayoutParams(params);
            }
            previewView.setTouchArea(0, previewView.getPaddingTop(), previewView.getViewWidth(), previewView.getPaddingTop()
                    + previewView.getPreviewHeight() - margin);
        }
    }

    /**
     * Places the zoom bar's tip just above whatever lies below the preview. Outside full-screen,
     * the margin is the view height minus the preview's top and height, for example 1920 - 100 -
     * 1440 = 380 px; full-screen uses 0. The layout params are written only when the margin has
     * changed.
     */
    private void resizeZoomBar(boolean force) {
        if (zoomBar.getVisibility() == View.VISIBLE || force) {
            RelativeLayout zoomBarTip = (RelativeLayout) findViewById(R.id.seekbar_tip_rl);
            j.e(TAG, "resizeZoomBarParams");
            int bottomPadding = (previewView.isFullScreen() ? 0 : (int) (previewView.getViewHeight() - previewView.getPreviewTop() - previewView
                    .getPreviewHeight()));
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) zoomBarTip.getLayoutParams();
            if (bottomPadding != tipParams.bottomMargin) {
                tipParams.bottomMargin = bottomPadding;
                j.e(TAG, "layoutParamsTouchcap.bottomMargin = " + tipParams.bottomMargin);
                zoomBarTip.setLayoutParams(tipParams);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!backEnabled) return;
        if (captureMode) {
            finish();
        } else {
            if (picConfirmView != null && picConfirmView.isShown()) {
                backToPreview();
            } else {
                finish();
            }
        }
    }

    /**
     * Puts the rendered photo on the confirm view behind a progress dialog. The dialog is
     * dismissed 500 ms later, and if the activity is still alive the OK button starts blinking.
     * isDestroyed exists only from API 17, which is why the version is checked.
     */
    private void showPicConfirmDelayed() {
        if (picConfirmView != null && mBitmap != null) {
            picConfirmImage.setImageBitmap(mBitmap);
            progressDialog = ProgressDialogHelper.show(this);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (picConfirmView != null && mBitmap != null) {
                    if (!isFinishing()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!isDestroyed()) {
                                startBlink();
                            }
                        } else {
                            startBlink();
                        }
                    }
                }
            }
        }, 500);
    }

    private void resumeConfirm() {
    }
}
