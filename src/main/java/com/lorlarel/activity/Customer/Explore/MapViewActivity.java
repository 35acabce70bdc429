/*
 * Shows a map with a single location pin and an address search box backed by Google Places
 * autocomplete. The starting position comes from the app-level values under "Explore_lat" and
 * "Explore_long". If both are missing, it is fetched from the server for the stored "AddressId".
 * Once coordinates exist, getMapAsync leads to onMapReady, which stores the map and draws the pin.
 * Picking an autocomplete suggestion fetches that place's details and replaces the pin, using the
 * map stored by onMapReady.
 */
package com.lorlarel.activity.Customer.Explore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.AutoCompleteAdapter;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.SavedPlacesBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapViewActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Log tag passed to both Log and AppConstants.printLog throughout the activity.
     */
    public String TAG = "MapViewActivity";
    Activity activity;
    GoogleMap mMap;
    SupportMapFragment mapFragment;
    SearchView svaddress;
    Button btnnotify;
    ImageView btnback;
    TextView tvinformedmsg, tvtoolbartitle;
    private String languageName;
    AutoCompleteTextView atvaddress;
    AutoCompleteAdapter autoCompleteAdapter;
    PlacesClient placesClient;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * Coordinates are kept as strings from the app store or the server response and are parsed to
     * doubles only in onMapReady; addressid is the saved address sent to the single-address
     * request.
     */
    String lattitude, longitude, addressid;
    Toolbar toolbar;
    // AutoCompletePrediction
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                // Maps the clicked row to the adapter's prediction; a null prediction leaves
                // placeid null, so no request is built and the click does nothing.
                AutocompletePrediction autocompletePrediction = autoCompleteAdapter.getItem(i);
                String placeid = null;
                if (autocompletePrediction != null) {
                    placeid = autocompletePrediction.getPlaceId();
                }
                // Only these four fields are requested, so the returned Place carries id, name,
                // address and coordinates; getLatLng below depends on LAT_LNG being in this list.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);
                FetchPlaceRequest fetchPlaceRequest = null;
                if (placeid != null) {
                    fetchPlaceRequest = FetchPlaceRequest.builder(placeid, placeFields).build();
                }
                if (fetchPlaceRequest != null) {
                    // The fetch is asynchronous; the success or failure listener runs later on the
                    // main thread, after this click handler has returned.
                    placesClient.fetchPlace(fetchPlaceRequest).addOnSuccessListener
                            (new OnSuccessListener<FetchPlaceResponse>() {
                                @Override
                                public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                                    Log.i(TAG, "" + fetchPlaceResponse.getPlace().getName() + "\n" + fetchPlaceResponse.getPlace().getAddress() + "\n" + fetchPlaceResponse.getPlace().getLatLng());
                                    String mattApplePieLocation = fetchPlaceResponse.getPlace().getAddress();
                                    Log.i(TAG, "======== LOCATION=======" + mattApplePieLocation);

                                    LatLng latLngval = fetchPlaceResponse.getPlace().getLatLng();
                                    // The pin icon is the ic_location drawable scaled to 50 by 70
                                    // pixels without filtering, the same size onMapReady uses.
                                    Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_location)).getBitmap();
                                    Bitmap bhalfsize = Bitmap.createScaledBitmap(b, 50, 70, false);
                                    // Clearing first removes the previous pin, so only the chosen
                                    // place is marked; this uses the map stored in mMap by
                                    // onMapReady.
                                    mMap.clear();
                                    mMap.addMarker(new MarkerOptions().position(new LatLng(latLngval.latitude, latLngval.longitude)).title("").icon(BitmapDescriptorFactory.fromBitmap(bhalfsize)));

                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, e.getMessage());
                        }
                    });
                }


            } catch (Exception e) {
                // This only catches errors thrown while building and starting the request, not
                // errors inside the later fetch callbacks.
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below can find the toolbar and
        // its children.
        setContentView(R.layout.activity_map_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_we_not_yet_availble));
        this.activity = MapViewActivity.this;
        languageName = LocaleManager.getLanguagePref(this);
        System.out.println("====language====" + languageName);
        // Register data is read once between opendb and closedb; its user_type, token and user_id
        // later go into the address request URL.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // Views are bound before the address request starts, because its response writes the
        // address into atvaddress.
        initBindViews();
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // A stored value is used only when non-empty; an empty string leaves the field null, which
        // counts as missing below.
        if (!(MyriamApplication.getInstance().getAPValueByKey("Explore_lat").isEmpty()) && MyriamApplication.getInstance().getAPValueByKey("Explore_lat").length() > 0) {
            lattitude = MyriamApplication.getInstance().getAPValueByKey("Explore_lat");
        }
        if (!(MyriamApplication.getInstance().getAPValueByKey("Explore_long").isEmpty()) && MyriamApplication.getInstance().getAPValueByKey("Explore_long").length() > 0) {
            longitude = MyriamApplication.getInstance().getAPValueByKey("Explore_long");
        }
        AppConstants.printLog(TAG, "==lat ===" + lattitude + "==long==" + longitude);
        addressid = MyriamApplication.getInstance().getAPValueByKey("AddressId");
        System.out.println("====address id====" + addressid);
        // Without a stored position, load it from the saved address
        if (lattitude == null && longitude == null) {
            callForGetAddressDetails(addressid);
        } else {
            mapFragment.getMapAsync(MapViewActivity.this);
        }
    }

    private void callForGetAddressDetails(String addressid) {
        // User type, token, user id, language and address id travel as query parameters of a GET
        // request to the single-address endpoint.
        String url = "https://member.booking-app.example/API/getsingleaddress?" + "user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + languageName + "&addressid=" + addressid;
        AppConstants.printLog(TAG, "GET ADDRESS DETAILS LIST  URL ==>" + url);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("response", response + jsonObject);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    // Only status "1", compared ignoring case, is treated as success; for any
                    // other status the response is dropped and the map is never requested.
                    if (status.equalsIgnoreCase("1")) {
                        if (jsonObject.getJSONObject("result") != null) {
                            JSONObject object = jsonObject.getJSONObject("result");
                            SavedPlacesBean savedPlacesBean = new SavedPlacesBean();
                            // Each getString throws JSONException if its key is absent, which ends
                            // the parse in the catch below, so no coordinates are set and no map
                            // is shown.
                            savedPlacesBean.addressid = object.getString("addressid");
                            savedPlacesBean.address = object.getString("address");
                            savedPlacesBean.tohid = object.getString("toh_id");
                            savedPlacesBean.floor = object.getString("floor");
                            savedPlacesBean.doorcode = object.getString("doorcode");
                            savedPlacesBean.nameofplace = object.getString("nameofplace");
                            savedPlacesBean.topid = object.getString("top_id");
                            savedPlacesBean.petid = object.getString("pet_id");
                            savedPlacesBean.remark = object.getString("remarks");
                            savedPlacesBean.placetitle = object.getString("place_title");
                            savedPlacesBean.parkingspace = object.getString("parking_space");
                            savedPlacesBean.lattitude = object.getString("latitude");
                            savedPlacesBean.longitude = object.getString("longitude");
                            atvaddress.setText(savedPlacesBean.address);
                            // The coordinates are copied into the fields before getMapAsync,
                            // because onMapReady reads them from there.
                            lattitude = savedPlacesBean.lattitude;
                            longitude = savedPlacesBean.longitude;

                            mapFragment.getMapAsync(MapViewActivity.this);

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        // The request joins the shared Volley queue, and Volley delivers the listener callbacks on
        // the main thread.
        VolleySingleTon.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    private void initBindViews() {
        svaddress = findViewById(R.id.sv_address);
        btnnotify = findViewById(R.id.btn_keep_inform);
        tvinformedmsg = findViewById(R.id.tv_informed);
        atvaddress = findViewById(R.id.act_location);
// Get field from view
        final TextView searchSrcText = (TextView) svaddress.findViewById(R.id.search_src_text);

// Set field font
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/SFRegular.otf");
        searchSrcText.setTypeface(customFont);
        String apiKey = getString(R.string.google_place_api_key);
        // With an empty key the method returns early, so Places, the autocomplete adapter and the
        // back and notify click listeners are never set up.
        if (apiKey.isEmpty()) {
            return;
        }
        // Places is initialized once per process, so this guard skips the call when another screen
        // has already initialized it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
        placesClient = Places.createClient(this);
        initAutoCompleteTextView();
        btnback.setOnClickListener(this);
        btnnotify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the notify button hides itself and reveals the informed message
        // in its place.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_keep_inform:
                btnnotify.setVisibility(View.GONE);
                tvinformedmsg.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void callApi() {
        if (AppConstants.isNetworkAvailable(activity)) {
            AppConstants.hideInputSoftKey(activity);
            String url = "https://member.booking-app.example/API/savehairdressernotfound";
            AppConstants.printLog(TAG, "ADD EMAIL TO NOTIFY URL ==>" + url);
            PostRequestParsing parsing = new PostRequestParsing();
            Map<String, String> param = new HashMap<>();
            param.put("user_type", "1");
            param.put("latitude", String.valueOf(lattitude));
            param.put("longitude", String.valueOf(longitude));
            param.put("language", "en");

            AppConstants.printLog(TAG, "Add email param:" + param);
        }
    }

    private void initAutoCompleteTextView() {
        String customFont = "fonts/SFRegular.otf";
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), customFont);


        atvaddress.setTypeface(typeface);
        // A threshold of 1 makes suggestions start after the first typed character.
        atvaddress.setThreshold(1);
        atvaddress.setOnItemClickListener(autocompleteClickListener);
        // The adapter is given placesClient, which initBindViews creates just before calling this
        // method.
        autoCompleteAdapter = new AutoCompleteAdapter(this, placesClient);

        atvaddress.setAdapter(autoCompleteAdapter);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored in a field so that later autocomplete picks can clear it and redraw
        // the pin.
        mMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMap.clear();
        Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_location)).getBitmap();
        Bitmap bhalfsize = Bitmap.createScaledBitmap(b, 50, 70, false);

        // The string coordinates are parsed here, for example "48.85" becomes 48.85, whether they
        // came from the app store or from the server response.
        mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lattitude), Double.parseDouble(longitude))).title("").icon(BitmapDescriptorFactory.fromBitmap(bhalfsize)));
    }
}
