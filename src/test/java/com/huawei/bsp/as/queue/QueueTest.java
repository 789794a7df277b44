package com.huawei.bsp.as.queue;

import static org.junit.Assert.*;

import com.huawei.bsp.TestEnv;

import java.io.*;
import java.util.*;
import java.util.concurrent.atomic.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class QueueTest {
    private static File cache;

    @BeforeClass
    public static void setUp() throws IOException {
        cache = new File(TestEnv.newRoot(), "var/work/cache");
        TestEnv.write(new File(cache, "default0_1.dat"), "stale");
    }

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
        assertEquals(batch, out.subList(start, start + 9000));
        assertEquals(out.size() - 9000, Collections.frequency(out, -1));
    }

    @Test
    public void timedGetWaitsThenGivesNullOrTheLateElement() throws Exception {
        Queue<Integer> q = new Queue<>();
        long t0 = System.nanoTime();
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
        assertEquals(Integer.valueOf(7), q.get(5000));
    }

    @Test
    public void capabilityRefusesInsertsOnceExceeded() {
        Queue<Integer> q = new Queue<>(2);
        assertTrue(q.insert(1) && q.insert(2) && q.insert(3));
        assertFalse(q.insert(4));
        assertFalse(q.insert(4, 30));
        assertEquals(3, q.getObjectTotal());
        assertEquals(Integer.valueOf(1), q.get());
        assertTrue(q.insert(4));
    }
}
