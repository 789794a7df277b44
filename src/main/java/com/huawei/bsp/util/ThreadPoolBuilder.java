/*
 * Provides a ThreadFactory whose threads share one group, a numbered name and a fixed daemon flag.
 */
package com.huawei.bsp.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * ThreadPoolBuilder
 * 
 *
 */
public class ThreadPoolBuilder
{
    /**
     * Makes threads in one ThreadGroup, named prefix-1, prefix-2, ... in creation order.
     */
    public static class FwThreadFactory implements ThreadFactory
    {
        private final ThreadGroup group;

        private final String prefix;

        private final boolean isDaemon;

        /**
         * Starts at 0 and incrementAndGet is applied before use, so the first name ends in 1. The
         * counter is atomic, so concurrent calls never get the same number.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(0);

        public FwThreadFactory(String groupName, String prefix, boolean isDaemon)
        {
            // Each factory makes its own new ThreadGroup, even when two factories pass the same
            // groupName.
            this.group = new ThreadGroup(groupName);
            this.prefix = prefix;
            this.isDaemon = isDaemon;
        }

        @Override
        public Thread newThread(Runnable r)
        {
            Thread thread = new Thread(group, r, prefix + "-" + threadNumber.incrementAndGet());
            // Set before the thread is returned, because the daemon flag can only be changed
            // before the thread starts.
            thread.setDaemon(isDaemon);
            return thread;
        }
    }
}
