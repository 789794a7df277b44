package com.huawei.bsp.util;

import java.util.concurrent.TimeUnit;

/**
 * 
 * NtpUtil
 * 
 *
 */
public class NtpUtil
{
    /**
     * sleep a few milliseconds
     * @param millis milliseconds
     * @throws InterruptedException if interrupted while sleeping
     */
    public static void sleep(long millis) throws InterruptedException
    {
        // Zero or negative millis return at once, and an interrupt is rethrown.
        TimeUnit.MILLISECONDS.sleep(millis);
    }
}
