/*
 * Declares two callbacks: one carries a day, month and year as strings, and one takes no
 * arguments.
 */
package com.lorlarel.customCalender;

public interface MyListener {
    public void callback(String date,String month,String year);
    public void getDate();
}
