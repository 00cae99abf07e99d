/*
 * Computes calendar and elapsed-time differences, and turns the gap between two instants into a
 * short Chinese relative label. The calendar methods read field values from java.util.Calendar.
 * The *BetweenLastTime and *Duration chains derive coarser units from a millisecond difference by
 * repeated integer division. formatTimeDuration picks a bucket by comparing the gap against the
 * millisecond constants, and for gaps of four weeks or more it falls back to TimeFormatUtils. The
 * class holds no state, and every method is static.
 */
package com.cyvirel.quick.base_library.utils.java;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public final class TimeUtils {
    /**
     * Millisecond length of each unit. formatTimeDuration compares the raw gap against these, and
     * the to* helpers divide by them, so a week is a fixed 604,800,000 ms.
     */
    private static final long ONE_SECONDS = 1000L;
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;


    /**
     * Suffixes appended after a count, or returned on their own for the today and yesterday
     * buckets.
     */
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";
    private static final String ONE_WEEK_AGO = "周前";
    private static final String ONE_YESTERDAY_AGO = "昨天";
    private static final String ONE_TODAY_AGO = "今天";

    /**
     * Return the number of day between start and end date.
     * Note that the SECOND field is NOT considered in this method.
     *
     * @return days
     */
    public static int getDayDiff(Calendar start, Calendar end) {
        // Null input, or an end earlier than start, yields 0 rather than a negative count.
        if (end == null || start == null) {
            return 0;
        }
        if (end.getTimeInMillis() < start.getTimeInMillis()) {
            return 0;
        }
        // Day-of-year values can only be compared within one zone, so differing zone IDs throw
        // instead of returning a count.
        String timezoneA = start.getTimeZone().getID();
        String timezoneB = end.getTimeZone().getID();

        if (!timezoneA.equals(timezoneB)) {
            throw new RuntimeException("start date timezone no equals end date timezone");
        }

        int syear = start.get(Calendar.YEAR);
        int eyear = end.get(Calendar.YEAR);

        // Within one year the answer is the difference of DAY_OF_YEAR, so the time of day is
        // ignored: 23:59 on one day to 00:01 on the next counts as 1.
        if (syear == eyear) {
            return end.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR);
        }

        // Across years the loop adds three parts: the days left in the start year, every day of
        // each whole year in between, and the end date's day-of-year. For example, day 364 of a
        // 365-day year to day 2 of the next year gives 1 + 2 = 3.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start.getTimeInMillis());
        int days = 0;
        for (int i = syear; i <= eyear; i++) {
            if (i == syear) {
                days += start.getActualMaximum(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR);
            } else if (i == eyear) {
                days += end.get(Calendar.DAY_OF_YEAR);
            } else {
                // The copy of start is moved to year i only so that getActualMaximum reports 365
                // or 366 for that year.
                calendar.set(Calendar.YEAR, i);
                days += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }
        return days;
    }

    /**
     * Counts whole calendar months between the month fields and ignores the day of month, so 31
     * Jan to 1 Feb is 1 and 1 Jan to 31 Jan is 0. Null input, or an end before start, yields 0.
     */
    public static int getMonthDiff(Calendar start, Calendar end) {
        if (end == null || start == null) {
            return 0;
        }
        if (end.getTimeInMillis() < start.getTimeInMillis()) {
            return 0;
        }

        int year = 0;
        int month;

        // Here syear and smonth are read from end, while eyear and emonth are read from start.
        int syear = end.get(Calendar.YEAR);
        int eyear = start.get(Calendar.YEAR);
        int smonth = end.get(Calendar.MONTH); // 0 ~ 11
        int emonth = start.get(Calendar.MONTH); // 0 ~ 11

        if (eyear != syear) {
            year = syear - eyear;
        }
        // When the month read from end is earlier in the year than the one from start, one year is
        // borrowed as 12 months. For example, start November (10) and end the following February
        // (1): year 1 becomes 0, 13 - 10 = 3, and the result is 3.
        if (smonth < emonth) {
            year--;
            smonth += 12;
            month = (smonth - emonth) % 12;
        } else {
            month = smonth - emonth;
        }
        return year * 12 + month;
    }

    /**
     * Formats the current instant with the given pattern. The overloads differ only in the zone
     * and locale passed to TimeFormatUtils; the two-argument one uses the device default locale.
     */
    public static String getCurrentTimeFormat(String pattern) {
        return TimeFormatUtils.formatDate(new Date(), pattern);
    }


    public static String getCurrentTimeFormat(String pattern, TimeZone timeZone) {
        return TimeFormatUtils.formatDate(new Date(), pattern, timeZone, Locale.getDefault());
    }

    public static String getCurrentTimeFormat(String pattern, TimeZone timeZone, Locale locale) {
        return TimeFormatUtils.formatDate(new Date(), pattern, timeZone, locale);
    }


    /**
     * Each step divides the step below it by one whole unit and truncates, so 3,599,999 ms gives
     * 3599 s, then 59 min, then 0 h.
     */
    public static long getDayBetweenLastTime(long lastTime) {
        return getHourBetweenLastTime(lastTime) / 24;
    }

    public static long getHourBetweenLastTime(long lastTime) {
        return getMinuteBetweenLastTime(lastTime) / 60;
    }

    public static long getMinuteBetweenLastTime(long lastTime) {
        return getSecondBetweenLastTime(lastTime) / 60;
    }

    public static long getSecondBetweenLastTime(long lastTime) {
        return getMsecBetweenLastTime(lastTime) / 1000;
    }

    /**
     * lastTime must be a System.currentTimeMillis value. A lastTime in the future makes the result
     * negative.
     */
    public static long getMsecBetweenLastTime(long lastTime) {
        return System.currentTimeMillis() - lastTime;
    }

    /**
     * Same truncating chain as above, but measured against SystemClock.elapsedRealtime, so
     * lastTime must come from that clock (time since boot) and not from System.currentTimeMillis.
     */
    public static long getDurationDay(long lastTime) {
        return getDurationHour(lastTime) / 24;
    }

    public static long getDurationHour(long lastTime) {
        return getDurationMinute(lastTime) / 60;
    }

    public static long getDurationMinute(long lastTime) {
        return getDurationSecond(lastTime) / 60;
    }

    public static long getDurationSecond(long lastTime) {
        return getDurationMsec(lastTime) / 1000;
    }

    public static long getDurationMsec(long lastTime) {
        return SystemClock.elapsedRealtime() - lastTime;
    }

    /**
     * Counts calendar days from startDate to endDate inclusively, so equal dates give 1. Any
     * exception while parsing, a start after end, or a count too large for an int (parseInt
     * throws) returns 0.
     */
    public static int countDaysBetweenDate(String startDate, String endDate, String pattern) {
        long mill = 1000 * 60 * 60 * 24;
        long between_days = 0;
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(TimeFormatUtils.parseDate(startDate, pattern));
            long startMill = startCalendar.getTimeInMillis();

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(TimeFormatUtils.parseDate(endDate, pattern));
            long endMill = endCalendar.getTimeInMillis();

            if (startMill > endMill) {
                return 0;
            }
            // Whole 24-hour spans are truncated before the +1 is added, so 10:00 on one day to
            // 09:00 on the next still gives 0 + 1 = 1.
            between_days = (endMill - startMill) / (mill) + 1;
            return Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            return 0;
        }

    }


    /**
     * month is 1-based here and is shifted to Calendar's 0-based field. Setting the date to 1 and
     * rolling back one day wraps to the last day of the same month, so year 2020, month 2 gives
     * 29.
     */
    public static int countDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * Parses both strings with sourcePattern, then passes start in the now position and end in the
     * past position, so start must be the later time for a positive gap. Any failure prints the
     * stack trace and returns the literal "unknow".
     */
    public static String formatTimeDuration(String start, String end, String sourcePattern,  String targetPattern) {
        try {
            Date startDate = TimeFormatUtils.parseDate(start, sourcePattern);
            Date endDate = TimeFormatUtils.parseDate(end, sourcePattern);

            return formatTimeDuration(startDate, endDate, targetPattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknow";

    }

    /**
     * @param now        当前时间，通常为系统当前时间
     * @param past      过去的时间
     * @param pattern 如果相差时间不小于4周，返回时间格式,例如yyyy-MM-dd HH:mm:ss
     * @return String 1秒前、1分钟前、1小时前、今天、昨天、3天前、1周前、具体时间
     */
    public static String formatTimeDuration(Date now, Date past, String pattern) {
        return formatTimeDuration(now.getTime(), past.getTime(), pattern);
    }

    /**
     * @param now        当前时间，通常为系统当前时间
     * @param past      过去的时间
     * @param pattern 如果相差时间不小于4周，返回时间格式,例如yyyy-MM-dd HH:mm:ss
     * @return String 1秒前、1分钟前、1小时前、今天、昨天、3天前、1周前、具体时间
     */
    public static String formatTimeDuration(long now, long past, String pattern) {

        // A negative gap (past after now) falls into the first bucket and, like a gap under one
        // second, is shown as 1 second ago.
        long duration = now - past;

        if (duration < ONE_MINUTE) {
            long seconds = toSeconds(duration);
            return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        }
        if (duration < ONE_HOUR) {
            long minutes = toMinutes(duration);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        // Gaps of 12 to 24 hours return the today label, and gaps of 24 to 48 hours the yesterday
        // label. Both are judged by elapsed time only, not by the calendar date of past.
        if (duration < ONE_HOUR * 12) {
            long hours = toHours(duration);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        if (duration < ONE_DAY) {
            return ONE_TODAY_AGO;
        }
        if (duration < ONE_DAY * 2) {
            return ONE_YESTERDAY_AGO;
        }
        // Each count bucket truncates, so 3 days 20 hours gives 3 days and 13 days gives 1 week.
        if (duration < ONE_WEEK) {
            long days = toDays(duration);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        }
        if (duration < ONE_WEEK * 4) {
            long weeks = toWeek(duration);
            return (weeks <= 0 ? 1 : weeks) + ONE_WEEK_AGO;
        }
        // At four weeks (2,419,200,000 ms) or more, the label is past itself formatted with
        // pattern.
        return TimeFormatUtils.formatDate(new Date(past), pattern);
    }


    private static long toSeconds(long date) {
        return date / ONE_SECONDS;
    }

    private static long toMinutes(long date) {
        return date / ONE_MINUTE;
    }

    private static long toHours(long date) {
        return date / ONE_HOUR;
    }

    private static long toDays(long date) {
        return date / ONE_DAY;
    }

    private static long toWeek(long date) {
        return date / ONE_WEEK;
    }

    private static long toMonths(long date) {
        return date / (30 * ONE_DAY);
    }


}
