package com.huawei.bsp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Test helpers: a temporary deployment root, files written under it, and a main class run in a
 * fresh JVM on the test classpath.
 */
public final class TestEnv {
    private TestEnv() {
    }

    /**
     * A new empty deployment root, set as catalina.base. Call it before anything loads
     * DefaultEnvUtil.
     */
    public static File newRoot() throws IOException {
        File root = Files.createTempDirectory("bsp-root").toFile().getCanonicalFile();
        System.setProperty("catalina.base", root.getPath());
        return root;
    }

    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Exit code and everything the process printed. */
    public static final class Result {
        public final int exitCode;
        public final String output;

        Result(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }

    /**
     * Runs mainClass with args in a new JVM on this classpath, with the JDK 9+ flags, the given
     * system properties ("-Dk=v" items first in args) and extra environment variables.
     */
    public static Result run(Map<String, String> env, Class<?> mainClass, String... args)
            throws IOException, InterruptedException {
        return run(null, env, mainClass.getName(), args);
    }

    /** The same, with extraClassPath (when not null) ahead of this classpath. */
    public static Result run(String extraClassPath, Map<String, String> env, String mainClass, String... args)
            throws IOException, InterruptedException {
        String classPath = System.getProperty("java.class.path");
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addAll(Arrays.asList("--add-opens", "java.base/sun.util.calendar=ALL-UNNAMED", "--add-opens",
                "java.base/java.util=ALL-UNNAMED", "-Duser.language=en", "-Duser.country=US", "-cp",
                extraClassPath == null ? classPath : extraClassPath + File.pathSeparator + classPath));
        List<String> rest = new ArrayList<String>();
        for (String arg : args) {
            (arg.startsWith("-D") && rest.isEmpty() ? cmd : rest).add(arg);
        }
        cmd.add(mainClass);
        cmd.addAll(rest);
        ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (env != null) {
            builder.environment().putAll(env);
        }
        Process process = builder.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
        }
        return new Result(process.waitFor(), new String(out.toByteArray(), StandardCharsets.UTF_8));
    }
}
