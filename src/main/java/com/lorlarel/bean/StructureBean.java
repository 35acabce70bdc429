/*
 * Holds a single name string, set by the constructor and open to changes later.
 */
package com.lorlarel.bean;

public class StructureBean {

    public String name;

    public StructureBean(String name) {
        this.name = name;
    }
}
