/*
 * Serializable appointment notification. It holds the booking date, day and time, delay and late
 * minutes, and read, accept, cancel and complete flags. It also carries the payment status, who
 * cancelled, and the hairdresser's names and profile. Every field, the flags included, is kept as
 * a string.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class CustomerNotificationBean implements Serializable {

    public String notificationid;
    public String address;
    public String appointmentid;
    public String bookdate;
    public String booktime;
    public String delaytime;
    public String bookday;
    public String type;
    public String noti_time;
    public String datefull;
    public String isread;
    public String message;
    public String paymentstatus;
    public String isaccept;
    public String iscancelled;
    public String hdfname;
    public String hdlname;
    public String hd_profile;
    public String hdname;
    public String cancelby;
    public String latemin;
    public String iscomplete;
}
