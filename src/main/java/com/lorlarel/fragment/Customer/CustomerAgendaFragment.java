/*
 * Shows the customer's appointments in an upcoming tab and a past tab, loads them page by page
 * from the backend, and runs the cancel, complete, reschedule, rebook and contact actions on each
 * row. onViewCreated reads the registered user from the local database, and every request URL or
 * parameter map is built from that user, so it must come first. The row buttons copy the chosen
 * appointment into fragment fields before any network call. A chain of callbacks reads those
 * fields to charge the card: checkoutapi, onPaymentSuccess, callpayment, onActivityResult,
 * PaymentResultCallback, getchargeid, uploadchargeid and finally the "updatecharge" response. The
 * list responses are parsed into UserAppointmentBean pages and appended to the adapters, which own
 * the rows shown.
 */
package com.lorlarel.fragment.Customer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.FCMservice.FirebaseBroadcastReceiver;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Booking.PaymentSuccessfulActivity;
import com.lorlarel.activity.Customer.Explore.ScheduleAppoinmentActivity;
import com.lorlarel.activity.EmailToAdminActivity;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.UserAppoinmentsDataModel;
import com.lorlarel.bean.UserAppointmentBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Booking.HairDresserListFragment;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET responses arrive in onSuccess(tag, result, message) and POST responses in onSuccess(result,
 * message, tag). Failures arrive in onFail. Each handler branches on the tag string given when the
 * request was sent.
 */
public class CustomerAgendaFragment extends Fragment implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {

    /**
     * Used as the log tag and the back-stack name. It is also the "activity" extra or argument
     * handed to ScheduleAppoinmentActivity and HairDresserListFragment.
     */
    public static final String TAG = "CustomerAgendaFragment";

    /**
     * Prefix for every backend path in this class; each request URL below appends its path or
     * query to it.
     */
    private static final String BASE_URL = "https://member.salonbooking.example/API";

    Toolbar toolbar;

    /**
     * The toolbar's bell views. btnnotificationred, tvnoticount and bellnew all forward their
     * clicks to btnnotification, so only one handler opens the notification screen.
     */
    ImageView btnback, btnnotification, btnnotificationred, bellnew;
    TextView tvtoolbartitle, tvnoticount;
    RelativeLayout rlnoti;

    /**
     * tvfuture and tvpast are the tappable tab labels, and btnfuture and btnpast mark the selected
     * tab. onClick and onResume set the pair so that exactly one of each is visible.
     */
    Button btnfuture, btnpast, tvfuture, tvpast, btnscheduleappoinment;
    TextView tvappoinment;

    RelativeLayout rlaplist,rldatetime, rlmainorder, rlview, rlnoappoinment, rlfuture, rlpast;
    RecyclerView rvfuture, rvpast;

    UserAppoinmentsDataModel dataModel;

    RegisterBean registerBean;

    DBHelper dbHelper;

    /**
     * Each holds only the page parsed from the latest response. The rows shown are the adapters'
     * own lists, which mergeFutureList and mergePastList extend.
     */
    List<UserAppointmentBean> futurelist, pastlist;
    /**
     * Reassigned for every service inside a response, so each BookedAptServiceBean keeps its own
     * price list. After parsing, these fields point only at the last service's list.
     */
    List<AppointmentPriceBean> fpricelist, ppricelist;
    CustomerAppoinmentRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Appointment to scroll to and expand when a list first binds. It is matched ignoring case
     * against each row's appoinmentid; null or empty means no row is picked out.
     */
    private String appointmentId;
    /**
     * limit is the page size sent to the list endpoints. onLoadMore computes offsets as size * 10,
     * so those offsets line up with pages only while limit stays 10.
     */
    int start = 0, limit = 10;

    /**
     * Created in the bind methods and null until the first page of that tab has bound. While a
     * listener's loading flag is true it asks for no further pages. The merge methods, failure
     * paths and empty responses set the flag back to false.
     */
    private EndlessRecyclerOnScrollListener featureRcvScrollListener, pastRcvScrollListener;
    private CustomDialogClass mProgressDialog;
    /**
     * Ratios are percentage strings copied from the chosen row. paymentfor is "cancel" or
     * "complete" and decides what the "updatecharge" response does next. feeid is copied from the
     * row as well.
     */
    String adminratio, hdratio, paymentfor, feeid;
    /**
     * Filled from the chosen row by the cancel and complete buttons. They are read later by the
     * dialog, checkoutapi, the charge upload and the success screen.
     */
    private String hdid, eventid, isaccepted, appointmentid, chargeid;
    /**
     * One loading dialog shared by showProgressDialog, showProgressDialog1 and both dismiss
     * methods. It is created once in onViewCreated.
     */
    private Dialog progress_spinner;
    String serviceids;
    /**
     * amount is the chosen row's grandtotal, parsed as a double. h_result and a_result are the
     * hairdresser's and admin's shares, each rounded to a whole number when a ratio split is made.
     */
    double amount,a_result ,h_result;
    /**
     * Whole-number strings made with "%.0f". hdamount is the amount passed to checkoutapi and
     * aamount is its application fee; hamount is only logged.
     */
    String aamount, hamount, hdamount;
    /**
     * Reused by the reschedule buttons of both adapters and cleared before each fill, so it only
     * ever holds the ids of one appointment.
     */
    List<String> idslist = new ArrayList<>();
    String admintranid, hdtranid;
    /**
     * Connected account id of the chosen hairdresser. It is passed to the Stripe constructor, sent
     * as stripe_account_id to checkoutapi and given to getchargeid for its Stripe-Account header.
     */
    private String hdStripeid;
    String cus_stripe_id;
    /**
     * Copied from the chosen row and then replaced by the output of AESEncyption.decrypt.
     * callpayment builds the card parameters from these three values.
     */
    String customer_card_number, customer_card_expire_date, customer_card_cvv_no;
    /**
     * Holds whichever dialog was opened last, the cancel confirmation or the payment error. Its
     * buttons dismiss through this field.
     */
    private Dialog dialog;
    /**
     * These point at the views of the row that was bound or clicked most recently. The adapters
     * reassign them on every bind and click, and the dialog's yes button hides the details of
     * whatever row they point at.
     */
    TextView temp_tvaddress = null;
    RelativeLayout temp_rlapinfo = null, temp_rlinfo = null;
    TextView temp_tvcancelled = null;
    RecyclerView temp_rvservice = null;
    LinearLayout temp_llbuttons = null;
    TextView temp_tvtotal = null;
    TextView temp_btncomplete = null;
    TextView temp_btncontact = null;
    LinearLayout temp_llpromocode=null;
    TextView temp_tvpromocodeprice=null;
    /**
     * Last read value of the "noti_status" preference; "0" makes checkNotivalue show the counter
     * badge.
     */
    private String notistatus;

    /**
     * Created by the cancel dialog and the complete button with the hairdresser's account id.
     * callpayment confirms through it, and onActivityResult hands results back to it.
     */
    private Stripe stripe;
    /**
     * Set to "Bearer " plus the key from the "keys" response, so getchargeid can send it unchanged
     * as the Authorization header.
     */
    private String secretKey;
    private String publishkey,hairdresserid;
    private String newchardid;

    /**
     * Id read from the succeeded payment intent; getchargeid looks up the charge made for it.
     */
    String intentid;
    /**
     * Id of the first charge returned for the payment intent. uploadchargeid sends it to the
     * backend.
     */
    private String newchargeid;
    /**
     * application_fee comes from that charge. paymentIntentClientSecret comes from the
     * createPaymentIntent response with surrounding quotes removed.
     */
    private String application_fee,paymentIntentClientSecret;


    private List<UserAppoinmentsDataModel> futureaplist = new ArrayList<>();
    private List<UserAppoinmentsDataModel> pastaplist = new ArrayList<>();

    /**
     * HTTP client used only by checkoutapi; its callbacks run on the client's worker threads, not
     * the main thread.
     */
    private OkHttpClient httpClient = new OkHttpClient();

    /**
     * Backend endpoint that creates a payment intent; onPaymentSuccess reads "status" and
     * "client_secret_key" from its reply.
     */
    private static final String BACKEND_URL = BASE_URL + "/createPaymentIntent?";
    /**
     * When true, onResume opens the past tab instead of loading upcoming appointments, and the
     * past adapter is the one that scrolls to and expands appointmentId.
     */
    private boolean openPastTab;

    /**
     * Any broadcast matching the filter registered in onResume switches the bell to the counter
     * badge. The receiver is registered and unregistered only on API 26 and higher.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };

    /**
     * appointmentId stays null and openPastTab false, so no row is preselected and the upcoming
     * tab opens.
     */
    public CustomerAgendaFragment() {
        // Required empty public constructor
    }

    /**
     * Targets one appointment in the upcoming tab, because openPastTab keeps its default of false.
     */
    public CustomerAgendaFragment(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    /**
     * openPastTab picks which tab and which adapter handle appointmentId.
     */
    public CustomerAgendaFragment(String appointmentId, boolean openPastTab) {
        this.appointmentId = appointmentId;
        this.openPastTab = openPastTab;
    }


    /**
     * Values are passed through the constructor and kept in fields; no arguments Bundle is set.
     */
    public static CustomerAgendaFragment newInstance(String appointmentId, boolean pastTab) {
        CustomerAgendaFragment fragment = new CustomerAgendaFragment(appointmentId, pastTab);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the view itself.
        View agendaView = inflater.inflate(R.layout.fragment_customer_agenda, container, false);
        return agendaView;
    }

    /**
     * Steps run in this order: calendar permission check, reset of the shared booking selection,
     * profile image refresh, notification bell state, reading the registered user, key fetch, then
     * view lookup and listeners. registerBean must be read before callApiToGetKeys and before
     * onResume triggers the list calls, since every URL uses it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Calendar read and write access is needed by AddEventTocalander. The cast assumes the
        // host activity is ExplorerHomeActivity.
        if(!checkPermission()){

            ((ExplorerHomeActivity)getActivity()).requestPermission();
        }

        // Clears the booking selection kept in AppConstants each time this view is created.
        AppConstants.sslist =  new ArrayList<>();
        AppConstants.service = null;
        AppConstants.ids = null;
        // A NullPointerException from the host's setProfileImage is caught and logged so the rest
        // of setup still runs.
        try {
            if ((ExplorerHomeActivity)getActivity() != null)
            {
                ((ExplorerHomeActivity)getActivity()).setProfileImage();
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        MyriamApplication.getInstance().getAPValueByKey("cus_id");

        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);

        tvtoolbartitle = toolbar.findViewById(R.id.title);
        // The back arrow is hidden because this screen is a top-level tab.
        btnback.setVisibility(View.GONE);


        rlnoti = toolbar.findViewById(R.id.rl_noti);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_appoinments));
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);

        // Single spinner instance reused by all show and dismiss helpers below.
        progress_spinner = Apphelper.LoadingSpinner(getContext());

        // A null preference leaves the toolbar layout as inflated. "0" shows the counter badge,
        // and any other value shows the plain bell.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");

        AppConstants.printLog(TAG,"===noti status"+notistatus);

        if(notistatus != null)
        {
            checkNotivalue(notistatus);

        }

        // GET REGISTER DATA FROM LOCAL DATABASE   //

        dbHelper = DBHelper.getInstance(getContext());
        // The database is opened just for this one read and closed straight after.
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();


        // Without network the keys are never fetched. PaymentConfiguration is then not initialised
        // by this screen, yet the Stripe constructors in the cancel and complete handlers read its
        // publishable key.
        if (AppConstants.isNetworkAvailable(getContext())) {

            callApiToGetKeys();
        }
        rlmainorder = view.findViewById(R.id.rl_main_order);
        rlview = view.findViewById(R.id.rl_view);
        tvfuture = view.findViewById(R.id.tv_future);
        tvpast = view.findViewById(R.id.tv_past);
        btnfuture = view.findViewById(R.id.btn_current);
        btnpast = view.findViewById(R.id.btn_completed);
        rlnoappoinment = view.findViewById(R.id.rl_no_appoinment);
        tvappoinment = view.findViewById(R.id.tv_appoinment);
        btnscheduleappoinment = view.findViewById(R.id.btn_schedule_appoinment);
        rvfuture = view.findViewById(R.id.rv_ap_future);
        rvpast = view.findViewById(R.id.rv_ap_past);
        rlfuture = view.findViewById(R.id.rl_future);
        rlpast = view.findViewById(R.id.rl_past);
        rldatetime = view.findViewById(R.id.rl_datetime);
        rlaplist = view.findViewById(R.id.rl_ap_list);


        // The upcoming tab label only gets a click handler when MyriamApplication.isautorized
        // returns true; the past label always gets one.
        if(MyriamApplication.isautorized(getContext())) {
            tvfuture.setOnClickListener(this);
        }

        tvpast.setOnClickListener(this);
        btnscheduleappoinment.setOnClickListener(this);
        btnnotification.setOnClickListener(this);


        // Forwards to btnnotification so every bell variant opens the notification fragment
        // through the same onClick case.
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



    }

    /**
     * GET request tagged "keys". Its response sets secretKey and the publishable key in onSuccess.
     */
    private void callApiToGetKeys() {

        String url = BASE_URL +"/getStripeKey?userid=" + registerBean.user_id + "&token=" + registerBean.token;
        AppConstants.printLog(TAG, "GET KEYS LIST URL ==>" + url);

        new GetRequestParsing().callApi(getActivity(), url, "keys", this);

    }

    /**
     * Returns true only when both calendar read and calendar write permissions are granted.
     */
    private boolean checkPermission(){

        int result,result1;

        result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR);
        result1 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR);


