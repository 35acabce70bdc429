/*
 * Serializable country entry holding an id, the country name and its code.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class CountryListBean implements Serializable {

    public String id;
    public String countryname;
    public String countrycode;
}
