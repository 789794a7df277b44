/*
 * Checks CertificateUtil.isCertificateExpired on JKS and PKCS12 keystores created by the JDK
 * keytool. Each store holds one EC key pair under alias a, with secret1 as the store and key
 * password. One store's certificate starts two years back and is valid for 30 days. A wrong
 * password gives the same true result as an expired certificate.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertificateUtilTest {
    /**
     * A single temporary folder serves the whole class and is deleted after the last test.
     */
    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();

    private static Process keytool(String name, String type, String... extra) throws Exception {
        // keytool is taken from the running JRE's java.home, so the stores are written by the same
        // JDK that reads them.
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", path(name), "-storetype", type, "-storepass", "secret1", "-keypass",
                "secret1", "-alias", "a", "-keyalg", "EC", "-dname", "CN=a"));
        // Extra options go after the fixed ones, such as a start date and validity for the expired
        // store.
        cmd.addAll(Arrays.asList(extra));
        // Output and errors go to name.log in the folder, so a child process never blocks on an
        // unread pipe, and a failure can be inspected there.
        return new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File(DIR.getRoot(), name + ".log")).start();
    }

    private static String path(String name) {
        return new File(DIR.getRoot(), name).getPath();
    }

    @Test
    public void expiryOfJksAndPkcs12Stores() throws Exception {
        // All three keytool processes are started before any wait, so they run at the same time.
        for (Process p : Arrays.asList(keytool("valid.jks", "JKS"), keytool("valid.p12", "PKCS12"),
                keytool("expired.p12", "PKCS12", "-startdate", "-2y", "-validity", "30"))) {
            assertEquals(0, p.waitFor());
        }
        assertFalse(CertificateUtil.isCertificateExpired(path("valid.jks"), "JKS", "secret1"));
        assertFalse(CertificateUtil.isCertificateExpired(path("valid.p12"), "PKCS12", "secret1"));
        assertTrue(CertificateUtil.isCertificateExpired(path("expired.p12"), "PKCS12", "secret1"));
        // A wrong store password yields true for both store types, just like an expired
        // certificate.
        assertTrue(CertificateUtil.isCertificateExpired(path("valid.jks"), "JKS", "wrong"));
        assertTrue(CertificateUtil.isCertificateExpired(path("valid.p12"), "PKCS12", "wrong"));
    }
}
