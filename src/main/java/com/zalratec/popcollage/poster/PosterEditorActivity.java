/*
 * Runs the poster editing screen: it wires the top bar, model bar and background, gap and text
 * editor widgets, and forwards their callbacks to one ImageEditor. Saving goes from onSaveClick,
 * which sets processing, either to UriFetchThread (rendering off the main thread and posting
 * MSG_SAVE_FINISH to mHandler) or straight to the reused pendingUri. saveAndFinish may show a save
 * ad dialog, then finishWithUri clears processing and opens the result page before the activity
 * finishes. Template changes come back with request code 1 and replacement images with request
 * code 0 through onActivityResult. needsRender and pendingUri are shared state that decide whether
 * the next save renders again.
 */
package com.zalratec.popcollage.poster;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.CompatEditorActivity;
import com.zalratec.popcollage.ad.savead.SaveAdController;
import com.zalratec.popcollage.ad.savead.SaveAdDialog;
import com.zalratec.popcollage.imageeditor.ImageEditor;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.imagepicker.PickerConfig;
import com.zalratec.popcollage.resultpage.SingleCardResultActivity;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.utils.BitmapUtils;
import com.zalratec.popcollage.utils.ClickDebouncer;
import com.zalratec.popcollage.utils.DisplayUtils;
import com.zalratec.popcollage.utils.ModelAction;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;
import com.zalratec.popcollage.view.BackgroundEditorWidget;
import com.zalratec.popcollage.view.ClassicGapEditorWidget;
import com.zalratec.popcollage.view.JigsawTextView;
import com.zalratec.popcollage.view.TopBarLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterEditorActivity extends CompatEditorActivity implements View.OnClickListener,
        TextEditorWidget.Callback, BackgroundEditorWidget.BgEditorCallback, ClassicGapEditorWidget.Callback {
    private CollageTemplate template;
    private RelativeLayout.LayoutParams modelLayoutParams;

    private TopBarLayout topBar;
    private RelativeLayout modelLayout;
    private TextView clockwiseButton, leftRightButton, exchangeButton;
    BackgroundEditorWidget backgroundEditor;
    ClassicGapEditorWidget gapEditor;
    TextEditorWidget textEditor;
    private Uri resultUri;

    private final String textGuideKey = "text_guide";
    private final String gapGuideKey = "gap_guide";
    private final String blurArrowGuideKey = "blur_guide_arrow";
    private final String blurDialogGuideKey = "blur_dialog_guide";
    /**
     * Zero means not yet measured; the first keyboard layout callback records the visible frame
     * height here and it is never reset.
     */
    int visibleFrameHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * -1 means no gap color chosen; reset to -1 whenever a new template comes back from template
     * selection.
     */
    private int gapColorIndex = -1;
    private ImageView bgImage = null;

    /**
     * -1 means no background chosen; set by onBgBitmapPick and reset on template change.
     */
    private int bgColorIndex = -1;

    @Override
    public int getBgColorIndex() {
        return bgColorIndex;
    }

    private int renderWidth;
    private int renderHeight;
    /**
     * Upper bound for the model bar's left margin, screen width minus the collage_editwidth
     * dimension, used to clamp in showModelLayout.
     */
    private int maxModelLeftMargin = 0;
    /**
     * Read from PickerConfig on init and passed to the template selection screen as "support_num".
     */
    private int supportNum;

    /**
     * When true, saving renders a new result; when false, the last result uri is reused.
     */
    private boolean needsRender = true;
    private ImageEditor imageEditor;

    private View rootView;
    private InputMethodManager inputMethodManager;

    /**
     * Set in onSaveClick and cleared only in finishWithUri; while true, further save clicks return
     * early. Volatile because the save path crosses a worker thread.
     */
    private volatile boolean processing = false;
    /**
     * Uri from the last finished save, reused by onSaveClick when needsRender is false.
     */
    private Uri pendingUri;
    /**
     * Time of the last accepted save click, used for the 300 ms save debounce.
     */
    private long lastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // rootView is kept because the keyboard listener in onTextEdit reads its visible display
        // frame.
        rootView = inflater.inflate(R.layout.activity_collage_editor, null, true);
        setContentView(rootView);
        Intent intent = getIntent();
        // Later calls such as template.getType() and template.getProductId() dereference this, so
        // the "material_model" extra is expected to be present.
        template = (CollageTemplate) intent.getSerializableExtra("material_model");

        initViews();
    }


    @Override
    protected String getAnalyticsName() {
        return "PosterEditorActivity";
    }

    private void initViews() {
        // The gap editor is not set up here; onClick creates it on first use, so gapEditor can
        // stay null, which the null checks in hideGapEditor and onBackPressed allow for.
        supportNum = PickerConfig.getInstance().getSupportNum();

        initTopBar();
        initModelBar();
        initBackgroundEditor();
        initTextEditor();
        initTemplateAndBg();
        initRenderSize();
        initImageEditor();
    }

    private void initTopBar() {
        topBar = (TopBarLayout) findViewById(R.id.collage_editor_top_bar);
        topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // The top bar's back stores the template result and finishes directly, skipping
                // the editor-closing steps of onBackPressed.
                saveTemplateResult();
                PosterEditorActivity.this.finish();
            }
        });
        topBar.setOnRightClickListener(new TopBarLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                /* 增加按钮连点检查 */
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    return;
                }
                // A click within 300 ms of the last accepted one is dropped, and lastClickTime is
                // only updated after an accepted click; e.g. clicks at 0, 200 and 350 ms accept 0
                // and 350 and drop 200.
                onSaveClick();

                JSONObject json = new JSONObject();
                try {
                    json.put("pepk", "pesc");
                    StatsReporter.reportJson("pepk", json);
                } catch (JSONException e) {
                }

                lastClickTime = System.currentTimeMillis();
            }
        });
    }


    private void initModelBar() {
        modelLayout = (RelativeLayout) findViewById(R.id.jigsaw_edit_model_layout);
        clockwiseButton = (TextView) findViewById(R.id.jigsaw_edit_model_clockwise);
        leftRightButton = (TextView) findViewById(R.id.jigsaw_edit_model_left_right);
        exchangeButton = (TextView) findViewById(R.id.jigsaw_edit_model_exchange);
        clockwiseButton.setOnClickListener(this);
        leftRightButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        //find the max absolute value of margin, make sure the width of layout won't out of screen
        maxModelLeftMargin = DisplayUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.collage_editwidth);
        // One params object is kept and reused by every showModelLayout call.
        modelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initBackgroundEditor() {
        backgroundEditor = (BackgroundEditorWidget) findViewById(R.id.background_editor_widget);
        backgroundEditor.setBgEditorCallback(this);
    }

    private void initGapEditor() {
        gapEditor = (ClassicGapEditorWidget) findViewById(R.id.gap_editor_widget);
        gapEditor.setCallback(this);
    }

    private void initTextEditor() {
        textEditor = (TextEditorWidget) findViewById(R.id.text_editor_widget);
        textEditor.setOnClickListener(this);
        textEditor.setCallback(this);
    }

    @Override
    public void onBgColorSelect(int colorIndex) {
        if (backgroundEditor != null) {
            backgroundEditor.setColorSelect(colorIndex);
        }
    }

    @Override
    public void onBgPatternSelect(int patternIndex) {
        if (backgroundEditor != null) {
            backgroundEditor.setPatternSelect(patternIndex);
        }
    }

    @Override
    public void onBgEditorShown() {
    }

    @Override
    public void onBgEditorHidden() {

    }

    private void initRenderSize() {
        int verticalMargin = getResources().getDimensionPixelSize(R.dimen.renderTargetVerticalMargin);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.renderTargetTopMargin);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.renderTargetBottomMargin);
        // e.g. a 1080 px screen with a 24 px margin gives 1080 - 48 - 72 = 960.
        renderWidth = DisplayUtils.getScreenWidth(this) - verticalMargin * 2 - 72;
        int barHeight = findViewById(R.id.collage_editor_top_bar).getLayoutParams().height +
                findViewById(R.id.collage_editor_bottom_bar).getLayoutParams().height;
        // Subtracts both margins, the two bar heights from their layout params, 72 px and the
        // navigation bar; e.g. 1920 - 40 - 40 - 300 - 72 - 120 = 1348.
        renderHeight = DisplayUtils.getScreenHeight(this) - topMargin - bottomMargin - barHeight - 72 - DisplayUtils.getNavigationBarHeight(this);
    }

    private void initTemplateAndBg() {
        findViewById(R.id.collage_edit_template).setOnClickListener(this);
        findViewById(R.id.collage_edit_background).setOnClickListener(this);

        ((TextView) (findViewById(R.id.collage_master_edit_template_text))).setText(R.string.collage_master_poster_name);


        bgImage = (ImageView) findViewById(R.id.collage_modify_bg_img);
        showBgIcon();
    }

    private void showBgIcon() {
        bgImage.setImageResource(R.drawable.collage_modify_bg_selector);
    }

    private void initImageEditor() {
        if (imageEditor == null) {
            // Created once; mHandler is passed in, and messages it receives are handled by
            // handleMessage below (progress, preview refresh, save finish).
            imageEditor = new ImageEditor(this, template, mHandler);
        }
    }

    @Override
    public void showModelLayout(int centerX, int top) {
        // Centers the bar on centerX and clamps it to [0, maxModelLeftMargin]; e.g. centerX 100
        // with width 400 gives -100, clamped to 0, and a left of 500 with a max of 360 becomes
        // 360.
        int left = centerX - modelLayout.getWidth() / 2;
        if (left > maxModelLeftMargin) {
            left = maxModelLeftMargin;
        } else if (left < 0) {
            left = 0;
        }
        modelLayoutParams.leftMargin = left;
        modelLayoutParams.topMargin = top;
        modelLayout.setLayoutParams(modelLayoutParams);
        modelLayout.setVisibility(View.VISIBLE);
        modelLayout.invalidate();
    }

    @Override
    public void hideModelLayout() {
        modelLayout.setVisibility(View.GONE);
        if (imageEditor != null) {
            // Hiding the bar also clears the editor's model selection, so the two stay in sync.
            imageEditor.hideModelSelection();
        }
    }

    private void saveTemplateResult() {
        //store template page's result
        Intent data = new Intent(this, PosterEditorActivity.class);
        // Only the product id and type are returned, not the edited content.
        final CollageTemplate result = new CollageTemplate(template.getProductId(), template.getType());
        data.putExtra("material_model", result);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onClick(View v) {
        // When tryClick returns true the whole click is ignored, for every button handled below.
        if (ClickDebouncer.tryClick()) return;

        switch (v.getId()) {
            case R.id.collage_edit_template:
                hideModelLayout();
                openTemplateSelect();

                // Stats JSON errors are swallowed so a reporting failure never blocks the click.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pepk", "petc");
                    StatsReporter.reportJson("pepk", jsonObject);
                } catch (JSONException e) {
                }

                break;
            case R.id.collage_edit_background:
                hideModelLayout();
                backgroundEditor.setVisibility(View.VISIBLE);

                jsonObject = new JSONObject();
                try {
                    jsonObject.put("pepk", "pebc");
                    StatsReporter.reportJson("pepk", jsonObject);
                } catch (JSONException e) {
                }

                break;
            case R.id.collage_edit_gap:
                hideModelLayout();
                // Created on first use, then reused for later gap clicks.
                if (gapEditor == null) {
                    initGapEditor();
                }
                gapEditor.setVisibility(View.VISIBLE);
                break;
            case R.id.jigsaw_edit_model_clockwise:
                applyModelAction(ModelAction.CLOCKWISE);
                break;
            case R.id.jigsaw_edit_model_left_right:
                applyModelAction(ModelAction.LEFT_RIGHT);
                break;
            case R.id.jigsaw_edit_model_exchange:
                // Opens the picker with request code 0; the chosen image replaces the selected one
                // in onActivityResult.
                openImagePicker();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is template selection and 0 is the image picker; request code 2 from the
        // result page has no case and is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    final CollageTemplate result =
                            (CollageTemplate) data.getSerializableExtra("material_model");
                    // The template-change stat is reported only when the product id differs, but
                    // the template is reset either way.
                    if (template.getProductId() != result.getProductId()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("pepk", "petcd");
                            StatsReporter.reportJson("pepk", jsonObject);
                        } catch (JSONException e) {
                        }
                    }
                    // A new template resets both color indices to -1 before handing it to the
                    // editor.
                    template = result;
                    gapColorIndex = -1;
                    bgColorIndex = -1;
                    imageEditor.setTemplate(result, true);
                }
                break;
            case 0:
                if (resultCode == RESULT_OK) {
                    if (resultCode == RESULT_OK) {
                        try {
                            Uri uri = data.getData();
                            if (uri != null) {
                                // An out-of-range photo shows a toast and returns from
                                // onActivityResult before replaceImage.
                                if (!BitmapUtils.isPhotoSizeInRange(this, uri)) {
                                    ToastHelper.showLongToastRes(R.string.photo_size_scale_range_error);
                                    return;
                                }
                                imageEditor.replaceImage(uri);
                            }
                        } catch (OutOfMemoryError e) {
                            // Errors during replacement are only printed; the user gets no
                            // message.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes at most one visible editor, checked in the order background,
        // text, gap; only when none is visible is the result stored and the activity left.
        if (backgroundEditor != null && backgroundEditor.getVisibility() == View.VISIBLE) {
            hideBackgroundEditor();
        } else if (textEditor != null && textEditor.getVisibility() == View.VISIBLE) {
            hideTextEditor();
        } else if (gapEditor != null && gapEditor.getVisibility() == View.VISIBLE) {
            hideGapEditor();
        } else {
            saveTemplateResult();
            super.onBackPressed();
        }
    }

    @Override
    public void hideBackgroundEditor() {
        if (backgroundEditor != null && backgroundEditor.getVisibility() == View.VISIBLE) {
            backgroundEditor.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideGapEditor() {
        if (gapEditor != null && gapEditor.getVisibility() == View.VISIBLE) {
            gapEditor.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGapColorChange(int index) {
        // The index is kept so later code can read the current gap color; the editor applies it
        // right away.
        gapColorIndex = index;
        imageEditor.setGapColor(gapColorIndex);
    }

    @Override
    public void onBgBitmapPick(Bitmap bg, int index) {
        // bgColorIndex is what getBgColorIndex reports back to the background widget.
        bgColorIndex = index;
        imageEditor.setBackgroundBitmap(bg);
    }

    @Override
    public void onBgCancel() {
        hideBackgroundEditor();
    }


    private void openTemplateSelect() {
        Intent intent = new Intent(this, PosterTemplateSelectActivity.class);
        intent.putExtra("support_num", supportNum);
        intent.putExtra("type", template.getType());
        intent.putExtra("is_from_edit", true);
        // Result comes back with request code 1.
        startActivityForResult(intent, 1);
    }

    private void applyModelAction(ModelAction action) {
        if (imageEditor != null) {
            imageEditor.applyAction(action);
        }
    }

    private void openImagePicker() {
        Intent intent = new Intent();
        intent.putExtra("is_pick_mode", true);
        intent.putExtra("clear_status", false);
        intent.putExtra("ImagePicker.ReturnDirectly", true);
        intent.setClass(this, ImagePickerActivity.class);
        // Result comes back with request code 0; "ImagePicker.ReturnDirectly" is passed to the
        // picker as true.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setNeedsRender(boolean needsRender) {
        this.needsRender = needsRender;
    }

    public boolean getNeedsRender() {
        return needsRender;
    }

    /**
     * Editors are hidden first, then processing blocks a second save until finishWithUri clears
     * it. When getNeedsRender() is true a fresh render runs on a worker thread. Otherwise
     * pendingUri, stored by the last finishWithUri, is reused.
     */
    private void onSaveClick() {
        // clean up dialogs
        hideBackgroundEditor();
        hideGapEditor();


        // The editors are hidden before this check, so even a blocked repeat click still closes
        // them.
        if (processing) return;
        processing = true;

        if (imageEditor != null) {
            hideModelLayout();
        }

        if (getNeedsRender()) {
            // Rendering runs off the main thread; the uri returns to the main thread through
            // MSG_SAVE_FINISH.
            new UriFetchThread().start();
        } else {
            // If pendingUri is null here, openResultPage only shows the open_error toast.
            saveAndFinish(pendingUri);
        }
    }

    private void saveAndFinish(final Uri uri) {
        if (SaveAdController.getInstance().canShowSavePopup()) {
            final SaveAdDialog saveAdDialog = new SaveAdDialog(this);
            saveAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // 不管广告显示成功与否，都finish
                    finishWithUri(uri);
                    PosterEditorActivity.this.finish();
                }
            });
            // Finishing waits until this dialog is dismissed.
            saveAdDialog.show();
        } else {
            finishWithUri(uri);
            this.finish();
        }
    }

    /**
     * Calls getResultUri on a worker thread and hands the uri to mHandler in msg.obj; a null
     * imageEditor yields a null uri and the error toast.
     */
    class UriFetchThread extends Thread {
        public void run() {
            Uri uri = imageEditor != null ? imageEditor.getResultUri() : null;
            Message msg = new Message();
            msg.what = MSG_SAVE_FINISH;
            msg.obj = uri;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onTextEdit(JigsawTextView textView) {
        // Pre-fills the editor with the tapped text's current string, font, color and size before
        // focusing the input.
        if (textEditor != null) {
            textEditor.setVisibility(View.VISIBLE);
            textEditor.setPreStr(textView.getText().toString());
            textEditor.setDefaultFontId(textView.getCurrentFontId());
            textEditor.setDefaultColorIndex(textView.getCurrentColorIndex());
            textEditor.setDefaultSizeIndex(textView.getCurrentSizeIndex());
            textEditor.getEditText().requestFocus();
        }
        if (inputMethodManager == null) {
            // Fetched once and kept for toggleKeyboard.
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Each text edit replaces the previous edit's listener, which removes itself after the
        // first height change.
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first callback only records the visible frame height. The next callback with
                // a different height is taken as the keyboard appearing, and the difference sizes
                // the text list, e.g. 1920 then 1100 gives 820. visibleFrameHeight is never reset, so
                // later edits compare against that first height.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.height();
                if (visibleFrameHeight == 0) { // init visibleFrameHeight
                    visibleFrameHeight = screenHeight;
                    return;
                }
                if (visibleFrameHeight == screenHeight) {
                    return;
                } else { // keyboard status change, then remove this listener
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int textListHeight = visibleFrameHeight -screenHeight;
                    textEditor.setListHeight(textListHeight);
                    textEditor.invalidate();
                }
            }
        });
        // toggleSoftInput flips the keyboard state rather than forcing it open; the layout change
        // it causes is what the listener above measures.
        toggleKeyboard(true);
    }

    /**
     * Clears the editor's text value even when textEditor is null, so imageEditor must already
     * exist.
     */
    public void hideTextEditor() {
        if (textEditor != null) {
            textEditor.setVisibility(View.INVISIBLE);
        }
        //clean up textValue when the widget is hiding
        imageEditor.setTextValue(null);
    }

    @Override
    public void onTextEditorClosed() {
        hideTextEditor();
    }

    @Override
    public void onTextInsert(String text) {
        // Each of the four text callbacks sets needsRender so the next save renders again instead
        // of reusing pendingUri; the gap and background callbacks in this class do not touch it.
        setNeedsRender(true);
        imageEditor.insertText(text);
    }

    @Override
    public void onTextReplace(String text) {
        setNeedsRender(true);
        imageEditor.replaceText(text);
    }

    @Override
    public void onTextFontChange(int fontIndex) {
        setNeedsRender(true);
        imageEditor.setTextFont(fontIndex);
    }

    @Override
    public void onTextColorChange(int colorIndex) {
        setNeedsRender(true);
        imageEditor.setTextColor(colorIndex);
    }

    @Override
    public void toggleKeyboard(boolean show) {
        if (show) {
            // Show path; the hide path below uses the edit text's window token instead.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputMethodManager.hideSoftInputFromWindow(textEditor.getEditText().getWindowToken(), 0);
        }
    }


    @Override
    public int getRenderWidth() {
        // Both render sizes are fixed once in initRenderSize.
        return renderWidth;
    }

    @Override
    public int getRenderHeight() {
        return renderHeight;
    }

    @Override
    public void onGapSizeChange(int size) {
        imageEditor.setGapSize(size);
    }

    @Override
    public void onGapRadiusChange(int radius) {
        imageEditor.setGapRadius(radius);
    }

    @Override
    public void onGapShapeChange(int shapeId) {
        imageEditor.setGapShape(shapeId);
    }

    @Override
    public void onGapEditorClose() {
        hideGapEditor();
    }

    @Override
    public boolean isBgEditorDirty() {
        // The background widget's dirty check is answered by the image editor's state.
        return imageEditor.isDirty();
    }

    private void finishWithUri(Uri uri) {
        // Storing the uri and clearing processing lets a later save proceed and, if needsRender is
        // still false, reuse this same uri.
        this.pendingUri = uri;
        processing = false;
        openResultPage(pendingUri);
    }

    /**
     * After the result page opens, needsRender is set false so the next save reuses this uri unless
     * a text change sets it true again. A null result only shows a toast.
     */
    public void openResultPage(Uri result) {
        if (result != null) {
            Intent intent = new Intent(this, SingleCardResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("share_uri", result.toString());
            // Request code 2 below has no case in onActivityResult, so nothing is done when the
            // result page returns.
            bundle.putInt("activity_enter", 2);
            intent.putExtras(bundle);
            intent.setType("image/jpg");
            startActivityForResult(intent, 2);
            setNeedsRender(false);
        } else {
            ToastHelper.showLongToastRes(R.string.open_error);
        }
    }

    @Override
    public void onLoadFailed() {
        ToastHelper.showLongToastRes(R.string.open_error);
        // Also reached from handleMessage on any exception or OutOfMemoryError, so a failed
        // message ends the editor.
        finish();
    }

    /**
     * Any message other than these two codes is treated as progress, with the value in arg1.
     */
    private static final int MSG_SAVE_FINISH = 3;
    private static final int MSG_PREVIEW = 5;

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage runs there even for UriFetchThread's message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    // Listed first, but Java still matches the named cases first; this runs only
                    // for what values other than 3 and 5.
                    default:
                        imageEditor.setProgress(message.arg1);
                        break;
                    case MSG_SAVE_FINISH:
                        resultUri = (Uri) message.obj;
                        // resultUri holds the last rendered uri, and saveAndFinish passes it on to
                        // finishWithUri as pendingUri.
                        saveAndFinish(resultUri);
                        break;
                    case MSG_PREVIEW:
                        // Preview refreshes are skipped while the text editor is open.
                        if (textEditor.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        imageEditor.refreshPreview();
                        break;
                }
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                onLoadFailed();
            } catch (Exception exception) {
                exception.printStackTrace();
                onLoadFailed();
            }
        }
    };
}
