package com.lorlarel.bean;

/** Simple typesafe wrapper for Boolean true/false */
public class FlagBean {
    /**
     * A boxed Boolean, so it may be null and unboxing would then throw.
     */
    public Boolean flag;

    public FlagBean(Boolean flag) {
        this.flag = flag;
    }
}
