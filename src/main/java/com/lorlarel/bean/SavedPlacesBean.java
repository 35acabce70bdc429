/*
 * Serializable saved place with title, name, remark and several ids. It holds an address with
 * latitude and longitude as strings, plus parking space, door code and floor.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class SavedPlacesBean implements Serializable {

    public String petid;
    public String placetitle;
    public String nameofplace;
    public String remark;
    public String topid;

    public String tohid;
    public String addressid;
    public String longitude;
    public String lattitude;
    public String address;
    public String parkingspace;
    public String doorcode;
    public String floor;

}
