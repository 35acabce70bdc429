/*
 * Wraps one Boolean in a public mutable field, which may also hold null.
 */
package com.lorlarel.bean;

public class ObjectFlag {
    public Boolean flag;

    public ObjectFlag(Boolean flag) {
        this.flag = flag;
    }
}
