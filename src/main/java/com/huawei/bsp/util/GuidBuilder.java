/*
 * Base type for generators of GUID strings; subclasses supply newGuid.
 */
package com.huawei.bsp.util;

public abstract class GuidBuilder {
    protected GuidBuilder() {
    }

    public abstract String newGuid();
}
