package com.huawei.bsp.as.util;

/**
 * 
 * <p>Description: 对象干预接口</p>
 */
 
public interface Assignable
{
    /**
     * 干预一个虚拟对象
     *
     * @param virtual 虚拟对象
     * @return 干预后的对象
     */
    public Object assign(Object virtual);
}
