package com.cyvirel.quick.base_library.utils.java;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 时间转化工具类
 */

public class TimeFormatUtils {

    /**
     * 字符串时间 格式转化
     *
     * @param date       输入的时间
     * @param inPattern  输入的格式
     * @param outPattern 输出的格式
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, String outPattern) {
        // An empty date or pattern returns the input unchanged, not null.
        if (CheckUtils.checkStrHasEmpty(date, inPattern, outPattern)) {
            return date;
        }
        // Equal patterns skip parsing, so even an invalid date string is returned as is.
        if (inPattern.equals(outPattern)) {
            return date;
        }
        try {
            // A failed parse gives a null Date, and formatDate then catches the resulting
            // exception, so the overall result is null.
            return formatDate(parseDate(date, inPattern), outPattern);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date         输入的时间
     * @param inPattern    输入的格式
     * @param inDateZone   输入的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link TimeZone#getAvailableIDs()}
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, String inDateZone, String outPattern,
                                     String outDateZone) {
        // TimeZone.getTimeZone falls back to GMT for an unknown ID instead of failing.
        return transFormat(date, inPattern, TimeZone.getTimeZone(inDateZone), outPattern, TimeZone.getTimeZone(outDateZone));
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
        if (CheckUtils.checkStrHasEmpty(date, inPattern, outPattern)) {
            return date;
        }
        // Equal patterns in the same zone need no conversion.
        if (inPattern.equals(outPattern) && Objects.equals(inDateZone, outDateZone)) {
            return date;
        }
        try {
            // The text is read as wall time in inDateZone and written in outDateZone. For example,
            // "10:00" in GMT+08:00 becomes "02:00" in GMT.
            return formatDate(parseDate(date, inPattern, inDateZone), outPattern, outDateZone);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串时间 格式转化
     *
     * @param date         输入的时间
     * @param inPattern    输入的格式
     * @param inDateZone   输入的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link TimeZone#getAvailableIDs()}
     * @param inLocale     输入的多语言配置
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link TimeZone#getAvailableIDs()}
     * @param outLocale    输出的多语言配置
     * @return 输出的时间
     */
    public static String transFormat(String date, String inPattern, String inDateZone, Locale inLocale,
                                     String outPattern, String outDateZone, Locale outLocale) {
        return transFormat(date, inPattern, TimeZone.getTimeZone(inDateZone), inLocale,
                outPattern, TimeZone.getTimeZone(outDateZone), outLocale);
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
        if (CheckUtils.checkStrHasEmpty(date, inPattern, outPattern)) {
            return date;
        }
        if (inPattern.equals(outPattern) && Objects.equals(inDateZone, outDateZone) && Objects.equals(inLocale, outLocale)) {
            // Equal patterns in the same zone and locale need no conversion.
            return date;
        }

        try {
            return formatDate(parseDate(date, inPattern, inDateZone, inLocale), outPattern, outDateZone, outLocale);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern) {
        return formatDate(date, outPattern, TimeZone.getDefault(), Locale.getDefault());
    }


    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link TimeZone#getAvailableIDs()}
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern, String outDateZone) {
        return formatDate(date, outPattern, TimeZone.getTimeZone(outDateZone), Locale.getDefault());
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
        return formatDate(date, outPattern, outDateZone, Locale.getDefault());
    }

    /**
     * 自定义输出格式
     *
     * @param date         待转化的时间
     * @param outPattern   输出的格式
     * @param outDateZone  当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link TimeZone#getAvailableIDs()}
     * @param outLocale    输出的多语言配置
     * @return 转化后的时间
     */
    public static String formatDate(Date date, String outPattern, String outDateZone, Locale outLocale) {
        return formatDate(date, outPattern, TimeZone.getTimeZone(outDateZone), outLocale);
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
        try {
            // A new SimpleDateFormat is built per call because instances are not thread-safe and
            // the zone is set on each one.
            SimpleDateFormat format = new SimpleDateFormat(outPattern, outLocale);
            format.setTimeZone(outDateZone);
            // A null date throws here and is turned into null.
            return format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析时间
     *
     * @param date    输入的时间
     * @param pattern 输入的格式
     * @return 解析后的时间
     */
    public static Date parseDate(String date, String pattern) {
        return parseDate(date, pattern, TimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * 解析时间
     *
     * @param date     输入的时间
     * @param pattern  输入的格式
     * @param dateZone 当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link TimeZone#getAvailableIDs()}
     * @return 解析后的时间
     */
    public static Date parseDate(String date, String pattern, String dateZone) {
        return parseDate(date, pattern, TimeZone.getTimeZone(dateZone), Locale.getDefault());
    }

    /**
     * 解析时间
     *
     * @param date     输入的时间
     * @param pattern  输入的格式
     * @param dateZone 当出的时区 {@link TimeZone#getAvailableIDs()}
     * @return 解析后的时间
     */
    public static Date parseDate(String date, String pattern, TimeZone dateZone) {
        return parseDate(date, pattern, dateZone, Locale.getDefault());
    }

    /**
     * 解析时间
     *
     * @param date        输入的时间
     * @param pattern     输入的格式
     * @param dateZone    当出的时区 Id(比如:+8:00，GMT+08，Asia/Shanghai) {@link TimeZone#getAvailableIDs()}
     * @param inputLocale 输入的多语言配置
     * @return 解析后的时间
     */
    public static Date parseDate(String date, String pattern, String dateZone, Locale inputLocale) {
        return parseDate(date, pattern, TimeZone.getTimeZone(dateZone), inputLocale);
    }

    /**
     * 解析时间
     *
     * @param date        输入的时间
     * @param pattern     输入的格式
     * @param dateZone    当出的时区 {@link TimeZone#getAvailableIDs()}
     * @param inputLocale 输入的多语言配置
     * @return 解析后的时间
     */
    public static Date parseDate(String date, String pattern, TimeZone dateZone, Locale inputLocale) {
        Date mDate;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, inputLocale);
            // Text that has no zone field of its own is read as wall time in dateZone.
            format.setTimeZone(dateZone);
            // SimpleDateFormat is lenient by default and parses from the start of the text.
            // Out-of-range fields roll over, so month 13 becomes January of the next year, and
            // trailing text is ignored.
            mDate = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            mDate = null;
        }
        return mDate;
    }
}
