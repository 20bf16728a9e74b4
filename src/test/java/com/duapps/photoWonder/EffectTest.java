/*
 * Exercises the photo-effect layer on real pixels, which the native graphics mode provides:
 * EffectFactory maps effect names to filter-backed effects for a host screen, applyFilter runs a
 * filter over a bitmap, an executed effect draws its filtered preview into the host's menu without
 * touching the editor's bitmap, and the two caches store filtered copies. Each test gets a fresh
 * Host whose editor holds an 8×8 orange bitmap, and checks read its centre pixel (4,4).
 */
package com.duapps.photoWonder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.duapps.filterlib.filters.preset.HeiBaiFilter;
import com.duapps.filterlib.filters.preset.HuiYiFilter;
import com.duapps.filterlib.filters.preset.LomoFilter;
import com.duapps.filterlib.filters.preset.NoneFilter;
import com.duapps.photoWonder.effect.BitmapCache;
import com.duapps.photoWonder.effect.EffectBase;
import com.duapps.photoWonder.effect.EffectCache;
import com.duapps.photoWonder.effect.EffectFactory;
import com.duapps.photoWonder.effect.FilterPreviewEffect;
import com.duapps.photoWonder.image.ImageContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** The photo effects, run for a small host screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectTest {

    /**
     * Red, green and blue differ (230, 120, 40), so a greyscale result, with all three channels
     * equal, cannot match the input by accident.
     */
    private static final int ORANGE = Color.rgb(230, 120, 40);

    /** Stands for the editing screen that hands itself to the effects. */
    private static class Host implements PhotoHost {
        /**
         * A built and resumed Activity gives the container and menu views a real Context.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageContainer container = new ImageContainer(activity);
        final EffectMenuLayout menu = new EffectMenuLayout(activity);

        public ImageContainer getImageContainer() { return container; }
        public Activity getActivity() { return activity; }
        /**
         * Stars stay off and toggling them does nothing, so no effect here sees them on.
         */
        public boolean isStarsEnabled() { return false; }
        public void setStarsEnabled(boolean enabled) { }
        /**
         * The container doubles as the root view, so views an effect adds to the root land in the
         * container that the revert test counts.
         */
        public View getRootView() { return container; }
        public EffectMenuLayout getMenuLayout() { return menu; }
    }

    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        // The preview tests later check that this orange bitmap is still unchanged.
        host.container.getImageEditor().setBitmap(orange());
    }

    private static Bitmap orange() {
        // A new bitmap per call, so a filter that writes into its input cannot change another
        // caller's copy.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ORANGE);
        return bitmap;
    }

    @Test
    public void createEffect_mapsNamesToFilters() {
        EffectFactory factory = EffectFactory.getInstance(host.activity);
        EffectBase lomo = factory.createEffect("Lomo", null, host);
        assertTrue(((FilterPreviewEffect) lomo).getFilter() instanceof LomoFilter);
        // The factory keeps the most recently created effect in the static field current.
        assertSame(lomo, EffectFactory.current);
        assertTrue(((FilterPreviewEffect) factory.createEffect("HuiYi", null, host)).getFilter() instanceof HuiYiFilter);
        // The name "Sketch" is expected to yield NoneFilter, which leaves pixels as they are.
        assertTrue(((FilterPreviewEffect) factory.createEffect("Sketch", null, host)).getFilter() instanceof NoneFilter);
    }

    @Test
    public void applyFilter_changesPixels() {
        Bitmap grey = EffectFactory.getInstance(host.activity)
                .applyFilter(host.activity, new HeiBaiFilter(), orange(), host.container);
        int c = grey.getPixel(4, 4);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.green(c), Color.blue(c));
        Bitmap same = EffectFactory.getInstance(host.activity)
                .applyFilter(host.activity, new NoneFilter(), orange(), host.container);
        assertEquals(ORANGE, same.getPixel(4, 4));
    }

    @Test
    public void execute_showsFilteredPreview_revertRestores() {
        // Makes AsyncTask background work run at once on the calling thread; its result is still
        // posted to the main looper, hence the idle after execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EffectBase effect = EffectFactory.getInstance(host.activity).createEffect("HeiBai", null, host);
        effect.execute();
        shadowOf(Looper.getMainLooper()).idle();

        int c = host.menu.getPreviewView().getBitmap().getPixel(4, 4);
        // Only red and blue are compared; for orange they differ (230 against 40), so equality
        // shows the preview was filtered.
        assertEquals(Color.red(c), Color.blue(c));
        assertEquals(View.VISIBLE, host.menu.getPreviewView().getImageView().getVisibility());
        // The editor's own bitmap stays orange: the effect writes only into its preview.
        assertEquals(ORANGE, host.container.getImageEditor().getBitmap().getPixel(4, 4));

        assertTrue(effect.revert());
        assertEquals(View.GONE, host.menu.getPreviewView().getImageView().getVisibility());
        // After revert the container holds only the editor's image view, so anything the effect
        // added there is gone.
        assertEquals(1, host.container.getChildCount());
        assertSame(host.container.getImageEditor().getImageView(), host.container.getChildAt(0));
    }

    @Test
    public void queuedEffects_eachFilterTheirOwnPreview() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A second host with its own menu and editor, so two effects run back to back have
        // separate previews.
        Host other = new Host();
        other.container.getImageEditor().setBitmap(orange());
        EffectFactory.getInstance(host.activity).createEffect("HeiBai", null, host).execute();
        EffectFactory.getInstance(host.activity).createEffect("Lomo", null, other).execute();
        shadowOf(Looper.getMainLooper()).idle();

        int grey = host.menu.getPreviewView().getBitmap().getPixel(4, 4);
        assertEquals(Color.red(grey), Color.blue(grey));
        // The first preview is grey and this one is not orange, so each effect wrote its own
        // filter's result into its own host's preview.
        assertNotEquals(ORANGE, other.menu.getPreviewView().getBitmap().getPixel(4, 4));
    }

    @Test
    public void caches_saveAndLoadFilteredBitmaps() throws Exception {
        Bitmap sepia = new HuiYiFilter().apply(host.activity, orange());
        // Registering the label first is what lets saveIfRegistered store the bitmap that
        // loadCached reads back.
        EffectCache.registerLabel("HuiYiFilter");
        EffectCache.saveIfRegistered(host.activity, "HuiYiFilter", sepia);
        assertEquals(sepia.getPixel(4, 4), EffectCache.loadCached(host.activity, "HuiYiFilter").getPixel(4, 4));

        Bitmap source = orange();
        BitmapCache.getInstance().updateCache(host.activity, source);
        // The cached bitmap is held in a private field, so it is read by reflection.
        Field field = BitmapCache.class.getDeclaredField("cachedBitmap");
        field.setAccessible(true);
        Bitmap cached = (Bitmap) field.get(BitmapCache.getInstance());
        // The cache holds a separate, processed bitmap: a different object, not orange at the
        // centre, while the source stays orange.
        assertNotSame(source, cached);
        assertNotEquals(ORANGE, cached.getPixel(4, 4));
        assertEquals(ORANGE, source.getPixel(4, 4));
    }
}
