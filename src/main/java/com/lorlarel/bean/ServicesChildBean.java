/*
 * Service category with an id, a name and its list of sub-services.
 */
package com.lorlarel.bean;

import java.util.ArrayList;

public class ServicesChildBean {

    public String id;
    public String service_name;
    public ArrayList<SubhairserviceBean> subhairserviceBeans;

}
