package com.huawei.bsp.as.util;

/**
 * 
 * <p>Description: 泛型对象拷贝接口</p>
 */
 
public interface CopyConstructor<T>
{
    /**
     * 根据传入的参数创建一个新对象，拷贝参数对象的属性值
     * 
     * @param source 用于拷贝属性的源对象
     * @return 拷贝产生的新对象
     */
    public Object copy(T source);
}
