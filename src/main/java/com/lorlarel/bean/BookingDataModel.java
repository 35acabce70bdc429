package com.lorlarel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * File Name : BookingDataModel
 * <p>
 * Description : A booked service group and the sub services chosen in it.
 */
public class BookingDataModel {

    /**
     * Starts empty. The getter returns this same list, so callers add the chosen sub services to
     * it directly.
     */
    private final List<PriceListDataModel> subCategoryList = new ArrayList<>();

    /**
     * The name is not stored.
     */
    public BookingDataModel(String name) {
    }

    public List<PriceListDataModel> getSubCategoryList() {
        return subCategoryList;
    }
}
