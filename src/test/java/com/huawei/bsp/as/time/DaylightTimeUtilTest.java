/*
 * Tests how wall-clock times in the Europe/Berlin zone are classified and converted around
 * daylight saving switches. The default zone is set to Berlin for the class, because the
 * one-argument judgeDaylightTime uses it, and is restored afterwards. The checks cover the four
 * kinds of wall time: normal time, daylight time, the skipped spring hour (ON) and the repeated
 * autumn hour (OVER). They also cover conversion of a wall time to its UTC instants, impossible
 * dates rolling forward, and how getIntervalTime splits a range when an end falls in the repeated
 * hour.
 */
package com.huawei.bsp.as.time;

import static com.huawei.bsp.as.time.DaylightTimeUtil.IN_DAYLIGHT_SAVING_TIME;
import static com.huawei.bsp.as.time.DaylightTimeUtil.NORMAL_TIME;
import static com.huawei.bsp.as.time.DaylightTimeUtil.ON_DAYLIGHT_SAVING_TIME;
import static com.huawei.bsp.as.time.DaylightTimeUtil.OVER_DAYLIGHT_SAVING_TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.bsp.as.util.Pair;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DaylightTimeUtilTest {
    /**
     * In 2024 Berlin skips 02:00 to 03:00 on 31 March and repeats 02:00 to 03:00 on 27 October,
     * which the dates below probe.
     */
    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");

    private static TimeZone saved;

    @BeforeClass
    public static void berlinDefault() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(BERLIN);
    }

    @AfterClass
    public static void restore() {
        TimeZone.setDefault(saved);
    }

    private static int judge(String time) {
        return DaylightTimeUtil.judgeDaylightTime(time, BERLIN);
    }

    private static List<String> instants(List<Long> times) {
        List<String> out = new ArrayList<String>();
        for (Long time : times) {
            out.add(Instant.ofEpochMilli(time).toString());
        }
        return out;
    }

    /**
     * Renders each returned pair as start/end ISO instants, so a whole split range compares as one
     * string.
     */
    private static String interval(String start, String end) {
        List<String> out = new ArrayList<String>();
        for (Pair<Long, Long> pair : DaylightTimeUtil.getIntervalTime(start, end, BERLIN)) {
            out.add(Instant.ofEpochMilli(pair.getFirst()) + "/" + Instant.ofEpochMilli(pair.getSecond()));
        }
        return out.toString();
    }

    @Test
    public void judgeDaylightTimeTellsTheFourKindsOfWallTime() {
        assertEquals(NORMAL_TIME, judge("2024-01-15 10:00:00"));
        assertEquals(IN_DAYLIGHT_SAVING_TIME, judge("2024-07-01 10:00:00"));
        // 02:30 on the spring switch day never occurs on the wall clock, so it counts as ON.
        assertEquals(ON_DAYLIGHT_SAVING_TIME, judge("2024-03-31 02:30:00"));
        assertEquals(ON_DAYLIGHT_SAVING_TIME, DaylightTimeUtil.judgeDaylightTime("2024-3-31 2:30:00"));
        assertEquals(OVER_DAYLIGHT_SAVING_TIME, judge("2024-10-27 02:30:00"));
        assertEquals(IN_DAYLIGHT_SAVING_TIME, judge("2024-7-1 9:03:56"));
        // Extra spaces and unpadded fields must parse to the same wall time as the padded form.
        assertEquals(judge("2024-07-01 09:03:56"), judge("  2024-7-1   9:03:56"));
        // edges of the gap and of the repeated hour
        assertEquals(ON_DAYLIGHT_SAVING_TIME, judge("2024-03-31 02:00:00"));
        // 03:00 is the first valid time after the gap, so it is already daylight time.
        assertEquals(IN_DAYLIGHT_SAVING_TIME, judge("2024-03-31 03:00:00"));
        assertEquals(IN_DAYLIGHT_SAVING_TIME, judge("2024-10-27 01:59:59"));
        // 02:00 to 02:59:59 on the autumn day occur twice, and 03:00 is back to normal time.
        assertEquals(OVER_DAYLIGHT_SAVING_TIME, judge("2024-10-27 02:00:00"));
        assertEquals(OVER_DAYLIGHT_SAVING_TIME, judge("2024-10-27 02:59:59"));
        assertEquals(NORMAL_TIME, judge("2024-10-27 03:00:00"));
        // A null, a date without a time, and free text must each raise IllegalArgumentException.
        for (String bad : Arrays.asList(null, "2024-01-15", "not a time")) {
            try {
                judge(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
                // expected
            }
        }
    }

    @Test
    public void getTimeGivesTheInstantsOfAWallTime() throws Exception {
        // January is UTC+1, so 10:00 is 09:00Z.
        assertEquals(Arrays.asList("2024-01-15T09:00:00Z"),
                instants(DaylightTimeUtil.getTime("2024-01-15 10:00:00", BERLIN)));
        // A time in the spring gap gives one instant, here the switch moment 01:00Z, whatever the
        // minutes and seconds.
        assertEquals(Arrays.asList("2024-03-31T01:00:00Z"),
                instants(DaylightTimeUtil.getTime("2024-03-31 02:30:15", BERLIN)));
        // The repeated 02:30 gives both passes: first under UTC+2 (00:30Z), then under UTC+1
        // (01:30Z).
        assertEquals(Arrays.asList("2024-10-27T00:30:00Z", "2024-10-27T01:30:00Z"),
                instants(DaylightTimeUtil.getTime("2024-10-27 02:30:00", BERLIN)));
    }

    @Test
    public void anImpossibleDayRollsOverToTheNextDay() throws Exception {
        // June 31 rolls to July 1, so 10:00 daylight time is 08:00Z.
        assertEquals(IN_DAYLIGHT_SAVING_TIME, judge("2025-06-31 10:00:00"));
        assertEquals(Arrays.asList("2025-07-01T08:00:00Z"),
                instants(DaylightTimeUtil.getTime("2025-06-31 10:00:00", BERLIN)));
        TimeZone sydney = TimeZone.getTimeZone("Australia/Sydney");
        // November 31 rolls to December 1, which is summer time in the southern hemisphere.
        assertEquals(IN_DAYLIGHT_SAVING_TIME, DaylightTimeUtil.judgeDaylightTime("2025-11-31 10:00:00", sydney));
    }

    @Test
    public void getIntervalTimeSplitsRangesAroundTheRepeatedHour() {
        assertEquals("[2024-01-15T09:00:00Z/2024-01-15T11:00:00Z]",
                interval("2024-01-15 10:00:00", "2024-01-15 12:00:00"));
        // end repeated: up to its first pass, then from the switch to its second pass
        assertEquals("[2024-10-26T23:00:00Z/2024-10-27T00:30:00Z, 2024-10-27T01:00:00Z/2024-10-27T01:30:00Z]",
                interval("2024-10-27 01:00:00", "2024-10-27 02:30:00"));
        // An end of exactly 02:00 is taken at its first pass (00:00Z), so the range stays one
        // piece.
        assertEquals("[2024-10-26T23:00:00Z/2024-10-27T00:00:00Z]",
                interval("2024-10-27 01:00:00", "2024-10-27 02:00:00"));
        // start repeated: its first pass to the last daylight second, then its second pass on
        assertEquals("[2024-10-27T00:30:00Z/2024-10-27T00:59:59Z, 2024-10-27T01:30:00Z/2024-10-27T03:00:00Z]",
                interval("2024-10-27 02:30:00", "2024-10-27 04:00:00"));
        // With both ends in the repeated hour, each pass of the hour yields its own piece.
        assertEquals("[2024-10-27T00:10:00Z/2024-10-27T00:50:00Z, 2024-10-27T01:10:00Z/2024-10-27T01:50:00Z]",
                interval("2024-10-27 02:10:00", "2024-10-27 02:50:00"));
        // Across a year, the start and end splits combine into three pieces: the start's first
        // pass to its last daylight second, the start's second pass up to the end's first pass,
        // and the final switch to the end's second pass.
        assertEquals("[2023-10-29T00:30:00Z/2023-10-29T00:59:59Z, 2023-10-29T01:30:00Z/2024-10-27T00:30:00Z, "
                + "2024-10-27T01:00:00Z/2024-10-27T01:30:00Z]",
                interval("2023-10-29 02:30:00", "2024-10-27 02:30:00"));
        // A reversed range and an empty range both give an empty list.
        assertTrue(DaylightTimeUtil.getIntervalTime("2024-01-15 12:00:00", "2024-01-15 10:00:00", BERLIN).isEmpty());
        assertTrue(DaylightTimeUtil.getIntervalTime("2024-01-15 10:00:00", "2024-01-15 10:00:00", BERLIN).isEmpty());
    }
}
