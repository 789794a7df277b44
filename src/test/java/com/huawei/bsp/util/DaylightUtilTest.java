/*
 * Checks that DaylightUtil returns the same results as TimeInfoUtil for the same inputs. Sydney in
 * 2024 has a DST period, and its start, end and savings must match. Shanghai has no DST, so the
 * result is null. getTimeStamp must agree on the same date-time string.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.bsp.i18n.time.TimeInfoUtil;
import com.huawei.bsp.model.DaylightPojo;

import java.util.TimeZone;

import org.junit.Test;

/**
 * Suppresses deprecation warnings raised by the calls in this class.
 */
@SuppressWarnings("deprecation")
public class DaylightUtilTest {
    @Test
    public void givesWhatTimeInfoUtilGives() {
        TimeZone sydney = TimeZone.getTimeZone("Australia/Sydney");
        DaylightPojo expected = TimeInfoUtil.getDstTime(sydney, 2024);
        DaylightPojo actual = DaylightUtil.getDstTime(sydney, 2024);
        assertEquals(expected.getDstStart(), actual.getDstStart());
        assertEquals(expected.getDstEnd(), actual.getDstEnd());
        assertEquals(expected.getDstSavings(), actual.getDstSavings());
        assertNull(DaylightUtil.getDstTime(TimeZone.getTimeZone("Asia/Shanghai"), 2024));
        assertEquals(TimeInfoUtil.getTimeStamp("2024-5-1-12-0-0-true-3600000"),
                DaylightUtil.getTimeStamp("2024-5-1-12-0-0-true-3600000"));
    }
}
