/*
 * Runs the collage path end to end with two generated photos: the home screen's collage tile opens
 * the picker, two photos are picked, and the editor opens, all in setUp. The first test changes
 * the picture by touch, the model bar, exchange, templates, gap, background and text, checking
 * colours sampled from a bitmap of the drawn picture. The second saves and reads back the written
 * JPEG. Sample points are fractions of the picture's size, so the checks do not depend on the
 * canvas size, and native graphics mode makes drawing produce real pixel colours.
 */
package com.zalratec.popcollage.imageeditor;

import static com.zalratec.popcollage.imageeditor.EditorFlow.addPhoto;
import static com.zalratec.popcollage.imageeditor.EditorFlow.next;
import static com.zalratec.popcollage.imageeditor.EditorFlow.picture;
import static com.zalratec.popcollage.imageeditor.EditorFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.resultpage.SingleCardResultActivity;
import com.zalratec.popcollage.template.TemplatePrefs;
import com.zalratec.popcollage.view.JigsawTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The collage editor as home's collage tile reaches it: picker, "next", editing, save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {
    /**
     * The editor reached in setUp; every helper below reads or touches this activity.
     */
    private CollageEditorActivity editor;
    /**
     * Redrawn on each call to at, so every sample reflects the picture's current state.
     */
    private Bitmap shown;

    @Before
    public void setUp() throws Exception {
        // reset comes first because it empties the gallery rows the photos are added to.
        EditorFlow.reset();
        // a.png is 400x200, red left half and green right half; b.png is 200x200, blue and yellow.
        addPhoto("a.png", 400, 200, Color.RED, Color.GREEN);
        addPhoto("b.png", 200, 200, Color.BLUE, Color.YELLOW);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.start_page_collage_item).performClick();
        // next takes the intent home just started and builds the picker from it.
        ImagePickerActivity picker = next(home, ImagePickerActivity.class);
        EditorFlow.pickAndGoOn(picker, 2);
        editor = next(picker, CollageEditorActivity.class);
        // Polls until the editor's progress view is gone, the sign its photos are loaded.
        waitFor(() -> editor.findViewById(R.id.collage_editor_progress).getVisibility() == View.GONE);
    }

    /** The colour of the picture at a fraction of its width and height. */
    private int at(double x, double y) {
        // On a picture 800 wide and 400 high, at(0.125, 0.5) reads pixel (100, 200).
        shown = picture(editor);
        return shown.getPixel((int) (x * shown.getWidth()), (int) (y * shown.getHeight()));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // One idle second after the click lets posted layout and drawing run before sampling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(int action, double... xy) {
        EditorFlow.touch(editor, action, xy);
    }

    /** The view reached from the group by the child indices. */
    private static View child(ViewGroup group, int... path) {
        // child(g, 1, 0, 0) is g's second child's first child's first child; every step but the
        // last must be a ViewGroup.
        View view = group;
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return view;
    }

    @Test
    public void photosFillTheSlotsAndAreMovedZoomedTurnedSwappedAndFramed() throws Exception {
        // Left slot: the 400x200 photo's middle (red | green); right slot: blue | yellow.
        assertEquals(Color.RED, at(0.125, 0.5));
        assertEquals(Color.GREEN, at(0.375, 0.5));
        assertEquals(Color.BLUE, at(0.625, 0.5));
        assertEquals(Color.YELLOW, at(0.875, 0.5));

        // A drag of an eighth moves the red/green edge to 3/8; a pinch to twice the size to 1/2.
        touch(MotionEvent.ACTION_DOWN, 0.2, 0.5);
        // The finger moves from 0.2 to 0.325 of the width, an eighth, so the red/green edge moves
        // from 0.25 to 0.375.
        touch(MotionEvent.ACTION_MOVE, 0.325, 0.5);
        touch(MotionEvent.ACTION_UP, 0.325, 0.5);
        // Samples a sixteenth either side of the new edge at 0.375.
        assertEquals(Color.RED, at(0.3125, 0.5));
        assertEquals(Color.GREEN, at(0.4375, 0.5));
        touch(MotionEvent.ACTION_DOWN, 0.2, 0.5);
        // The second pointer, index 1 shifted into the action, lands at 0.3; both then spread from
        // 0.1 apart to 0.2 apart, doubling the scale.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0.2, 0.5, 0.3, 0.5);
        touch(MotionEvent.ACTION_MOVE, 0.15, 0.5, 0.35, 0.5);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0.15, 0.5, 0.35, 0.5);
        touch(MotionEvent.ACTION_UP, 0.15, 0.5);
        // Red at 0.4375 lies just left of the edge, now at one half.
        assertEquals(Color.RED, at(0.4375, 0.5));

        // A tap selects the photo and shows the model bar; mirror, then a quarter turn.
        touch(MotionEvent.ACTION_DOWN, 0.25, 0.5);
        touch(MotionEvent.ACTION_UP, 0.25, 0.5);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.jigsaw_edit_model_layout).getVisibility());
        click(R.id.jigsaw_edit_model_left_right);
        // Mirroring swaps the halves, so green now shows where red was.
        assertEquals(Color.GREEN, at(0.125, 0.5));
        click(R.id.jigsaw_edit_model_clockwise);
        // A clockwise quarter turn puts the former left half on top: green in the upper half, red
        // in the lower.
        assertEquals(Color.GREEN, at(0.25, 0.25));
        assertEquals(Color.RED, at(0.25, 0.75));

        // Exchange picks another photo in the picker and puts it into the selected slot.
        click(R.id.jigsaw_edit_model_exchange);
        // Exchange opens the picker for a result, so the editor is expecting the picked photo
        // back.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.albums_image_list);
        waitFor(() -> grid.getCount() > 2);
        // Taps the grid item at position 2, the third cell.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(picker.isFinishing());
        // The picker's own result intent is handed back to the editor as the system would deliver
        // it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(Color.BLUE, at(0.125, 0.5));
        assertEquals(Color.YELLOW, at(0.375, 0.5));

        // Another template for two photos: one above the other.
        assertEquals(Color.BLUE, at(0.625, 0.25));
        click(R.id.collage_edit_template);
        ViewGroup templates = editor.findViewById(R.id.collage_template_list);
        // Three templates are offered for two photos; the third stacks them.
        assertEquals(3, templates.getChildCount());
        templates.getChildAt(2).performClick();
        // The right slot's upper half now holds the other photo, whose upper sample is yellow.
        assertEquals(Color.YELLOW, at(0.625, 0.25));

        // Gap size shows the background at the border; background and gap colours change it,
        // the oval shape clears the slot's corners.
        click(R.id.collage_edit_gap);
        ((SeekBar) editor.findViewById(R.id.gap_editor_size)).setProgress(40);
        assertEquals(Color.WHITE, at(0.01, 0.25));
        click(R.id.collage_edit_background);
        ViewGroup background = editor.findViewById(R.id.background_editor_widget);
        child(background, 1, 0, 0).performClick();
        assertNotEquals(Color.WHITE, at(0.01, 0.25));
        child(background, 0, 0, 1).performClick();
        // The background's colour choice turns that border black.
        assertEquals(Color.BLACK, at(0.01, 0.25));
        ViewGroup gap = editor.findViewById(R.id.gap_editor_widget);
        child(gap, 3, 5).performClick();
        // The gap colour choice paints the border in this blue.
        assertEquals(Color.parseColor("#FF2196F3"), at(0.01, 0.25));
        // Before the oval shape is chosen, the slot's corner at (0.1, 0.1) still shows photo.
        assertEquals(Color.BLUE, at(0.1, 0.1));
        child(gap, 2, 1).performClick();
        // The oval clears that corner, so the gap colour shows there.
        assertEquals(Color.parseColor("#FF2196F3"), at(0.1, 0.1));

        // Text: the text button opens the text editor, "done" adds the layer to the picture.
        click(R.id.collage_edit_text);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_editor_widget).getVisibility());
        ((EditText) editor.findViewById(R.id.text_editor_input)).setText("Hello");
        click(R.id.text_editor_done);
        // The stage's first child is the picture canvas; layers added later follow it, so the new
        // text layer is last.
        ViewGroup stage = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.collage_editor_canvas)).getChildAt(0);
        View last = stage.getChildAt(stage.getChildCount() - 1);
        assertTrue(last instanceof JigsawTextView);
        assertEquals("Hello", ((JigsawTextView) last).getText().toString());
    }

    @Test
    public void saveWritesTheJpegAndOpensTheResultPage() throws Exception {
        // The top bar's right button saves; saving runs until the editor finishes, hence the
        // polling.
        click(R.id.top_bar_right);
        waitFor(() -> editor.isFinishing());
        Intent result = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SingleCardResultActivity.class.getName(), result.getComponent().getClassName());
        // share_uri holds the saved file's URI as a string, inside the template save folder.
        Uri saved = Uri.parse(result.getStringExtra("share_uri"));
        assertTrue(saved.getPath().startsWith(TemplatePrefs.getSaveFolder()));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved JPEG is 1080 pixels wide, whatever the on-screen size.
        assertEquals(1080, jpeg.getWidth());
        int left = jpeg.getPixel(100, 540);
        // Pixel (100, 540) lies in the left photo's red half; the ranges allow for JPEG
        // compression shifting colours slightly.
        assertTrue(Color.red(left) > 240 && Color.green(left) < 16 && Color.blue(left) < 16);
        SingleCardResultActivity page = Robolectric.buildActivity(SingleCardResultActivity.class, result).setup().get();
        // The result page built from the editor's intent must show its card container.
        assertTrue(page.findViewById(R.id.result_page_card_container).isShown());
    }
}
