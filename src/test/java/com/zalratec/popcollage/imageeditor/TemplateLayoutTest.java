package com.zalratec.popcollage.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;

import com.zalratec.popcollage.imagepicker.PickerConfig;
import com.zalratec.popcollage.template.CollageTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The layout rules the editors rest on: slots fitted to the screen, photos fitted to slots,
 * which slot a touch hits, and the gap paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void selectTwoPhotos() {
        PickerConfig.getInstance().clearSelection(context);
        PickerConfig.getInstance().addItem(context, Uri.parse("file:///a.png"), false);
        PickerConfig.getInstance().addItem(context, Uri.parse("file:///b.png"), false);
    }

    private TemplateLayout layout(String type, int id, int screenW, int screenH) {
        TemplateLayout layout = new TemplateLayout(context, new CollageTemplate(id, type));
        layout.layoutItems(context, screenW, screenH);
        return layout;
    }

    private static RectF bounds(Path path) {
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        return rect;
    }

    @Test
    public void canvasFitsTheScreenAndPhotosCoverTheirSlotsWithinTheZoomRange() {
        // Classic 1020x1020, two side by side, on a 510-wide screen: half size.
        TemplateLayout classic = layout("collage_classic", 1, 510, 2000);
        assertEquals(510, classic.canvasWidth);
        assertEquals(510, classic.canvasHeight);
        assertEquals(255, classic.itemWidths[1]);
        assertEquals(382, classic.centerX[1]);
        assertEquals(510f, classic.bottomRightPoints[1].y, 0f);

        // A 100x400 photo in a 255x510 slot is scaled by the larger ratio, 2.55, to cover it.
        classic.fillBitmap(new Bitmap[]{Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)}, 0);
        assertEquals(2.55f, classic.fitScales[0], 1e-4f);
        classic.setScale(0, 5f);
        assertEquals(2f, classic.scales[0], 0f);
        classic.setScale(0, 0.5f);
        assertEquals(1f, classic.scales[0], 0f);

        // A poster takes its own canvas size (680x1020) and fits it by the tighter side.
        TemplateLayout poster = layout("collage_simple", 201, 1000, 510);
        assertEquals(340, poster.canvasWidth);
        assertEquals(510, poster.canvasHeight);
        assertEquals(280, poster.itemWidths[0]);
    }

    @Test
    public void touchHitsTheSlotUnderItByShapeOrMask() {
        TemplateLayout classic = layout("collage_classic", 1, 510, 510);
        int[] order = {1, 0};
        assertEquals(0, classic.hitTest(order, 100, 300));
        assertEquals(1, classic.hitTest(order, 400, 300));
        assertEquals(-1, classic.hitTest(order, 600, 300));

        // Poster 201: masks above and below each other; the margin around them hits nothing.
        TemplateLayout poster = layout("collage_simple", 201, 680, 1020);
        assertEquals(0, poster.hitTest(order, 340, 270));
        assertEquals(1, poster.hitTest(order, 340, 750));
        assertEquals(-1, poster.hitTest(order, 10, 10));
    }

    @Test
    public void gapPathsInsetThePolygonSlotsAndKeepTheLastValues() {
        TemplateLayout classic = layout("collage_classic", 1, 1020, 1020);
        RectF plain = bounds(classic.buildPaths(0, 0, 0)[0]);
        RectF inset = bounds(classic.buildPaths(40, 20, 20)[0]);
        assertEquals(new RectF(0, 0, 511, 1020), plain);
        // The 510x1020 slot (grown by a pixel, kept in the 1020 box) shrunk by 40 around the
        // picture and 20 towards its centre, relative to its top-left (0, 0), where it is drawn.
        assertEquals(new RectF(59, 59, 491, 961), inset);
        Path[] again = classic.buildPaths(-1, -1, -1);
        assertEquals(inset, bounds(again[0]));
        // The border is even on every side: the right slot, drawn at (510, 0), ends 59 before the edge.
        RectF right = bounds(again[1]);
        right.offset(510, 0);
        assertEquals(new RectF(529, 59, 961, 961), right);

        // Mask slots have no polygon, so no gap path.
        assertNull(layout("collage_simple", 201, 680, 1020).buildPaths(40, 20, 20)[0]);
    }
}
