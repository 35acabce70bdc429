/*
 * Shows a hairdresser's customers in three tabs: an alphabetical library with a letter index, a
 * historic list of past bookings, and unpaid appointments. Each tab is filled from a server GET
 * whose tag string routes the JSON reply to one branch of onSuccess(tag, result, message). Each
 * list branch parses the reply into beans, sets exactly one of lflag, hflag or nflag to mark the
 * active tab, swaps the tab label and button visibilities, and either binds a fresh adapter or
 * merges a page into the existing one. The search view reads those flags to pick the search type,
 * and clearing the query reloads the active tab's full list. In the unpaid tab, tapped rows
 * collect appointment ids in nonpaidlist; the reminder button posts them, and the reply, handled
 * by the other onSuccess overload, reloads that tab.
 */
package com.lorlarel.fragment.Hairdresser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CustomerDataModel;
import com.lorlarel.bean.CustomerHistoricBean;
import com.lorlarel.bean.CustomerLibraryBean;
import com.lorlarel.bean.CustomerListDataModel;
import com.lorlarel.bean.HistoricDataModel;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.fragment.Hairdresser.CustomerLibrary.CustomerProfileDetailFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessAlphabeticalRecyclerOnScrollListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets GET replies through onSuccess(tag, result, message) and the POST reply through
 * onSuccess(result, message, tag); the two overloads differ only in parameter order. onFail
 * handles failures for both kinds, keyed by the same tag strings the request methods pass.
 */
public class HairdresserCustomerLibraryFragment extends Fragment implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {

    /**
     * Each tab has a pair: tvlib, tvhistoric and tvnotpaid are the clickable labels shown while
     * the tab is inactive, and btnlib, btnhistoric and btnnotpaid are shown while it is active.
     * onSuccess reads the btn* visibility to drop a reply meant for a tab the user has already
     * left.
     */
    Button btnhistoric, btnnotpaid, btnlib, tvlib, tvhistoric, tvnotpaid, btnpayreminder;
    /**
     * Content containers for the library, historic and unpaid tabs; the tab-switch code shows one
     * and hides the other two.
     */
    RelativeLayout rlhistoric, rlnotpaid, rllib;
    /**
     * Customer counters filled from the "users" reply, or set to "0" when that reply is empty or
     * fails.
     */
    TextView tvall, tvwomen, tvman, tvchildren;
    SearchView svcustomer;
    RecyclerView rvhistoric;
    Toolbar toolbar;
    ImageView btnback, bellnew;
    RecyclerView rvnotpaid;
    /**
     * Library list with a letter index bar. Its adapter implements SectionIndexer, and the bar
     * jumps using that adapter's section positions.
     */
    IndexFastScrollRecyclerView rvcustomers;
    DBHelper dbHelper;
    RegisterBean registerBean;
    CustomerLibraryBean bean;
    private TextView tvButtonHistoricShowMore;
    public static final String TAG = "HairdresserCustomerLibraryFragment";
    /**
     * Flat list of library customers from the latest full or search reply.
     * CustomersRecyclerViewAdapter's constructor reads it to fill the sections, so it must be
     * assigned before bindRecyclerview1 runs.
     */
    List<CustomerLibraryBean> cllist;
    /**
     * The 27 section headers (A to Z plus the txt_has section), each holding its own customer
     * list. onViewCreated builds it once, and every library adapter gets this same list object.
     */
    List<CustomerDataModel> newlist = new ArrayList<>();
    /**
     * Historic rows from the latest full or search reply; bindRecyclerview hands this list to the
     * adapter, and later pages are appended to the adapter's list.
     */
    List<CustomerHistoricBean> hclist;
    /**
     * Unpaid rows, with appointment id and completion timestamp, from the latest unpaid reply.
     */
    List<CustomerHistoricBean> npclist;
    List<HistoricDataModel> hlist = new ArrayList<>();
    List<HistoricDataModel> nplist = new ArrayList<>();
    String aptid;
    /**
     * Which tab is active. Every list branch of onSuccess, and the c_* branches of onFail, set
     * exactly one of them to true. The search listener tests hflag first, then nflag, and
     * otherwise falls back to the library.
     */
    boolean lflag, hflag, nflag;
    /**
     * start is the offset sent with first-page searches, and limit is the page size sent with
     * every list and search request.
     */
    int start = 0, limit = 10;
    /**
     * Page counter for the historic "show more" button. bindRecyclerview resets it to 1, and each
     * tap increments it before requesting offset historicPage * 10. So the first tap sends
     * start=20, the second start=30.
     */
    private int historicPage = 1;
    /**
     * Appointment ids selected in the unpaid tab. Row taps add and remove ids, and the reminder
     * button joins them with commas for the POST.
     */
    List<String> nonpaidlist = new ArrayList<>();
    TextView tvnoticount;
    private String notistatus;
    /**
     * Static, so these fields hold the toolbar views of whichever instance ran onViewCreated last.
     */
    public static ImageView btnnotification, btnnotificationred;
    public static RelativeLayout rlnoti;
    /**
     * onSuccess and margeListWithExisting update this listener's loading and totalItemCount after
     * a library page is handled, so that it can ask for the next page.
     */
    private EndlessAlphabeticalRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    TextView tvtoolbartitle;

