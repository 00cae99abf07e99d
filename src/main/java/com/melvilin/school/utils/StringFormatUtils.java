/*
 * Turns raw values into display text: sex codes into labels, byte counts into unit strings, unit
 * labels into styled spans, and the gap between two instants into a relative phrase. The
 * formatTimeDuration overloads form a chain: two strings are parsed to Dates, the Dates become
 * epoch milliseconds, and the difference is sorted into buckets from seconds up to four weeks. The
 * localized phrases are read through ResourceUtils once, when the class is initialized, and every
 * call reuses them.
 */
package com.melvilin.school.utils;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.StringUtils;
import com.cyvirel.quick.base_library.utils.java.DecimalUtils;
import com.cyvirel.quick.base_library.utils.java.TimeFormatUtils;
import com.melvilin.school.R;

import java.util.Date;

public class StringFormatUtils {
    public static int B = 1;
    public static int KB = B * 1024;
    public static int MB = KB * 1024;
    public static int GB = MB * 1024;
    /**
     * Multiplying by the long literal 1024L makes the product a long, because 2^40 does not fit in
     * an int.
     */
    public static long TB = GB * 1024L;

    /**
     * Codes 1 and 2 each map to a string resource; any other code, including 0, returns null, so
     * callers must handle a missing label.
     */
    public static String getSex(int pSex) {
        if (pSex == 1) {
            return ResourceUtils.getString(R.string.t67);
        } else if (pSex == 2) {
            return ResourceUtils.getString(R.string.t68);
        }
        return null;
    }

    /**
     * 仅修饰单位字体
     *
     * @param unitName
     * @param sizeValue
     */
    public static SpannableStringBuilder getUnitSize(String unitName, int sizeValue) {
        // sizeValue goes through DensityUtils.dip2pxWithAdpater first, because the one-argument
        // AbsoluteSizeSpan takes pixels; unitName is passed as both arguments of
        // StringUtils.getMatchKeyWord.
        return StringUtils.getMatchKeyWord(unitName, unitName, new AbsoluteSizeSpan(DensityUtils.dip2pxWithAdpater(sizeValue)));
    }

    /**
     * 修饰单位字体大小和颜色
     *
     * @param unitName
     * @param sizeValue
     * @param colorResId
     */
    public static SpannableStringBuilder getUnit(String unitName, int sizeValue, int colorResId) {
        return StringUtils.getMatchKeyWord(unitName, unitName, new AbsoluteSizeSpan(DensityUtils.dip2pxWithAdpater(sizeValue)), new ForegroundColorSpan(ResourceUtils.getColor(colorResId)));
    }

    /**
     * 仅修饰单位字体颜色
     *
     * @param unitName
     * @param colorResId
     */
    public static SpannableStringBuilder getUnitForegroundColor(String unitName, int colorResId) {
        return StringUtils.getMatchKeyWord(unitName, unitName, new ForegroundColorSpan(ResourceUtils.getColor(colorResId)));
    }


    /**
     * Picks the largest unit the value reaches and divides in float, e.g. 1536 / 1024 = 1.5, which
     * is formatted and suffixed with KB; values under 1024 print whole, so 512 gives 512B.
     */
    public static String getSize(int pSize) {
        if (pSize >= TB) {
            return DecimalUtils.getDoublePriceFormat(pSize * 1.0f / TB) + "TB";
        } else if (pSize >= GB) {
            return DecimalUtils.getDoublePriceFormat(pSize * 1.0f / GB) + "G";
        } else if (pSize >= MB) {
            return DecimalUtils.getDoublePriceFormat(pSize * 1.0f / MB) + "M";
        } else if (pSize >= KB) {
            return DecimalUtils.getDoublePriceFormat(pSize * 1.0f / KB) + "KB";
        } else {
            return pSize + "B";
        }
    }


