/*
 * Shows hairdressers offering one chosen service near an address, loaded page by page from a
 * remote search endpoint. onCreate builds the toolbar and spinner, then initBindViews reads the
 * intent extras, sets up Places autocomplete and asks for the first page at offset 0.
 * GetRequestParsing hands each response to onSuccess, which parses the JSON into beans and passes
 * them to margeList. margeList builds the RecyclerView on the first response, and after that
 * replaces or appends rows depending on the shared start offset. scrollListener.loading is set
 * while a page request is pending and cleared once its response has been handled.
 */
package com.lorlarel.activity.Customer.Explore;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.AutoCompleteAdapter;
import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.HairdresserListBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the toolbar buttons and the location icon through onClick, and receives search
 * responses through the GetParseControllerListener callbacks onSuccess and onFail.
 */
public class HairDresserListingActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener {
    public String TAG = HairDresserListingActivity.class.getSimpleName();
    Toolbar toolbar;
    ImageView btnback, btnnotification;
    TextView tvtoolbartitle;
    private CustomDialogClass mProgressDialog;
    RecyclerView rvhairdresser;
    Activity activity;
    TextView tvlocation, tvservicename;
    SearchView svaddress;
    /**
     * start holds the offset of the most recent request; margeList treats 0 as a new search that
     * replaces the rows and any other value as a further page to append. limit is the page size
     * sent with every request.
     */
    int start = 0, limit = 10;
    /**
     * Stays null until the first successful response runs bindRecyclerview, which is why onSuccess
     * checks it for null before clearing the loading flag.
     */
    private EndlessRecyclerOnScrollListener scrollListener;
    ImageView ivlocation;
    private String languageName;
    /**
     * Copied from intent extras in initBindViews. lattitude and longitude go into every search URL
     * and to the map screen; serviceid and servicename are forwarded when a row is tapped.
     */
    String serviceid, servicename, serviceprice, address, lattitude, longitude,ss;
    private Dialog progress_spinner;
    AutoCompleteTextView atvaddress;
    PlacesClient placesClient;
    AutoCompleteAdapter autoCompleteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_dresser_listing);
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_select_hairdresser));
        activity = this;
        // The spinner must exist before initBindViews runs, because that method can start the
        // first search, and the search calls showProgressDialog.
        progress_spinner = Apphelper.LoadingSpinner(this);
        initBindViews();
    }


    private void initBindViews() {
        tvlocation = findViewById(R.id.tv_location);
        tvservicename = findViewById(R.id.tv_servicename);
        svaddress = findViewById(R.id.sv_address);
        rvhairdresser = findViewById(R.id.rv_hairdresser);
        ivlocation = findViewById(R.id.iv_location);
        atvaddress = findViewById(R.id.act_location);
        // The stored language preference is sent as the language parameter of each search.
        languageName = LocaleManager.getLanguagePref(activity);
        System.out.println("====language====" + languageName);
        // search_src_text is the inner text field of the SearchView, so the custom font is applied
        // to the text the user types.
        TextView textView = (TextView) svaddress.findViewById(R.id.search_src_text);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SFRegular.otf"));


        String apiKey = getString(R.string.google_place_api_key);

        // With an empty key the method stops here, so no extras are read, no click or text
        // listeners are attached and no first search is made.
        if (apiKey.isEmpty()) {
            return;
        }

        // Places is initialized only once per process; later visits to this screen reuse that
        // setup and only create a new client.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
        // placesClient has to be assigned before initAutoCompleteTextView, which passes it into
        // the suggestion adapter.
        placesClient = Places.createClient(this);
        initAutoCompleteTextView();

        // Each extra is copied only when present and non-empty; otherwise the field stays null,
        // and string concatenation then writes it into the search URL as the text null.
        if (getIntent().getStringExtra("serviceid") != null && !getIntent().getStringExtra("serviceid").isEmpty()) {
            serviceid = getIntent().getStringExtra("serviceid");
        }

        if (getIntent().getStringExtra("servicename") != null && getIntent().getStringExtra("servicename").length() > 0) {
            servicename = getIntent().getStringExtra("servicename");
        }

        if (getIntent().getStringExtra("serviceprice") != null && getIntent().getStringExtra("serviceprice").length() > 0) {
            serviceprice = getIntent().getStringExtra("serviceprice");
        }

        if (getIntent().getStringExtra("address") != null && getIntent().getStringExtra("address").length() > 0) {
            address = getIntent().getStringExtra("address");
        }

        if (getIntent().getStringExtra("lattitude") != null && getIntent().getStringExtra("lattitude").length() > 0) {
            lattitude = getIntent().getStringExtra("lattitude");
        }

        if (getIntent().getStringExtra("longitude") != null && getIntent().getStringExtra("longitude").length() > 0) {
            longitude = getIntent().getStringExtra("longitude");
        }

        AppConstants.printLog(TAG, "===service id===" + serviceid + "====service name===" + servicename + "===== service price ====" + serviceprice);
        AppConstants.printLog(TAG, "===address===" + address + "=== lattitude===" + lattitude + "=====longitude ====" + longitude);

        tvservicename.setText(servicename);
        tvlocation.setText(address);

        // The first page is requested only when a network is available; otherwise the list stays
        // empty until the address text changes.
        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetHairDresserList(address, 0);
        }

        btnnotification.setVisibility(View.GONE);

        // All three toolbar and header views route to the same onClick, which tells them apart by
        // view id.
        btnback.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        ivlocation.setOnClickListener(this);

        // Every edit of the address field, whether typed or filled in by choosing a suggestion,
        // starts a new search at offset 0 with the current text, so margeList replaces the rows.
        atvaddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AppConstants.isNetworkAvailable(activity)) {
                    callForGetHairDresserList(atvaddress.getText().toString(), 0);
                }
            }
        });
    }

    /**
     * Builds a GET URL from the Uri-encoded address, offset i, the page size, language, user_type
     * 1, service id and coordinates; the reply arrives later in onSuccess or onFail. start is
     * recorded first so margeList can decide between replacing and appending, e.g. i = 20 asks for
     * offset 20 with limit 10.
     */
    private void callForGetHairDresserList(String address, int i) {
        showProgressDialog();
        start = i;

        String burl = "https://member.salonbooking.example/API/serchhairdresser?address=" + Uri.encode(address) + "&start=" + i + "&limit=" + limit + "&language=" + languageName + "&user_type=1" + "&service=" + serviceid + "&latitude=" + lattitude + "&longitude=" + longitude;
        AppConstants.printLog(TAG, "SEARCH HAIRDRESSER URL ==>" + burl);
        new GetRequestParsing().callApi(activity, burl, "", this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.btn_notification:
                Toast.makeText(this, "Clicked Notification", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_location:
                // The map is opened only through the permission check, never directly.
                requestMultiplePermissions();
                break;
        }

    }

    /**
     * Dexter asks for fine and coarse location together. MapViewActivity opens with the current
     * lattitude and longitude only when both are granted. The rationale callback continues the
     * request at once without showing anything, and onSameThread delivers the callbacks on the
     * calling thread.
     */
    private void requestMultiplePermissions() {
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
                            Intent intent = new Intent(HairDresserListingActivity.this, MapViewActivity.class);
                            intent.putExtra("latitude", lattitude);
                            intent.putExtra("longitude", longitude);
                            startActivity(intent);
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Log.i("TAG", "Some Error!");
                    }
                })
                .onSameThread()
                .check();
    }

    @Override
    public void onSuccess(String tag, JSONObject result, String message) throws JSONException {

        AppConstants.hideInputSoftKey(activity);
        // A null or empty reply shows the server message and clears the loading flag, so further
        // scrolling can ask for a page again.
        if (result == null || result.length() <= 0) {
            dismissProgressDialog();
            AppConstants.printToast(activity, message);

            if (scrollListener != null) {
                scrollListener.loading = false;
            }
            return;
        }
        Log.e("Hairdresser Result-", result.toString() + "==");
        dismissProgressDialog();

        try {
            ArrayList<HairdresserListBean> hairdresserlist = new ArrayList<>();

            // Any missing key makes getString or getJSONArray throw a JSONException. The catch
            // below handles it and drops the whole page, even entries that had already been
            // parsed.
            JSONArray resultarray = result.getJSONArray("result");
            if (resultarray.length() != 0) {
                for (int i = 0; i < resultarray.length(); i++) {
                    JSONObject object = resultarray.getJSONObject(i);

                    String bhid = object.getString("id");
                    String bhname = object.getString("name");
                    String bprofile = object.getString("profile_picture");
                    String bhaddress = object.getString("address");
                    String bprice = object.getString("offer_price");
                    String bpprice = object.getString("price");
                    String bdhayactid = object.getString("account_id");
                    String adminratio = object.getString("admin_rasio");
                    String hairdresserratio = object.getString("hairdresser_rasio");
                    String bspokenlanguages = object.getString("short_language_name");
                    String bsalonname = object.getString("saloon_name");

                    JSONArray servicearray = object.getJSONArray("services");
                    List<BookedAptServiceBean> nsPricelist = new ArrayList<>();

                    // Each services entry becomes one BookedAptServiceBean carrying its title; its
                    // sub_service entries are read for id, name and price into
                    // AppointmentPriceBean objects.
                    for (int j = 0; j < servicearray.length(); j++) {

                        BookedAptServiceBean bookedAptServiceBean = new BookedAptServiceBean();

                        JSONObject jobj_servicedata = servicearray.getJSONObject(j);

                        String bntitle = jobj_servicedata.getString("title");
                        bookedAptServiceBean.title = bntitle;

                        JSONArray subservice = jobj_servicedata.getJSONArray("sub_service");
                        List<AppointmentPriceBean> nlist = new ArrayList<>();
                        for (int k = 0; k < subservice.length(); k++) {

                            AppointmentPriceBean appointmentPriceBean = new AppointmentPriceBean();

                            JSONObject jobj = subservice.getJSONObject(k);
                            String id = jobj.getString("service_id");
                            String name = jobj.getString("service_name");
                            String price = jobj.getString("service_price");

                            appointmentPriceBean.serviceid = id;
                            appointmentPriceBean.servicename = name;
                            appointmentPriceBean.serviceprice = price;

                            nlist.add(appointmentPriceBean);
                        }

                        nsPricelist.add(bookedAptServiceBean);
                    }

                    AppConstants.printLog(TAG, "==SERVICE & PRICE LIST===" + nsPricelist);

                    // offer_price goes to hprice, which is shown on the row and sent on as the
                    // price, while price goes to hppricetotal. The ratio and account fields are
                    // kept as strings.
                    HairdresserListBean hairdresserListBean = new HairdresserListBean();

                    hairdresserListBean.hid = bhid;
                    hairdresserListBean.hname = bhname;
                    hairdresserListBean.hprofile = bprofile;
                    hairdresserListBean.haddress = bhaddress;
                    hairdresserListBean.hprice = bprice;
                    hairdresserListBean.hppricetotal = bpprice;
                    hairdresserListBean.hdactid = bdhayactid;
                    hairdresserListBean.adminratio = adminratio;
                    hairdresserListBean.hdratio = hairdresserratio;
                    hairdresserListBean.spokenlanguages = bspokenlanguages;
                    hairdresserListBean.servicelist = nsPricelist;
                    hairdresserListBean.salonname = bsalonname;

                    hairdresserlist.add(hairdresserListBean);

                    // After the loop GlobalData.hdlist refers to this response's list only, not to
                    // the merged rows held by the adapter.
                    GlobalData.hdlist = hairdresserlist;
                }
            }

            // Also runs for an empty page: with start 0 this clears the rows, so a search with no
            // hits leaves the list empty.
            margeList(hairdresserlist);

            // An empty page also shows the server message and clears the loading flag straight
            // away.
            if (hairdresserlist.isEmpty()) {
                AppConstants.printToast(activity, message);
                if (scrollListener != null) {
                    scrollListener.loading = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (scrollListener != null) {
                scrollListener.loading = false;
            }
        }
    }

    /**
     * Merges one page into the RecyclerView: it replaces the rows for a new search, appends them
     * for a later page, or builds the view on the first response.
     */
    private void margeList(ArrayList<HairdresserListBean> hairdresserlist) {

        HairdresserListRecyclerViewAdapter adapter = (HairdresserListRecyclerViewAdapter) rvhairdresser
                .getAdapter();

        // An adapter exists only after bindRecyclerview has run, so scrollListener is non-null
        // here. current_page is reset to 0 so the paging offsets start again from the beginning
        // for the new search.
        if (adapter != null && start == 0) {
            adapter.hairdresserlist.clear();
            adapter.hairdresserlist.addAll(hairdresserlist);
            adapter.notifyDataSetChanged();
            scrollListener.current_page = 0;
        } else if (adapter != null) {
            int currentSize = adapter.hairdresserlist.size();
            adapter.hairdresserlist.addAll(hairdresserlist);
            adapter.notifyItemRangeInserted(currentSize, hairdresserlist.size());
        } else {
            // The first successful response, whatever its start, creates the layout manager,
            // adapter and scroll listener.
            bindRecyclerview(hairdresserlist);
        }

        // The flag is cleared in a posted Runnable, so it drops only on a later pass of the main
        // loop, after the adapter update above has been handed to the RecyclerView.
        rvhairdresser.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });

    }

    /**
     * Runs once. The adapter keeps the passed list itself, and margeList later changes it in place
     * through adapter.hairdresserlist.
     */
    private void bindRecyclerview(ArrayList<HairdresserListBean> hairdresserlist) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvhairdresser.setLayoutManager(layoutManager);
        rvhairdresser.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        rvhairdresser.setItemAnimator(new DefaultItemAnimator());
        HairdresserListRecyclerViewAdapter adapter = new HairdresserListRecyclerViewAdapter(hairdresserlist, this);
        rvhairdresser.setAdapter(adapter);

        // Marks a load as pending and turns the page number into an offset of current_page * 10,
        // e.g. page 2 gives offset 20. The typed address is used when present, otherwise the
        // address from the intent.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {

                scrollListener.loading = true;
                if (atvaddress.getText().toString().isEmpty()) {
                    callForGetHairDresserList(address, Integer.parseInt(current_page * 10 + ""));

                } else {
                    callForGetHairDresserList(atvaddress.getText().toString(), Integer.parseInt(current_page * 10 + ""));
                }
            }
        };
        scrollListener.current_page = 0;
        rvhairdresser.addOnScrollListener(scrollListener);
    }

    /**
     * Called when the request fails; it hides the spinner and shows the message.
     */
    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        AppConstants.printToast(activity, message);
    }

    /**
     * A threshold of 1 shows suggestions from the first typed character. The adapter is built
     * around placesClient, so placesClient must already be set.
     */
    private void initAutoCompleteTextView() {
        Typeface TypeFace_SFRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SFRegular.otf");
        atvaddress.setTypeface(TypeFace_SFRegular);
        atvaddress.setThreshold(1);
        atvaddress.setOnItemClickListener(autocompleteClickListener);
        autoCompleteAdapter = new AutoCompleteAdapter(this, placesClient);
        atvaddress.setAdapter(autoCompleteAdapter);
    }

    /**
     * Turns the chosen prediction into its place ID and fetches the place with its ID, name,
     * address and coordinates. The result is only logged; the search itself is started by the
     * TextWatcher when the suggestion's text fills the field.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener = (parent, view, position, id) -> {
        try {

            // Get the full place details for the selected prediction
            final AutocompletePrediction item = autoCompleteAdapter.getItem(position);
            String placeID = null;
            if (item != null) {
                placeID = item.getPlaceId();
            }

            // Specify the fields to return.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
            FetchPlaceRequest request = null;
            if (placeID != null) {
                request = FetchPlaceRequest.builder(placeID, placeFields)
                        .build();
            }

            if (request != null) {
                // fetchPlace runs asynchronously; the success and failure listeners both only
                // write to the log.
                placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                    Log.i(TAG, response.getPlace().getName() + "\n" + response.getPlace().getAddress() + "\n" + response.getPlace().getLatLng());

                    String location = response.getPlace().getAddress();
                    Log.i(TAG, "======== LOCATION=======" + location);

                }).addOnFailureListener((exception) -> {
                    exception.printStackTrace();
                    Log.i(TAG, exception.getMessage());
                });
            }
        } catch (Exception e) {
            // Any exception raised while building the request is printed, and the click has no
            // other effect.
            e.printStackTrace();
        }
    };

    /**
     * An inner class, so row clicks can read the activity's serviceid and servicename and call its
     * startActivity.
     */
    public class HairdresserListRecyclerViewAdapter extends RecyclerView.Adapter<HairdresserListRecyclerViewAdapter.ViewHolder> {
        /**
         * The same list object is shared with margeList, which changes it directly and then calls
         * the matching notify method.
         */
        private List<HairdresserListBean> hairdresserlist; // List of a Databeans
        private Context context;

        public HairdresserListRecyclerViewAdapter(List<HairdresserListBean> hairdresserlist, Context context) {
            this.hairdresserlist = hairdresserlist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View itemLView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_hairdresser_list, viewGroup, false);
            return new ViewHolder(itemLView);
        }

        /**
         * Fills one row: the name, the offer price with a CHF suffix, and the languages with
         * commas shown as slashes, e.g. de,fr becomes de/fr. The salon line is hidden when the
         * salon name is empty.
         */
        @Override
        public void onBindViewHolder(HairdresserListRecyclerViewAdapter.ViewHolder holder, final int position) {

            HairdresserListBean hbean = hairdresserlist.get(position);

            holder.tvname.setText(hbean.hname);
            holder.tvsubtitle.setText(hbean.hprice + " CHF");
            holder.tvsplanguages.setText(hbean.spokenlanguages.replace(",", "/"));

            if (hbean.salonname != null && hbean.salonname.length() > 0) {
                holder.tvsalonname.setVisibility(View.VISIBLE);
                holder.tvsalonname.setText("Salon : " + hbean.salonname);
            } else {
                holder.tvsalonname.setVisibility(View.GONE);
            }

            // Picasso loads the image only for a non-empty URL and shows the default user picture
            // while loading or on error.
            if (!hbean.hprofile.isEmpty()) {
                Picasso.get().load(hbean.hprofile).error(R.drawable.ic_user_pic)
                        .placeholder(R.drawable.ic_user_pic).into(holder.civprofile);
            }

        }

        @Override
        public int getItemCount() {
            return hairdresserlist.size(); // total size of list
        }

        /**
         * Holds the row's views and attaches the click handler once, when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvname, tvsubtitle, tvsplanguages;
            public CircleImageView civprofile;
            public TextView tvsalonname;

            public ViewHolder(View view) {
                super(view);

                tvname = (TextView) view.findViewById(R.id.tvname);
                tvsubtitle = (TextView) view.findViewById(R.id.tvsubtitle);
                tvsplanguages = (TextView) view.findViewById(R.id.tvsplanguage);
                civprofile = (CircleImageView) view.findViewById(R.id.civ_profile);
                tvsalonname = (TextView) view.findViewById(R.id.tvsalonname);

                // The position is read at click time through getAdapterPosition, so it points to
                // the current row after inserts. hprice is sent as both serviceprice and total.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, HairdresserAppoinmentActivity.class);
                        intent.putExtra("name", hairdresserlist.get(getAdapterPosition()).hname);
                        intent.putExtra("serviceid", serviceid);
                        intent.putExtra("servicename", servicename);
                        intent.putExtra("serviceprice", hairdresserlist.get(getAdapterPosition()).hprice);
                        intent.putExtra("hid", hairdresserlist.get(getAdapterPosition()).hid);
                        intent.putExtra("total", hairdresserlist.get(getAdapterPosition()).hprice);
                        intent.putExtra("hdpayactid", hairdresserlist.get(getAdapterPosition()).hdactid);
                        intent.putExtra("hdratio", hairdresserlist.get(getAdapterPosition()).hdratio);
                        intent.putExtra("adminratio", hairdresserlist.get(getAdapterPosition()).adminratio);
                        startActivity(intent);

                    }
                });
            }
        }
    }

    /**
     * Shows the shared loading spinner created in onCreate; each search request calls it.
     */
    private void showProgressDialog() {
        progress_spinner.show();
    }

    /**
     * Hides the spinner; onSuccess and onFail both call it when a response arrives.
     */
    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }

}
