package com.zalratec.popcollage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The daily stats batch runs 12 hours after the last one and records its time.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    private static final long HOUR = 3600000L;

    @Test
    public void batchWaitsOutTheRestOfTwelveHours() {
        long last = System.currentTimeMillis() - 5 * HOUR;
        AppPrefs.setLastStReportTime(last);
        StatsReporter.scheduleDailyReport();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7 * 60 - 1));
        assertEquals(last, AppPrefs.getLastStReportTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(AppPrefs.getLastStReportTime() > last);
        assertTrue(ShadowLog.getLogsForTag("StatsClient").toString().contains("device_info"));
    }
}
