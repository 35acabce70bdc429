/*
 * Holds a comment with its author's image, first and last name, user id, date and text, plus the
 * fields rbp, rbs, rbprice and rba, all as strings.
 */
package com.lorlarel.bean;

public class CommentsDataModel {


    public String image;
    public String fname;
    public String lname;
    public String userid;
    public String date;
    public String rbp;
    public String rbs;
    public String rbprice;
    public String rba;
    public String comment;

}
