/*
 * Pairs a month and a year, both kept as plain strings, for one calendar page.
 */
package com.lorlarel.customCalender;

public class ModelObject {

    public String month;
    public String year;

    ModelObject(String month, String year) {
        this.month = month;
        this.year = year;
    }
}
