/*
 * Serializable record of a booked appointment. It holds the hairdresser's ids, names and profile,
 * the address, booking date and time, and status. Its money fields are kept as strings, and its
 * services are grouped by title in servicelist.
 */
package com.lorlarel.bean;

import java.io.Serializable;
import java.util.List;

public class BookedAppinmentBean implements Serializable {

    public String grandtotal;
    public String appoinmentid;
    public String hairdresserid;
    public String hdactid;
    public String hdfname;
    public String hdlname;
    public String haidressername;
    public String hdprofile;
    public String address;
    public String bookingtime;
    public String bookingdate;
    public String status;
    public String hdratio;
    public String adminratio;
    public String htotal;
    public List<BookedAptServiceBean> servicelist;

}
