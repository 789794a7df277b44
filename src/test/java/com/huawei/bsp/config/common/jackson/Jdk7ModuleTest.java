/*
 * Checks that Jdk7Module lets a Jackson 1.x ObjectMapper write a java.nio.file.Path field as its
 * plain string and read it back equal. A number where a path is expected raises
 * JsonMappingException.
 */
package com.huawei.bsp.config.common.jackson;

import static org.junit.Assert.*;

import java.nio.file.Path;
import java.nio.file.Paths;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class Jdk7ModuleTest {
    public static class Bean {
        public Path path;
    }

    @Test
    public void writesPathAsTextAndReadsItBack() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(new Jdk7Module());
        Bean bean = new Bean();
        bean.path = Paths.get("/tmp/a b/c.txt");
        String json = mapper.writeValueAsString(bean);
        // The space and slashes in the path appear as written in the JSON string.
        assertEquals("{\"path\":\"/tmp/a b/c.txt\"}", json);
        assertEquals(bean.path, mapper.readValue(json, Bean.class).path);
        try {
            mapper.readValue("{\"path\":5}", Bean.class);
            fail();
        } catch (JsonMappingException expected) {
        }
    }
}
