/*
 * Produces GUIDs as random UUID strings in the standard 36-character hyphenated form.
 */
package com.huawei.bsp.util;

import java.util.UUID;

public class GuidBuilderImpl extends GuidBuilder {
    public String newGuid() {
        return UUID.randomUUID().toString();
    }
}
