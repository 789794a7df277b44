package com.huawei.bsp.i18n.time;

import com.huawei.bsp.commonlib.cbb.impl.time.DSTSupport;
import com.huawei.bsp.model.DSTTime;
import com.huawei.bsp.model.ZoneInfo;
import com.huawei.bsp.model.ZoneRule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Static-only helper; every Calendar it returns is a new instance, so callers can change the
 * result without touching the argument.
 */
public final class TimeConvertUtil {
    private TimeConvertUtil() {}

    /**
     * Calendar 转换成UTC时间(毫秒).
     *
     * @param calendar
     *            Calendar obj
     * @return UTC时间(毫秒).
     */
    public static long localTime2TimeMillis(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    /**
     * UTC时间(毫秒)转换成指定时区的 Calendar.
     *
     * @param timemillis
     *            UTC时间(毫秒).
     * @param tzID
     *            时区.
     * @return 本地时间的Calendar.
     */
    public static Calendar timeMillis2LocalTime(long timemillis, String tzID) {
        Calendar calendar = Calendar.getInstance();
        // An unrecognised tzID does not fail: TimeZone.getTimeZone falls back to GMT. Setting the
        // zone and then the millis keeps the instant exact and only changes which local fields are
        // reported.
        calendar.setTimeZone(TimeZone.getTimeZone(tzID));
        calendar.setTimeInMillis(timemillis);
        return calendar;
    }

    /**
     * 将本地时间转换为UTC时间.
     *
     * @param calendar
     *            Calendar obj
     * @return Calendar obj
     */
    public static Calendar convertLocal2UTC(Calendar calendar) {
        TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");
        Calendar utcCalendar = Calendar.getInstance();
        // The instant is copied first and the zone changed afterwards, which keeps the millis and
        // only moves the fields. For example, 08:00 in UTC+8 reads as 00:00 in GMT.
        utcCalendar.setTimeInMillis(calendar.getTimeInMillis());
        utcCalendar.setTimeZone(utcTimeZone);
        return utcCalendar;
    }

    /**
     * 将UTC时间转换为本地时间，时区使用当前时区.
     *
     * @param calendar
     *            utcCalendar
     * @return Calendar obj
     */
    public static Calendar convertUTC2Local(Calendar calendar) {
        return convertUTC2Local(calendar, null);
    }

    /**
     * 将UTC时间转换为本地时间，时区使用指定时区.
     *
     * @param calendar
     *            utcCalendar
     * @param timeZone
     *            timeZone，为null时使用当前时区
     * @return Calendar obj
     */
    public static Calendar convertUTC2Local(Calendar calendar, String timeZone) {
        // A null zone means the JVM default zone. An unknown ID silently becomes GMT.
        TimeZone localTimeZone = timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeZone(localTimeZone);
        localCalendar.setTimeInMillis(calendar.getTimeInMillis());
        return localCalendar;
    }

    /**
     * 格式化当前时间，使用系统默认格式，时区使用当前时区.
     *
     * @param calendar
     *            calendar
     * @return time string
     */
    public static String formatLocalTime(Calendar calendar) {
        return formatLocalTime(calendar, null);
    }

    /**
     * 格式化当前时间为指定格式，时区使用当前时区.
     *
     * @param calendar
     *            calendar
     * @param pattern
     *            pattern
     * @return time string
     */
    public static String formatLocalTime(Calendar calendar, String pattern) {
        // The formatter uses the JVM default zone, so only the calendar's instant matters. A GMT
        // calendar at 00:00 prints as 08:00 on a UTC+8 JVM.
        SimpleDateFormat formatter = createFormatter(pattern);
        return formatter.format(calendar.getTime());
    }

    /**
     * 使用系统默认格式格式化时间，时区使用Calendar的时区.
     *
     * @param calendar
     *            Calendar
     * @return time string
     */
    public static String formatTimeZone(Calendar calendar) {
        return formatTimeZone(calendar, null);
    }

    /**
     * 格式化时间为指定格式，时区使用Calendar的时区.
     *
     * @param calendar
     *            Calendar
     * @param pattern
     *            pattern
     * @return time string
     */
    public static String formatTimeZone(Calendar calendar, String pattern) {
        SimpleDateFormat formatter = createFormatter(pattern);
        // This makes the output follow the calendar's own zone instead of the default. The
        // formatter works on this very calendar instance while formatting.
        formatter.setCalendar(calendar);
        return formatter.format(calendar.getTime());
    }

    /**
     * 创建一个时间格式化器.
     *
     * @param pattern
     *            SimpleDateFormat format
     * @return SimpleDateFormat obj
     */
    public static SimpleDateFormat createFormatter(String pattern) {
        // A null pattern gives SimpleDateFormat's locale default pattern. Each call builds a new
        // formatter, so no SimpleDateFormat, which is not thread-safe, is shared.
        if (pattern == null) {
            return new SimpleDateFormat();
        } else {
            return new SimpleDateFormat(pattern);
        }
    }

    /**
     * 获取UTC时间点的时区规则数据信息.
     *
     * @param dateTime
     *            毫秒数值时间
     * @param pattern
     *            时间格式
     * @return 返回时间点所在时区规则的一系列信息
     */
    public static DSTTime formatUTCTime(long dateTime, String pattern) {
        return DSTSupport.formatUTCTime(dateTime, pattern);
    }

    /**
     * 解析UTC时间点的时区规则数据信息.
     *
     * @param timeStr
     *            字符串时间
     * @return 将时间点所在时区规则的一系列信息返回 {@link DSTTime}
     * @throws ParseException
     *             如果字符串时间错误
     */
    public static DSTTime formatUTCTime(String timeStr) throws ParseException {
        return DSTSupport.formatUTCTime(timeStr);
    }

    /**
     * get all ids and labels for all timezones.
     *
     * @return 所有的仅供显示的文字，当前语言环境下
     */
    public static ZoneInfo getZoneInfo() {
        return DSTSupport.getZoneInfo();
    }

    /**
     * get timezone rules by giving the year.
     *
     * @param year
     *            the year
     * @return the timezone rule
     */
    public static ZoneRule getTimeZoneRule(int year) {
        return DSTSupport.getTimeZoneRule(year);
    }
}
