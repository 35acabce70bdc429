/*
 * Holds one booking date, which Gson reads from the JSON key "bookingdate"; @Expose lets the field
 * pass a Gson instance that requires that annotation.
 */
package com.lorlarel.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Agenda {

    @SerializedName("bookingdate")
    @Expose
    public String bookingDate;

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

}
