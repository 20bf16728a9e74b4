/*
 * Checks SameDayUtils, which compares calendar dates in local time, and the AppPrefs counter that
 * restarts each day from it. Times are built by the at helper from fixed calendar fields so each
 * case sits on a known day.
 */
package com.zalratec.popcollage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/**
 * The same-day rule and the daily show counters that rest on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCountTest {

    /** AppPrefs keeps the prefs of the first app that loaded it; this test counts in its own app's. */
    @Before
    public void setUp() {
        // Points AppPrefs' static prefs field at this test's own application, which reads and
        // writes the global_config preferences.
        ReflectionHelpers.setStaticField(AppPrefs.class, "prefs",
                RuntimeEnvironment.getApplication().getSharedPreferences("global_config", 0));
    }

    /**
     * Calendar months count from zero, and clear drops seconds and milliseconds so each time is
     * exact to the minute.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void sameDayIsJudgedByCalendarDateInLocalTime() {
        // Midnight and 23:59 fall on one date, while 23:59 and the next midnight are a minute
        // apart but on different dates.
        assertTrue(SameDayUtils.isSameDay(at(2026, 5, 1, 0, 0), at(2026, 5, 1, 23, 59)));
        assertFalse(SameDayUtils.isSameDay(at(2026, 5, 1, 23, 59), at(2026, 5, 2, 0, 0)));
        // The same day and month a year apart is not the same day.
        assertFalse(SameDayUtils.isSameDay(at(2025, 5, 1, 12, 0), at(2026, 5, 1, 12, 0)));
    }

    @Test
    public void todayCountRestartsOnAnotherDay() {
        long shown = at(2026, 5, 1, 9, 0);
        AppPrefs.setLsNotiLastShowTime(shown);
        // Two increments on the day of the last show give 2 later that day, while the next morning
        // reads 0 because the stored show time lies on another date.
        AppPrefs.incrementLsNotiTodayShowNum(shown);
        AppPrefs.incrementLsNotiTodayShowNum(at(2026, 5, 1, 20, 0));
        assertEquals(2, AppPrefs.getLsNotiTodayShowNum(at(2026, 5, 1, 23, 0)));
        assertEquals(0, AppPrefs.getLsNotiTodayShowNum(at(2026, 5, 2, 8, 0)));
    }
}
