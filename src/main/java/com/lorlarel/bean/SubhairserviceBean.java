/*
 * Sub-service with an id, name, time and price, all stored as strings.
 */
package com.lorlarel.bean;

public class SubhairserviceBean {

    public String id;
    public String name;
    public String service_time;
    public String service_price;

}
