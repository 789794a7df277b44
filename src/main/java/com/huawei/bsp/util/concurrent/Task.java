package com.huawei.bsp.util.concurrent;

/**
 * A task waiting in a QueuedThreadPool's queue: it is timed from its creation.
 */
public class Task
{
    private final long startTimeMillis = System.currentTimeMillis();

    private final long timeoutMillis;

    public Task(long timeoutMillis)
    {
        this.timeoutMillis = timeoutMillis;
    }

    public long getStartTimeMillis()
    {
        return startTimeMillis;
    }

    public long getTimeoutMillis()
    {
        return timeoutMillis;
    }

    /**
     * Strictly longer than the timeout since it was created.
     */
    public boolean isTimeout()
    {
        return System.currentTimeMillis() - startTimeMillis > timeoutMillis;
    }
}
