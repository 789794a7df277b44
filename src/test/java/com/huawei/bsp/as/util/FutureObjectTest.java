/*
 * Checks FutureObject's single outcome: whichever of set or setException comes first wins, and
 * later calls are ignored. A failed future gives null from get and keeps its exception. A timed
 * get that runs out throws TimeoutException and fixes the outcome as empty, which also releases
 * other threads blocked in get.
 */
package com.huawei.bsp.as.util;

import static org.junit.Assert.*;

import java.io.*;
import java.util.concurrent.*;

import org.junit.Test;

public class FutureObjectTest {
    /**
     * Sets the value from another thread after 30 ms, so the caller's get has to block until then.
     */
    private static <T> void setLater(FutureObject<T> future, T value) {
        new Thread(() -> {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
            future.set(value);
        }).start();
    }

    @Test
    public void setThenGetAndSetException() throws Exception {
        FutureObject<String> future = new FutureObject<>();
        setLater(future, "v");
        assertEquals("v", future.get());
        assertTrue(future.isSucceeded());
        future.set("w");
        future.setException(new IOException());
        assertEquals("v", future.get());

        FutureObject<String> failed = new FutureObject<>();
        IOException error = new IOException();
        failed.setException(error);
        failed.set("late");
        assertNull(failed.get());
        assertSame(error, failed.getException());
        assertFalse(failed.isSucceeded());
    }

    @Test
    public void timedGetThrowsTimeoutOrGivesLateValue() throws Exception {
        FutureObject<String> future = new FutureObject<>();
        try {
            future.get(20, TimeUnit.MILLISECONDS);
            fail();
        } catch (TimeoutException expected) {
            // A set after the timeout is ignored, so get now returns null at once.
            future.set("late");
            assertNull(future.get());
        }
        FutureObject<String> waited = new FutureObject<>();
        // This thread blocks in an untimed get on the same future.
        Thread waiter = new Thread(() -> {
            try {
                waited.get();
            } catch (InterruptedException e) {
                return;
            }
        });
        waiter.setDaemon(true);
        waiter.start();
        Thread.sleep(50);
        try {
            waited.get(10, TimeUnit.MILLISECONDS);
            fail();
        } catch (TimeoutException expected) {
            // The other caller's timeout must end this waiter's get too, or join would run out
            // while it is still alive.
            waiter.join(5000);
            assertFalse(waiter.isAlive());
        }
        FutureObject<String> late = new FutureObject<>();
        setLater(late, "v");
        // The value arrives after about 30 ms, well inside the five-second wait.
        assertEquals("v", late.get(5, TimeUnit.SECONDS));
    }
}
