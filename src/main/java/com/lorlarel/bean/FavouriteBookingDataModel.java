package com.lorlarel.bean;

/**
 * File Name : FavouriteBookingDataModel
 * <p>
 * Description : Only the element type of an unused list.
 */
public class FavouriteBookingDataModel {
}
