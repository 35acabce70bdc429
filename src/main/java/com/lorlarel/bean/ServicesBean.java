/*
 * Holds one list of service categories as ServicesChildBean entries.
 */
package com.lorlarel.bean;

import java.util.ArrayList;

public class ServicesBean {
    public ArrayList<ServicesChildBean> servicesChildBeans;
}
