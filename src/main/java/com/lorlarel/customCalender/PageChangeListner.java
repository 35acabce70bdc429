/*
 * Declares one callback that reports a page position together with its month and year, all as
 * strings.
 */
package com.lorlarel.customCalender;

public interface PageChangeListner {
    void callback1(String position, String month, String year);
}
