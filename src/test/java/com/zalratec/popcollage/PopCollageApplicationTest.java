/*
 * Checks what the Application has done by the time Robolectric starts the test: it is the
 * registered instance, an install time is recorded and the screen width is read from the display.
 * It also checks that postDelayed runs work on the main looper, and only once the full delay has
 * passed on the looper's clock.
 */
package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.ScreenUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Application's start and its main-thread delayed work. */
@RunWith(RobolectricTestRunner.class)
public class PopCollageApplicationTest {

    @Test
    public void startSetsUpUtilsAndRunsDelayedWorkOnTheMainThread() {
        assertSame(RuntimeEnvironment.getApplication(), PopCollageApplication.getInstance());
        assertTrue(AppPrefs.getInstallTime() > 0);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, ScreenUtils2.screenWidth);

        // The task appends whichever looper runs it, so the assertions below can tell both whether
        // it ran and on which thread.
        final List<Looper> ranOn = new ArrayList<Looper>();
        PopCollageApplication.postDelayed(new Runnable() {
            public void run() {
                ranOn.add(Looper.myLooper());
            }
        }, 1000L);
        // The main looper's clock moves only through idleFor: 999 ms is one short of the 1000 ms
        // delay, so nothing may have run yet. The next 1 ms reaches exactly 1000 ms and the task
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, ranOn.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Looper.getMainLooper(), ranOn.get(0));
    }
}
