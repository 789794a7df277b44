/*
 * Checks JsonFileUtil on one JSON text. The text has an object "o", a string "s" with non-ASCII
 * characters, a number "n", and an array "a" holding three objects plus the number 7. Top-level
 * getters return null when a key is missing or its value has another type. The array helpers work
 * only on the object elements, filtering them by a key and value and then collecting one field
 * from each match. String and object lookups return null or a list of matches, and array lookups
 * return an empty result when nothing of the right type is found.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.bsp.TestEnv;

import java.io.File;
import java.nio.file.Files;

import net.sf.json.JSONArray;

import org.junit.Test;

public class JsonFileUtilTest {
    /**
     * Two elements of "a" share id "1", so filtering by id can match more than once, and the
     * trailing 7 is not an object.
     */
    private static final String TEXT = "{\"o\":{\"k\":1},\"s\":\"v\u00fc\u4e2d\",\"n\":5,\"a\":[{\"id\":\"1\",\"name\":\"x\","
            + "\"obj\":{\"p\":1},\"arr\":[1]},{\"id\":\"2\",\"name\":\"y\",\"obj\":{\"p\":9}},"
            + "{\"id\":\"1\",\"name\":\"z\",\"obj\":{\"p\":2},\"arr\":[2,3]},7]}";

    @Test
    public void eachMethodOnASmallJsonText() throws Exception {
        File file = TestEnv.write(new File(Files.createTempDirectory("json").toFile(), "a.json"), TEXT);
        // The file text comes back unchanged, including the non-ASCII characters.
        assertEquals(TEXT, JsonFileUtil.getJsonString(file.getPath()));
        // A missing file gives null rather than an exception.
        assertNull(JsonFileUtil.getJsonString(new File(file.getParentFile(), "none.json").getPath()));

        assertEquals(1, JsonFileUtil.getJsonObject("o", TEXT).getInt("k"));
        assertEquals("v\u00fc\u4e2d", JsonFileUtil.getString("s", TEXT));
        JSONArray array = JsonFileUtil.getJsonArray("a", TEXT);
        assertEquals(4, array.size());
        assertTrue(JsonFileUtil.containsKey("s", TEXT));
        assertFalse(JsonFileUtil.containsKey("missing", TEXT));
        assertNull(JsonFileUtil.getJsonObject("missing", TEXT));
        assertNull(JsonFileUtil.getString("missing", TEXT));
        assertNull(JsonFileUtil.getJsonArray("missing", TEXT));

        // toList keeps only object elements, so the array of four gives three.
        assertEquals(3, JsonFileUtil.toList(array).size());
        assertEquals("z", JsonFileUtil.toList(array).get(2).getString("name"));
        // With two objects matching id "1", getString returns the first one's name, "x".
        assertEquals("x", JsonFileUtil.getString("id", "1", "name", array));
        assertNull(JsonFileUtil.getString("id", "3", "name", array));
        // getJsonObject collects "obj" from every match, in array order, so the second entry is
        // the one with p=2.
        assertEquals(2, JsonFileUtil.getJsonObject("id", "1", "obj", array).size());
        assertEquals(2, JsonFileUtil.getJsonObject("id", "1", "obj", array).get(1).getInt("p"));
        // getJsonArray collects each matching "arr" in order, giving [1] and then [2,3].
        assertEquals("[[1], [2,3]]", JsonFileUtil.getJsonArray("id", "1", "arr", array).toString());
    }

    @Test
    public void valuesOfAnotherTypeAreNull() {
        assertNull(JsonFileUtil.getJsonObject("s", TEXT));
        assertNull(JsonFileUtil.getString("o", TEXT));
        // The numeric value 5 is not turned into a string; it gives null.
        assertNull(JsonFileUtil.getString("n", TEXT));
        assertNull(JsonFileUtil.getJsonArray("o", TEXT));
        JSONArray array = JsonFileUtil.getJsonArray("a", TEXT);
        assertNull(JsonFileUtil.getString("id", "1", "obj", array));
        // No match holds an object under "name", so the result is an empty collection rather than
        // null.
        assertTrue(JsonFileUtil.getJsonObject("id", "1", "name", array).isEmpty());
        // The one object with id "2" has no "arr", and asking for "obj" as an array yields an
        // empty result.
        assertTrue(JsonFileUtil.getJsonArray("id", "2", "obj", array).isEmpty());
    }
}
