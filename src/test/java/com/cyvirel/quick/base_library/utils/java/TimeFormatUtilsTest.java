package com.cyvirel.quick.base_library.utils.java;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text times moved between zones and languages. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatUtilsTest {

    /** The same pattern on both sides still moves the time to the other zone and language. */
    @Test
    public void samePatternStillChangesZoneAndLocale() {
        assertEquals("02:00", TimeFormatUtils.transFormat("10:00", "HH:mm", "GMT+08:00", "HH:mm", "GMT"));
        assertEquals("02:00", TimeFormatUtils.transFormat("10:00", "HH:mm", "GMT+08:00", Locale.CHINA, "HH:mm", "GMT", Locale.CHINA));
        assertEquals("PM 02:00", TimeFormatUtils.transFormat("下午 02:00", "aaa hh:mm", "GMT", Locale.CHINA, "aaa hh:mm", "GMT", Locale.US));
    }
}