        boolean granted = (result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED);
        return granted;

    }

    /**
     * start is a row offset, not a page number: the first page uses 0, and onLoadMore with size 1
     * asks for start 10, limit 10. showLoader is false for paging and for silent reloads, so the
     * spinner only appears on explicit tab taps. The response comes back to onSuccess with tag
     * "future".
     */
    private void callForGetFutureAppoinmentList(boolean showLoader, int start) {

        if (showLoader)
            showProgressDialog();
        String url = BASE_URL + "/appointmentlist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&list_type=future&start=" + start + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET FUTURE APPOINMENT LIST URL ==>" + url);

        new GetRequestParsing().callApi(getActivity(), url, "future", this);

    }

    /**
     * Same as the upcoming request with list_type=past; the response is tagged "past".
     */
    private void callForGetPastAppoinmentList(boolean showLoader, int start) {
        if (showLoader)
            showProgressDialog();

        String url = BASE_URL +"/appointmentlist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&list_type=past&start=" + start + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET PAST APPOINMENT LIST URL ==>" + url);

        new GetRequestParsing().callApi(getActivity(), url, "past", this);
    }

    /**
     * The two tab cases swap the label and marker visibility, clear the adapter and reload from
     * offset 0 with the spinner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_notification:
                // The notification screen replaces the content of fl_main and is added to the back
                // stack under TAG, so Back returns here.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_main, new CustomerNotificationFragment(), "CustomerNotificationFragment");
                transaction.addToBackStack(TAG);
                transaction.commit();
                break;
            case R.id.btn_schedule_appoinment:
                ((ExplorerHomeActivity) getActivity()).setBookingTab();
                break;
             case R.id.tv_future:
                 rlfuture.setVisibility(View.VISIBLE);
                 rlpast.setVisibility(View.GONE);
                 tvpast.setVisibility(View.VISIBLE);
                 btnpast.setVisibility(View.GONE);
                 tvfuture.setVisibility(View.GONE);
                 btnfuture.setVisibility(View.VISIBLE);
                 if (AppConstants.isNetworkAvailable(getContext())) {
                     // With the adapter set to null, mergeFutureList sees no adapter and calls
                     // bindRecyclerViewFuture, so the first page replaces the rows instead of
                     // being appended. Any onLoadMore that fires meanwhile returns early for the
                     // same reason.
                     rvfuture.setAdapter(null);
                     callForGetFutureAppoinmentList(true, 0);
                 }

                 break;
            case R.id.tv_past:
                rlpast.setVisibility(View.VISIBLE);
                rlfuture.setVisibility(View.GONE);
                tvpast.setVisibility(View.GONE);
                btnpast.setVisibility(View.VISIBLE);
                tvfuture.setVisibility(View.VISIBLE);
                btnfuture.setVisibility(View.GONE);
                if (AppConstants.isNetworkAvailable(getContext())) {
                    rvpast.setAdapter(null);
                    callForGetPastAppoinmentList(true, 0);
                }
                break;
        }
    }

    /**
     * Builds a new adapter and a new endless-scroll listener for the upcoming list, then scrolls
     * to the targeted appointment.
     */
    private void bindRecyclerViewFuture(List<UserAppointmentBean> itemlist) {
        Log.d(TAG, "bindRecyclerViewFuture: === apointment id == " + appointmentId);
        UserAppointmentBean obj = null;
        // A target is searched for only when appointmentId is set and the past tab was not
        // requested. The loop keeps the last row whose id matches ignoring case; with no match obj
        // stays a fresh bean that is not among the rows.
        if (appointmentId != null && !appointmentId.isEmpty() && appointmentId.length() > 0 && openPastTab == false) {
            obj = new UserAppointmentBean();
            for (UserAppointmentBean apt : itemlist) {
                if (apt.appoinmentid.equalsIgnoreCase(appointmentId)) {
                    obj = apt;
                }
            }
        }
        Log.e("TAG", "bindRecyclerViewFuture :: listSize :: " + itemlist.size());
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvfuture.setLayoutManager(mLayoutManager);
        rvfuture.setItemAnimator(new DefaultItemAnimator());

        CustomerAppoinmentRecyclerViewAdapter recyclerViewAdapter = new CustomerAppoinmentRecyclerViewAdapter(itemlist, getContext());
        rvfuture.setAdapter(recyclerViewAdapter);
        rvfuture.setNestedScrollingEnabled(false);
        // onLoadMore turns the listener's size into an offset: size 2 gives start 20 with limit
        // 10. loading is set true before the request, and mergeFutureList clears it after the page
        // is added.
        featureRcvScrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int size) {


                // A null adapter means a tab switch or cancel has cleared the list and a fresh
                // page 0 is on its way, so no page request is made.
                if (rvfuture.getAdapter() == null)
                    return;
                Log.e("TAG", "featureRcvScrollListener onLoadMore Invoked with Size : " + size);
                // Set true before the request so further scroll events do not ask for the same
                // page again.
                featureRcvScrollListener.loading = true;
                callForGetFutureAppoinmentList(false, size * 10);
            }
        };
        // Counting starts at page 0 for this new adapter.
        featureRcvScrollListener.current_page = 0;

        rvfuture.addOnScrollListener(featureRcvScrollListener);

        // obj is non-null whenever a target was searched for, matched or not.
        if (obj != null) {

            int selPos = recyclerViewAdapter.getAppointmentPosition(obj);
            Log.d(TAG, "bindRecyclerViewFuture: === select pos=== " + selPos);

            mLayoutManager.scrollToPositionWithOffset(selPos, 0);

        }
    }

    /**
     * Past-list counterpart of bindRecyclerViewFuture; it picks out appointmentId only when
     * openPastTab is true.
     */
    private void bindRecyclerViewPast(List<UserAppointmentBean> itemlist) {
        Log.e("TAG", "bindRecyclerViewPast :: listSize :: " + itemlist.size() + "  appoitmentid === " + appointmentId);
        UserAppointmentBean obj = null;
        // Same search as the upcoming list, but only when openPastTab is true, so only one of the
        // two lists ever targets the appointment.
        if (appointmentId != null && !appointmentId.isEmpty() && appointmentId.length() > 0 && openPastTab == true) {
            obj = new UserAppointmentBean();
            for (UserAppointmentBean apt : itemlist) {
                if (apt.appoinmentid.equalsIgnoreCase(appointmentId)) {
                    obj = apt;
                }
            }
        }

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvpast.setLayoutManager(mLayoutManager);
        rvpast.setItemAnimator(new DefaultItemAnimator());
        CustomerPastAppoinmentRecyclerViewAdapter recyclerViewAdapter = new CustomerPastAppoinmentRecyclerViewAdapter(itemlist, getContext());
        rvpast.setAdapter(recyclerViewAdapter);
        rvpast.setNestedScrollingEnabled(false);

        // Offsets follow the same rule as the upcoming list: size 1 requests start 10.
        pastRcvScrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int size) {


                if (rvpast.getAdapter() == null)
                    return;
                Log.e("TAG", "pastRcvScrollListener onLoadMore Invoked with Size : " + size);
                pastRcvScrollListener.loading = true;
                callForGetPastAppoinmentList(false, size * 10);
            }
        };
        pastRcvScrollListener.current_page = 0;

        rvpast.addOnScrollListener(pastRcvScrollListener);

        if (obj != null) {

            int selPos = recyclerViewAdapter.getAppointmentPosition(obj);
            Log.d(TAG, "bindRecyclerViewPast: === select pos=== " + selPos);

            mLayoutManager.scrollToPositionWithOffset(selPos, 0);

        }
    }

    /**
     * Handles the GET responses: "keys", "future" and "past".
     */
    @Override
    public void onSuccess(String tag, JSONObject result, String message) throws JSONException {
        if (tag.equalsIgnoreCase("keys")) {
            if (result != null && result.length() > 0) {

                Log.e(" card list Result-", result.length() + "==");

                try {
                    // Each key is read only if present; the publishable key keeps its earlier
                    // value when "stripePublishKey" is missing.
                    if (result.has("stripeKey")) {
                        secretKey = "Bearer " + result.getString("stripeKey");
                    }

                        if(result.has("stripePublishKey")) {
                            publishkey = result.getString("stripePublishKey");
                        }

                        // Called even when no publishable key arrived. Later Stripe objects take
                        // their publishable key from this configuration.
                        PaymentConfiguration.init(getContext(), publishkey);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // All three spinner paths are closed first, whatever the response holds.
        if (tag.equalsIgnoreCase("future")) {
            AppConstants.dismissProgressDialog();
            dismissProgressDialog1();
            dismissProgressDialog();

            if (result != null && result.length() > 0) {
                Log.e("Future apt Result-", result.toString() + "==");

                try {

                    // A fresh list for this page only; mergeFutureList appends it to the adapter's
                    // rows.
                    futurelist = new ArrayList<>();

                    // A response without "result" merges nothing. It only releases the loading
                    // flag so scrolling can try again.
                    if (result.has("result")) {

                        JSONArray jsonarray_result = result.getJSONArray("result");

                        for (int i = 0; i < jsonarray_result.length(); i++) {

                            UserAppointmentBean myBeanObj = new UserAppointmentBean();
                            JSONObject obj_data = jsonarray_result.getJSONObject(i);

                            // getString and getDouble throw JSONException for any missing key. One
                            // bad record then drops the whole page in the catch below.
                            myBeanObj.appoinmentid = obj_data.getString("appointmentid");
                            myBeanObj.hairdresserid = obj_data.getString("hairdresser_id");
                            myBeanObj.bookingdate = obj_data.getString("bookingdate");
                            myBeanObj.bookingtime = obj_data.getString("bookingtime");
                            // grandtotal is taken from offer_price and htotal from grand_total.
                            // grandtotal is what the row's total, the cancel percentage and the
                            // completion charge use.
                            myBeanObj.grandtotal = obj_data.getString("offer_price");

                            myBeanObj.htotal = obj_data.getString("grand_total");
                            myBeanObj.haidressername = obj_data.getString("haidressername");
                            myBeanObj.hdfname = obj_data.getString("haidresserfname");
                            myBeanObj.hdlname = obj_data.getString("haidresserlname");
                            myBeanObj.hdprofile = obj_data.getString("hairdresserprofilepicture");
                            myBeanObj.paymentstatus = obj_data.getString("payment_status");
                            myBeanObj.isaccepted = obj_data.getString("is_accepted");

                            myBeanObj.iscancelled = obj_data.getString("is_cancelled");
                            myBeanObj.iscompleted= obj_data.getString("is_complete");
                            myBeanObj.bookingday= obj_data.getString("bookingday");
                            myBeanObj.admintranid= obj_data.getString("client_token");
                            myBeanObj.hdtranid= obj_data.getString("hairdresser_token");
                            myBeanObj.adminratio= obj_data.getString("admin_rasio");
                            myBeanObj.hdratio= obj_data.getString("hairdresser_rasio");
                            myBeanObj.hdactid = obj_data.getString("account_id");
                            myBeanObj.chargeid = obj_data.getString("charge_id");
                            myBeanObj.eventid = obj_data.getString("event_id");
                            myBeanObj.endtime = obj_data.getString("appointment_end_time");
                            myBeanObj.feeid = obj_data.getString("fee_id");
                            myBeanObj.address = obj_data.getString("address");

                            // Card fields are stored as received. Only the cancel and complete
                            // buttons pass them through AESEncyption.decrypt.
                            myBeanObj.cardno = obj_data.getString("customer_card_number");
                            myBeanObj.cardexp = obj_data.getString("customer_card_expire_date");
                            myBeanObj.cardcvv= obj_data.getString("customer_card_cvv_no");
                            myBeanObj.hdstripeid= obj_data.getString("haidresser_stripeid");
                            myBeanObj.isappointstart= obj_data.getString("is_appointment_start");
                            myBeanObj.connectedcusstripeid = obj_data.getString("customer_connected_stripe_id");
                            // A discount of exactly 0.0 hides the promo-code row in the adapter;
                            // any other value is shown with a leading minus.
                            myBeanObj.promocodeprice= obj_data.getDouble("discountPrice");
                            Log.e("feeid", myBeanObj.feeid);
                            Log.e("chargeid", myBeanObj.chargeid);


                                    
                            // Each "hairservice" entry becomes one BookedAptServiceBean, and its
                            // "sub_service" entries become that service's AppointmentPriceBean
                            // list.
                            JSONArray jsonArray_service = obj_data.getJSONArray("hairservice");
                            List<BookedAptServiceBean> newlist = new ArrayList<>();

                            for (int j = 0; j < jsonArray_service.length(); j++) {

                                BookedAptServiceBean bean = new BookedAptServiceBean();
                                JSONObject obj_services = jsonArray_service.getJSONObject(j);

                                bean.title = obj_services.getString("title");

                                JSONArray jsonArray_price = obj_services.getJSONArray("sub_service");
                                // A new list per service, so no two service beans share one price
                                // list.
                                fpricelist = new ArrayList<>();

                                for (int k = 0; k < jsonArray_price.length(); k++) {

                                    AppointmentPriceBean priceBean = new AppointmentPriceBean();
                                    JSONObject obj_price = jsonArray_price.getJSONObject(k);

                                    priceBean.serviceid=obj_price.getString("service_id");
                                    priceBean.servicename = obj_price.getString("service_name");
                                    priceBean.serviceprice = obj_price.getString("service_price");

                                    fpricelist.add(priceBean);
                                    AppConstants.printLog(TAG,"==price LIST==="+fpricelist);


                                }

                                bean.pricelist = fpricelist;
                                newlist.add(bean);
                                AppConstants.printLog(TAG,"==services LIST==="+newlist);


                            }

                            myBeanObj.servicelist = newlist;
                            futurelist.add(myBeanObj);
                            AppConstants.printLog(TAG,"==Appoinment LIST==="+futurelist);


                        }
                        AppConstants.printLog(TAG,"==Future LIST==="+futurelist);
                        // Appends the page, or binds a new adapter when the list was cleared.
                        mergeFutureList(futurelist);
                    }
                    else
                        featureRcvScrollListener.loading = false;


                } catch (JSONException e) {
                    // On a malformed page the loading flag is released so a later scroll can
                    // request it again.
                    e.printStackTrace();
                    featureRcvScrollListener.loading = false;
                }
            } else{
                // A null or empty response shows the server message as a toast and releases
                // paging.
                AppConstants.dismissProgressDialog();
                dismissProgressDialog();
                AppConstants.printToast(getContext(), message);
                featureRcvScrollListener.loading = false;
            }
        }

        // Past records read fewer fields than upcoming ones: no card data, fee, stripe ids, end
        // time or start flag. Those are only needed by the cancel and complete buttons, which
        // exist only on upcoming rows.
        if (tag.equalsIgnoreCase("past")) {
            AppConstants.dismissProgressDialog();
            dismissProgressDialog();
            if (result != null && result.length() > 0) {
                Log.e("Past apt Result-", result.toString() + "==");

                try {

                    // Holds only this page; mergePastList appends it.
                    pastlist = new ArrayList<>();

                    if (result.has("result")) {

                        JSONArray jsonarray_result = result.getJSONArray("result");

                        for (int i = 0; i < jsonarray_result.length(); i++) {

                            UserAppointmentBean myBeanObj = new UserAppointmentBean();
                            JSONObject obj_data = jsonarray_result.getJSONObject(i);

                            myBeanObj.appoinmentid = obj_data.getString("appointmentid");
                            myBeanObj.hairdresserid = obj_data.getString("hairdresser_id");
                            myBeanObj.bookingdate = obj_data.getString("bookingdate");
                            myBeanObj.bookingtime = obj_data.getString("bookingtime");
                            myBeanObj.grandtotal = obj_data.getString("offer_price");

                            myBeanObj.htotal = obj_data.getString("grand_total");
                            myBeanObj.haidressername = obj_data.getString("haidressername");
                            myBeanObj.hdfname = obj_data.getString("haidresserfname");
                            myBeanObj.hdlname = obj_data.getString("haidresserlname");
                            myBeanObj.hdprofile = obj_data.getString("hairdresserprofilepicture");
                            myBeanObj.paymentstatus = obj_data.getString("payment_status");
                            myBeanObj.isaccepted = obj_data.getString("is_accepted");

                            myBeanObj.iscancelled = obj_data.getString("is_cancelled");
                            myBeanObj.iscompleted= obj_data.getString("is_complete");
                            myBeanObj.bookingday= obj_data.getString("bookingday");
                            myBeanObj.admintranid= obj_data.getString("client_token");
                            myBeanObj.hdtranid= obj_data.getString("hairdresser_token");
                            myBeanObj.adminratio= obj_data.getString("admin_rasio");
                            myBeanObj.hdratio= obj_data.getString("hairdresser_rasio");
                            myBeanObj.hdactid = obj_data.getString("account_id");
                            myBeanObj.chargeid = obj_data.getString("charge_id");
                            myBeanObj.eventid = obj_data.getString("event_id");
                            myBeanObj.address = obj_data.getString("address");

                            // discountPrice is read with getDouble, so a missing or non-numeric
                            // value fails the whole page like any other missing key.
                            myBeanObj.connectedcusstripeid = obj_data.getString("customer_connected_stripe_id");
                            myBeanObj.promocodeprice= obj_data.getDouble("discountPrice");

                            // Same nesting as the upcoming parse: services, then their sub-service
                            // prices.
                            JSONArray jsonArray_service = obj_data.getJSONArray("hairservice");
                            List<BookedAptServiceBean> newlist = new ArrayList<>();

                            for (int j = 0; j < jsonArray_service.length(); j++) {

                                BookedAptServiceBean bean = new BookedAptServiceBean();
                                JSONObject obj_services = jsonArray_service.getJSONObject(j);

                                bean.title = obj_services.getString("title");

                                JSONArray jsonArray_price = obj_services.getJSONArray("sub_service");
                                ppricelist = new ArrayList<>();

                                for (int k = 0; k < jsonArray_price.length(); k++) {

                                    AppointmentPriceBean priceBean = new AppointmentPriceBean();
                                    JSONObject obj_price = jsonArray_price.getJSONObject(k);

                                    priceBean.serviceid=obj_price.getString("service_id");
                                    priceBean.servicename = obj_price.getString("service_name");
                                    priceBean.serviceprice = obj_price.getString("service_price");

                                    ppricelist.add(priceBean);
                                    AppConstants.printLog(TAG,"==price LIST==="+ppricelist);

                                }

                                bean.pricelist = ppricelist;
                                newlist.add(bean);
                                AppConstants.printLog(TAG,"==services LIST==="+newlist);

                            }

                            myBeanObj.servicelist = newlist;
                            pastlist.add(myBeanObj);
                            AppConstants.printLog(TAG,"==Appoinment LIST==="+pastlist);

                        }

                        AppConstants.printLog(TAG,"==Past list LIST==="+pastlist);

                        // Appends to the past adapter or binds a new one.
                        mergePastList(pastlist);
                    }
                    else
                        pastRcvScrollListener.loading = false;


                } catch (JSONException e) {
                    e.printStackTrace();
                    pastRcvScrollListener.loading = false;
                }
            } else{

                AppConstants.dismissProgressDialog();
                dismissProgressDialog();

                AppConstants.printToast(getContext(), message);
                pastRcvScrollListener.loading = false;
            }
        }
    }


    /**
     * merge past appoinment list
     *
     * @param itemList
     */
    private void mergePastList(List<UserAppointmentBean> itemList) {

        // Appends a page or binds a first page, then picks the empty or list layout. An existing
        // adapter gets the rows added to its own list plus notifyItemRangeInserted(oldSize, n):
        // with 10 rows shown and 10 new, positions 10 to 19 are inserted.
        AppConstants.dismissProgressDialog();
        dismissProgressDialog1();
        Log.e("TAG", "mergePastList listSize : " + itemList.size());
        // A null adapter means the list was cleared, so bindRecyclerViewPast builds new rows from
        // this page alone.
        CustomerPastAppoinmentRecyclerViewAdapter adapterList = (CustomerPastAppoinmentRecyclerViewAdapter) rvpast.getAdapter();
        if (adapterList != null) {
            int oldSize = adapterList.getItemCount();
            adapterList.appoinmentlist.addAll(itemList);
            adapterList.notifyItemRangeInserted(oldSize, itemList.size());
        } else
            bindRecyclerViewPast(itemList);
        // loading is cleared through post, so it runs on a later pass of the main thread's queue,
        // after the insertion has been queued.
        rvpast.post(new Runnable() {
            public void run() {
                pastRcvScrollListener.loading = false;
            }
        });
        // The empty state depends on the adapter's total row count, not the page size. A later
        // empty page therefore leaves existing rows on screen. getResources throws
        // IllegalStateException when the fragment is no longer attached, which the catch absorbs.
        try {
            if (rvpast.getAdapter().getItemCount() == 0) {
                rlpast.setVisibility(View.GONE);
                rlnoappoinment.setVisibility(View.VISIBLE);
                // An empty past list hides the schedule button, whereas an empty upcoming list
                // shows it.
                tvappoinment.setText(getResources().getString(R.string.txt_no_past_appoinment));
                btnscheduleappoinment.setVisibility(View.GONE);
                rvfuture.setVisibility(View.GONE);
                rvpast.setVisibility(View.GONE);
            }
            else
            {
                rlpast.setVisibility(View.VISIBLE);
                rlfuture.setVisibility(View.GONE);
                rlview.setVisibility(View.VISIBLE);
                rlnoappoinment.setVisibility(View.GONE);
                btnscheduleappoinment.setVisibility(View.GONE);
                rvfuture.setVisibility(View.GONE);
                rvpast.setVisibility(View.VISIBLE);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * merge future appoinment list
     *
     * @param itemList
     */
    private void mergeFutureList(List<UserAppointmentBean> itemList) {

        // Upcoming-list counterpart of mergePastList, with the same append-or-bind and empty-state
        // logic.
        AppConstants.dismissProgressDialog();
        dismissProgressDialog1();
        Log.e("TAG", "mergeFutureList listSize : " + itemList.size());
        CustomerAppoinmentRecyclerViewAdapter adapterList = (CustomerAppoinmentRecyclerViewAdapter) rvfuture.getAdapter();
        if (adapterList != null) {
            int oldSize = adapterList.getItemCount();
            adapterList.appoinmentlist.addAll(itemList);
            adapterList.notifyItemRangeInserted(oldSize, itemList.size());

        } else
            bindRecyclerViewFuture(itemList);
        // Clears loading on a later main-thread pass, after the inserted range has been queued.
        rvfuture.post(new Runnable() {
            public void run() {
                featureRcvScrollListener.loading = false;
            }
        });
        try {
            // The total row count decides the layout, so an empty follow-up page keeps the list
            // visible.
            if (rvfuture.getAdapter().getItemCount() == 0) {
                rlfuture.setVisibility(View.GONE);
                rlnoappoinment.setVisibility(View.VISIBLE);
                tvappoinment.setText(getResources().getString(R.string.txt_no_future_appoinment));
                // With no upcoming appointments the schedule button is offered, leading to the
                // booking tab through onClick.
                btnscheduleappoinment.setVisibility(View.VISIBLE);
                rvfuture.setVisibility(View.GONE);
                rvpast.setVisibility(View.GONE);
            }
            else {
                rlview.setVisibility(View.VISIBLE);
                rlpast.setVisibility(View.GONE);
                rlfuture.setVisibility(View.VISIBLE);
                rvfuture.setVisibility(View.VISIBLE);
                rvpast.setVisibility(View.GONE);
                rlnoappoinment.setVisibility(View.GONE);
                btnscheduleappoinment.setVisibility(View.GONE);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the POST responses. The spinner is closed first for every tag.
     */
    @Override
    public void onSuccess(JSONObject result, String message, String tag) throws JSONException {
        dismissProgressDialog();

        // After a same-appointment booking the past list is requested again from offset 0 without
        // a spinner.
        if(tag.equalsIgnoreCase("sameapt"))
        {
            AppConstants.printToast(getActivity(),message);

            callForGetPastAppoinmentList(false, 0);



        }
        // The server accepted the completion, so the charge starts. checkoutapi uses hdamount,
        // aamount and hdStripeid, which the complete button set before sending the request.
        if (tag.equalsIgnoreCase("complete")) {
            AppConstants.printToast(getActivity(),message);

            showProgressDialog1();
             // paymentfor was set to "complete" by the button, so the "updatecharge" step at the
             // end of the chain opens the success screen.
             checkoutapi(hdamount,aamount,hdStripeid);
        }

        // After a successful cancel, the calendar event is removed if the row had one and the
        // upcoming list is reloaded.
        if (tag.equalsIgnoreCase("cancel")) {
            AppConstants.dismissProgressDialog();
            dismissProgressDialog1();

            try
            {
                // eventid was copied from the row by the cancel button; an empty id means no
                // calendar event was ever added.
                if (eventid != null && eventid.length() > 0)
                    ((ExplorerHomeActivity) getActivity()).deleteEvent(eventid);
            }
            catch (NullPointerException ex){
                ex.printStackTrace();
            }
            // Both adapters are set to null right after the request, so the reloaded page is bound
            // as a new list instead of being appended.
            callForGetFutureAppoinmentList(true, 0);
            rvfuture.setAdapter(null);
            rvpast.setAdapter(null);
            Log.e(TAG, "Cancel Success Adapter Null Refresing List");

        }
        // Maps the server's is_greaterthan_2hour value to a cancellation charge: "0" gives no
        // charge, "1" gives 20 percent and "2" gives 50 percent. Any other value opens no dialog.
        if (tag.equalsIgnoreCase("canceltime")) {
            AppConstants.dismissProgressDialog();
            dismissProgressDialog1();

            if (result != null && result.length() > 0) {
                Log.e("Cancel Result-", result.toString() + "==");
                String remainingtime,remaintime,isgreaterthan2;
                try {

                    // Without a "result" object nothing is shown, and the paging flags set by
                    // callForCancelAppoinmentTime stay true.
                    if (result.has("result")) {

                        JSONObject object = result.getJSONObject("result");
                        remainingtime = object.getString("remaining_time");
                        remaintime = object.getString("remain_time");
                        isgreaterthan2 = object.getString("is_greaterthan_2hour");
                        AppConstants.printLog(TAG,"==remaining time==="+remainingtime+"=== remain time=="+remaintime+"=="
                                +"isgreater=="+isgreaterthan2);

                        // isaccepted and appointmentid are the fields stored by the cancel button,
                        // not values from this response.
                        if(isgreaterthan2.equalsIgnoreCase("0"))
                        {
                            showDialog(isaccepted,appointmentid,"0");

                        }
                        if(isgreaterthan2.equalsIgnoreCase("1"))
                        {
                            showDialog(isaccepted,appointmentid,"20");
                        }
                        if(isgreaterthan2.equalsIgnoreCase("2"))
                        {
                            showDialog(isaccepted,appointmentid,"50");
                        }
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Final step of the payment chain, after the charge id was uploaded.
        if (tag.equalsIgnoreCase("updatecharge")) {
            Log.e("updatecharge","updated");

            AppConstants.dismissProgressDialog();
            dismissProgressDialog1();

            // A cancellation fee has been paid, so the appointment itself is now cancelled on the
            // server.
            if(paymentfor.equalsIgnoreCase("cancel"))
            {
                AppConstants.printLog("===","===");

                AppConstants.dismissProgressDialog();
                dismissProgressDialog();
                dismissProgressDialog1();

                callForCancelAppoinment(appointmentid);

            }else{
                // Clears the "shaking" and "shakingid" preferences before leaving.
                MyriamApplication.getInstance().setAPValueByKey("shaking", "");
                MyriamApplication.getInstance().setAPValueByKey("shakingid", "");
                // Logs the purchase with one item, the hairdresser id as content id, currency CHF
                // and the full amount of the chosen row.
                logPurchasedEvent(1,"Payment completed",hdid,"CHF",amount);

                Intent intent = new Intent(getContext(), PaymentSuccessfulActivity.class);
                intent.putExtra("hid",hdid);
                startActivity(intent);
                getActivity().finish();
                callForGetFutureAppoinmentList(true, 0);

            }

        }
    }

    /**
     * Failures share one spinner close. A failed cancel releases both paging flags through post. A
     * failed list load merges an empty page, which shows the empty state only when the adapter
     * already holds no rows.
     */
    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        if(tag.equalsIgnoreCase("sameapt"))
        {
            AppConstants.printToast(getContext(),message);
        }
        if (tag.equalsIgnoreCase("cancel")) {
            AppConstants.printToast(getContext(), message);

            // Each flag is released only if its list and listener exist, since a tab may never
            // have bound.
            if (rvfuture != null) {
                if (featureRcvScrollListener != null) {
                    rvfuture.post(new Runnable() {
                        public void run() {
                            featureRcvScrollListener.loading = false;
                        }
                    });
                }
            }
            if (rvpast != null) {
                if (pastRcvScrollListener != null) {
                    rvpast.post(new Runnable() {
                        public void run() {
                            pastRcvScrollListener.loading = false;
                        }
                    });
                }
            }
        }
        // Merging an empty list reuses mergeFutureList's layout choice and loading reset.
        if (tag.equalsIgnoreCase("future")) {
            AppConstants.dismissProgressDialog();
            dismissProgressDialog1();

            mergeFutureList(new ArrayList<UserAppointmentBean>());
        }
        if (tag.equalsIgnoreCase("past")) {
            AppConstants.dismissProgressDialog();
            dismissProgressDialog1();

            mergePastList(new ArrayList<UserAppointmentBean>());
        }

    }

    /**
     * charges is "0", "20" or "50" and picks both the message and the amount charged on yes.
     * appoinmentid is what gets cancelled when no charge applies or the appointment is not
     * accepted.
     */
    private void showDialog(String isaccepted,String appoinmentid,String charges) {

        dialog = new Dialog(getContext());
        // Not cancelable, so the user must choose yes or no.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm_appoinment, null);
        dialog.setContentView(view);

        TextView tvtitle = view.findViewById(R.id.tv_title);
        final Button btnyes = view.findViewById(R.id.btn_yes);
        Button btnno = view.findViewById(R.id.btn_no);

        // Any value other than "20" or "50", including "0", shows the plain cancel message.
        if(charges.equalsIgnoreCase("20"))
        {
            tvtitle.setText(getResources().getString(R.string.txt_msg_cancel_appointment_charges));
        } else
        if (charges.equalsIgnoreCase("50")) {
            tvtitle.setText(getResources().getString(R.string.txt_msg_cancel_appointment_charges_fifty));
        }
        else{
            tvtitle.setText(getResources().getString(R.string.txt_msg_cancel_appointment));

        }



        // On yes, the expanded details of the row in the temp_ fields are hidden. Then either the
        // fee is charged or the appointment is cancelled straight away.
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These are the views of the last bound or clicked row, which may not be the row
                // whose cancel button opened this dialog.
                temp_tvaddress.setVisibility(View.GONE);
                temp_rlapinfo.setVisibility(View.GONE);
                temp_rlinfo.setVisibility(View.GONE);

                AppConstants.printLog(TAG,"===total amount==="+amount);

                if(charges.equalsIgnoreCase("20"))
                {

                    // The 20 percent is not rounded before formatting. With amount 87 the fee is
                    // 17.4, and hdamount becomes "17".
                    double percentage = (amount * 20)/100 ;
                    AppConstants.printLog(TAG,"===total amount to paid==="+percentage);

                    // "%.0f" rounds half up to a whole number, which checkoutapi needs because it
                    // parses these strings with Integer.parseInt.
                    hdamount = String.format("%.0f", percentage);
                    AppConstants.printLog(TAG,"===amout of hairdresser  price==="+hdamount);


                    // A ratio of "0" sends the whole fee to the hairdresser with an application
                    // fee of 0. Otherwise both shares are rounded separately.
                    if(!adminratio.equalsIgnoreCase("0"))
                    {
                        Double total = percentage;

                        Double hres = Double.parseDouble(hdratio);
                        Double ares = Double.parseDouble(adminratio);

                        // Worked example with hdratio 80 and adminratio 20 on a fee of 17.4:
                        // round(13.92) gives 14 and round(3.48) gives 3, so aamount is "3".
                        h_result=Math.round((total*hres)/100);
                        a_result=Math.round((total*ares)/100);

                        AppConstants.printLog(TAG,"===amout of hairdresser==="+h_result+"=== amount of admin===="+a_result);

                        hamount = String.format("%.0f", h_result);
                        aamount = String.format("%.0f", a_result);

                        AppConstants.printLog(TAG,"===final amout of hairdresser==="+hamount+"===final amount of admin===="+aamount);


                    }else{

                        // With no admin share the whole fee goes to the hairdresser and the admin
                        // amount is 0.
                        h_result=percentage;
                        a_result= 0;

                        hamount = String.format("%.0f", h_result);
                        aamount = String.format("%.0f", a_result);

                        AppConstants.printLog(TAG,"===final amout of hairdresser 0 ratio==="+hamount+"===final amount of admin===="+aamount);


                    }
                    // Only accepted appointments ("1") are charged. Any other state cancels
                    // without payment.
                    if (isaccepted.equalsIgnoreCase("1")) {

                        paymentfor = "cancel";

                        // Built with the hairdresser's account id so the card confirmation in
                        // callpayment runs against that connected account.
                        stripe = new Stripe(
                                getActivity(),
                                PaymentConfiguration.getInstance(getContext()).getPublishableKey(),
                                hdStripeid);
                        // The charge flow ends in the "updatecharge" response, which calls
                        // callForCancelAppoinment because paymentfor is "cancel".
                        checkoutapi(hdamount,aamount,hdStripeid);


                    } else {
                        callForCancelAppoinment(appoinmentid);
                    }

                }
                else if(charges.equalsIgnoreCase("50")){
                    // Here the half is rounded before formatting: amount 87 gives round(43.5) =
                    // 44, so hdamount is "44".
                    double twentypercentage = Math.round((amount * 50)/100);
                    AppConstants.printLog(TAG,"===total amount to paid==="+twentypercentage);

                    hdamount = String.format("%.0f", twentypercentage);

                    AppConstants.printLog(TAG,"===amout of hairdresser  price==="+hdamount);

                    // Same split as the 20 percent case. With ratios 80 and 20, 44 becomes 35
                    // (from 35.2) for the hairdresser and 9 (from 8.8) for the admin.
                    if(!adminratio.equalsIgnoreCase("0"))
                    {
                        Double total = twentypercentage;

                        Double hres = Double.parseDouble(hdratio);
                        Double ares = Double.parseDouble(adminratio);

                        h_result=Math.round((total*hres)/100);
                        a_result=Math.round((total*ares)/100);

                        AppConstants.printLog(TAG,"===amout of hairdresser==="+h_result+"=== amount of admin===="+a_result);

                        hamount = String.format("%.0f", h_result);
                        aamount = String.format("%.0f", a_result);

                        AppConstants.printLog(TAG,"===final amout of hairdresser==="+hamount+"===final amount of admin===="+aamount);

                    }else{

                        h_result=twentypercentage;
                        a_result= 0;

                        hamount = String.format("%.0f", h_result);
                        aamount = String.format("%.0f", a_result);

                        AppConstants.printLog(TAG,"===final amout of hairdresser 0 ratio==="+hamount+"===final amount of admin===="+aamount);

                    }

                    // Accepted appointments pay the 50 percent fee before cancelling; others
                    // cancel directly.
                    if (isaccepted.equalsIgnoreCase("1")) {

                        paymentfor = "cancel";

                        stripe = new Stripe(
                                getActivity(),
                                PaymentConfiguration.getInstance(getContext()).getPublishableKey(),
                                hdStripeid);
                        checkoutapi(hdamount,aamount,hdStripeid);

                    } else {
                        callForCancelAppoinment(appoinmentid);
                    }

                }else{
                    // No charge applies, so the appointment is cancelled right away.
                    callForCancelAppoinment(appoinmentid);


                }

                // The dialog closes right after starting the payment or cancel request, without
                // waiting for it.
                dialog.dismiss();

            }
        });

        // No only closes the dialog; the appointment and its shown details stay as they were.
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Posts the appointment to the cancel-time endpoint. The "canceltime" response then opens
     * showDialog with the matching charge. Both paging flags are set true first, so no page loads
     * while the request is pending.
     */
    private void callForCancelAppoinmentTime(String appoinmentid) {

        // Each flag is set only if that list has bound, since a listener is null until then.
        if (pastRcvScrollListener != null)
            pastRcvScrollListener.loading = true;

        if (featureRcvScrollListener != null)
            featureRcvScrollListener.loading = true;

        String url = BASE_URL+"/getcancleappointmenttime";
        AppConstants.printLog(TAG, "CANCEL APPOINTMENT TIME URL ==>" + url);

        if (AppConstants.isNetworkAvailable(getContext())) {

            PostRequestParsing postRequestParsing = new PostRequestParsing();


            Map<String, String> params = new HashMap<String, String>();

            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("token", registerBean.token);
            params.put("appointmentid", appoinmentid);
            params.put("language", registerBean.language);

            postRequestParsing.call(getActivity(), url, "canceltime", params,this);

            AppConstants.printLog(TAG, "Cancel appointment param  : " + params);

        }

    }

    /**
     * Posts the cancellation; the "cancel" response reloads the lists and the failure path
     * releases paging. It blocks paging and shows the spinner before checking the network, and
     * without network no request is sent.
     */
    public void callForCancelAppoinment(String appoinmentid) {

        // The spinner is shown before the network check, so it also appears when no request is
        // sent.
        showProgressDialog1();

        if (pastRcvScrollListener != null)
            pastRcvScrollListener.loading = true;

        if (featureRcvScrollListener != null)
            featureRcvScrollListener.loading = true;

        String url = BASE_URL+"/cancleappointment";
        AppConstants.printLog(TAG, "CANCEL APPOINTMENT URL ==>" + url);

        if (AppConstants.isNetworkAvailable(getContext())) {

            PostRequestParsing postRequestParsing = new PostRequestParsing();


            Map<String, String> params = new HashMap<String, String>();

            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("token", registerBean.token);
            params.put("appointmentid", appoinmentid);
            params.put("language", registerBean.language);

            postRequestParsing.call(getActivity(), url, "cancel", params, this);

            AppConstants.printLog(TAG, "Cancel appointment param  : " + params);

        }

    }

    /**
     * Asks the server to book the same appointment again; the "sameapt" response reloads the past
     * list.
     */
    private void callForScheduleSameAppoinment(String appoinmentid) {

        String url = BASE_URL+"/sameappointment";
        AppConstants.printLog(TAG, "SCHEDULE SAME APPOINTMENT URL ==>" + url);

        if (AppConstants.isNetworkAvailable(getContext())) {

            PostRequestParsing postRequestParsing = new PostRequestParsing();


            Map<String, String> params = new HashMap<String, String>();

            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("token", registerBean.token);
            params.put("appointmentid", appoinmentid);
            params.put("language", registerBean.language);

            postRequestParsing.call(getActivity(), url, "sameapt", params, this);
            AppConstants.printLog(TAG, "Schedule same appointment param  : " + params);

        }

    }

    /**
     * Marks the appointment complete on the server; the "complete" response starts the card
     * charge. Unlike the other POST helpers, it sends without checking the network first.
     */
    private void callForCompleteAppointment(String appoinmentid) {

        String url = BASE_URL+"/completeappointment";
        AppConstants.printLog(TAG, "APPOINT URL ==>" + url);

        PostRequestParsing postRequestParsing = new PostRequestParsing();


        Map<String, String> params = new HashMap<String, String>();

        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("appointmentid", appoinmentid);
        params.put("language", registerBean.language);

        postRequestParsing.call(getActivity(), url, "complete", params, this);
        AppConstants.printLog(TAG, "APPOINT complete param  : " + params);


    }



    /**
     * Runs on every return to this screen, so coming back from rescheduling or payment screens
     * reloads the lists from offset 0. The upcoming tab is shown first, and the past tab is opened
     * only when openPastTab is set.
     */
    @Override
    public void onResume() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
               // onPause unregisters under the same API check.
               getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"),Context.RECEIVER_NOT_EXPORTED);
               }
        AppConstants.dismissProgressDialog();
        dismissProgressDialog1();

        // Resets to the upcoming-tab layout, the same state onClick sets for tv_future.
        rlfuture.setVisibility(View.VISIBLE);
        rlpast.setVisibility(View.GONE);
        tvpast.setVisibility(View.VISIBLE);
        btnpast.setVisibility(View.GONE);
        tvfuture.setVisibility(View.GONE);
        btnfuture.setVisibility(View.VISIBLE);

        // Both adapters are cleared so the next responses bind new lists instead of appending to
        // old rows.
        rvfuture.setAdapter(null);
        rvpast.setAdapter(null);

        Log.d(TAG, "onResume: ==== openPast??? " + openPastTab);
        // performClick goes through onClick's tv_past case, which swaps the layout, shows the
        // spinner and loads the past list from 0.
        if (openPastTab == true) {
            tvpast.performClick();
        }else{
            callForGetFutureAppoinmentList(false, 0);
        }



        // The stored value is refreshed here but not applied to the toolbar; only onViewCreated
        // and the receiver call checkNotivalue.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");



        super.onResume();
    }

    /**
     * "0" shows the counter layout and sets its count through AppConstants. Any other value shows
     * the plain bell. The red bell is hidden in both cases.
     */
    private void checkNotivalue(String s) {
        if(s.equalsIgnoreCase("0")){

            rlnoti.setVisibility(View.VISIBLE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.GONE);

            AppConstants.setNotificationCounter(tvnoticount);

        }else{

            rlnoti.setVisibility(View.GONE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the shared spinner without checking the activity's state.
     */
    private void showProgressDialog() {
        progress_spinner.show();
    }

    /**
     * Dismisses only while the activity exists and is not finishing.
     */
    private void dismissProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing())
            progress_spinner.dismiss();
    }

    /**
     * Inserts a calendar event for an accepted appointment and stores its id on the row and on the
     * server. date must be "yyyy-MM-dd", and time and apttime must be "HH:mm", for example "09:30"
     * gives hour 9, minute 30. Any parse, null or permission error leaves eventID at 0, and then
     * nothing is saved.
     */
    private void AddEventTocalander(String date,String time, String apttime,String apid,String hdnamemm) {
        long eventID = 0;
        try {

            Calendar beginTime1 = Calendar.getInstance();

            // time is the start and apttime the end; both are split on ":" into hour and minute.
            String[] datearr= time.split(":");
            String[] totime= apttime.split(":");

            System.out.println("===time===="+Integer.parseInt(datearr[0]) +Integer.parseInt(datearr[1]));
            String[] ary = date.split("-");
            int year  = Integer.parseInt(ary[0]);
            int month = Integer.parseInt(ary[1]);
            int day   = Integer.parseInt(ary[2]);

            System.out.println("===date===="+year+month+day);
            Calendar beginTime = Calendar.getInstance();
            // Calendar months count from 0, hence month - 1. Seconds and milliseconds keep the
            // values from Calendar.getInstance because set does not clear them.
            beginTime.set(year,month-1, day, Integer.parseInt(datearr[0]), Integer.parseInt(datearr[1]));

            Calendar endTime = Calendar.getInstance();
            endTime.set(year,month-1, day, Integer.parseInt(totime[0]), Integer.parseInt(totime[1]));


            // The event goes into the calendar id reported by
            // FirebaseBroadcastReceiver.getCalendarId, with the device's default time zone.
            ContentResolver cr = getActivity().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART,beginTime.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND,endTime.getTimeInMillis());
            values.put(CalendarContract.Events.TITLE,getResources().getString(R.string.app_name));
            values.put(CalendarContract.Events.DESCRIPTION,hdnamemm);
            values.put(CalendarContract.Events.CALENDAR_ID,FirebaseBroadcastReceiver.getCalendarId(getActivity()));
            values.put(CalendarContract.Events.EVENT_TIMEZONE,TimeZone.getDefault().getID());

            // insert returns the new event's URI. Its last path segment is the numeric event id.
            Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"),values);

            // A null URI or a non-numeric segment throws NullPointerException or
            // NumberFormatException; the latter is an IllegalArgumentException. The catch below
            // handles both.
            eventID = Long.parseLong(uri.getLastPathSegment());
            AppConstants.printLog("test","============event id========="+String.valueOf(eventID));


        } catch (IllegalArgumentException | NullPointerException | SecurityException e) {
            // A SecurityException from missing calendar permission is also caught here, leaving
            // eventID at 0.
            e.printStackTrace();
        }

        // Writing the id into the matching row keeps onBindViewHolder from adding the same event
        // again, because it only adds when eventid is empty.
        if(eventID != 0 ){
            if (rvfuture != null && rvfuture.getAdapter() instanceof CustomerAppoinmentRecyclerViewAdapter) {
                for (UserAppointmentBean apt : ((CustomerAppoinmentRecyclerViewAdapter) rvfuture.getAdapter()).appoinmentlist) {
                    if (apt.appoinmentid != null && apt.appoinmentid.equalsIgnoreCase(apid))
                        apt.eventid = String.valueOf(eventID);
                }
            }

            // The server is told the event id so later loads return it in "event_id".
            callForAddEventToServer(getContext(),eventID,apid);
        }

    }

    /**
     * Sends the calendar event id for an appointment to the backend through the shared Volley
     * queue. The response is only logged, and errors are ignored.
     */
    private void callForAddEventToServer(final Context context,final long eventID,final String appoinmentid) {

        String url = BASE_URL + "/updateeventid";
        AppConstants.printLog("test","ADD_EVENT_TO_SERVER URL ==>" + url);


        // The status in the response is logged in both branches. No state on screen changes.
        StringRequest add_event_req = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("test", "add event response : " + response);
                        JSONObject result = null;
                        try {
                            result = new JSONObject(response);
                            Log.e("add event",""+result.toString());

                            String status = result.getString("status");
                            String message = result.getString("message");

                            if (status.equalsIgnoreCase("1")) {

                                AppConstants.printLog("test", message);

                            } else {
                                AppConstants.printLog("test", message);

                            }

                            Log.e("add event response", ""+status);



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            // Volley calls getParams when it sends the request, reading registerBean at that
            // moment together with the captured appointment and event ids.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();

                params.put("user_type", registerBean.user_type);
                params.put("userid", registerBean.user_id);
                params.put("token", registerBean.token);
                params.put("appointmentid", appoinmentid);
                params.put("event_id",String.valueOf(eventID));
                params.put("language", registerBean.language);


                Log.e("add event param:", "" + params);
                return params;
            }
        };

        // The request is queued on the app-wide Volley queue and answered on the main thread.
        VolleySingleTon.getInstance(getContext()).addToRequestQueue(add_event_req);

    }

    /**
     * Asks the backend for a payment intent of amount1 with fee as the application fee, for
     * connected account accountid. Both strings must be whole numbers, because Integer.parseInt
     * throws on "17.4". They are sent in hundredths: "17" becomes 1700. The call is asynchronous,
     * and PayCallback handles the reply.
     */
    private void checkoutapi(String amount1,String fee, String accountid ) {

        showProgressDialog1();

        Log.e("onResponse--","checout called----"+accountid);


        Log.e("onResponse--","checkout amount--"+amount1+"--fee--"+fee);
        Log.e("onResponse--","apt id--"+appointmentid+"--");
        Log.e("onResponse--","cus stirpe id--"+cus_stripe_id+"--");
        Log.e("onResponse--","customer email--"+registerBean.email+"--");
        Log.e("onResponse--","customer id--"+registerBean.user_id+"--");
        Log.e("onResponse--","hairdresser id--"+hdid+"--");


        FormBody.Builder formBuilder = new FormBody.Builder();
        // The multiplication is done on int, so the amount and fee are sent in hundredths of the
        // currency unit.
        formBuilder.add("amount", ""+Integer.parseInt(amount1) *100);
        formBuilder.add("application_fee", ""+Integer.parseInt(fee) *100);
        formBuilder.add("stripe_account_id", accountid);
        formBuilder.add("appointmentId", appointmentid);
        formBuilder.add("email", registerBean.email);
        formBuilder.add("hairdresser_id",hdid);
        formBuilder.add("customer_id",registerBean.user_id);


        Log.d(TAG, "checkoutapi: "+formBuilder);
        FormBody formBody = formBuilder.build();
        // A form-encoded POST to the payment-intent endpoint.
        Request request = new Request.Builder()
                .url(BACKEND_URL)
                .post(formBody)
                .build();
        // enqueue returns at once; PayCallback runs later on an OkHttp worker thread.
        httpClient.newCall(request)
                .enqueue(new PayCallback(this));



    }


    /**
     * Reply handler for the payment-intent request. It holds the fragment in a WeakReference, and
     * onResponse stops when that reference has been cleared.
     */
    private final class PayCallback implements Callback {
        @NonNull
        private final WeakReference<CustomerAgendaFragment> activityRef;

        PayCallback(@NonNull CustomerAgendaFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * The spinner dismissal and toast run before the reference check, directly on the OkHttp
         * thread. Only the log line is posted to the UI thread.
         */
        @Override
        public void onFailure(@NonNull Call call, @NonNull final IOException e) {
            final CustomerAgendaFragment activity = activityRef.get();

            AppConstants.dismissProgressDialog();
            dismissProgressDialog1();

            AppConstants.printToast(getContext(), e.getMessage());

            // Returns early once the fragment has been collected.
            if (activity == null) {
                return;
            }
            activity.getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Error--",""+e.toString()+"--");

                        }
                    }
            );

            Log.e("error--",""+e.getMessage()+"--");
            Log.e("error--",""+e.toString()+"--");

        }

        /**
         * Runs on OkHttp's thread. Error replies are handled in a block posted to the UI thread.
         * Successful replies are read on this thread by onPaymentSuccess, whose body read must not
         * run on the main thread.
         */
        @Override
        public void onResponse(@NonNull Call call, @NonNull final okhttp3.Response response)
                throws IOException {
            final CustomerAgendaFragment activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Log.e("onResponse--",""+response.message()+"--");
            Log.e("onResponse--",""+response.isSuccessful()+"--");


            // A non-2xx status shows the HTTP reason phrase when there is one, and a generic
            // payment-issue text otherwise. A NullPointerException from a detached fragment is
            // caught.
            if (!response.isSuccessful()) {
                try {
                    getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (response.message() != null && response.message().length() > 0) {
                                        Log.e("onResponse--",""+response.message()+"--");
                                        Log.e("onResponse--",""+response.toString()+"--");
                                        AppConstants.printToast(getContext(), response.message());
                                        dismissProgressDialog1();
                                    }
                                    else
                                    {
                                        Log.e("onResponse--",""+response.message()+"--");
                                        Log.e("onResponse--",""+response.toString()+"--");

                                        AppConstants.dismissProgressDialog();
                                        dismissProgressDialog1();
                                        AppConstants.printToast(getContext(),getResources().getString(R.string.txt_payment_issue));

                                    }

                                }
                            }
                    );
                }
                catch (NullPointerException e){
                    e.printStackTrace();
                }
            } else {
                Log.e("onResponse--","success--");

                // A 2xx reply still has to be checked for the backend's own "status" field.
                activity.onPaymentSuccess(response);
            }
        }


    }
    /**
     * Shows the spinner unless the host activity is finishing. The cast assumes the context is an
     * Activity, and a null context is caught.
     */
    private void showProgressDialog1() {
        try
        {
            if (!((Activity)getContext()).isFinishing())
            {
                progress_spinner.show();
                //show dialog
            }
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Dismisses only when the spinner is showing. A null spinner is caught.
     */
    private void dismissProgressDialog1() {
        try
        {
            if (progress_spinner.isShowing())
            {
                progress_spinner.dismiss();
                //dismiss dialog
            }
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Runs on the OkHttp thread with a 2xx reply. status 0 shows the server message and goes back,
     * on the UI thread. Any other status takes the client secret and confirms the card through
     * callpayment. Any exception, including a missing key, closes the spinner and ends the chain.
     */
    private void onPaymentSuccess(@NonNull final okhttp3.Response response) throws IOException {
        // string() reads and closes the body, so the body can only be read once.
        String responseData = response.body().string();
        Log.e("responce-",responseData);

        try {
            final JSONObject obj = new JSONObject(responseData);
            // getInt throws when "status" is missing, which the outer catch turns into a spinner
            // dismissal.
            if (obj.getInt("status") == 0) {
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppConstants.printToast(getActivity(), obj.getString("message"));
                                    getActivity().onBackPressed();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
                dismissProgressDialog1();

            } else {
                // The secret may arrive wrapped in double quotes.
                paymentIntentClientSecret = obj.getString("client_secret_key");
                // The regex removes one leading and one trailing double quote: "\"abc\"" becomes
                // abc, and an unquoted value is left as it is.
                paymentIntentClientSecret = paymentIntentClientSecret.replaceAll( "^\"|\"$", "" );
                callpayment();

            }
        } catch (Exception ex) {
            // Any failure here stops the chain with just a log entry and the spinner closed.
            dismissProgressDialog1();
            ex.printStackTrace();
        }

    }

    /**
     * Confirms the payment intent with the decrypted card against the stripe instance made by the
     * cancel or complete handler. The expiry must look like "MM/YY", and spaces are removed, so "
     * 07 / 26" gives month 7 and year 26. A value without "/" throws
     * ArrayIndexOutOfBoundsException. The result comes back through onActivityResult.
     */
    public void callpayment() {

        // Card parameters come from the decrypted number, CVC and split expiry.
        PaymentMethodCreateParams.Card card = new PaymentMethodCreateParams.Card.Builder()
                .setNumber(customer_card_number)
                .setCvc(customer_card_cvv_no)
                .setExpiryMonth(Integer.parseInt(customer_card_expire_date.split("/")[0].replace(" ","")))

                .setExpiryYear(Integer.parseInt(customer_card_expire_date.split("/")[1].replace(" ","")))
                .build();

        final PaymentMethodCreateParams params = PaymentMethodCreateParams.create(card);

        // Confirmation passes this fragment, so any authentication screen returns its result to
        // this fragment's onActivityResult.
        if(params != null) {
            AppConstants.printLog(TAG,"==NOT NULL ==");
            // Uses the stripe field and paymentIntentClientSecret with surrounding spaces trimmed.
            stripe.confirmPayment(
                    this,
                    ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
                            params,
                            paymentIntentClientSecret.trim()));
        }
    }

    /**
     * Every activity result is handed to stripe.onPaymentResult, which reports through
     * PaymentResultCallback. A null stripe, when no cancel or complete flow created it, is caught.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // A new callback object is made for each result, holding this fragment weakly.
            stripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));

        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

    }

    /**
     * Shows a Stripe error text in a dismissible dialog. It replaces the shared dialog field.
     */
    private void showDialogError(String title) {

        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_payment_error);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvtitle = dialog.findViewById(R.id.tv_title);
        tvtitle.setText(title);
        Button btnlogin = dialog.findViewById(R.id.btn_ok);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Receives the confirmed payment intent. On success it moves on to the charge lookup;
     * otherwise it shows the error.
     */
    private class PaymentResultCallback implements ApiResultCallback<PaymentIntentResult> {
        @NonNull private final WeakReference<CustomerAgendaFragment> activityRef;

        public PaymentResultCallback(@NonNull CustomerAgendaFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Nothing happens once the fragment reference is gone.
         */
        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
          AppConstants.printLog(TAG,"==DATA===="+"on success===");

            final CustomerAgendaFragment activity = activityRef.get();
            if (activity == null) {
                return;
            }

            PaymentIntent paymentIntent = result.getIntent();
            Log.e("ttt","=="+"intent=="+paymentIntent);

            StripeIntent.Status status = paymentIntent.getStatus();
            Log.e("ttt","=="+"status=="+paymentIntent);

            // Only Succeeded and RequiresPaymentMethod are handled. Any other status takes no
            // action here.
            if (status == StripeIntent.Status.Succeeded) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                Log.e("Succeeded", gson.toJson(paymentIntent));
                try {
                   // The intent is turned into JSON with Gson and its "id" read back. If that
                   // fails, intentid keeps its earlier value.
                   JSONObject obj = new JSONObject(gson.toJson(paymentIntent));
                    intentid = obj.getString("id");

                }catch (Exception ex){ ex.printStackTrace();}

               getchargeid(intentid,hdStripeid);

            } else  if (status == StripeIntent.Status.RequiresPaymentMethod) {
                AppConstants.dismissProgressDialog();
                dismissProgressDialog1();

                AppConstants.printToast(getActivity(), paymentIntent.getLastPaymentError().getMessage());
                Log.e("error",paymentIntent.getLastPaymentError().getMessage() );

            }

        }

        /**
         * Trims the error text to its first sentence after the first ": ". For "Error: Card
         * declined. Try again" this shows " Card declined". Without ": ", indexOf gives -1, so the
         * text is read from the start.
         */
        @Override
        public void onError(@NonNull Exception e) {
            final CustomerAgendaFragment activity = activityRef.get();

            Log.e("ttt","=="+"status=="+activity);
            Log.e("error",e.toString() );

            // Falls back to toString when the exception has no message.
            String val = e.getMessage() != null ? e.getMessage() : e.toString();

            // from points just past the colon, so the kept text starts with the space that
            // followed it.
            int from = val.indexOf(": ") + 1;
            int to = val.indexOf(".", from);
            String subval = to >= 0 ? val.substring(from, to) : val.substring(from);

            showDialogError(subval);
            Log.e("error",subval.toString() );


            // The spinner is closed here only when the fragment reference has been cleared.
            if (activity == null) {
                AppConstants.dismissProgressDialog();
                dismissProgressDialog1();

                AppConstants.printToast(getActivity(),e.getMessage());


            }
        }
    }

    /**
     * Looks up the charges of a payment intent on the connected account. The Stripe-Account header
     * names the account and the Authorization header carries secretKey. The first charge's id and
     * application_fee go to uploadchargeid. An empty fee is sent as "0".
     */
    private void getchargeid(String chargeid, String accountid) {
        // chargeid here is the payment intent id passed in from PaymentResultCallback, not a
        // charge id.
        String url = "https://api.stripe.com/v1/charges?payment_intent="+chargeid;
        AppConstants.printLog(TAG, "GET_charege ==>" + url);
        AppConstants.printLog(TAG, "getchargeId ==>" + chargeid);


        final StringRequest req = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce",""+response);

                        try {

                            JSONObject object = new JSONObject(response);
                            // An empty "data" array makes getJSONObject(0) throw; the catch only
                            // logs, so no upload is made.
                            JSONObject data = object.getJSONArray("data").getJSONObject(0);
                            newchargeid = data.getString("id");
                            application_fee = data.getString("application_fee");

                            Log.e("fee:",application_fee);

                            // A present, non-empty fee string is uploaded as is.
                            if(application_fee != null && application_fee.length()>0) {
                                uploadchargeid(application_fee);
                            }
                            else{

                                uploadchargeid("0");
                            }




                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            // Errors close the spinner, show the Stripe message when available, and end the chain.
            @Override
            public void onErrorResponse(VolleyError error) {

                AppConstants.dismissProgressDialog();
                dismissProgressDialog1();
                Log.e("error is ", "" + error);

                NetworkResponse networkResponse = error.networkResponse;

                // 402 responses carry a Stripe error message in their body
                if (networkResponse != null && networkResponse.data != null && networkResponse.statusCode == 402)
                {
                    // The body is decoded with the platform default charset before being parsed as
                    // JSON.
                    String json = new String(networkResponse.data);
                    Log.e("Your error Response", "Data Null"+json);

                    try {

                        JSONObject result = new JSONObject(json);
                        Log.e("error Response", "Data Null"+result);

                        String msje= result.getJSONObject("error").getString("message");

                        Log.e("error msg",""+msje);

                        AppConstants.printToast(getActivity(), msje);

                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }

                // Volley's own message is shown as well, after any Stripe message.
                AppConstants.printToast(getActivity(), error.getMessage());
                error.printStackTrace();
            }
        }
        )
        {
            // Volley asks for the headers when it sends the request, so secretKey must already be
            // set by the "keys" response.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Stripe-Account",accountid);
                headers.put("Authorization",secretKey);
                return headers;
            }
        };
        VolleySingleTon.getInstance(getContext()).addToRequestQueue(req);

    }

    /**
     * Posts the new charge id and its fee for the chosen appointment, with type taken from
     * paymentfor. The "updatecharge" response then cancels the appointment or opens the success
     * screen.
     */
    public void uploadchargeid(String fee1) {

        PostRequestParsing postRequestParsing = new PostRequestParsing();


        Map<String, String> params = new HashMap<String, String>();

        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("chargeid", newchargeid);
        params.put("appointmentid", appointmentid);
        params.put("fee_id", fee1);
        params.put("language", registerBean.language);
        // type tells the backend whether this charge was a cancellation fee or a completed
        // appointment.
        params.put("type", paymentfor);


        String url = BASE_URL + "/updateAppointementChargeId?";

        postRequestParsing.call(getActivity(), url, "updatecharge", params, this);

        AppConstants.printLog(TAG, "APPOINT charge param  : " + params);
    }

    /**
     * Unregisters under the same API check as onResume's registration, so the two calls stay
     * paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Reports a purchase through AppEventsLogger. currency must be an ISO 4217 code, because
     * Currency.getInstance throws IllegalArgumentException otherwise. price is wrapped in a
     * BigDecimal with DECIMAL64 precision.
     */
    public void logPurchasedEvent(int numItems, String contentType, String contentId, String currency, double price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        // DECIMAL64 gives 16 significant digits.
        BigDecimal purchaseAmount = new BigDecimal(price, MathContext.DECIMAL64);
        Bundle params = new Bundle();
        params.putInt("fb_num_items", numItems);
        params.putString("fb_content_type", contentType);
        params.putString("fb_content_id", contentId);
        params.putString("fb_currency", currency);
        // The item count, content type, content id and currency go with the purchase as
        // parameters.
        logger.logPurchase(purchaseAmount, Currency.getInstance(currency), params);
    }

    /**
     * Adapter for upcoming appointments. As an inner class it writes the fragment's selection,
     * card and temp_ fields directly. mergeFutureList appends to appoinmentlist directly, so the
     * adapter does not own its list exclusively.
     */
    public class CustomerAppoinmentRecyclerViewAdapter
            extends RecyclerView.Adapter<CustomerAppoinmentRecyclerViewAdapter.ViewHolder> {

        private List<UserAppointmentBean> appoinmentlist;
        private Context context;

        public CustomerAppoinmentRecyclerViewAdapter(List<UserAppointmentBean> items, Context context) {
            appoinmentlist = items;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_user_appoinment_list, parent, false);

            return new ViewHolder(view);
        }

        /**
         * Besides filling the row, binding has side effects. It may add a calendar event, it
         * repoints every temp_ field at this row, and it may auto-expand the targeted appointment.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewholder, final int position) {
            final UserAppointmentBean obj = appoinmentlist.get(position);

            // Only accepted appointments without a stored event id get a calendar event.
            // AddEventTocalander then writes the new id into the row, which stops a repeat on the
            // next bind.
            if(appoinmentlist.get(position).eventid.length()==0){

                if(appoinmentlist.get(position).isaccepted.equalsIgnoreCase("1")) {

                    String fullhdname = obj.hdfname + " " + obj.hdlname;

                    // Without calendar permission the host is asked for it; the event is added on
                    // a later bind once it is granted.
                    if (!checkPermission()) {

                        ((ExplorerHomeActivity) getActivity()).requestPermission();
                    } else {

                        AddEventTocalander(appoinmentlist.get(position).bookingdate,
                                appoinmentlist.get(position).bookingtime, appoinmentlist.get(position).endtime, appoinmentlist.get(position).appoinmentid, fullhdname);
                    }

                }
            }

            // Turns the stored "yyyy-MM-dd" date into "dd MMM,yyyy" for display.
            String date = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM,yyyy",
                    appoinmentlist.get(position).bookingdate);

            AppConstants.printLog(TAG, "===formatted date===" + date);
            viewholder.tvdatetime.setText(appoinmentlist.get(position).bookingday+" "+date +" "+getResources().getString(R.string.txt_at)
                    +" "+obj.bookingtime);

            viewholder.tvhdname.setText(getResources().getString(R.string.txt_with)+" "+obj.hdfname + " " + obj.hdlname+" ");
            viewholder.tvaddress.setText(appoinmentlist.get(position).address);

            // Picasso loads only a non-empty profile URL and shows the default picture while
            // loading or on error.
            if (!obj.hdprofile.isEmpty()) {
                Picasso.get()
                        .load(obj.hdprofile)
                        .error(R.drawable.ic_user_pic)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(viewholder.civprofile);
            }
            // Because binding follows scrolling, these fields end up pointing at whichever row was
            // bound last, which the state code below and the cancel dialog use.
            temp_tvaddress = viewholder.tvaddress;
            temp_rlinfo  = viewholder.rlinfo;
            temp_rlapinfo = viewholder.rlapinfo;
            temp_tvcancelled = viewholder.tvcancelled;
            temp_rvservice = viewholder.rvservices;
            temp_tvtotal = viewholder.tvtotal;
            temp_llbuttons = viewholder.llbuttons;
            temp_btncomplete = viewholder.btncomplete;
            temp_btncontact = viewholder.btncontact;
            temp_llpromocode = viewholder.llpromocode;
            temp_tvpromocodeprice=viewholder.tvpromocodePrice;

            // A discount of exactly 0.0 hides the promo line. Otherwise it shows as "-" plus the
            // value plus " CHF".
            if(obj.promocodeprice == 0.0){
                temp_llpromocode.setVisibility(View.GONE);
            }
            else{
                temp_llpromocode.setVisibility(View.VISIBLE);
                temp_tvpromocodeprice.setText("-"+String.valueOf(obj.promocodeprice)+" CHF");
            }

            System.out.println("===istsrta===="+appoinmentlist.get(position).isappointstart);

            System.out.println("===ispayment===="+appoinmentlist.get(position).paymentstatus);

            // A started, unpaid, accepted appointment opens expanded, with its total, services,
            // complete and contact buttons, and the move and cancel buttons hidden.
            if (appoinmentlist.get(position).isappointstart.equalsIgnoreCase("1") && appoinmentlist.get(position).paymentstatus.equalsIgnoreCase("0")
            && appoinmentlist.get(position).isaccepted.equalsIgnoreCase("1"))
            {

                temp_rlinfo.setVisibility(View.GONE);
                temp_tvaddress.setVisibility(View.VISIBLE);
                temp_rlapinfo.setVisibility(View.VISIBLE);
                temp_llbuttons.setVisibility(View.GONE);
                temp_tvcancelled.setVisibility(View.GONE);
                temp_tvtotal.setVisibility(View.VISIBLE);
                temp_tvtotal.setText(getResources().getString(R.string.txt_total)+" "+obj.grandtotal+" CHF");

                temp_btncomplete.setVisibility(View.VISIBLE);
                temp_btncontact.setVisibility(View.VISIBLE);

                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                viewholder.rvservices.setLayoutManager(linearLayoutManager);
                ServicesRecyclerViewAdapter recyclerViewAdapter = new CustomerAgendaFragment.ServicesRecyclerViewAdapter(appoinmentlist.get(position).servicelist, context);
                viewholder.rvservices.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyDataSetChanged();

            } else if (appoinmentlist.get(position).isaccepted.equals("0")) {

                // A pending appointment ("0") shows its info panel but not its details or action
                // buttons.
                temp_rlinfo.setVisibility(View.VISIBLE);
                temp_rlapinfo.setVisibility(View.GONE);
                temp_tvaddress.setVisibility(View.VISIBLE);
                temp_tvcancelled.setVisibility(View.GONE);
                temp_btncomplete.setVisibility(View.GONE);
                temp_btncontact.setVisibility(View.GONE);


            }
            else
            {
                // Every other state starts collapsed with only the address visible.
                temp_rlinfo.setVisibility(View.GONE);
                temp_rlapinfo.setVisibility(View.GONE);
                temp_tvaddress.setVisibility(View.VISIBLE);
                temp_tvcancelled.setVisibility(View.GONE);
                temp_btncomplete.setVisibility(View.GONE);
                temp_btncontact.setVisibility(View.GONE);
            }

            // A tap repoints the temp_ fields at this row, then toggles its details. It collapses
            // when the details panel is visible and otherwise expands according to the appointment
            // state.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    temp_tvaddress = viewholder.tvaddress;
                    temp_rlinfo  = viewholder.rlinfo;
                    temp_rlapinfo = viewholder.rlapinfo;
                    temp_tvcancelled = viewholder.tvcancelled;
                    temp_rvservice = viewholder.rvservices;
                    temp_tvtotal = viewholder.tvtotal;
                    temp_llbuttons = viewholder.llbuttons;
                    temp_btncomplete = viewholder.btncomplete;
                    temp_btncontact = viewholder.btncontact;
                    temp_llpromocode = viewholder.llpromocode;
                    temp_tvpromocodeprice=viewholder.tvpromocodePrice;


                    // The arrow is turned to 180 degrees first; the collapse branches turn it back
                    // to 360.
                    viewholder.icdown.setRotation(180);

                    // Only the details panel's visibility decides between collapse and expand.
                    if(temp_rlapinfo.getVisibility()==View.VISIBLE)
                    {

                        // A pending row keeps its info panel when collapsed; other rows hide it.
                        if(appoinmentlist.get(position).isaccepted.equalsIgnoreCase("0"))
                        {
                            temp_rlinfo.setVisibility(View.VISIBLE);
                            temp_rlapinfo.setVisibility(View.GONE);
                            temp_tvaddress.setVisibility(View.VISIBLE);
                            temp_btncomplete.setVisibility(View.GONE);
                            temp_btncontact.setVisibility(View.GONE);

                            viewholder.icdown.setRotation(360);

                        }
                        else{

                            temp_rlinfo.setVisibility(View.GONE);
                            temp_rlapinfo.setVisibility(View.GONE);
                            temp_tvaddress.setVisibility(View.VISIBLE);
                            temp_btncomplete.setVisibility(View.GONE);
                            temp_btncontact.setVisibility(View.GONE);
                            viewholder.icdown.setRotation(360);

                        }

                    }
                    else
                    {
                        // Expanding a pending row shows info, details, total and the move and
                        // cancel buttons.
                        if(appoinmentlist.get(position).isaccepted.equals("0"))
                        {
                            temp_tvaddress.setVisibility(View.VISIBLE);

                            temp_rlapinfo.setVisibility(View.VISIBLE);
                            temp_llbuttons.setVisibility(View.VISIBLE);
                            temp_rlinfo.setVisibility(View.VISIBLE);
                            temp_tvcancelled.setVisibility(View.GONE);
                            temp_tvtotal.setVisibility(View.VISIBLE);
                            temp_tvtotal.setVisibility(View.VISIBLE);
                            temp_btncontact.setVisibility(View.GONE);
                            temp_btncomplete.setVisibility(View.GONE);
                            temp_tvtotal.setText(getResources().getString(R.string.txt_total)+" "+obj.grandtotal+" CHF");

                            bindRecyclerView(appoinmentlist.get(position).servicelist );

                        }
                        else if (appoinmentlist.get(position).isappointstart.equalsIgnoreCase("1"))
                        {
                            // A started appointment expands with complete and contact instead of
                            // move and cancel.
                            temp_rlinfo.setVisibility(View.GONE);
                            temp_tvaddress.setVisibility(View.VISIBLE);
                            temp_rlapinfo.setVisibility(View.VISIBLE);
                            temp_llbuttons.setVisibility(View.GONE);
                            temp_tvcancelled.setVisibility(View.GONE);
                            temp_tvtotal.setVisibility(View.VISIBLE);
                            temp_tvtotal.setText(getResources().getString(R.string.txt_total)+" "+obj.grandtotal+" CHF");

                            temp_btncomplete.setVisibility(View.VISIBLE);
                            temp_btncontact.setVisibility(View.VISIBLE);

                            bindRecyclerView(appoinmentlist.get(position).servicelist );

                        }else {
                            // Any other accepted row expands with move and cancel, and complete
                            // and contact hidden.
                            temp_rlinfo.setVisibility(View.GONE);
                            temp_tvaddress.setVisibility(View.VISIBLE);
                            temp_rlapinfo.setVisibility(View.VISIBLE);
                            temp_llbuttons.setVisibility(View.VISIBLE);
                            temp_tvcancelled.setVisibility(View.GONE);
                            temp_tvtotal.setVisibility(View.VISIBLE);
                            temp_tvtotal.setText(getResources().getString(R.string.txt_total)+" "+obj.grandtotal+" CHF");

                            temp_btncomplete.setVisibility(View.GONE);
                            temp_btncontact.setVisibility(View.GONE);

                            bindRecyclerView(appoinmentlist.get(position).servicelist );


                        }

                    }
                }

                // A new service adapter is built on each expand, so the nested list always shows
                // this row's services.
                private void bindRecyclerView(List<BookedAptServiceBean> servicelist) {

                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    viewholder.rvservices.setLayoutManager(linearLayoutManager);
                    ServicesRecyclerViewAdapter recyclerViewAdapter = new CustomerAgendaFragment.ServicesRecyclerViewAdapter(servicelist, context);
                    viewholder.rvservices.setAdapter(recyclerViewAdapter);
                    recyclerViewAdapter.notifyDataSetChanged();

                }
            });
            // The targeted appointment is auto-expanded on each bind of that row, only in the
            // upcoming tab and only when its complete button is hidden. A started row already
            // opens expanded, and a click would collapse it. performClick on the arrow is
            // forwarded to the row's click handler.
            if (appointmentId != null && appointmentId.equalsIgnoreCase(appoinmentlist.get(position).appoinmentid) && openPastTab == false && viewholder.btncomplete.getVisibility() != View.VISIBLE) {
                viewholder.icdown.performClick();
            }
        }

        @Override
        public int getItemCount() {
            return appoinmentlist.size();
        }

        /**
         * indexOf uses the bean's equals; a bean that is not in the list gives -1.
         */
        public int getAppointmentPosition(final UserAppointmentBean item) {
            return appoinmentlist.indexOf(item);
        }

        /**
         * Holds one upcoming row's views and wires its buttons. Each handler reads its appointment
         * through getAdapterPosition at click time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvdatetime, tvhdname;
            public CircleImageView civprofile;
            public TextView tvaddress, tvcancelled, tvtotal;
            RelativeLayout rlapinfo, rlinfo;
            ImageView icdown;
            RecyclerView rvservices;
            Button btnapmove, btnapcancel;
            Button btncomplete, btncontact;
            LinearLayout llbuttons, llpromocode;
            public TextView tvpromocodePrice;



            public ViewHolder(View view) {
                super(view);
                tvdatetime = view.findViewById(R.id.tvdatetime);
                tvhdname = view.findViewById(R.id.tvhdname);
                civprofile = view.findViewById(R.id.civ_profile);
                rlinfo = view.findViewById(R.id.rl_info);
                icdown = view.findViewById(R.id.ic_down);
                tvaddress = view.findViewById(R.id.tvaddress);
                tvcancelled = view.findViewById(R.id.tvcancelled);
                tvtotal = view.findViewById(R.id.tv_total);
                rlapinfo = view.findViewById(R.id.rl_ap_info);
                rvservices = view.findViewById(R.id.rv_service_list);
                btnapmove = view.findViewById(R.id.btn_ap_move);
                btnapcancel = view.findViewById(R.id.btn_ap_cancel);
                llbuttons = view.findViewById(R.id.ll_buttons);
                btncomplete = view.findViewById(R.id.btn_ap_complete);
                btncontact = view.findViewById(R.id.btn_contact);
                llpromocode=view.findViewById(R.id.ll_promocode);
                tvpromocodePrice=view.findViewById(R.id.tv_promocode_price);

                // The arrow only forwards to the row click, so both toggle the same way.
                icdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        itemView.performClick();
                    }
                });

                // Reschedule: gathers every sub-service id of the appointment and opens
                // ScheduleAppoinmentActivity with "isfrom" "future" and "isfor" "move".
                btnapmove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        idslist.clear();

                        // Walks every price entry of every service, in order. Services holding ids
                        // 3 and 5, then 8, give "3,5,8".
                        for (int i=0;i<appoinmentlist.get(getAdapterPosition()).servicelist.size();i++)

                        {
                            for (int j = 0; j<appoinmentlist.get(getAdapterPosition()).servicelist.get(i).pricelist.size();j++)
                            {
                                String text = appoinmentlist.get(getAdapterPosition()).servicelist.get(i).pricelist.get(j).serviceid;
                                System.out.println("=========serviced id========"+text);

                                idslist.add(text);

                            }
                        }

                        // The ids are joined with commas and no spaces.
                        serviceids =TextUtils.join(",",idslist);
                        Intent intent = new Intent(getContext(), ScheduleAppoinmentActivity.class);
                        intent.putExtra("activity",TAG);
                        intent.putExtra("hid",appoinmentlist.get(getAdapterPosition()).hairdresserid);
                        intent.putExtra("serviceid",serviceids);
                        intent.putExtra("appointmentid",appoinmentlist.get(getAdapterPosition()).appoinmentid);

                        intent.putExtra("adminratio",appoinmentlist.get(getAdapterPosition()).adminratio);
                        intent.putExtra("hdratio",appoinmentlist.get(getAdapterPosition()).hdratio);
                        intent.putExtra("total",appoinmentlist.get(getAdapterPosition()).grandtotal);
                        intent.putExtra("hdactid",appoinmentlist.get(getAdapterPosition()).hdactid);
                        intent.putExtra("isfrom","future");
                        intent.putExtra("isfor","move");
                        startActivity(intent);

                        System.out.println("========service ids======"+serviceids);

                    }
                });
                // Copies the appointment's ids, ratios, amount, card data and stripe ids into the
                // fragment fields the cancel and payment flow reads later. An accepted appointment
                // first asks the server for its cancel window; any other state opens the no-charge
                // dialog at once.
                btnapcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Double.parseDouble throws NumberFormatException when grandtotal is not
                        // numeric, and then nothing further runs.
                        amount = Double.parseDouble(appoinmentlist.get(getAdapterPosition()).grandtotal);
                        admintranid = appoinmentlist.get(getAdapterPosition()).admintranid;
                        hdtranid = appoinmentlist.get(getAdapterPosition()).hdtranid;
                        adminratio = appoinmentlist.get(getAdapterPosition()).adminratio;
                        hdratio = appoinmentlist.get(getAdapterPosition()).hdratio;
                        chargeid = appoinmentlist.get(getAdapterPosition()).chargeid;
                        eventid = appoinmentlist.get(getAdapterPosition()).eventid;
                        hdid = appoinmentlist.get(getAdapterPosition()).hairdresserid;
                        appointmentid = appoinmentlist.get(getAdapterPosition()).appoinmentid;
                        isaccepted = appoinmentlist.get(getAdapterPosition()).isaccepted;
                        cus_stripe_id = appoinmentlist.get(getAdapterPosition()).connectedcusstripeid;
                        newchardid = appoinmentlist.get(getAdapterPosition()).chargeid;
                        feeid = appoinmentlist.get(getAdapterPosition()).feeid;
                        hairdresserid = appoinmentlist.get(getAdapterPosition()).hdactid;
                        hdStripeid = appoinmentlist.get(getAdapterPosition()).hdstripeid;

                        customer_card_number=appoinmentlist.get(getAdapterPosition()).cardno;
                        customer_card_expire_date=appoinmentlist.get(getAdapterPosition()).cardexp;
                        customer_card_cvv_no=appoinmentlist.get(getAdapterPosition()).cardcvv;

                        // Each space is turned back into "+" before the value is decrypted.
                        customer_card_number = AESEncyption.decrypt(customer_card_number.replace(" ", "+"));
                        customer_card_expire_date = AESEncyption.decrypt(customer_card_expire_date.replace(" ", "+"));
                        customer_card_cvv_no = AESEncyption.decrypt(customer_card_cvv_no.replace(" ", "+"));

                        // Only accepted ("1") appointments go through the cancel-time check that
                        // can add a charge.
                        if (isaccepted.equals("1")) {
                            callForCancelAppoinmentTime(appoinmentlist.get(getAdapterPosition()).appoinmentid);

                        } else {

                            showDialog(isaccepted,appoinmentlist.get(getAdapterPosition()).appoinmentid,"0");

                        }

                    }
                });

                // Complete: computes the charge and fee from the ratios, prepares the Stripe
                // instance, and posts the completion. The "complete" response then starts the card
                // charge.
                btncomplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "Button NOT ENABLED");

                        // While disabled, a second tap cannot start another completion request and
                        // charge.
                        btncomplete.setEnabled(false);

                        // Re-enable the button after one minute
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btncomplete.setEnabled(true);
                                Log.d(TAG, "now ENABLED");
                            }
                        }, 60000);

                        // These fields are read later by checkoutapi, callpayment, getchargeid and
                        // the charge upload.
                        hdStripeid = appoinmentlist.get(getAdapterPosition()).hdstripeid;
                        appointmentid = appoinmentlist.get(getAdapterPosition()).appoinmentid;
                        hdid = appoinmentlist.get(getAdapterPosition()).hairdresserid;
                        cus_stripe_id = appoinmentlist.get(getAdapterPosition()).connectedcusstripeid;
                        customer_card_number=appoinmentlist.get(getAdapterPosition()).cardno;
                        customer_card_expire_date=appoinmentlist.get(getAdapterPosition()).cardexp;
                        customer_card_cvv_no=appoinmentlist.get(getAdapterPosition()).cardcvv;


                        customer_card_number = AESEncyption.decrypt(customer_card_number.replace(" ", "+"));
                        customer_card_expire_date = AESEncyption.decrypt(customer_card_expire_date.replace(" ", "+"));
                        customer_card_cvv_no = AESEncyption.decrypt(customer_card_cvv_no.replace(" ", "+"));

                        amount = Double.parseDouble(appoinmentlist.get(getAdapterPosition()).grandtotal);
                        hdratio = appoinmentlist.get(getAdapterPosition()).hdratio;
                        adminratio = appoinmentlist.get(getAdapterPosition()).adminratio;

                        Log.e("hdratio-",hdratio+"----");
                        Log.e("adminratio-",adminratio+"----");

                        // A ratio of "0" charges the full total with no application fee. Otherwise
                        // the full total is charged and the admin share becomes the fee.
                        if(!adminratio.equalsIgnoreCase("0"))
                        {

                            Double total = amount;
                            Double hres = Double.parseDouble(hdratio);
                            Double ares = Double.parseDouble(adminratio);

                            // Worked example with total 87 and ratios 80 and 20: round(69.6) gives
                            // 70 for the hairdresser and round(17.4) gives 17 for the admin.
                            // hdamount is "87" and aamount "17".
                            h_result=Math.round((total*hres)/100);

                            a_result=Math.round((total*ares)/100);

                            AppConstants.printLog(TAG,"===amout of hairdresser==="+h_result+"=== amount of admin===="+a_result);

                            hamount = String.format("%.0f", h_result);
                            aamount = String.format("%.0f", a_result);

                            // hdamount is the full total, not the hairdresser's share; the admin
                            // share is sent separately as the application fee.
                            hdamount = String.format("%.0f", total);

                            AppConstants.printLog(TAG,"===final hairdresser price==="+hdamount);

                            AppConstants.printLog(TAG,"===final amout of hairdresser==="+hamount+"===final amount of admin===="+aamount);


                        }else {
                            // The total is parsed again from the row, and all of it goes to the
                            // hairdresser.
                            Double total = Double.parseDouble(appoinmentlist.get(getAdapterPosition()).grandtotal);
                            h_result=total;
                            a_result= 0;

                            hdamount = String.format("%.0f", h_result);

                            AppConstants.printLog(TAG,"===final hairdresser price==="+hdamount);

                            hamount = String.format("%.0f", h_result);
                            aamount = String.format("%.0f", a_result);

                            AppConstants.printLog(TAG,"===final amout of hairdresser==="+hamount+"===final amount of admin===="+aamount);


                        }

                        // "complete" makes the final "updatecharge" response open the success
                        // screen instead of cancelling.
                        paymentfor = "complete";
                        // The Stripe instance uses the publishable key set by the "keys" response
                        // and the hairdresser's connected account.
                        stripe = new Stripe(
                                getActivity(),
                                PaymentConfiguration.getInstance(getContext()).getPublishableKey(),
                                hdStripeid);

                        // The charge only starts after the server confirms completion, in
                        // onSuccess's "complete" branch.
                        callForCompleteAppointment(appoinmentlist.get(getAdapterPosition()).appoinmentid );
                        showProgressDialog1();
                    }
                });

                // Opens the admin email screen as a "report" about this appointment.
                btncontact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), EmailToAdminActivity.class);
                        i.putExtra("aptid",appoinmentlist.get(getAdapterPosition()).appoinmentid);
                        i.putExtra("type","report");
                        startActivity(i);

                    }
                });

            }
        }
    }


    /**
     * class of user past appoinment list recyclerview adapter
     */
    public class CustomerPastAppoinmentRecyclerViewAdapter
            extends RecyclerView.Adapter<CustomerPastAppoinmentRecyclerViewAdapter.ViewHolder> {

        /**
         * mergePastList appends pages to this list directly and then notifies the inserted range.
         */
        private List<UserAppointmentBean> appoinmentlist;
        private Context context;

        public CustomerPastAppoinmentRecyclerViewAdapter(List<UserAppointmentBean> items, Context context) {
            appoinmentlist = items;
            this.context = context;
        }

        public int getAppointmentPosition(final UserAppointmentBean item) {
            return appoinmentlist.indexOf(item);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_user_past_appoinment_list, parent, false);

            return new ViewHolder(view);
        }

        /**
         * Fills a past row and sets its status label. Cancelled is checked first, then completed,
         * then declined ("2"). A cancelled row also asks the host to delete its calendar event on
         * every bind.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewholder, final int position) {
            final UserAppointmentBean obj = appoinmentlist.get(position);

            String date = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM,yyyy",
                    appoinmentlist.get(position).bookingdate);

            AppConstants.printLog(TAG, "===formatted date===" + date);

            viewholder.tvdatetime.setText(appoinmentlist.get(position).bookingday+" "+date +" "+getResources().getString(R.string.txt_at)
                    +" "+obj.bookingtime);
            viewholder.tvhdname.setText(getResources().getString(R.string.txt_with)+" "+obj.hdfname + " " + obj.hdlname+" ");
            viewholder.tvaddress.setText(appoinmentlist.get(position).address);
            viewholder.tvtotal.setText(getResources().getString(R.string.txt_total)+" "+obj.grandtotal+" CHF");

            if (!obj.hdprofile.isEmpty()) {
                Picasso.get()
                        .load(obj.hdprofile)
                        .error(R.drawable.ic_user_pic)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(viewholder.civprofile);
            }
            // Like the upcoming adapter, binding repoints the shared temp_ fields at this row.
            temp_tvaddress = viewholder.tvaddress;
            temp_rlinfo  = viewholder.rlinfo;
            temp_rlapinfo = viewholder.rlapinfo;
            temp_tvcancelled = viewholder.tvcancelled;
            temp_llbuttons = viewholder.llbuttons;
            temp_llpromocode = viewholder.llpromocode;
            temp_tvpromocodeprice=viewholder.tvpromocodePrice;

            if(obj.promocodeprice == 0.0){
                temp_llpromocode.setVisibility(View.GONE);
            }
            else{
                temp_llpromocode.setVisibility(View.VISIBLE);
                temp_tvpromocodeprice.setText("-"+String.valueOf(obj.promocodeprice)+" CHF");
            }

            // Cancelled rows start with info and details hidden and the cancelled label visible.
            if (appoinmentlist.get(position).iscancelled.equals("1")) {

                temp_rlinfo.setVisibility(View.GONE);
                temp_rlapinfo.setVisibility(View.GONE);
                temp_tvaddress.setVisibility(View.VISIBLE);
                temp_tvcancelled.setVisibility(View.VISIBLE);

                // Deletion is requested on each bind of a cancelled row that has an event id; the
                // cast assumes ExplorerHomeActivity.
                if(appoinmentlist.get(position).eventid != null && appoinmentlist.get(position).eventid.length()>0)
                    ((ExplorerHomeActivity) getActivity()).deleteEvent(appoinmentlist.get(position).eventid);

            }
            else if(appoinmentlist.get(position).iscompleted.equals("1"))
            {

                // Completed rows reuse the cancelled label view, with the completed text in blue.
                temp_tvcancelled.setVisibility(View.VISIBLE);
                temp_tvcancelled.setText(getResources().getString(R.string.txt_completed));
                temp_tvcancelled.setTextColor(getResources().getColor(R.color.blue));


            }
            else if(appoinmentlist.get(position).isaccepted.equals("2"))
            {
                // Declined rows reuse the same label with the declined text.
                temp_tvcancelled.setVisibility(View.VISIBLE);
                temp_tvcancelled.setText(getResources().getString(R.string.txt_declined));

            }

            // The toggle collapses when either the info or the details panel is visible. Otherwise
            // it expands according to the appointment's state.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    temp_tvaddress = viewholder.tvaddress;
                    temp_rlinfo  = viewholder.rlinfo;
                    temp_rlapinfo = viewholder.rlapinfo;
                    temp_tvcancelled = viewholder.tvcancelled;
                    temp_llbuttons = viewholder.llbuttons;
                    temp_llpromocode = viewholder.llpromocode;

                    temp_tvpromocodeprice=viewholder.tvpromocodePrice;


                    viewholder.icdown.setRotation(180);

                    // Either panel being visible counts as expanded.
                    if (temp_rlinfo.getVisibility() == View.VISIBLE || temp_rlapinfo.getVisibility() == View.VISIBLE) {

                        if (appoinmentlist.get(position).iscancelled.equalsIgnoreCase("1"))
                        {
                            temp_rlinfo.setVisibility(View.GONE);
                            temp_rlapinfo.setVisibility(View.GONE);
                            temp_tvaddress.setVisibility(View.VISIBLE);
                            temp_tvcancelled.setVisibility(View.VISIBLE);
                            viewholder.icdown.setRotation(360);
                        }
                        else
                        {
                            temp_rlinfo.setVisibility(View.GONE);
                            temp_rlapinfo.setVisibility(View.GONE);
                            temp_tvaddress.setVisibility(View.VISIBLE);
                            viewholder.icdown.setRotation(360);

                        }
                    } else
                    {
                        // A completed row expands with info and services but no rebooking buttons.
                        if (appoinmentlist.get(position).iscompleted.equals("1"))
                        {
                            temp_rlinfo.setVisibility(View.VISIBLE);
                            temp_rlapinfo.setVisibility(View.VISIBLE);
                            temp_llbuttons.setVisibility(View.GONE);
                            temp_tvaddress.setVisibility(View.VISIBLE);

                            bindRecyclerView(obj.servicelist );


                        }else {
                            // A cancelled row expands with services and the rebooking buttons, but
                            // no info panel.
                            if (appoinmentlist.get(position).iscancelled.equals("1")){
                                temp_rlinfo.setVisibility(View.GONE);
                                temp_rlapinfo.setVisibility(View.VISIBLE);
                                temp_tvaddress.setVisibility(View.VISIBLE);
                                temp_llbuttons.setVisibility(View.VISIBLE);
                                bindRecyclerView(obj.servicelist );

                            }
                            // This is a separate check, not an else, so a row that is both
                            // cancelled and declined runs both blocks. The name line is rebuilt as
                            // HTML with black font.
                            if (appoinmentlist.get(position).isaccepted.equals("2")){

                                String title = getResources().getString(R.string.txt_with) + " " + obj.hdfname + " " + obj.hdlname;
                                title = getColoredSpanned(title,"#000000");
                                String title1 = getColoredSpanned(getResources().getString(R.string.txt_apt_declined), "#D80043");
                                viewholder.tvhdname.setText(Html.fromHtml(title));

                                temp_tvaddress.setVisibility(View.VISIBLE);
                                temp_rlapinfo.setVisibility(View.VISIBLE);
                                temp_rlinfo.setVisibility(View.GONE);
                                temp_llbuttons.setVisibility(View.VISIBLE);
                                bindRecyclerView(obj.servicelist );

                            }
                        }
                    }
                }

                // Wraps text in an HTML font tag. "With A B" in "#000000" becomes "<font
                // color=#000000>With A B</font>", which Html.fromHtml renders.
                private String getColoredSpanned(String text, String color)
                {
                    String input = "<font color=" + color + ">" + text + "</font>";
                    return input;
                }

                private void bindRecyclerView(List<BookedAptServiceBean> servicelist) {

                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    viewholder.rvservices.setLayoutManager(linearLayoutManager);
                    ServicesRecyclerViewAdapter recyclerViewAdapter = new CustomerAgendaFragment.ServicesRecyclerViewAdapter(servicelist, context);
                    viewholder.rvservices.setAdapter(recyclerViewAdapter);

                    recyclerViewAdapter.notifyDataSetChanged();

                }
            });
            // Auto-expands the targeted appointment on each bind of that row, only when the past
            // tab was requested.
            if (appointmentId != null && appointmentId.equalsIgnoreCase(appoinmentlist.get(position).appoinmentid) && openPastTab == true) {
                Log.d(TAG, "onBindViewHolder: =====");
                viewholder.icdown.performClick();
            }
        }

        @Override
        public int getItemCount() {
            return appoinmentlist.size();
        }

        /**
         * Holds one past row's views and wires its three rebooking buttons. Each reads its
         * appointment through getAdapterPosition at click time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvdatetime, tvhdname;
            public CircleImageView civprofile;
            public TextView tvaddress, tvcancelled, tvtotal;
            RecyclerView rvservices;
            Button btnotherdate, btnotherhd, btnschedulesameapt;
            RelativeLayout rlapinfo, rlinfo;
            LinearLayout llbuttons,llpromocode;
            ImageView icdown;
            public TextView tvpromocodePrice;

            public ViewHolder(View view) {
                super(view);
                tvdatetime = view.findViewById(R.id.tvdatetime);
                tvhdname = view.findViewById(R.id.tvhdname);
                civprofile = view.findViewById(R.id.civ_profile);

                icdown = view.findViewById(R.id.ic_down);
                tvaddress = view.findViewById(R.id.tvaddress);
                tvcancelled = view.findViewById(R.id.tvcancelled);
                tvtotal = view.findViewById(R.id.tv_total);
                rlapinfo = view.findViewById(R.id.rl_ap_info);
                rlinfo = view.findViewById(R.id.rl_info);
                rvservices = view.findViewById(R.id.rv_service_list);
                btnotherdate = view.findViewById(R.id.btn_select_date);
                btnotherhd = view.findViewById(R.id.btn_select_hd);
                btnschedulesameapt = view.findViewById(R.id.btn_schedule_same_appoinment);
                llbuttons = view.findViewById(R.id.ll_buttons);
                llpromocode=view.findViewById(R.id.ll_promocode);
                tvpromocodePrice=view.findViewById(R.id.tv_promocode_price);

                // The arrow forwards to the row click, like the upcoming adapter.
                icdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemView.performClick();
                    }
                });

                // Another date: same hairdresser and services, opened with "isfrom" "past" and
                // "isfor" "move".
                btnotherdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        idslist.clear();
                        for (int i=0;i<appoinmentlist.get(getAdapterPosition()).servicelist.size();i++)

                        {
                                for (int j = 0; j<appoinmentlist.get(getAdapterPosition()).servicelist.get(i).pricelist.size();j++)
                                {
                                    String text = appoinmentlist.get(getAdapterPosition()).servicelist.get(i).pricelist.get(j).serviceid;
                                    System.out.println("=========serviced id========"+text);

                                    idslist.add(text);

                                }
                        }

                        serviceids =TextUtils.join(",",idslist);
                        Intent intent = new Intent(getContext(), ScheduleAppoinmentActivity.class);
                        intent.putExtra("activity",TAG);
                        intent.putExtra("hid",appoinmentlist.get(getAdapterPosition()).hairdresserid);
                        intent.putExtra("serviceid",serviceids);
                        intent.putExtra("appointmentid",appoinmentlist.get(getAdapterPosition()).appoinmentid);
                        intent.putExtra("adminratio",appoinmentlist.get(getAdapterPosition()).adminratio);
                        intent.putExtra("hdratio",appoinmentlist.get(getAdapterPosition()).hdratio);
                        intent.putExtra("total",appoinmentlist.get(getAdapterPosition()).grandtotal);
                        intent.putExtra("isfrom","past");
                        intent.putExtra("hdactid",appoinmentlist.get(getAdapterPosition()).hdactid);
                        intent.putExtra("isfor","move");
                        startActivity(intent);

                    }
                });
                // Another hairdresser: opens HairDresserListFragment in fl_main with the same
                // services, date, time and the user's stored address, and adds it to the back
                // stack under TAG.
                btnotherhd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        idslist.clear();
                        for (int i=0;i<appoinmentlist.get(getAdapterPosition()).servicelist.size();i++)

                        {
                            for (int j = 0; j<appoinmentlist.get(getAdapterPosition()).servicelist.get(i).pricelist.size();j++)
                            {
                                String text = appoinmentlist.get(getAdapterPosition()).servicelist.get(i).pricelist.get(j).serviceid;
                                System.out.println("=========serviced id========"+text);

                                idslist.add(text);

                            }
                        }

                        serviceids =TextUtils.join(",",idslist);
                        Bundle bundle = new Bundle();
                        bundle.putString("activity",TAG);
                        bundle.putString("address",registerBean.address);
                        bundle.putString("serviceid",serviceids);
                        // noofpeople is the number of services in the booking, so two services
                        // give "2".
                        bundle.putString("noofpeople",String.valueOf(appoinmentlist.get(getAdapterPosition()).servicelist.size()));
                        bundle.putString("appoinmentid",appoinmentlist.get(getAdapterPosition()).appoinmentid);
                        bundle.putString("date",appoinmentlist.get(getAdapterPosition()).bookingdate);
                        bundle.putString("time",appoinmentlist.get(getAdapterPosition()).bookingtime);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        HairDresserListFragment itemFragment = new HairDresserListFragment();
                        transaction.replace(R.id.fl_main, itemFragment, "HairDresserListFragment");
                        // Arguments are set before commit, while the transaction has not yet run,
                        // so the new fragment receives them.
                        itemFragment.setArguments(bundle);
                        transaction.addToBackStack(TAG);
                        transaction.commit();


                    }
                });
                // Same appointment: same hairdresser and services, opened with "isfor" "same".
                btnschedulesameapt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        idslist.clear();
                        for (int i=0;i<appoinmentlist.get(getAdapterPosition()).servicelist.size();i++)

                        {
                            for (int j = 0; j<appoinmentlist.get(getAdapterPosition()).servicelist.get(i).pricelist.size();j++)
                            {
                                String text = appoinmentlist.get(getAdapterPosition()).servicelist.get(i).pricelist.get(j).serviceid;
                                System.out.println("=========serviced id========"+text);

                                idslist.add(text);

                            }
                        }

                        serviceids =TextUtils.join(",",idslist);
                        Intent intent = new Intent(getContext(), ScheduleAppoinmentActivity.class);
                        intent.putExtra("activity",TAG);
                        intent.putExtra("hid",appoinmentlist.get(getAdapterPosition()).hairdresserid);
                        intent.putExtra("serviceid",serviceids);
                        intent.putExtra("appointmentid",appoinmentlist.get(getAdapterPosition()).appoinmentid);
                        intent.putExtra("adminratio",appoinmentlist.get(getAdapterPosition()).adminratio);
                        intent.putExtra("hdratio",appoinmentlist.get(getAdapterPosition()).hdratio);
                        intent.putExtra("total",appoinmentlist.get(getAdapterPosition()).grandtotal);
                        intent.putExtra("isfrom","past");
                        intent.putExtra("hdactid",appoinmentlist.get(getAdapterPosition()).hdactid);
                        intent.putExtra("isfor","same");
                        startActivity(intent);


                    }
                });
            }
        }
    }

    /**
     * Shows one row per booked service, with its title and a nested list of sub-service prices.
     */
    public class ServicesRecyclerViewAdapter
            extends RecyclerView.Adapter<ServicesRecyclerViewAdapter.ViewHolder> {
        private int lastSelectedPosition = -1;

        private List<BookedAptServiceBean> newlist;
        private List<String> stypelist;

        private Context context;


        public ServicesRecyclerViewAdapter(List<BookedAptServiceBean> people, Context context) {
            this.newlist = people;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_favourite_booking_services, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewholder, final int position) {
            // A service with an empty price list hides its title and nested list.
            if(!newlist.get(position).pricelist.isEmpty() && newlist.get(position).pricelist != null)
            {
                viewholder.tvtitle.setText(newlist.get(position).title);

                Log.e("test","=====price lst==="+newlist.get(position).pricelist);

                // A new price adapter is built on each bind, so a recycled row always shows this
                // service's prices.
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                viewholder.rvsprice.setLayoutManager(linearLayoutManager);
                PriceListRecyclerViewAdapter recyclerViewAdapter = new CustomerAgendaFragment.PriceListRecyclerViewAdapter(newlist.get(position).pricelist, context);
                viewholder.rvsprice.setAdapter(recyclerViewAdapter);

                recyclerViewAdapter.notifyDataSetChanged();

            }
            else{

                // These views are hidden here but not made visible again in the branch above.
                viewholder.tvtitle.setVisibility(View.GONE);
                viewholder.rvsprice.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return newlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtitle;
            public Button  btnsameappoinment;
            public TextView tvtotal;

            public RecyclerView rvsprice;

            public ViewHolder(View view) {
                super(view);

                tvtitle = view.findViewById(R.id.tv_title);
                rvsprice = view.findViewById(R.id.rv_s_price);
            }
        }
    }

    /**
     * Shows one row per sub-service with its name and price.
     */
    public class PriceListRecyclerViewAdapter
            extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {

        private List<AppointmentPriceBean> priceList;
        private Context context;


        public PriceListRecyclerViewAdapter(List<AppointmentPriceBean> people, Context context) {
            this.priceList = people;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_ap_price_list, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewholder, final int position) {

            AppointmentPriceBean obj = priceList.get(position);

            viewholder.tvservicetype.setText(obj.servicename);
            // The price string is shown as received, followed by " CHF".
            viewholder.tvprice.setText(obj.serviceprice+" CHF");

        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvservicetype,tvprice;

            public ViewHolder(View view) {
                super(view);
                tvservicetype = view.findViewById(R.id.tv_servicetype);
                tvprice = view.findViewById(R.id.tv_price);
            }
        }
    }

}
