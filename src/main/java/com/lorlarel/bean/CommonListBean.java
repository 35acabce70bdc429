/*
 * Serializable id and name pair, with an extra cardtoken string.
 */
package com.lorlarel.bean;

import java.io.Serializable;

public class CommonListBean implements Serializable {

    public String id;
    public String name;
    public String cardtoken;

}
