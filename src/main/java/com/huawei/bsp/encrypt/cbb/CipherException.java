package com.huawei.bsp.encrypt.cbb;

/**
 * Thrown when a text cannot be decrypted with the named key.
 */
public class CipherException extends Exception {
    private static final long serialVersionUID = 4716359162470718361L;

    public CipherException(String message) {
        super(message);
    }
}
