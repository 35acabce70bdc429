/*
 * Shows the booking service-location screen. It loads the saved address whose id is stored under
 * the preference key "AddressId" from the server and shows that address's title and text. It also
 * offers Places autocomplete: picking a suggestion fetches that place and opens the address
 * details screen in "add" mode. The register data read from the local database must be loaded
 * before any address request, because every request URL is built from it. Server replies come back
 * through onSuccess and onFail, which fill the two title views or show a toast.
 */
package com.lorlarel.fragment.Customer.Booking;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlarel.AutoCompleteAdapter;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Profile.ActivitySavedPlacesAddressDetails;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.SavedPlacesBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.CustomerBookingFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.utils.DBHelper;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GET request listener is this fragment itself, so the results of callForGetAddressDetails
 * arrive in onSuccess and onFail below.
 */
public class ServiceLocationFragment extends Fragment implements View.OnClickListener, GetParseControllerListener {

    Toolbar toolbar;
    ImageView btnback;
    public static final String TAG = "ServiceLocationFragment";

    SearchView svaddress;
    AutoCompleteTextView atvaddress;
    LinearLayout llsaveplaces;

    PlacesClient placesClient;
    AutoCompleteAdapter autoCompleteAdapter;
    /**
     * Holds the coordinates of the most recently fetched place. They are kept between selections,
     * so a place without a LatLng reuses the previous values, or 0.0 before any fetch.
     */
    double latitude, longitude;
    TextView tvtoolbartitle, tvtitle1, tvtitle2,tvtitle3;
    Button btnsave;

    DBHelper dbHelper;
    RegisterBean registerBean;

    public static ServiceLocationFragment newInstance() {
        return new ServiceLocationFragment();
    }

