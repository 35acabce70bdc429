/*
 * Lets a hairdresser pick a central working point and a working radius in kilometres on a map,
 * then posts both to the server as one step of the information request. onCreate picks where the
 * credentials come from, sets up the Places client and the address autocomplete, and then calls
 * initLogics, which binds the buttons and the seek bar and starts loading the map. When the map is
 * ready, fused location updates start. The first fix is reverse-geocoded into the address field
 * and the circle is drawn. Picking a suggestion instead fetches that place's coordinates and
 * redraws the circle. The seek bar sizes the circle, and Next sends address, radius and
 * coordinates before moving on to the availability screen.
 */
package com.lorlarel.activity.HairDresser.Registartion;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlarel.AutoCompleteAdapter;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInformationMapActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, LocationListener, ParseControllerListener {

    public String TAG = "RequestInformationMapActivity";
    Button btnnext;
    AutoCompleteTextView atvaddress;
    AutoCompleteAdapter autoCompleteAdapter;
    ImageView btnback;
    Toolbar toolbar;
    TextView tvtitle;
    Activity activity;
    SeekBar seekbar;
    CustomTextView tv_km;
    SupportMapFragment mapFragment;
    GoogleMap googleMap;
    LocationManager locationManager;
    /**
     * Circle whose radius follows the seek bar; while it is null the location callback keeps
     * filling the address field and the seek bar refuses to change.
     */
    private Circle mCircle = null;
    /**
     * Filled 1000 m circle drawn at the centre of mCircle to mark the chosen point; it is replaced
     * together with mCircle.
     */
    private Circle blueDot = null;
    int permission1;
    int permission2;
    /**
     * Set once the first location fix has drawn the circle, so later fixes never redraw it.
     */
    Boolean OneTime = false;
    FusedLocationProviderClient fusedLocationClient;
    LocationCallback mLocationCallback;
    /**
     * Used only to size the camera zoom in drawMarkerWithCircle; the visible circle is reset to
     * zero right after.
     */
    double radiusInMeters = 25000.0;
    private String token;
    private String userid;
    private String usertype;
    DBHelper dbHelper;

    RegisterBean registerBean;
    /**
     * "profile" means credentials come from app preferences; any other value means they come from
     * the stored registration record.
     */
    private String isfrom;
    private String langage;

    PlacesClient placesClient;
    /**
     * Turns a chosen autocomplete suggestion into coordinates: it fetches the place by ID,
     * recentres the circle on it and stores its latitude and longitude for the save request.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // A null item or a missing place ID leaves request null, so nothing is fetched and
                // the map is unchanged.
                final AutocompletePrediction item = autoCompleteAdapter.getItem(position);
                String placeID = null;

                if (item != null) {
                    placeID = item.getPlaceId();
                }

                // Only the ID, name, address and coordinates are requested, which is enough for
                // the log and the circle.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;
                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields)
                            .build();
                }

                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse response) {

                            Log.i(TAG, response.getPlace().getName()
                                    + "\n" + response.getPlace().getAddress()
                                    + "\n" + response.getPlace().getLatLng());

                            String address = response.getPlace().getAddress();
                            Log.i(TAG, "======== LOCATION=======" + address);
                            LatLng latLng = response.getPlace().getLatLng();

                            // googleMap stays null until onMapReady, so a pick made earlier only
                            // logs the exception here and in the draw below.
                            try {
                                googleMap.clear();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                            // Resets the radius to zero to match the new circle, which
                            // drawMarkerWithCircle also creates with radius zero.
                            seekbar.setProgress(0);

                            try {
                                drawMarkerWithCircle(latLng);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                            // These fields are assigned only here, so saving without picking a
                            // suggestion sends 0.0 for both.
                            latitude = latLng.latitude;
                            longitude = latLng.longitude;
                            Log.i(TAG, "======== LATITUDE =======" + latitude + "========LONGITUDE=======" + longitude);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, e.getMessage());
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Coordinates of the picked place; they are read by callForSaveCentralWorkingPoint.
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_information_map);

        // Asks for location access at once, because the map, the seek bar and the location updates
        // all check both permissions.
        String[] permission = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(this, permission, 1);

        tv_km = findViewById(R.id.tv_km);
        seekbar = findViewById(R.id.seekbar);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);

        atvaddress = findViewById(R.id.act_location);

        tvtitle.setText(getResources().getString(R.string.txt_request_for_information));

        activity = this;

        // isfrom is set only when the extra is present and not empty.
        if (getIntent().getStringExtra("isfrom") != null && getIntent().getStringExtra("isfrom").length() > 0) {
            AppConstants.printLog(TAG, "===IS FROM====" + getIntent().getStringExtra("isfrom"));
            isfrom = getIntent().getStringExtra("isfrom");
        }

        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // Picks the source of the user ID, type, token and language that are later sent with the
        // save request.
        if (isfrom.equalsIgnoreCase("profile")) {
            userid = MyriamApplication.getInstance().getAPValueByKey("userid");
            usertype = MyriamApplication.getInstance().getAPValueByKey("usertype");
            token = MyriamApplication.getInstance().getAPValueByKey("token");
            langage = MyriamApplication.getInstance().getAPValueByKey("lan");
        } else {
            userid = registerBean.user_id;
            usertype = registerBean.user_type;
            token = registerBean.token;
            langage = registerBean.language;
        }

        // init places api
        String keyapi = getString(R.string.google_place_api_key);
        // With an empty key, neither the autocomplete nor initLogics runs, so the seek bar, the
        // Next button and the map are never set up.
        if (!keyapi.isEmpty()) {
            if (!Places.isInitialized()) {
                Places.initialize(getApplicationContext(), keyapi);
            }

            // Must be created before initAutoCompleteTextView, because the adapter is built with
            // this client.
            placesClient = Places.createClient(this);

            initAutoCompleteTextView();

            initLogics();
        }
    }

    private void initLogics() {
        initBindViews();

        tv_km.setText("0");

        // the progress value is the working radius in km
        seekbar.setMax(50);
        // Progress is in whole kilometres from 0 to 50; the same number is shown in tv_km and
        // later posted as the radius.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Before any circle exists, it retries loading the map and snaps the bar back
                    // to 0, so a radius can only be set once a centre is drawn.
                    if (mCircle == null) {
                        loadMapData();
                        seekBar.setProgress(0);
                    } else {
                        Log.d("test1", " - " + progress);

                        // Kilometres to metres, e.g. progress 12 gives 12000.0 m; the largest
                        // value, 50, gives 50000, so the int product cannot overflow.
                        double radius = progress * 1000;
                        Log.d("test11", " - " + radius);

                        int getprogress = progress;
                        Log.d("test111", String.valueOf(getprogress));

                        mCircle.setRadius(radius);
                        tv_km.setText(String.valueOf(getprogress));
                    }
                } else {
                    // It also asks for the permissions again with the same request code used in
                    // onCreate.
                    Toast.makeText(getApplicationContext(), "Accept location permissions to access this feature", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(RequestInformationMapActivity.this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Starts the chain loadMapData, then getMapAsync, then onMapReady, then
        // FusedLocationService.
        loadMapData();

        // Touching the address field stops location updates, so later fixes no longer reach the
        // callback while the user types.
        atvaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The client and callback are null until the map is ready, hence the caught
                    // NullPointerException.
                    fusedLocationClient.removeLocationUpdates(mLocationCallback);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadMapData() {
        statusCheck();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Returns early only when both location permissions are denied; one granted permission is
        // enough to go on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        onLocationChanged(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        // The map fragment is looked up on each call, and each getMapAsync leads to another
        // onMapReady.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void initBindViews() {
        btnnext = findViewById(R.id.btn_next);

        btnback.setOnClickListener(this);
        btnnext.setOnClickListener(this);
    }

    @SuppressLint("ServiceCast")
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_next:

                // The address text is the only field checked; coordinates and radius are sent as
                // they stand.
                if (atvaddress.getText().toString().isEmpty()) {
                    AppConstants.printToast(activity, getResources().getString(R.string.txt_add_central_working_point));
                } else {
                    // With no network the click does nothing, and no message is shown.
                    if (AppConstants.isNetworkAvailable(activity)) {
                        callForSaveCentralWorkingPoint();
                    }
                }
                break;
        }
    }

    private void callForSaveCentralWorkingPoint() {
        String sendURL = "https://member.example/API/register5";
        AppConstants.printLog(TAG, "SAVE HD CENTRAL WORKING POINT URL ==>" + sendURL);

        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> stringMap = new HashMap<>();

        stringMap.put("userid", userid);
        stringMap.put("user_type", usertype);
        stringMap.put("token", token);
        stringMap.put("address", atvaddress.getText().toString().trim());
        // The radius is sent as the kilometre text from tv_km, e.g. "12", not as the metre value
        // of the circle.
        stringMap.put("radius", tv_km.getText().toString().trim());
        stringMap.put("language", langage);
        stringMap.put("latitude", String.valueOf(latitude));
        stringMap.put("longitude", String.valueOf(longitude));
        postRequestParsing.call(activity, sendURL, "", stringMap, this);
        // The request is logged from a copy with the token removed, so the token does not reach
        // the log.
        Map<String, String> logMap = new HashMap<>(stringMap);
        logMap.remove("token");
        AppConstants.printLog(TAG, "Save how u know :" + logMap);
    }

    @Override
    public void onSuccess(JSONObject object, String message, String tag) throws JSONException {
        // The availability screen is started on top of this one, passing isfrom along; this
        // activity stays on the back stack.
        Intent intent = new Intent(getApplicationContext(), RequestInformationAvailabiltyActivity.class);
        intent.putExtra("isfrom", isfrom);
        startActivity(intent);
    }

    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(activity, message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback so updates stop once the activity is gone.
        if (fusedLocationClient != null && mLocationCallback != null) {
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap gmap) {

        googleMap = gmap;

        permission1 = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        permission2 = ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);

        // Location updates start only when both fine and coarse access are granted.
        if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
            gmap.setMyLocationEnabled(false);
            gmap.getUiSettings().setMyLocationButtonEnabled(false);

            Log.e("onMapReady","    onMapReady        ");
            FusedLocationService();

        }
    }

    public void FusedLocationService() {

        // Removes any earlier callback before creating a new one, so repeated onMapReady calls do
        // not stack several active listeners.
        if (fusedLocationClient != null && mLocationCallback != null) {
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        LocationRequest mLocationRequest = LocationRequest.create();
        // Asks for an update every 60 s but accepts them as often as every 5 s, at high accuracy.
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                if (locationResult == null) {
                    Log.e("onLocationResult","              null ");
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {

                        // Only while no circle exists does a fix fill the address field; once the
                        // circle is drawn, fixes are just logged.
                        if (mCircle == null) {
                            LatLng myCoordinates = new LatLng(location.getLatitude(), location.getLongitude());
                            AppConstants.printLog(TAG, "===lat long===" + myCoordinates);

                            Geocoder geocoder;
                            List<Address> addresses;
                            geocoder = new Geocoder(activity, Locale.getDefault());

                            try {
                                // Reverse geocoding runs in the callback; an IOException leaves
                                // the address field as it was, but the circle is still drawn.
                                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // at most one result

                                if (addresses != null && !addresses.isEmpty()) {
                                    String address = addresses.get(0).getAddressLine(0);

                                    String city = addresses.get(0).getLocality();

                                    String state = addresses.get(0).getAdminArea();

                                    String postalCode = addresses.get(0).getPostalCode();

                                    String country = addresses.get(0).getCountryName();

                                    Log.e(TAG, "==address==" + address + "== city==" + city +
                                            "== state==" + state + "==country==" + country);

                                    atvaddress.setText(address);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Guards the first draw, because another fix can arrive before mCircle
                            // is visible to this check.
                            if (!OneTime) {
                                OneTime = true;
                                try {
                                    drawMarkerWithCircle(myCoordinates);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        Log.e("onLocationResult","              location        "+location.getLatitude()+"       location       "+location.getLongitude());
                    }
                }
            }
        };

        // A null looper makes the client deliver callbacks on the calling thread's looper.
        fusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        Log.e("onMapReady","    FusedLocationService        ");
        // The last known location is only logged on failure; the map is not moved from it.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // The last known location can be null.
                if (location != null) {
                    LatLng myCoordinates = new LatLng(location.getLatitude(), location.getLongitude());

                } else {
                    Log.e("onMapReady","    FusedLocationServiceFAILURE        ");
                }
            }
        });
    }

    private void updateMarkerWithCircle(LatLng position) {
        mCircle.setCenter(position);
    }

    private void drawMarkerWithCircle(LatLng position) {
        // Old circles are removed first, so only one working circle and one dot are on the map at
        // a time.
        if (mCircle != null)
            mCircle.remove();
        if (blueDot != null)
            blueDot.remove();

        int strokeColor = Color.parseColor("#005BFF");
        int shadeColor = Color.parseColor("#12005BFF");

        // Drawn first with the 25000 m radius so that getZoomLevel frames that area before the
        // radius is cleared.
        CircleOptions circleOptions = new CircleOptions().center(position).radius(radiusInMeters).fillColor(shadeColor).strokeColor(strokeColor).strokeWidth(2F);
        mCircle = googleMap.addCircle(circleOptions);
        // The second animation starts at once and takes over from this zoom-to-21 step.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(21));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(circleOptions.getCenter(), getZoomLevel(mCircle)));

        // The visible radius starts at zero to match the seek bar and the "0" in tv_km.
        mCircle.setRadius(0);

        // Add the blue dot
        CircleOptions blueDotOptions = new CircleOptions()
                .center(mCircle.getCenter())
                .radius(1000)
                .fillColor(strokeColor)
                .strokeWidth(0f);
        blueDot = googleMap.addCircle(blueDotOptions);
    }

    /**
     * Maps a circle's radius to a camera zoom level; a null circle gives 21.
     */
    public int getZoomLevel(Circle circle) {
        int zoomLevel = 21;
        if (circle != null) {
            // Pads the radius by half, e.g. 25000 m becomes 37500 m.
            double radius = circle.getRadius() + circle.getRadius() / 2;
            double scale = radius / 500;
            // Each doubling of scale is one zoom step out from 16; for scale 75, log2 is about
            // 6.23, so the zoom is (int) 9.77, which is 9.
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    /**
     * When a provider goes off and fine access is missing, only that permission is asked for, with
     * request code 0.
     */
    public void onProviderDisabled(String provider) {
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permission = {ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this, permission, 0);
        }
    }

    private void initAutoCompleteTextView() {
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SFRegular.otf");
        atvaddress.setTypeface(typeface);

        // Suggestions appear after the first character typed.
        atvaddress.setThreshold(1);

        atvaddress.setOnItemClickListener(autocompleteClickListener);

        // The adapter supplies the predictions that autocompleteClickListener reads by position.
        autoCompleteAdapter = new AutoCompleteAdapter(this, placesClient);
        atvaddress.setAdapter(autoCompleteAdapter);
    }
}
