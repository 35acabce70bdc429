/*
 * Serializable sub-service with an id, a name and a price, all strings.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class ExploreServiceDetailBean implements Serializable {

    public String sid;
    public String sname;
    public String sprice;
}