    /**
     * Any broadcast with the action "com.lorlarel" switches the toolbar to the counter badge,
     * exactly as a stored noti_status of "0" would. The receiver is live only between onResume and
     * onPause.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };

    public HairdresserCustomerLibraryFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; the fragment fetches all its data itself once its view is created.
     */
    public static HairdresserCustomerLibraryFragment newInstance() {
        HairdresserCustomerLibraryFragment fragment = new HairdresserCustomerLibraryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to its
        // container.
        return inflater.inflate(R.layout.fragment_hairdresser_customer_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Asks the host activity to refresh its profile image. A failing cast or call shows up as
        // a NullPointerException, which is printed and ignored so the screen still builds.
        try {
            if (((HairDreseerHomeActivity) getActivity()) != null) {
                ((HairDreseerHomeActivity) getActivity()).setProfileImage();

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Hook Up the toolbar
        toolbar = view.findViewById(R.id.toolbar_layout);
        // The back button, bell variants, title and badge all live inside the included toolbar
        // layout, so they are looked up from the toolbar rather than from the root view.
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        // This screen shows no back button in its toolbar.
        btnback.setVisibility(View.GONE);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = toolbar.findViewById(R.id.rl_noti);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_customers));

        // Loads the stored registration between opendb and closedb. Every request method reads
        // user_type, user_id, token and language from registerBean, so this must run before any
        // call* method.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // The stored notification status chooses the toolbar state: "0" shows the counter badge,
        // and any other value shows the plain bell. A null value skips the call and leaves the
        // toolbar as the layout defines it.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }


        rllib = view.findViewById(R.id.rl_lib);
        rlhistoric = view.findViewById(R.id.rl_historic);
        rlnotpaid = view.findViewById(R.id.rl_not_paid);
        tvlib = view.findViewById(R.id.tv_library);
        tvhistoric = view.findViewById(R.id.tv_historic);
        tvnotpaid = view.findViewById(R.id.tv_notpaid);
        btnlib = view.findViewById(R.id.btn_library);
        btnhistoric = view.findViewById(R.id.btn_historic);
        btnnotpaid = view.findViewById(R.id.btn_notpaid);
        tvall = view.findViewById(R.id.tv_all);
        tvwomen = view.findViewById(R.id.tv_women);
        tvman = view.findViewById(R.id.tv_men);
        tvchildren = view.findViewById(R.id.tv_children);
        svcustomer = view.findViewById(R.id.sv_customer);
        rvcustomers = view.findViewById(R.id.rv_customers);
        rvhistoric = view.findViewById(R.id.rv_historic_customers);
        rvnotpaid = view.findViewById(R.id.rv_notpaid_customers);
        tvButtonHistoricShowMore = view.findViewById(R.id.tvButtonHistoricShowMore);
        btnpayreminder = view.findViewById(R.id.btn_pay_reminder);

        // Setup List
        newlist.clear();

        // The customer counters are requested only for an authorised user who is online; the reply
        // arrives under the tag "users".
        if (MyriamApplication.isautorized(getContext())) {
            if (AppConstants.isNetworkAvailable(getContext())) {
                callForGetNumberOfUsers();
            }
        }


        // Requests the whole library (start=all). Its c_library reply builds the adapter from
        // newlist, which this method fills further down.
        if (AppConstants.isNetworkAvailable(getContext())) {
            callForGetLibraryCustomerList();
        }

        tvlib.setOnClickListener(this);
        tvhistoric.setOnClickListener(this);
        tvnotpaid.setOnClickListener(this);
        btnnotification.setOnClickListener(this);

        // Joins the selected ids, for example ["12", "15"] becomes "12,15", and posts them as a
        // single appointmentid parameter. The button only becomes visible once at least one row is
        // selected.
        btnpayreminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aptid = TextUtils.join(",", nonpaidlist);
                AppConstants.printLog(TAG, "===selected apt ids====" + aptid);
                callCompleteAppointmentApi(aptid);
            }
        });

        // The red bell, the counter text and the new-bell icon all forward to btnnotification, so
        // opening the notifications screen is handled in one place in onClick.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });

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

        // Starting state: the library tab is shown and the flags below mark it as active, so a
        // search before any reply goes to the library.
        rllib.setVisibility(View.VISIBLE);
        rlhistoric.setVisibility(View.GONE);
        rlnotpaid.setVisibility(View.GONE);

        // Styles the index bar: 12-unit letters, a fully transparent background, no stroke and
        // black text.
        rvcustomers.setIndexTextSize(12);
        rvcustomers.setIndexBarTransparentValue((float) 0);
        rvcustomers.setIndexBarStrokeVisibility(false);
        rvcustomers.setIndexBarTextColor("#000000");

        lflag = true;
        hflag = false;
        nflag = false;

        // One section per letter, in order, followed by the txt_has section. The adapter
        // constructor matches each section name against the first letter of a customer's last name
        // and puts last names starting with a digit into the txt_has section. The adapter position
        // of each section equals its index here, which the index bar relies on.
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_a)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_b)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_c)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_d)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_e)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_f)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_g)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_h)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_i)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_j)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_k)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_l)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_m)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_n)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_o)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_p)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_q)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_r)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_s)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_t)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_u)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_v)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_w)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_x)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_y)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_z)));
        newlist.add(new CustomerDataModel(getResources().getString(R.string.txt_has)));


        svcustomer.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query searches within the active tab. The type string ("historic",
                // "nonpaid" or "library") is also the reply tag, so the reply lands in the
                // onSuccess branch of the same name. The boolean argument is the active flag
                // itself.
                System.out.println("====text submit---" + query);
                AppConstants.printLog(TAG, "=== flag value======hflag : " + hflag + " lfalg : " + lflag + " nflag : " + nflag);

                if (hflag) {
                    if (AppConstants.isNetworkAvailable(getActivity())) {
                        callForSearchCustomer(query, hflag, "historic");
                    }
                } else if (nflag) {
                    if (AppConstants.isNetworkAvailable(getActivity())) {
                        callForSearchCustomer(query, nflag, "nonpaid");
                    }
                } else {
                    if (AppConstants.isNetworkAvailable(getActivity())) {
                        callForSearchCustomer(query, lflag, "library");
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                System.out.println("====text---" + newText);

                // Acts only when the query has become empty: it hides the keyboard and reloads the
                // unfiltered first list of the active tab. Non-empty edits do nothing until the
                // query is submitted.
                if (svcustomer.getQuery().toString().isEmpty()) {
                    AppConstants.hideInputSoftKey(getActivity());
                    if (hflag) {
                        if (AppConstants.isNetworkAvailable(getActivity())) {
                            callForGetHistoricCustomerList();
                        }
                    } else if (nflag) {
                        if (AppConstants.isNetworkAvailable(getActivity())) {
                            callForGetNotPaidCustomerList();
                        }
                    } else {
                        if (AppConstants.isNetworkAvailable(getActivity())) {
                            callForGetLibraryCustomerList();
                        }
                    }
                }
                return true;
            }
        });

        // Keeps the search field expanded rather than collapsed to an icon.
        svcustomer.setIconifiedByDefault(false);

    }

    /**
     * Marks the given comma-separated appointments through a POST tagged "complete". The reply
     * goes to onSuccess(result, message, tag) or onFail, never to the GET handler.
     */
    private void callCompleteAppointmentApi(String aptid) {

        String APPOINT_URL = "https://member.salonapp.example/API/completeappointment";

        AppConstants.printLog(TAG, "APPOINT URL ==>" + APPOINT_URL);
        PostRequestParsing postReq = new PostRequestParsing();
        Map<String, String> a = new HashMap<>();
        a.put("user_type", registerBean.user_type);
        a.put("userid", registerBean.user_id);
        a.put("token", registerBean.token);
        a.put("appointmentid", aptid);
        a.put("language", registerBean.language);
        postReq.call(getActivity(), APPOINT_URL, "complete", a, this);
        AppConstants.printLog(TAG, "APPOINT param  : " + a);


    }


    /**
     * The comparison ignores case. "0" shows the badge container and sets its counter through
     * AppConstants; any other value hides the badge and shows the plain bell. The red bell is
     * hidden in both cases.
     */
    private void checkNotivalue(String s) {
        if (s.equalsIgnoreCase("0")) {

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
     * Builds a search GET from the stored credentials, the start offset, limit, the URL-encoded
     * word and the type. Uri.encode turns "Anne Marie" into "Anne%20Marie", so spaces and reserved
     * characters cannot break the query string. key is both the type parameter and the reply tag.
     */
    private void callForSearchCustomer(String searchword, boolean flag, String key) {
        String SEARCH_CUSTOMERLIST_URL = "https://member.salonapp.example/API/serchcustomer" + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                + "&start=" + start + "&limit=" + limit + "&search_word=" + Uri.encode(searchword) + "&type=" + key;
        AppConstants.printLog(TAG, "GET SEARCH CUSTOMER_LIST URL ==>" + SEARCH_CUSTOMERLIST_URL);
        GetRequestParsing getReq = new GetRequestParsing();
        getReq.callApi(getActivity(), SEARCH_CUSTOMERLIST_URL, key, this);
    }

    /**
     * Paged search. "PAGE_HISTORIC" sends type=historic and any other key sends type=library. The
     * reply tag is the key itself, so "PAGE_HISTORIC" replies reach the historic pagination branch
     * and "PAGE_LIBRARY" replies reach the library pagination branch.
     */
    private void callForSearchCustomer(String searchword, String key, int startIndex) {
        String SEARCH_CUSTOMERLIST_URL;
        if (key.equals("PAGE_HISTORIC")) {
            SEARCH_CUSTOMERLIST_URL = "https://member.salonapp.example/API/serchcustomer" + "?user_type=" + registerBean.user_type
                    + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                    + "&start=" + startIndex + "&limit=" + limit + "&search_word=" + Uri.encode(searchword) + "&type=historic";
        } else {
            SEARCH_CUSTOMERLIST_URL = "https://member.salonapp.example/API/serchcustomer" + "?user_type=" + registerBean.user_type
                    + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                    + "&start=" + startIndex + "&limit=" + limit + "&search_word=" + Uri.encode(searchword) + "&type=library";
        }
        AppConstants.printLog(TAG, "GET SEARCH PAGE CUSTOMER_LIST URL ==>" + SEARCH_CUSTOMERLIST_URL);
        GetRequestParsing getReq = new GetRequestParsing();
        getReq.callApi(getActivity(), SEARCH_CUSTOMERLIST_URL, key, this);
    }


    /**
     * First library load with start=all. The tag c_library makes onSuccess rebuild every section
     * instead of merging a page.
     */
    private void callForGetLibraryCustomerList() {
        String CUSTOMERLIST_URL = "https://member.salonapp.example/API/getcustomerlist" + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                + "&start=" + "all" + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET LIBRARY CUSTOMER_LIST URL ==>" + CUSTOMERLIST_URL);
        GetRequestParsing getReq = new GetRequestParsing();
        getReq.callApi(getActivity(), CUSTOMERLIST_URL, "c_library", this);
    }

    /**
     * Library page at a numeric offset. Its C_LIB_PAGINATION reply is merged into the existing
     * sections by margeListWithExisting.
     */
    private void callForGetLibraryCustomerList(int startIndex) {
        String CUSTOMERLIST_URL = "https://member.salonapp.example/API/getcustomerlist" + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                + "&start=" + startIndex + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET LIBRARY CUSTOMER_LIST URL ==>" + CUSTOMERLIST_URL);
        GetRequestParsing getReq = new GetRequestParsing();
        getReq.callApi(getActivity(), CUSTOMERLIST_URL, "C_LIB_PAGINATION", this);
    }

    /**
     * First historic load with start=all. The c_historic reply replaces the historic adapter and
     * resets the page counter.
     */
    private void callForGetHistoricCustomerList() {
        String HISTORICCUSTOMERLIST_URL = "https://member.salonapp.example/API/gethistoriclist" + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                + "&start=" + "all" + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET HISTORIC CUSTOMER_LIST URL ==>" + HISTORICCUSTOMERLIST_URL);
        GetRequestParsing getReq = new GetRequestParsing();
        getReq.callApi(getActivity(), HISTORICCUSTOMERLIST_URL, "c_historic", this);
    }

    /**
     * Historic page at a numeric offset. Its C_HIS_PAGINATION reply is appended by
     * margeListHistoric.
     */
    private void callForGetHistoricCustomerList(int startIndex) {
        String HISTORICCUSTOMERLIST_URL = "https://member.salonapp.example/API/gethistoriclist" + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                + "&start=" + startIndex + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET PAGE_HISTORIC CUSTOMER_LIST URL ==>" + HISTORICCUSTOMERLIST_URL);
        GetRequestParsing getReq = new GetRequestParsing();
        getReq.callApi(getActivity(), HISTORICCUSTOMERLIST_URL, "C_HIS_PAGINATION", this);
    }

    /**
     * Unpaid appointments with start=all. The tab switch, the search field being cleared, and a
     * successful "complete" POST all call this method.
     */
    private void callForGetNotPaidCustomerList() {
        String NOTPAIDCUSTOMERLIST_URL = "https://member.salonapp.example/API/getcustomernonpaidappointment" + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language
                + "&start=" + "all" + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET NOT PAID CUSTOMER_LIST URL ==>" + NOTPAIDCUSTOMERLIST_URL);
        GetRequestParsing getReq = new GetRequestParsing();
        getReq.callApi(getActivity(), NOTPAIDCUSTOMERLIST_URL, "c_notpaid", this);
    }

    /**
     * Fetches the all, men, women and child counters; the reply is tagged "users".
     */
    private void callForGetNumberOfUsers() {
        String NoOfCustomer_URL = "https://member.salonapp.example/API/getcustomercounters" + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET NO OF CUSTOMER URL ==>" + NoOfCustomer_URL);
        GetRequestParsing getReq = new GetRequestParsing();
        getReq.callApi(getActivity(), NoOfCustomer_URL, "users", this);
    }

    /**
     * Rebinds the unpaid list with a new layout manager and a new adapter over the given list. Row
     * selection is not reset here; it is read back from nonpaidlist.
     */
    private void bindRecyclerviewNotPaid(List<CustomerHistoricBean> npclist) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvnotpaid.setLayoutManager(linearLayoutManager);
        rvnotpaid.setItemAnimator(new DefaultItemAnimator());
        rvnotpaid.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        NotPaidRecyclerViewAdapter adapter = new NotPaidRecyclerViewAdapter(npclist, getContext());
        rvnotpaid.setAdapter(adapter);
    }

    /**
     * Replaces the historic adapter and puts "show more" back to its idle text with page 1. A tap
     * disables the button and shows the loading text until margeListHistoric re-enables it. With
     * an empty query it asks for the next plain page, otherwise for the next page of the same
     * search.
     */
    private void bindRecyclerview(List<CustomerHistoricBean> hclist) {
        tvButtonHistoricShowMore.setText(getResources().getString(R.string.txt_show_more));
        tvButtonHistoricShowMore.setClickable(true);
        historicPage = 1;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvhistoric.setLayoutManager(linearLayoutManager);
        rvhistoric.setItemAnimator(new DefaultItemAnimator());
        rvhistoric.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        HistoricRecyclerViewAdapter adapter = new HistoricRecyclerViewAdapter(hclist, getContext());
        rvhistoric.setAdapter(adapter);
        rvhistoric.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

        tvButtonHistoricShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvButtonHistoricShowMore.setClickable(false);
                tvButtonHistoricShowMore.setText(getResources().getString(R.string.txt_loading));

                historicPage++;
                if (svcustomer.getQuery().toString().isEmpty()) {
                    callForGetHistoricCustomerList(historicPage * 10);
                } else {
                    callForSearchCustomer(svcustomer.getQuery().toString(), "PAGE_HISTORIC", historicPage * 10);
                }
            }
        });

    }

    /**
     * Binds the section list; the adapter constructor sorts cllist into it. The view cache is
     * sized to the number of sections (27), so section rows stay cached instead of rebinding. Each
     * rebind would otherwise build a new nested adapter.
     */
    private void bindRecyclerview1(List<CustomerDataModel> newlist) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvcustomers.setLayoutManager(linearLayoutManager);
        rvcustomers.setItemAnimator(new DefaultItemAnimator());

        CustomersRecyclerViewAdapter adapter = new CustomersRecyclerViewAdapter(newlist, getContext());
        rvcustomers.setAdapter(adapter);
        rvcustomers.setNestedScrollingEnabled(false);
        rvcustomers.setItemViewCacheSize(adapter.getItemCount());
        adapter.notifyDataSetChanged();

    }


    /**
     * Each tab label shows its container, swaps its label for its button, clears the search and
     * that tab's cached list, and requests the tab's full list. The button visibility set here is
     * what onSuccess checks, so a late reply for the tab the user left is ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_library:
                rllib.setVisibility(View.VISIBLE);
                rlhistoric.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.VISIBLE);
                btnhistoric.setVisibility(View.GONE);
                tvlib.setVisibility(View.GONE);
                btnlib.setVisibility(View.VISIBLE);
                rlnotpaid.setVisibility(View.GONE);
                tvnotpaid.setVisibility(View.VISIBLE);
                btnnotpaid.setVisibility(View.GONE);

                svcustomer.setQuery("", false);
                svcustomer.clearFocus();

                if (cllist != null)
                    cllist.clear();
                if (AppConstants.isNetworkAvailable(getContext())) {
                    callForGetLibraryCustomerList();
                }
                break;

            case R.id.tv_historic:
                rlhistoric.setVisibility(View.VISIBLE);
                rllib.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.GONE);
                btnhistoric.setVisibility(View.VISIBLE);
                tvlib.setVisibility(View.VISIBLE);
                btnlib.setVisibility(View.GONE);
                rlnotpaid.setVisibility(View.GONE);
                tvnotpaid.setVisibility(View.VISIBLE);
                btnnotpaid.setVisibility(View.GONE);

                svcustomer.setQuery("", false);
                svcustomer.clearFocus();
                if (hlist != null)
                    hlist.clear();

                if (AppConstants.isNetworkAvailable(getContext())) {
                    callForGetHistoricCustomerList();
                }
                break;

            case R.id.tv_notpaid:
                // Leaving for the unpaid tab hides the reminder button and clears the selection,
                // because the rows are about to be rebuilt from a fresh reply.
                btnpayreminder.setVisibility(View.GONE);
                rlnotpaid.setVisibility(View.VISIBLE);
                tvnotpaid.setVisibility(View.GONE);
                btnnotpaid.setVisibility(View.VISIBLE);
                rlhistoric.setVisibility(View.GONE);
                rllib.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.VISIBLE);
                btnhistoric.setVisibility(View.GONE);
                tvlib.setVisibility(View.VISIBLE);
                btnlib.setVisibility(View.GONE);

                svcustomer.setQuery("", false);
                svcustomer.clearFocus();
                nonpaidlist.clear();
                if (nplist != null && nplist.size() > 0)
                    nplist.clear();

                if (AppConstants.isNetworkAvailable(getContext())) {
                    callForGetNotPaidCustomerList();
                }
                break;

            // Adds the notification screen inside fl_main on top of this fragment and puts the
            // transaction on the back stack, so Back returns here with this view intact.
            case R.id.btn_notification:


                Fragment fr = new HairdresserNotificationFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                ft.add(R.id.fl_main, fr, "HairdresserNotificationFragment");
                ft.addToBackStack("HairdresserNotificationFragment");
                ft.commit();
                break;

        }
    }


    /**
     * Each tag has its own independent if block, and tag comparison ignores case. A stale-tab
     * early return leaves the whole method; this is harmless because any one reply matches only
     * one tag.
     */
    @Override
    public void onSuccess(String tag, JSONObject result, String message) throws JSONException {
        Log.e("TAG", "METHOD :: " + tag);

        // A non-empty reply without a "result" key leaves the counters as they were; an empty or
        // null reply sets all four to "0".
        if (tag.equalsIgnoreCase("users")) {
            if (result != null && result.length() > 0) {
                Log.e("get no of users Result-", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONObject arr = result.getJSONObject("result");

                        String all = arr.getString("all");
                        String men = arr.getString("men");
                        String women = arr.getString("women");
                        String child = arr.getString("child");

                        tvall.setText(all);
                        tvman.setText(men);
                        tvwomen.setText(women);
                        tvchildren.setText(child);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                tvall.setText("0");
                tvman.setText("0");
                tvwomen.setText("0");
                tvchildren.setText("0");
            }
        }


        // c_library replies are used only while the library tab is active; otherwise they are
        // discarded.
        if (tag.equalsIgnoreCase("c_library")) {

            if (btnlib.getVisibility() != View.VISIBLE)
                return;

            if (result != null && result.length() > 0) {
                Log.e("library customer Result", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONArray arr = result.getJSONArray("result");

                        // Replaces cllist rather than appending to it, because the adapter
                        // constructor rebuilds every section from scratch.
                        cllist = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            String id = obj.getString("id");
                            String fname = obj.getString("fname");
                            String lname = obj.getString("lname");
                            String profile_picture = obj.getString("profile_picture");
                            cllist.add(new CustomerLibraryBean(id, fname, lname, profile_picture));


                            AppConstants.printLog(TAG, "==CUSTOMER LIBRARAY LIST===" + cllist.get(i).lname);
                        }

                        hflag = false;
                        lflag = true;
                        nflag = false;

                        rllib.setVisibility(View.VISIBLE);
                        rlhistoric.setVisibility(View.GONE);
                        tvhistoric.setVisibility(View.VISIBLE);
                        btnhistoric.setVisibility(View.GONE);
                        tvlib.setVisibility(View.GONE);
                        btnlib.setVisibility(View.VISIBLE);
                        AppConstants.printLog(TAG, "==CUSTOMER LIBRARAY LIST SIZE -- ONSUCCESS===" + cllist.size());
                        // Binds the section list, not cllist. The new adapter's constructor files
                        // each cllist customer under the first letter of their last name.
                        bindRecyclerview1(newlist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(getContext(), message);
                rllib.setVisibility(View.GONE);
                rlhistoric.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.VISIBLE);
                btnhistoric.setVisibility(View.GONE);
                tvlib.setVisibility(View.GONE);
                btnlib.setVisibility(View.VISIBLE);
            }
        }

        // Library pages merge into the existing sections instead of rebuilding them. A reply
        // without "result" only ends the scroll listener's loading state, which allows another
        // page request.
        if (tag.equalsIgnoreCase("C_LIB_PAGINATION") || tag.equalsIgnoreCase("PAGE_LIBRARY")) {

            if (btnlib.getVisibility() != View.VISIBLE)
                return;

            if (result != null && result.length() > 0) {
                Log.e("library customer Result", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONArray arr = result.getJSONArray("result");

                        ArrayList<CustomerLibraryBean> tempCustomerLibraryList = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            String id = obj.getString("id");
                            String fname = obj.getString("fname");
                            String lname = obj.getString("lname");
                            String profile_picture = obj.getString("profile_picture");
                            tempCustomerLibraryList.add(new CustomerLibraryBean(id, fname, lname, profile_picture));

                            AppConstants.printLog(TAG, "==CUSTOMER LIBRARAY LIST===" + tempCustomerLibraryList.get(i).lname);
                        }

                        hflag = false;
                        lflag = true;
                        nflag = false;

                        rllib.setVisibility(View.VISIBLE);
                        rlhistoric.setVisibility(View.GONE);
                        tvhistoric.setVisibility(View.VISIBLE);
                        btnhistoric.setVisibility(View.GONE);
                        tvlib.setVisibility(View.GONE);
                        btnlib.setVisibility(View.VISIBLE);
                        AppConstants.printLog(TAG, "==CUSTOMER LIBRARAY LIST SIZE -- ONSUCCESS===" + tempCustomerLibraryList.size());
                        margeListWithExisting(tempCustomerLibraryList);
                    } else {
                        endlessRecyclerOnScrollListener.loading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(getContext(), message);
                rllib.setVisibility(View.GONE);
                rlhistoric.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.VISIBLE);
                btnhistoric.setVisibility(View.GONE);
                tvlib.setVisibility(View.GONE);
                btnlib.setVisibility(View.VISIBLE);
            }
        }

        // Full historic reply: it is used only while the historic tab is active, and it replaces
        // the list and resets paging through bindRecyclerview.
        if (tag.equalsIgnoreCase("c_historic")) {

            if (btnhistoric.getVisibility() != View.VISIBLE)
                return;

            if (result != null && result.length() > 0) {
                Log.e("historic cus Result", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONArray arr = result.getJSONArray("result");

                        hclist = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {

                            CustomerHistoricBean hbean = new CustomerHistoricBean();
                            JSONObject obj = arr.getJSONObject(i);
                            hbean.cid = obj.getString("id");
                            hbean.fname = obj.getString("fname");
                            hbean.lname = obj.getString("lname");
                            hbean.profile = obj.getString("profile_picture");
                            hbean.bookdate = obj.getString("bookingdate");
                            hbean.booktime = obj.getString("bookingtime");
                            hclist.add(hbean);
                        }

                        hflag = true;
                        lflag = false;
                        nflag = false;

                        rlhistoric.setVisibility(View.VISIBLE);
                        rllib.setVisibility(View.GONE);
                        tvhistoric.setVisibility(View.GONE);
                        btnhistoric.setVisibility(View.VISIBLE);
                        tvlib.setVisibility(View.VISIBLE);
                        btnlib.setVisibility(View.GONE);

                        bindRecyclerview(hclist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(getContext(), message);
                rlhistoric.setVisibility(View.GONE);
                rllib.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.GONE);
                btnhistoric.setVisibility(View.VISIBLE);
                tvlib.setVisibility(View.VISIBLE);
                btnlib.setVisibility(View.GONE);
            }
        }

        // Search replies for the library have no stale-tab guard. They rebuild every section from
        // the matches, so only matching customers remain listed until the full list is reloaded.
        if (tag.equalsIgnoreCase("library")) {
            AppConstants.hideInputSoftKey(getActivity());
            if (result != null && result.length() > 0) {
                Log.e("library customer Result", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONArray arr = result.getJSONArray("result");

                        cllist = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            String id = obj.getString("id");
                            String fname = obj.getString("fname");
                            String lname = obj.getString("lname");
                            String profile_picture = obj.getString("profile_picture");
                            cllist.add(new CustomerLibraryBean(id, fname, lname, profile_picture));
                        }

                        hflag = false;
                        lflag = true;
                        nflag = false;

                        rllib.setVisibility(View.VISIBLE);
                        rlhistoric.setVisibility(View.GONE);
                        tvhistoric.setVisibility(View.VISIBLE);
                        btnhistoric.setVisibility(View.GONE);
                        tvlib.setVisibility(View.GONE);
                        btnlib.setVisibility(View.VISIBLE);
                        AppConstants.printLog(TAG, "==CUSTOMER LIBRARAY LIST SIZE -- ONSUCCESS===" + cllist.size());
                        bindRecyclerview1(newlist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(getContext(), message);
                rllib.setVisibility(View.GONE);
                rlhistoric.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.VISIBLE);
                btnhistoric.setVisibility(View.GONE);
                tvlib.setVisibility(View.GONE);
                btnlib.setVisibility(View.VISIBLE);
            }
        }

        // Historic pages are appended to the current adapter. A reply without "result" means
        // nothing more is available, so the button is hidden and made unclickable.
        if (tag.equalsIgnoreCase("C_HIS_PAGINATION") || tag.equalsIgnoreCase("PAGE_HISTORIC")) {

            Log.e("TAG", "PAGE RESULT : " + result);

            if (btnhistoric.getVisibility() != View.VISIBLE)
                return;

            if (result != null && result.length() > 0) {

                try {
                    if (result.has("result")) {

                        JSONArray arr = result.getJSONArray("result");

                        ArrayList<CustomerHistoricBean> hclistTemp = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {

                            CustomerHistoricBean hbean = new CustomerHistoricBean();
                            JSONObject obj = arr.getJSONObject(i);
                            hbean.cid = obj.getString("id");
                            hbean.fname = obj.getString("fname");
                            hbean.lname = obj.getString("lname");
                            hbean.profile = obj.getString("profile_picture");
                            hbean.bookdate = obj.getString("bookingdate");
                            hbean.booktime = obj.getString("bookingtime");
                            hclistTemp.add(hbean);
                        }

                        hflag = true;
                        lflag = false;
                        nflag = false;

                        rlhistoric.setVisibility(View.VISIBLE);
                        rllib.setVisibility(View.GONE);
                        tvhistoric.setVisibility(View.GONE);
                        btnhistoric.setVisibility(View.VISIBLE);
                        tvlib.setVisibility(View.VISIBLE);
                        btnlib.setVisibility(View.GONE);
                        AppConstants.printLog(TAG, "==CUSTOMER LIBRARAY LIST SIZE -- ONSUCCESS===" + hclistTemp.size());
                        margeListHistoric(hclistTemp);
                    } else {
                        tvButtonHistoricShowMore.setVisibility(View.GONE);
                        tvButtonHistoricShowMore.setText("No More...");
                        tvButtonHistoricShowMore.setClickable(false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(getContext(), message);
                rlhistoric.setVisibility(View.GONE);
                rllib.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.GONE);
                btnhistoric.setVisibility(View.VISIBLE);
                tvlib.setVisibility(View.VISIBLE);
                btnlib.setVisibility(View.GONE);
            }
        }

        // Historic search reply: it replaces the list like a full load and resets paging, so "show
        // more" then continues this search through the query text.
        if (tag.equalsIgnoreCase("historic")) {
            AppConstants.hideInputSoftKey(getActivity());
            if (result != null && result.length() > 0) {
                Log.e("historic cus Result", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONArray arr = result.getJSONArray("result");

                        hclist = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {

                            CustomerHistoricBean hbean = new CustomerHistoricBean();
                            JSONObject obj = arr.getJSONObject(i);
                            hbean.cid = obj.getString("id");
                            hbean.fname = obj.getString("fname");
                            hbean.lname = obj.getString("lname");
                            hbean.profile = obj.getString("profile_picture");
                            hbean.bookdate = obj.getString("bookingdate");
                            hbean.booktime = obj.getString("bookingtime");
                            hclist.add(hbean);
                        }

                        hflag = true;
                        lflag = false;
                        nflag = false;

                        rlhistoric.setVisibility(View.VISIBLE);
                        rllib.setVisibility(View.GONE);
                        tvhistoric.setVisibility(View.GONE);
                        btnhistoric.setVisibility(View.VISIBLE);
                        tvlib.setVisibility(View.VISIBLE);
                        btnlib.setVisibility(View.GONE);
                        AppConstants.printLog(TAG, "==CUSTOMER LIBRARAY LIST SIZE -- ONSUCCESS===" + hclist.size());
                        bindRecyclerview(hclist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(getContext(), message);
                rlhistoric.setVisibility(View.GONE);
                rllib.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.GONE);
                btnhistoric.setVisibility(View.VISIBLE);
                tvlib.setVisibility(View.VISIBLE);
                btnlib.setVisibility(View.GONE);
            }
        }

        // Unpaid search reply. Besides the historic fields it reads appointment_id, which is used
        // for selection and the agenda link, and completeDate, which is shown as the last-sent
        // time.
        if (tag.equalsIgnoreCase("nonpaid")) {
            AppConstants.hideInputSoftKey(getActivity());
            if (result != null && result.length() > 0) {
                Log.e("not paid cus Result", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONArray arr = result.getJSONArray("result");

                        npclist = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {

                            CustomerHistoricBean hbean = new CustomerHistoricBean();
                            JSONObject obj = arr.getJSONObject(i);
                            hbean.cid = obj.getString("id");
                            hbean.fname = obj.getString("fname");
                            hbean.lname = obj.getString("lname");
                            hbean.profile = obj.getString("profile_picture");
                            hbean.bookdate = obj.getString("bookingdate");
                            hbean.booktime = obj.getString("bookingtime");
                            hbean.appointmentId = obj.getString("appointment_id");
                            hbean.lastdatetime = obj.getString("completeDate");
                            npclist.add(hbean);
                        }

                        hflag = false;
                        lflag = false;
                        nflag = true;

                        rlnotpaid.setVisibility(View.VISIBLE);
                        tvnotpaid.setVisibility(View.GONE);
                        btnnotpaid.setVisibility(View.VISIBLE);
                        rlhistoric.setVisibility(View.GONE);
                        rllib.setVisibility(View.GONE);
                        tvhistoric.setVisibility(View.VISIBLE);
                        btnhistoric.setVisibility(View.GONE);
                        tvlib.setVisibility(View.VISIBLE);
                        btnlib.setVisibility(View.GONE);
                        AppConstants.printLog(TAG, "==CUSTOMER NOT PAID LIST SIZE -- ONSUCCESS===" + npclist.size());
                        bindRecyclerviewNotPaid(npclist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(getContext(), message);
                rlnotpaid.setVisibility(View.VISIBLE);
                tvnotpaid.setVisibility(View.GONE);
                btnnotpaid.setVisibility(View.VISIBLE);
                rlhistoric.setVisibility(View.GONE);
                rllib.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.VISIBLE);
                btnhistoric.setVisibility(View.GONE);
                tvlib.setVisibility(View.VISIBLE);
                btnlib.setVisibility(View.GONE);
            }
        }

        // Full unpaid reply, used only while the unpaid tab is active. It reads the same fields as
        // the unpaid search reply.
        if (tag.equalsIgnoreCase("c_notpaid")) {

            if (btnnotpaid.getVisibility() != View.VISIBLE)
                return;

            if (result != null && result.length() > 0) {
                Log.e("not paid cus Result", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONArray arr = result.getJSONArray("result");

                        npclist = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {

                            CustomerHistoricBean hbean = new CustomerHistoricBean();
                            JSONObject obj = arr.getJSONObject(i);
                            hbean.cid = obj.getString("id");
                            hbean.fname = obj.getString("fname");
                            hbean.lname = obj.getString("lname");
                            hbean.profile = obj.getString("profile_picture");
                            hbean.bookdate = obj.getString("bookingdate");
                            hbean.booktime = obj.getString("bookingtime");
                            hbean.appointmentId = obj.getString("appointment_id");
                            hbean.lastdatetime = obj.getString("completeDate");
                            npclist.add(hbean);
                        }

                        hflag = false;
                        lflag = false;
                        nflag = true;

                        rlnotpaid.setVisibility(View.VISIBLE);
                        tvnotpaid.setVisibility(View.GONE);
                        btnnotpaid.setVisibility(View.VISIBLE);
                        rlhistoric.setVisibility(View.GONE);
                        rllib.setVisibility(View.GONE);
                        tvhistoric.setVisibility(View.VISIBLE);
                        btnhistoric.setVisibility(View.GONE);
                        tvlib.setVisibility(View.VISIBLE);
                        btnlib.setVisibility(View.GONE);
                        bindRecyclerviewNotPaid(npclist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On an empty reply the unpaid container is hidden while the unpaid button stays
                // shown, so the tab remains active.
                AppConstants.printToast(getContext(), message);
                rlnotpaid.setVisibility(View.GONE);
                tvnotpaid.setVisibility(View.GONE);
                btnnotpaid.setVisibility(View.VISIBLE);
                rlhistoric.setVisibility(View.GONE);
                rllib.setVisibility(View.GONE);
                tvhistoric.setVisibility(View.VISIBLE);
                btnhistoric.setVisibility(View.GONE);
                tvlib.setVisibility(View.VISIBLE);
                btnlib.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Appends each new customer to the section whose name equals the uppercased first letter of
     * the last name, ignoring case. Only sections whose size changed are notified. For example,
     * section "B" (index 1) holding 3 customers receives "Baker" and "Brown", grows to 5, and
     * notifyItemChanged(1) rebinds its row.
     */
    private void margeListWithExisting(ArrayList<CustomerLibraryBean> tempCustomerLibraryList) {
        CustomersRecyclerViewAdapter adapter = (CustomersRecyclerViewAdapter) rvcustomers.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.newlist.size(); i++) {
                CustomerDataModel customerDataModel = adapter.newlist.get(i);
                int oldItemCount = customerDataModel.getCustomername().size();
                for (CustomerLibraryBean cb : tempCustomerLibraryList) {

                    String cbLastnameFirstChar = cb.getLname().substring(0, 1).toUpperCase();
                    if (customerDataModel.getName().equalsIgnoreCase(cbLastnameFirstChar)) {
                        customerDataModel.getCustomername().add(cb);
                    }
                }
                if (oldItemCount != customerDataModel.getCustomername().size()) {
                    adapter.newlist.set(i, customerDataModel);
                    adapter.notifyItemChanged(i);
                }

            }
        }

        // Posted so it runs after the pending rebind. totalItemCount becomes headers plus
        // customers, and clearing loading lets the scroll listener ask for the next page.
        rvcustomers.post(new Runnable() {
            @Override
            public void run() {
                endlessRecyclerOnScrollListener.totalItemCount = adapter.realItemCount();
                endlessRecyclerOnScrollListener.loading = false;
            }
        });

    }


    /**
     * Appends a page to the historic adapter's own list and notifies only the new range. For
     * example, 10 existing rows and 10 new ones give notifyItemRangeInserted(10, 10). With no
     * adapter yet, the page is bound as a fresh list, which resets the page counter to 1.
     */
    private void margeListHistoric(ArrayList<CustomerHistoricBean> hclistTemp) {
        HistoricRecyclerViewAdapter adapter = (HistoricRecyclerViewAdapter) rvhistoric.getAdapter();
        if (adapter != null) {
            int oldSize = adapter.list.size();
            adapter.list.addAll(hclistTemp);
            adapter.notifyItemRangeInserted(oldSize, hclistTemp.size());
        } else {
            bindRecyclerview(hclistTemp);
        }

        // Posted so the button becomes usable again only after the inserted rows have been queued
        // for layout.
        rvhistoric.post(new Runnable() {
            @Override
            public void run() {
                tvButtonHistoricShowMore.setClickable(true);
                tvButtonHistoricShowMore.setText(getResources().getString(R.string.txt_show_more));

            }
        });

    }

    /**
     * After the appointments are marked, the selection is cleared and the unpaid list is fetched
     * again. Its c_notpaid reply is applied only if the unpaid tab is still active.
     */
    @Override
    public void onSuccess(JSONObject result, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("complete")) {
            AppConstants.printToast(getActivity(), message);
            btnpayreminder.setVisibility(View.GONE);
            nonpaidlist.clear();
            callForGetNotPaidCustomerList();
        }
    }

    /**
     * Failure handling is keyed by tag. Failures of the c_* first loads also set the flags, so a
     * later search targets the tab whose load failed. Historic failures hide "show more", which
     * stays hidden until something sets it visible again.
     */
    @Override
    public void onFail(String message, String tag) {
        if (tag.equalsIgnoreCase("complete")) {
            AppConstants.printToast(getActivity(), message);
        }

        if (tag.equalsIgnoreCase("users")) {
            tvall.setText("0");
            tvman.setText("0");
            tvwomen.setText("0");
            tvchildren.setText("0");
        }

        if (tag.equalsIgnoreCase("library")) {
            AppConstants.hideInputSoftKey(getActivity());
            AppConstants.printToast(getActivity(), message);
            rllib.setVisibility(View.GONE);
            rlhistoric.setVisibility(View.GONE);
            tvhistoric.setVisibility(View.VISIBLE);
            btnhistoric.setVisibility(View.GONE);
            tvlib.setVisibility(View.GONE);
            btnlib.setVisibility(View.VISIBLE);
        }

        if (tag.equalsIgnoreCase("historic")) {
            AppConstants.hideInputSoftKey(getActivity());
            AppConstants.printToast(getActivity(), message);
            rlhistoric.setVisibility(View.GONE);
            rllib.setVisibility(View.GONE);
            tvhistoric.setVisibility(View.GONE);
            btnhistoric.setVisibility(View.VISIBLE);
            tvlib.setVisibility(View.VISIBLE);
            btnlib.setVisibility(View.GONE);
            tvButtonHistoricShowMore.setVisibility(View.GONE);
        }

        if (tag.equalsIgnoreCase("c_library")) {
            hflag = false;
            lflag = true;
            nflag = false;
            AppConstants.hideInputSoftKey(getActivity());
            AppConstants.printToast(getActivity(), message);
            rllib.setVisibility(View.GONE);
            rlhistoric.setVisibility(View.GONE);
            tvhistoric.setVisibility(View.VISIBLE);
            btnhistoric.setVisibility(View.GONE);
            tvlib.setVisibility(View.GONE);
            btnlib.setVisibility(View.VISIBLE);
        }

        if (tag.equalsIgnoreCase("c_historic")) {
            hflag = true;
            lflag = false;
            nflag = false;
            AppConstants.hideInputSoftKey(getActivity());
            AppConstants.printToast(getActivity(), message);
            rlhistoric.setVisibility(View.GONE);
            rllib.setVisibility(View.GONE);
            tvhistoric.setVisibility(View.GONE);
            btnhistoric.setVisibility(View.VISIBLE);
            tvlib.setVisibility(View.VISIBLE);
            btnlib.setVisibility(View.GONE);
            tvButtonHistoricShowMore.setVisibility(View.GONE);
        }

        if (tag.equalsIgnoreCase("c_notpaid")) {
            hflag = false;
            lflag = false;
            nflag = true;
            AppConstants.hideInputSoftKey(getActivity());
            AppConstants.printToast(getActivity(), message);
            btnnotpaid.setVisibility(View.VISIBLE);
            rlnotpaid.setVisibility(View.GONE);
            tvnotpaid.setVisibility(View.GONE);
            rlhistoric.setVisibility(View.GONE);
            rllib.setVisibility(View.GONE);
            tvhistoric.setVisibility(View.VISIBLE);
            btnhistoric.setVisibility(View.GONE);
            tvlib.setVisibility(View.VISIBLE);
            btnlib.setVisibility(View.GONE);
            tvButtonHistoricShowMore.setVisibility(View.GONE);

        }


    }

    /**
     * Registers the badge receiver each time the fragment becomes visible. The flagged overload is
     * used from API 26, and the two-argument one before that. The search query is also cleared and
     * the notification status re-read.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 4 = RECEIVER_NOT_EXPORTED
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"));
        }
        svcustomer.setQuery("", false);
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
    }

    /**
     * Must stay paired with the registration in onResume, because unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mMessageReceiver);
    }


    /**
     * Unpaid rows with a check toggle. Selection state is kept in the fragment's nonpaidlist keyed
     * by appointment id, not in the rows, so a recycled row re-derives its check state on every
     * bind.
     */
    public class NotPaidRecyclerViewAdapter extends RecyclerView.Adapter<NotPaidRecyclerViewAdapter.ViewHolder> {

        private List<CustomerHistoricBean> list;
        private Context context;
        private int lastSelectedPosition = -1;
        /**
         * Hold the check and radio views of the most recently bound row; each bind overwrites
         * them.
         */
        ImageView Temp_ivright = null;
        ImageView Temp_ivradio = null;

        public NotPaidRecyclerViewAdapter(List<CustomerHistoricBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_row_not_paid_list, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final CustomerHistoricBean pb = list.get(position);

            final String fname = pb.fname;
            holder.tvfname.setText(fname);

            final String lname = pb.lname;
            holder.tvlname.setText(lname);

            // A completion timestamp equal to the all-zero literal hides the "sent" line. Any
            // other value is reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMMM yyyy HH:mm"
            // through EditProfileFragment.
            if (pb.lastdatetime.equals("0000-00-00 00:00:00")) {
                holder.tvlastdatetime.setVisibility(View.GONE);
            } else {
                holder.tvlastdatetime.setVisibility(View.VISIBLE);
                holder.tvlastdatetime.setText(getResources().getString(R.string.txt_sent) + " : " + EditProfileFragment.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy HH:mm", pb.lastdatetime));
            }

            Temp_ivright = holder.ivselected;
            Temp_ivradio = holder.ivnotselected;
            // Restores the check state from nonpaidlist, so a row keeps its selection after
            // scrolling out of view and back.
            boolean isSelected = nonpaidlist.contains(pb.appointmentId);
            holder.ivselected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            holder.ivnotselected.setVisibility(isSelected ? View.GONE : View.VISIBLE);

            String formattedDate = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMMM yyyy", pb.bookdate);
            AppConstants.printLog(TAG, "===formatted date===" + formattedDate);

            // Joins the reformatted booking date, the localised "at" word and the booking time
            // exactly as the server sent it.
            final String datetime = formattedDate + " " + getResources().getString(R.string.txt_at) + " " + pb.booktime;
            holder.tvdatetime.setText(datetime);


            final String profileimage = pb.profile;

            // An empty picture URL skips loading. Otherwise Picasso shows the user icon while
            // loading and again on error.
            if (!profileimage.isEmpty()) {
                Picasso.get().load(profileimage)
                        .error(R.drawable.ic_user_pic)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(holder.civprofile);
            }


            // The tap toggles from the currently visible icon: it adds or removes the appointment
            // id, and the reminder button is shown while at least one id is selected. remove()
            // removes the first equal string only.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.printLog(TAG, "===clicked====" + position);

                    if (holder.ivnotselected.getVisibility() == View.VISIBLE) {
                        AppConstants.printLog(TAG, "===if====");
                        holder.ivnotselected.setVisibility(View.GONE);
                        holder.ivselected.setVisibility(View.VISIBLE);
                        nonpaidlist.add(list.get(position).appointmentId);
                    } else {
                        AppConstants.printLog(TAG, "===else====");
                        holder.ivnotselected.setVisibility(View.VISIBLE);
                        holder.ivselected.setVisibility(View.GONE);
                        nonpaidlist.remove(list.get(position).appointmentId);
                    }
                    AppConstants.printLog(TAG, "===list size====" + nonpaidlist.size());
                    if (nonpaidlist.size() > 0)
                        btnpayreminder.setVisibility(View.VISIBLE);
                    else
                        btnpayreminder.setVisibility(View.GONE);
                }
            });

            // Tapping the date opens the agenda for that booking date and appointment. It replaces
            // this fragment in fl_main, and the back-stack entry brings this screen back.
            holder.tvdatetime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Bundle b = new Bundle();
                    b.putString("date", list.get(position).bookdate);
                    b.putString("aptid", list.get(position).appointmentId);

                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    Fragment agendafr = new HairdresserAgendaFragment();
                    ft.replace(R.id.fl_main, agendafr, "HairdresserAgendaFragment");
                    agendafr.setArguments(b);
                    ft.addToBackStack(HairdresserAgendaFragment.TAG);
                    ft.commit();

                }
            });


        }

        @Override
        public int getItemCount() {

            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView civprofile;
            TextView tvfname, tvlname, tvdatetime;
            LinearLayout llname, llitem;
            RelativeLayout llradio;
            ImageView ivselected, ivnotselected;
            TextView tvlastdatetime;

            /**
             * Looks up every view of one unpaid row; the name block, item block and radio area are
             * found but are not used by the binding code.
             */
            public ViewHolder(View view) {
                super(view);

                civprofile = view.findViewById(R.id.civ_image);
                tvfname = view.findViewById(R.id.tvfname);
                tvlname = view.findViewById(R.id.tvlname);
                tvdatetime = view.findViewById(R.id.tvdatetime);
                llname = view.findViewById(R.id.llname);
                llitem = view.findViewById(R.id.ll_item);
                llradio = view.findViewById(R.id.icradio);
                ivselected = view.findViewById(R.id.selected_item);
                ivnotselected = view.findViewById(R.id.not_selected_item);
                tvlastdatetime = view.findViewById(R.id.tvlastdatetime);
            }

        }
    }


    /**
     * Historic rows. margeListHistoric appends pages straight into this adapter's list field,
     * which the enclosing class may read because it is an inner class.
     */
    public class HistoricRecyclerViewAdapter extends RecyclerView.Adapter<HistoricRecyclerViewAdapter.ViewHolder> {

        private List<CustomerHistoricBean> list;
        private Context context;


        public HistoricRecyclerViewAdapter(List<CustomerHistoricBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_row_historic, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            final CustomerHistoricBean pb = list.get(position);

            String fname = pb.fname;
            holder.tvfname.setText(fname);

            String lname = pb.lname;
            holder.tvlname.setText(lname);

            // Reformats the booking date from "yyyy-MM-dd" to "dd MMMM yyyy" and then appends the
            // localised "at" word and the raw booking time.
            String formattedDate = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMMM yyyy", pb.bookdate);
            AppConstants.printLog(TAG, "===formatted date===" + formattedDate);

            String datetime = formattedDate + " " + getResources().getString(R.string.txt_at) + " " + pb.booktime;

            holder.tvdatetime.setText(datetime);


            String profileimage = pb.profile;

            if (!profileimage.isEmpty()) {
                Picasso.get().load(profileimage)
                        .error(R.drawable.ic_user_pic)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(holder.civprofile);
            }


            // Only the name block opens the customer's profile. The profile detail fragment is
            // added over this one in fl_main with the customer id, and Back returns here.
            holder.llname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Bundle b = new Bundle();
                    b.putString("cid", list.get(position).cid);

                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    Fragment customerprofdetfr = new CustomerProfileDetailFragment();
                    ft.add(R.id.fl_main, customerprofdetfr, "CustomerProfileDetailFragment");
                    customerprofdetfr.setArguments(b);
                    ft.addToBackStack("HairdresserCustomerLibraryFragment");
                    ft.commit();

                }
            });


        }

        @Override
        public int getItemCount() {

            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView civprofile;
            TextView tvfname, tvlname, tvdatetime;
            LinearLayout llname;

            public ViewHolder(View view) {
                super(view);

                civprofile = view.findViewById(R.id.civ_image);
                tvfname = view.findViewById(R.id.tvfname);
                tvlname = view.findViewById(R.id.tvlname);
                tvdatetime = view.findViewById(R.id.tvdatetime);
                llname = view.findViewById(R.id.llname);
            }

        }
    }


    /**
     * One row per letter section, each holding a nested list of that section's customers. It
     * implements SectionIndexer so the index bar can map letters to rows.
     */
    public class CustomersRecyclerViewAdapter extends RecyclerView.Adapter<CustomersRecyclerViewAdapter.ViewHolder> implements SectionIndexer {

        private List<CustomerDataModel> newlist;
        private Context context;
        private ArrayList<Integer> mSectionPositions;
        private List<CustomerListDataModel> customerlist;
        private List<String> stypelist;

        public CustomersRecyclerViewAdapter(List<CustomerDataModel> list, Context context) {
            Log.e(CustomersRecyclerViewAdapter.class.getSimpleName(), "CustomersRecyclerViewAdapter Invoked");
            this.newlist = list;
            this.context = context;
            // Clears each section and refills it from cllist, comparing every customer with every
            // section. For example, "Martin" goes to "M" and "3Dimension" goes to the txt_has
            // section because its last name starts with a digit. IllegalStateException is caught
            // because getString throws it when the fragment is detached.
            try {
                for (int i = 0; i < this.newlist.size(); i++) {
                    this.newlist.get(i).getCustomername().clear();
                    for (int j = 0; j < cllist.size(); j++) {

                        String ss = cllist.get(j).getLname().substring(0, 1).toUpperCase();
                        // Last names starting with a digit go into the "#" section
                        if (this.newlist.get(i).getName().equalsIgnoreCase(getString(R.string.txt_has))) {
                            if (ss.equals("0") || ss.equals("1") || ss.equals("2") || ss.equals("3") || ss.equals("4") || ss.equals("5") || ss.equals("6") || ss.equals("7") || ss.equals("8") || ss.equals("9")) {
                                this.newlist.get(i).getCustomername().add(new CustomerLibraryBean(cllist.get(j).getCid(), cllist.get(j).getFname(),
                                        cllist.get(j).getLname(), cllist.get(j).getImage()));
                            }
                        } else if (this.newlist.get(i).getName().equalsIgnoreCase(ss)) {
                            this.newlist.get(i).getCustomername().add(new CustomerLibraryBean(cllist.get(j).getCid(), cllist.get(j).getFname(),
                                    cllist.get(j).getLname(), cllist.get(j).getImage()));
                        }
                    }
                    // Each section is sorted with the bean's StuNameComparator after it is filled.
                    Collections.sort(this.newlist.get(i).getCustomername(), CustomerLibraryBean.StuNameComparator);
                }


            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_row_customers, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // A section with no customers hides its header but keeps its row, so the item count
            // stays at 27 and the index positions stay valid.
            if (newlist.get(position).getCustomername().size() == 0) {
                holder.tvtitle.setVisibility(View.GONE);
                Log.e(CustomersRecyclerViewAdapter.class.getSimpleName(), "Found Empty List at pos :: " + position + " Alphabet :: " + newlist.get(position).getName());
            } else {
                holder.tvtitle.setVisibility(View.VISIBLE);
                holder.tvtitle.setText(newlist.get(position).getName());
            }
            System.out.println("==========list size======" + newlist.get(position).getCustomername().size());
            // Each bind creates a new layout manager, a divider decoration and a nested adapter
            // over the section's own customer list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.rvcustomer.setLayoutManager(linearLayoutManager);
            holder.rvcustomer.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            CustomerListRecyclerViewAdapter adapter = new CustomerListRecyclerViewAdapter(newlist.get(position).getCustomername(), context);
            holder.rvcustomer.setAdapter(adapter);
            adapter.notifyDataSetChanged();


        }

        @Override
        public int getItemCount() {

            return newlist.size();
        }

        /**
         * Uses the uppercased first character of each section name, skipping repeats, and records
         * the row of its first appearance. With 27 distinct initials, section k maps to row k.
         * getPositionForSection reads the positions recorded here, so it works only after this
         * method has run.
         */
        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);
            for (int i = 0, size = newlist.size(); i < size; i++) {
                String section = String.valueOf(newlist.get(i).getName().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return mSectionPositions.get(sectionIndex);
        }

        /**
         * Every position reports section 0.
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Counts one header per section plus its customers. For example, 27 sections holding 40
         * customers give 67. margeListWithExisting hands this count to the scroll listener.
         */
        public int realItemCount() {
            int counter = 0;
            for (CustomerDataModel c : newlist
            ) {
                counter += c.getCustomername().size() + 1;
            }
            return counter;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtitle;
            public RecyclerView rvcustomer;

            public ViewHolder(View view) {
                super(view);
                tvtitle = view.findViewById(R.id.tv_title);
                rvcustomer = view.findViewById(R.id.rv_customer);
            }

        }
    }

    /**
     * Customers of one section. priceList is the section's own list object, so customers added by
     * margeListWithExisting show up once the section row is rebound.
     */
    public class CustomerListRecyclerViewAdapter extends RecyclerView.Adapter<CustomerListRecyclerViewAdapter.ViewHolder> {

        private List<CustomerLibraryBean> priceList;
        private Context context;


        public CustomerListRecyclerViewAdapter(List<CustomerLibraryBean> priceList, Context context) {
            this.priceList = priceList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_row_customer_list, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            CustomerLibraryBean newcustomerbean = priceList.get(position);

            holder.tvfname.setText(newcustomerbean.getFname());
            holder.tvlname.setText(newcustomerbean.getLname());

            // A null or empty image URL skips loading. Unlike the other lists there is no
            // placeholder, only the error image.
            if (priceList.get(position).image != null && !priceList.get(position).image.isEmpty()) {
                Picasso.get()
                        .load(priceList.get(position).image)
                        .error(R.drawable.ic_user_pic)
                        .into(holder.civimage);
            }


            // Opens the tapped customer's profile detail over this fragment, passing the customer
            // id, with a back-stack entry that returns here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle b = new Bundle();
                b.putString("cid", priceList.get(position).getCid());

                FragmentTransaction ft = getFragmentManager().beginTransaction();

                Fragment customerprofdetfr = new CustomerProfileDetailFragment();
                ft.add(R.id.fl_main, customerprofdetfr, "CustomerProfileDetailFragment");
                customerprofdetfr.setArguments(b);
                ft.addToBackStack("HairdresserCustomerLibraryFragment");
                ft.commit();


                }
            });

        }

        @Override
        public int getItemCount() {

            return priceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView civimage;
            public TextView tvfname, tvlname;

            /**
             * Looks up the name fields and the round profile image of one customer row.
             */
            public ViewHolder(View view) {
                super(view);

                tvfname = view.findViewById(R.id.tvfname);
                tvlname = view.findViewById(R.id.tvlname);
                civimage = view.findViewById(R.id.civ_image);

            }

        }
    }


}
