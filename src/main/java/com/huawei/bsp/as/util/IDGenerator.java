package com.huawei.bsp.as.util;

/**
 * <p>Description: ID生成接口</p>
 */
public interface IDGenerator
{
    /**
     * 生成一个ID
     *
     * @return 生成的ID
     */
    public String genID();
}
