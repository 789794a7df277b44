/*
 * Checks that a GuidBuilder from the factory returns UUID text in canonical form, with a different
 * value on each call.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class GuidBuilderFactoryTest {
    @Test
    public void givesDistinctUuidStrings() {
        GuidBuilder builder = GuidBuilderFactory.newInstance().newGuidBuilder();
        String a = builder.newGuid();
        String b = builder.newGuid();
        assertEquals(36, a.length());
        // Parsing and reprinting gives back the same text only if it is already in canonical
        // 8-4-4-4-12 form.
        assertEquals(a, java.util.UUID.fromString(a).toString());
        assertNotEquals(a, b);
    }
}
