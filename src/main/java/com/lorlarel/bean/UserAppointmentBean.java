/*
 * Serializable appointment as a customer sees it. It carries hairdresser ids, names and profile,
 * several transaction, charge, fee and account ids, and the address. It also has the booking date,
 * day, start and end time, totals and ratios, status flags, services and card fields.
 * promocodeprice is the only numeric field and starts at 0.
 */
package com.lorlarel.bean;

import java.io.Serializable;
import java.util.List;

public class UserAppointmentBean implements Serializable {

    public String grandtotal;
    public String hdtranid;
    public String admintranid;
    public String chargeid;
    public String appoinmentid;
    public String hairdresserid;
    public String hdactid;
    public String hdfname;
    public String hdlname;
    public String haidressername;
    public String hdprofile;
    public String eventid;
    public String address;
    public String bookingtime;
    public String endtime;
    public String bookingdate;
    public String bookingday;
    public String htotal;
    public String hdratio;
    public String adminratio;
    public String hdstripeid;
    public String connectedcusstripeid;
    public String feeid;
    public String isaccepted;
    public String iscancelled;
    public String iscompleted;
    public String isappointstart;
    public String paymentstatus;
    public List<BookedAptServiceBean> servicelist;
    public double promocodeprice = 0;
    public String cardno,cardexp,cardcvv;
}
