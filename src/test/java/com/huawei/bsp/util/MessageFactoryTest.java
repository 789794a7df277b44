/*
 * Checks MessageFactory lookups from a resource bundle. Factories are shared per bundle name, and
 * every message is prefixed with "[key]: ". Placeholders are filled only when arguments are given.
 * A missing key or bundle falls back to the key itself or to a supplied default.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class MessageFactoryTest {
    @Test
    public void formatsBundleMessagesAndFallsBack() {
        // The short name "msgtest" is resolved in the class's package, so asking for the full name
        // returns the same factory instance.
        MessageFactory factory = MessageFactory.getMessageFactory(MessageFactoryTest.class, "msgtest");
        assertSame(factory, MessageFactory.getMessageFactory("com.huawei.bsp.util.msgtest"));
        assertEquals("[took]: took 5 ms", factory.getMessage("took", 5));
        // Without arguments, the {} placeholder stays in the text.
        assertEquals("[took]: took {} ms", factory.getMessage("took"));
        // The key is not in the bundle, so the key itself becomes the text and the argument is
        // dropped.
        assertEquals("[none]: none", factory.getMessage("none", 5));
        assertEquals("[none]: def 5", factory.getMessageWithDefault("none", "def {}", 5));
        MessageFactory missing = MessageFactory.getMessageFactory("com.huawei.bsp.util.nobundle");
        // When the bundle does not exist, getString gives back the key unchanged.
        assertEquals("took", missing.getString("took"));
        assertEquals("[took]: d", missing.getMessageWithDefault("took", "d"));
    }
}
