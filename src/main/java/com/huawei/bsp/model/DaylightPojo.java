package com.huawei.bsp.model;

/**
 * Daylight time of one zone in one year: the instants (UTC ms) at which it starts and ends, and
 * the saving in ms.
 */
public class DaylightPojo {

    private long dstStart;

    private long dstEnd;

    private int dstSavings;

    public DaylightPojo(long dstStart, long dstEnd, int dstSavings) {
        this.dstStart = dstStart;
        this.dstEnd = dstEnd;
        this.dstSavings = dstSavings;
    }

    public long getDstStart() {
        return dstStart;
    }

    public long getDstEnd() {
        return dstEnd;
    }

    public int getDstSavings() {
        return dstSavings;
    }
}
