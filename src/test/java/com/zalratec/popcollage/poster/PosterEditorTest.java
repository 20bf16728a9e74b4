/*
 * Drives the poster flow from the home screen's poster tile through the template grid, the image
 * picker and the poster editor, all under Robolectric with native graphics so real pixels can be
 * read back. openTemplates and next carry each step to the activity it started, EditorFlow
 * supplies the photos, touches and rendered picture, and idle advances the main looper so queued
 * UI work lands before an assertion. EditorFlow.reset runs before every test because the helper
 * keeps state across tests. The second test needs its order: photos are added before the picker
 * opens, and the editor is edited only after its progress view is gone.
 */
package com.zalratec.popcollage.poster;

import static com.zalratec.popcollage.imageeditor.EditorFlow.addPhoto;
import static com.zalratec.popcollage.imageeditor.EditorFlow.next;
import static com.zalratec.popcollage.imageeditor.EditorFlow.picture;
import static com.zalratec.popcollage.imageeditor.EditorFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.ad.savead.SaveAdConfig;
import com.zalratec.popcollage.ad.savead.SaveAdDialog;
import com.zalratec.popcollage.imageeditor.EditorFlow;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.posterdown.PosterDownConfig;
import com.zalratec.popcollage.resultpage.SingleCardResultActivity;
import com.zalratec.popcollage.template.CollageTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The poster template screen and the poster editor as home's poster tile reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterEditorTest {

    @Before
    public void setUp() throws Exception {
        // EditorFlow keeps static state such as the added photos, so each test starts from an
        // empty flow.
        EditorFlow.reset();
    }

    /**
     * Builds and resumes the home activity, taps the poster tile and follows the started intent to
     * the template screen.
     */
    private PosterTemplateSelectActivity openTemplates() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.start_page_poster_item).performClick();
        return next(home, PosterTemplateSelectActivity.class);
    }

    /**
     * The template travels between screens as a Serializable extra under "material_model", both to
     * the picker and back to the editor.
     */
    private static CollageTemplate templateIn(Intent intent) {
        return (CollageTemplate) intent.getSerializableExtra("material_model");
    }

    /**
     * Runs a second's worth of main-looper tasks so posted redraws and animations finish before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void templateScreenShowsThreeSectionsAndOpensPickerOrReturnsToEditor() {
        // Sets the download-finished sequence before the screen opens, since the grid reads it
        // when it builds its adapter.
        PosterDownConfig.setPosterFinishSeq("1,");
        PosterTemplateSelectActivity screen = openTemplates();
        GridView grid = screen.findViewById(R.id.poster_template_grid);
        PosterTemplateAdapter adapter = (PosterTemplateAdapter) grid.getAdapter();
        // 201 202 | 203 204 | 205 206 207 and a padding cell; 208 waits for its download.
        int[] ids = {201, 202, 203, 204, 205, 206, 207};
        // Seven templates plus one empty cell that pads the last row of three, so the count is 8.
        assertEquals(8, adapter.getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], adapter.getTemplate(i).getProductId());
        }
        // The padding cell has no template behind it.
        assertNull(adapter.getTemplate(7));
        View first = adapter.getView(0, null, grid);
        assertNotNull(((ImageView) first.findViewById(R.id.image_material_icon)).getDrawable());
        // The first template shows its icon without a badge, while template 207 at position 6
        // still carries the new badge.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.image_new_identifier).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(6, null, grid).findViewById(R.id.image_new_identifier).getVisibility());

        // A pick opens the picker for the template and drops its "new" badge.
        grid.performItemClick(adapter.getView(6, null, grid), 6, 6);
        // A pick from the home route starts the picker rather than finishing with a result.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(207, templateIn(picker).getProductId());
        // The badge is gone once the template has been picked, so the same cell now renders
        // without it.
        assertEquals(View.INVISIBLE, adapter.getView(6, null, grid).findViewById(R.id.image_new_identifier).getVisibility());

        // Opened from the editor, the pick goes back to it.
        Intent fromEditor = new Intent(screen, PosterTemplateSelectActivity.class).putExtra("support_num", 2)
                .putExtra("type", "collage_simple34").putExtra("is_from_edit", true);
        // Built with the editor's intent, where is_from_edit switches the pick to a result instead
        // of the picker.
        screen = Robolectric.buildActivity(PosterTemplateSelectActivity.class, fromEditor).setup().get();
        grid = screen.findViewById(R.id.poster_template_grid);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // Position 2 holds template 203, which comes back in the result intent as the screen
        // finishes.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(203, templateIn(shadowOf(screen).getResultIntent()).getProductId());
    }

    @Test
    public void posterEditorFillsTheMasksEditsAndSavesThroughTheSaveAdDialog() throws Exception {
        addPhoto("a.png", 400, 200, Color.RED, Color.GREEN);
        addPhoto("b.png", 200, 200, Color.BLUE, Color.YELLOW);
        PosterTemplateSelectActivity screen = openTemplates();
        GridView grid = screen.findViewById(R.id.poster_template_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ImagePickerActivity picker = next(screen, ImagePickerActivity.class);
        EditorFlow.pickAndGoOn(picker, 2);
        PosterEditorActivity editor = next(picker, PosterEditorActivity.class);
        // The editor loads its photos off the main thread; the progress view going to GONE marks
        // the picture as ready.
        waitFor(() -> editor.findViewById(R.id.collage_editor_progress).getVisibility() == View.GONE);

        // Poster 201 for two photos: one mask above the other.
        Bitmap shown = picture(editor);
        // The two masks sit one above the other, centred near 26.5% and 73.5% of the height; a
        // 1000-pixel-high picture gives rows 265 and 735.
        int w = shown.getWidth();
        int h = shown.getHeight();
        // Each photo has two coloured halves, so 2/5 and 3/5 of the width land on either side of
        // the middle: red and green in the top mask, blue and yellow in the bottom one.
        assertEquals(Color.RED, shown.getPixel(w * 2 / 5, h * 265 / 1000));
        assertEquals(Color.GREEN, shown.getPixel(w * 3 / 5, h * 265 / 1000));
        assertEquals(Color.BLUE, shown.getPixel(w * 2 / 5, h * 735 / 1000));
        assertEquals(Color.YELLOW, shown.getPixel(w * 3 / 5, h * 735 / 1000));

        // The model bar's mirror turns the selected photo over.
        EditorFlow.touch(editor, MotionEvent.ACTION_DOWN, 0.5, 0.265);
        EditorFlow.touch(editor, MotionEvent.ACTION_UP, 0.5, 0.265);
        editor.findViewById(R.id.jigsaw_edit_model_left_right).performClick();
        idle();
        // After the mirror, green now sits where red was on the left of the top mask.
        assertEquals(Color.GREEN, picture(editor).getPixel(w * 2 / 5, h * 265 / 1000));

        // The background editor's colour fills the picture around the masks.
        editor.findViewById(R.id.collage_edit_background).performClick();
        idle();
        ViewGroup background = editor.findViewById(R.id.background_editor_widget);
        ((ViewGroup) ((ViewGroup) background.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        // Back closes the background editor and keeps the chosen colour.
        editor.onBackPressed();
        // The corner pixel lies outside both masks, so it shows the background colour.
        assertEquals(Color.BLACK, picture(editor).getPixel(2, 2));

        // The template button opens the template screen; its pick lays the photos out anew.
        editor.findViewById(R.id.collage_edit_template).performClick();
        // The editor starts the template screen for a result and passes its photo count as
        // support_num.
        Intent select = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PosterTemplateSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(2, select.getIntExtra("support_num", 0));
        screen = Robolectric.buildActivity(PosterTemplateSelectActivity.class, select).setup().get();
        grid = screen.findViewById(R.id.poster_template_grid);
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        // Robolectric does not route results between separately built activities, so the template
        // screen's result is handed to the editor by hand.
        shadowOf(editor).receiveResult(select, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle();
        shown = picture(editor);
        // Template 205 at position 4 gives a square picture, unlike the taller poster 201.
        assertEquals(shown.getWidth(), shown.getHeight());

        // Save: the save-ad dialog shows, closes itself with no ad, then the result page opens.
        SaveAdConfig.applyConfig("{\"save_org_switch\":true,\"save_notorg_switch\":true,"
                + "\"save_org_switch_new_user\":true,\"save_notorg_switch_new_user\":true}");
        editor.findViewById(R.id.top_bar_right).performClick();
        waitFor(() -> editor.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no ad to show, the dialog closes itself before the result page starts.
        assertTrue(dialog instanceof SaveAdDialog && !dialog.isShowing());
        Intent result = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SingleCardResultActivity.class.getName(), result.getComponent().getClassName());
        // The saved picture is handed on as a Uri whose path ends in .jpg.
        assertTrue(result.getStringExtra("share_uri").endsWith(".jpg"));
    }
}
