/*
 * Static wrappers that pass their arguments unchanged to TimeInfoUtil and return its results.
 */
package com.huawei.bsp.util;

import com.huawei.bsp.i18n.time.TimeInfoUtil;
import com.huawei.bsp.model.DaylightPojo;

import java.util.TimeZone;

/**
 * Callers can use TimeInfoUtil directly and get the same results.
 */
@Deprecated
public class DaylightUtil {
    public static DaylightPojo getDstTime(TimeZone timeZone, int year) {
        return TimeInfoUtil.getDstTime(timeZone, year);
    }

    public static long getTimeStamp(String timeStampStr) {
        return TimeInfoUtil.getTimeStamp(timeStampStr);
    }
}
