/*
 * Checks the stats batch the app posts at start and the twelve-hour wait between batches, by
 * advancing the main looper and reading the last report time from AppPrefs. The first part waits
 * for the startup batch; the second sets a time five hours back and schedules again.
 */
package com.zalratec.popcollage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The app's start posts the daily stats batch; a batch runs 12 hours after the last one and
 * records its time.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    private static void idleMinutes(long minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void batchRunsAfterStartAndWaitsOutTheRestOfTwelveHours() {
        long before = AppPrefs.getLastStReportTime();
        // Steps the looper a minute at a time, for at most 721 minutes, until the startup batch
        // changes the stored time.
        for (int i = 0; i <= 12 * 60 && AppPrefs.getLastStReportTime() == before; i++) {
            idleMinutes(1);
        }
        assertNotEquals(before, AppPrefs.getLastStReportTime());
        // The batch logs under StatsClient and includes device_info.
        assertTrue(ShadowLog.getLogsForTag("StatsClient").toString().contains("device_info"));

        // Five hours after the last batch, the next one is due in seven hours.
        long last = System.currentTimeMillis() - 5 * HOUR;
        AppPrefs.setLastStReportTime(last);
        StatsReporter.scheduleDailyReport();
        // One minute before the seven hours the time is unchanged; two minutes later the batch has
        // run and moved it forward.
        idleMinutes(7 * 60 - 1);
        assertEquals(last, AppPrefs.getLastStReportTime());
        idleMinutes(2);
        assertTrue(AppPrefs.getLastStReportTime() > last);
    }
}
