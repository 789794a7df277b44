/*
 * Holds a time zone as an identifier and an integer offset; no unit, range or link between the two
 * is enforced.
 */
package com.huawei.bsp.model;


public class ZoneInfo {

    private String zoneId;

    private int zoneOffset;

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneOffset(int zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    public int getZoneOffset() {
        return zoneOffset;
    }

}
