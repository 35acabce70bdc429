package com.lorlarel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A booked service group: its name and the sub services chosen in it.
 */
public class BookingDataModel {

    private final String name;
    private final List<PriceListDataModel> subCategoryList = new ArrayList<>();

    public BookingDataModel(String name) {
        this.name = name;
    }

    public List<PriceListDataModel> getSubCategoryList() {
        return subCategoryList;
    }
}
