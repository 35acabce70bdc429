// Stand-in for the Google Places SDK (com.google.android.libraries.places), whose only served
// version (6.x) lacks the members this app calls. Kind of result an autocomplete request wants.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    /** Street addresses. */
    ADDRESS,
    /** Businesses and landmarks. */
    ESTABLISHMENT,
    /** Addresses and localities (no businesses). */
    GEOCODE,
    /** Localities. */
    CITIES,
    /** Localities and larger areas. */
    REGIONS
}
