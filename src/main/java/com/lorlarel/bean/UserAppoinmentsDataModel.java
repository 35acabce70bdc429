/*
 * Holds four display strings for an appointment: a date-time, a hairdresser name, an image and a
 * status. The constructor sets all four together, and each can be read or replaced through its
 * getter and setter.
 */
package com.lorlarel.bean;

public class UserAppoinmentsDataModel {
    private String datetime;
    private String hdname;
    private String image;
    private String apstatus;

    /**
     * Arguments are stored as given, in the order datetime, hdname, image, apstatus. All four are
     * strings, so passing them out of order swaps fields without any error.
     */
    public UserAppoinmentsDataModel(String datetime, String hdname, String image, String apstatus) {
        this.datetime = datetime;
        this.hdname = hdname;
        this.image = image;
        this.apstatus = apstatus;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getHdname() {
        return hdname;
    }

    public void setHdname(String hdname) {
        this.hdname = hdname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getApstatus() {
        return apstatus;
    }

    public void setApstatus(String apstatus) {
        this.apstatus = apstatus;
    }
}
