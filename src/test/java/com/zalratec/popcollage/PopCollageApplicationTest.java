package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopCollageApplicationTest {

    @Test
    public void manifestApplicationIsTheInstanceAndRunsDelayedWorkOnTheMainThread() {
        assertSame(RuntimeEnvironment.getApplication(), PopCollageApplication.getInstance());

        final List<Looper> ranOn = new ArrayList<Looper>();
        PopCollageApplication.postDelayed(new Runnable() {
            public void run() {
                ranOn.add(Looper.myLooper());
            }
        }, 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, ranOn.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Looper.getMainLooper(), ranOn.get(0));
    }
}
