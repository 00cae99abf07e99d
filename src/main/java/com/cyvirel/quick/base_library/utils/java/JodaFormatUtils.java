package com.cyvirel.quick.base_library.utils.java;

import android.support.annotation.IntRange;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * JodaTiem 格式化工具类
 */

public final class JodaFormatUtils {

    /**
     * Joda numbers days from Monday = 1 to Sunday = 7. This field is public and mutable, so
     * changing it moves the week boundaries for every caller of getWeekOffset(DateTime),
     * getWeekStartTime and getWeekEndTime.
     */
    public static int WEEK_START = DateTimeConstants.MONDAY;

    /**
     * Only static helpers; the class is not meant to be instantiated.
     */
    private JodaFormatUtils() {
        //don't does it !
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date       输入的时间
     * @param inPattern  输入的格式
     * @param outPattern 输出的格式
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, String outPattern) {
        // Both sides use the device zone and locale, so only the text layout changes and the
        // instant is not shifted.
        return transFormat(date, inPattern, DateTimeZone.getDefault(), Locale.getDefault(),
                outPattern, DateTimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date         输入的时间
     * @param inPattern    输入的格式
     * @param inDateZone   输入的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, String inDateZone, String outPattern,
                                     String outDateZone) {
        // DateTimeZone.forID runs here, before the try in the full overload, so an unknown ID
        // throws IllegalArgumentException instead of returning null.
        return transFormat(date, inPattern, DateTimeZone.forID(inDateZone), Locale.getDefault(),
                outPattern, DateTimeZone.forID(outDateZone), Locale.getDefault());
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date         输入的时间
     * @param inPattern    输入的格式
     * @param inDateZone   输入的时区 {@link TimeZone#getAvailableIDs()}
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 {@link TimeZone#getAvailableIDs()}
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, TimeZone inDateZone, String outPattern,
                                     TimeZone outDateZone) {
        return transFormat(date, inPattern, DateTimeZone.forTimeZone(inDateZone), Locale.getDefault(),
                outPattern, DateTimeZone.forTimeZone(outDateZone), Locale.getDefault());
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date         输入的时间
     * @param inPattern    输入的格式
     * @param inDateZone   输入的时区
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, DateTimeZone inDateZone,
                                     String outPattern, DateTimeZone outDateZone) {
        return transFormat(date, inPattern, inDateZone, Locale.getDefault(), outPattern,
                outDateZone, Locale.getDefault());
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date         输入的时间
     * @param inPattern    输入的格式
     * @param inDateZone   输入的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @param inLocale     输入的多语言配置
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @param outLocale    输出的多语言配置
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, String inDateZone, Locale inLocale,
                                     String outPattern, String outDateZone, Locale outLocale) {
        // Zone IDs are resolved before the catch here too, so a bad ID surfaces as an exception to
        // the caller.
        return transFormat(date, inPattern, DateTimeZone.forID(inDateZone), inLocale,
                outPattern, DateTimeZone.forID(outDateZone), outLocale);
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date         输入的时间
     * @param inPattern    输入的格式
     * @param inDateZone   输入的时区 {@link TimeZone#getAvailableIDs()}
     * @param inLocale     输入的多语言配置
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 {@link TimeZone#getAvailableIDs()}
     * @param outLocale    输出的多语言配置
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, TimeZone inDateZone, Locale inLocale,
                                     String outPattern, TimeZone outDateZone, Locale outLocale) {
        return transFormat(date, inPattern, DateTimeZone.forTimeZone(inDateZone), inLocale,
                outPattern, DateTimeZone.forTimeZone(outDateZone), outLocale);
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date         输入的时间
     * @param inPattern    输入的格式
     * @param inDateZone   输入的时区
     * @param inLocale     输入的多语言配置
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区
     * @param outLocale    输出的多语言配置
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, DateTimeZone inDateZone, Locale inLocale,
                                     String outPattern, DateTimeZone outDateZone, Locale outLocale) {
        // Null, empty or whitespace-only input returns null without building any formatter.
        if (date == null || date.trim().length() <= 0) {
            return null;
        }
        try {
            // The input zone applies to text that has no offset of its own, and the output zone
            // then renders the same instant. For example, "10:00" read in +08:00 and written in
            // UTC gives "02:00".
            DateTimeFormatter formatter_in = DateTimeFormat.forPattern(inPattern)
                    .withZone(inDateZone)
                    .withLocale(inLocale);

            DateTimeFormatter formatter_out = DateTimeFormat.forPattern(outPattern)
                    .withZone(outDateZone)
                    .withLocale(outLocale);

            // A bad pattern or text that does not match inPattern is printed and turned into null,
            // so callers cannot tell which step failed.
            return DateTime.parse(date, formatter_in).toString(formatter_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern) {
        return formatDate(date, outPattern, DateTimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern, String outDateZone) {
        return formatDate(date, outPattern, DateTimeZone.forID(outDateZone), Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 {@link TimeZone#getAvailableIDs()}
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern, TimeZone outDateZone) {
        return formatDate(date, outPattern, DateTimeZone.forTimeZone(outDateZone), Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern, DateTimeZone outDateZone) {
        return formatDate(date, outPattern, outDateZone, Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @param outLocale    输出的多语言配置
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern, String outDateZone, Locale outLocale) {
        return formatDate(date, outPattern, DateTimeZone.forID(outDateZone), outLocale);
    }


    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 {@link TimeZone#getAvailableIDs()}
     * @param outLocale    输出的多语言配置
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern, TimeZone outDateZone, Locale outLocale) {
        return formatDate(date, outPattern, DateTimeZone.forTimeZone(outDateZone), outLocale);
    }

    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区
     * @param outLocale    输出的多语言配置
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern, DateTimeZone outDateZone, Locale outLocale) {
        try {
            // Joda treats a null Date as the current time, so a null date formats "now" rather
            // than returning null.
            DateTime dt = new DateTime(date);
            DateTimeFormatter formatter_out = DateTimeFormat.forPattern(outPattern)
                    .withZone(outDateZone)
                    .withLocale(outLocale);
            // Only outDateZone decides the printed fields, because the Date holds an instant and
            // not a zone.
            return dt.toString(formatter_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 自定义输出格式
     *
     * @param dateTime     待转化的时间
     * @param outPattern   输出的格式
     * @return 转化后的时间
     */
    public static String formatDate(DateTime dateTime, String outPattern) {
        return formatDate(dateTime, outPattern, DateTimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param dateTime     待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @return 转化后的时间
     */
    public static String formatDate(DateTime dateTime, String outPattern, String outDateZone) {
        return formatDate(dateTime, outPattern, DateTimeZone.forID(outDateZone), Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param dateTime     待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 {@link TimeZone#getAvailableIDs()}
     * @return 转化后的时间
     */
    public static String formatDate(DateTime dateTime, String outPattern, TimeZone outDateZone) {
        return formatDate(dateTime, outPattern, DateTimeZone.forTimeZone(outDateZone), Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param dateTime     待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区
     * @return 转化后的时间
     */
    public static String formatDate(DateTime dateTime, String outPattern, DateTimeZone outDateZone) {
        return formatDate(dateTime, outPattern, outDateZone, Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param dateTime     待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @param outLocale    输出的多语言配置
     * @return 转化后的时间
     */
    public static String formatDate(DateTime dateTime, String outPattern, String outDateZone, Locale outLocale) {
        return formatDate(dateTime, outPattern, DateTimeZone.forID(outDateZone), outLocale);
    }


    /**
     * 自定义输出格式
     *
     * @param dateTime     待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 {@link TimeZone#getAvailableIDs()}
     * @param outLocale    输出的多语言配置
     * @return 转化后的时间
     */
    public static String formatDate(DateTime dateTime, String outPattern, TimeZone outDateZone, Locale outLocale) {
        return formatDate(dateTime, outPattern, DateTimeZone.forTimeZone(outDateZone), outLocale);
    }

    /**
     * 自定义输出格式
     *
     * @param dateTime     待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区
     * @param outLocale    输出的多语言配置
     * @return 转化后的时间
     */
    public static String formatDate(DateTime dateTime, String outPattern, DateTimeZone outDateZone, Locale outLocale) {
        try {
            DateTimeFormatter formatter_out = DateTimeFormat.forPattern(outPattern)
                    .withZone(outDateZone)
                    .withLocale(outLocale);
            // A null dateTime throws NullPointerException here, and the catch turns it into null.
            // The zone already on dateTime is ignored in favour of outDateZone.
            return dateTime.toString(formatter_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析时间
     *
     * @param date    时间
     * @param pattern 时间格式
     * @return 解析后的时间
     */
    public static DateTime parseDate(String date, String pattern) {
        return parseDate(date, pattern, DateTimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 解析时间
     *
     * @param date     时间
     * @param pattern  时间格式
     * @param dateZone 当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @return 解析后的时间
     */
    public static DateTime parseDate(String date, String pattern, String dateZone) {
        return parseDate(date, pattern, DateTimeZone.forID(dateZone), Locale.getDefault());
    }


    /**
     * 解析时间
     *
     * @param date     时间
     * @param pattern  时间格式
     * @param dateZone 当出的时区 {@link TimeZone#getAvailableIDs()}
     * @return 解析后的时间
     */
    public static DateTime parseDate(String date, String pattern, TimeZone dateZone) {
        return parseDate(date, pattern, DateTimeZone.forTimeZone(dateZone), Locale.getDefault());
    }

    /**
     * 解析时间
     *
     * @param date     时间
     * @param pattern  时间格式
     * @param dateZone 当出的时区
     * @return 解析后的时间
     */
    public static DateTime parseDate(String date, String pattern, DateTimeZone dateZone) {
        return parseDate(date, pattern, dateZone, Locale.getDefault());
    }

    /**
     * 解析时间
     *
     * @param date        时间
     * @param pattern     时间格式
     * @param dateZone    当出的时区  Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link DateTimeZone#getAvailableIDs()}
     * @param inputLocale 时间的国际化
     * @return 解析后的时间
     */
    public static DateTime parseDate(String date, String pattern, String dateZone, Locale inputLocale) {
        return parseDate(date, pattern, DateTimeZone.forID(dateZone), inputLocale);
    }


    /**
     * 解析时间
     *
     * @param date        时间
     * @param pattern     时间格式
     * @param dateZone    当出的时区 {@link TimeZone#getAvailableIDs()}
     * @param inputLocale 时间的国际化
     * @return 解析后的时间
     */
    public static DateTime parseDate(String date, String pattern, TimeZone dateZone, Locale inputLocale) {
        return parseDate(date, pattern, DateTimeZone.forTimeZone(dateZone), inputLocale);
    }


    /**
     * 解析时间
     *
     * @param date        时间
     * @param pattern     时间格式
     * @param dateZone    当出的时区
     * @param inputLocale 时间的国际化
     * @return 解析后的时间
     */
    public static DateTime parseDate(String date, String pattern, DateTimeZone dateZone, Locale inputLocale) {
        try {
            DateTimeFormatter formatter_in = DateTimeFormat.forPattern(pattern)
                    .withZone(dateZone)
                    .withLocale(inputLocale);
            // Because the formatter has a fixed zone, the result carries dateZone even when the
            // text contains an offset. Unparseable text or an invalid pattern yields null.
            return DateTime.parse(date, formatter_in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将小时 清 0
     *
     * @param inTime 输入的时间时指
     * @return 小时为 0 的时间
     */
    public static DateTime cleanHour(DateTime inTime) {
        // This also clears the minutes, seconds and milliseconds. It returns the first valid
        // instant of the day, which is not 00:00 where a daylight-saving change skips midnight.
        return inTime.withTimeAtStartOfDay();
    }

    /**
     * 将秒 清 0
     *
     * @param inTime 输入的时间时指
     * @return 秒为 0 的时间
     */
    public static DateTime cleanSecond(DateTime inTime) {
        // The hour and minute are kept, so 10:25:42.318 becomes 10:25:00.000.
        inTime = inTime.withSecondOfMinute(0);
        return inTime.withMillisOfSecond(0);
    }


    /**
     * 当前时间的整点时间
     *
     * @param inTime 待解析的时间
     * @return 当前时间的整点时间
     */
    public static DateTime getHourStartTime(DateTime inTime) {
        // For example, 10:25:42.318 becomes 10:00:00.000.
        inTime = inTime.withMinuteOfHour(0);
        inTime = inTime.withSecondOfMinute(0);
        return inTime.withMillisOfSecond(0);
    }

    /**
     * 当前时间的整点终止时间
     *
     * @param inTime 待解析的时间
     * @return 当前时间的整点终止时间
     */
    public static DateTime getHourEndTime(DateTime inTime) {
        // This is the inclusive upper bound of the hour, so 10:25:42.318 becomes 10:59:59.999.
        inTime = inTime.withMinuteOfHour(59);
        inTime = inTime.withSecondOfMinute(59);
        return inTime.withMillisOfSecond(999);
    }

    /**
     * 当前时间的天开始时间
     *
     * @param inTime 待解析的时间
     * @return 当前时间的天开始时间
     */
    public static DateTime getDayStartTime(DateTime inTime) {
        return cleanHour(inTime);
    }

    /**
     * 当前时间的天终止时间
     *
     * @param inTime 待解析的时间
     * @return 当前时间的天终止时间
     */
    public static DateTime getDayEndTime(DateTime inTime) {
        // This is the last millisecond of the same calendar day, 23:59:59.999, used as an
        // inclusive bound.
        inTime = inTime.withHourOfDay(23);
        inTime = inTime.withMinuteOfHour(59);
        inTime = inTime.withSecondOfMinute(59);
        return inTime.withMillisOfSecond(999);
    }

    /**
     * 获取一周的偏移值
     *
     * @param time 本周内的时间
     * @return 偏移值
     */
    public static int getWeekOffset(DateTime time) {
        // Returns how many days lie back to the week start, in the range 0..6. With WEEK_START
        // Monday (1), a Sunday (7) gives 6. With WEEK_START Sunday (7), a Wednesday (3) gives 3 +
        // 7 - 7 = 3. In the second branch the day is at or after the start, so the abs value
        // equals day minus start.
        return (time.getDayOfWeek() < WEEK_START) ?
                time.getDayOfWeek() + 7 - WEEK_START :
                Math.abs(WEEK_START - time.getDayOfWeek());
    }

    /**
     * 获取一周的偏移值
     *
     * @param weekStart 一周的第一天
     * @param time      本周内的时间
     * @return 偏移值
     */
    public static int getWeekOffset(@IntRange(from = DateTimeConstants.MONDAY, to = DateTimeConstants.SUNDAY) int weekStart, DateTime time) {
        // Same formula with an explicit start day. A weekStart outside 1..7 is only flagged by the
        // annotation and is not checked at runtime.
        return (time.getDayOfWeek() < weekStart) ?
                time.getDayOfWeek() + 7 - weekStart :
                Math.abs(weekStart - time.getDayOfWeek());
    }

    /**
     * 给定时间
     *
     * @param time 时间
     * @return 这一周的开始时间
     */
    public static DateTime getWeekStartTime(DateTime time) {
        // The time is truncated to the start of day first, so the result is the start of the first
        // week day and not the same clock time offset days earlier.
        DateTime startTime = getDayStartTime(time);
        int offset = getWeekOffset(startTime);
        return startTime.minusDays(offset);
    }

    /**
     * 给定时间
     *
     * @param time 时间
     * @return 这一周的结束时间
     */
    public static DateTime getWeekEndTime(DateTime time) {
        // Goes six days after the start day, then to 23:59:59.999, giving an inclusive seven-day
        // range.
        DateTime startTime = getWeekStartTime(time);
        startTime = startTime.plusDays(6);
        return getDayEndTime(startTime);
    }

    /**
     * 这一月初时间
     *
     * @param time 时间
     * @return 这一月初时间
     */
    public static DateTime getMonthStartTime(DateTime time) {
        // Takes the day start first and then the first day of the month, so the time stays at the
        // start of day.
        return getDayStartTime(time).dayOfMonth().withMinimumValue();
    }

    /**
     * 这一月末时间
     *
     * @param time 时间
     * @return 这一月末时间
     */
    public static DateTime getMonthEndTime(DateTime time) {
        // Sets the time to 23:59:59.999 first, then moves to the month's last day (28 to 31
        // depending on month and year).
        return getDayEndTime(time).dayOfMonth().withMaximumValue();
    }

    /**
     * 这一年初时间
     *
     * @param time 时间
     * @return 这一年初时间
     */
    public static DateTime getYearStartTime(DateTime time) {
        // Returns the first day of the year at the start-of-day time.
        return getDayStartTime(time).dayOfYear().withMinimumValue();
    }

    /**
     * 这一年末时间
     *
     * @param time 时间
     * @return 这一年末时间
     */
    public static DateTime getYearEndTime(DateTime time) {
        // Returns the last day of the year (day 365 or 366) at 23:59:59.999.
        return getDayEndTime(time).dayOfYear().withMaximumValue();
    }
}
