/*
 * Checks AbstractLifeCycle state changes and hook calls. Stopping a stopped object and starting a
 * started one do nothing. doStart runs while the state reports both starting and running. doStop
 * runs while it reports stopping and no longer running. The object ends stopped, without the
 * failed state.
 */
package com.huawei.bsp.util.concurrent;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

public class AbstractLifeCycleTest {
    @Test
    public void startAndStopRunHooksAndMoveStates() {
        List<String> seen = new ArrayList<>();
        AbstractLifeCycle life = new AbstractLifeCycle() {
            @Override
            protected void doStart() {
                seen.add("start " + isStarting() + " " + isRunning());
            }

            @Override
            protected void doStop() {
                seen.add("stop " + isStopping() + " " + isRunning());
            }
        };
        assertTrue(life.isStopped());
        // stop before any start adds nothing to seen, so doStop is not called.
        life.stop();
        life.start();
        // A second start does not call doStart again; seen holds one start entry.
        life.start();
        assertTrue(life.isStarted() && life.isRunning());
        life.stop();
        life.stop();
        assertTrue(life.isStopped());
        assertFalse(life.isRunning() || life.isFailed());
        // The hooks ran exactly once each, and the flags printed inside them show the state during
        // the transition.
        assertEquals(asList("start true true", "stop true false"), seen);
    }
}
