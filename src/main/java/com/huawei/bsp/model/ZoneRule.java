/*
 * Describes one zone's daylight-saving rule: a flag saying whether it applies, start and end
 * dates, and start and end durations, all plain fields.
 */
package com.huawei.bsp.model;

public class ZoneRule {

    /**
     * Defaults to false, so a new rule reports no daylight saving until setUseDST(true) is called.
     */
    private boolean useDST;

    private ZoneDate startDate;

    private ZoneDate endDate;

    /**
     * Both durations default to 0 and accept any long, with no unit or ordering check against each
     * other.
     */
    private long startDuration;

    private long endDuration;

    public boolean isUseDST() {
        return useDST;
    }

    public void setUseDST(boolean useDST) {
        this.useDST = useDST;
    }

    public void setStartDate(ZoneDate startDate) {
        this.startDate = startDate;
    }

    public ZoneDate getStartDate() {
        return startDate;
    }

    public void setEndDate(ZoneDate endDate) {
        this.endDate = endDate;
    }

    public ZoneDate getEndDate() {
        return endDate;
    }

    public void setStartDuration(long startDuration) {
        this.startDuration = startDuration;
    }

    public long getStartDuration() {
        return startDuration;
    }

    public void setEndDuration(long endDuration) {
        this.endDuration = endDuration;
    }

    public long getEndDuration() {
        return endDuration;
    }
}
