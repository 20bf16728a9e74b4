/*
 * Decides whether two epoch-millisecond times share a calendar date by comparing their year, month
 * and day of month.
 */
package com.zalratec.popcollage.utils;

import java.util.Calendar;

public class SameDayUtils
{
  public static boolean isSameDay(long firstMillis, long secondMillis)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(firstMillis);
    // The fields are taken in the default time zone.
    int firstYear = calendar.get(Calendar.YEAR);
    int firstMonth = calendar.get(Calendar.MONTH);
    int firstDay = calendar.get(Calendar.DAY_OF_MONTH);
    calendar.setTimeInMillis(secondMillis);
    int secondYear = calendar.get(Calendar.YEAR);
    int secondMonth = calendar.get(Calendar.MONTH);
    int secondDay = calendar.get(Calendar.DAY_OF_MONTH);
    // Elapsed time is ignored: 23:59 and 00:01 the next day give false even though they are two
    // minutes apart.
    return (firstYear == secondYear) && (firstMonth == secondMonth) && (firstDay == secondDay);
  }
}
