package com.huawei.bsp.log;

/**
 * Hands out an OssLog for a class or a logger name.
 */
public final class OssLogFactory {
    private OssLogFactory() {
    }

    public static OssLog getLogger(Class<?> clazz) {
        return new OssLog(clazz);
    }

    public static OssLog getLog(Class<?> clazz) {
        return new OssLog(clazz);
    }

    public static OssLog getLog(String name) {
        return new OssLog(name);
    }
}
