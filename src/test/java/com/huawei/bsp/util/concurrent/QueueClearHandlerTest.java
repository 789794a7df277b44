/*
 * Checks the two queue-clearing handlers on a QueuedThreadPool queue. Task(0) followed by a 5 ms
 * sleep gives a task that has already timed out, while Task(60000) stays current. The head handler
 * removes every timed-out task plus the first regular task it meets, and passes each removed task
 * to the recycle callback. A ReserveTask is skipped, except in the second pool, where the head
 * handler drops the first reserve task. The tail handler removes only timed-out tasks.
 */
package com.huawei.bsp.util.concurrent;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

public class QueueClearHandlerTest {
    @Test
    public void headClearRecyclesTimedOutAndDropsFirstNonReserve() throws Exception {
        Task old = new Task(0);
        Thread.sleep(5);
        Task r1 = new ReserveTask(60000);
        Task r2 = new ReserveTask(60000);
        Task a = new Task(60000);
        Task b = new Task(60000);
        QueuedThreadPool pool = new QueuedThreadPool("head", 2);
        // Queue order r1, old, r2, a, b: the first pass removes old as timed out and a as the
        // first regular task, giving r1, r2, b.
        pool.getQueue().addAll(asList(r1, old, r2, a, b));
        List<Task> recycled = new ArrayList<>();
        QueueHeadClearHandler handler = new QueueHeadClearHandler();
        handler.setRecycle(recycled::add);
        handler.clearQueue(pool);
        assertEquals(asList(r1, r2, b), pool.getQueue());
        // The recycle callback receives the removed tasks in queue order.
        assertEquals(asList(old, a), recycled);
        handler.clearQueue(pool);
        // The second pass removes b. The third finds only reserve tasks and leaves r1 and r2.
        handler.clearQueue(pool);
        assertEquals(asList(r1, r2), pool.getQueue());
        assertEquals(asList(old, a, b), recycled);

        // With 1 as the second constructor argument and two reserve tasks queued, clearing removes
        // r1 and keeps r2.
        QueuedThreadPool reserved = new QueuedThreadPool("reserved", 1);
        reserved.getQueue().addAll(asList(r1, r2));
        // No recycle callback is set here, and clearing still works.
        new QueueHeadClearHandler().clearQueue(reserved);
        assertEquals(Collections.singletonList(r2), reserved.getQueue());
    }

    @Test
    public void tailClearRemovesOnlyTimedOut() throws Exception {
        Task old = new Task(0);
        Thread.sleep(5);
        Task fresh = new Task(60000);
        QueuedThreadPool pool = new QueuedThreadPool("tail", 1);
        // The null entry stays in place, as the expected queue shows, and only the timed-out task
        // is removed.
        pool.getQueue().addAll(asList(old, null, fresh));
        new QueueTailClearHandler().clearQueue(pool);
        assertEquals(asList(null, fresh), pool.getQueue());
    }
}
