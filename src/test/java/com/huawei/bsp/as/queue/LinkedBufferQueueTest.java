/*
 * Checks the queue that spills overflow to disk, against a temporary deployment root. Each queue
 * spills into a folder under the root's tmp directory named after the queue, and the test counts
 * files there as elements overflow and are drained or cleared. The cases cover offer order across
 * memory and disk, refusal at capacity, a spill directory that vanished, removal of leftover spill
 * files at construction, and reading a spill file directly.
 */
package com.huawei.bsp.as.queue;

import static org.junit.Assert.*;

import com.huawei.bsp.TestEnv;

import java.io.*;
import java.util.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class LinkedBufferQueueTest {
    private static File tmp;

    @BeforeClass
    public static void setUp() throws IOException {
        // newRoot sets catalina.base before any queue is built, so the spill folders below land in
        // this root's tmp directory.
        tmp = new File(TestEnv.newRoot(), "tmp");
    }

    @Test
    public void overflowSpillsAndComesBackInOfferOrder() throws Exception {
        File dir = new File(tmp, "spill");
        // With these settings, eleven offers are expected to leave exactly two spill files.
        LinkedBufferQueue<Integer> q = new LinkedBufferQueue<>("spill", 20, 3);
        List<Integer> expected = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            assertTrue(q.offer(i));
            expected.add(i);
        }
        assertEquals(2, dir.list().length);
        assertEquals(11, q.size());
        // Trace: the two polls and the limited drain take 1, 2 and 3. The next full drain returns
        // 3 more and frees one file, leaving 5. Another drain of 3 frees the last file, and the
        // final drain asks for 5 but finds only 2. The combined list must still be 1 to 11 in
        // offer order.
        List<Integer> out = new ArrayList<>();
        out.add(q.poll());
        out.add(q.poll(10));
        assertEquals(1, q.drainTo(out, 1));
        assertEquals(3, q.drainTo(out));
        assertEquals(1, dir.list().length);
        assertEquals(5, q.size());
        assertEquals(3, q.drainTo(out));
        assertEquals(0, dir.list().length);
        assertEquals(2, q.drainTo(out, 5));
        assertEquals(expected, out);
        assertEquals(0, q.size());
        assertNull(q.poll(20));
    }

    @Test
    public void capabilityRefusesOffersAndClearRemovesFiles() throws Exception {
        File dir = new File(tmp, "cap");
        // Capacity 7 with the third argument 2: seven offers fit, and both the plain and the timed
        // eighth offer are refused.
        LinkedBufferQueue<Integer> q = new LinkedBufferQueue<>("cap", 7, 2);
        for (int i = 0; i < 7; i++) {
            assertTrue(q.offer(i));
        }
        assertFalse(q.offer(7));
        assertFalse(q.offer(7, 20));
        assertEquals(2, dir.list().length);
        // After clear the spill files are gone and the queue takes and returns new elements again.
        q.clear();
        assertEquals(0, dir.list().length);
        assertEquals(0, q.size());
        assertNull(q.poll());
        assertTrue(q.offer(8));
        assertEquals(Integer.valueOf(8), q.poll());
    }

    @Test
    public void failedSpillWriteKeepsTheElements() throws Exception {
        LinkedBufferQueue<Integer> q = new LinkedBufferQueue<>("gone", 2);
        // The delete only succeeds because construction created the empty folder. Removing it
        // makes later spill writes fail, and the test expects the first four offers still accepted
        // and all four drained back in order.
        assertTrue(new File(tmp, "gone").delete());
        for (int i = 1; i <= 4; i++) {
            assertTrue(q.offer(i));
        }
        assertFalse(q.offer(5));
        List<Integer> out = new ArrayList<>();
        assertEquals(2, q.drainTo(out));
        assertEquals(2, q.drainTo(out));
        assertEquals(Arrays.asList(1, 2, 3, 4), out);
        assertEquals(0, q.size());
    }

    @Test
    public void creatingQueueDeletesLeftoverSpillFiles() throws Exception {
        File dir = new File(tmp, "old");
        // Only the file shaped like a spill file is expected to be removed when the queue is
        // built; the unrelated keep.txt must survive.
        TestEnv.write(new File(dir, "default3_1.dat"), "x");
        TestEnv.write(new File(dir, "keep.txt"), "x");
        new LinkedBufferQueue<>("old");
        assertArrayEquals(new String[] {"keep.txt"}, dir.list());
    }

    @Test
    public void bundleStreamReadsSpillFile() throws Exception {
        // Four strings with the second argument 2 give one spill file. It holds the last two
        // elements as a single serialized object that prints as [c, d].
        LinkedBufferQueue<String> q = new LinkedBufferQueue<>("bundle", 2);
        for (String s : Arrays.asList("a", "b", "c", "d")) {
            q.offer(s);
        }
        File[] files = new File(tmp, "bundle").listFiles();
        assertEquals(1, files.length);
        try (ObjectInputStream in = new BundleObjectInputStream(new FileInputStream(files[0]))) {
            assertEquals("[c, d]", in.readObject().toString());
        }
    }
}
