/*
 * Checks BitmapUtils on real PNG files written to the cache folder: the aspect-ratio limit,
 * decoding scaled to fit a bound, thumbnails, the exception each kind of bad input raises and the
 * mirror and turn effects. Native graphics mode is used so decoded sizes and pixel positions come
 * out as on a device.
 */
package com.zalratec.popcollage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.duapps.filterlib.exception.OtherException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo size checks, bounded decoding and the turn/mirror actions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a blank PNG of the given size and returns its path for the size and decode checks.
     */
    private String png(String name, int width, int height) throws IOException {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void photoIsInRangeUpToThreeTimesLongerThanWide() throws IOException {
        // A photo up to three times as long as it is wide is in range: 300 by 100 passes and 100
        // by 301 is just past the limit.
        assertTrue(BitmapUtils.isSizeInRange(png("a.png", 300, 100)));
        assertFalse(BitmapUtils.isSizeInRange(png("b.png", 100, 301)));
        assertTrue(BitmapUtils.isPhotoSizeInRange(app, Uri.fromFile(new File(png("c.png", 100, 100)))));
        // A file that does not exist is reported as out of range.
        assertFalse(BitmapUtils.isPhotoSizeInRange(app, Uri.fromFile(new File(app.getCacheDir(), "none.png"))));
    }

    @Test
    public void decodingHalvesUntilThePhotoFits() throws Exception {
        Uri uri = Uri.fromFile(new File(png("big.png", 400, 300)));
        // 400 by 300 is halved until it fits 108 by 108: 200 by 150 is still too big and 100 by 75
        // fits.
        Bitmap scaled = BitmapUtils.loadScaledBitmap(app, uri, 108, 108);
        assertEquals(100, scaled.getWidth());
        assertEquals(75, scaled.getHeight());
        // The thumbnail comes out at exactly the requested 50 by 50, not scaled down in
        // proportion.
        Bitmap thumb = BitmapUtils.createThumbnail(app, uri, 50, 50);
        assertEquals(50, thumb.getWidth());
        assertEquals(50, thumb.getHeight());
    }

    @Test
    public void unreadablePhotosFailWithTheirOwnException() throws IOException {
        // An empty file is not an image, so decoding it must raise OtherException and not
        // FileNotFoundException.
        File text = new File(app.getCacheDir(), "note.txt");
        new FileOutputStream(text).close();
        try {
            BitmapUtils.loadScaledBitmap(app, Uri.fromFile(text), 10, 10);
            throw new AssertionError("decoded a text file");
        } catch (OtherException expected) {
        } catch (FileNotFoundException e) {
            throw new AssertionError(e);
        }
        try {
            // A missing file must raise FileNotFoundException and not OtherException.
            BitmapUtils.loadScaledBitmap(app, Uri.fromFile(new File(app.getCacheDir(), "none.png")), 10, 10);
            throw new AssertionError("decoded a missing file");
        } catch (FileNotFoundException expected) {
        } catch (OtherException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void actionsTurnAndMirror() {
        Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.RED);
        // The mirror moves pixel (0, 0) to (3, 0) on a 4-pixel-wide image; false leaves the source
        // unrecycled.
        Bitmap mirrored = BitmapUtils.applyEffect(ImageConstants.DECORATION_EFFECT, source, false);
        assertEquals(Color.RED, mirrored.getPixel(3, 0));
        assertFalse(source.isRecycled());
        // A clockwise turn makes the 4 by 2 image 2 by 4 and moves (0, 0) to (1, 0); true recycles
        // the source.
        Bitmap turned = BitmapUtils.applyEffect(ModelAction.CLOCKWISE, source, true);
        assertEquals(2, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(1, 0));
        assertTrue(source.isRecycled());
    }
}
