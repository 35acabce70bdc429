/*
 * Shows one appointment reached from a hairdresser notification and lets the hairdresser accept,
 * decline, cancel or complete it. On start it loads the user record from DBHelper, then makes two
 * GET calls: one for a payment key and one for the appointment details. It fills the screen from
 * the details and uses the appointment's flags to choose which buttons or status message to show.
 * Button actions post to the booking server through PostRequestParsing, and both kinds of request
 * report to the two onSuccess callbacks, which branch on the tag string passed with each call. A
 * card payment chain (checkoutapi, PayCallback, onPaymentSuccess, callpayment,
 * PaymentResultCallback, getchargeid, uploadchargeid) passes its state through fields such as
 * paymentIntentClientSecret, intentid and newchargeid, and each step sets what the next step
 * reads.
 */
package com.lorlarel.activity.HairDresser.Notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.HdNotificationListBean;
import com.lorlarel.bean.PriceListDataModel;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetailActivity extends AppCompatActivity implements View.OnClickListener, ParseControllerListener, GetParseControllerListener {

    public static final String TAG = NotificationDetailActivity.class.getSimpleName();

    /**
     * Endpoint that checkoutapi posts the amount, fee and account id to; onPaymentSuccess reads
     * its JSON reply, which must carry client_secret_key.
     */
    private static final String BACKEND_URL = "https://member.salon-booking.example/API/createPaymentIntent?";
    DBHelper dbHelper;
    /**
     * The three customer_card_* fields are filled and decrypted while the getdetails response is
     * parsed, and are read again only by callpayment to build the card parameters.
     */
    String customer_card_number;
    String customer_card_expire_date;
    String customer_card_cvv_no;
    /**
     * Id of the confirmed PaymentIntent, taken from the "mId" key of its Gson serialization in
     * PaymentResultCallback and passed on to getchargeid.
     */
    String intentid;
    Activity activity;
    TextView
            tvdatetime,
            tvcname,
            tvaddress,
            tvtotal,
            tvmsg;
    Button
            btndecline,
            btnconfirm,
            btncancel, btncomplete;
    /**
     * Appointment id read from the "position" intent extra; it is sent as appointmentid in the
     * details, action, charge and event calls.
     */
    String position;
    List<AppointmentPriceBean> ppricelist;
    /**
     * Parsed offer_price of the appointment; the base that the hairdresser and admin shares are
     * computed from.
     */
    double amount;
    LinearLayout llappoint;
    /**
     * Starts as an empty list and is replaced by GlobalData.hdallaptlist only when that global
     * list is non-null and non-empty.
     */
    List<HdNotificationListBean> list = new ArrayList<>();
    private Dialog dialog;
    ImageView btnback,
            btnnotification,
            btnnotificationred;
    RecyclerView rvservices;
    Toolbar toolbar;
    RegisterBean registerBean;
    /**
     * Bottom sheet for the map. openMAPDialog builds it on the first call and only shows it again
     * on later calls.
     */
    private BottomSheetDialog MAPDialog = null;
    CircleImageView civprofile;
    private CustomDialogClass mProgressDialog;
    /**
     * Most of these are copied from the getdetails response. secretKey is set by the keys
     * response, paymentIntentClientSecret by onPaymentSuccess, newchargeid and application_fee by
     * getchargeid, and hdpayactid and adminactid come from application preferences in onCreate.
     */
    private String
            notiid,
            bookingdate,
            bookingtime,
            endtime, customerid,
            totalprice,
            admintranid,
            hdtranid,
            adminratio,
            hdratio,
            chargeid,
            account_id,
            custometstripeid,
            account_created,
            eventid,
            cname,
            secretKey,
            admin_tran_id,
            address,
            hd_tran_id,
            paymentIntentClientSecret,
            adminactid,
            hdpayactid,
            transfergrp,
            newchargeid,
            application_fee,
            hamount,
            aamount;
    /**
     * Hairdresser and admin shares of amount in whole currency units, set in the getdetails
     * branch; hamount and aamount hold the same values as strings with no decimals.
     */
    double a_result, h_result;
    /**
     * Built in onCreate with the publishable key and hdpayactid as the account, so confirmPayment
     * and onPaymentResult act on that account.
     */
    private Stripe stripe;
    String notistatus;
    /**
     * Used only by checkoutapi, which sends the payment intent request through OkHttp instead of
     * Volley.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    TextView tvtoolbartitle;
    /**
     * Shared spinner that showProgressDialog and dismissProgressDialog toggle; it is created in
     * onCreate before any request that shows it.
     */
    private Dialog progress_spinner;
    /**
     * Request code that onRequestPermissionsResult checks to recognise the calendar permission
     * request.
     */
    private static final int PERMISSION_REQUEST_CODE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        // hdpayactid has to be read before the Stripe instance is created, because the constructor
        // takes it as the account for every later Stripe call.
        hdpayactid = MyriamApplication.getInstance().getAPValueByKey("user_act_id");
        stripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey(), hdpayactid);

        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        btnnotification = (ImageView) toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = (ImageView) toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        // The toolbar title comes from the shared GlobalData.apt_status; when that is null or
        // empty, the layout's own title stays.
        String str_title = GlobalData.apt_status;
        if (str_title != null && str_title.length() > 0) {
            tvtoolbartitle.setText(str_title);
        }
        // adminactid is read here but is not used by any other member of this class.
        adminactid = MyriamApplication.getInstance().getAPValueByKey("admin_act_id");

        activity = NotificationDetailActivity.this;

        progress_spinner = Apphelper.LoadingSpinner(activity);

        // A stored "noti_status" of "0" shows the red unread icon; any other non-null value shows
        // the plain icon, and null leaves both as the layout sets them.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }
        // The database is opened, read and closed right away. registerBean must be loaded before
        // callApiToGetKeys and initBindViews, because every URL and parameter map below reads
        // user_id, token, user_type and language from it.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG,"==GET REGISTER DATA==="+registerBean);
        dbHelper.closedb();

        // Keys are fetched only when a network is present; without them secretKey stays null, and
        // the Authorization header of the direct Stripe calls is then empty.
        if (AppConstants.isNetworkAvailable(getApplicationContext())){
            callApiToGetKeys();
        }

        initBindViews();

        // Both toolbar icons open HairDreseerHomeActivity with "setnoti" set to "true" and close
        // this screen, whichever unread state is showing.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                i.putExtra("setnoti", "true");
                startActivity(i);
                finish();
            }
        });
        btnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                i.putExtra("setnoti", "true");
                startActivity(i);
                finish();
            }
        });

    }
    /**
     * Sends the user id and token in the query string; the reply reaches the GET onSuccess under
     * tag "keys", which turns stripeKey into the Bearer value kept in secretKey.
     */
    private void callApiToGetKeys(){
        String url = "https://member.salon-booking.example/API/getStripeKey?"+"userid="+registerBean.user_id+"&token="+registerBean.token;
        AppConstants.printLog(TAG,"GET KEYS LIST URL ==>"+url);
        new GetRequestParsing().callApi(activity,url,"keys",this);
    }

    /**
     * Toggles between the two toolbar icons so that exactly one is visible: "0" (any case) shows
     * the red one, and any other string shows the plain one.
     */
    private void checkNotivalue(String noti) {
        if (noti.equalsIgnoreCase("0")) {
            btnnotificationred.setVisibility(View.VISIBLE);
            btnnotification.setVisibility(View.GONE);
        } else {
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views, asks for calendar permission, reads the appointment and notification ids
     * from the intent, and starts loading the details. The click listeners are attached last, so
     * the buttons do nothing before this method runs.
     */
    private void initBindViews() {
        civprofile = (CircleImageView) findViewById(R.id.civ_profile);
        rvservices = (RecyclerView) findViewById(R.id.rv_services);
        tvdatetime = (TextView) findViewById(R.id.tv_datetime);
        tvcname = (TextView) findViewById(R.id.tvcname);
        tvaddress = (TextView) findViewById(R.id.tvaddress);
        tvtotal = (TextView) findViewById(R.id.tvtotal);
        tvmsg = (TextView) findViewById(R.id.tvconfirmmsg);
        btndecline = (Button) findViewById(R.id.btn_decline);
        btnconfirm = (Button) findViewById(R.id.btn_confirm);
        btncancel = (Button) findViewById(R.id.btn_cancel);
        llappoint = (LinearLayout) findViewById(R.id.ll_appoint);
        btncomplete=(Button)findViewById(R.id.btn_complete);
        // Calendar permission is requested up front because onSuccess writes or deletes calendar
        // events only when checkPermission passes at that later moment.
        if (!checkPermission()) {
            requestPermission();
        }

        // Despite its name, the "position" extra carries the appointment id that every server call
        // for this screen uses.
        position = getIntent().getStringExtra("position");
        AppConstants.printLog(TAG, "appointment id" + position);
        notiid = getIntent().getStringExtra("notiid");
        AppConstants.printLog(TAG, "notification id" + notiid);

        if(GlobalData.hdallaptlist != null && !GlobalData.hdallaptlist.isEmpty()){
            list = GlobalData.hdallaptlist;
        }

        Log.d("1List",""+"list size"+list.size());
        // With no network the details are never requested, so the fields the actions rely on
        // (bookingdate, eventid, chargeid and the rest) stay null.
        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetAppointmentDetails(position);
        }
        btnback.setOnClickListener(this);
        btnconfirm.setOnClickListener(this);
        btndecline.setOnClickListener(this);
        btncancel.setOnClickListener(this);
        tvaddress.setOnClickListener(this);
        btncomplete.setOnClickListener(this);

        // Tapping the customer's name opens the home screen with "set" and the customerid taken
        // from the details response; before that response arrives, customerid is null.
        tvcname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                intent.putExtra("set", "true");
                intent.putExtra("id", customerid);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the spinner and issues a GET with the user's credentials and the appointment id. The
     * spinner is dismissed in the "getdetails" branch of onSuccess when the reply has content, or
     * in onFail.
     */
    private void callForGetAppointmentDetails(String appointment_id){
        showProgressDialog();
        String url = "https://member.salon-booking.example/API/getappointmentdetails?"
                +"user_type="+registerBean.user_type+
                "&token="+registerBean.token+
                "&userid="+registerBean.user_id+
                "&language="+registerBean.language+
                "&appointmentid="+appointment_id;
        AppConstants.printLog(TAG,"GET APPOINTMENT DETAILS URL ==>"+url);
        new GetRequestParsing().callApi(activity,url,"getdetails",this);
    }

    /**
     * Lays out one row per service group using the application context and a fresh adapter; a new
     * adapter replaces any earlier one on each call.
     */
    private void bindRecyclerview(List<BookedAptServiceBean> slist) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyriamApplication.getContext());
        rvservices.setLayoutManager(layoutManager);
        rvservices.setItemAnimator(new DefaultItemAnimator());
        BookingServicesRecyclerViewAdapter recyclerViewAdapter = new BookingServicesRecyclerViewAdapter(slist, MyriamApplication.getContext());
        rvservices.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when both READ_CALENDAR and WRITE_CALENDAR are granted; a grant of just
     * one of them counts as missing.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_CALENDAR);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_CALENDAR);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    // This method is used to request the permission to add event in Android Calender
    private void requestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Marks the notification as read, then goes back; onBackPressed posts the read status
            // as well.
            case R.id.btn_back:
                callForChangeNotificationReadStatus();
                onBackPressed();
                break;
            // Accept and complete show the spinner before posting; their branches in onSuccess
            // dismiss it. Decline and cancel go through a confirmation dialog instead.
            case R.id.btn_confirm:
                showProgressDialog();
                String str = "accept";
                callApi(str);
                break;
            case R.id.btn_complete:
                showProgressDialog();
                String str2 = "complete";
                callApi(str2);
                break;
            // The same string passed to openDialog becomes the action and the tag for callApi once
            // the user says yes.
            case R.id.btn_decline:
                openDialog("decline");
                break;
            case R.id.btn_cancel:
                openDialog("cancel");
                break;
            // Geocodes the address text and, for each match, opens the map dialog with that
            // match's latitude and longitude.
            case R.id.tvaddress:
                if (tvaddress.getText().toString().trim() != null && tvaddress.getText().toString().trim().length() > 0) {
                    Geocoder coder = new Geocoder(MyriamApplication.getContext());
                    List<Address> addresses;
                    try {
                        // May throw an IOException

                        addresses = coder.getFromLocationName(tvaddress.getText().toString().trim(), 50);


                        // getFromLocationName may return up to 50 matches, and an empty list opens
                        // nothing. Only the first openMAPDialog call builds the dialog, so its
                        // marker and geo link keep the first match's coordinates, and later
                        // matches just show it again.
                        for (Address location : addresses) {

                            Double lon = location.getLongitude();
                            Double lat = location.getLatitude();
                            System.out.println("=======lat====" + lat + "======long====" + lon);
                            openMAPDialog(String.valueOf(lat), String.valueOf(lon), tvaddress.getText().toString().trim());
                        }
                    } catch (IOException ex)

                    {

                        ex.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * Builds a fresh confirmation dialog on each call, reusing the dialog_logout layout. Its title
     * text is chosen by type, and "yes" runs callApi(type).
     */
    private void openDialog(final String type) {

        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setTitle("");
        ColorDrawable dialogColor = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(dialogColor);

        TextView tvlog = (TextView) dialog.findViewById(R.id.tv_title);
        if (type.equalsIgnoreCase("decline")) {
            tvlog.setText(getResources().getString(R.string.txt_confirm_decline_msg));
        }
        if (type.equalsIgnoreCase("cancel")) {
            tvlog.setText(getResources().getString(R.string.txt_confirm_cancel_msg));
        }

        Button btnYES = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnNO = (Button) dialog.findViewById(R.id.btn_no);
        btnYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, "yes" only closes the dialog and sends nothing.
                if (AppConstants.isNetworkAvailable(MyriamApplication.getContext())) {
                    callApi(type);
                }
                dialog.dismiss();
            }


        });
        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Picks the endpoint from the action name, ignoring case; an action other than the four known
     * ones leaves the URL empty. The action is also the tag, so onSuccess routes the reply by the
     * same word.
     */
    private void callApi(String action){

        String apt_url = "";

        if (action.equalsIgnoreCase("accept")) {
            apt_url = "https://member.salon-booking.example/API/acceptappointment";
        }
        if (action.equalsIgnoreCase("decline")) {
            apt_url = "https://member.salon-booking.example/API/declineappointment";
        }
        if (action.equalsIgnoreCase("cancel")) {
            apt_url = "https://member.salon-booking.example/API/cancleappointment";
        }
        if (action.equalsIgnoreCase("complete")) {
            apt_url = "https://member.salon-booking.example/API/completeappointment";
        }
        AppConstants.printLog(TAG,"APPOINT URL ==>"+apt_url);
        // All four actions send the same five fields; the server tells them apart only by the
        // endpoint.
        PostRequestParsing pparsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("appointmentid", position);
        params.put("language", registerBean.language);
        pparsing.call(activity, apt_url, action, params, NotificationDetailActivity.this);

        AppConstants.printLog(TAG, "APPOINT param  : " + params);
    }


    /**
     * Posts newchargeid and application_fee, set by getchargeid just before this call, and links
     * them to the appointment. The "updatecharge" branch of onSuccess then leaves the screen.
     */
    public void uploadchargeid() {

        String apt_url = "https://member.salon-booking.example/API/updateAppointementChargeId?";
        PostRequestParsing pparsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("chargeid", newchargeid);
        params.put("appointmentid", position);
        params.put("fee_id", application_fee);
        params.put("language", registerBean.language);
        pparsing.call(activity, apt_url, "updatecharge", params, NotificationDetailActivity.this);
        AppConstants.printLog(TAG, "APPOINT charge param  : " + params);

    }

    /**
     * Callback for every PostRequestParsing call made here. Each branch matches one tag passed to
     * pparsing.call; tags with no branch (such as "update_payment") are ignored.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {

        // Accepting marks the notification as read and, with calendar permission, adds a device
        // event. That needs bookingdate, bookingtime and endtime, which are set only when the
        // getdetails response was parsed.
        if (tag.equalsIgnoreCase("accept")) {
            dismissProgressDialog();
            Log.d("checkEventId","onSuccess: "+eventid);
            callForChangeNotificationReadStatus();
            if (checkPermission())
                AddEvent(bookingdate, bookingtime, endtime, cname, address);
            onBackPressed();
        }
        if (tag.equalsIgnoreCase("complete")) {
            dismissProgressDialog();
            onBackPressed();
        }
        // Decline and cancel did not show the spinner, so they have none to dismiss.
        if (tag.equalsIgnoreCase("decline")) {
            callForChangeNotificationReadStatus();
            System.out.println("===========hdtrans id========"+hdtranid);

             onBackPressed();
        }
        // Cancelling removes the calendar event whose id came back as event_id in the details, but
        // only with permission and a non-empty id.
        if (tag.equalsIgnoreCase("cancel")) {
            callForChangeNotificationReadStatus();
            if (checkPermission()) {
                if (eventid != null && eventid.length() > 0) {
                    deleteEvent(eventid);
                }
            }
            onBackPressed();
        }
        // Reply to callForChangeNotificationReadStatus; its message is only logged.
        if (tag.equalsIgnoreCase("read")) {
            AppConstants.printLog(TAG, message);
        }
        if (tag.equalsIgnoreCase("updatecharge")) {
            Log.e("updatecharge", "updated");
            onBackPressed();
        }

    }
    /**
     * Deletes the event row by id from the calendar provider. A non-numeric id is caught as
     * NumberFormatException and nothing is deleted.
     */
    private void deleteEvent(String event_id){
        try {
            long eventId = Long.parseLong(event_id);

            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            int rows = getContentResolver().delete(deleteUri, null, null);
            Log.i("test", "Rows deleted: " + rows);
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

    }
    /**
     * Builds the start and end times from a "yyyy-MM-dd" date and "HH:mm" times, inserts the
     * event, and reports the new event id to the server so that a later cancel can delete it.
     */
    private void AddEvent(String bdate, String btime, String endtime, String name, String address) {

        Calendar cal = Calendar.getInstance();
        // Only the first two parts of each time are used; a time such as "14:30" gives hour 14 and
        // minute 30, and a trailing ":00" seconds part is ignored.
        String spc[] = btime.split(":");
        String spe[] = endtime.split(":");
        System.out.println("===time===="+Integer.parseInt(spc[0])+Integer.parseInt(spc[1]));
        String spd[] = bdate.split("-");
        int yr = Integer.parseInt(spd[0]);
        int mn = Integer.parseInt(spd[1]);
        int dt = Integer.parseInt(spd[2]);
        System.out.println("===date===="+yr+mn+dt);

        Calendar beginTime = Calendar.getInstance();
        // Calendar months count from zero, so a booking month of 5 is set as 4. Start and end
        // share the booking date, so an end time past midnight still lands on the same day.
        beginTime.set(yr, mn-1, dt, Integer.parseInt(spc[0]),Integer.parseInt(spc[1]));
        Calendar endTime = Calendar.getInstance();
        endTime.set(yr, mn-1, dt, Integer.parseInt(spe[0]),Integer.parseInt(spe[1]));

        int calID=3;

        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
        values.put(CalendarContract.Events.TITLE, getString(R.string.app_name) + " " + name);
        values.put(CalendarContract.Events.DESCRIPTION, address);
        values.put(CalendarContract.Events.CALENDAR_ID, calID);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Zurich");
        // The event's time zone is fixed to the value put in EVENT_TIMEZONE, while DTSTART and
        // DTEND are computed from the device's default Calendar.
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

        // The provider returns a URI ending in the new row id; for example, ".../events/57" gives
        // 57, which is sent to the server.
        String eventID = uri.getLastPathSegment();
        long id = Long.parseLong(eventID);
        AppConstants.printLog("test", "============event id=========" + String.valueOf(id));
        if (id != 0) {
            callForAddEventToServer(id);
        }
    }

    /**
     * Posts the event id for this appointment with Volley through the shared VolleySingleTon
     * queue. Errors are ignored, and a successful reply is only logged whatever its status.
     */
    private void callForAddEventToServer(final long event_id) {
        String url = "https://member.salon-booking.example/API/updateeventid";
        AppConstants.printLog("test","ADD_EVENT_TO_SERVER URL ==>"+url);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseeventid) {
                Log.e("test", "add event response : " + responseeventid);
                try {
                    JSONObject jsonObject = new JSONObject(responseeventid);
                    Log.e("add event", "" + jsonObject.toString());
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        AppConstants.printLog("test", message);
                    } else {
                        AppConstants.printLog("test", message);
                    }

                    Log.e("add event response", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls getParams when it builds the body, so position and registerBean are
            // read at send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_type", registerBean.user_type);
                param.put("userid", registerBean.user_id);
                param.put("token", registerBean.token);
                param.put("appointmentid", position);
                param.put("event_id", String.valueOf(event_id));
                param.put("language", registerBean.language);
                Log.e("add event param:", "" + param);
                return param;
            }
        };

        VolleySingleTon.getInstance(activity).addToRequestQueue(request);
    }

    //=======Refund =======//

    private void callForRefundHd() {

        // Posts a refund of chargeid to the Stripe refunds API with the application fee included.
        // The Stripe-Account header makes it act on the hairdresser's account, and the reply is
        // only logged.
        String REFUND_URL = "https://api.stripe.com/v1/refunds?";
         Log.e("test", "===Refund hd url===" + REFUND_URL);
        StringRequest request1 = new StringRequest(com.android.volley.Request.Method.POST, REFUND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!response.equals(null)) {
                    Log.e("Your Array Response", response);
                } else {
                    Log.e("Your Array Response", "Data Null");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error is ", "" + error);
            }
        }) {
            // Authorization carries secretKey, which already includes the "Bearer " prefix added
            // in the keys branch; Stripe-Account selects the connected account the charge belongs
            // to.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);
                headers.put("Stripe-Account", hdpayactid);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("charge", chargeid);
                params.put("refund_application_fee", "true");
                Log.e("test", "==refund hd parameter==" + params);
                return params;
            }
        };


        // Creates its own RequestQueue for this one request instead of using the VolleySingleTon
        // queue.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(request1);

    }

    /**
     * Fetches account details with a GET; the "getactdetails" branch of the GET onSuccess stores
     * account_id and acc_created from the result.
     */
    private void callForGetAccountDetails(String profile_id) {

        String url = "https://member.salon-booking.example/API/getaccountdetails?" +
                "user_type=" + registerBean.user_type +
                "&token=" + registerBean.token +
                "&userid=" + registerBean.user_id +
                "&language=" + registerBean.language + "&profile_id=161";

        AppConstants.printLog(TAG, "GET ACCOUNT DETAILS URL ==>" + url);
        new GetRequestParsing().callApi(activity, url, "getactdetails", this);
    }

    /**
     * Callback for the GetRequestParsing calls ("keys", "getdetails", "getactdetails"). An empty
     * or null object is treated as no data: for getdetails it shows the message as a toast.
     */
    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) throws JSONException {
        if (tag.equalsIgnoreCase("keys")) {
            if (jsonObject != null && jsonObject.length() > 0) {
                Log.e(" card list Result-" , "received" + "==" );

                try {
                    // When stripeKey is missing, secretKey keeps its earlier value, which is null
                    // on a fresh screen.
                    if (jsonObject.has("stripeKey")){
                        secretKey = "Bearer "+jsonObject.getString("stripeKey");
                    }
                    Log.e("secretKey-", secretKey != null ? "received" : "missing");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Parses the appointment into a model and copies the parts needed later into fields. It
        // then computes the payment split, builds the service list, fills the views and picks the
        // action area from the status flags.
        if (tag.equalsIgnoreCase("getdetails")){
            if (jsonObject != null && jsonObject.length() > 0) {
                Log.e("apt Result-" , jsonObject.toString() + "==" );
                dismissProgressDialog();
                try {
                    if (jsonObject.has("result")) {
                        JSONObject resultobj = jsonObject.getJSONObject("result");
                        HdNotificationListBean model = new HdNotificationListBean();
                        // Every getString here throws JSONException if its key is missing. That
                        // lands in the catch below and skips all later steps, including the view
                        // updates.
                        model.appointmentid = resultobj.getString("appointmentid");
                        model.hairdresserid = resultobj.getString("hairdresser_id");
                        model.userid = resultobj.getString("userid");
                        model.bookingdate = resultobj.getString("bookingdate");
                        model.bookingtime = resultobj.getString("bookingtime");
                        model.delaytime = resultobj.getString("old_time");
                        model.address = resultobj.getString("address");
                        model.grandtotal = resultobj.getString("offer_price");
                        model.htotal = resultobj.getString("grand_total");
                        model.paymentstatus = resultobj.getString("payment_status");
                        model.isaccepted = resultobj.getString("is_accepted");
                        model.iscancelled = resultobj.getString("is_cancelled");
                        model.iscompleted = resultobj.getString("is_complete");
                        model.cname = resultobj.getString("customer_name");
                        model.cfname = resultobj.getString("customer_fname");
                        model.clname = resultobj.getString("customer_lname");
                        model.cprofile = resultobj.getString("customer_profilepicture");
                        model.admintranid = resultobj.getString("client_token");
                        model.hdtranid = resultobj.getString("hairdresser_token");
                        model.adminratio = resultobj.getString("admin_rasio");
                        model.hdratio = resultobj.getString("hairdresser_rasio");
                        model.chargeid = resultobj.getString("charge_id");
                        custometstripeid = resultobj.getString("customer_stripe_acc_id");

                        // event_id is the calendar event id that callForAddEventToServer stored on
                        // the server; deleteEvent uses it on cancel.
                        String event_id=resultobj.getString("event_id");
                        model.cancelby=resultobj.getString("cancelby");
                        model.endtime=resultobj.getString("appointment_end_time");
                        model.isappointmentstart=resultobj.getString("is_appointment_start");
                        model.isappointmentexpire=resultobj.getString("is_appointment_expire");



                        customer_card_number=resultobj.getString("customer_card_number");
                        customer_card_expire_date=resultobj.getString("customer_card_expire_date");
                        customer_card_cvv_no=resultobj.getString("customer_card_cvv_no");
                        // Each space is mapped back to '+' before AESEncyption.decrypt; the
                        // decrypted card number, expiry and CVC are used only by callpayment.
                        customer_card_number=customer_card_number.replace(" ", "+");
                        customer_card_expire_date=customer_card_expire_date.replace(" ", "+");
                        customer_card_cvv_no=customer_card_cvv_no.replace(" ", "+");

                        customer_card_number=AESEncyption.decrypt(customer_card_number);
                        customer_card_expire_date=AESEncyption.decrypt(customer_card_expire_date);
                        customer_card_cvv_no=AESEncyption.decrypt(customer_card_cvv_no);
                        Log.e("customer_card_number-","card details decrypted");


                        // These copies keep the values that the action, calendar and payment
                        // methods read after this callback returns.
                        customerid=model.userid;
                        totalprice = model.grandtotal;
                        admintranid=model.admintranid;
                        hdtranid=model.hdtranid;
                        adminratio=model.adminratio;
                        hdratio=model.hdratio;
                        chargeid= model.chargeid;
                        bookingdate = model.bookingdate;
                        bookingtime = model.bookingtime;
                        endtime =model.endtime;
                        eventid=event_id;

                        cname = model.cfname + " " + model.clname;
                        address = model.address;
                        Log.e("date-time-",bookingdate+"-"+bookingtime+"---");
                        Log.e("totalprice-",totalprice+"----");
                        AppConstants.printLog(TAG, "===customer id===" + customerid);

                        // offer_price must parse as a double; a non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        amount = Double.parseDouble(totalprice);
                        Double d_admin_ratio, d_hairdresser_ratio;
                        Log.e("hdratio-",hdratio+"----");
                        Log.e("adminratio-",adminratio+"----");
                        // Split by percentage, rounded to whole units. With amount 45, hairdresser
                        // ratio 85 and admin ratio 15, this gives round(38.25)=38 and
                        // round(6.75)=7, so hamount "38" and aamount "7".
                        if (!adminratio.equalsIgnoreCase("0")) {
                            d_hairdresser_ratio = Double.parseDouble(hdratio);
                            d_admin_ratio = Double.parseDouble(adminratio);
                            h_result = Math.round((amount * d_hairdresser_ratio) / 100);
                            a_result = Math.round((amount * d_admin_ratio) / 100);
                            AppConstants.printLog(TAG, "===amout of hairdresser===" + h_result + "=== amount of admin====" + a_result);

                            hamount = String.format("%.0f", h_result);
                            aamount = String.format("%.0f", a_result);
                            AppConstants.printLog(TAG, "===final amout of hairdresser===" + hamount + "===final amount of admin====" + aamount);
                        } else {
                            h_result = Double.parseDouble(model.grandtotal);
                            a_result = 0;
                            hamount = String.format("%.0f", h_result);
                            aamount = String.format("%.0f", a_result);
                        }


                        // Each hairservice entry becomes one group, holding its title and a list
                        // of sub_service price rows; both loops keep the server's order.
                        ppricelist = new ArrayList<>();
                        JSONArray hairarray=resultobj.getJSONArray("hairservice");
                        List<BookedAptServiceBean> slist = new ArrayList<>();
                        for(int i=0;i<hairarray.length();i++){
                            BookedAptServiceBean spmodel = new BookedAptServiceBean();
                            JSONObject jsonObject1 =hairarray.getJSONObject(i);
                            spmodel.title=jsonObject1.getString("title");
                            JSONArray sub_service_array=jsonObject1.getJSONArray("sub_service");
                            List<AppointmentPriceBean> pricelist=new ArrayList<>();
                            for(int j=0;j<sub_service_array.length();j++){
                                AppointmentPriceBean pmodel = new AppointmentPriceBean();
                                JSONObject jsonObject2 =sub_service_array.getJSONObject(j);
                                pmodel.serviceid = jsonObject2.getString("service_id");
                                pmodel.servicename=jsonObject2.getString("service_name");
                                pmodel.serviceprice=jsonObject2.getString("service_price");
                                pricelist.add(pmodel);
                            }
                            spmodel.pricelist=pricelist;
                            String pretty = new GsonBuilder().setPrettyPrinting().create().toJson(pricelist);
                            AppConstants.printLog(TAG,"==PRICE LIST==="+pretty);
                            slist.add(spmodel);
                        }


                        // Reformats "yyyy-MM-dd" into "dd MMM,yyyy" for display, followed by the
                        // localised "at" word and the raw booking time.
                        String formatted_date = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM,yyyy", model.bookingdate);
                        AppConstants.printLog(TAG, "===formatted date===" + formatted_date);
                        tvdatetime.setText(formatted_date + " " + getResources().getString(R.string.txt_at) + " " + model.bookingtime);
                        tvcname.setText(model.cfname + " " + model.clname);
                        tvaddress.setText(model.address);
                        tvtotal.setText(getResources().getString(R.string.txt_total) + " " + model.grandtotal + " CHF");
                        // Picasso loads the profile picture only for a non-empty URL, and falls
                        // back to ic_user_pic if loading fails.
                        if (model.cprofile != null && !model.cprofile.isEmpty()) {
                            Picasso.get()
                                    .load(model.cprofile)
                                    .error(R.drawable.ic_user_pic)
                                    .into(civprofile);
                        }

                        bindRecyclerview(slist);

                        // Not accepted, not cancelled and not started: the accept and decline area
                        // (llappoint) shows unless the appointment has expired, in which case only
                        // the expiry message shows.
                        if (model.isaccepted.equalsIgnoreCase("0") && model.iscancelled.equalsIgnoreCase("0") && model.isappointmentstart.equalsIgnoreCase("0")) {
                            if (model.isappointmentexpire.equalsIgnoreCase("1")) {
                                tvmsg.setVisibility(View.VISIBLE);
                                tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_expire_confirm_msg));
                                llappoint.setVisibility(View.GONE);
                                btncomplete.setVisibility(View.GONE);
                            } else {
                                tvmsg.setVisibility(View.GONE);
                                llappoint.setVisibility(View.VISIBLE);
                                btncomplete.setVisibility(View.GONE);
                            }
                        } else {
                            // Same flags but with is_appointment_start "1" also end up here, and
                            // still get the accept and decline area.
                            if (model.iscancelled.equalsIgnoreCase("0") && model.isaccepted.equalsIgnoreCase("0")) {
                                tvmsg.setVisibility(View.GONE);
                                llappoint.setVisibility(View.VISIBLE);
                                btncomplete.setVisibility(View.GONE);
                            }
                            // Accepted and not cancelled: once started with payment_status "0",
                            // only the complete button shows. Otherwise the completed state or the
                            // accepted message is chosen below.
                            if (model.iscancelled.equalsIgnoreCase("0") && model.isaccepted.equalsIgnoreCase("1")) {
                                if(model.isappointmentstart.equalsIgnoreCase("1")&&model.paymentstatus.equalsIgnoreCase("0")) {
                                    tvmsg.setVisibility(View.GONE);
                                    llappoint.setVisibility(View.GONE);
                                    btncomplete.setVisibility(View.VISIBLE);
                                }
                                else if (model.iscompleted.equalsIgnoreCase("1")) {
                                    // After completion, payment_status "0" shows the
                                    // payment-pending message and any other value shows the
                                    // completed message; neither leaves an action button.
                                    if (model.paymentstatus.equalsIgnoreCase("0")) {
                                        tvmsg.setVisibility(View.VISIBLE);
                                        llappoint.setVisibility(View.GONE);
                                        tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_payment_remain_msg));
                                        btncomplete.setVisibility(View.GONE);
                                    } else {
                                        tvmsg.setVisibility(View.VISIBLE);
                                        llappoint.setVisibility(View.GONE);
                                        tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_complete_confirm_msg));
                                        btncancel.setVisibility(View.GONE);
                                        btncomplete.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    // Accepted but neither started-and-unpaid nor completed: shows
                                    // the accepted message and keeps the cancel button visible.
                                    tvmsg.setVisibility(View.VISIBLE);
                                    llappoint.setVisibility(View.GONE);
                                    tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_accept_confirm_msg));
                                    btncancel.setVisibility(View.VISIBLE);
                                    btncomplete.setVisibility(View.GONE);
                                }
                            }
                            // is_accepted "2" means declined here, and the screen shows the
                            // decline message with no buttons.
                            if (model.iscancelled.equalsIgnoreCase("0") && model.isaccepted.equalsIgnoreCase("2")) {
                                tvmsg.setVisibility(View.VISIBLE);
                                llappoint.setVisibility(View.GONE);
                                tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_decline_confirm_msg));
                                btncancel.setVisibility(View.GONE);
                                btncomplete.setVisibility(View.GONE);
                            }
                            // Any cancelled appointment hides all actions. An empty cancelby shows
                            // the automatic-cancel message; otherwise the cancelby value chooses
                            // the wording.
                            if (model.iscancelled.equalsIgnoreCase("1")) {
                                if(model.cancelby.length()==0)
                                {
                                    tvmsg.setVisibility(View.VISIBLE);
                                    llappoint.setVisibility(View.GONE);
                                    btncancel.setVisibility(View.GONE);
                                    btncomplete.setVisibility(View.GONE);
                                    tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_auto_cancelled_confirm_msg));

                                }else {
                                    tvmsg.setVisibility(View.VISIBLE);
                                    llappoint.setVisibility(View.GONE);
                                    btncancel.setVisibility(View.GONE);
                                    btncomplete.setVisibility(View.GONE);

                                    // Only a cancelby of "Customer" (any case) adds "by customer"
                                    // to the message; any other non-empty value shows the plain
                                    // cancelled message.
                                    if (model.cancelby.equalsIgnoreCase("Customer")) {
                                        tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_cancelled_confirm_msg) + " " + getResources().getString(R.string.txt_by) + " " + getResources().getString(R.string.txt_customer));

                                    } else {
                                        tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_cancelled_confirm_msg));
                                    }
                                }//----------chekc is cancelled by customer or beutician-------------

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // An empty or null details reply leaves the views unfilled and only shows the
                // server message as a toast.
                AppConstants.printToast(activity,message);
            }
        }


        // Result of callForGetAccountDetails; only account_id and acc_created are kept.
        if (tag.equalsIgnoreCase("getactdetails")) {
            if (jsonObject != null && jsonObject.length() > 0) {
                Log.e("apt Result-" , jsonObject.toString() + "==" );
                try {
                    if (jsonObject.has("result")) {
                        JSONObject resultobj = jsonObject.getJSONObject("result");
                        account_id = resultobj.getString("account_id");
                        account_created = resultobj.getString("acc_created");
                        AppConstants.printLog(TAG, "==act id===" + account_id + "===act created===" + account_created);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Failure callback for the requests made here. The spinner is dismissed only for "getdetails",
     * and every failure shows the message as a toast.
     */
    @Override
    public void onFail(String message, String tag) {
        if (tag.equalsIgnoreCase("getdetails")){
            dismissProgressDialog();
            AppConstants.printToast(activity,message);
        }else {
            AppConstants.printToast(activity,message);
        }
    }

    /**
     * Every way back through this method posts the read status for notiid before the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        callForChangeNotificationReadStatus();
        super.onBackPressed();
    }

    private void showProgressDialog() {
        progress_spinner.show();
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }
    /**
     * Posts a partial refund of chargeid with Volley. The amount string is converted to the
     * smallest currency unit, and the reply is only logged.
     */
    private void callforRefundCharge(final String refund_amount) {

        String REFUND_URL = "https://api.stripe.com/v1/refunds";
        Log.e("test", "===Refund charge url===" + REFUND_URL);
        StringRequest request1 = new StringRequest(com.android.volley.Request.Method.POST, REFUND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!response.equals(null)) {
                    Log.e("Your Array Response", response);
                } else {
                    Log.e("Your Array Response", "Data Null");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error is ", "" + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("charge", chargeid);
                // refund_amount must be a whole number: "25" becomes 2500, while "25.5" makes
                // parseInt throw inside getParams.
                int converToAmount = Integer.parseInt(refund_amount)*100;
                params.put("amount", String.valueOf(converToAmount));
                Log.e("test", "==refund charge parameter==" + params);
                return params;
            }
        };
        // Uses its own queue on the application context, as callForRefundHd does.
        RequestQueue queue = Volley.newRequestQueue(MyriamApplication.getContext());
        queue.add(request1);

    }


    /**
     * Forwards the hairdresser and admin transaction ids to callForUpdatePaymentStatus, but only
     * once an appointment id is known.
     */
    private void checkFor(String hdstripeid, String adminstripeid) {
        System.out.println("==hd tr id=="+ hdstripeid+"===admin tr id==="+ adminstripeid);
        if (position != null)
            callForUpdatePaymentStatus (hdstripeid, adminstripeid);
    }


    /**
     * Posts both transaction ids and transfergrp as charge_id under tag "update_payment";
     * onSuccess has no branch for that tag, so the reply is not acted on.
     */
    private void callForUpdatePaymentStatus(final String hd_stripe_id, final String admin_stripe_id) {

        String url = "https://member.salon-booking.example/API/changepaymentstatus";

        AppConstants.printLog(TAG,"UPDATE_PAYMENT_STATUS URL ==>"+url);
        PostRequestParsing pparsing = new PostRequestParsing();
        Map<String,String> params = new HashMap<>();
        params.put("token", registerBean.token);
        params.put("user_type", registerBean.user_type);
        params.put("userid",registerBean.user_id);
        params.put("language", registerBean.language);
        params.put("appointmentid", position);
        params.put("haidressertransactionid", hd_stripe_id);
        params.put("admintransactionid", admin_stripe_id);
        params.put("charge_id",transfergrp);
        pparsing.call(activity, url, "update_payment", params, NotificationDetailActivity.this);

        AppConstants.printLog(TAG,"Update payment status param  : " + params);
    }

    // This method is used to change the read status of notification
    private void callForChangeNotificationReadStatus() {
        // Posts notiid with the user's credentials under tag "read"; the reply is only logged in
        // onSuccess.
        String url = "https://member.salon-booking.example/API/readnotifications";

        AppConstants.printLog(TAG,"CHANGE_NOTIFICATIONS_READ_STATUS URL ==>"+url);
        PostRequestParsing pparsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);
        params.put("notificationid", notiid);

        pparsing.call(activity,url,"read",params,NotificationDetailActivity.this);
        AppConstants.printLog(TAG,"Read notification param  : "+params);
    }

    /**
     * Handles only this screen's calendar request. If the system says a rationale should be shown
     * for READ_CALENDAR, the same two permissions are requested again at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // check the permisiions are granted or not
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CALENDAR)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_CALENDAR,
                                        android.Manifest.permission.WRITE_CALENDAR},
                                PERMISSION_REQUEST_CODE);
                    }
                }
            }

        }
    }
    /**
     * Builds card payment-method parameters from the decrypted card fields and confirms the
     * payment intent whose client secret onPaymentSuccess stored. The result comes back through
     * onActivityResult.
     */
    public void callpayment() {


        // The expiry must be "month/year" with numbers on both sides of the slash; a value without
        // a slash throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        PaymentMethodCreateParams params = PaymentMethodCreateParams.create(new PaymentMethodCreateParams.Card.Builder()
                .setNumber(customer_card_number)
                .setCvc(customer_card_cvv_no)
                .setExpiryMonth(Integer.valueOf(Integer.parseInt(customer_card_expire_date.split("/")[0])))
                .setExpiryYear(Integer.valueOf(Integer.parseInt(customer_card_expire_date.split("/")[1])))
                .build());

        if (params != null) {
            // The client secret is trimmed before use; it must already be set, or trim throws on
            // null.
            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(params, paymentIntentClientSecret.trim());

            stripe.confirmPayment(this, confirmParams);
        }
    }

    /**
     * Hands the result to Stripe, which calls PaymentResultCallback when the result belongs to a
     * payment confirmation; a NullPointerException during this is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            stripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    /**
     * Starts the payment chain: posts the amount and fee, converted to the smallest currency unit,
     * and the hairdresser's Stripe account id to BACKEND_URL, and PayCallback handles the reply.
     */
    private void checkoutapi(String amountrs, String feers, String stripeaccId) {
        // Create a PaymentIntent through the backend.

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("amount", "" + (Integer.parseInt(amountrs) * 100));
        // Both amounts must be whole-number strings; "68" is sent as "6800", and "68.5" throws
        // NumberFormatException before any request is made.
        formBuilder.add("application_fee", "" + (Integer.parseInt(feers) * 100));
        formBuilder.add("stripe_account_id", stripeaccId);


        RequestBody body = formBuilder.build();

        Request request = new Request.Builder().url(BACKEND_URL).post(body).build();
        httpClient.newCall(request)
                .enqueue(new PayCallback(this));
    }

    /**
     * OkHttp callback for checkoutapi. It holds the activity weakly, so a finished activity can be
     * collected and its reply is then dropped.
     */
    private final class PayCallback implements Callback {
        @NonNull
        private final WeakReference<NotificationDetailActivity> activityRef;

        PayCallback(@NonNull NotificationDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * A network failure is only logged; the chain stops and nothing is shown to the user.
         */
        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            final NotificationDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Log.e("error--", e.getMessage() + "--");

        }

        /**
         * OkHttp runs this on its own worker thread, not the main thread.
         */
        @Override
        public void onResponse(@NonNull Call call, @NonNull final okhttp3.Response response)
                throws IOException {
            final NotificationDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            Log.e("onResponse--", response.isSuccessful() + "--");

            // A non-2xx reply opens NotificationListHdActivity and closes this screen; a 2xx reply
            // continues with onPaymentSuccess.
            if (!response.isSuccessful()) {
                Intent intent = new Intent(activity, NotificationListHdActivity.class);

                startActivity(intent);
                finish();
            } else {
                activity.onPaymentSuccess(response);
            }
        }
    }

    /**
     * Reads the backend reply, keeps the client secret and confirms the payment. Any exception,
     * including a missing key or a body that is not JSON, is only printed and ends the chain.
     */
    private void onPaymentSuccess(@NonNull final okhttp3.Response response) throws IOException {

        // An OkHttp body can be read only once, so the text is kept in a local for parsing.
        final String responcedata = response.body().string();
        Log.e("responce-", "received");

        try {

            final JSONObject jsonObject1 = new JSONObject(responcedata);
            // The regex removes one double quote at the start and one at the end if present, so a
            // value sent as "\"pi_x\"" becomes pi_x.
            paymentIntentClientSecret = jsonObject1.getString("client_secret_key").replaceAll("^\"|\"$", "");

            Log.e("key:", "client secret received");
            callpayment();


        } catch (Exception dd) {

            dd.printStackTrace();
        }

    }

    /**
     * Receives the Stripe confirmation result through a weak reference, so it does nothing if the
     * activity is gone.
     */
    private class PaymentResultCallback implements ApiResultCallback<PaymentIntentResult> {
        @NonNull
        private final WeakReference<NotificationDetailActivity> activityRef;

        PaymentResultCallback(@NonNull NotificationDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
            final NotificationDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            PaymentIntent paymentIntent = result.getIntent();

            StripeIntent.Status status = paymentIntent.getStatus();
            // On success, the PaymentIntent is serialised with Gson to read its id, and then the
            // charge made for it is looked up.
            if (status == StripeIntent.Status.Succeeded) {
                // Payment completed successfully

                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                Log.e("Succeeded", gson.toJson(paymentIntent));

                try {
                    // "mId" is the Gson field name of the intent's id; if it is missing, intentid
                    // keeps its earlier value and getchargeid still runs with it.
                    JSONObject jObject = new JSONObject(gson.toJson(paymentIntent));
                    intentid = jObject.getString("mId");

                } catch (Exception d) {
                    d.printStackTrace();
                }


                getchargeid(intentid, hdpayactid);


            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                // RequiresPaymentMethod means the card was refused; the last error message is
                // logged and the chain stops here. Other statuses are ignored.
                Log.e("error", paymentIntent.getLastPaymentError().getMessage());
            }
        }

        /**
         * Confirmation errors are dropped without any message.
         */
        @Override
        public void onError(@NonNull Exception e) {
            final NotificationDetailActivity activity = activityRef.get();


        }
    }


    /**
     * Lists the Stripe charges for the payment intent on the hairdresser's account and keeps the
     * first one's id and application_fee, then calls uploadchargeid to store them on the server.
     */
    private void getchargeid(String intentid, String hdpayactid) {

        String GET_BOOKINGDATE = "https://api.stripe.com/v1/charges?payment_intent=" + intentid;

        AppConstants.printLog(TAG, "GET_BOOKINGDATE ==>" + GET_BOOKINGDATE);

        StringRequest request1 = new StringRequest(com.android.volley.Request.Method.GET, GET_BOOKINGDATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("responce", "" + response);
                try {
                    JSONObject cardheberkhusiob = new JSONObject(response);
                    JSONArray cardheberkhusiarray = cardheberkhusiob.getJSONArray("data");
                    // Only the first charge in "data" is used; an empty array throws
                    // JSONException, which is printed, and uploadchargeid is then skipped.
                    JSONObject cardjobject1 = cardheberkhusiarray.getJSONObject(0);
                    newchargeid = cardjobject1.getString("id");
                    application_fee = cardjobject1.getString("application_fee");

                    Log.e("fee:", application_fee);


                    uploadchargeid();
                    // METHOD FOR UPDATE CHARGE ID IN OUR SERVER
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {

            // Sends the Bearer key from secretKey and the connected account id passed in as
            // hdpayactid, the same headers the refund calls use.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Stripe-Account", hdpayactid);
                headers.put("Authorization", secretKey);
                return headers;
            }

        };
        VolleySingleTon.getInstance(getApplicationContext()).addToRequestQueue(request1);

    }
    /**
     * This method is used to open the map
     *
     * @param lat
     * @param longitude
     */
    public void openMAPDialog(String lat, String longitude, String address) {
        // Both strings must parse as doubles, or parseDouble throws before the dialog opens.
        final double latitude = Double.parseDouble(lat);
        final double longit = Double.parseDouble(longitude);
        // The dialog, its listeners and the map callback are set up only once. Their captured
        // latitude, longitude and address stay those of the first call, and later calls only show
        // the same sheet.
        if (MAPDialog == null) {
            MAPDialog = new BottomSheetDialog(NotificationDetailActivity.this, R.style.CustomBottomSheetDialogTheme);
            MAPDialog.setContentView(R.layout.activity_map_location);
            setupFullHeight(MAPDialog);

            CustomTextView txtdialog = MAPDialog.findViewById(R.id.ok_txt_dialog);
            CustomTextView tvaddress_title = MAPDialog.findViewById(R.id.tv_address_title);
            CustomTextView tvaddress = MAPDialog.findViewById(R.id.tv_address);
            Button gotogooglemap = MAPDialog.findViewById(R.id.go_google_map);
            ImageView cross_icon = MAPDialog.findViewById(R.id.cross_icon);
            tvaddress_title.setText(address);
            tvaddress.setText(address);
            gotogooglemap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locale.ENGLISH keeps a '.' as the decimal separator, so 1.5 and 2.25 become
                    // "geo:1.500000,2.250000" on any device.
                    String uri = String.format(Locale.ENGLISH, "geo:%f,%f", latitude, longit);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                }
            });
            txtdialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MAPDialog.dismiss();
                }
            });
            cross_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MAPDialog.dismiss();
                }
            });

            // The map fragment is looked up by mapView in the activity's fragment manager, and the
            // marker and camera are set when the map is ready.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.mapView);
            mapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longit)).title(address));
                    // The camera first moves to zoom 13 and is then animated to the same point at
                    // zoom 17; the second animation ends at 17.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longit), 13));
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longit)) // Sets the center of the map
                            .zoom(17)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                }
            });


        }
        MAPDialog.show();
    }

    /**
     * Sets the sheet's height to the full window height and opens it expanded, so the map uses the
     * whole screen; design_bottom_sheet is the Material library's container id.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Returns the display height in pixels from the default display metrics.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Outer list adapter: one row per service group, with a title and a nested RecyclerView of
     * that group's sub-service prices.
     */
    public class BookingServicesRecyclerViewAdapter extends RecyclerView.Adapter<BookingServicesRecyclerViewAdapter.ViewHolder> {
        private List<PriceListDataModel> pricelist;
        private List<String> stypelist;
        private int lastSelectedPosition = -1;
        private List<BookedAptServiceBean> newlist;
        private Context context;

        /**
         * The list passed in is kept by reference; the pricelist, stypelist and
         * lastSelectedPosition fields are never set from it.
         */
        public BookingServicesRecyclerViewAdapter(List<BookedAptServiceBean> pricelist, Context context) {
            this.newlist = pricelist;
            this.context = context;
        }

        @Override
        public BookingServicesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_booking_services, parent, false);

            return new BookingServicesRecyclerViewAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final BookingServicesRecyclerViewAdapter.ViewHolder holder, final int position) {
            final BookedAptServiceBean model = newlist.get(position);
            // Groups with a non-empty price list get their title and a new nested adapter on every
            // bind. A group with no prices only hides its title and gets no nested adapter.
            if(model.pricelist != null && !model.pricelist.isEmpty()){
            holder.tvtitle.setText(model.title);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.rvsprice.setLayoutManager(layoutManager);
            PriceListRecyclerViewAdapter adapter = new PriceListRecyclerViewAdapter(model.pricelist, context);
            holder.rvsprice.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
            else {
                holder.tvtitle.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return newlist.size();
        }

        /**
         * Holds the group title and the nested RecyclerView found in item_row_booking_services.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView
                    tvtitle;
            public RecyclerView
                    rvsprice;

            public ViewHolder(View view) {
                super(view);
                tvtitle = (TextView) view.findViewById(R.id.tv_title);
                rvsprice = (RecyclerView) view.findViewById(R.id.rv_s_price);
            }
        }
    }

    /**
     * Inner adapter that shows one row per sub-service, with its name and its price followed by "
     * CHF".
     */
    public class PriceListRecyclerViewAdapter extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {
        private List<AppointmentPriceBean> priceList;
        private Context context;

        public PriceListRecyclerViewAdapter(List<AppointmentPriceBean> pricelist, Context context) {
            this.priceList = pricelist;
            this.context = context;
        }

        @Override
        public PriceListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_ap_price_list, parent, false);

            return new PriceListRecyclerViewAdapter.ViewHolder(v);
        }

        /**
         * The price string is shown as the server sent it, with no number formatting.
         */
        @Override
        public void onBindViewHolder(final PriceListRecyclerViewAdapter.ViewHolder holder, final int position) {
            final AppointmentPriceBean model = priceList.get(position);
            holder.tvservicetype.setText(model.servicename);
            holder.tvprice.setText(model.serviceprice + " CHF");


        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView
                    tvservicetype,
                    tvprice;


            public ViewHolder(View view) {
                super(view);
                tvservicetype = (TextView) view.findViewById(R.id.tv_servicetype);
                tvprice = (TextView) view.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Unregisters only on Android O and later, the same condition under which onResume registers,
     * so the two calls stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregister from BroadcastReceiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the app's broadcast action while the screen is in the foreground;
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    // Shows the unread notification icon whenever the broadcast arrives.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast switches the toolbar to the red unread icon, whatever the intent
            // carries.
            checkNotivalue("0");
        }
    };
}