    private static final long ONE_SECONDS = 1000;
    private static final long ONE_MINUTE = ONE_SECONDS * 60;
    private static final long ONE_HOUR = ONE_MINUTE * 60;
    private static final long ONE_DAY = ONE_HOUR * 24;
    private static final long ONE_WEEK = ONE_DAY * 7;
    /**
     * These phrases are appended directly after a count, except the today and yesterday phrases,
     * which are returned alone.
     */
    private static final String ONE_SECOND_AGO = ResourceUtils.getString(R.string.t342);
    private static final String ONE_MINUTE_AGO = ResourceUtils.getString(R.string.t343);
    private static final String ONE_HOUR_AGO = ResourceUtils.getString(R.string.t344);
    private static final String ONE_TODAY_AGO = ResourceUtils.getString(R.string.t345);
    private static final String ONE_YESTERDAY_AGO = ResourceUtils.getString(R.string.t346);
    private static final String ONE_DAY_AGO = ResourceUtils.getString(R.string.t347);
    private static final String ONE_WEEK_AGO = ResourceUtils.getString(R.string.t348);
    private static final String ONE_MONTH_AGO = ResourceUtils.getString(R.string.t349);
    private static final String ONE_YEAR_AGO = ResourceUtils.getString(R.string.t350);


    /**
     * 距另一时间的时间长度
     */
    public static String formatTimeDuration(String pTimeDateTime, String pOtherTimeDagteTime, String pParsePattern, String pResultFormatPattern) {
        // Both strings use the same parse pattern; any exception is printed and the literal
        // "unknow" is returned instead.
        try {
            Date lThisDate = TimeFormatUtils.parseDate(pTimeDateTime, pParsePattern);
            Date lOtherDate = TimeFormatUtils.parseDate(pOtherTimeDagteTime, pParsePattern);
            return formatTimeDuration(lThisDate, lOtherDate, pResultFormatPattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknow";
    }

    /**
     * 距另一时间的时间长度
     */
    public static String formatTimeDuration(Date pThisDate, Date pOtherDate, String pResultFormatPattern) {
        long thisTime = pThisDate.getTime();
        long othetTime = pOtherDate.getTime();

        return formatTimeDuration(thisTime, othetTime, pResultFormatPattern);
    }

    /**
     * 距另一时间的时间长度
     */
    public static String formatTimeDuration(long thisTime, long othetTime, String pResultFormatPattern) {
        // A positive difference means thisTime is later; the limits are checked in rising order,
        // and the first one the difference falls under decides the phrase.
        long diff = thisTime - othetTime;

        if (diff < ONE_MINUTE) {
            // Zero, negative and sub-second differences all print as 1 because of the clamp: 400
            // ms gives toSeconds 0, which is shown as 1.
            long seconds = toSeconds(diff);
            return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        }
        if (diff < ONE_HOUR) {
            long minutes = toMinutes(diff);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        if (diff < ONE_HOUR * 12) {
            long hours = toHours(diff);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        // From 12 up to 24 hours the phrase carries no count, e.g. 13 hours returns ONE_TODAY_AGO
        // alone.
        if (diff < ONE_DAY) {
            return ONE_TODAY_AGO;
        }
        if (diff < ONE_DAY * 2) {
            return ONE_YESTERDAY_AGO;
        }
        // For example, 3 days gives toDays 3, while 10 days reaches the week branch and gives 1.
        if (diff < ONE_WEEK) {
            long days = toDays(diff);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        }
        if (diff < ONE_WEEK * 4) {
            long weeks = toWeek(diff);
            return (weeks <= 0 ? 1 : weeks) + ONE_WEEK_AGO;
        }
        // At 28 days or more the relative phrase stops, and the earlier instant, othetTime, is
        // formatted with pResultFormatPattern.
        return TimeFormatUtils.formatDate(new Date(othetTime), pResultFormatPattern);
    }


    /**
     * Each conversion uses integer division, which truncates, so 119,999 ms counts as 1 minute.
     */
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
        return date / (ONE_DAY * 30);
    }
}
