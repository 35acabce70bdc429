/*
 * Serializable appointment as a hairdresser's agenda holds it. It has transaction and charge ids,
 * a booking date with start and end times, and an address with floor, door code and parking
 * details. It also has totals and ratios, status flags, customer names and contact, linked event
 * data, place coordinates and the booked services. promocodeprice is a double that starts at 0;
 * every other scalar field is a string.
 */
package com.lorlarel.bean;

import java.io.Serializable;
import java.util.List;

public class HairdresserAgendaAptBean implements Serializable {

    public String appointmentid;
    public String hdtranid;
    public String admintranid;
    public String chargeid;
    public String userid;
    public String bookingdate;
    public String bookingtime;
    public String bookingendtime;
    public String address;
    public String petsname;
    public String floor;
    public String parkingspace;
    public String doorcode;
    public String parkingname;
    public String htotal;
    public String hdratio;
    public String adminratio;
    public String grandtotal;
    public String isaccepted;
    public String iscancelled;
    public String iscompleted;
    public String cfname;
    public String clname;
    public String contactno;
    public String username;
    public String profile;
    public String Type;
    public String isappointmentstart;
    public String paymentstatus;
    public String eventid;
    public String eventTitle;
    public String eventLocation;
    public String eventStartDate;
    public String eventEndDate;
    public String eventDescription;
    public String placetitle;
    public String lattitude;
    public String longitude;
    public List<BookedAptServiceBean> servicelist;
    public double promocodeprice = 0;

}
