/*
 * Serializable hairstyle group with an id, a name and its list of hairstyle entries.
 */
package com.lorlarel.bean;

import java.io.Serializable;
import java.util.List;

public class HairstyleBean implements Serializable {

    public String id;
    public String name;
    public List<HairStyleDetailBean> hairstylelist;
}
