/*
 * Checks that SHA256.digest and SHA256.mac return lowercase hex characters of SHA-256 and
 * HMAC-SHA256 over the UTF-8 bytes of the input. The results are compared against the JDK's own
 * MessageDigest and Mac. An empty or null input, or a null key, must throw EncryptException.
 */
package com.huawei.bsp.encrypt.cbb.sha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.huawei.bsp.encrypt.cbb.EncryptException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SHA256Test {
    /**
     * Fixed HmacSHA256 key shared by the MAC checks.
     */
    private static final Key KEY = new SecretKeySpec("mac-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256");

    /**
     * Signum 1 makes BigInteger read the bytes as unsigned, and %064x pads to 64 digits, so a
     * digest with leading zero bytes keeps its full 32-byte width.
     */
    private static String hex(byte[] bytes) {
        return String.format("%064x", new BigInteger(1, bytes));
    }

    @Test
    public void digestAndMacInLowerCaseHex() throws Exception {
        // The well-known SHA-256 digest of "abc".
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                new String(SHA256.digest("abc".toCharArray())));
        // The non-ASCII chars show that the input is encoded as UTF-8 before hashing.
        byte[] utf8 = "pässwörd€".getBytes(StandardCharsets.UTF_8);
        assertEquals(hex(MessageDigest.getInstance("SHA-256").digest(utf8)),
                new String(SHA256.digest("pässwörd€".toCharArray())));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(KEY);
        assertEquals(hex(mac.doFinal(utf8)), new String(SHA256.mac("pässwörd€".toCharArray(), KEY)));
    }

    @Test
    public void invalidInputThrowsEncryptException() {
        assertThrows(EncryptException.class, () -> SHA256.digest(new char[0]));
        assertThrows(EncryptException.class, () -> SHA256.digest(null));
        assertThrows(EncryptException.class, () -> SHA256.mac(new char[0], KEY));
        assertThrows(EncryptException.class, () -> SHA256.mac(null, KEY));
        assertThrows(EncryptException.class, () -> SHA256.mac("abc".toCharArray(), null));
    }
}
