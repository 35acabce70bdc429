/*
 * Serializable hairdresser entry with ids, name, salon, address, price fields, profile, favourite
 * flag and id, ratios and spoken languages. It has three service lists: all services, provided
 * ones and non-provided ones. promocodePrice is a double that defaults to 0.
 */
package com.lorlarel.bean;

import java.io.Serializable;
import java.util.List;

public class HairdresserListBean implements Serializable {

    public String hid;
    public String hname;
    public String salonname;
    public String haddress;
    public String hprice;
    public String hprofile;
    public String isfavourite;
    public String hdratio;
    public String adminratio;
    public String spokenlanguages;
    public String fav_id;
    public String hppricetotal;
    public String hdactid;
    public List<BookedAptServiceBean> servicelist;
    public List<BookedAptServiceBean> providedservicelist;
    public List<BookedAptServiceBean> nonprovidedservicelist;
    public double promocodePrice;
}
