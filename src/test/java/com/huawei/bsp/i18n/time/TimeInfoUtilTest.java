/*
 * Tests TimeInfoUtil with Europe/Berlin as the default zone for the whole class. getDstTime gives
 * a year's switch instants and the DST savings, and null for a null zone or one without DST.
 * isRepeatedTime and isBlankTime classify wall times in the default zone. getTimeStamp reads a
 * dash-separated field list.
 */
package com.huawei.bsp.i18n.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.bsp.model.DaylightPojo;

import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TimeInfoUtilTest {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static TimeZone saved;

    @BeforeClass
    public static void berlin() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @AfterClass
    public static void restore() {
        TimeZone.setDefault(saved);
    }

    /**
     * Renders start and end as UTC instants, followed by the savings in milliseconds.
     */
    private static String dst(String zone, int year) {
        DaylightPojo pojo = TimeInfoUtil.getDstTime(TimeZone.getTimeZone(zone), year);
        return Instant.ofEpochMilli(pojo.getDstStart()) + " " + Instant.ofEpochMilli(pojo.getDstEnd()) + " "
                + pojo.getDstSavings();
    }

    @Test
    public void getDstTimeGivesTheSwitchInstantsOfAYear() {
        // Both Berlin switches happen at 01:00Z.
        assertEquals("2024-03-31T01:00:00Z 2024-10-27T01:00:00Z 3600000", dst("Europe/Berlin", 2024));
        // Sydney starts at 02:00 AEST (UTC+10) on 2023-10-01, which is 16:00Z the day before. It
        // ends at 03:00 AEDT (UTC+11) on 2024-04-07, which is 16:00Z on the 6th.
        assertEquals("2023-09-30T16:00:00Z 2024-04-06T16:00:00Z 3600000", dst("Australia/Sydney", 2024));
        // London switches at the same UTC instants as Berlin.
        assertEquals("2024-03-31T01:00:00Z 2024-10-27T01:00:00Z 3600000", dst("Europe/London", 2024));
        assertNull(TimeInfoUtil.getDstTime(TimeZone.getTimeZone("Asia/Shanghai"), 2024));
        assertNull(TimeInfoUtil.getDstTime(null, 2024));
        // A SimpleTimeZone with its own rules (last Sunday of March and October, at 01:00) also
        // yields a DST period.
        assertNotNull(TimeInfoUtil.getDstTime(new SimpleTimeZone(3600000, "Rule", Calendar.MARCH, -1, Calendar.SUNDAY,
                3600000, Calendar.OCTOBER, -1, Calendar.SUNDAY, 3600000), 2024));
    }

    @Test
    public void repeatedAndBlankTimesInTheDefaultZone() throws Exception {
        // 02:30 on 2024-10-27 occurs twice; 01:30 and 03:00 occur once each.
        assertTrue(TimeInfoUtil.isRepeatedTime("2024-10-27 02:30:00", FORMAT));
        assertFalse(TimeInfoUtil.isRepeatedTime("2024-10-27 01:30:00", FORMAT));
        assertFalse(TimeInfoUtil.isRepeatedTime("2024-10-27 03:00:00", FORMAT));
        // 01:30Z falls in the second 02:30 (CET), so the default-pattern overload reports it as
        // repeated.
        assertTrue(TimeInfoUtil.isRepeatedTime(
                TimeConvertUtil.createFormatter(null).format(Date.from(Instant.parse("2024-10-27T01:30:00Z")))));
        // 02:30 on 2024-03-31 is skipped by the switch; 03:00 exists.
        assertTrue(TimeInfoUtil.isBlankTime("2024-03-31 02:30:00", FORMAT));
        assertFalse(TimeInfoUtil.isBlankTime("2024-03-31 03:00:00", FORMAT));
        // The current instant, formatted in the default zone, is a wall time that exists, so it is
        // not blank.
        assertFalse(TimeInfoUtil.isBlankTime(TimeConvertUtil.createFormatter(null).format(new Date())));
    }

    /**
     * The fields are year, month, day, hour, minute, second, a daylight flag and an offset in
     * milliseconds.
     */
    @Test
    public void getTimeStampReadsDashSeparatedFields() {
        // month is 0-based: 5 is June
        assertEquals(Instant.parse("2024-06-01T10:00:00Z").toEpochMilli(),
                TimeInfoUtil.getTimeStamp("2024-5-1-12-0-0-false-3600000"));
        // June is inside Berlin's daylight time, so the true flag gives the same 12:00 at UTC+2,
        // which is 10:00Z.
        assertEquals(Instant.parse("2024-06-01T10:00:00Z").toEpochMilli(),
                TimeInfoUtil.getTimeStamp("2024-5-1-12-0-0-true-3600000"));
        // flagged daylight but outside it: one offset earlier
        assertEquals(Instant.parse("2024-01-15T10:00:00Z").toEpochMilli(),
                TimeInfoUtil.getTimeStamp("2024-0-15-12-0-0-true-3600000"));
        try {
            // Text with no dashes is rejected with IllegalArgumentException.
            TimeInfoUtil.getTimeStamp("20240115");
            org.junit.Assert.fail();
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }
}
