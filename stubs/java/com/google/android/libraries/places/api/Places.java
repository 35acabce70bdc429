// Stand-in for the Google Places SDK (com.google.android.libraries.places), whose only served
// version (6.x) lacks the members this app calls and whose server cannot be reached here.
// The client it makes searches a small local list of places (stubs/places.json) instead of
// Google's servers.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static Context appContext;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("Context must not be null.");
        }
        Context app = context.getApplicationContext();
        // The key is not needed: nothing is sent to Google.
        appContext = app != null ? app : context;
    }

    public static synchronized boolean isInitialized() {
        return appContext != null;
    }

    /**
     * The context is ignored; each call returns a new client.
     */
    public static synchronized PlacesClient createClient(Context context) {
        if (appContext == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new LocalPlacesClient();
    }
}
