/*
 * Serializable notification for a hairdresser, with notification, transaction, charge and
 * appointment ids and the booking date, day, time and end time. It holds the message and read
 * flag, flags for accepted, cancelled, completed, started and expired, and who cancelled. It also
 * holds customer and hairdresser names, totals, ratios and the booked services. Every scalar is a
 * string except promocodeprice, a double that is 0 unless set.
 */
package com.lorlarel.bean;

import java.io.Serializable;
import java.util.List;

public class HdNotificationListBean implements Serializable {

    public String notificationid;
    public String hdtranid;
    public String admintranid;
    public String hairdresserid;
    public String userid;
    public String bookingdate;
    public String bookingtime;
    public String bookingday;
    public String type;
    public String noti_time;
    public String datefull;
    public String isread;
    public String message;
    public String address;
    public String paymentstatus;
    public String isaccepted;
    public String iscancelled;
    public String iscompleted;
    public String cfname;
    public String clname;
    public String cname;
    public String cancelby;
    public String htotal;
    public String hdratio;
    public String adminratio;
    public String grandtotal;
    public String chargeid;
    public String hfname;
    public String hlname;
    public String isappointmentstart;
    public String isappointmentexpire;
    public String delaytime;
    public String appointmentid;
    public String endtime;
    public double promocodeprice;

    public String cprofile;
    public List<BookedAptServiceBean> servicelist;
}
