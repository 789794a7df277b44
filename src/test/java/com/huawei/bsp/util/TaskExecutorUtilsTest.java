/*
 * Checks TaskExecutorUtils. executeOnce runs its task once, on a fresh thread named from the given
 * prefix in the "bsp" thread group, with the daemon flag that was passed. FwThreadFactory names
 * its threads prefix-1, prefix-2 and so on, in its own group. execute with a period schedules the
 * task at a fixed rate until the returned executor is shut down. It returns null for a null task
 * or a zero period.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;

import org.junit.Test;

public class TaskExecutorUtilsTest {
    @Test
    public void executeOnceRunsTaskOnceOnPrefixedThread() throws Exception {
        List<Thread> ran = new CopyOnWriteArrayList<>();
        List<String> seen = new CopyOnWriteArrayList<>();
        TaskExecutorUtils.executeOnce(() -> {
            Thread t = Thread.currentThread();
            ran.add(t);
            seen.add(t.getName() + " " + t.getThreadGroup().getName() + " " + t.isDaemon());
        }, "once", true);
        // Polls for up to 500 × 10 ms, about 5 seconds, until the task has recorded its thread.
        for (int i = 0; i < 500 && ran.isEmpty(); i++) {
            Thread.sleep(10);
        }
        ran.get(0).join(5000);
        // The thread ends after one run, so it is a one-shot thread and not a pooled worker.
        assertFalse(ran.get(0).isAlive());
        assertEquals("[once-1 bsp true]", seen.toString());

        // Numbering is per factory and starts at 1, so two threads get p-1 and p-2.
        ThreadFactory factory = new ThreadPoolBuilder.FwThreadFactory("grp", "p", false);
        Thread a = factory.newThread(() -> { });
        Thread b = factory.newThread(() -> { });
        assertEquals("p-1 p-2 grp false", a.getName() + " " + b.getName() + " "
                + b.getThreadGroup().getName() + " " + b.isDaemon());
    }

    @Test
    public void fixedRateRunsUntilShutdown() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch three = new CountDownLatch(3);
        Runnable task = () -> {
            runs.incrementAndGet();
            three.countDown();
        };
        ScheduledExecutorService pool = TaskExecutorUtils.execute(task, 0, 10, "tick");
        // The latch counts down on every run, so three completed runs release it.
        assertTrue(three.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        int n = runs.get();
        // The count must not change 50 ms after termination, which shows that shutdown stops
        // further runs.
        Thread.sleep(50);
        assertEquals(n, runs.get());

        assertNull(TaskExecutorUtils.execute(null, 0, 10, "x"));
        // The overload with a name and daemon flag also returns null for a null task.
        assertNull(TaskExecutorUtils.execute(null, "x", true));
        // A zero period yields null rather than an executor.
        assertNull(TaskExecutorUtils.execute(task, 0, 0, "x"));
    }
}
