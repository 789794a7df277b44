package com.huawei.bsp.util.concurrent;

/**
 * Base class that maintains the state of a component's lifecycle. It is intended to be
 * used as a base class, overriding the doStart() and doStop() methods, rather than the
 * start() and stop() methods. The method {@link #isRunning()} will return true if a
 * {@link #start()} call is in progress or has successfully completed.
 */
public class AbstractLifeCycle
{
    private static final int FAILED = -1, STOPPED = 0, STARTING = 1, STARTED = 2,
            STOPPING = 3;

    /**
     * Not volatile and not synchronized, so these transitions assume a single calling thread.
     */
    private transient int state = STOPPED;

    /**
     * doStart.
     */
    protected void doStart()
    {
    }

    /**
     * doStop.
     */
    protected void doStop()
    {
    }

    /**
     * Calling start() while STARTING runs doStart() again. If doStart() throws, state becomes
     * FAILED and the exception reaches the caller.
     */
    public final void start()
    {
        if (state == STARTED)
        {
            return;
        }

        state = STARTING;
        try
        {
            doStart();
        }
        catch (RuntimeException | Error e)
        {
            state = FAILED;
            throw e;
        }
        state = STARTED;
    }

    /**
     * If doStop() throws, state stays STOPPING, and every later stop() call returns without
     * retrying.
     */
    public final void stop()
    {
        if (state == STOPPING || state == STOPPED)
        {
            return;
        }

        state = STOPPING;
        doStop();
        state = STOPPED;
    }

    public boolean isRunning()
    {
        return state == STARTED || state == STARTING;
    }

    public boolean isStarted()
    {
        return state == STARTED;
    }

    public boolean isStarting()
    {
        return state == STARTING;
    }

    public boolean isStopping()
    {
        return state == STOPPING;
    }

    public boolean isStopped()
    {
        return state == STOPPED;
    }

    public boolean isFailed()
    {
        return state == FAILED;
    }
}
