/*
 * Holds two values of independent types, fixed at construction; neither is checked, so either may
 * be null.
 */
package com.huawei.bsp.as.util;

/**
 * <p>Description: 两个值组成的不可变对</p>
 */
public class Pair<F, S>
{
    private final F first;

    private final S second;

    public Pair(F first, S second)
    {
        this.first = first;
        this.second = second;
    }

    public F getFirst()
    {
        return first;
    }

    public S getSecond()
    {
        return second;
    }
}
