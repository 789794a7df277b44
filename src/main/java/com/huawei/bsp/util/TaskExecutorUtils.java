/*
 * Runs a Runnable on a new single-thread scheduled executor, either once or repeatedly at a fixed
 * millisecond rate, naming threads through a ThreadPoolBuilder.FwThreadFactory. Each call creates
 * its own executor, and that executor is returned to the caller, who owns it and must shut it
 * down. A null task or a failure to schedule is logged where relevant and gives null.
 */
package com.huawei.bsp.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 
 * TaskExecutorUtils
 * 
 *
 */
public class TaskExecutorUtils
{
    /**
     * WAITTERMINATE
     */
    public static final long WAITTERMINATE = 10000L;
    
    private static final Logger LOGGER = OssLogFactory.getLog(TaskExecutorUtils.class);
    
    private static final String GROUPNAME="bsp";
    
    

    /**
     * execute task once
     * @param task task
     * @param prefixname prefixname
     * @param isDaemon isDaemon
     */
    public static void executeOnce(Runnable task, String prefixname, boolean isDaemon)
    {
        ExecutorService executorService = execute(task, prefixname, isDaemon);
        if (executorService != null)
        {
            // Shutdown still lets the already submitted task run to completion but refuses new
            // tasks, so the single worker ends after the task; it is skipped when execute returned
            // null.
            executorService.shutdown();
        }
    }
    
    /**
     * 
     * execute
     * @param task task
     * @param prefix prefix
     * @param isDaemon isDaemon
     * @return ExecutorService
     */
    public static ExecutorService execute(Runnable task, String prefix, boolean isDaemon)
    {
        if (task == null)
        {
            return null;
        }
        
        ThreadFactory threadFactory =
            new ThreadPoolBuilder.FwThreadFactory(GROUPNAME, prefix, isDaemon);
        // A fresh executor per call means tasks from separate calls never share a thread or queue.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor(threadFactory);
        
        try
        {
            executorService.submit(task);
        }
        catch (RejectedExecutionException e)
        {
            LOGGER.error("task cannot be scheduled", e);
            return null;
        }
        
        return executorService;
    }
    
    /**
     * run task use fixed interval
     * 
     * @param task
     *            task
     * @param delay
     *            delay
     * @param interval
     *            interval
     * @param prefixname
     *            prefixname
     * @return ScheduledExecutorService
     */
  public static ScheduledExecutorService execute(Runnable task, long delay, long interval, String prefixname) 
  {
    ScheduledExecutorService pool;

    if (null == task)
    {
        return null;
    }
    
    ThreadFactory threadFactory =
            new ThreadPoolBuilder.FwThreadFactory(GROUPNAME, prefixname, false);
        pool = Executors.newSingleThreadScheduledExecutor(threadFactory);

    try 
    {
      // Fixed rate in milliseconds: with delay 500 and interval 1000 runs start near 0.5s, 1.5s,
      // 2.5s; a run that overruns pushes the next one later rather than overlapping it.
      pool.scheduleAtFixedRate(task, delay, interval, TimeUnit.MILLISECONDS);
    } 
    catch (IllegalArgumentException e)
    {
      // Thrown by scheduleAtFixedRate when interval is zero or negative.
      LOGGER.error("delay and interval not valid", e);
      return null;
    }
    catch (RejectedExecutionException e)
    {
      LOGGER.error("task cannot be scheduled", e);
      return null;
    }
    return pool;
  }
    
}
