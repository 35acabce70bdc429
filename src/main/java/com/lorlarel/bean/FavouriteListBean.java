/*
 * Serializable favourite entry linking a favourite id to a hairdresser's id, name and image.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class FavouriteListBean implements Serializable {

    public String favid;
    public String hdid;
    public String hdname;
    public String hdimage;
}
