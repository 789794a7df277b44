/*
 * Computes a SHA-256 digest or an HMAC-SHA256 over a char array. The chars are turned into bytes
 * by EncryptTool.decodePlainText, hashed through the standard Java security providers, and the
 * resulting bytes are turned back into chars by EncryptTool.encodeEncryptedText. Both methods
 * reject null or empty input up front and report any later failure as EncryptException.
 */
package com.huawei.bsp.encrypt.cbb.sha;

import com.huawei.bsp.encrypt.cbb.EncryptException;
import com.huawei.bsp.encrypt.cbb.EncryptTool;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Mac;

/**
 * Secure Hash Algorithm 256
 */
public final class SHA256 {
    private static final String DIGEST_ALGORITHM = "SHA-256";
    private static final String MAC_ALGORITHM = "HmacSHA256";

    // 256 SHA digest
    public static char[] digest(final char[] plain) throws EncryptException
    {
        // Empty input is rejected as well as null, so the hash of zero bytes is never returned.
        if (plain == null || plain.length == 0)
        {
            throw new EncryptException("Invalid parameters.");
        }

        try
        {
            byte[] plainBytes = EncryptTool.decodePlainText(plain);
            MessageDigest md = MessageDigest.getInstance(DIGEST_ALGORITHM);
            final byte[] digestBytes = md.digest(plainBytes);

            return EncryptTool.encodeEncryptedText(digestBytes);
        }
        catch ( Exception e )
        {
            // Any failure inside the try, such as an unavailable algorithm or a decoding error,
            // leaves only as EncryptException.
            throw new EncryptException(e);
        }

    }

    // 256 SHA message authentication code
    public static char[] mac(final char[] plain, final Key key) throws EncryptException
    {
        if (plain == null || plain.length == 0 || key == null)
        {
            throw new EncryptException("Invalid parameters.");
        }

        try
        {
            byte[] plainBytes = EncryptTool.decodePlainText(plain);
            Mac mac = Mac.getInstance(MAC_ALGORITHM);
            // init must come before doFinal. A key that HmacSHA256 cannot use throws here, and the
            // catch below reports it as EncryptException.
            mac.init(key);
            byte[] macBytes = mac.doFinal(plainBytes);
            return EncryptTool.encodeEncryptedText(macBytes);
        }
        catch ( Exception e )
        {
            throw new EncryptException(e);
        }
    }
}
