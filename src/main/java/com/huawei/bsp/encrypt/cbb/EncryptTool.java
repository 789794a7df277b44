package com.huawei.bsp.encrypt.cbb;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Converts plain text to bytes and digest bytes to text.
 */
public final class EncryptTool {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private EncryptTool() {
    }

    /**
     * The chars' UTF-8 bytes.
     */
    public static byte[] decodePlainText(char[] plain) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(plain));
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * The bytes as lowercase hex, two chars a byte.
     */
    public static char[] encodeEncryptedText(byte[] encrypted) {
        char[] text = new char[encrypted.length * 2];
        for (int i = 0; i < encrypted.length; i++) {
            text[2 * i] = HEX[(encrypted[i] >> 4) & 0xf];
            text[2 * i + 1] = HEX[encrypted[i] & 0xf];
        }
        return text;
    }
}
