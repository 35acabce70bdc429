package com.lorlarel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * File Name : CustomerDataModel
 * <p>
 * Description : One letter section of the customer library and the customers in it.
 */
public class CustomerDataModel {

    private final String name;
    /**
     * Starts empty. The getter returns this same list, so callers fill the section through it.
     */
    private final List<CustomerLibraryBean> customername = new ArrayList<>();

    /**
     * name is the letter heading of this section.
     */
    public CustomerDataModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CustomerLibraryBean> getCustomername() {
        return customername;
    }
}
