/*
 * Unmarshals a nested config XML into ConfigSupport through JaxbUtils from a URL, a stream and a
 * File, then checks lookups. Child configs and params match by name regardless of case, and typed
 * getters parse the stored text. Defaults cover missing values and, for most types, unparsable
 * ones. Clearing the returned config list leaves the config's own list intact.
 */
package com.huawei.bsp.config.support;

import static org.junit.Assert.*;

import com.huawei.bsp.config.Config;
import com.huawei.bsp.util.JaxbUtils;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import org.junit.Test;

public class ConfigSupportTest {
    /**
     * The root holds seven params and two child configs, db and cache; the last is empty.
     */
    private static final String XML = "<config name=\"root\"><param name=\"port\" value=\"8080\"/>"
            + "<param name=\"big\" value=\"9000000000\"/><param name=\"ratio\" value=\"0.5\"/>"
            + "<param name=\"flag\" value=\"TRUE\"/><param name=\"bad\" value=\"x\"/><param name=\"empty\" value=\"\"/>"
            + "<param name=\"lang\" value=\"en_us\"/><config name=\"db\"><param name=\"url\" value=\"jdbc:x\"/></config>"
            + "<config name=\"cache\"/></config>";

    @Test
    public void readsXmlAndLooksUpTypedValues() throws Exception {
        File file = File.createTempFile("config", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), XML.getBytes("UTF-8"));
        assertEquals("root", JaxbUtils.unmarshal(file.toURI().toURL(), ConfigSupport.class).getName());
        assertEquals("root", JaxbUtils.unmarshal(new ByteArrayInputStream(XML.getBytes("UTF-8")), ConfigSupport.class).getName());
        Config c = JaxbUtils.unmarshal(file, ConfigSupport.class);
        // "DB" and "URL" find the lower-case db and url entries.
        assertEquals("jdbc:x", c.getConfig("DB").getString("URL"));
        assertNull(c.getConfig("none"));
        assertTrue(c.getConfig("cache").getParams().isEmpty());
        assertEquals(8080, c.getInt("PORT"));
        // 9000000000 is outside int range, so it is read with getLong.
        assertEquals(9000000000L, c.getLong("big"));
        assertEquals(0.5, c.getDouble("ratio"), 0);
        assertEquals(0.5f, c.getFloat("ratio"), 0);
        assertTrue(c.getBoolean("flag"));
        // The lower-case country in en_us still yields Locale.US.
        assertEquals(Locale.US, c.getLocale("lang"));
        // "x" is not a number, so the default comes back just as for a missing name.
        assertEquals(7, c.getInt("bad", 7));
        assertEquals(7, c.getInt("none", 7));
        assertEquals(3L, c.getLong("bad", 3L));
        assertEquals(1.5, c.getDouble("none", 1.5), 0);
        assertEquals(1.5, c.getDouble("bad", 1.5), 0);
        assertEquals(2f, c.getFloat("none", 2f), 0);
        assertTrue(c.getBoolean("none", true));
        // For booleans unparsable text gives false, not the default, while a missing name does
        // give the default.
        assertFalse(c.getBoolean("bad", true));
        assertEquals(Locale.FRANCE, c.getLocale("none", Locale.FRANCE));
        assertEquals(Locale.FRANCE, c.getLocale("bad", Locale.FRANCE));
        // A param that exists with an empty value returns the empty string, not the default.
        assertEquals("", c.getString("empty", "d"));
        assertEquals("d", c.getString("none", "d"));
        assertTrue(c.contains("PORT"));
        assertFalse(c.contains("none"));
        c.getConfigs().clear();
        assertEquals(2, c.getConfigs().size());
        assertEquals(7, c.getParams().size());
        try {
            // Without a default, getInt on "x" throws NumberFormatException.
            c.getInt("bad");
            fail();
        } catch (NumberFormatException expected) {
        }
    }
}
