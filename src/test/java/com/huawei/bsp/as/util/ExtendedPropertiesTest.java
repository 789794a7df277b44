/*
 * Checks that ExtendedProperties expands ${name} references on read, through chains of other keys,
 * and leaves unknown references as written. Defaults are expanded too. getSubset copies the keys
 * under a prefix, either stripping the prefix or swapping in a new one.
 */
package com.huawei.bsp.as.util;

import static org.junit.Assert.*;

import java.util.TreeMap;
import org.junit.Test;

public class ExtendedPropertiesTest {
    @Test
    public void expandsReferencesAndCopiesSubsets() {
        ExtendedProperties props = new ExtendedProperties();
        props.put("base", "/opt");
        props.put("dir", "${base}/app");
        props.put("file", "${dir}/x-${base}.log");
        props.put("unknown", "${nope}/${base}");
        // A key equal to the prefix itself must not appear in the subset, whose result holds only
        // url and user.
        props.put("db.", "self");
        props.put("db.url", "${dir}/db");
        props.put("db.user", "u");
        assertEquals("/opt/app/x-/opt.log", props.getProperty("file"));
        assertEquals("${nope}//opt", props.getProperty("unknown"));
        assertEquals("/opt/d", props.getProperty("none", "${base}/d"));
        assertNull(props.getProperty("none"));
        // Copying into a TreeMap sorts the keys so the printed form is stable.
        assertEquals("{url=/opt/app/db, user=u}", new TreeMap<Object, Object>(props.getSubset("db.")).toString());
        assertEquals("{x.url=/opt/app/db, x.user=u}", new TreeMap<Object, Object>(props.getSubset("db.", "x.")).toString());
    }
}
