/*
 * Lets the user pick an address from Places autocomplete suggestions, then opens ActivityLocation9
 * with the chosen address and coordinates as string extras. The Places client and adapter are set
 * up only when the API key resource is non-empty; otherwise the field gives no suggestions and
 * only back works. Choosing a suggestion fetches the place asynchronously. A failed fetch, or a
 * place without an address or coordinates, shows the "address not found" toast instead of
 * navigating.
 */
package com.lorlarel.activity.Customer.Registration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.lorlarel.AutoCompleteAdapter;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.constant.AppConstants;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Arrays;
import java.util.List;

/**
 * File Name : ActivityAddAddress
 * <p>
 * Description : This is used to search the place of the customer's first address during registration.
 * <p>
 * Activities used after this class : ActivityLocation9
 */
public class ActivityAddAddress extends BaseActivity implements View.OnClickListener {
    public String TAG = "ActivityAddAddress";
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    AutoCompleteTextView atvaddress;
    /**
     * Stays null when the key is empty, but then neither the adapter nor the click listener that
     * uses it is attached.
     */
    PlacesClient placesClient;
    AutoCompleteAdapter autoCompleteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_address_detail));
        atvaddress = findViewById(R.id.act_location);
        btnback.setOnClickListener(this);

        String apiKey = getString(R.string.google_place_api_key);
        // The back listener is attached above this return, so back still works without a key.
        if (apiKey.isEmpty()) {
            return;
        }
        // Places is initialised once per process; later creations of this screen skip straight to
        // createClient.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
        placesClient = Places.createClient(this);

        // Suggestions are requested from the first typed character.
        atvaddress.setThreshold(1);
        atvaddress.setOnItemClickListener(autocompleteClickListener);
        // The adapter gets the client, and the click listener reads its predictions back by
        // position.
        autoCompleteAdapter = new AutoCompleteAdapter(this, placesClient);
        atvaddress.setAdapter(autoCompleteAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    private final AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            AutocompletePrediction item = autoCompleteAdapter.getItem(i);
            // A missing prediction or place id ends the click silently.
            if (item == null || item.getPlaceId() == null) {
                return;
            }
            // Only these four fields are requested; openAddressDetails uses just the address and
            // the coordinates.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
            FetchPlaceRequest request = FetchPlaceRequest.builder(item.getPlaceId(), placeFields).build();
            placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                @Override
                public void onSuccess(FetchPlaceResponse response) {
                    openAddressDetails(response.getPlace());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.i(TAG, "fetch place failed: " + e.getMessage());
                    // A failed lookup shows the same toast as an incomplete place in
                    // openAddressDetails.
                    AppConstants.printToast(ActivityAddAddress.this, getResources().getString(R.string.txt_address_not_found));
                }
            });
        }
    };

    void openAddressDetails(Place place) {
        String address = place.getAddress();
        LatLng latLng = place.getLatLng();
        AppConstants.printLog(TAG, "======== LOCATION=======" + address + " " + latLng);
        // A null or empty address or missing coordinates stops navigation, so ActivityLocation9
        // always gets all three extras.
        if (address == null || address.isEmpty() || latLng == null) {
            AppConstants.printToast(this, getResources().getString(R.string.txt_address_not_found));
            return;
        }
        Intent intent = new Intent(this, ActivityLocation9.class);
        intent.putExtra("address", address);
        // Coordinates travel as strings via String.valueOf, so 46.5 arrives as "46.5" and must be
        // parsed by the receiver.
        intent.putExtra("lattitude", String.valueOf(latLng.latitude));
        intent.putExtra("longitude", String.valueOf(latLng.longitude));
        // This activity is not finished, so back from ActivityLocation9 returns to the search.
        startActivity(intent);
    }
}
