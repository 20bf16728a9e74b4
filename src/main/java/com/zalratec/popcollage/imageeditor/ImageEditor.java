/*
 * Owns one FrameLayout stage, centred in the host's canvas container and sized to the layout's
 * canvas, stacking the drawing view at index 0, slot overlays right above it and text layers on
 * top. setTemplate builds the TemplateLayout and the draw and hit orders, loadPhotos hands decoded
 * photos back through the host's handler, and refreshPreview puts them in the slots. Slot state
 * lives in arrays indexed by slot (bitmaps, offsetX, offsetY), read alike by the on-screen draw at
 * k = 1 and by getResultUri at output size. Every edit ends in markEdited, which flags the host to
 * render again.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.CompatEditorActivity;
import com.zalratec.popcollage.imagepicker.PickerConfig;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.template.TemplatePrefs;
import com.zalratec.popcollage.utils.BitmapUtils;
import com.zalratec.popcollage.utils.ModelAction;
import com.zalratec.popcollage.utils.image.ImagePaint;
import com.zalratec.popcollage.view.ClassicGapEditorWidget;
import com.zalratec.popcollage.view.JigsawTextView;
import com.zalratec.popcollage.view.MaskView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The editing engine of the collage and poster editors. It lays the template out in the host's
 * canvas area (collage_editor_canvas), loads the picked photos on a worker thread, draws them into
 * the slots, moves and zooms a photo under the finger, applies the model actions, background,
 * gap and text layers, and renders the result to a JPEG in the saved-works folder.
 */
public class ImageEditor {
    /**
     * Message codes sent to the host's handler; MSG_PROGRESS carries the percent of photos loaded
     * in arg1, MSG_PREVIEW carries no data.
     */
    private static final int MSG_PROGRESS = 4;
    private static final int MSG_PREVIEW = 5;
    /** Width of the saved picture. */
    private static final float OUTPUT_WIDTH = 1080f;
    /** Longest side the photos are decoded at. */
    private static final int PHOTO_SIZE = 1080;

    private final CompatEditorActivity host;
    private final Handler handler;
    private TemplateLayout layout;

    private Bitmap[] bitmaps;
    /**
     * Written once by the loader thread and taken by refreshPreview on the main thread; volatile
     * so the finished array is seen there.
     */
    private volatile Bitmap[] loadedBitmaps;
    /**
     * Per slot, how far the centre of the visible part sits from the photo's centre, in photo
     * pixels; zero means centred.
     */
    private float[] offsetX;
    private float[] offsetY;
    /**
     * Slot indices by ascending layout depth, back to front; hitOrder holds the same indices front
     * to back.
     */
    private int[] drawOrder;
    private int[] hitOrder;
    /**
     * Index of the selected slot, -1 for none; also the overlay position that shows as selected.
     */
    private int selected = -1;

    private final FrameLayout stage;
    private final CanvasView canvasView;
    private final ProgressBar progressBar;
    private final ArrayList<MaskView> overlays = new ArrayList<MaskView>();
    private final ArrayList<JigsawTextView> texts = new ArrayList<JigsawTextView>();
    private final ImagePaint paint = new ImagePaint();

    private int backgroundColor;
    private Bitmap backgroundTile;
    private Bitmap templateBackground;
    /**
     * True once the user picked a gap colour or a tile; it hides the template background and
     * survives template changes unless they reset.
     */
    private boolean customBackground;
    /**
     * Gap settings are kept across templates; gapPaths are the slot shapes built from gapSize and
     * stay null while gapSize is 0.
     */
    private int gapSize;
    private int gapRadius;
    private int gapShape;
    private Path[] gapPaths;
    /**
     * Set by every edit; nothing in this class clears it.
     */
    private boolean dirty;

    /** The text layer being edited; null while a new one is written. */
    private JigsawTextView textTarget;
    /**
     * Font and colour chosen last; new layers start with them and a tapped layer loads its own
     * into them.
     */
    private int textFont;
    private int textColor;

