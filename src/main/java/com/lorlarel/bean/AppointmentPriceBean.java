/*
 * Serializable record of one service's id, name and price, all kept as strings.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class AppointmentPriceBean implements Serializable {

    public String serviceid;
    public String servicename;
    public String serviceprice;

}
