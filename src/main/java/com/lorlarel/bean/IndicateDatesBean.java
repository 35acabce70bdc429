package com.lorlarel.bean;

/**
 * A day to mark in the booking calendar: month "MM", day without leading zero, year "yyyy".
 */
public class IndicateDatesBean {

    public String month;
    public String day;
    public String year;

    public IndicateDatesBean(String month, String day, String year) {
        this.month = month;
        this.day = day;
        this.year = year;
    }
}
