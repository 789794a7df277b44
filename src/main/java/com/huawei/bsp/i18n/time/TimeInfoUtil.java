/*
 * Time-zone helpers built on Calendar and the JVM default zone: they detect repeated and
 * nonexistent local times, report a zone's DST start, end and saving for a given year, and turn
 * dash-separated field strings into epoch milliseconds. getDstTime first reads the zone's
 * transition table by reflection and, when that yields null or a zero saving, falls back to a
 * SimpleTimeZone rebuilt from the zone's stored rule parameters. Reflection goes through getValue
 * and getField, which search the class hierarchy and report each lookup or access failure as
 * IllegalAccessException, so the DST helpers catch one exception type.
 */
package com.huawei.bsp.i18n.time;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.model.DaylightPojo;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * @ClassName: TimeInfoUtil
 * 
 */
public final class TimeInfoUtil {
    /* 低四位 */
    public static final long LOW_4_BIT = 0xf;
    /* OSS日志 */
    private static final OssLog logger = OssLogFactory.getLogger(TimeInfoUtil.class);

    private TimeInfoUtil() {
    }

    /**
     * 返回JVM默认的时区信息
     * 
     * @return TimeZone ID
     * 
     */
    public static String getLocalTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 返回JVM默认的时区
     * 
     * @return TimeZone JVM默认的时区
     * 
     */
    public static TimeZone getLocalTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * 获取UTC日历 
     * return Calendar UTC日历
     * 
     */
    public static Calendar getUTCCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    /**
     * 获取本地时区的日历
     * 
     * return Calendar 日历实例
     * 
     */
    public static Calendar getLocalCalendar() {
        return Calendar.getInstance();
    }

    /**
     * 检查输入时间是否在夏令时中
     * 
     * @param calendar
     *            Calendar 日历
     * @return boolean 输入时间是否在夏令时中
     * 
     */
    public static boolean isInDST(Calendar calendar) {
        // Uses the calendar's own zone and instant, not the JVM default zone.
        return calendar.getTimeZone().inDaylightTime(calendar.getTime());
    }

    /**
     * 检查输入的时间是否是在重复的
     * 
     * @param dateString
     *            String
     * @return boolean 输入时间是否是在重复的
     * @throws ParseException
     *             格式转换异常
     * 
     */
    public static boolean isRepeatedTime(String dateString) throws ParseException {
        return isRepeatedTime(dateString, null);
    }

    /**
     * 
     * 校验是否为重复时间,可以传入格式如"yyyy-MMM-dd"
     * 
     * @param dateString
     *            输入时间
     * @param pattern
     *            转换格式
     * @return 输入时间是否为重复时间
     * @throws ParseException
     *             转换异常
     * 
     */
    public static boolean isRepeatedTime(String dateString, String pattern) throws ParseException {
        SimpleDateFormat formatter = TimeConvertUtil.createFormatter(pattern);

        Date date = formatter.parse(dateString);

        TimeZone timezone = TimeZone.getDefault();
        // A time is repeated when its instant is outside DST but the instant one DST saving
        // earlier is inside it. With a saving of 3,600,000 ms, an instant 30 minutes after DST
        // ends gives true, because 90 minutes earlier DST was still on. A zone without DST has a
        // saving of 0, so both checks see the same instant and the result is false.
        boolean isOriginalNotDst = !timezone.inDaylightTime(date);

        Calendar savingsBefore = Calendar.getInstance();
        savingsBefore.setTime(date);
        savingsBefore.add(Calendar.MILLISECOND, -timezone.getDSTSavings());
        Date savingsBeforeTime = savingsBefore.getTime();
        return timezone.inDaylightTime(savingsBeforeTime) && isOriginalNotDst;
    }

