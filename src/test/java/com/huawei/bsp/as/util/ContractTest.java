/*
 * Checks that Contract helpers return their argument unchanged when it is valid and otherwise
 * throw with the caller's message. Nulls, including nulls nested in arrays, raise
 * NullPointerException, while null or empty strings raise IllegalArgumentException.
 */
package com.huawei.bsp.as.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ContractTest {
    /**
     * Turns the outcome into "none" or the exception's simple name plus its message, so type and
     * message are checked in one assert.
     */
    private static String error(Runnable call) {
        try {
            call.run();
            return "none";
        } catch (RuntimeException e) {
            return e.getClass().getSimpleName() + " " + e.getMessage();
        }
    }

    @Test
    public void rejectsNullNullElementsAndEmptyStrings() {
        int[] ints = {1};
        assertSame(ints, Contract.asNotNull(ints, "m"));
        // A single space counts as not empty.
        assertEquals(" ", Contract.asNotEmptyString(" ", "m"));
        assertEquals("NullPointerException m", error(() -> Contract.asNotNull(null, "m")));
        // The null sits inside an inner array, so the check has to look into nested arrays.
        assertEquals("NullPointerException m", error(() -> Contract.asNotNull(new Object[][] {{"a", null}}, "m")));
        assertEquals("IllegalArgumentException m", error(() -> Contract.asNotEmptyString(null, "m")));
        assertEquals("IllegalArgumentException m", error(() -> Contract.asNotEmptyString("", "m")));
        assertEquals("IllegalArgumentException m", error(() -> Contract.asValidString(null, "m")));
        assertEquals("IllegalArgumentException m", error(() -> Contract.asValidString("", "m")));
    }
}
