package com.huawei.bsp.commonlib.cbb.impl.time;

import com.huawei.bsp.as.time.DaylightTimeUtil;
import com.huawei.bsp.i18n.time.TimeConvertUtil;
import com.huawei.bsp.i18n.time.TimeInfoUtil;
import com.huawei.bsp.model.DSTTime;
import com.huawei.bsp.model.DaylightPojo;
import com.huawei.bsp.model.ZoneDate;
import com.huawei.bsp.model.ZoneInfo;
import com.huawei.bsp.model.ZoneRule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Daylight-time information for the JVM default time zone, behind TimeConvertUtil.
 */
public final class DSTSupport {
    private static final long MILLIS_OF_DAY = 24L * 60 * 60 * 1000;

    private DSTSupport() {
    }

    /**
     * The instant in the default zone, formatted with pattern (null gives the default pattern).
     */
    public static DSTTime formatUTCTime(long dateTime, String pattern) {
        TimeZone timeZone = TimeZone.getDefault();
        SimpleDateFormat formatter = TimeConvertUtil.createFormatter(pattern);
        formatter.setTimeZone(timeZone);
        DSTTime dstTime = new DSTTime();
        dstTime.setDstTimeString(formatter.format(new Date(dateTime)));
        if (timeZone.inDaylightTime(new Date(dateTime))) {
            dstTime.setState(DSTTime.IN_DST);
        } else if (timeZone.inDaylightTime(new Date(dateTime - timeZone.getDSTSavings()))) {
            // One saving earlier the clock read the same, in daylight time: the second pass.
            dstTime.setState(DSTTime.REPEAT_TIME);
        } else {
            dstTime.setState(DSTTime.NOT_IN_DST);
        }
        return dstTime;
    }

    /**
     * timeStr is a local wall time in DaylightTimeUtil.TIME_FORMAT_STR.
     */
    public static DSTTime formatUTCTime(String timeStr) throws ParseException {
        new SimpleDateFormat(DaylightTimeUtil.TIME_FORMAT_STR).parse(timeStr);
        int state;
        try {
            state = DaylightTimeUtil.judgeDaylightTime(timeStr);
        } catch (IllegalArgumentException e) {
            // The lenient parse lets through text judgeDaylightTime rejects, such as month 13 or
            // trailing text; a wrong time string is reported as ParseException all the same.
            ParseException parseException = new ParseException("Unparseable date: \"" + timeStr + "\"", 0);
            parseException.initCause(e);
            throw parseException;
        }
        DSTTime dstTime = new DSTTime();
        dstTime.setDstTimeString(timeStr);
        switch (state) {
            case DaylightTimeUtil.ON_DAYLIGHT_SAVING_TIME:
                dstTime.setState(DSTTime.BLANK_TIME);
                break;
            case DaylightTimeUtil.IN_DAYLIGHT_SAVING_TIME:
                dstTime.setState(DSTTime.IN_DST);
                break;
            case DaylightTimeUtil.OVER_DAYLIGHT_SAVING_TIME:
                dstTime.setState(DSTTime.REPEAT_TIME);
                break;
            default:
                dstTime.setState(DSTTime.NOT_IN_DST);
                break;
        }
        return dstTime;
    }

    public static ZoneInfo getZoneInfo() {
        TimeZone timeZone = TimeZone.getDefault();
        ZoneInfo zoneInfo = new ZoneInfo();
        zoneInfo.setZoneId(timeZone.getID());
        zoneInfo.setZoneOffset(timeZone.getRawOffset());
        return zoneInfo;
    }

    /**
     * The dates and times of day of the two switches as the clock reads just before each; a year
     * without daylight time gives useDST false.
     */
    public static ZoneRule getTimeZoneRule(int year) {
        TimeZone timeZone = TimeZone.getDefault();
        ZoneRule zoneRule = new ZoneRule();
        DaylightPojo dst = TimeInfoUtil.getDstTime(timeZone, year);
        if (dst == null || dst.getDstSavings() == 0) {
            zoneRule.setUseDST(false);
            return zoneRule;
        }
        zoneRule.setUseDST(true);
        long localStart = dst.getDstStart() + timeZone.getOffset(dst.getDstStart() - 1);
        long localEnd = dst.getDstEnd() + timeZone.getOffset(dst.getDstEnd() - 1);
        zoneRule.setStartDate(toZoneDate(localStart));
        zoneRule.setStartDuration(Math.floorMod(localStart, MILLIS_OF_DAY));
        zoneRule.setEndDate(toZoneDate(localEnd));
        zoneRule.setEndDuration(Math.floorMod(localEnd, MILLIS_OF_DAY));
        return zoneRule;
    }

    private static ZoneDate toZoneDate(long localMillis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(localMillis);
        ZoneDate zoneDate = new ZoneDate();
        zoneDate.setYear(calendar.get(Calendar.YEAR));
        zoneDate.setMonth(calendar.get(Calendar.MONTH) + 1);
        zoneDate.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        return zoneDate;
    }
}
