/*
 * Shows a toast through each ToastHelper method, passing no context, and reads the latest one back
 * from ShadowToast. It checks the text, and that showToast uses LENGTH_SHORT while showLongToast
 * uses LENGTH_LONG.
 */
package com.zalratec.popcollage.utils;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Toasts started by the app show their text, long ones for the long duration.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void plainToastIsShortAndLongToastIsLong() {
        ToastHelper.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // This becomes the latest toast, so the checks that follow see only the long one.
        ToastHelper.showLongToast("too large");
        assertEquals("too large", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
