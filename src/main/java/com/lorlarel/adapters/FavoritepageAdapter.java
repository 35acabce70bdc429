package com.lorlarel.adapters;

/**
 * File Name : FavoritepageAdapter
 * <p>
 * Description : Only the type of an unused field of ActivityFavouriteDetail.
 */
public class FavoritepageAdapter {
}
