/*
 * Checks that ReaderHelpper returns each line without its CRLF or LF ending, then null at the end,
 * and null at once for a null reader.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.*;

import java.io.StringReader;
import org.junit.Test;

public class ReaderHelpperTest {
    @Test
    public void givesLinesThenNull() {
        ReaderHelpper reader = new ReaderHelpper(new StringReader("a\r\nb\n"));
        assertEquals("a", reader.getLine());
        assertEquals("b", reader.getLine());
        assertNull(reader.getLine());
        assertNull(new ReaderHelpper(null).getLine());
    }
}
