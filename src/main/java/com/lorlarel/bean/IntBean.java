package com.lorlarel.bean;

/** Simple int wrapper. */

public class IntBean {
    /**
     * Mutable holder, so code inside anonymous classes can change a value it captured.
     */
    public int int1;

    public IntBean(int i) {
        this.int1 = i;
    }
}
