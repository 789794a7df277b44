/*
 * Checks that StringUtil.join renders each element with its string form, writes a null element as
 * "null", and gives "" for empty or null arrays and collections.
 */
package com.huawei.bsp.deploy.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void joinsArraysAndCollections() {
        assertEquals("a, null, 1", StringUtil.join(new Object[] {"a", null, 1}, ", "));
        assertEquals("x/y", StringUtil.join(Arrays.asList("x", "y"), "/"));
        assertEquals("", StringUtil.join(new Object[0], ","));
        assertEquals("", StringUtil.join((Object[]) null, ","));
        assertEquals("", StringUtil.join(Collections.emptyList(), ","));
        assertEquals("", StringUtil.join((java.util.Collection<?>) null, ","));
    }
}
