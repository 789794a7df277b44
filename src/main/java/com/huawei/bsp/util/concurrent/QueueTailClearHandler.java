/*
 * Removes from the pool's queue every non-null task that has been waiting longer than its own
 * timeout. Removed tasks are not recycled, and the queue length is not bounded.
 */
package com.huawei.bsp.util.concurrent;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Iterator;
import java.util.List;

/**
 * 清理队列中已超时的任务.
 */
public class QueueTailClearHandler implements QueueClearHandler
{
    private static OssLog log = OssLogFactory.getLogger(QueueTailClearHandler.class);

    @Override
    public void clearQueue(QueuedThreadPool tp)
    {
        List<Task> queue = tp.getQueue();

        Task job = null;

        for (Iterator<Task> it = queue.iterator(); it.hasNext();)
        {
            job = it.next();

            if (job == null)
            {
                continue;
            }

            // The comparison is strict: a task started 600 ms ago with a 500 ms timeout is
            // removed, but one at exactly 500 ms stays.
            boolean timeout =
                    System.currentTimeMillis() - job.getStartTimeMillis() > job.getTimeoutMillis();
            if (timeout)
            {
                log.warn("{} clear queue's timeout task :{}", tp.getName(), job);
                it.remove();
            }
        }

    }

}
