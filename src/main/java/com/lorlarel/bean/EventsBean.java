/*
 * Holds an event's start and end dates, start and end times and a diff value, all strings that the
 * single constructor sets together.
 */
package com.lorlarel.bean;

public class EventsBean {
    public String date_after, date_end, starttime, endtime, diff;

    public EventsBean(String date_after, String date_end, String starttime, String endtime, String diff) {
        this.date_after = date_after;
        this.date_end = date_end;
        this.starttime = starttime;
        this.endtime = endtime;
        this.diff = diff;
    }
}
