package com.lorlarel.adapters;

/**
 * Only the type of an unused field of ActivityFavouriteDetail, whose own adapters show the lists.
 */
public class FavoritepageAdapter {
}
