package com.huawei.bsp.util.concurrent;

/**
 * A task that head clearing passes over while other tasks can be dropped instead.
 */
public class ReserveTask extends Task
{
    public ReserveTask(long timeoutMillis)
    {
        super(timeoutMillis);
    }
}
