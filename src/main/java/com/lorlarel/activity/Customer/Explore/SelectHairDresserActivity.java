/*
 * Lets a customer choose where to look for a hairdresser for one service, then either open a
 * hairdresser listing or leave an email to be notified. onCreate sets up the toolbar and calls
 * initBindViews. That method reads a stored explore location and the service extras, builds the
 * Places autocomplete, and attaches the listeners. The address, latitude and longitude fields are
 * shared state: they are seeded from stored values, replaced when an autocomplete pick resolves,
 * and then sent with both the listing intent and the notify request. A successful notify response
 * returns the user to MainActivity.
 */
package com.lorlarel.activity.Customer.Explore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.lorlarel.AutoCompleteAdapter;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.ParseControllerListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectHairDresserActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener {


    public String TAG = "SelectHairDresserActivity";
    ImageView btnnotification,ivlocation;
    Activity activity;
    TextView tvlocation,tvtoolbartitle,tvservicename;
    ImageView btnback;
    SearchView svaddress;
    Button btnfindhd;
    Button btnnotify;
    EditText etemail;
    AutoCompleteTextView atvaddress;
    PlacesClient placesClient;
    AutoCompleteAdapter autoCompleteAdapter;
    /**
     * Shown in tvlocation and sent as the notify request's address; it stays null unless a stored
     * address exists or a place pick succeeds.
     */
    String address;
    String serviceid,servicename,serviceprice;
    private String languageName;
    /**
     * These stay at 0.0 when nothing is stored and no place has resolved, so "0.0" is what both
     * requests then carry.
     */
    private double latitude, longitude;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hair_dresser);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        btnnotification.setVisibility(View.GONE);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_select_hairdresser));
        activity=this;
        languageName = LocaleManager.getLanguagePref(this);
        System.out.println("====language====" + languageName);
        initBindViews();
    }

    private void initBindViews() {
        ivlocation=findViewById(R.id.iv_location);
        tvlocation=findViewById(R.id.tv_location);
        tvservicename=findViewById(R.id.tv_servicename);
        svaddress=findViewById(R.id.sv_address);
        etemail=findViewById(R.id.et_email);
        btnfindhd=findViewById(R.id.btn_find_hd);
        btnnotify=findViewById(R.id.btn_notifiy);
        atvaddress=findViewById(R.id.act_location);
        // The SearchView's inner text field is looked up by id so the bundled font can be applied
        // to it.
        TextView searchTextView = svaddress.findViewById(R.id.search_src_text);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/SFRegular.otf");
        searchTextView.setTypeface(myCustomFont);


        String apiKey = getString(R.string.google_place_api_key);
        // With an empty key the method returns here, so none of the steps below run: no
        // autocomplete, no stored address, no service extras and no click or text listeners.
        if (apiKey.isEmpty()) {
           return;
        }

        // Setup Places Client
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
        placesClient = Places.createClient(this);

        // This runs after placesClient is assigned because the adapter is built with that client.
        initAutoCompleteTextView();
        // Coordinates are read only when a stored address exists, and parseDouble throws if a
        // stored coordinate is not a number.
        if(!MyriamApplication.getInstance().getAPValueByKey("Explore_address").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("Explore_address").length()>0) {
            address = MyriamApplication.getInstance().getAPValueByKey("Explore_address");
            latitude = Double.parseDouble(MyriamApplication.getInstance().getAPValueByKey("Explore_lat"));
            longitude = Double.parseDouble(MyriamApplication.getInstance().getAPValueByKey("Explore_long"));
        }
        // Each extra is kept only when present and non-empty; otherwise the field stays null.
        if((getIntent().getStringExtra("serviceid")!=null) && !getIntent().getStringExtra("serviceid").isEmpty()) {
            serviceid = getIntent().getStringExtra("serviceid");
        }

        if((getIntent().getStringExtra("servicename")!=null) && getIntent().getStringExtra("servicename").length()>0) {
            servicename = getIntent().getStringExtra("servicename");
        }

        if((getIntent().getStringExtra("serviceprice")!=null) && getIntent().getStringExtra("serviceprice").length()>0) {
            serviceprice = getIntent().getStringExtra("serviceprice");
        }

        AppConstants.printLog(TAG, "====address===" + address + "===service id===" + serviceid + "====service name===" + servicename + "===== service price ====" + serviceprice);


        tvservicename.setText(servicename);
        tvlocation.setText(address);
        btnback.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        btnnotify.setOnClickListener(this);
        btnfindhd.setOnClickListener(this);
        ivlocation.setOnClickListener(this);
        // Both action buttons start hidden. The email watcher, a search submit and a resolved
        // place pick are what make one of them visible.
        btnfindhd.setVisibility(View.GONE);
        btnnotify.setVisibility(View.GONE);
        etemail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text in the email field shows notify and hides find; clearing it hides both. For
                // example, typing "a" shows notify, and deleting it hides both buttons.
                if(!etemail.getText().toString().trim().isEmpty()){
                    btnfindhd.setVisibility(View.GONE);
                    btnnotify.setVisibility(View.VISIBLE);
                }else{
                    btnfindhd.setVisibility(View.GONE);
                    btnnotify.setVisibility(View.GONE);
                }
            }
        });

        svaddress.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A non-empty submit only reveals the find button; the query text itself is never
                // passed on. Returning false leaves the SearchView's default submit handling in
                // place.
                if(!query.isEmpty()){
                    btnfindhd.setVisibility(View.VISIBLE);
                    btnnotify.setVisibility(View.GONE);
                }else{
                    btnfindhd.setVisibility(View.GONE);
                    btnnotify.setVisibility(View.GONE);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Only an emptied query hides the buttons; other edits leave their visibility as
                // it was.
                if(s.isEmpty()){
                    btnfindhd.setVisibility(View.GONE);
                    btnnotify.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view's id; the notification id has no case, so its clicks do
        // nothing.
        switch (v.getId()){
            case R.id.btn_back:
                // onBackPressed is followed by an explicit finish so the screen closes.
                onBackPressed();
                finish();
                break;
            case R.id.btn_find_hd:
                intent=new Intent(getApplicationContext(),HairDresserListingActivity.class);
                intent.putExtra("serviceid",serviceid);
                intent.putExtra("servicename",servicename);
                intent.putExtra("serviceprice",serviceprice);
                // The listing receives the autocomplete field's raw text, not the resolved address
                // field. The coordinates go as strings under these exact keys, including the
                // "lattitude" spelling.
                intent.putExtra("address",atvaddress.getText().toString().trim());
                intent.putExtra("lattitude",String.valueOf(latitude));
                intent.putExtra("longitude",String.valueOf(longitude));
                startActivity(intent);
                break;
            case R.id.iv_location:
                requestMultiplePermissions();
                break;
            case R.id.btn_notifiy:

                // Checks run in order: empty email, then format, then network. If the network
                // check fails, nothing further happens and no message is shown.
                if(etemail.getText().toString().trim().isEmpty()){
                    AppConstants.printToast(activity,getResources().getString(R.string.toast_email));
                }
                else if(!AppConstants.isValidEmail(etemail.getText().toString().trim())){
                    AppConstants.printToast(getApplicationContext(),getResources().getString(R.string.toast_invalid_email));
                }
                else{
                    if (AppConstants.isNetworkAvailable(activity)) {
                        AppConstants.hideInputSoftKey(activity);
                        AppConstants.printLog(TAG, "ADD EMAIL TO NOTIFY URL ==>" + "https://api.example/API/savehairdressernotfound");
                        PostRequestParsing parseTask = new PostRequestParsing();
                        Map<String, String> param = new HashMap<String, String>();

                        // The request always sends user_type "1" and language "en". The address
                        // comes from the shared field, so it can be null here.
                        param.put("user_type", "1");
                        param.put("email", etemail.getText().toString().trim());
                        param.put("latitude", String.valueOf(latitude));
                        param.put("longitude", String.valueOf(longitude));
                        param.put("language", "en");
                        param.put("address", address);
                        // The empty tag and this activity as listener route the server's answer to
                        // onSuccess or onFail below.
                        parseTask.call(activity, "https://api.example/API/savehairdressernotfound", "", param, SelectHairDresserActivity.this);
                        AppConstants.printLog(TAG, "Add email param:"+ param);
                    }
                }

                break;
        }
    }

    private void requestMultiplePermissions() {
        // Asks for fine and coarse location together; the map screen opens only when both are
        // granted.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Log.i("TAG", "All permissions are granted");
                            Intent i = new Intent(getApplicationContext(), MapViewActivity.class);
                            // Unlike the listing intent, the map screen gets the coordinates as
                            // double extras under "latitude" and "longitude".
                            i.putExtra("latitude",latitude);
                            i.putExtra("longitude",longitude);
                            startActivity(i);
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system permission prompt without showing any
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Log.i("TAG", "Some Error!");
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Initialize the address AutoCompleteTextView and its AutoCompleteAdapter.
     */
    private void initAutoCompleteTextView() {
      Typeface myCustomFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SFRegular.otf");
        atvaddress.setTypeface( myCustomFont);
        // A threshold of 1 starts asking the adapter for suggestions after the first typed
        // character.
        atvaddress.setThreshold(1);
        atvaddress.setOnItemClickListener(autocompleteClickListener);
        autoCompleteAdapter = new AutoCompleteAdapter(this, placesClient);
        atvaddress.setAdapter(autoCompleteAdapter);
    }

    /**
     * Resolves a tapped suggestion into details. It takes the prediction at the tapped position,
     * builds a fetch for its ID, name, address and coordinates, and on success updates the
     * address, the location label, the find button and the coordinates.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                AutocompletePrediction item = autoCompleteAdapter.getItem(i);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }

                /**
                 * Fetch the selected place's details to get its address and coordinates.
                 */
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                FetchPlaceRequest request = null;
                // With no prediction or place id, no request is built and the tap changes nothing.
                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields).build();
                }

                if (request != null)
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            Log.i(TAG, fetchPlaceResponse.getPlace().getName() + "\n" + fetchPlaceResponse.getPlace().getAddress() + "\n" + fetchPlaceResponse.getPlace().getLatLng());
                            // The place's address replaces the one shown and sent, so the notify
                            // request uses the resolved address.
                            address = fetchPlaceResponse.getPlace().getAddress();
                            tvlocation.setText(address);
                            Log.i(TAG, "======== LOCATION=======" + address);
                            // A resolved place shows the find button, but the notify button's
                            // visibility is left as it was.
                            btnfindhd.setVisibility(View.VISIBLE);
                            LatLng latLng = fetchPlaceResponse.getPlace().getLatLng();
                            latitude = latLng.latitude;
                            longitude = latLng.longitude;
                            Log.i(TAG, "======== LATITUDE =======" + latitude + "========LONGITUDE=======" + longitude);

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed fetch is only logged; the address, coordinates and buttons
                            // keep their previous values.
                            e.printStackTrace();
                            Log.i(TAG, e.getMessage());
                        }
                    });
            } catch (Exception e) {
                // This catch covers only the synchronous part of the tap. Exceptions inside the
                // fetch callbacks happen later, outside this try.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        // Any successful response, whatever its content or tag, returns to MainActivity and closes
        // this screen.
        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFail(String message, String tag) {
        // The failure message is shown as a toast, and the screen and the entered email stay as
        // they are.
        AppConstants.printToast(activity,message);

    }
}
