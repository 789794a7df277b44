/*
 * Tests the default Queue, which spills to var/work/cache under a temporary deployment root. setUp
 * puts a stale spill-shaped file there, which must be gone once a queue exists. The cases cover
 * order across disk, batchInsert staying contiguous while another thread inserts, timed and
 * blocking gets, capacity, a failing spill write, reading spilled objects through the context
 * class loader, skipping a damaged file, and interrupting a blocked get.
 */
package com.huawei.bsp.as.queue;

import static org.junit.Assert.*;

import com.huawei.bsp.TestEnv;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.atomic.*;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

public class QueueTest {
    private static File cache;

    @BeforeClass
    public static void setUp() throws IOException {
        cache = new File(TestEnv.newRoot(), "var/work/cache");
        TestEnv.write(new File(cache, "default0_1.dat"), "stale");
    }

    /**
     * Loops until get returns null, so it relies on get returning null on an empty queue instead
     * of blocking.
     */
    private static List<Integer> drain(Queue<Integer> q) {
        List<Integer> out = new ArrayList<>();
        for (Integer v; (v = q.get()) != null;) {
            out.add(v);
        }
        return out;
    }

    @Test
    public void overflowGoesToDiskAndComesBackInOrder() {
        Queue<Integer> q = new Queue<>();
        assertEquals(0, cache.list().length);
        // 20005 inserts leave one spill file. get plus the first batchGet remove 10000, leaving
        // 10005 with the file still present. The second batchGet takes the file's contents and
        // deletes it, leaving 5 for drain.
        int n = 20005;
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            assertTrue(q.insert(i));
            expected.add(i);
        }
        assertEquals(1, cache.list().length);
        assertTrue(cache.list()[0].startsWith("default"));
        assertEquals(n, q.getObjectTotal());
        List<Integer> out = new ArrayList<>();
        out.add(q.get());
        out.addAll(q.batchGet());
        assertEquals(n - 10000, q.getObjectTotal());
        assertEquals(1, cache.list().length);
        out.addAll(q.batchGet());
        assertEquals(0, cache.list().length);
        assertEquals(5, q.getObjectTotal());
        out.addAll(drain(q));
        assertEquals(expected, out);
        // On an empty queue batchGet gives null, not an empty vector.
        assertNull(q.batchGet());
        assertEquals(0, q.getObjectTotal());
    }

    @Test
    public void batchInsertKeepsBatchTogether() throws Exception {
        Queue<Integer> q = new Queue<>();
        AtomicBoolean done = new AtomicBoolean();
        Vector<Integer> batch = new Vector<>();
        for (int i = 0; i < 9000; i++) {
            batch.add(i);
        }
        // This thread keeps inserting -1 until the batch is in. The main thread first waits for at
        // least one such insert, so batchInsert runs while the other thread is active.
        Thread other = new Thread(() -> {
            while (!done.get()) {
                q.insert(-1);
            }
        });
        other.start();
        while (q.getObjectTotal() == 0) {
            Thread.yield();
        }
        q.batchInsert(batch);
        done.set(true);
        other.join();
        List<Integer> out = drain(q);
        int start = out.indexOf(0);
        // The 9000 batch elements must appear as one unbroken run, so no -1 may land inside it.
        assertEquals(batch, out.subList(start, start + 9000));
        assertEquals(out.size() - 9000, Collections.frequency(out, -1));
    }

    @Test
    public void timedGetWaitsThenGivesNullOrTheLateElement() throws Exception {
        Queue<Integer> q = new Queue<>();
        long t0 = System.nanoTime();
        // The empty timed get must wait at least the 100 ms it was given before returning null;
        // the 2000 ms bound only allows for a slow machine.
        assertNull(q.get(100));
        long ms = (System.nanoTime() - t0) / 1000000;
        assertTrue("waited " + ms, ms >= 100 && ms < 2000);
        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            q.insert(7);
        }).start();
        // The element arrives after about 50 ms, so get(5000) must return it as soon as it is
        // inserted rather than after the full wait.
        assertEquals(Integer.valueOf(7), q.get(5000));
    }

    @Test
    public void capabilityRefusesInsertsOnceReached() {
        // With capacity 2, a third insert is refused, timed or not, until a get frees a place.
        Queue<Integer> q = new Queue<>(2);
        assertTrue(q.insert(1) && q.insert(2));
        assertFalse(q.insert(3));
        assertFalse(q.insert(3, 30));
        assertEquals(2, q.getObjectTotal());
        assertEquals(Integer.valueOf(1), q.get());
        assertTrue(q.insert(3));
    }

    @Test
    public void failedSpillWriteKeepsTheElements() {
        Queue<Integer> q = new Queue<>();
        // Removing the cache directory makes spill writes fail, yet all 20000 inserts must still
        // succeed and come back in order. The directory is recreated before draining.
        assertTrue(cache.delete());
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 20000; i++) {
            assertTrue(q.insert(i));
            expected.add(i);
        }
        assertTrue(cache.mkdirs());
        assertEquals(expected, drain(q));
        assertEquals(0, q.getObjectTotal());
    }

    @Test
    public void spillFilesReadBackThroughTheContextLoaderOrAreSkippedWhenBroken() throws Exception {
        File src = Files.createTempDirectory("spilled").toFile();
        // The class is compiled into its own directory and loaded by a separate URLClassLoader, so
        // the test classpath cannot resolve it when the spill file is read.
        TestEnv.write(new File(src, "Spilled.java"), "public class Spilled implements java.io.Serializable {}");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, new File(src, "Spilled.java").getPath()));
        Object spilled = new URLClassLoader(new URL[] {src.toURI().toURL()}).loadClass("Spilled").newInstance();
        Queue<Object> q = new Queue<>();
        for (int i = 0; i < 20000; i++) {
            q.insert(i < 10000 ? i : spilled);
        }
        // The first batchGet returns the 10000 in-memory integers. The second must read the
        // Spilled objects from disk, which only works with the context loader set to the loader
        // that defined the class.
        assertEquals(10000, q.batchGet().size());
        ClassLoader saved = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(spilled.getClass().getClassLoader());
        Vector<Object> fromFile = q.batchGet();
        Thread.currentThread().setContextClassLoader(saved);
        assertEquals(10000, fromFile.size());
        // assertSame checks the spilled object was rebuilt with the class from that same loader,
        // not a copy loaded elsewhere.
        assertSame(spilled.getClass(), fromFile.get(0).getClass());

        Queue<Integer> broken = new Queue<>();
        for (int i = 0; i < 20000; i++) {
            broken.insert(i);
        }
        // Overwriting the spill file with text makes it unreadable. batchGet still returns the
        // in-memory 10000, and get then gives null, so the broken file's elements are skipped.
        TestEnv.write(cache.listFiles()[0], "broken");
        assertEquals(10000, broken.batchGet().size());
        assertNull(broken.get());
    }

    @Test
    public void interruptEndsBlockGet() throws Exception {
        Queue<Integer> q = new Queue<>();
        AtomicBoolean interrupted = new AtomicBoolean();
        // The flag records whether the interrupt status is still set after blockGet returns null.
        // The thread is a daemon and join is bounded, so a waiter that never wakes cannot hang the
        // run.
        Thread waiter = new Thread(() -> {
            assertNull(q.blockGet());
            interrupted.set(Thread.currentThread().isInterrupted());
        });
        waiter.setDaemon(true);
        waiter.start();
        waiter.interrupt();
        waiter.join(5000);
        assertTrue(interrupted.get());
    }
}
