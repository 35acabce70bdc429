/*
 * Serializable registration record of the signed-in user. DBHelper returns it, and
 * MyriamApplication compares its email, user_id and token with the server's account check.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable {
    public String id;
    public String user_id;
    public String user_name;
    public String otp_code;
    public String user_type;
    public String first_name;
    public String last_name;
    public String address;
    public String gender;
    public String email;
    public String phone_number;
    public String birthdate;
    public String language;
    public String profile_image;
    public String token;
    public String isloggedin;
    public String addressid;
}
