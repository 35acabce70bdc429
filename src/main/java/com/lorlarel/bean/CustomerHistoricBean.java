/*
 * Serializable record of one past appointment: ids, first and last name, booking date and time, a
 * last date-time and a profile.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class CustomerHistoricBean implements Serializable {

    public String appointmentId;
    public String cid;
    public String fname;
    public String lname;
    public String bookdate;
    public String booktime;
    public String lastdatetime;
    public String profile;
}
