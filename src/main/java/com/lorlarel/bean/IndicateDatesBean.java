package com.lorlarel.bean;

/**
 * File Name : IndicateDatesBean
 * <p>
 * Description : A day to mark in the booking calendar.
 */
public class IndicateDatesBean {

    /**
     * Kept as the strings given, with no parsing or range check.
     */
    public String month;
    public String day;
    public String year;

    public IndicateDatesBean(String month, String day, String year) {
        this.month = month;
        this.day = day;
        this.year = year;
    }
}
