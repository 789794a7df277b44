/*
 * Classifies a wall-clock time string in a time zone as ordinary, in daylight time, skipped when
 * clocks spring forward, or repeated when they fall back, and turns such strings into epoch
 * milliseconds. judgeDaylightTime normalises the text, parses it leniently in the zone, and tells
 * the cases apart by formatting the instant back and by looking two hours earlier. getTime maps a
 * skipped time to the moment daylight time begins, and a repeated time to both of its instants,
 * earlier first. getIntervalTime uses those lists to split a start-to-end wall time span into up
 * to three millisecond ranges around a repeated period. The overloads without a zone use the JVM
 * default zone.
 */
package com.huawei.bsp.as.time;

import com.huawei.bsp.as.util.Pair;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 夏令时工具类
 */
public class DaylightTimeUtil {
    public static final int NORMAL_TIME = 0;

    /**
     * A wall time the zone skips; the lenient parse moves it forward, so formatting it back no
     * longer matches the input.
     */
    public static final int ON_DAYLIGHT_SAVING_TIME = -1;

    public static final int IN_DAYLIGHT_SAVING_TIME = 1;

    /**
     * A wall time that occurs twice; the parsed instant is the occurrence outside daylight time.
     */
    public static final int OVER_DAYLIGHT_SAVING_TIME = 2;

    /**
     * Used to parse and to format back, so judgeDaylightTime can compare text; it has no fraction
     * part.
     */
    public static final String TIME_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";

    private static final long MILLI_OF_ONE_SECOND = 1000L;

    /**
     * 夏令时判断，包括正常时间、处于夏令时、超出夏令时、即将进入夏令时四种情况
     *
     * @param timeString 毫秒数为0的时间字符串，如2015-01-01 01:03:56
     * @return 返回0表示正常的时间，返回1表示处于夏令时，返回2表示超出夏令时的时间，返回-1表示即将进入夏令时的时间
     */
    public static int judgeDaylightTime(String timeString) {
        return judgeDaylightTime(timeString, TimeZone.getDefault());
    }

    /**
     * 夏令时判断，包括正常时间、处于夏令时、超出夏令时、即将进入夏令时四种情况
     *
     * @param timeString 毫秒数为0的时间，如2015-01-01 01:03:56
     * @return 返回0表示正常的时间，返回1表示处于夏令时，返回2表示超出夏令时的时间，返回-1表示即将进入夏令时的时间
     */
    public static int judgeDaylightTime(String timeString, TimeZone timeZone) {
        if (timeString == null || timeZone == null) {
            throw new IllegalArgumentException("The 'timeString' or 'timeZone' can not be null.");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_STR);
        sdf.setTimeZone(timeZone);
        // Normalised first so its padding matches formatter output: "2025-6-5 01:02:03" would
        // otherwise differ from "2025-06-05 01:02:03" even with no clock change.
        String parseTimeString = validateTimeString(timeString);
        Calendar cal = parse2Calendar(parseTimeString, timeZone, sdf);
        Date date = cal.getTime();
        if (timeZone.inDaylightTime(date)) {
            String formattedTimeString = sdf.format(date);
            // Example: in a zone that jumps from 02:00 to 03:00, "02:30:00" parses to the instant
            // shown as 03:30:00, which is in daylight time but no longer equals the input.
            if (!parseTimeString.equals(formattedTimeString)) {
                return ON_DAYLIGHT_SAVING_TIME;
            }
            return IN_DAYLIGHT_SAVING_TIME;
        } else {
            if (isRepeatTime(cal)) {
                return OVER_DAYLIGHT_SAVING_TIME;
            }
            return NORMAL_TIME;
        }
    }

