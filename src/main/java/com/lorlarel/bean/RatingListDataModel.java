/*
 * Serializable rating entry: reviewer name and image, rating, description and date, plus a
 * hairdresser id and customer names, all strings.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class RatingListDataModel implements Serializable {
    public String name;
    public String image;
    public String rating;
    public String desc;
    public String date;

    public String hid;
    public String cfname;
    public String clname;
}
