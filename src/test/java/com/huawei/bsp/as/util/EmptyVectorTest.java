/*
 * Checks that EmptyVector accepts add and clear without error but refuses each listed mutator with
 * UnsupportedOperationException.
 */
package com.huawei.bsp.as.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class EmptyVectorTest {
    @Test
    public void refusesEveryChangeButAddAndClear() {
        EmptyVector<String> v = new EmptyVector<String>();
        assertTrue(v.add("a"));
        // clear returns normally, yet the final assertion shows "a" is still there afterwards.
        v.clear();
        List<String> other = Arrays.asList("b");
        List<Runnable> changes = Arrays.<Runnable>asList(() -> v.add(0, "b"), () -> v.addAll(other),
                () -> v.addAll(0, other), () -> v.addElement("b"), () -> v.remove(0), () -> v.remove("a"),
                () -> v.removeAll(other), () -> v.removeAllElements(), () -> v.removeElement("a"),
                () -> v.removeElementAt(0), () -> v.set(0, "b"), () -> v.setElementAt("b", 0), () -> v.setSize(0));
        for (Runnable change : changes) {
            try {
                change.run();
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        }
        // The contents are still just "a", so neither clear nor any refused call changed the
        // vector.
        assertEquals(Arrays.asList("a"), v);
    }
}
