package com.huawei.bsp.encrypt.cbb;

/**
 * Thrown for invalid input to a hash or MAC, and wraps any failure underneath.
 */
public class EncryptException extends Exception {
    private static final long serialVersionUID = -6211832917469310372L;

    public EncryptException(String message) {
        super(message);
    }

    public EncryptException(Throwable cause) {
        super(cause);
    }
}
