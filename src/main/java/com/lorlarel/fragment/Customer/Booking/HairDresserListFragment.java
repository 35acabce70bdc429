/*
 * Lists the hairdressers who offer the customer's chosen services near an address, loaded in pages
 * from a search endpoint, and opens the tapped hairdresser for booking. On view creation it reads
 * the fragment arguments, the stored registration record and the global service selection,
 * geocodes the address and sends the first search. The GET callback parses each hairdresser with
 * its provided and non-provided sub-services and passes the page to margeList, which binds the
 * list or appends to it. An endless-scroll listener asks for further pages of ten, and each
 * response path of the search clears its loading flag. POST callbacks, routed by their tag, handle
 * the keep-informed request and the hairdresser-change request.
 */
package com.lorlarel.fragment.Customer.Booking;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Booking.DateTimeSelectionActivity;
import com.lorlarel.activity.Customer.Explore.MapViewActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.HairdresserListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.CustomerAgendaFragment;
import com.lorlarel.fragment.Customer.CustomerNotificationFragment;
import com.lorlarel.helper.MyTouchListener;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;
import com.google.gson.GsonBuilder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairDresserListFragment extends Fragment implements View
        .OnClickListener, GetParseControllerListener, ParseControllerListener {
    public static final String TAG = "HairDresserListFragment";
    Toolbar toolbar;
    private FragmentManager mFragmentManager;
    ImageView btnback, btnnotification, ivlocation, btnnotificationred, bellnew;
    TextView tvtoolbartitle, tvlocation, tvnohd, tvnoservice, tvinformed, tvnoticount;
    RecyclerView rvservices, rvhairdresser;
    /**
     * Null until the first page of hairdressers is bound, which is why the failure paths check it
     * before clearing its loading flag.
     */
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Each search response sets these to the values of the last hairdresser parsed. A row tap then
     * sets them to the tapped hairdresser's values.
     */
    private String hdpayactid, hdratio, adminratio, totalprice;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * The agenda branch of the row click fills these from the arguments and the tapped row before
     * it starts the date and time screen.
     */
    private String hid, selecteddate, selectedtime, transfergrp, hd_tran_id, admin_tran_id;
    /**
     * Holds the "serviceid" argument, or null when that argument is empty.
     */
    String selectedids;
    /**
     * Both stay 0.0 unless the geocoder resolves the address. They are sent with every search and
     * with the keep-informed request.
     */
    private double longitude, latitude;
    /**
     * Filled on the agenda branch of a row tap. amount is the tapped price, and the other two are
     * the hairdresser's share and the admin's share, rounded to whole units.
     */
    double amount, h_result, a_result;
    private CustomDialogClass mProgressDialog;
    RelativeLayout rlnoti;
    private Dialog progress_spinner;
    /**
     * sids is the service id list sent to the server. It is the "serviceid" argument when one is
     * given, otherwise the ids joined from the global selection.
     */
    String appoinmentid, ss, sids;
    private String adminactid, notistatus;
    Button btnnotify;
    LinearLayout llnoloc;
    String address;
    /**
     * Two parallel lists built in onViewCreated: entry i of servicelist is the display line for
     * selected category i, and entry i of idslist holds that category's comma-joined sub-service
     * ids.
     */
    List<String> servicelist = new ArrayList<String>();
    List<String> idslist = new ArrayList<String>();


    public HairDresserListFragment() {
        // Required empty public constructor
    }

    /**
     * Returns an instance with no arguments. onViewCreated reads "address" and "serviceid" from
     * the arguments, so the caller must call setArguments before the fragment is shown.
     */
    public static HairDresserListFragment newInstance() {
        return new HairDresserListFragment();
    }

    /**
     * The layout is inflated with attachToRoot false because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hair_dresser_list,
                container, false);
    }

    /**
     * Sets up the view in a fixed order. Toolbar views are bound before the notification state is
     * applied. The registration record is loaded before any request, because every request reads
     * it. The service lists are built before their adapter. The address is geocoded before the
     * first search, so that the search carries coordinates.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relaxes the thread policy so StrictMode does not flag or reject disk and network work
        // done on the main thread. The database read and the blocking geocoder lookup below both
        // run on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        btnback.setVisibility(View.VISIBLE);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_hairdresser_selection));

        // The stored notification status picks the toolbar bell state. It is skipped while no
        // status has been saved.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }

        mFragmentManager = getChildFragmentManager();
        // The spinner must exist before showProgressDialog or dismissProgressDialog runs, and both
        // run only from the search and its callbacks, after this line.
        progress_spinner = Apphelper.LoadingSpinner(getContext());
        dbHelper = DBHelper.getInstance(getContext());
        // The database is opened only for the single read of the registration record and closed
        // straight after it.
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // The admin account id is read from application storage. In this class it is only logged.
        if (MyriamApplication.getInstance().
                getAPValueByKey("admin_act_id") != null) {
            adminactid = MyriamApplication.getInstance().getAPValueByKey("admin_act_id");
            AppConstants.printLog(TAG, "=====admin account id===" + adminactid);
        }
        ivlocation = view.findViewById(R.id.iv_location);
        tvlocation = view.findViewById(R.id.tv_location);
        rvservices = view.findViewById(R.id.rv_services);
        tvnohd = view.findViewById(R.id.tv_no_hd);
        tvnoservice = view.findViewById(R.id.tv_no_service);
        rvhairdresser = view.findViewById(R.id.rv_hairdresser);
        llnoloc = view.findViewById(R.id.ll_no_loc);
        btnnotify = view.findViewById(R.id.btn_keep_inform);
        tvinformed = view.findViewById(R.id.tv_informed);
        // Reset on each view creation so that a value left from an earlier view cannot stand in
        // for a missing "serviceid" argument.
        selectedids = null;
        // Requires a non-null "address" argument, since isEmpty is called on it directly. An empty
        // string leaves the location label with its layout text and the address field null.
        if (!getArguments().getString("address").isEmpty() &&
                getArguments().getString("address").length() > 0) {
            address = getArguments().getString("address");
            tvlocation.setText(address);
        }
        // When explicit service ids are passed in, the selected-service summary list is hidden and
        // those ids are used for the search instead of the global selection.
        if (!getArguments().getString("serviceid").isEmpty() &&
                getArguments().getString("serviceid").length() > 0) {
            selectedids = getArguments().getString("serviceid");
            rvservices.setVisibility(View.GONE);
        }
        System.out.println("==========SELECTED ID LIST====" +
                selectedids);
        sids = selectedids;
        // Builds one display line and one id string per selected category. For example, a category
        // "Cut" with sub-services Short (id 4) and Long (id 7) gives "Cut : Short, Long" and
        // "4,7".
        try {
            servicelist.clear();
            idslist.clear();
            for (int i = 0; i < AppConstants.selectedListGlobal.size(); i++) {
                String titlename = AppConstants.selectedListGlobal.get(i).servicename + " : ";
                String ids = "";
                for (int j = 0; j < AppConstants.selectedListGlobal.get(i).subservices.size(); j++) {
                    if (j == 0) {
                        titlename = titlename + AppConstants.selectedListGlobal.get(i).subservices.get(j).sname;
                        ids = AppConstants.selectedListGlobal.get(i).subservices.get(j).sid;
                    } else {
                        titlename = titlename + ", " + AppConstants.selectedListGlobal.get(i).subservices.get(j).sname;
                        ids = ids + "," + AppConstants.selectedListGlobal.get(i).subservices.get(j).sid;
                    }
                }
                servicelist.add(titlename);
                idslist.add(ids);
            }
            // list to string
            String LstToStr = TextUtils.join(",", idslist);
            System.out.println("==========SELECTED ID LIST 1====" +
                    LstToStr);
            // The joined ids are used only when no "serviceid" argument was given.
            if (sids == null) {
                sids = LstToStr;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The location icon responds to taps only when the authorization check passes. Otherwise
        // it has no listener.
        if (MyriamApplication.isautorized(getContext())) {
            ivlocation.setOnClickListener(this);
        }
        btnback.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        btnnotificationred.setOnClickListener(this);
        btnnotify.setOnClickListener(this);
        // The counter text and the new-bell icon both forward taps to the plain bell, so all three
        // open the notification screen.
        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });
        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });

        // Binds the summary list, which reads the servicelist built above.
        bindRecyclerview();

        // Geocodes only when the location label has text, whether that came from the argument or
        // from the layout.
        if (tvlocation.getText().toString().trim() != null
                && !tvlocation.getText().toString().trim().isEmpty()) {
            //Geolocation
            Geocoder mGeocoder = new Geocoder(getContext());
            List<Address> mResultAddress = null;
            try {
                // Requests up to 50 matches. The loop overwrites the coordinates on each pass, so
                // the last match's latitude and longitude are the ones used.
                mResultAddress = mGeocoder.getFromLocationName
                        (tvlocation.getText().toString().trim(), 50);

                if (mResultAddress != null) {
                    for (Address add : mResultAddress) {
                        longitude = add.getLongitude();

                        latitude = add.getLatitude();
                        AppConstants.printLog(TAG, "=======lat====" + latitude +
                                "======long====" + longitude);
                        System.out.println("=======lat====" + latitude +
                                "======long====" + longitude);
                    }
                }
            } catch (IOException e) {
                // On a geocoder failure the coordinates keep their earlier values, which are 0.0
                // on a fresh instance.
                e.printStackTrace();
            }
        }

        // With no network nothing is requested, so no spinner appears and the list stays unbound.
        if (AppConstants.isNetworkAvailable(getContext())) {
            // The first page starts at offset "0" and shows the blocking spinner. Later pages use
            // the scroll listener and show no spinner.
            callForGetHairDresserList(tvlocation.getText().toString().trim(), "0", true);
        }
    }

    /**
     * Sends a GET search for one page of ten hairdressers. The response arrives in the GET
     * onSuccess or in onFail, both implemented by this fragment.
     */
    private void callForGetHairDresserList(String address, String offset, boolean
            isDialogShow) {
        if (isDialogShow) {
            showProgressDialog();
        }
        // Only the address is URL-encoded. The service ids, user fields and coordinates go into
        // the query as they are, with null values rendered as the text "null".
        String URL = "https://member.salonbooking.example/API/serchhairdresser" + "?" +
                "address=" + Uri.encode(address) + "&" +
                "start=" + offset + "&" +
                "limit=" + 10 + "&" +
                "language=" + registerBean.language + "&" +
                "user_type=" + registerBean.user_type + "&" +
                "service=" + sids + "&" +
                "userid=" + registerBean.user_id + "&" +
                "latitude=" + latitude + "&" +
                "longitude=" + longitude;

        AppConstants.printLog(TAG, "SEARCH HAIRDRESSER URL ==>" + URL);
        new GetRequestParsing().callApi(getActivity(), URL, "", this);
    }

    /**
     * Binds the hairdresser list with its first page and attaches the endless-scroll listener. It
     * is reached only while the list has no adapter, so the divider and the listener are added
     * once per view.
     */
    private void bindRecyclerviewHairdressers(ArrayList<HairdresserListBean> hdlist) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rvhairdresser.setLayoutManager(layoutManager);
            rvhairdresser.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            rvhairdresser.setItemAnimator(new DefaultItemAnimator());
            HairdresserListRecyclerViewAdapter mAdapter = new HairdresserListRecyclerViewAdapter(hdlist, getContext());
            rvhairdresser.setAdapter(mAdapter);
            rvhairdresser.setNestedScrollingEnabled(false);
            scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // Marks a load as in flight so the listener does not request the same page
                    // again before the response arrives.
                    scrollListener.loading = true;
                    // The page number reported by the listener is turned into an item offset. For
                    // example, page 2 requests start=20, limit=10. The address field is used here,
                    // while the first search used the trimmed label text.
                    callForGetHairDresserList(address, "" + current_page * 10, false);
                }
            };
            // The page counter starts at 0, matching the first page that was already loaded with
            // offset "0".
            scrollListener.current_page = 0;
            rvhairdresser.addOnScrollListener(scrollListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Either appends a later page to the bound adapter or binds the first page. In both cases it
     * updates the count header and the empty-state views.
     */
    private void margeList(ArrayList<HairdresserListBean> hairdresserlist) {
        HairdresserListRecyclerViewAdapter adapter = (HairdresserListRecyclerViewAdapter)
                rvhairdresser.getAdapter();
        // An adapter already exists, so this is a later page. Rows are appended to the adapter's
        // own list, and only the new range is announced, so existing rows are not rebound.
        if (adapter != null) {
            int positionStart = adapter.hairdresserlist.size();
            adapter.hairdresserlist.addAll(hairdresserlist);
            adapter.notifyItemRangeInserted(positionStart, hairdresserlist.size());
            // The header shows the running total across pages. For example, 10 rows already shown
            // plus 7 new rows gives "17 …".
            tvnohd.setText(adapter.hairdresserlist.size() + " " +
                    getResources().getString(R.string.txt_no_of_hairdresser_desc));
            tvnoservice.setVisibility(View.GONE);
            llnoloc.setVisibility(View.GONE);
        } else {
            // The first response binds the list, even when it is empty, so that later pages have
            // an adapter to append to.
            try {
                bindRecyclerviewHairdressers(hairdresserlist);
                if (!hairdresserlist.isEmpty()) {
                    tvnohd.setText(hairdresserlist.size()+ " " + getResources().getString(R.string.txt_no_of_hairdresser_desc));
                    llnoloc.setVisibility(View.GONE);
                    tvnoservice.setVisibility(View.GONE);
                } else {
                    // An empty first page shows the not-found text and the no-location panel. That
                    // panel holds the keep-informed button.
                    tvnohd.setText(getResources().getString(R.string.txt_no_hairdresser_found));
                    llnoloc.setVisibility(View.VISIBLE);
                    tvnoservice.setVisibility(View.GONE);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Posting the reset defers it to a later pass of the main message loop, after the
        // insertion has been handed to the list. The listener can then request the next page only
        // on a later scroll.
        rvhairdresser.post(new Runnable() {
            public void run() {
                scrollListener.loading = false;
            }
        });
    }

    /**
     * Shows the summary of the customer's selected categories, one line per entry of servicelist.
     */
    private void bindRecyclerview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvservices.setLayoutManager(layoutManager);
        rvservices.setItemAnimator(new DefaultItemAnimator());
        ServicesListRecyclerViewAdapter mAdapter = new ServicesListRecyclerViewAdapter(servicelist, getContext());
        rvservices.setAdapter(mAdapter);
    }

    /**
     * Handles taps on the location icon, the back button, both notification bells and the
     * keep-informed button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                requestMultiplePermissions();
                break;

            // When the "activity" argument names the agenda, back replaces the main container with
            // a new agenda fragment and pops the back stack. Any other value, or no value, is
            // handled by the activity's own back handling.
            case R.id.btn_back:
                ss = getArguments().getString("activity");
                if (ss != null &&
                        ss.equalsIgnoreCase("CustomerAgendaFragment")) {
                    FragmentManager fm = getFragmentManager();
                    fm.findFragmentByTag(CustomerAgendaFragment.class.getSimpleName());
                    FragmentTransaction mFragmentTransaction = fm.beginTransaction();
                    // 2. perform the actual replacement
                    mFragmentTransaction.replace(R.id.fl_main, CustomerAgendaFragment.newInstance("", false),
                            CustomerAgendaFragment.newInstance("", false).getClass().getName());
                    // popBackStack is queued rather than run at once. The queued pop and the
                    // replacement both run when the fragment manager executes its pending
                    // operations.
                    fm.popBackStack(null, 0);
                    // 3. don't forget to commit!
                    mFragmentTransaction.commit();
                } else {
                    if(getActivity()!=null) {
                        getActivity().onBackPressed();
                    }
                }
                break;

            // Both bell icons open the notification screen. The transaction is added to the back
            // stack, so pressing back returns to this list.
            case R.id.btn_notification:
            case R.id.btn_notification_red:
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_main, new CustomerNotificationFragment(), "CustomerNotificationFragment");
                fragmentTransaction.addToBackStack("HairDresserListFragment");
                fragmentTransaction.commit();
                break;

            // Sends the customer's email, coordinates, address and service ids so they can be
            // notified later. Success swaps the button for the informed label.
            case R.id.btn_keep_inform:
                callApitoNotify();
                break;
        }
    }

    /**
     * Does nothing when offline. Otherwise it posts the request with tag "notify", which the POST
     * onSuccess uses to pick the keep-informed branch.
     */
    private void callApitoNotify() {
        if (AppConstants.isNetworkAvailable(getContext())) {
            AppConstants.hideInputSoftKey(getActivity());
            AppConstants.printLog(TAG, "ADD EMAIL TO NOTIFY URL ==>" + "https://member.salonbooking.example/API/savehairdressernotfound");
            PostRequestParsing postRequestParsing = new PostRequestParsing();
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_type", registerBean.user_type);
            map.put("email", registerBean.email);
            map.put("latitude", String.valueOf(latitude));
            map.put("longitude", String.valueOf(longitude));
            map.put("language", registerBean.language);
            map.put("address", address);
            map.put("services", sids);
            postRequestParsing.call(getActivity(), "https://member.salonbooking.example/API/savehairdressernotfound", "notify", map, this);
            AppConstants.printLog(TAG, "Add email param:" + map);
        }
    }

    /**
     * Asks for fine and coarse location together and opens the map screen only when both are
     * granted. Denial leaves the screen as it is.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Log.i("TAG", "All permissions are granted");
                            Intent intent = new Intent(getContext(), MapViewActivity.class);
                            // Empty coordinates are passed to the map screen.
                            intent.putExtra("latitude", "");
                            intent.putExtra("longitude", "");
                            startActivity(intent);
                        }
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    // No explanation is shown to the user. The request simply continues to the
                    // system dialog.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Log.i("TAG", "Some Error!");
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * GET callback for the hairdresser search. A non-empty response is parsed into beans and
     * merged into the list. An empty or null response shows the server message.
     */
    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) throws JSONException {
        if (jsonObject != null && jsonObject.length() > 0) {
            Log.e("Hairdresser Result-", jsonObject.toString() + "==");
            // The spinner is dismissed here even for later pages, where it was never shown.
            // Dismissing a dialog that is not showing has no effect.
            dismissProgressDialog();
            try {
                ArrayList<HairdresserListBean> hairdresserList;
                hairdresserList = new ArrayList<HairdresserListBean>();
                List<BookedAptServiceBean> servicelist = new ArrayList<BookedAptServiceBean>();
                List<AppointmentPriceBean> pricelist = new ArrayList<AppointmentPriceBean>();
                // A missing "result" array, or any missing key read below, throws JSONException.
                // The whole page is then dropped in the catch block.
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HairdresserListBean hairdresserListBean = new HairdresserListBean();
                        JSONObject listObject = jsonArray.getJSONObject(i);
                        String uid = listObject.getString("id");
                        String name = listObject.getString("name");
                        String photo = listObject.getString("profile_picture");
                        // This local variable shadows the address field, so the hairdresser's
                        // address here does not change the search address.
                        String address = listObject.getString("address");
                        String price = listObject.getString("offer_price");
                        String totalprice = listObject.getString("price");
                        String isfavourite = listObject.getString("is_favorite");
                        String favid = listObject.getString("fav_id");
                        String hdactid = listObject.getString("account_id");
                        String adminratio = listObject.getString("admin_rasio");
                        String hdratio = listObject.getString("hairdresser_rasio");
                        String splanglist = listObject.getString("short_language_name");
                        String saloonname = listObject.getString("saloon_name");
                        // The discounted price is read as a number, unlike the other prices, which
                        // are kept as strings.
                        double discountprice = listObject.getDouble("discounted_price");

                        // Each "services" entry is a category with a title and a list of offered
                        // sub-services. It becomes one bean holding that category's price list.
                        JSONArray servicearray = listObject.getJSONArray("services");
                        servicelist = new ArrayList<BookedAptServiceBean>();
                        for (int j = 0; j < servicearray.length(); j++) {
                            BookedAptServiceBean bookedAptServiceBean = new BookedAptServiceBean();
                            JSONObject servicpObj = servicearray.getJSONObject(j);
                            String title = servicpObj.getString("title");
                            bookedAptServiceBean.title = title;
                            JSONArray serviceSubArray = servicpObj.getJSONArray("sub_service");
                            // A new price list for each category, so categories do not share
                            // sub-services.
                            pricelist = new ArrayList<AppointmentPriceBean>();
                            for (int k = 0; k < serviceSubArray.length(); k++) {
                                AppointmentPriceBean appointmentPriceBean = new AppointmentPriceBean();
                                JSONObject listPriceObj = serviceSubArray.getJSONObject(k);
                                String sid = listPriceObj.getString("service_id");
                                String sname = listPriceObj.getString("service_name");
                                String sprice = listPriceObj.getString("service_price");
                                appointmentPriceBean.serviceid = sid;
                                appointmentPriceBean.servicename = sname;
                                appointmentPriceBean.serviceprice = sprice;
                                pricelist.add(appointmentPriceBean);
                            }
                            bookedAptServiceBean.pricelist = pricelist;
                            AppConstants.printLog(TAG, "==PRICE LIST===" + new GsonBuilder()
                                    .setPrettyPrinting().create().toJson(pricelist));
                            servicelist.add(bookedAptServiceBean);
                        }
                        AppConstants.printLog(TAG, "==SERVICE &LIST===" + new GsonBuilder()
                                .setPrettyPrinting().create().toJson(servicelist));
                        //For no Provided service
                        JSONArray nonservicearray = listObject.getJSONArray("non_services");
                        // Built the same way as the offered services, from "non_services" and
                        // "non_sub_service". It holds the requested sub-services that this
                        // hairdresser does not offer.
                        List<BookedAptServiceBean> nonservicelist = new ArrayList<BookedAptServiceBean>();
                        for (int j = 0; j < nonservicearray.length(); j++) {
                            BookedAptServiceBean bookedAptServiceBean = new BookedAptServiceBean();
                            JSONObject servicpObj = nonservicearray.getJSONObject(j);
                            String title = servicpObj.getString("title");
                            bookedAptServiceBean.title = title;
                            JSONArray serviceSubArray = servicpObj.getJSONArray("non_sub_service");
                            pricelist = new ArrayList<AppointmentPriceBean>();
                            for (int k = 0; k < serviceSubArray.length(); k++) {
                                AppointmentPriceBean appointmentPriceBean = new AppointmentPriceBean();
                                JSONObject listPriceObj = serviceSubArray.getJSONObject(k);
                                String sid = listPriceObj.getString("service_id");
                                String sname = listPriceObj.getString("service_name");
                                String sprice = listPriceObj.getString("service_price");
                                appointmentPriceBean.serviceid = sid;
                                appointmentPriceBean.servicename = sname;
                                appointmentPriceBean.serviceprice = sprice;
                                pricelist.add(appointmentPriceBean);
                            }
                            bookedAptServiceBean.pricelist = pricelist;
                            AppConstants.printLog(TAG, "==PRICE LIST===" + new GsonBuilder()
                                    .setPrettyPrinting().create().toJson(pricelist));
                            nonservicelist.add(bookedAptServiceBean);
                        }
                        AppConstants.printLog(TAG, "==Non SERVICE &LIST===" + new GsonBuilder()
                                .setPrettyPrinting().create().toJson(nonservicelist));

                        // servicelist and providedservicelist point to the same list object, so a
                        // change through one field shows through the other.
                        hairdresserListBean.servicelist = servicelist;
                        hairdresserListBean.providedservicelist = servicelist;
                        hairdresserListBean.nonprovidedservicelist = nonservicelist;
                        hairdresserListBean.hid = uid;
                        hairdresserListBean.hname = name;
                        hairdresserListBean.hprofile = photo;
                        hairdresserListBean.haddress = address;
                        hairdresserListBean.hprice = price;
                        hairdresserListBean.hppricetotal = totalprice;
                        hairdresserListBean.isfavourite = isfavourite;
                        hairdresserListBean.fav_id = favid;
                        hairdresserListBean.hdactid = hdactid;
                        hairdresserListBean.adminratio = adminratio;
                        hairdresserListBean.hdratio = hdratio;
                        hairdresserListBean.spokenlanguages = splanglist;
                        hairdresserListBean.salonname = saloonname;
                        hairdresserListBean.promocodePrice = discountprice;

                        hairdresserList.add(hairdresserListBean);
                        // These fields are overwritten on every iteration, so after the loop they
                        // hold the last hairdresser of the page.
                        this.totalprice = hairdresserListBean.hprice;
                        hdpayactid = hairdresserListBean.hdactid;
                        this.hdratio = hairdresserListBean.hdratio;
                        this.adminratio = hairdresserListBean.adminratio;
                        AppConstants.printLog(TAG, "==LIST===" + new GsonBuilder()
                                .setPrettyPrinting().create().toJson(hairdresserList));
                    }
                }
                // Called even when the page is empty, so the first response always binds the
                // adapter and shows the right empty state.
                margeList(hairdresserList);
            } catch (JSONException e) {
                e.printStackTrace();
                if (scrollListener != null)
                    scrollListener.loading = false;
            }
        } else {
            // A null or empty response shows the server message and clears the loading flag. If
            // this was the first page, the list stays unbound.
            dismissProgressDialog();
            AppConstants.printToast(getContext(), message);
            if (scrollListener != null)
                scrollListener.loading = false;
        }
    }

    /**
     * POST callback, dispatched on the tag the request was sent with. "update_payment" is only
     * logged, "notify" updates the keep-informed UI, and any other tag returns to the agenda.
     */
    @Override
    public void onSuccess(JSONObject response, String message, String api) throws
            JSONException {
        if (api.equalsIgnoreCase("update_payment")) {
            AppConstants.printLog(TAG, message);
        } else if (api.equalsIgnoreCase("notify")) {
            AppConstants.printToast(getContext(), message);
            btnnotify.setVisibility(View.GONE);
            tvinformed.setVisibility(View.VISIBLE);
        } else {
            // The empty tag sent by callForBookOtherHairdresser lands here. The main container is
            // replaced with the agenda and the top back-stack entry is popped.
            FragmentManager fmSearch = getFragmentManager();
            FragmentTransaction fragmentTransactionSearch = fmSearch.beginTransaction();
            fragmentTransactionSearch.replace(R.id.fl_main, new CustomerAgendaFragment(""), "CustomerAgendaFragment");
            fmSearch.popBackStack(null, 0);
            fragmentTransactionSearch.commit();
        }
    }

    /**
     * Shared failure path for the GET search and the POST requests. It dismisses the spinner,
     * shows the message and lets paging retry.
     */
    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        AppConstants.printToast(getContext(), message);
        if (scrollListener != null)
            scrollListener.loading = false;
    }

    /**
     * Posts the appointment id and the new hairdresser id along with the user's token. Its empty
     * tag sends a successful response to the agenda branch of the POST onSuccess.
     */
    private void callForBookOtherHairdresser(String hdid, String appoinmentid) {
        AppConstants.printLog(TAG, "BOOK OTHER HAIRDRESSER URL ==>" + "https://member.salonbooking.example/API/changehairdresserid");
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_type", registerBean.user_type);
        map.put("userid", registerBean.user_id);
        map.put("token", registerBean.token);
        map.put("language", registerBean.language);
        map.put("appointmentid", appoinmentid);
        map.put("hairdresserid", hdid);
        postRequestParsing.call(getActivity(), "https://member.salonbooking.example/API/changehairdresserid", "", map, this);
        AppConstants.printLog(TAG, "Book other hairdresser param  : " + map);
    }

    /**
     * Both helpers assume onViewCreated has already created the spinner dialog.
     */
    private void showProgressDialog() {
        progress_spinner.show();
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }

    /**
     * Shows the selected-service summary lines. It holds the fragment's own servicelist, not a
     * copy.
     */
    public class ServicesListRecyclerViewAdapter extends RecyclerView.Adapter<ServicesListRecyclerViewAdapter.ViewHolder> {
        private List<String> explist;
        private Context context;

        public ServicesListRecyclerViewAdapter(List<String> explist, Context context) {
            this.explist = explist;
            this.context = context;
        }

        @NonNull
        @Override
        public ServicesListRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_row_services, parent, false);
            HairDresserListFragment.ServicesListRecyclerViewAdapter.ViewHolder viewHolder
                    = new HairDresserListFragment.ServicesListRecyclerViewAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ServicesListRecyclerViewAdapter.ViewHolder holder, int position) {
            holder.tvdescription.setText(explist.get(position));
        }

        @Override
        public int getItemCount() {
            return explist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvdescription;

            public ViewHolder(View itemView) {
                super(itemView);
                tvdescription = itemView.findViewById(R.id.tv_description);
            }
        }
    }

    /**
     * Shows one row per hairdresser. Its list is appended to directly by margeList, which can
     * reach this private field because the adapter is an inner class of the fragment.
     */
    public class HairdresserListRecyclerViewAdapter extends RecyclerView.Adapter<HairdresserListRecyclerViewAdapter.ViewHolder> {
        private ArrayList<HairdresserListBean> hairdresserlist;
        private Context context;

        public HairdresserListRecyclerViewAdapter(ArrayList<HairdresserListBean> hairdresserlist, Context context) {
            this.hairdresserlist = hairdresserlist;
            this.context = context;
        }

        @NonNull
        @Override
        public HairdresserListRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                                int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_row_hairdresser_list_new, parent, false);
            HairdresserListRecyclerViewAdapter.ViewHolder viewHolder = new HairdresserListRecyclerViewAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull HairdresserListRecyclerViewAdapter.ViewHolder holder,
                                     int position) {
            // Fills a row from its bean and builds a new nested adapter for that row's service
            // categories on every bind.
            HairdresserListBean hairdresserListBean = hairdresserlist.get(position);
            holder.tvname.setText(hairdresserListBean.hname);
            // The list price is shown as text with " CHF" appended. The discounted price is not
            // shown in the row.
            holder.tvsubtitle.setText(hairdresserListBean.hprice + " CHF");
            // Commas in the language list become slashes. For example, "EN,FR,DE" shows as
            // "EN/FR/DE".
            holder.tvsplanguages.setText(hairdresserListBean.spokenlanguages.replace(",", "/"));
            // The salon label is shown with a prefix when a salon name exists, and hidden
            // otherwise.
            if (hairdresserListBean.salonname != null && hairdresserListBean.salonname.length() > 0) {
                holder.tvsalonname.setText("Salon : " + hairdresserListBean.salonname);
            } else {
                holder.tvsalonname.setVisibility(View.GONE);
            }
            // The photo is loaded only for a non-empty URL, with a placeholder while it loads. An
            // empty URL leaves the view as it is.
            if (!hairdresserListBean.hprofile.isEmpty()) {
                Picasso.get()
                        .load(hairdresserListBean.hprofile)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(holder.civprofile);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.rvservices.setLayoutManager(layoutManager);
            ServicesRecyclerViewAdapterNew mAdapter = new ServicesRecyclerViewAdapterNew(hairdresserListBean.providedservicelist,
                    hairdresserListBean.nonprovidedservicelist, context);
            holder.rvservices.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return hairdresserlist.size();
        }

        /**
         * Holds one hairdresser row. Its click handler routes to booking or to the hairdresser
         * detail screen.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RecyclerView rvservices;
            public TextView tvname, tvsubtitle, tvsplanguages, tvsalonname;
            public CircleImageView civprofile;
            /**
             * Set to the favourite's id when the hairdresser is a favourite, and to the literal
             * string "null" otherwise.
             */
            String favid;
            RelativeLayout rlrow;

            public ViewHolder(View itemView) {
                super(itemView);
                rlrow = itemView.findViewById(R.id.rl_hairdresser);
                tvname = itemView.findViewById(R.id.tvname);
                tvsubtitle = itemView.findViewById(R.id.tvsubtitle);
                tvsplanguages = itemView.findViewById(R.id.tvsplanguage);
                civprofile = itemView.findViewById(R.id.civ_profile);
                tvsalonname = itemView.findViewById(R.id.tvsalonname);
                rvservices = itemView.findViewById(R.id.rv_service_list);
                // Taps on the nested service list would otherwise be taken by that list. They are
                // forwarded to the row, so tapping anywhere in the row selects the hairdresser.
                // Swipes are ignored.
                rvservices.addOnItemTouchListener(new MyTouchListener(context, rvservices, new MyTouchListener.OnTouchActionListener() {
                    @Override
                    public void onClick(View view, int position) {
                        rlrow.performClick();
                    }

                    @Override
                    public void onLeftSwipe(View view, int position) {

                    }

                    @Override
                    public void onRightSwipe(View view, int position) {

                    }
                }));

                // Reads the "activity" argument again on each tap to choose between the agenda
                // branch and the normal booking branch.
                rlrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ss = getArguments().getString("activity");
                        if (ss != null && ss.equalsIgnoreCase("CustomerAgendaFragment")) {
                            // Agenda branch: the appointment, date and time come from the
                            // arguments, and the hairdresser and price come from the tapped row.
                            appoinmentid = getArguments().getString("appoinmentid");
                            selecteddate = getArguments().getString("date");
                            selectedtime = getArguments().getString("time");
                            hid = hairdresserlist.get(getAdapterPosition()).hid;
                            String serviceid = getArguments().getString("serviceid");
                            String noofpeople = getArguments().getString("noofpeople");

                            // Overwrites the fields left by the last parsed hairdresser with the
                            // tapped row's values.
                            hdpayactid = hairdresserlist.get(getAdapterPosition()).hdactid;
                            totalprice = hairdresserlist.get(getAdapterPosition()).hprice;
                            hdratio = hairdresserlist.get(getAdapterPosition()).hdratio;
                            adminratio = hairdresserlist.get(getAdapterPosition()).adminratio;
                            System.out.println("==========hd pay act id=========" + hdpayactid);
                            System.out.println("==========service id=========" + serviceid);
                            System.out.println("========= no of people ========" + noofpeople);

                            // Splits the price by the two percentage ratios and rounds each share
                            // half up. For example, total 80 with ratios 70 and 30 gives 56 and
                            // 24, and total 45 gives 31.5→32 and 13.5→14.
                            amount = Double.parseDouble(totalprice);
                            if (!adminratio.equalsIgnoreCase("0")) {
                                Double hratio = Double.parseDouble(hdratio);
                                Double aratio = Double.parseDouble(adminratio);
                                h_result = Math.round((amount * hratio) / 100);
                                a_result = Math.round((amount * aratio) / 100);
                                AppConstants.printLog(TAG, "===amout of hairdresser===" + h_result + "=== amount of admin====" + a_result);
                            } else {
                                // An admin ratio of "0" gives the hairdresser the whole price and
                                // the admin nothing, without parsing the hairdresser ratio.
                                h_result = Double.parseDouble(totalprice);
                                a_result = 0;
                            }

                            // Publishes the currently loaded list globally so that the next screen
                            // can read it.
                            GlobalData.hdlist = hairdresserlist;
                            if (hairdresserlist.get(getAdapterPosition()).isfavourite.equalsIgnoreCase("1")) {
                                favid = getOuterAdapter().hairdresserlist.get(getAdapterPosition()).fav_id;
                            } else {
                                favid = "null";
                            }
                            // Starts date and time selection with request code 9. The computed
                            // shares are not put in the intent, only the raw price and ratios.
                            Intent intent = new Intent(getContext(), DateTimeSelectionActivity.class);
                            intent.putExtra("hid", hid);
                            intent.putExtra("serviceid", serviceid);
                            intent.putExtra("noofpeople", noofpeople);
                            intent.putExtra("total", totalprice);
                            intent.putExtra("hdactid", hdpayactid);
                            intent.putExtra("hdratio", hdratio);
                            intent.putExtra("adminratio", adminratio);
                            startActivityForResult(intent, 9);
                        } else {
                            // Normal booking branch: publishes the list, works out the favourite
                            // id and opens the hairdresser detail fragment with the row's values.
                            GlobalData.hdlist = hairdresserlist;
                            if (hairdresserlist.get(getAdapterPosition()).isfavourite.equalsIgnoreCase("1")) {
                                favid = getOuterAdapter().hairdresserlist.get(getAdapterPosition()).fav_id;
                            } else {
                                favid = "null";
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("hid", hairdresserlist.get(getAdapterPosition()).hid);
                            bundle.putString("address", tvlocation.getText().toString().trim());
                            bundle.putString("favid", favid);
                            bundle.putString("total", hairdresserlist.get(getAdapterPosition()).hprice);
                            bundle.putString("hdpayactid", hairdresserlist.get(getAdapterPosition()).hdactid);
                            bundle.putString("hdratio", hairdresserlist.get(getAdapterPosition()).hdratio);
                            bundle.putString("adminratio", hairdresserlist.get(getAdapterPosition()).adminratio);
                            // Passes the row index as a string, pointing into the list just
                            // published to GlobalData.
                            bundle.putString("pos", String.valueOf(getAdapterPosition()));
                            bundle.putDouble("promoprice", hairdresserlist.get(getAdapterPosition()).promocodePrice);
                            FragmentManager fm = getFragmentManager();
                            fm.findFragmentByTag(HairDresserSelectionFragment.class.getSimpleName());
                            HairDresserSelectionFragment hairDresserSelectionFragment = HairDresserSelectionFragment.newInstance();
                            FragmentTransaction transaction = fm.beginTransaction();

                            transaction.replace(R.id.fl_main, hairDresserSelectionFragment,
                                    HairDresserSelectionFragment.newInstance().getClass().getName());
                            // The arguments are set after replace but before commit. The
                            // transaction has not run yet, so the fragment is still unattached and
                            // receives them.
                            hairDresserSelectionFragment.setArguments(bundle);
                            // The back-stack entry is named after this class, so back returns to
                            // this list.
                            transaction.addToBackStack(HairDresserListFragment.newInstance().getClass().getName());
                            transaction.commit();
                        }
                    }
                });
            }

            /**
             * Returns the enclosing adapter, whose list is the same hairdresserlist the row reads.
             */
            final HairDresserListFragment.HairdresserListRecyclerViewAdapter getOuterAdapter() {
                return HairDresserListFragment.HairdresserListRecyclerViewAdapter.this;
            }
        }
    }

    /**
     * Shows one line per service category of a hairdresser, listing offered sub-services normally
     * and not-offered ones struck through.
     */
    public class ServicesRecyclerViewAdapterNew extends RecyclerView.Adapter<HairDresserListFragment.ServicesRecyclerViewAdapterNew.ViewHolder> {
        private List<String> stypelist, lprovided, lnonprovided;
        private List<BookedAptServiceBean> plist, nplist;
        private Context context;
        String provided = "";
        String nonprovided = "";
        private int lastSelectedPosition = -1;

        /**
         * Rows are counted from plist, and nplist is read at the same index. nplist must therefore
         * have an entry at every index of plist.
         */
        public ServicesRecyclerViewAdapterNew(List<BookedAptServiceBean> plist, List<BookedAptServiceBean> nplist, Context context) {
            this.plist = plist;
            this.nplist = nplist;
            this.context = context;
        }

        @NonNull
        @Override
        public HairDresserListFragment.ServicesRecyclerViewAdapterNew.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_row_service_strike, parent, false);
            HairDresserListFragment.ServicesRecyclerViewAdapterNew.ViewHolder viewHolder
                    = new HairDresserListFragment.ServicesRecyclerViewAdapterNew.ViewHolder(view);
            return viewHolder;
        }

        /**
         * Builds the name lists for this position from scratch on each bind, then picks one of
         * three layouts, depending on which list is empty.
         */
        @Override
        public void onBindViewHolder(@NonNull HairDresserListFragment.ServicesRecyclerViewAdapterNew.ViewHolder holder, int position) {
            // The row is filled when either the offered or the not-offered price list at this
            // position has entries. Otherwise the row's views are hidden.
            if (!plist.get(position).pricelist.isEmpty() && plist.get(position).pricelist != null ||
                    !nplist.get(position).pricelist.isEmpty() && nplist.get(position).pricelist != null) {
                Log.e("test", "=====price lst===" + plist.get(position).pricelist);
                lprovided = new ArrayList<>();
                lnonprovided = new ArrayList<>();
                for (int j = 0; j < plist.get(position).pricelist.size(); j++) {
                    provided = plist.get(position).pricelist.get(j).servicename;
                    Log.e("test", "=====price lst name===" + provided);
                    lprovided.add(provided);
                }
                for (int j = 0; j < nplist.get(position).pricelist.size(); j++) {
                    nonprovided = nplist.get(position).pricelist.get(j).servicename;
                    Log.e("test", "=====price lst name non===" + nonprovided);
                    lnonprovided.add(nonprovided);
                }
                // Only not-offered items: the title is followed by the not-offered names inside
                // strike tags.
                if (lprovided.isEmpty()) {
                    holder.tvname.setText(Html.fromHtml(plist.get(position).title + " : " +
                            "<strike><color='#ae1a3a'>" + TextUtils.join(", ", lnonprovided) + "</color></strike>"));
                } else if (lnonprovided.isEmpty()) {
                    // Only offered items: the title and the offered names, comma-separated, with
                    // no markup.
                    holder.tvname.setText(Html.fromHtml(plist.get(position).title + " : " +
                            TextUtils.join(", ", lprovided)));
                } else {
                    // Both kinds present: besides rendering the row, this switches the fragment's
                    // count header to the partial-match text and shows the explanation line. It
                    // uses the total loaded count.
                    HairdresserListRecyclerViewAdapter adapter2 = (HairdresserListRecyclerViewAdapter)
                            rvhairdresser.getAdapter();
                    if (adapter2 != null) {
                        int size = adapter2.hairdresserlist.size();
                        tvnohd.setText(size + " " + getResources().getString(R.string.txt_no_of_hairdresser_desc_non_provided));
                        tvnoservice.setVisibility(View.VISIBLE);
                        tvnoservice.setText(Html.fromHtml(getResources().getString(R.string.txt_no_of_hairdresser_desc_non_provided_more)));
                    }
                    // For example, offered ["Short"] and not-offered ["Long", "Colour"] under
                    // "Cut" render as "Cut : Short," followed by struck "Long, Colour".
                    holder.tvname.setText(Html.fromHtml(plist.get(position).title + " : " +
                            TextUtils.join(", ", lprovided) + ",<strike><color='#ae1a3a'>" +
                            TextUtils.join(", ", lnonprovided) + "</color></strike>"));
                }
            } else {
                // Hides the title, the nested list and the name, so the row takes no space.
                holder.tvtitle.setVisibility(View.GONE);
                holder.tvservice.setVisibility(View.GONE);
                holder.tvname.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows the offered list only.
            return plist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle, tvname;
            RecyclerView tvservice;

            public ViewHolder(View itemView) {
                super(itemView);
                tvtitle = itemView.findViewById(R.id.tvtitle);
                tvname = itemView.findViewById(R.id.tv_name);
                tvservice = itemView.findViewById(R.id.tvservice);
            }
        }
    }

    /**
     * Any broadcast with the app's action switches the toolbar to the counter badge, the same as a
     * stored status of "0".
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };

    /**
     * A status of "0" shows the badge layout and sets its counter, hiding both bell icons. Any
     * other value shows the plain bell. The red bell is hidden in both cases.
     */
    private void checkNotivalue(String notistatus) {
        if (notistatus.equalsIgnoreCase("0")) {
            rlnoti.setVisibility(View.VISIBLE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.GONE);
            AppConstants.setNotificationCounter(tvnoticount);

        } else {
            rlnoti.setVisibility(View.GONE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the notification receiver only on API 26 and above. It is flagged as not exported,
     * so broadcasts from other apps do not reach it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"),
                    Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same version check as onResume, so the receiver is unregistered only where it
        // was registered. Unregistering a receiver that was never registered throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().unregisterReceiver(mMessageReceiver);
        }
    }
}
