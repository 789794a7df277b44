package com.huawei.bsp.model;

/**
 * Local calendar date of a daylight-time switch; month runs from 1 to 12.
 */
public class ZoneDate {

    private int year;

    private int month;

    private int day;

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }
}
