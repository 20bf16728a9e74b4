/*
 * Registers a counting callback on the MediaObserver from getInstance and posts a change notice
 * for the external images URI, which raises the count by one. After unregister, the same notice
 * leaves the count unchanged.
 */
package com.zalratec.popcollage.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picker hears of gallery changes only while its callback is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaObserverTest {

    /**
     * Counts callback calls. JUnit makes a fresh instance for each test method, so it starts at
     * zero.
     */
    private int changes;

    @Test
    public void callbackHearsGalleryChangesUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        MediaObserver observer = MediaObserver.getInstance(app);
        observer.register(new MediaObserver.ObserverCallback() {
            public void onMediaChanged() {
                changes++;
            }
        });
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Idling the paused main looper runs the tasks queued on it, such as an observer's
        // delivery, before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes);

        observer.unregister();
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1 because the second notice, sent after unregister, reaches no callback.
        assertEquals(1, changes);
    }
}
