package com.cyvirel.quick.base_library.utils.java;

import static com.cyvirel.quick.base_library.utils.java.JodaFormatUtils.formatDate;
import static com.cyvirel.quick.base_library.utils.java.JodaFormatUtils.parseDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time rules of the timetable, with the week start and language the app sets at start-up. */
@RunWith(RobolectricTestRunner.class)
public class JodaFormatUtilsTest {

    private static DateTime at(int year, int month, int day, int hour, int minute, int second, int millis) {
        return new DateTime(year, month, day, hour, minute, second, millis);
    }

    /** The app starts its weeks on Sunday: Sunday 00:00 to Saturday 23:59:59.999. */
    @Test
    public void weekRunsFromSundayToSaturday() {
        DateTime sunday = at(2024, 5, 12, 0, 0, 0, 0);
        assertEquals(sunday, JodaFormatUtils.getWeekStartTime(at(2024, 5, 15, 10, 30, 0, 0)));
        assertEquals(sunday, JodaFormatUtils.getWeekStartTime(at(2024, 5, 12, 9, 0, 0, 0)));
        assertEquals(sunday, JodaFormatUtils.getWeekStartTime(at(2024, 5, 18, 23, 0, 0, 0)));
        assertEquals(at(2024, 5, 18, 23, 59, 59, 999), JodaFormatUtils.getWeekEndTime(at(2024, 5, 15, 10, 30, 0, 0)));
    }

    /** Hour, day, month and year slots run from their first to their last millisecond. */
    @Test
    public void rangesCoverTheWholeHourDayMonthAndYear() {
        DateTime t = at(2024, 2, 17, 15, 42, 7, 123);
        assertEquals(at(2024, 2, 17, 15, 42, 0, 0), JodaFormatUtils.cleanSecond(t));
        assertEquals(at(2024, 2, 17, 15, 59, 59, 999), JodaFormatUtils.getHourEndTime(t));
        assertEquals(at(2024, 2, 17, 0, 0, 0, 0), JodaFormatUtils.getDayStartTime(t));
        assertEquals(at(2024, 2, 17, 23, 59, 59, 999), JodaFormatUtils.getDayEndTime(t));
        assertEquals(at(2024, 2, 1, 0, 0, 0, 0), JodaFormatUtils.getMonthStartTime(t));
        assertEquals(at(2024, 2, 29, 23, 59, 59, 999), JodaFormatUtils.getMonthEndTime(t));
        assertEquals(at(2024, 1, 1, 0, 0, 0, 0), JodaFormatUtils.getYearStartTime(t));
        assertEquals(at(2024, 12, 31, 23, 59, 59, 999), JodaFormatUtils.getYearEndTime(t));
    }

    /** Days go to the server as yyyy-MM-dd; lesson times show the half-day in the app's Chinese. */
    @Test
    public void patternsParseAndFormat() {
        DateTime day = parseDate("2024-05-15", "yyyy-MM-dd");
        assertEquals(at(2024, 5, 15, 0, 0, 0, 0), day);
        assertEquals("2024-05-15", formatDate(day, "yyyy-MM-dd"));
        assertEquals("下午 14:05", formatDate(at(2024, 5, 15, 14, 5, 0, 0).toDate(), "aaa HH:mm"));
        assertNull(parseDate("15/05/2024", "yyyy-MM-dd"));
    }
}
