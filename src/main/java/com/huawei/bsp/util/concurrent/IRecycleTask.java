package com.huawei.bsp.util.concurrent;

/**
 * Callback Task Instance. Recycle all the Task Instance in Pool
 */
public interface IRecycleTask
{

    /**
     * Recycle method
     * invoke by queued thread pool, recycle the task to pool, maybe, queued pool will be need it later
     */
    void recycle(Task task);

}
