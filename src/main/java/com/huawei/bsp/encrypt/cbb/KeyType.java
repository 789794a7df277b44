package com.huawei.bsp.encrypt.cbb;

/**
 * Where a named key lives. LOCAL keys are files under the ssl root's key directory.
 */
public enum KeyType {
    LOCAL
}