    /**
     * 检查输入的时间是否是不存在的(空白时间)
     * 
     * @param dateString
     *            String 带检查的时间
     * @return boolean 输入的时间是否是不存在的
     * @throws ParseException
     *             格式转换异常
     * 
     */
    public static boolean isBlankTime(String dateString) throws ParseException {
        return isBlankTime(dateString, null);
    }

    /**
     * 
     * 校验是否为空白时间,可以传入格式如"yyyy-MMM-dd"
     * 
     * @param dateString
     *            待校验时间
     * @param pattern
     *            转换格式
     * @return 是否为空白时间
     * @throws ParseException
     *             转换异常
     * 
     */
    public static boolean isBlankTime(String dateString, String pattern) throws ParseException {
        SimpleDateFormat formatter = TimeConvertUtil.createFormatter(pattern);
        Date date = formatter.parse(dateString);
        // True whenever the re-formatted parse differs from the input, whether parsing moved a
        // nonexistent wall-clock time or the text was written in a form the pattern does not
        // produce.
        return !dateString.equals(formatter.format(date));
    }

    /**
     * 获取JVM默认的格式化格式
     * 
     * @return String 默认的时间格式
     * 
     */
    public static String getLocalePattern() {
        return new SimpleDateFormat().toPattern();
    }

    /**
     * 获取对应时区在指定年份的夏令时的起始时间
     * 
     * @param timeZone
     *            时区
     * @param year
     *            传入年份
     * @return 夏令时的起始时间等信息
     * 
     */
    public static DaylightPojo getDstTime(TimeZone timeZone, int year) {
        if (timeZone == null) {
            logger.error("timeZone is null.");
            return null;
        }
        if (!timeZone.useDaylightTime()) {
            return null;
        }
        DaylightPojo daylightPojo = getDstTimeByZoneInfo(timeZone, year);
        // A null result means no transition table; a zero saving means no start transition was
        // found in that year.
        if (daylightPojo == null || daylightPojo.getDstSavings() == 0) {
            daylightPojo = getDstTimeBySimpleTimeZone(timeZone, year);
        }
        return daylightPojo;
    }

