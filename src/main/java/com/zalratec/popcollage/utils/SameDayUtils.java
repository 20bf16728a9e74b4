package com.zalratec.popcollage.utils;

import java.util.Calendar;

public class SameDayUtils
{
  public static boolean isSameDay(long firstMillis, long secondMillis)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(firstMillis);
    // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, taken in the default time zone.
    int firstYear = calendar.get(1);
    int firstMonth = calendar.get(2);
    int firstDay = calendar.get(5);
    calendar.setTimeInMillis(secondMillis);
    int secondYear = calendar.get(1);
    int secondMonth = calendar.get(2);
    int secondDay = calendar.get(5);
    return (firstYear == secondYear) && (firstMonth == secondMonth) && (firstDay == secondDay);
  }
}
