/*
 * Serializable service category with an id, a name and its list of sub-services.
 */
package com.lorlarel.bean;

import java.io.Serializable;
import java.util.List;

public class ExploreServiceBean implements Serializable {

    public String id;
    public String servicename;
    public List<ExploreServiceDetailBean> subservices;
}
