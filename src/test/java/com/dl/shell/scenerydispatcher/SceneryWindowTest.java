/*
 * Shows the memory scene through SceneryWindowMgr.showSceneryWithWindow, which adds a view to the
 * WindowManager rather than starting an activity, then finds that view through Robolectric's
 * window manager shadow, checks its text and clicks its button.
 */
package com.dl.shell.scenerydispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dl.shell.scenerydispatcher.ui.MemoryView;
import com.dl.shell.scenerydispatcher.ui.SceneryWindowMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Job 3: the window path below Android 6.0 shows the scene's view and closes it by its button. */
@RunWith(RobolectricTestRunner.class)
public class SceneryWindowTest {

    @Test
    public void windowPathShowsTheSceneViewAndItsButtonClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SceneryWindowMgr.class, "sInstance", null);
        // Reports the draw-over-other-apps permission as granted for this test.
        ShadowSettings.setCanDrawOverlays(true);
        Bundle bundle = new Bundle();
        bundle.putString("scenery_extra_name", "scenery_memoryusage");
        // The percent given here is expected verbatim in the card's text as "93%".
        bundle.putInt("scenery_extra_memorypercent", 93);
        SceneryWindowMgr.getInstance(app).showSceneryWithWindow(bundle);
        // Runs 100 ms of main-looper time so work the manager posts, including delays up to that
        // span, completes before the window is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // Exactly one window is expected, with the scene's view as the first child of a wrapping
        // ViewGroup.
        assertEquals(1, views.size());
        MemoryView scene = (MemoryView) ((ViewGroup) views.get(0)).getChildAt(0);
        assertTrue(((TextView) scene.findViewById(SceneryResources.IdRes.dialog_content)).getText().toString()
                .contains("93%"));

        scene.findViewById(SceneryResources.IdRes.jump_to_google_play).performClick();
        // Idling lets work posted by the click run, so the store start and the window removal are
        // both in place for the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=com.daldato.optimizer.duplay"));
        // An empty view list shows the window was removed after the click.
        assertTrue(windows.getViews().isEmpty());
    }
}
