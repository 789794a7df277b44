/*
 * Tests two certificate configuration readers. CertificateConf reads properties per file from a
 * manifest.json under the SSL root's type folder, and gives null for anything missing.
 * CertficateConfInContainer takes the store password from a cert_pwd file. That reader is run in a
 * child process so SSL_ROOT can point at this test's ssl directory.
 */
package com.huawei.bsp.deploy.util.serverconf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.bsp.TestEnv;

import java.io.File;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class CertificateConfTest {
    /**
     * The in-process CertificateConf("a") is expected to find ssl/a, so its SSL root must resolve
     * to this directory.
     */
    private static File ssl;

    @BeforeClass
    public static void setUp() throws Exception {
        ssl = new File(TestEnv.newRoot(), "etc/ssl");
    }

    @Test
    public void certificateConfReadsManifest() throws Exception {
        // The manifest maps each file name under "filelist" to that file's properties.
        TestEnv.write(new File(ssl, "a/manifest.json"), "{\"filelist\": {\"server.p12\": "
                + "{\"storeType\": \"PKCS12\", \"storePass\": \"s3cret\"}}}");
        CertificateConf conf = new CertificateConf("a");
        assertEquals("PKCS12", conf.getProperty("server.p12", "storeType"));
        assertEquals("s3cret", conf.getProperty("server.p12", "storePass"));
        // A missing property, a file not in the manifest and a type with no directory all give
        // null rather than an exception.
        assertNull(conf.getProperty("server.p12", "keyPass"));
        assertNull(conf.getProperty("trust.jks", "storePass"));
        assertNull(new CertificateConf("none").getProperty("server.p12", "storeType"));
    }

    @Test
    public void containerConfReadsCertPwd() throws Exception {
        TestEnv.write(new File(ssl, "internal/cert_pwd"), "p@ss");
        TestEnv.write(new File(ssl, "quoted/cert_pwd"), "p\"s\\s");
        TestEnv.Result result = TestEnv.run(Collections.singletonMap("SSL_ROOT", ssl.getPath()), Probe.class,
                "internal", "quoted");
        // Each expected line reads: PKCS12 store type, the cert_pwd content as the server.p12
        // password, the same content for trust.jks, and null for a file it does not know.
        assertTrue(result.output, result.output.contains("=PKCS12|p@ss|p@ss|null"));
        // Quotes and backslashes in cert_pwd come back unchanged.
        assertTrue(result.output, result.output.contains("=PKCS12|p\"s\\s|p\"s\\s|null"));
    }

    /**
     * Prints one line per type given as an argument; each line starts with "=" and holds four
     * values split by "|".
     */
    public static class Probe {
        public static void main(String[] args) {
            for (String type : args) {
                ICertificateConf conf = new CertficateConfInContainer(type);
                System.out.println("=" + conf.getProperty("server.p12", "storeType") + "|"
                        + conf.getProperty("server.p12", "storePass") + "|"
                        + conf.getProperty("trust.jks", "storePass") + "|" + conf.getProperty("unknown.jks", "storePass"));
            }
        }
    }
}