    /**
     * Collapses runs of spaces, lets Timestamp.valueOf check the form, then pads the fields and
     * runs them through a lenient parse and format in GMT to get TIME_FORMAT_STR form, dropping any
     * fraction. An impossible day rolls over as Timestamp does ("2025-06-31" becomes "2025-07-01"),
     * but Timestamp's own text is not used: it is computed in the JVM default zone and would move a
     * wall time in that zone's gap, while GMT has none. Input Timestamp.valueOf cannot read throws
     * IllegalArgumentException here.
     */
    private static String validateTimeString(String timeString) {
        String[] tokens = timeString.split(" ");
        StringBuilder timeSb = new StringBuilder();
        for (String token : tokens) {
            if (!token.isEmpty()) {
                timeSb.append(token).append(" ");
            }

        }
        Timestamp.valueOf(timeSb.toString());
        String[] fields = timeSb.toString().trim().split("[-: .]");
        // Example: "2025-6-5 01:02:03.5" splits into 2025, 6, 5, 01, 02, 03, 5 and becomes
        // "2025-06-05 01:02:03"; the fraction at index 6 is ignored.
        String timeStr = String.format(Locale.ENGLISH, "%s-%02d-%02d %02d:%02d:%02d", fields[0], Integer.parseInt(fields[1]), Integer.parseInt(fields[2]),
                Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]));
        SimpleDateFormat gmtFormat = new SimpleDateFormat(TIME_FORMAT_STR);
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return gmtFormat.format(parse2Calendar(timeStr, gmtFormat.getTimeZone(), gmtFormat).getTime());
    }

    /**
     * Parses with the given formatter, which callers set to timeZone; SimpleDateFormat is lenient
     * by default, so a skipped or impossible wall time becomes a nearby instant instead of an
     * error.
     */
    private static Calendar parse2Calendar(String timeString, TimeZone timeZone, SimpleDateFormat sdf) {
        Calendar cal = Calendar.getInstance(timeZone);
        try {
            Date date = sdf.parse(timeString);
            cal.setTime(date);
            // 读取一次字段，促使日历完成字段计算
            cal.get(Calendar.HOUR_OF_DAY);

        } catch (ParseException e) {
        }
        return cal;
    }

    /**
     * True for the second pass through a repeated wall time: two hours back must be daylight time,
     * and moving back by that period's DST offset must keep the hour of day. With clocks going
     * back from 02:00 to 01:00, 01:30 standard minus one hour reads 01:30, so true; 02:30 standard
     * minus one hour reads 01:30, so false.
     */
    private static boolean isRepeatTime(Calendar calendar) {
        Calendar calendarCopy = (Calendar) calendar.clone();
        calendarCopy.add(Calendar.HOUR_OF_DAY, -2);
        if (calendar.getTimeZone().inDaylightTime(calendarCopy.getTime())) {
            int dstOffset = calendarCopy.get(Calendar.DST_OFFSET);
            calendarCopy.add(Calendar.HOUR_OF_DAY, 2);
            int hourBeforeMinus = calendarCopy.get(Calendar.HOUR_OF_DAY);
            calendarCopy.add(Calendar.MILLISECOND, 0 - dstOffset);
            int hourAfterMinus = calendarCopy.get(Calendar.HOUR_OF_DAY);
            if (hourBeforeMinus == hourAfterMinus) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * DST offset in milliseconds at date, or, outside daylight time, two hours earlier, which for
     * a repeated time is the period just ended; getTime subtracts it to reach the earlier
     * occurrence.
     */
    private static int getDstOffsetWhenIsDaylightTime(Date date, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
        if (!(timeZone.inDaylightTime(date))) {
            calendar.add(Calendar.HOUR_OF_DAY, -2);
        }
        return calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Maps a skipped wall time to the start of daylight time: cut to the whole minute, then step
     * back a minute while still in daylight time, keeping the last such minute. A skipped
     * "02:30:45" parses to 03:30:45, becomes 03:30:00 and ends at 03:00:00.
     */
    private static long getTimeOnDaylightTime(Date date, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time;
        do {
            time = calendar.getTimeInMillis();
            calendar.add(Calendar.MINUTE, -1);
        } while (timeZone.inDaylightTime(calendar.getTime()));
        return time;
    }

    /**
     * 获取当前时间字符串所对应的正常时间的时间戳
     *
     * @param time 时间字符串
     * @return 表示时间的列表，正常情况下返回一个值
     */
    public static List<Long> getTime(String time) throws ParseException {
        return getTime(time, TimeZone.getDefault());
    }

    /**
     * 获取当前时间字符串所对应的正常时间的时间戳
     *
     * @param time 时间字符串
     * @return 表示时间的列表，正常情况下返回一个值
     */
    public static List<Long> getTime(String time, TimeZone timeZone) throws ParseException {
        List<Long> timeLongList = new ArrayList<Long>();
        int result = judgeDaylightTime(time, timeZone);
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_STR);
        sdf.setTimeZone(timeZone);
        Date date = sdf.parse(time);
        switch (result) {
            case ON_DAYLIGHT_SAVING_TIME: {
                timeLongList.add(getTimeOnDaylightTime(date, timeZone));
                break;
            }
            case NORMAL_TIME:
            case IN_DAYLIGHT_SAVING_TIME: {
                timeLongList.add(date.getTime());
                break;
            }
            case OVER_DAYLIGHT_SAVING_TIME: {
                long offset = getDstOffsetWhenIsDaylightTime(date, timeZone);
                long timeLong = date.getTime();
                // Daylight occurrence first, then the standard one; with a one-hour shift they are
                // 3600000 ms apart.
                timeLongList.add(timeLong - offset);
                timeLongList.add(timeLong);

                break;
            }
            default:
                break;
        }
        return timeLongList;
    }

    public static List<Pair<Long, Long>> getIntervalTime(String startTimeStr, String endTimeStr) {
        return getIntervalTime(startTimeStr, endTimeStr, TimeZone.getDefault());
    }

    /**
     * Splits the wall time span between the strings into millisecond ranges, with separate pieces
     * around a repeated period; a two-entry list from getTime holds the daylight then the standard
     * occurrence. Returns an empty list on a parse error or when the first start is not before the
     * first end.
     */
    public static List<Pair<Long, Long>> getIntervalTime(String startTimeStr, String endTimeStr, TimeZone timeZone) {
        List<Pair<Long, Long>> intervalTimeList = new ArrayList<Pair<Long, Long>>();
        try {
            List<Long> startTimeList = getTime(startTimeStr, timeZone);
            List<Long> endTimeList = getTime(endTimeStr, timeZone);
            if (startTimeList.size() == 0 || endTimeList.size() == 0) {
                return intervalTimeList;
            } else if (startTimeList.get(0) >= endTimeList.get(0)) {
                return intervalTimeList;
            } else if (startTimeList.size() == 1 && endTimeList.size() == 1) {
                addToList(intervalTimeList, startTimeList.get(0), endTimeList.get(0));
                return intervalTimeList;
            } else if (startTimeList.size() == 1) {
                // Repeated end: one range to its daylight occurrence, then one from the fall-back
                // switch to its standard occurrence; clock readings between those two are past the
                // end.
                Long timeOfSwitchToRepeat = getTimeOfSwitchToRepeat(endTimeList.get(0), timeZone);
                addToList(intervalTimeList, startTimeList.get(0), endTimeList.get(0));
                addToList(intervalTimeList, timeOfSwitchToRepeat,endTimeList.get(1));
                return intervalTimeList;
            } else if (endTimeList.size() == 1) {
                Long timeOfSwitchToRepeat = getTimeOfSwitchToRepeat(startTimeList.get(0), timeZone);
                // Repeated start: its daylight occurrence up to one second before the switch, then
                // its standard occurrence to the end; the standard pass through readings before
                // the start is left out.
                addToList(intervalTimeList, startTimeList.get(0), timeOfSwitchToRepeat - MILLI_OF_ONE_SECOND);
                addToList(intervalTimeList, startTimeList.get(1), endTimeList.get(0));
                return intervalTimeList;
            } else {
                // True when the start's standard occurrence precedes the end's daylight one, as
                // when they lie in different repeated periods; three ranges are then built.
                if (startTimeList.get(1) < endTimeList.get(0)) {
                    Long timeOfSwitchToRepeatStart = getTimeOfSwitchToRepeat(startTimeList.get(0), timeZone);
                    Long timeOfSwitchToRepeatEnd = getTimeOfSwitchToRepeat(endTimeList.get(0), timeZone);
                    addToList(intervalTimeList, startTimeList.get(0), timeOfSwitchToRepeatStart - MILLI_OF_ONE_SECOND);
                    addToList(intervalTimeList, startTimeList.get(1), endTimeList.get(0));
                    addToList(intervalTimeList, timeOfSwitchToRepeatEnd, endTimeList.get(1));

                    return intervalTimeList;
                } else {
                    // Both lie in one repeated period, so each pass gives a range: start 01:10 and
                    // end 01:50 yield 01:10 to 01:50 daylight, then the same readings in standard
                    // time.
                    addToList(intervalTimeList, startTimeList.get(0), endTimeList.get(0));
                    addToList(intervalTimeList, startTimeList.get(1), endTimeList.get(1));

                    return intervalTimeList;
                }
            }

        } catch (ParseException e) {
            return intervalTimeList;
        }
    }

    private static void addToList(List<Pair<Long, Long>> intervalTimes, Long startTime, Long endTime) {
        if (startTime < endTime) {
            intervalTimes.add(new Pair<Long, Long>(startTime, endTime));
        }
    }

    /**
     * Steps forward a second at a time while in daylight time and returns the first standard-time
     * instant; from 01:30:00 with a one-hour shift at 02:00 that takes 1800 steps. An instant
     * outside daylight time comes back unchanged.
     */
    private static Long getTimeOfSwitchToRepeat(Long repeatedEarlierTime, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(repeatedEarlierTime);
        while (timeZone.inDaylightTime(calendar.getTime())) {
            calendar.add(Calendar.SECOND, 1);
        }
        return calendar.getTimeInMillis();
    }
}
