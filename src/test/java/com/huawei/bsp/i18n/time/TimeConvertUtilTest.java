/*
 * Tests TimeConvertUtil's calendar conversions, formatting, DSTTime states and yearly DST rules.
 * The default zone is set to Europe/Berlin before each test and restored after it. Results depend
 * on the default zone, and one test changes it partway through.
 */
package com.huawei.bsp.i18n.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.huawei.bsp.model.DSTTime;
import com.huawei.bsp.model.ZoneDate;
import com.huawei.bsp.model.ZoneRule;

import java.text.ParseException;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimeConvertUtilTest {
    /**
     * Midnight UTC; Berlin in winter (UTC+1) shows 01:00, and Shanghai (UTC+8) shows 08:00.
     */
    private static final long INSTANT = Instant.parse("2024-01-15T00:00:00Z").toEpochMilli();

    private TimeZone saved;

    /**
     * Set before each test rather than once, because zoneInfoAndRulesOfTheDefaultZone changes the
     * default partway through.
     */
    @Before
    public void berlin() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    private static long at(String iso) {
        return Instant.parse(iso).toEpochMilli();
    }

    /**
     * Shows the zone, day and hour fields beside the millis, so a moved wall time with an
     * unchanged instant is visible.
     */
    private static String fields(Calendar calendar) {
        return calendar.getTimeZone().getID() + " " + calendar.get(Calendar.DAY_OF_MONTH) + " "
                + calendar.get(Calendar.HOUR_OF_DAY) + " " + calendar.getTimeInMillis();
    }

    private static String rule(int year) {
        ZoneRule rule = TimeConvertUtil.getTimeZoneRule(year);
        return rule.isUseDST() + " " + date(rule.getStartDate()) + " " + rule.getStartDuration() + " "
                + date(rule.getEndDate()) + " " + rule.getEndDuration();
    }

    private static String date(ZoneDate date) {
        return date == null ? null : date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
    }

    private static String utc(long time, String pattern) {
        DSTTime dstTime = TimeConvertUtil.formatUTCTime(time, pattern);
        return dstTime.getDstTimeString() + " " + dstTime.getState();
    }

    private static String local(String time) throws ParseException {
        DSTTime dstTime = TimeConvertUtil.formatUTCTime(time);
        return dstTime.getDstTimeString() + " " + dstTime.getState();
    }

    @Test
    public void conversionsKeepTheInstantAndMoveTheFields() {
        Calendar shanghai = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        shanghai.setTimeInMillis(INSTANT);
        // The UTC calendar reads day 15, hour 0 at the same instant.
        assertEquals("GMT 15 0 " + INSTANT, fields(TimeConvertUtil.convertLocal2UTC(shanghai)));
        assertEquals("Europe/Berlin 15 1 " + INSTANT, fields(TimeConvertUtil.convertUTC2Local(shanghai)));
        assertEquals("Asia/Tokyo 15 9 " + INSTANT, fields(TimeConvertUtil.convertUTC2Local(shanghai, "Asia/Tokyo")));
        // New York is UTC-5 in January, so midnight UTC is 19:00 on the 14th.
        assertEquals("America/New_York 14 19 " + INSTANT,
                fields(TimeConvertUtil.timeMillis2LocalTime(INSTANT, "America/New_York")));
        // The source calendar keeps its own zone and fields after all the conversions above.
        assertEquals("Asia/Shanghai 15 8 " + INSTANT, fields(shanghai));
        // formatTimeZone uses the calendar's zone (08:00); formatLocalTime uses the default zone
        // (01:00).
        assertEquals("2024-01-15 08:00", TimeConvertUtil.formatTimeZone(shanghai, "yyyy-MM-dd HH:mm"));
        assertEquals("2024-01-15 01:00", TimeConvertUtil.formatLocalTime(shanghai, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void formatUTCTimeOfAnInstantTellsItsState() {
        String pattern = "yyyy-MM-dd HH:mm";
        assertEquals("2024-01-15 01:00 " + DSTTime.NOT_IN_DST, utc(INSTANT, pattern));
        // In July Berlin is UTC+2, so 10:00Z shows as 12:00 in daylight time.
        assertEquals("2024-07-01 12:00 " + DSTTime.IN_DST, utc(at("2024-07-01T10:00:00Z"), pattern));
        // Berlin turns back from 03:00 CEST to 02:00 CET at 01:00Z on 2024-10-27. 00:30Z is the
        // first 02:30 (IN_DST), 01:30Z is the second 02:30 (REPEAT_TIME), and 02:00Z is 03:00 CET.
        assertEquals("2024-10-27 02:30 " + DSTTime.IN_DST, utc(at("2024-10-27T00:30:00Z"), pattern));
        assertEquals("2024-10-27 02:30 " + DSTTime.REPEAT_TIME, utc(at("2024-10-27T01:30:00Z"), pattern));
        assertEquals("2024-10-27 03:00 " + DSTTime.NOT_IN_DST, utc(at("2024-10-27T02:00:00Z"), pattern));
        // A null pattern uses the pattern of createFormatter(null).
        assertEquals(TimeConvertUtil.createFormatter(null).format(new Date(INSTANT)) + " " + DSTTime.NOT_IN_DST,
                utc(INSTANT, null));
    }

    @Test
    public void formatUTCTimeOfAWallTimeTellsItsState() throws Exception {
        // The wall time is read in the default zone, and the text comes back exactly as given; the
        // unpadded "2024-7-1 9:03:56" is echoed unchanged.
        assertEquals("2024-01-15 10:00:00 " + DSTTime.NOT_IN_DST, local("2024-01-15 10:00:00"));
        assertEquals("2024-7-1 9:03:56 " + DSTTime.IN_DST, local("2024-7-1 9:03:56"));
        assertEquals("2024-10-27 02:30:00 " + DSTTime.REPEAT_TIME, local("2024-10-27 02:30:00"));
        // Berlin jumps from 02:00 to 03:00 on 2024-03-31, so 02:30 never occurs on that date.
        assertEquals("2024-03-31 02:30:00 " + DSTTime.BLANK_TIME, local("2024-03-31 02:30:00"));
        // A missing seconds field, month 13 and trailing text all fail, so parsing must be strict
        // and read the whole string.
        for (String bad : new String[] {"2024-01-15 10:00", "2024-13-01 10:00:00", "2024-01-15 10:00:00 x"}) {
            try {
                local(bad);
                fail(bad);
            } catch (ParseException expected) {
                // expected
            }
        }
    }

    @Test
    public void zoneInfoAndRulesOfTheDefaultZone() {
        assertEquals("Europe/Berlin", TimeConvertUtil.getZoneInfo().getZoneId());
        assertEquals(3600000, TimeConvertUtil.getZoneInfo().getZoneOffset());
        // The fields are useDST, start date, start duration, end date and end duration; Berlin's
        // switches fall at 2 h (7200000 ms) and 3 h (10800000 ms) into the day.
        assertEquals("true 2024-3-31 7200000 2024-10-27 10800000", rule(2024));
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        // Sydney's daylight time for 2024 starts in October of the year before and ends in April,
        // so the rule crosses the year boundary.
        assertEquals("true 2023-10-1 7200000 2024-4-7 10800000", rule(2024));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Shanghai has no DST: false, null dates and zero durations.
        assertEquals("false null 0 null 0", rule(2024));
    }
}
