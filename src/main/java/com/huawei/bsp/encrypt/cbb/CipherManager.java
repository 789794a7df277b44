/*
 * Singleton that turns Base64 cipher text into plain chars with a named AES key. decryptV2 first
 * loads the key through readKey, then decodes and splits the input into IV and body, then
 * decrypts. Each failure, from a missing key file to a bad pad, ends as CipherException. The key
 * file path depends on keyName alone.
 */
package com.huawei.bsp.encrypt.cbb;

import com.huawei.bsp.as.util.IOUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts texts with named keys. The LOCAL key named N is the file key/N under the ssl root,
 * holding an AES key of 16, 24 or 32 bytes in hex on one line. A cipher text is the Base64 of a
 * 16-byte IV followed by the AES/CBC/PKCS5Padding output; the plain text is UTF-8.
 */
public final class CipherManager {
    private static final CipherManager INSTANCE = new CipherManager();

    private static final int IV_LENGTH = 16;

    private CipherManager() {
    }

    public static CipherManager getInstance() {
        return INSTANCE;
    }

    public char[] decryptV2(char[] cipherText, KeyType type, String keyName) throws CipherException {
        byte[] key = readKey(type, keyName);
        byte[] data;
        try {
            // trim drops surrounding whitespace such as a trailing newline before decoding;
            // malformed Base64 becomes CipherException.
            data = Base64.getDecoder().decode(new String(cipherText).trim());
        } catch (IllegalArgumentException e) {
            throw new CipherException("cipher text is not Base64.");
        }
        // At least one byte must follow the IV. For example, 32 decoded bytes give a 16-byte IV
        // and one 16-byte AES block, while exactly 16 bytes is refused.
        if (data.length <= IV_LENGTH) {
            throw new CipherException("cipher text is too short.");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
            // Decrypts only the bytes after the IV. A wrong key or damaged data usually shows as a
            // padding error, which becomes CipherException below.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8).toCharArray();
        } catch (GeneralSecurityException e) {
            throw new CipherException("decrypt failed: " + e.getMessage());
        }
    }

    private byte[] readKey(KeyType type, String keyName) throws CipherException {
        String path = DefaultEnvUtil.getSslRoot() + File.separator + "key" + File.separator + keyName;
        String hex = IOUtil.readFileContent(path);
        if (hex == null) {
            throw new CipherException("key " + keyName + " not found.");
        }
        hex = hex.trim();
        // Two hex chars make one byte, so 32, 48 or 64 chars give keys for AES-128, AES-192 or
        // AES-256.
        int length = hex.length() / 2;
        if (hex.length() % 2 != 0 || (length != 16 && length != 24 && length != 32)) {
            throw new CipherException("key " + keyName + " is not an AES key in hex.");
        }
        byte[] key = new byte[length];
        for (int i = 0; i < length; i++) {
            // Character.digit returns -1 for any char that is not a hex digit, and that case is
            // refused just below.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new CipherException("key " + keyName + " is not an AES key in hex.");
            }
            // For example, the pair "3f" gives 3 << 4 | 15, which is 63.
            key[i] = (byte) ((high << 4) | low);
        }
        return key;
    }
}
