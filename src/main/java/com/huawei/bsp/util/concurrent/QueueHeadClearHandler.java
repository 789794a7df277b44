/*
 * Prunes a pool's pending queue in two passes. The first pass removes every task that reports a
 * timeout and hands each one to the recycler. Then, if the queue still holds more than the pool's
 * maximum, exactly one more task is removed: the first one nearest the head that is not a
 * ReserveTask, or the head ReserveTask if only those remain.
 */
package com.huawei.bsp.util.concurrent;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Iterator;
import java.util.List;

/**
 * Queue Head Clear
 * 清理队列中超时的任务，队列超长时清理头部任务，并回收被清理的任务。
 */
public class QueueHeadClearHandler implements QueueClearHandler
{

    private static OssLog log = OssLogFactory.getLogger(QueueHeadClearHandler.class);

    /**
     * When no recycler is set, removed tasks are simply dropped.
     */
    private IRecycleTask recycler;

    /**
     * 清理已经超时  没有取消任务 clear header of queue
     */
    @Override
    public void clearQueue(QueuedThreadPool pool)
    {
        // Removals made here act on the list that getQueue returns.
        List<Task> queue = pool.getQueue();

        Task job = null;
        for (Iterator<Task> it = queue.iterator(); it.hasNext();)
        {
            job = it.next();
            if (job != null && job.isTimeout())
            {
                log.warn("{} clear queue's timeout task :{}", pool.getName(), job);
                it.remove();
                recycle(job);
            }

        }

        int size = queue.size();

        // Only one task is removed per call; with a maximum of 100 and 103 queued, one call leaves
        // 102.
        if (size > pool.getMaxQueued())
        {
            for (int i = 0; i < size; i++)
            {
                job = queue.get(i);

                if (!(job instanceof ReserveTask))
                {
                    log.warn("{} clear queue's head task :{}", pool.getName(), job);
                    job = queue.remove(i);
                    recycle(job);
                    return;
                }
            }

            // only ReserveTask left, clear the first
            log.warn("{} clear queue's head ReserveTask :{}", pool.getName(), queue.get(0));
            job = queue.remove(0);
            recycle(job);
        }

    }

    public void setRecycle(IRecycleTask recycleTask)
    {
        this.recycler = recycleTask;
    }

    private void recycle(Task task)
    {
        if (recycler != null)
        {
            log.warn("recycle in, task {}", task);
            recycler.recycle(task);
            log.warn("recycle out...");
        }
    }

}
