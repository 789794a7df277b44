/*
 * Tests CipherManager.decryptV2 with LOCAL keys. Each key is a hex text file under etc/ssl/key in
 * a fresh root, and the key name is the file name. encrypt() builds input in the form the decrypt
 * path is expected to accept: Base64 of a 16-byte IV followed by the AES/CBC/PKCS5Padding output.
 * Broken keys or broken texts must all surface as CipherException.
 */
package com.huawei.bsp.encrypt.cbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.huawei.bsp.TestEnv;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class CipherManagerTest {
    private static File keys;

    @BeforeClass
    public static void setUp() throws Exception {
        keys = new File(TestEnv.newRoot(), "etc/ssl/key");
    }

    /**
     * Random bytes from SecureRandom, used both for AES keys and for IVs.
     */
    public static byte[] newKey(int length) {
        byte[] key = new byte[length];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /**
     * Two lowercase hex digits per byte; %02x on a negative Byte adds 256, so -1 becomes "ff".
     */
    public static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** Base64 of a random IV followed by the AES/CBC/PKCS5Padding output. */
    public static String encrypt(byte[] key, String plain) throws Exception {
        byte[] iv = newKey(16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // copyOf fills the array out to its full length with zeros after the 16 IV bytes;
        // arraycopy then puts the ciphertext there.
        byte[] all = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, all, 16, body.length);
        return Base64.getEncoder().encodeToString(all);
    }

    private static String decrypt(String text, String keyName) throws CipherException {
        return new String(CipherManager.getInstance().decryptV2(text.toCharArray(), KeyType.LOCAL, keyName));
    }

    @Test
    public void decryptsWithUpperCaseHexKeyToUtf8() throws Exception {
        byte[] key = newKey(32);
        // The key file is upper-case hex with a trailing newline, and the text passed in also ends
        // with a newline; both are expected to be tolerated.
        TestEnv.write(new File(keys, "k32"), hex(key).toUpperCase() + "\n");
        // The non-ASCII plaintext checks that the decrypted bytes are read as UTF-8.
        assertEquals("pässwörd€", decrypt(encrypt(key, "pässwörd€") + "\n", "k32"));
    }

    @Test
    public void badKeysAndTextsThrowCipherException() throws Exception {
        // 24 bytes makes an AES-192 key.
        byte[] key = newKey(24);
        TestEnv.write(new File(keys, "k24"), hex(key));
        // 15 bytes (30 hex characters) is not a valid AES key length; "nothex" starts with non-hex
        // characters.
        TestEnv.write(new File(keys, "short"), hex(newKey(15)));
        TestEnv.write(new File(keys, "nothex"), "zz" + hex(newKey(15)));
        String good = encrypt(key, "secret");
        byte[] raw = Base64.getDecoder().decode(good);
        // Dropping the last byte leaves a body that is not a whole number of 16-byte blocks;
        // ivOnly has an IV and no body.
        String truncated = Base64.getEncoder().encodeToString(Arrays.copyOf(raw, raw.length - 1));
        String ivOnly = Base64.getEncoder().encodeToString(Arrays.copyOf(raw, 16));
        assertEquals("secret", decrypt(good, "k24"));
        // Covers a missing key file, a short key, non-hex key text, non-Base64 text, text with no
        // body and a truncated body; each must throw CipherException and not some other error.
        for (String[] c : new String[][] {{good, "missing"}, {good, "short"}, {good, "nothex"},
                {"not base64!", "k24"}, {ivOnly, "k24"}, {truncated, "k24"}}) {
            assertThrows(c[0] + " " + c[1], CipherException.class, () -> decrypt(c[0], c[1]));
        }
    }
}
