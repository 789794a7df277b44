/*
 * Checks that Config4Log4j.conf4Log4j points log4j at the directory it is given. The first test
 * runs in this JVM and relies on the classpath default configuration. The other two start Main in
 * a child process, because log4j setup is JVM-wide and APP_ROOT is an environment variable that a
 * running JVM cannot change for itself. One child run shows that a log4j-app.properties under
 * APP_ROOT replaces the default. The other shows that a directory which cannot be created is still
 * used as the log location.
 */
package com.huawei.bsp.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.bsp.TestEnv;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

public class Config4Log4jTest {
    /** Subprocess entry: configures logging into args[0] and logs one line. */
    public static class Main {
        public static void main(String[] args) {
            Config4Log4j.getInstance().conf4Log4j(new File(args[0]));
            // The message is logged at WARN so that it passes the WARN root level in the app-root
            // properties file; "from {}" with "app root" becomes "from app root".
            OssLogFactory.getLogger(Main.class).warn("from {}", "app root");
        }
    }

    /**
     * Reads the whole file as UTF-8 text so assertions can search or compare its content.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void classpathDefaultWritesUnderTheGivenDir() throws Exception {
        // Two path levels below a fresh temp directory do not exist yet, so the isDirectory check
        // shows that conf4Log4j creates missing parents.
        File dir = new File(Files.createTempDirectory("logs").toFile(), "not/yet");
        Config4Log4j.getInstance().conf4Log4j(dir);
        OssLogFactory.getLogger(Config4Log4jTest.class).info("default {}", "config");
        assertTrue(dir.isDirectory());
        assertTrue(read(new File(dir, "app.log")).contains("default config"));
    }

    @Test
    public void appRootFileWinsOverTheClasspathDefault() throws Exception {
        File appRoot = Files.createTempDirectory("app").toFile();
        // The appender path uses ${log.dir}. The file later found at appRoot/logs/custom.log shows
        // that log.dir is set to the directory passed to Main.
        TestEnv.write(new File(appRoot, "etc/log4j/log4j-app.properties"),
                "log4j.rootLogger=WARN, f\nlog4j.appender.f=org.apache.log4j.FileAppender\n"
                        + "log4j.appender.f.File=${log.dir}/custom.log\n"
                        + "log4j.appender.f.layout=org.apache.log4j.SimpleLayout\n");
        File dir = new File(appRoot, "logs");
        // The only environment entry is APP_ROOT, and the log directory goes to the child as
        // args[0].
        TestEnv.Result result = TestEnv.run(Collections.singletonMap("APP_ROOT", appRoot.getPath()), Main.class,
                dir.getPath());
        // result.output is the failure message, so a failing child run shows its own output.
        assertEquals(result.output, 0, result.exitCode);
        // SimpleLayout writes the level, " - " and the message, so the whole file is exactly this
        // one line.
        assertEquals("WARN - from app root\n", read(new File(dir, "custom.log")));
        // The missing app.log shows that the classpath default was not applied alongside the
        // custom file.
        assertTrue(!new File(dir, "app.log").exists());
    }

    @Test
    public void aDirThatCannotBeMadeIsStillTheLogDir() throws Exception {
        // createTempFile makes a regular file, so "logs" below it can never be made as a
        // directory.
        File dir = new File(File.createTempFile("logs", ".txt"), "logs");
        TestEnv.Result result = TestEnv.run(null, Main.class, dir.getPath());
        assertEquals(result.output, 0, result.exitCode);
        // The child still exits 0, and its output names app.log under the uncreatable directory
        // rather than some other location.
        assertTrue(result.output, result.output.contains(new File(dir, "app.log").getPath()));
    }
}
