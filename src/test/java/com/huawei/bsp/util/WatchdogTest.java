/*
 * Checks the Watchdog singleton. setUp writes framework.properties under a fresh root, which child
 * processes find through -Dcatalina.base. Deadlock runs in a child process, where the watchdog
 * detects two deadlocked threads, prints their state and owners, and ends the process with exit
 * code 255. Disabled shows that watchdog.enable=false keeps start from creating a thread. The last
 * test runs in this JVM and shows that start is idempotent and that stop ends the single thread it
 * created.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.*;

import com.huawei.bsp.TestEnv;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class WatchdogTest {
    private static File root;

    @BeforeClass
    public static void setUp() throws IOException {
        root = TestEnv.newRoot();
        // Child runs that pass this root as catalina.base read watchdog.check.interval=1 from it.
        config(root, "watchdog.check.interval=1\n");
    }

    private static void config(File dir, String text) throws IOException {
        TestEnv.write(new File(dir, "rtsp/runtime-center/etc/framework/framework.properties"), text);
    }

    /**
     * Watchdog threads are found by their "Watchdog-" name prefix among all live threads.
     */
    static List<Thread> watchdogThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Watchdog-"))
                .collect(Collectors.toList());
    }

    @Test
    public void deadlockIsDumpedAndExits255() throws Exception {
        TestEnv.Result r = TestEnv.run(null, Deadlock.class, "-Dcatalina.base=" + root);
        // 255 can only come from the watchdog. If it never fired, Deadlock would end with exit
        // code 3 after its 20-second sleep.
        assertEquals(r.output, 255, r.exitCode);
        assertTrue(r.output, r.output.contains("\"dl-a\" state=BLOCKED waiting on java.lang.Object@"));
        assertTrue(r.output, r.output.contains("owned by \"dl-b\""));
        // The dump includes stack frames from the locking lambda inside Deadlock.
        assertTrue(r.output, r.output.contains(Deadlock.class.getName() + ".lambda"));
    }

    @Test
    public void disabledWatchdogDoesNotStart() throws Exception {
        // A separate root, so that the disabling config does not affect the other tests.
        File off = Files.createTempDirectory("bsp-root").toFile();
        config(off, "watchdog.enable=false\nwatchdog.check.interval=1\n");
        TestEnv.Result r = TestEnv.run(null, Disabled.class, "-Dcatalina.base=" + off);
        assertEquals(r.output, 0, r.exitCode);
        // The output contains this exact text, printed when the watchdog is disabled.
        assertTrue(r.output, r.output.contains("unEnb watch dog"));
    }

    @Test
    public void stopEndsWatchdogThread() throws Exception {
        Watchdog dog = Watchdog.getInstance();
        dog.start();
        // The second start must not create another thread, as the count of 1 below shows.
        dog.start();
        List<Thread> threads = watchdogThreads();
        assertEquals(1, threads.size());
        dog.stop();
        threads.get(0).join(5000);
        assertFalse(threads.get(0).isAlive());
    }

    public static class Deadlock {
        public static void main(String[] args) throws Exception {
            Object a = new Object();
            Object b = new Object();
            // Each thread counts down after taking its first lock and spins until the count
            // reaches 0. That guarantees both hold their first lock before either reaches for the
            // second, so the deadlock always forms.
            CountDownLatch both = new CountDownLatch(2);
            lock("dl-a", a, b, both);
            lock("dl-b", b, a, both);
            Watchdog.getInstance().start();
            // Gives the watchdog up to 20 seconds to act before falling back to exit code 3.
            Thread.sleep(20000);
            System.exit(3);
        }

        private static void lock(String name, Object first, Object second, CountDownLatch both) {
            Thread t = new Thread(() -> {
                synchronized (first) {
                    both.countDown();
                    while (both.getCount() > 0) {
                        Thread.yield();
                    }
                    synchronized (second) {
                        both.countDown();
                    }
                }
            }, name);
            t.setDaemon(true);
            t.start();
        }
    }

    public static class Disabled {
        public static void main(String[] args) {
            Watchdog.getInstance().start();
            // The exit code is the number of watchdog threads, so the expected exit 0 proves none
            // was started.
            System.exit(watchdogThreads().size());
        }
    }
}
