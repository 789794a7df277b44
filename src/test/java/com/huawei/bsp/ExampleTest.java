/*
 * Compiles the two example sources into a fresh temporary directory and runs each step in a
 * separate JVM with that directory ahead of the test classpath. The library example must exit
 * cleanly and print its process port, queue and message lines. KeyReplaceTool, given the demo
 * class and MODIFY, must reach that class's modify output.
 */
package com.huawei.bsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

public class ExampleTest {
    @Test
    public void exampleRunsAndKeyReplaceToolLoadsItsKeyModify() throws Exception {
        File out = Files.createTempDirectory("example").toFile();
        // The source paths are relative, so they resolve against the working directory and the
        // test only finds them when run from the project root.
        int compiled = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), "-cp",
                System.getProperty("java.class.path"), "example/src/example/LibraryExample.java",
                "example/src/example/DemoKeyModify.java");
        // A non-zero result means compilation failed, and the later runs would then find no
        // classes in the output directory.
        assertEquals(0, compiled);

        TestEnv.Result example = TestEnv.run(out.getPath(), null, "example.LibraryExample");
        assertEquals(example.output, 0, example.exitCode);
        assertTrue(example.output, example.output.contains("process localhost-process listens on port 8443")
                && example.output.contains("queue holds 3, first out: item-1")
                && example.output.contains("message: Hello, world!"));

        TestEnv.Result tool = TestEnv.run(out.getPath(), null,
                "com.huawei.bsp.encrypt.cbb.keynamagement.KeyReplaceTool", "example.DemoKeyModify", "MODIFY");
        assertEquals(tool.output, 0, tool.exitCode);
        assertTrue(tool.output, tool.output.contains("DemoKeyModify: modify"));
    }
}
