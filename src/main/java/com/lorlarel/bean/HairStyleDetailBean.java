/*
 * Serializable hairstyle entry holding only an id and a name.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class HairStyleDetailBean implements Serializable {

    public String hid;
    public String hname;
}
