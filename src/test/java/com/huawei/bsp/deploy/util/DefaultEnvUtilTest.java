/*
 * Tests how DefaultEnvUtil resolves the deployment roots, log and temp directories, process name
 * and locale. The in-process test checks the fake variables, which are all built under one base
 * directory. The other tests start a child process running Probe, with chosen environment
 * variables or -D options, because environment variables cannot be set inside the running JVM.
 * probe() reads the child's key=value lines back into a map for the asserts.
 */
package com.huawei.bsp.deploy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.bsp.TestEnv;
import com.huawei.bsp.deploy.def.SystemEnvVariables;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class DefaultEnvUtilTest {
    /**
     * Temporary root shared by every test in the class; fakeVariablesDeriveFromCatalinaBase
     * expects the in-process DefaultEnvUtil to resolve its base to this directory.
     */
    private static File root;

    @BeforeClass
    public static void setUp() throws Exception {
        // Both app.json and app-1.2.3.json are written so the tests can check which one
        // getAppConfFile picks.
        root = TestEnv.newRoot();
        TestEnv.write(new File(root, "etc/sysconf/app.json"), "{}");
        TestEnv.write(new File(root, "etc/sysconf/app-1.2.3.json"), "{}");
    }

    /** Subprocess entry: prints what DefaultEnvUtil sees, one key=value a line. */
    public static class Probe {
        /**
         * Each value is printed as key=value with no spaces so that probe() can pick it out of
         * other output.
         */
        public static void main(String[] args) {
            System.out.println("builder=" + EnvConfBuilderFactory.getBuilderInstance().getClass().getSimpleName());
            System.out.println("sysEnv=" + new BaseEnvConfBuilder().buildSysEnvVariables().getClass().getSimpleName());
            System.out.println("oss=" + DefaultEnvUtil.getOssRoot());
            System.out.println("app=" + DefaultEnvUtil.getAppRoot());
            System.out.println("ssl=" + DefaultEnvUtil.getSslRoot());
            System.out.println("pub=" + DefaultEnvUtil.getOssPubRoot());
            System.out.println("log=" + DefaultEnvUtil.getAppLogDir());
            System.out.println("tmp=" + DefaultEnvUtil.getAppTmpDir());
            System.out.println("process=" + DefaultEnvUtil.getProcessName());
            System.out.println("locale=" + DefaultEnvUtil.getOssLocale());
        }
    }

    /**
     * Loaded by name through -DenvConfBuilder; it keeps the fake variables and overrides only the
     * process name, so the test can tell whether the factory used it.
     */
    public static class CustomBuilder extends BaseEnvConfBuilder {
        @Override
        public SystemEnvVariables buildSysEnvVariables() {
            return new SystemEnvVariablesFakeImpl() {
                @Override
                public String getProcessName() {
                    return "custom-process";
                }
            };
        }
    }

    /**
     * A non-zero exit fails with the child's whole output as the message, so a crash in the child
     * shows its stack trace.
     */
    private static Map<String, String> probe(Map<String, String> env, String... jvmArgs) throws Exception {
        TestEnv.Result result = TestEnv.run(env, Probe.class, jvmArgs);
        assertEquals(result.output, 0, result.exitCode);
        Map<String, String> seen = new HashMap<String, String>();
        // "\\R" matches any line break, including \r\n.
        for (String line : result.output.split("\\R")) {
            int eq = line.indexOf('=');
            // Keeps only lines with a key before '=' and no space anywhere; log or stack-trace
            // lines usually have spaces and are skipped, while "oss=/tmp/x" is kept, so a value
            // containing a space would also be lost.
            if (eq > 0 && line.indexOf(' ') < 0) {
                seen.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return seen;
    }

    @Test
    public void fakeVariablesDeriveFromCatalinaBase() {
        String base = root.getPath();
        assertEquals(base, DefaultEnvUtil.getOssRoot());
        assertEquals(base, DefaultEnvUtil.getAppRoot());
        assertEquals(base + "/var", DefaultEnvUtil.getAppLogDir());
        assertEquals(base + "/tmp", DefaultEnvUtil.getAppTmpDir());
        assertEquals(base + "/etc/ssl", DefaultEnvUtil.getSslRoot());
        assertEquals(base + "/etc/pub/", DefaultEnvUtil.getOssPubRoot());
        assertEquals(base + "/rtsp/runtime-center", DefaultEnvUtil.getRuntimeCenterRoot());
        // With both files present, the fake configuration is expected to point at the versioned
        // app-1.2.3.json.
        assertEquals(base + "/etc/sysconf/app-1.2.3.json", DefaultEnvUtil.getAppConfFile());
        assertEquals("localhost-process", DefaultEnvUtil.getProcessName());
        // log() has no result to check; calling it here only shows that it runs without throwing.
        DefaultEnvUtil.log();
        assertEquals("en_US", DefaultEnvUtil.getOssLocale().toString());
    }

    @Test
    public void realVariablesComeFromTheEnvironment() throws Exception {
        String base = root.getPath();
        Map<String, String> env = new HashMap<String, String>();
        env.put("APP_ROOT", base + "/app");
        env.put("OSS_ROOT", base + "/oss");
        env.put("SSL_ROOT", base + "/ssl");
        env.put("_APP_LOG_DIR", base + "/logs/../log");
        // empty counts as unset
        env.put("_APP_TMP_DIR", "");
        env.put("OSS_PUB_ROOT", "");
        env.put("PROCESS_NAME", "web");
        env.put("NODE_ID", "1");
        env.put("PROCESS_SLOT", "2");
        env.put("OSS_LANG", "zh_CN");
        Map<String, String> seen = probe(env);
        assertEquals("SystemEnvVariablesImpl", seen.get("sysEnv"));
        assertEquals(base + "/oss", seen.get("oss"));
        assertEquals(base + "/app", seen.get("app"));
        assertEquals(base + "/ssl", seen.get("ssl"));
        // OSS_PUB_ROOT is empty, so pub falls back to OSS_ROOT plus "/etc/pub/".
        assertEquals(base + "/oss/etc/pub/", seen.get("pub"));
        // The ".." in "/logs/../log" is expected to be resolved, giving base + "/log".
        assertEquals(base + "/log", seen.get("log"));
        // _APP_TMP_DIR is empty, so tmp falls back to APP_ROOT plus "/tmp".
        assertEquals(base + "/app/tmp", seen.get("tmp"));
        // The process name joins PROCESS_NAME, NODE_ID and PROCESS_SLOT with dashes: web, 1 and 2
        // give "web-1-2".
        assertEquals("web-1-2", seen.get("process"));
        assertEquals("zh_CN", seen.get("locale"));

        // A language with no country is kept as given.
        env.put("OSS_LANG", "en");
        assertEquals("en", probe(env).get("locale"));
    }

    @Test
    public void factoryUsesTheNamedBuilderOrFallsBack() throws Exception {
        String baseArg = "-Dcatalina.base=" + root.getPath();
        // A null env adds no variables; catalina.base is passed as a -D option because the child
        // does not get this JVM's system properties.
        Map<String, String> custom = probe(null, baseArg, "-DenvConfBuilder=" + CustomBuilder.class.getName());
        assertEquals("CustomBuilder", custom.get("builder"));
        assertEquals("custom-process", custom.get("process"));
        // An unknown class name makes the factory fall back to BaseEnvConfBuilder with the fake
        // variables.
        Map<String, String> unknown = probe(null, baseArg, "-DenvConfBuilder=no.such.Builder");
        assertEquals("BaseEnvConfBuilder", unknown.get("builder"));
        assertEquals("SystemEnvVariablesFakeImpl", unknown.get("sysEnv"));
        assertEquals("localhost-process", unknown.get("process"));
        // With the fake variables, the log directory is base + "/var".
        assertTrue(unknown.get("log").endsWith("/var"));
    }
}
