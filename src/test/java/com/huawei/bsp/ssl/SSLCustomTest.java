/*
 * Checks how SSLCustom locates store files and decrypts store passwords. setUp writes a hex key to
 * etc/ssl/key/common_local under a fresh root, and CipherManagerTest.encrypt with that key
 * produces the encrypted passwords the code must read back. The in-process tests take passwords
 * from a manifest.json in the store directory, keyed by store file name. The child-process test
 * has no manifest and reads a cert_pwd file instead, with SSL_ROOT and catalina.base supplied from
 * outside. decode selects the password by an exact marker string, either "keyStoreValue" or
 * "trustStoreValue".
 */
package com.huawei.bsp.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.huawei.bsp.TestEnv;
import com.huawei.bsp.encrypt.cbb.CipherManagerTest;

import java.io.File;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class SSLCustomTest {
    /**
     * A 16-byte key shared by all tests. Its hex form goes into common_local, and the manifest and
     * cert_pwd values are encrypted with it.
     */
    private static final byte[] KEY = CipherManagerTest.newKey(16);

    private static File root;

    private static File ssl;

    @BeforeClass
    public static void setUp() throws Exception {
        root = TestEnv.newRoot();
        ssl = new File(root, "etc/ssl");
        TestEnv.write(new File(ssl, "key/common_local"), CipherManagerTest.hex(KEY) + "\n");
    }

    /**
     * storePath is a directory name that resolves under root/etc/ssl, as the full-path assertion
     * shows; keyStore and trustStore are file names inside it.
     */
    private static SSLCustom custom(String path, String keyStore, String trustStore) {
        SSLOption option = new SSLOption();
        option.setStorePath(path);
        option.setKeyStore(keyStore);
        option.setTrustStore(trustStore);
        return SSLCustom.defaultSSLCustom(option);
    }

    /**
     * decode returns a char array, which is wrapped in a String so it can be compared.
     */
    private static String decode(SSLCustom custom, String marker) {
        return new String(custom.decode(marker.toCharArray()));
    }

    /**
     * The manifest maps k.jks to keyPass and t.jks to trustPass under "filelist", each as a
     * "storePass" entry.
     */
    private static void manifest(String dir, String keyPass, String trustPass) throws Exception {
        TestEnv.write(new File(ssl, dir + "/manifest.json"), String.format("{\"filelist\": {\"k.jks\": "
                + "{\"storePass\": \"%s\"}, \"t.jks\": {\"storePass\": \"%s\"}}}", keyPass, trustPass));
    }

    @Test
    public void fullPathAndPasswordsThroughCertificateConf() throws Exception {
        manifest("a", CipherManagerTest.encrypt(KEY, "keyPw"), CipherManagerTest.encrypt(KEY, "trustPw"));
        SSLCustom custom = custom("a", "k.jks", "t.jks");
        assertEquals(ssl.getPath() + File.separator + "a" + File.separator + "k.jks", custom.getFullPath("k.jks"));
        assertEquals("keyPw", decode(custom, "keyStoreValue"));
        assertEquals("trustPw", decode(custom, "trustStoreValue"));
    }

    @Test
    public void otherMarkerOrUndecryptablePasswordIsRejected() throws Exception {
        // The key store value is not valid Base64 text. The trust store value is encrypted with a
        // different key and then loses its first four characters, so neither can be decrypted with
        // KEY.
        manifest("b", "not base64!", CipherManagerTest.encrypt(CipherManagerTest.newKey(16), "x").substring(4));
        SSLCustom custom = custom("b", "k.jks", "t.jks");
        // The marker is matched exactly, so "keyStorevalue" with a lower-case v is rejected like
        // any unknown marker.
        assertThrows(IllegalArgumentException.class, () -> decode(custom, "keyStorevalue"));
        // Both undecryptable passwords surface as IllegalArgumentException rather than as wrong
        // text.
        assertThrows(IllegalArgumentException.class, () -> decode(custom, "keyStoreValue"));
        assertThrows(IllegalArgumentException.class, () -> decode(custom, "trustStoreValue"));
    }

    @Test
    public void passwordsThroughCertPwdInContainer() throws Exception {
        TestEnv.write(new File(ssl, "c/cert_pwd"), CipherManagerTest.encrypt(KEY, "boxPw"));
        // Probe runs in its own process because SSL_ROOT is an environment variable. catalina.base
        // goes to the child as a -D option, and "c" becomes the store path.
        TestEnv.Result result = TestEnv.run(Collections.singletonMap("SSL_ROOT", ssl.getPath()), Probe.class,
                "-Dcatalina.base=" + root, "c");
        // The "=" prefix anchors the match in the child output. Both markers decode to the single
        // cert_pwd value, because c has no manifest.
        assertTrue(result.output, result.output.contains("=boxPw|boxPw"));
    }

    public static class Probe {
        public static void main(String[] args) {
            // server.p12 and trust.jks appear nowhere on disk, so both passwords can only come
            // from c/cert_pwd.
            SSLCustom custom = custom(args[0], "server.p12", "trust.jks");
            System.out.println("=" + decode(custom, "keyStoreValue") + "|" + decode(custom, "trustStoreValue"));
        }
    }
}
