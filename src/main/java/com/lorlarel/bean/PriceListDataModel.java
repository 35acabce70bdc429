/*
 * One price list entry, holding the service type, the price and the duration as strings, plus an
 * id.
 */
package com.lorlarel.bean;

public class PriceListDataModel {

    public String id;
    public String servicetype;
    public String price;
    public String time;

    /**
     * Leaves every field null so the caller can fill them in one by one.
     */
    public PriceListDataModel() {
    }

    /**
     * Sets only the type and the price; id and time stay null.
     */
    public PriceListDataModel(String servicetype, String price) {
        this.servicetype = servicetype;
        this.price = price;
    }

    public String getServicetype() {
        return servicetype;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }
}