    public ImageEditor(CompatEditorActivity host, CollageTemplate template, Handler handler) {
        this.host = host;
        this.handler = handler;
        paint.setFilterBitmap(true);
        FrameLayout container = (FrameLayout) host.findViewById(R.id.collage_editor_canvas);
        stage = new FrameLayout(host);
        canvasView = new CanvasView(host);
        stage.addView(canvasView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added at size 0; setTemplate gives it the canvas size.
        container.addView(stage, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
        progressBar = (ProgressBar) host.findViewById(R.id.collage_editor_progress);
        host.findViewById(R.id.collage_edit_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewText();
            }
        });
        // setTemplate sets layout to null on failure, and loading is skipped then.
        setTemplate(template, true);
        if (layout != null) loadPhotos();
    }

    /**
     * Decodes the picker's photos off the main thread, reporting progress, then asks the host for
     * refreshPreview. A photo that cannot be read ends in the host's onLoadFailed.
     */
    private void loadPhotos() {
        final Context context = host.getApplicationContext();
        final PickerConfig config = PickerConfig.getInstance();
        // Read once here; the loader fills exactly this many entries.
        final int count = config.getSelectedCount();
        new Thread() {
            @Override
            public void run() {
                Bitmap[] result = new Bitmap[count];
                for (int i = 0; i < count; i++) {
                    try {
                        result[i] = BitmapUtils.loadScaledBitmap(context, config.getUriAt(context, i),
                                PHOTO_SIZE, PHOTO_SIZE);
                    } catch (Throwable e) {
                        result[i] = null;
                    }
                    // The first photo that cannot be read stops the loader, so no later photo is
                    // decoded and loadedBitmaps stays unset.
                    if (result[i] == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                host.onLoadFailed();
                            }
                        });
                        return;
                    }
                    // Percent so far, e.g. 33, 66 and 100 for 3 photos. With no photos the loop
                    // never runs, so no progress is sent and an empty array is handed over.
                    handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, (i + 1) * 100 / count, 0));
                }
                loadedBitmaps = result;
                handler.sendEmptyMessage(MSG_PREVIEW);
            }
        }.start();
    }

    /**
     * Puts freshly loaded photos into the slots and redraws.
     */
    public void refreshPreview() {
        if (loadedBitmaps != null) {
            // Cleared after taking it, so a later refreshPreview only redraws.
            bitmaps = loadedBitmaps;
            loadedBitmaps = null;
            layout.setBitmaps(bitmaps);
        }
        progressBar.setVisibility(View.GONE);
        canvasView.invalidate();
    }

    public void setProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    /**
     * Lays out another template with the same photos. reset drops the chosen background and gap
     * colour, which belong to the previous template.
     */
    public void setTemplate(CollageTemplate template, boolean reset) {
        if (template == null) {
            host.onLoadFailed();
            return;
        }
        // The old layout is released before the new one replaces it.
        if (layout != null) layout.release();
        layout = new TemplateLayout(host, template);
        layout.layoutItems(host, host.getRenderWidth(), host.getRenderHeight());
        // A layout that could not be laid out has no corners, which counts as a load failure.
        if (layout.topLeftPoints == null) {
            layout = null;
            host.onLoadFailed();
            return;
        }
        int count = layout.itemCount;
        offsetX = new float[count];
        offsetY = new float[count];
        // Example: depths [2, 0, 1] sort to [1, 2, 0], which becomes drawOrder; hitOrder is [0, 2,
        // 1], so the top photo is tested first.
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) order[i] = i;
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(layout.depths[a], layout.depths[b]);
            }
        });
        drawOrder = new int[count];
        hitOrder = new int[count];
        for (int i = 0; i < count; i++) {
            drawOrder[i] = order[i];
            hitOrder[count - 1 - i] = order[i];
        }
        // Photos already loaded carry over into the new slots.
        if (bitmaps != null) layout.setBitmaps(bitmaps);
        templateBackground = layout.createBackground(host);
        // A user background is kept unless reset asks to drop it; otherwise the template's colour
        // comes back and any tile is cleared.
        if (reset || !customBackground) {
            backgroundColor = layout.getBackgroundColor(host);
            backgroundTile = null;
            customBackground = false;
        }
        // The current gap is rebuilt for the new slots with half of it passed twice, e.g. gapSize
        // 10 gives buildPaths(10, 5, 5).
        gapPaths = gapSize > 0 ? layout.buildPaths(gapSize, gapSize / 2, gapSize / 2) : null;
        // Cleared because slot indices now belong to the new template.
        selected = -1;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stage.getLayoutParams();
        params.width = layout.canvasWidth;
        params.height = layout.canvasHeight;
        stage.setLayoutParams(params);
        rebuildOverlays();
        markEdited();
    }

    private void rebuildOverlays() {
        // Only the previous overlays are removed; the drawing view and text layers stay.
        for (MaskView view : overlays) stage.removeView(view);
        overlays.clear();
        for (int i = 0; i < layout.itemCount; i++) {
            MaskView view = layout.createOverlay(host, i);
            // Slots without an overlay are skipped, so an overlay's place in the list counts only
            // the slots that have one.
            if (view == null) continue;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layout.itemWidths[i], layout.itemHeights[i]);
            params.leftMargin = (int) layout.topLeftPoints[i].x;
            params.topMargin = (int) layout.topLeftPoints[i].y;
            view.setSelected(i == selected);
            // Inserted at 1 + count so overlays stay above the drawing view at index 0 and below
            // text layers added later.
            stage.addView(view, 1 + overlays.size(), params);
            overlays.add(view);
        }
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < overlays.size(); i++) overlays.get(i).setSelected(i == index);
        canvasView.invalidate();
    }

    public void hideModelSelection() {
        select(-1);
    }

    private void markEdited() {
        dirty = true;
        // Tells the host a render is needed, then redraws the preview.
        host.setNeedsRender(true);
        canvasView.invalidate();
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Rotates the selected photo a quarter turn clockwise or mirrors it left to right.
     */
    public void applyAction(ModelAction action) {
        // Needs a selected slot that holds a photo; otherwise nothing changes.
        if (selected < 0 || bitmaps == null || bitmaps[selected] == null) return;
        Bitmap bitmap = bitmaps[selected];
        Matrix matrix = new Matrix();
        if (action == ModelAction.CLOCKWISE) {
            matrix.postRotate(90);
            // The slot's rotation stays within 0..270, e.g. 270 + 90 wraps to 0; mirroring leaves
            // it as it is.
            layout.rotations[selected] = (layout.rotations[selected] + 90) % 360;
        } else if (action == ModelAction.LEFT_RIGHT) {
            matrix.postScale(-1, 1);
        } else {
            return;
        }
        // The turned or mirrored copy replaces the photo through setPhoto, which also re-centres
        // it.
        setPhoto(selected, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * Puts the photo of uri into the selected slot (the first when none is selected).
     */
    public void replaceImage(Uri uri) throws Exception {
        if (bitmaps == null) return;
        // Errors from loadScaledBitmap go to the caller; a null result leaves the slot as it was.
        int index = selected >= 0 ? selected : 0;
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(host, uri, PHOTO_SIZE, PHOTO_SIZE);
        if (bitmap == null) return;
        layout.resetItem(index);
        setPhoto(index, bitmap);
    }

    private void setPhoto(int index, Bitmap bitmap) {
        bitmaps[index] = bitmap;
        // A new photo starts centred; layout.fillBitmap is handed the whole array and the slot
        // index.
        offsetX[index] = 0;
        offsetY[index] = 0;
        layout.fillBitmap(bitmaps, index);
        markEdited();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // In drawPicture a tile is drawn over the colour and keeps the template background away.
        backgroundTile = bitmap;
        customBackground = true;
        markEdited();
    }

    public void setGapColor(int index) {
        // index picks a colour from ClassicGapEditorWidget.COLORS; the tile is cleared so the
        // colour shows.
        backgroundColor = ClassicGapEditorWidget.COLORS[index];
        backgroundTile = null;
        customBackground = true;
        markEdited();
    }

    /**
     * Insets the slots: size (template units) around the picture and between the photos.
     */
    public void setGapSize(int size) {
        gapSize = size;
        // Needs a laid-out template. Halves round down, so size 5 gives buildPaths(5, 2, 2);
        // overlays are rebuilt for the new slot shapes.
        gapPaths = layout.buildPaths(size, size / 2, size / 2);
        rebuildOverlays();
        markEdited();
    }

    public void setGapRadius(int radius) {
        // Used as the corner radius of each photo's clip, in layout pixels, unless the oval shape
        // is on.
        gapRadius = radius;
        markEdited();
    }

    /**
     * 0 keeps the template's shapes, 1 cuts each photo to an oval.
     */
    public void setGapShape(int shapeId) {
        gapShape = shapeId;
        markEdited();
    }

    private void startNewText() {
        // Clearing textTarget makes the coming insertText add a new layer; the view handed to the
        // host only carries the current font and colour and is never added to the stage.
        textTarget = null;
        JigsawTextView view = new JigsawTextView(host);
        view.setFontId(textFont);
        view.setColorIndex(textColor);
        host.onTextEdit(view);
    }

    /**
     * Adds a text layer in the middle of the picture, in the chosen font and colour.
     */
    public void insertText(String text) {
        final JigsawTextView view = new JigsawTextView(host);
        view.setText(text);
        view.setFontId(textFont);
        view.setColorIndex(textColor);
        view.setOnTouchListener(new TextTouchListener());
        // Centred and added last, so it sits over the photos and overlays.
        stage.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        texts.add(view);
        // The new layer becomes the edited one, so later font and colour choices apply to it.
        textTarget = view;
        markEdited();
    }

    /**
     * Gives the edited layer the text; an empty text removes the layer.
     */
    public void replaceText(String text) {
        if (textTarget == null) return;
        if (text == null || text.length() == 0) {
            stage.removeView(textTarget);
            texts.remove(textTarget);
            textTarget = null;
        } else {
            textTarget.setText(text);
        }
        markEdited();
    }

    /**
     * Sets the edited layer's text; null ends the edit.
     */
    public void setTextValue(String value) {
        // Unlike the other text setters, this does not mark the picture edited.
        if (value == null) {
            textTarget = null;
        } else if (textTarget != null) {
            textTarget.setText(value);
        }
    }

    public void setTextFont(int fontIndex) {
        textFont = fontIndex;
        if (textTarget != null) textTarget.setFontId(fontIndex);
        markEdited();
    }

    public void setTextColor(int colorIndex) {
        textColor = colorIndex;
        if (textTarget != null) textTarget.setColorIndex(colorIndex);
        markEdited();
    }

    /**
     * Renders the picture OUTPUT_WIDTH wide and writes it as a JPEG into the saved-works folder;
     * runs on a worker thread. Null when there is nothing to render or the file cannot be written.
     */
    public Uri getResultUri() {
        if (layout == null || bitmaps == null || layout.canvasWidth <= 0) return null;
        // Scale from layout to output pixels: a 540x720 canvas gives k = 2 and a 1080x1440
        // picture.
        float k = OUTPUT_WIDTH / layout.canvasWidth;
        try {
            Bitmap result = Bitmap.createBitmap(Math.round(layout.canvasWidth * k),
                    Math.round(layout.canvasHeight * k), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawPicture(canvas, k);
            // Photos were drawn with k folded into their coordinates; text layers are drawn in
            // stage pixels, so from here the canvas scales them instead.
            canvas.scale(k, k);
            for (JigsawTextView view : texts) {
                canvas.save();
                // A layer's place is its layout position plus the translation its drag set.
                canvas.translate(view.getLeft() + view.getTranslationX(), view.getTop() + view.getTranslationY());
                view.draw(canvas);
                canvas.restore();
            }
            File dir = new File(TemplatePrefs.getSaveFolder());
            dir.mkdirs();
            // The file name carries the current time in milliseconds.
            File file = new File(dir, "collage_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The stream is closed even when compressing fails.
                result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            result.recycle();
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the file so galleries show it.
            host.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return uri;
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Draws background and photos, the layout's pixels times k.
     */
    private void drawPicture(Canvas canvas, float k) {
        // The colour goes first; with a user colour and no tile it is the whole background, since
        // the template background is skipped while customBackground is true.
        canvas.drawColor(backgroundColor);
        Rect full = new Rect(0, 0, Math.round(layout.canvasWidth * k), Math.round(layout.canvasHeight * k));
        if (backgroundTile != null) {
            Paint tilePaint = new Paint();
            tilePaint.setShader(new BitmapShader(backgroundTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(full, tilePaint);
        } else if (!customBackground && templateBackground != null) {
            canvas.drawBitmap(templateBackground, null, full, paint);
        }
        if (bitmaps == null) return;
        // Back to front, so a deeper slot's photo is covered by the one above it.
        for (int index : drawOrder) {
            drawPhoto(canvas, index, k);
        }
    }

    /**
     * The part of the photo that shows in the slot: the slot's size over the photo's scale,
     * centred on the photo's centre plus its offset and kept inside the photo.
     */
    private Rect sourceRect(int i) {
        Bitmap bitmap = bitmaps[i];
        // Screen pixels per photo pixel. Example: a 1000x800 photo, a 300x300 slot and s = 0.5
        // give a 600x600 window; offsetX 250 moves cx from 500 to 750, clamped to 700, so the rect
        // runs from 400,100 to 1000,700.
        float s = layout.fitScales[i] * layout.scales[i];
        float w = Math.min(bitmap.getWidth(), layout.itemWidths[i] / s);
        float h = Math.min(bitmap.getHeight(), layout.itemHeights[i] / s);
        float cx = clamp(bitmap.getWidth() / 2f + offsetX[i], w / 2, bitmap.getWidth() - w / 2);
        float cy = clamp(bitmap.getHeight() / 2f + offsetY[i], h / 2, bitmap.getHeight() - h / 2);
        return new Rect(Math.round(cx - w / 2), Math.round(cy - h / 2), Math.round(cx + w / 2), Math.round(cy + h / 2));
    }

    private static float clamp(float v, float min, float max) {
        return v < min ? min : v > max ? max : v;
    }

    private void drawPhoto(Canvas canvas, int i, float k) {
        // Slots with no loaded photo, past the photo array or without a fit scale are left empty
        // and show the background.
        if (i >= bitmaps.length || bitmaps[i] == null || layout.fitScales[i] <= 0) return;
        Rect screen = new Rect(Math.round(layout.topLeftPoints[i].x * k), Math.round(layout.topLeftPoints[i].y * k),
                Math.round(layout.bottomRightPoints[i].x * k), Math.round(layout.bottomRightPoints[i].y * k));
        canvas.save();
        // A clip is built only for the oval shape or a corner radius; otherwise the photo fills
        // its whole slot rectangle.
        if (gapShape == 1 || gapRadius > 0) {
            RectF bounds = new RectF(0, 0, layout.itemWidths[i], layout.itemHeights[i]);
            if (gapPaths != null && i < gapPaths.length && gapPaths[i] != null) {
                // With a gap the clip follows the inset path's bounds, taken as slot-local, scaled
                // by k and moved to the slot's screen corner below.
                gapPaths[i].computeBounds(bounds, true);
            }
            Matrix matrix = new Matrix();
            matrix.postScale(k, k);
            matrix.mapRect(bounds);
            bounds.offset(screen.left, screen.top);
            Path clip = new Path();
            if (gapShape == 1) {
                clip.addOval(bounds, Path.Direction.CW);
            } else {
                // The radius is scaled by k so corners keep their look in the output picture.
                clip.addRoundRect(bounds, gapRadius * k, gapRadius * k, Path.Direction.CW);
            }
            canvas.clipPath(clip);
        }
        layout.drawItem(i, canvas, bitmaps[i], sourceRect(i), screen, paint, k);
        // Restoring drops this photo's clip before the next photo is drawn.
        canvas.restore();
    }

    /**
     * Moves photo i by a finger's move (screen pixels), keeping the slot covered.
     */
    private void pan(int i, float dx, float dy) {
        Bitmap bitmap = bitmaps[i];
        float s = layout.fitScales[i] * layout.scales[i];
        // The furthest the window centre may move each way while the slot stays covered: a 1000 px
        // wide photo in a 300 px slot at s = 0.5 shows 600 px, so offsetX stays within -200..200.
        // A photo narrower than the window gets 0.
        float maxX = Math.max(0, (bitmap.getWidth() - layout.itemWidths[i] / s) / 2);
        float maxY = Math.max(0, (bitmap.getHeight() - layout.itemHeights[i] / s) / 2);
        // The finger's move is turned into photo pixels and subtracted so the photo follows the
        // finger: a 10 px drag right at s = 0.5 lowers offsetX by 20.
        offsetX[i] = clamp(offsetX[i] - dx / s, -maxX, maxX);
        offsetY[i] = clamp(offsetY[i] - dy / s, -maxY, maxY);
        markEdited();
    }

    /**
     * Shows the photo action bar over the middle of slot i.
     */
    private void showModelBar(int i) {
        View root = (View) host.findViewById(R.id.jigsaw_edit_model_layout).getParent();
        int[] stagePos = new int[2];
        int[] rootPos = new int[2];
        stage.getLocationInWindow(stagePos);
        root.getLocationInWindow(rootPos);
        // Slot centres are in stage coordinates; adding the stage's window position minus that of
        // the action bar's parent gives the place inside that parent.
        host.showModelLayout(stagePos[0] - rootPos[0] + layout.centerX[i],
                stagePos[1] - rootPos[1] + layout.centerY[i]);
    }

    /**
     * Draws the picture and takes the touches: a tap selects the photo under it (or ends the
     * selection), a drag moves it and a pinch zooms it.
     */
    private class CanvasView extends View {
        private final MultiTouchEvent touch = new MultiTouchEvent();
        /**
         * Touch slop in pixels; a one-finger move counts as a drag only beyond it.
         */
        private final int slop;
        /**
         * Slot under the first finger, -1 when it landed on no photo; gestures act only on this
         * slot.
         */
        private int touchIndex = -1;
        private float downX, downY, lastX, lastY;
        private boolean moved;
        /**
         * Finger distance when the pinch began; 0 means no pinch is running.
         */
        private double startDistance;
        private float startScale;

        CanvasView(Context context) {
            super(context);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (layout != null && layout.topLeftPoints != null) drawPicture(canvas, 1f);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false until the layout and photos are ready lets touches pass to views
            // behind.
            if (layout == null || layout.topLeftPoints == null || bitmaps == null) return false;
            touch.setEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    moved = false;
                    startDistance = 0;
                    // Slots are tested front to back, so the top photo wins where slots overlap.
                    touchIndex = layout.hitTest(hitOrder, downX, downY);
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (touchIndex >= 0 && touch.getPointerCount() >= 2) {
                        startDistance = GeometryUtils.touchDistance(touch);
                        startScale = layout.scales[touchIndex];
                        // A second finger marks the gesture as moved, so lifting does not count as
                        // a tap.
                        moved = true;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (touchIndex < 0) return true;
                    if (touch.getPointerCount() >= 2 && startDistance > 0) {
                        // Scale follows the ratio of finger distances: starting at 1.0 with
                        // fingers 200 px apart, 300 px apart gives 1.5. Panning by zero then
                        // clamps the offsets to the new scale.
                        layout.setScale(touchIndex, (float) (startScale * GeometryUtils.touchDistance(touch) / startDistance));
                        pan(touchIndex, 0, 0);
                    } else {
                        // The slop is measured as |dx| + |dy| from the down point. last is updated
                        // even before the drag starts, so crossing the slop does not jump the
                        // photo by the distance moved so far.
                        if (Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) > slop) moved = true;
                        if (moved) pan(touchIndex, event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    startDistance = 0;
                    // Takes the finger that stays, index 1 when index 0 left and index 0
                    // otherwise, so the next one-finger move does not jump.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    return true;
                case MotionEvent.ACTION_UP:
                    // A tap on a photo that is not selected selects it and opens the action bar; a
                    // tap on the selected photo or on no photo only asks the host to hide that
                    // bar, and selected is left as it is.
                    if (!moved) {
                        if (touchIndex >= 0 && touchIndex != selected) {
                            select(touchIndex);
                            showModelBar(touchIndex);
                        } else {
                            host.hideModelLayout();
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    /**
     * Moves a text layer with the finger; a tap opens it in the text editor.
     */
    private class TextTouchListener implements View.OnTouchListener {
        private float downX, downY, startX, startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen positions are used because the view moves under the finger, which
                    // would shift its own coordinates.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getTranslationX();
                    startY = v.getTranslationY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                        moved = true;
                    }
                    if (moved) {
                        // The layer goes to its start translation plus the whole move since the
                        // down event.
                        v.setTranslationX(startX + dx);
                        v.setTranslationY(startY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        // Only a finished drag marks the picture edited.
                        markEdited();
                    } else {
                        JigsawTextView view = (JigsawTextView) v;
                        // A tap makes this the edited layer and loads its font and colour as the
                        // current ones before the host opens the editor.
                        textTarget = view;
                        textFont = view.getCurrentFontId();
                        textColor = view.getCurrentColorIndex();
                        host.onTextEdit(view);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
