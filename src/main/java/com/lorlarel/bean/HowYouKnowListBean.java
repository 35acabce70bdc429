/*
 * Serializable entry holding only an id and a name.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class HowYouKnowListBean implements Serializable {

    public String id;
    public String name;

}
