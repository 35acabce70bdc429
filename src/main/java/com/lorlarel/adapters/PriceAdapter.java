package com.lorlarel.adapters;

/**
 * File Name : PriceAdapter
 * <p>
 * Description : Only the type of an unused field of ActivityFavouriteDetail.
 */
public class PriceAdapter {
}