    private static DaylightPojo getDstTimeBySimpleTimeZone(TimeZone timeZone, int year) {
        SimpleTimeZone simpleTimeZone = null;
        long cacheStart = 0, cacheEnd = 0;
        int dstSavings = 0;
        try {
            simpleTimeZone = getLastRuleInstance(timeZone);
            if (simpleTimeZone == null) {
                return new DaylightPojo(cacheStart, cacheEnd, dstSavings);
            }
            Calendar cal = Calendar.getInstance(simpleTimeZone);
            cal.setLenient(false);
            // Non-lenient calendar in the rebuilt zone, set to 1 January of the year at 01:00,
            // since month 0 is January.
            cal.set(year, 0, 1, 1, 0, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // The result is discarded; this query on an instant in the requested year comes just
            // before the reads of the zone's cacheStart and cacheEnd fields, whose values are
            // returned.
            simpleTimeZone.inDaylightTime(cal.getTime());
            cacheStart = getLong(simpleTimeZone, "cacheStart");
            cacheEnd = getLong(simpleTimeZone, "cacheEnd");
            // The saving comes from the original zone, not from the rebuilt rule.
            dstSavings = timeZone.getDSTSavings();
        } catch (IllegalAccessException e) {
            logger.error("timeZone ID = {}, year = {}", timeZone.getID(), year);
            logger.error("getDstTimeBySimpleTimeZone is error.", e);
        }
        // On a reflection failure the values read so far, otherwise zeros, are returned rather
        // than null.
        return new DaylightPojo(cacheStart, cacheEnd, dstSavings);
    }

    private static SimpleTimeZone getLastRuleInstance(TimeZone timeZone) {
        SimpleTimeZone simpleTimeZone = null;
        try {
            int[] simpleTimeZoneParams = (int[]) getValue(timeZone, "simpleTimeZoneParams");
            if (simpleTimeZoneParams == null) {
                return null;
            }
            int rawOffset = (Integer) getValue(timeZone, "rawOffset");
            int rawOffsetDiff = (Integer) getValue(timeZone, "rawOffsetDiff");
            int dstSavings = (Integer) getValue(timeZone, "dstSavings");
            // Ten parameters include start and end time modes and go to the SimpleTimeZone
            // constructor that takes modes. Any other length uses the eight-value constructor, so
            // the array needs at least eight entries.
            if (simpleTimeZoneParams.length == 10) {
                // The standard offset passed is rawOffset plus rawOffsetDiff.
                simpleTimeZone = new SimpleTimeZone(rawOffset + rawOffsetDiff, timeZone.getID(),
                        simpleTimeZoneParams[0], simpleTimeZoneParams[1], simpleTimeZoneParams[2],
                        simpleTimeZoneParams[3], simpleTimeZoneParams[4], simpleTimeZoneParams[5],
                        simpleTimeZoneParams[6], simpleTimeZoneParams[7], simpleTimeZoneParams[8],
                        simpleTimeZoneParams[9], dstSavings);
            } else {
                simpleTimeZone = new SimpleTimeZone(rawOffset + rawOffsetDiff, timeZone.getID(),
                        simpleTimeZoneParams[0], simpleTimeZoneParams[1], simpleTimeZoneParams[2],
                        simpleTimeZoneParams[3], simpleTimeZoneParams[4], simpleTimeZoneParams[5],
                        simpleTimeZoneParams[6], simpleTimeZoneParams[7], dstSavings);
            }
        } catch (IllegalAccessException e) {
            logger.error("getLastRuleInstance is error.", e);
            return null;
        }
        return simpleTimeZone;
    }

    private static DaylightPojo getDstTimeByZoneInfo(TimeZone timeZone, int year) {
        long dstStart = 0, dstEnd = 0, lastYearDstStart = 0;
        int dstSavings = 0;
        try {
            long[] transitions = (long[]) getValue(timeZone, "transitions");
            if (transitions == null) {
                return null;
            }
            int[] offsets = (int[]) getValue(timeZone, "offsets");
            Calendar cal = Calendar.getInstance(timeZone);

            for (long trans : transitions) {
                // The entry shifted right by 12 is used as the transition time in epoch
                // milliseconds; the arithmetic shift keeps the sign.
                long timeInMillis = trans >> 12;
                cal.setTimeInMillis(timeInMillis);
                // The year is taken in the zone itself, so a transition near midnight on 31
                // December counts by local date.
                if (cal.get(Calendar.YEAR) == year) {
                    int transitionSavings = offsets[(int) ((trans >>> 4) & LOW_4_BIT)];
                    // Index 0 at bits 4–7 means no saving, so the transition is an end; otherwise
                    // it is a start and the value at that index is kept as the saving. Within a
                    // year the last matching transition wins.
                    if (((trans >>> 4) & LOW_4_BIT) == 0) {
                        dstEnd = timeInMillis;
                    } else {
                        dstStart = timeInMillis;
                        dstSavings = transitionSavings;
                    }
                }
                // Keeps the last start found in the previous year, which is needed when this
                // year's end closes a period that began then.
                if (cal.get(Calendar.YEAR) == year - 1) {
                    if (((trans >>> 4) & LOW_4_BIT) != 0) {
                        lastYearDstStart = timeInMillis;
                    }
                }
            }
            // A start later than the end means this year's end closes a period begun the year
            // before. If DST ends in April and starts again in October, the October start is
            // replaced by the previous year's start, so the pair spans one continuous period,
            // while the saving stays that of this year's start. A year with no transitions keeps
            // zeros, and that zero saving sends getDstTime to the rule fallback.
            if (dstStart > dstEnd) {
                dstStart = lastYearDstStart;
            }
        } catch (IllegalAccessException e) {
            logger.error("timeZone ID = {}, year = {}", timeZone.getID(), year);
            logger.error("getDstTimeByZoneInfo is error.", e);
        }
        return new DaylightPojo(dstStart, dstEnd, dstSavings);
    }

    /**
     * Every failure surfaces as IllegalAccessException naming the field, and that is the only
     * checked exception the callers handle.
     */
    private static Object getValue(Object obj, String fieldName) throws IllegalAccessException {
        Field field = null;
        Object value = null;
        try {
            field = getField(obj.getClass(), fieldName);
            field.setAccessible(true);
            value = field.get(obj);
        } catch (NoSuchFieldException e) {
            throw new IllegalAccessException("No such field:" + fieldName);
        } catch (IllegalArgumentException e) {
            throw new IllegalAccessException("Can not access field:" + fieldName);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessException("Can not access field:" + fieldName);
        }
        return value;
    }

    /**
     * Looks at declared fields from the given class upward, so private fields of superclasses are
     * found; after the top of the hierarchy the last NoSuchFieldException is rethrown.
     */
    private static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass == null) {
                throw e;
            } else {
                return getField(superClass, fieldName);
            }
        }
    }

    private static long getLong(Object obj, String fieldName) throws IllegalAccessException {
        // The field must hold a Long; any other type raises ClassCastException.
        return ((Long) getValue(obj, fieldName)).longValue();
    }

    /**
     * 根据指定字符串返回UTC时间
     * 
     * @param timeStamp
     *            以"-"分隔的时间字段字符串
     * @return long UTC时间毫秒数
     * 
     */
    public static long getTimeStamp(String timeStamp) {
        if (timeStamp == null) {
            throw new NullPointerException("null timestamp");
        }
        if (timeStamp.indexOf("-") == -1) {
            throw new IllegalArgumentException("String format not correct");
        }
        // Expected fields are year, month (0 is January, as in Calendar), day, hour, minute,
        // second, a DST flag and an offset in milliseconds, e.g. "2020-9-25-2-30-0-true-3600000".
        // Fewer than eight fields throws ArrayIndexOutOfBoundsException, and since '-' is the
        // separator no field can be negative. The flag is true only for "true" in any case.
        String[] fields = timeStamp.split("-");
        // The zone is the JVM default, taken from a fresh calendar.
        Calendar cal = Calendar.getInstance();
        return getUTCTime(cal.getTimeZone(), Integer.parseInt(fields[0]),
                Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]),
                Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Boolean.parseBoolean(fields[6]),
                Integer.parseInt(fields[7]));
    }

    /**
     * 获取对应时区的UTC时间
     * 
     * @param timeZone
     *            时区
     * @param year
     *            输入年份
     * @param month
     *            输入月份
     * @param date
     *            输入日期
     * @param hourOfDay
     *            输入小时
     * @param minute
     *            输入分钟
     * @param second
     *            输入秒钟
     * @param isDst
     *            输入时间是否标记为夏令时
     * @param offset
     *            偏移量
     * @return 转化方法得到UTC时间
     */
    private static long getUTCTime(TimeZone timeZone, int year, int month, int date, int hourOfDay,
            int minute, int second, boolean isDst, int offset) {
        Calendar cal = Calendar.getInstance(timeZone);
        // The calendar is lenient by default, so out-of-range fields roll over; minute 75 becomes
        // one hour and 15 minutes.
        cal.set(year, month, date, hourOfDay, minute, second);
        cal.set(Calendar.MILLISECOND, 0);
        // With offset 3600000, a time flagged as DST that the zone puts outside DST is moved one
        // hour earlier. A false flag, or a flagged time already in DST, leaves the instant
        // unchanged.
        if (isDst && !timeZone.inDaylightTime(cal.getTime())) { // 标记为夏令时但日历时间不在夏令时内时减去偏移量
            cal.setTimeInMillis(cal.getTimeInMillis() - offset);
        }
        return cal.getTimeInMillis();
    }
}