    /**
     * Id of the saved address on display. It is read from the application preference in
     * onViewCreated and again in onResume, and sent both in the details request and in the edit
     * intent.
     */
    String addressid;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_location, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle
            savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);

        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_service_location));

        // The database is opened only long enough to read the register record. registerBean must
        // be set before callForGetAddressDetails runs, since the URL reads its fields.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // addressid is only assigned when the preference is non-empty. Otherwise it stays null,
        // and string concatenation puts the text null into the request URL.
        if (!MyriamApplication.getInstance().getAPValueByKey("AddressId").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("AddressId") != null) {
            addressid = MyriamApplication.getInstance().getAPValueByKey("AddressId");
            AppConstants.printLog(TAG, "== address id===" + addressid);
        }

        svaddress = (SearchView) view.findViewById(R.id.sv_address);
        llsaveplaces = (LinearLayout) view.findViewById(R.id.ll_save_places);
        btnsave = (Button) view.findViewById(R.id.btn_save);
        atvaddress = (AutoCompleteTextView) view.findViewById(R.id.act_location);
        tvtitle1 = (TextView) view.findViewById(R.id.tvtitle1);
        tvtitle2 = (TextView) view.findViewById(R.id.tvtitle2);
        tvtitle3 = (TextView) view.findViewById(R.id.tvtitle3);

        // The details request is only sent when a network is available. Otherwise the title views
        // keep their layout text.
        if (AppConstants.isNetworkAvailable(getContext())) {
            callForGetAddressDetails(addressid);
        }

        //places API key
        String apiKey = getString(R.string.google_place_api_key);

        // When the key is empty the method returns here. Places setup, the autocomplete adapter
        // and every click listener are then skipped, although the address request above has
        // already been sent.
        if (apiKey.isEmpty()) {

            return;
        }


        //initializing places API
        if (!Places.isInitialized()) {

            Places.initialize(getContext(), apiKey);
        }

        // Create a new Places client instance.
        placesClient = Places.createClient(getContext());
        // Must follow client creation, because the adapter is built with placesClient.
        initAutoCompleteTextView();

        // The back button only gets a click handler when isautorized returns true. Otherwise
        // tapping it does nothing.
        if (MyriamApplication.isautorized(getContext()))
            btnback.setOnClickListener(this);

        btnsave.setOnClickListener(this);
        llsaveplaces.setOnClickListener(this);
        tvtitle3.setOnClickListener(this);
    }


    private void callForGetAddressDetails(String addressid) {
        // Builds the query from the user type, token, user id and language in registerBean, plus
        // the address id.
        String url = "https://api.example/API/getsingleaddress?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&addressid=" + addressid;
        // the token is masked so it does not end up in the log
        AppConstants.printLog(TAG, "GET ADDRESS DETAILS LIST  URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));
        GetRequestParsing parsing = new GetRequestParsing();
        // The call runs with an empty tag, and its reply is delivered to this fragment's onSuccess
        // or onFail.
        parsing.callApi(getActivity(), url, "", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.btn_save:
                // Replaces the main container with a new booking fragment, tagged with its class
                // name, without adding a back stack entry. popBackStack(null, 0) then queues a pop
                // of only the topmost back stack entry.
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.findFragmentByTag("CustomerBookingFragment");
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_main, CustomerBookingFragment.newInstance(), CustomerBookingFragment.newInstance().getClass().getName());
                fragmentTransaction.commit();
                fragmentManager.popBackStack(null,0);
                break;
            case R.id.ll_save_places:
                FragmentManager fragmentManager1 = getFragmentManager();
                fragmentManager1.findFragmentByTag("BookingSavedPlacesFragment");
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                // The saved-places fragment replaces this one. The transaction is recorded under
                // this class's full name, so Back returns here.
                fragmentTransaction1.replace(R.id.fl_main, BookingSavedPlacesFragment.newInstance(), BookingSavedPlacesFragment.newInstance().getClass().getName());
                fragmentTransaction1.addToBackStack(ServiceLocationFragment.newInstance().getClass().getName());
                fragmentTransaction1.commit();
                // With flags 0, this pops the entries above the one named TAG and keeps that
                // entry. If no entry has that name, nothing is popped.
                fragmentManager1.popBackStack(TAG,0);
                break;
            case R.id.tvtitle3:
                // Opens the details screen in "edit" mode for the address currently shown.
                Intent intentdetails = new Intent(getContext(), ActivitySavedPlacesAddressDetails.class);
                intentdetails.putExtra("isfor", "edit");
                intentdetails.putExtra("addressid", addressid);
                startActivity(intentdetails);
                break;
        }
    }

    private void initAutoCompleteTextView() {
        // The font is loaded from assets each time the view is created.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFRegular.otf");
        atvaddress.setTypeface(tf);

        // A threshold of 1 makes suggestions appear after the first typed character.
        atvaddress.setThreshold(1);
        atvaddress.setOnItemClickListener(autocompleteClickListener);
        autoCompleteAdapter = new AutoCompleteAdapter(getContext(), placesClient);
        atvaddress.setAdapter(autoCompleteAdapter);
    }


    /**
     * Assigned when the fragment is constructed and attached in initAutoCompleteTextView. It turns
     * a tapped prediction into a place fetch.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // A null prediction leaves placeID null, so no request is built and nothing
                // happens.
                final AutocompletePrediction item = autoCompleteAdapter.getItem(position);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }

                /*
                 * Now that we have the place ID, we can fetch the remaining details
                 * such as the name, address and coordinates.
                 */

                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;
                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields).build();
                }
                if (request != null) {
                    // fetchPlace is asynchronous. One of the two listeners runs later, after this
                    // click handler has returned.
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
						/*
					 * Retrieve description of selected location
					 */
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            Log.e(TAG, fetchPlaceResponse.getPlace().getName()
                                    + "\n" + fetchPlaceResponse.getPlace().getAddress()
                                    + "\n" + fetchPlaceResponse.getPlace().getLatLng());

                            String location = fetchPlaceResponse.getPlace().getAddress();
                            Log.i(TAG, "======== LOCATION=======" + location);

                            /*
                             Retrieve latitude and longitude of selected location.
                             */
                            LatLng markerLatLng = fetchPlaceResponse.getPlace().getLatLng();

                            // Coordinates are only overwritten when the place has a LatLng.
                            if (markerLatLng != null) {
                                latitude = markerLatLng.latitude;
                                longitude = markerLatLng.longitude;
                            }

                            Log.i(TAG, "======== LATITUDE =======" + latitude + "========LONGITUDE=======" + longitude);
                            // The add screen only opens for a non-empty address. The coordinates
                            // travel as strings, so a latitude of 48.5 becomes the extra "48.5".
                            if (location != null && !location.isEmpty()) {
                                Intent intent=new Intent(getContext(), ActivitySavedPlacesAddressDetails.class);
                                intent.putExtra("isfor","add");
                                intent.putExtra("address",location);
                                intent.putExtra("latitude",String.valueOf(latitude));
                                intent.putExtra("longitude",String.valueOf(longitude));
                                startActivity(intent);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                            // A failed fetch is only logged, and the user sees no message.
                            e.printStackTrace();
                            Log.i(TAG, e.getMessage());


                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while building the request is printed and swallowed, so the tap
                // has no visible effect.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onSuccess(String tag, JSONObject result, String message) throws JSONException {
        // A null or empty reply is ignored, and so is a reply without a "result" object. The tag
        // is not checked, so every GET reply to this fragment is treated as address details.
        if (result != null && result.length() > 0) {
            Log.e("get hd profile Result-", result.toString() + "==");

            try {

                if (result.has("result")) {
                    JSONObject jsonObject = result.getJSONObject("result");

                    // All fields are read before either view is set. getString throws on any
                    // missing key, such as "remarks", and that leaves both text views unchanged.
                    // Only the place title and address are displayed, and the bean itself is not
                    // kept.
                    SavedPlacesBean placesBean = new SavedPlacesBean();
                    placesBean.addressid = jsonObject.getString("addressid");
                    placesBean.address = jsonObject.getString("address");
                    placesBean.tohid = jsonObject.getString("toh_id");
                    placesBean.floor = jsonObject.getString("floor");
                    placesBean.doorcode = jsonObject.getString("doorcode");
                    placesBean.nameofplace = jsonObject.getString("nameofplace");
                    placesBean.topid = jsonObject.getString("top_id");
                    placesBean.petid = jsonObject.getString("pet_id");
                    placesBean.remark = jsonObject.getString("remarks");

                    placesBean.placetitle = jsonObject.getString("place_title");
                    placesBean.parkingspace = jsonObject.getString("parking_space");
                    placesBean.lattitude = jsonObject.getString("latitude");
                    placesBean.longitude = jsonObject.getString("longitude");

                    tvtitle1.setText(placesBean.placetitle);
                    tvtitle2.setText(placesBean.address);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    @Override
    public void onFail(String message, String tag) {
        // Server or network failures are shown to the user as a toast with the given message.
        AppConstants.printToast(getContext(),message);
    }

    @Override
    public void onResume() {
        // Clears the search text and re-reads "AddressId" without the empty check. An address
        // chosen or edited on another screen is therefore shown on return. On first display this
        // follows the call made in onViewCreated, so the details are requested again.
        atvaddress.setText("");
        addressid = MyriamApplication.getInstance().getAPValueByKey("AddressId");
        if (AppConstants.isNetworkAvailable(getContext())) {
            callForGetAddressDetails(addressid);
        }
        super.onResume();
    }
}
