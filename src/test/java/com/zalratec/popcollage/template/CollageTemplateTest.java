/*
 * Loads collage templates from the app assets and checks their layouts, their slot images and the
 * geometry that builds each slot's clipping path. A template is named by product id and group,
 * reads its config with loadConfig or prepare, and only after prepare for a photo count exposes
 * its image sources and canvas size. TemplateGeometry parses a slot's point list, finds its centre
 * and builds a Path that is inset towards that centre and shifted so the slot's origin becomes
 * zero.
 */
package com.zalratec.popcollage.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.zalratec.popcollage.template.model.TemplateImageSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Templates read from the assets and the slot polygons the gap editor insets.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageTemplateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void posterTemplateOffersALayoutPerPhotoCount() {
        CollageTemplate template = new CollageTemplate(201, "collage_simple");
        template.loadConfig(context);
        // Poster 201 has layouts for one, two and three photos, so four photos are not valid.
        assertEquals(Arrays.asList(1, 2, 3), template.getAvailableTypes(context));
        assertTrue(template.isValid(context, 2));
        assertFalse(template.isValid(context, 4));
        assertEquals("collage/collage_simple/201/thumb.png", template.getIconPath());

        template.prepare(context, 2);
        assertEquals(2, template.getImageSources().size());
        // The canvas width is 680 for the two-photo layout.
        assertEquals(680, template.getCanvasWidth(2));
        TemplateImageSource slot = template.getImageSources().get(0);
        assertEquals(3, slot.getType());
        Bitmap mask = slot.getMaskBitmap(context, 0.5f);
        // A scale of 0.5 halves the mask, so its width equals half the slot width.
        assertEquals(slot.getWidth() / 2, mask.getWidth());
        // This slot has no overlay image, so none is returned.
        assertNull(slot.getOverlayBitmap(context, 1f));
    }

    @Test
    public void missingTemplateIsInvalidAndTooManyPhotosTakeTheLargestLayout() {
        // Id 999 has no config in the assets, so the template is not valid.
        assertFalse(new CollageTemplate(999, "collage_simple").isValid(context, 0));

        CollageTemplate classic = new CollageTemplate(1, "collage_classic");
        // Classic template 1 offers at most nine slots, so a request for 12 photos takes the
        // nine-slot layout.
        classic.prepare(context, 12);
        assertEquals(9, classic.getImageSources().size());
    }

    @Test
    public void slotPathIsInsetTowardsItsCentreAndMadeRelativeToItsOrigin() {
        // Points are given as x,y pairs separated by spaces; this rectangle is 510 wide and 1020
        // tall.
        java.util.ArrayList<Point> points = TemplateGeometry.parsePoints("0,0 510,0 510,1020 0,1020");
        assertEquals(4, points.size());
        Path path = TemplateGeometry.buildPath(points, TemplateGeometry.getCenter(points), new Point(0, 0),
                1020, 1020, 0, 10, 20);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // Insets of 10 and 20 pull each side in: x runs 10 to 500 and y runs 20 to 1000.
        assertEquals(new RectF(10, 20, 500, 1000), bounds);

        Path shifted = TemplateGeometry.buildPath(points, TemplateGeometry.getCenter(points), new Point(100, 50),
                1020, 1020, 0, 0, 0);
        shifted.computeBounds(bounds, true);
        // An origin of (100, 50) is subtracted from every point, so the rectangle moves to x -100
        // to 410 and y -50 to 970.
        assertEquals(new RectF(-100, -50, 410, 970), bounds);
    }
}
