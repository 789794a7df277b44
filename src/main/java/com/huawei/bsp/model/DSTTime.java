/*
 * Pairs a daylight-saving time string with a state code, which is meant to be one of the four
 * constants declared here.
 */
package com.huawei.bsp.model;

public class DSTTime {

    public static final int NOT_IN_DST = 0;

    public static final int BLANK_TIME = 1;

    public static final int IN_DST = 2;

    public static final int REPEAT_TIME = 3;

    private String dstTimeString;

    /**
     * The setter does not check the value, and a new instance starts at 0, which is NOT_IN_DST.
     */
    private int state;

    public String getDstTimeString() {
        return dstTimeString;
    }

    public void setDstTimeString(String dstTimeString) {
        this.dstTimeString = dstTimeString;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
