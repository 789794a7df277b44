package com.huawei.bsp.encrypt.cbb.keynamagement;

/**
 * A key operation that KeyReplaceTool runs. Implementations are the caller's; each method returns
 * whether it succeeded.
 */
public interface KeyModify {
    boolean modify();

    boolean backup();

    boolean rollback();
}
