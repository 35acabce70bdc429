/*
 * Groups a list of priced services under one title, and is serializable together with its entries.
 */
package com.lorlarel.bean;

import java.io.Serializable;
import java.util.List;

public class BookedAptServiceBean implements Serializable {
    public String title;
    public List<AppointmentPriceBean> pricelist;
}
