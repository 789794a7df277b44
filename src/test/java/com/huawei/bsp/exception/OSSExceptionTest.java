/*
 * Checks that OSSException formats its message from a pattern and arguments, and derives its
 * resource keys from the id. The keys use the suffixes _desc, _reason, _detail and _advice.
 * Setting an empty id falls back to DEFAULT_ID.
 */
package com.huawei.bsp.exception;

import static org.junit.Assert.*;

import org.junit.Test;

public class OSSExceptionTest {
    @Test
    public void givesIdMessageAndResourceKeys() {
        OSSException e = new OSSException("disk.full", "{0} at {1}%", "sda", 95);
        assertEquals("disk.full", e.getId());
        // {0} and {1} are filled from the arguments in order: "sda" and 95.
        assertEquals("sda at 95%", e.getMessage());
        assertEquals("disk.full_desc disk.full_reason disk.full_detail disk.full_advice",
                e.getDesc() + " " + e.getReason() + " " + e.getDetail() + " " + e.getAdvice());
        assertEquals(2, e.getArgs().length);
        // An empty id is replaced by DEFAULT_ID, and the arguments are then expected to be empty.
        e.setId("");
        assertEquals(OSSException.DEFAULT_ID, e.getId());
        assertEquals(0, e.getArgs().length);
        // With only a message, the description key is built on internal.SystemError.
        assertEquals("internal.SystemError_desc", new OSSException("plain").getDesc());
    }
}
