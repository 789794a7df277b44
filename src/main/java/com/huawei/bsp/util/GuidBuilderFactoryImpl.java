/*
 * Default factory that GuidBuilderFactory.newInstance loads by name; each call hands out a new
 * GuidBuilderImpl.
 */
package com.huawei.bsp.util;

public class GuidBuilderFactoryImpl extends GuidBuilderFactory {
    public GuidBuilder newGuidBuilder() {
        return new GuidBuilderImpl();
    }
}
