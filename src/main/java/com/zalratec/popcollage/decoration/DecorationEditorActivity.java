package com.zalratec.popcollage.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.decoration.element.Decoration;
import com.zalratec.popcollage.resultpage.SingleCardResultActivity;
import com.zalratec.popcollage.template.TemplatePrefs;
import com.zalratec.popcollage.utils.BitmapUtils;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.ScreenUtils2;
import com.zalratec.popcollage.utils.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The sticker editor: shows the photo of the intent's data Uri, lets the user add stickers from
 * the installed packs (the "resource_id" extra opens that pack first) and move them with the
 * touch controller, and saves the photo with its stickers into the saved-works folder before
 * opening the result page.
 */
public class DecorationEditorActivity extends BaseActivity implements DecorationHost, View.OnClickListener {
    private static final String TAG = "DecorationEditor";

    private DecorationTouchController touchController;
    private Bitmap photo;

    public static void startEditor(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, DecorationEditorActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "DecorationEditorPage";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public DecorationTouchController getTouchController() {
        return touchController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_editor);
        findViewById(R.id.decoration_back).setOnClickListener(this);
        findViewById(R.id.decoration_save).setOnClickListener(this);
        try {
            photo = BitmapUtils.loadScaledBitmap(this, getIntent().getData(),
                    ScreenUtils2.screenWidth, ScreenUtils2.screenHeight);
        } catch (Exception e) {
            Logger.d(TAG, "decode failed: " + e);
        }
        if (photo == null) {
            ToastHelper.showLongToastRes(R.string.open_error);
            finish();
            return;
        }
        touchController = new DecorationTouchController();
        touchController.init(this, photo, getIntent().getIntExtra("resource_id", 0));
        touchController.createControls();
        touchController.setControlsEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.decoration_back) {
            finish();
        } else if (v.getId() == R.id.decoration_save) {
            Uri uri = save();
            if (uri != null) {
                openResultPage(uri);
            } else {
                ToastHelper.showLongToastRes(R.string.decoration_save_failed);
            }
        }
    }

    /**
     * Draws the stickers over the photo at the photo's own size (their screen matrices mapped
     * back through the photo's) and writes a JPEG into the saved-works folder.
     */
    private Uri save() {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toPhoto = new Matrix();
        touchController.getImageController().getMatrix().invert(toPhoto);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (Decoration decoration : touchController.getDecorations()) {
            Matrix m = new Matrix(decoration.getMatrix());
            m.postConcat(toPhoto);
            canvas.drawBitmap(decoration.getBitmap(), m, paint);
        }
        File dir = new File(TemplatePrefs.getSaveFolder());
        File file = new File(dir, "sticker_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Logger.d(TAG, "save failed: " + e);
            return null;
        } finally {
            result.recycle();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        Uri uri = Uri.fromFile(file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }

    private void openResultPage(Uri uri) {
        Intent intent = new Intent(this, SingleCardResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_uri", uri.toString());
        bundle.putInt("activity_enter", 3);
        intent.putExtras(bundle);
        intent.setType("image/jpg");
        startActivity(intent);
    }
}
