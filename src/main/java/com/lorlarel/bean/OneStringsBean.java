package com.lorlarel.bean;

/**
 * a simple wrapper holds one string
 */

public class OneStringsBean {

    /**
     * Mutable, so inner classes can replace the held string.
     */
    public String string1;

    public OneStringsBean(String string1) {
        super();
        this.string1 = string1;
    }

}
