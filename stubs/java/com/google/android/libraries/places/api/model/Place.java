// Stand-in for the Google Places SDK (com.google.android.libraries.places), whose only served
// version (6.x) lacks the members this app calls (getName, getAddress, getLatLng, Field.NAME...).
// A place as PlacesClient.fetchPlace returns it: only the requested fields are set.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Formatted address, e.g. "Place de Cornavin 7, 1201 Genève, Switzerland". */
    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }
}
