package com.huawei.bsp.util.concurrent;

import java.util.ArrayList;
import java.util.List;

/**
 * A named pool's queue of waiting tasks and its length limit, as the clear handlers see them.
 */
public class QueuedThreadPool
{
    private final String name;

    private final int maxQueued;

    private final List<Task> queue = new ArrayList<Task>();

    public QueuedThreadPool(String name, int maxQueued)
    {
        this.name = name;
        this.maxQueued = maxQueued;
    }

    public String getName()
    {
        return name;
    }

    public int getMaxQueued()
    {
        return maxQueued;
    }

    /**
     * The live queue, which the clear handlers change in place.
     */
    public List<Task> getQueue()
    {
        return queue;
    }
}
