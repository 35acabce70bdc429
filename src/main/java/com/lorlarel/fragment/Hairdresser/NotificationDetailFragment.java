package com.lorlarel.fragment.Hairdresser;

import android.Manifest;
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
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.FCMservice.FirebaseBroadcastReceiver;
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
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.stripe.android.Stripe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetailFragment extends Fragment implements
        View.OnClickListener, ParseControllerListener, GetParseControllerListener {

    public static final String TAG = "NotificationDetailFragment";
    Button btnconfirm, btndecline, btncancel, btncomplete;
    CircleImageView civprofile;
    RegisterBean registerBean;
    DBHelper dbHelper;
    List<HdNotificationListBean> list = new ArrayList<>();
    String position;
    RecyclerView rvservices;
    TextView tvdatetime, tvcname, tvaddress, tvtotal, tvmsg, tvpromocodePrice;
    private Dialog progress_spinner, dialog;
    private String hd_tran_id;
    private String hamount;
    private String aamount;
    private String adminactid;
    private String hdpayactid;
    private String admin_tran_id;
    private String transfergrp;
    private String totalprice;
    private String chargeid;
    private String newchargeid;
    private String application_fee;
    private Stripe stripe;
    private String paymentIntentClientSecret;
    private String customerid;
    private String bookingdate, bookingtime;
    private String endtime;
    private String eventid;
    private String cname;
    private String address;
    private String custometstripeid;
    private String admintranid;
    private String hdtranid;
    private String adminratio, hdratio;
    double a_result, h_result;
    String customer_card_number, customer_card_expire_date, customer_card_cvv_no;
    private String account_id, account_created;
    LinearLayout llappoint, llpromocode;
    Toolbar toolbar;
    ImageView btnback, btnnotification, btnnotificationred;
    String notistatus;
    TextView tvtoolbartitle, tvnoticount;
    ImageView bellnew;
    private String notiid;
    RelativeLayout rlnoti;
    private static final int PERMISSION_REQUEST_CODE = 300;
    double promocodeprice, amount;
    List<AppointmentPriceBean> ppricelist;

    private BottomSheetDialog MAPDialog = null;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };


    public static NotificationDetailFragment newInstance() {
        return new NotificationDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_notification_detail, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hdpayactid = MyriamApplication.getInstance().getAPValueByKey("user_act_id");
        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);

        if (GlobalData.apt_status != null && GlobalData.apt_status.length() > 0) {
            tvtoolbartitle.setText(GlobalData.apt_status);
        }

        adminactid = MyriamApplication.getInstance().getAPValueByKey("admin_act_id");
        progress_spinner = Apphelper.LoadingSpinner(getContext());
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");

        AppConstants.printLog(TAG, "===noti status" + notistatus);

        if (notistatus != null) {
            checkNotivalue(notistatus);
        }

        //====GET REGISTER RELATED DATA FROM DATABASE===
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        civprofile = view.findViewById(R.id.civ_profile);
        rvservices = view.findViewById(R.id.rv_services);
        tvdatetime = view.findViewById(R.id.tv_datetime);
        tvcname = view.findViewById(R.id.tvcname);
        tvaddress = view.findViewById(R.id.tvaddress);
        tvtotal = view.findViewById(R.id.tvtotal);
        tvmsg = view.findViewById(R.id.tvconfirmmsg);
        btndecline = view.findViewById(R.id.btn_decline);
        btnconfirm = view.findViewById(R.id.btn_confirm);
        btncancel = view.findViewById(R.id.btn_cancel);
        llappoint = view.findViewById(R.id.ll_appoint);
        btncomplete = view.findViewById(R.id.btn_complete);
        llpromocode = view.findViewById(R.id.ll_promocode);
        tvpromocodePrice = view.findViewById(R.id.tv_promocode_price);

        if (!checkPermission()) {
            ((HairDreseerHomeActivity) getActivity()).requestPermission();

        }

        if (getArguments() != null) {
            position = getArguments().getString("position");
            AppConstants.printLog(TAG, "appointment id" + position);
            notiid = getArguments().getString("notiid");
            AppConstants.printLog(TAG, "notification id" + notiid);
        }

        if (GlobalData.hdallaptlist != null && !GlobalData.hdallaptlist.isEmpty()) {
            list = GlobalData.hdallaptlist;
        }
        Log.d("1List", "list size" + list.size());

        if (AppConstants.isNetworkAvailable(getContext())) {
            callForGetAppointmentDetails(position);
        }

        btnback.setOnClickListener(this);
        btnconfirm.setOnClickListener(this);
        btndecline.setOnClickListener(this);
        btncancel.setOnClickListener(this);
        tvaddress.setOnClickListener(this);
        btncomplete.setOnClickListener(this);

        tvcname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((HairDreseerHomeActivity) getActivity()).setcustomerprofileDetail(customerid, true);
            }
        });

        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().onBackPressed();
            }
        });

        btnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().onBackPressed();
            }
        });

        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btnnotification.performClick();
            }
        });

        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btnnotification.performClick();
            }
        });


    }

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

    //=====API CALL FOR GET APPOINTMENT DETAILS=======
    private void callForGetAppointmentDetails(String appointment_id) {

        showProgressDialog();

        String URL = "https://app.salonbooking.example/API/getappointmentdetails?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id
                + "&language=" + registerBean.language + "&appointmentid=" + appointment_id;

        AppConstants.printLog(TAG, "GET APPOINTMENT DETAILS URL ==>" + URL);
        new GetRequestParsing().callApi(getActivity(), URL, "getdetails", this);
    }

    //========BIND SERVICES TO RECYCLERVIEW====
    private void bindRecyclerview(List<BookedAptServiceBean> newlist) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvservices.setLayoutManager(mLayoutManager);
        rvservices.setItemAnimator(new DefaultItemAnimator());
        BookingServicesRecyclerViewAdapter adapter = new BookingServicesRecyclerViewAdapter(
                newlist, getContext());
        rvservices.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private boolean checkPermission() {
        int READ_CALENDAR = 0;
        int WRITE_CALENDAR = 0;
        try {
            READ_CALENDAR = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CALENDAR);
            WRITE_CALENDAR = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CALENDAR);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return READ_CALENDAR == PackageManager.PERMISSION_GRANTED && WRITE_CALENDAR == PackageManager.PERMISSION_GRANTED;
    }

    //=========ON CLICK LISTENER=======
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
                callForChangeNotificationReadStatus();
                getActivity().onBackPressed();
                break;

            case R.id.btn_confirm:

                showProgressDialog();
                callApi("accept");
                break;

            case R.id.btn_decline:
                openDialog("decline");
                break;

            case R.id.btn_cancel:
                openDialog("cancel");
                break;

            case R.id.btn_complete:
                showProgressDialog();
                callApi("complete");
                break;

            case R.id.tvaddress:

                String selected_address = tvaddress.getText().toString().trim();
                if (selected_address != null && selected_address.length() > 0) {
                    Geocoder coder = new Geocoder(getContext());
                    List<Address> addressList;
                    try {
                        addressList = coder.getFromLocationName(tvaddress.getText().toString().trim(), 50);

                        for (Address address : addressList) {
                            Double lon = address.getLongitude();
                            Double lat = address.getLatitude();
                            System.out.println("=======lat====" + lat + "======long====" + lon);
                            openMAPDialog(String.valueOf(lat), String.valueOf(lon), tvaddress.getText().toString().trim());

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    //=======OPEN DIALOG FOR DECLINE / CANCEL APPOINTMENT======
    private void openDialog(String type) {

        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvtitle = dialog.findViewById(R.id.tv_title);

        if (type.equalsIgnoreCase("decline")) {

            tvtitle.setText(getResources().getString(R.string.txt_confirm_decline_msg));
        }

        if (type.equalsIgnoreCase("cancel")) {

            tvtitle.setText(getResources().getString(R.string.txt_confirm_cancel_msg));
        }

        Button btnyes = dialog.findViewById(R.id.btn_yes);
        Button btnno = dialog.findViewById(R.id.btn_no);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppConstants.isNetworkAvailable(getContext())) {
                    callApi(type);
                }
                dialog.dismiss();
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    //======CALL ACCEPT / DECLINE / CANCEL / COMPLETE API =====
    private void callApi(String api) {

        String URL = "";

        if (api.equalsIgnoreCase("accept"))
            URL = "https://app.salonbooking.example/API/acceptappointment";

        if (api.equalsIgnoreCase("decline"))
            URL = "https://app.salonbooking.example/API/declineappointment";

        if (api.equalsIgnoreCase("cancel"))
            URL = "https://app.salonbooking.example/API/cancleappointment";


        if (api.equalsIgnoreCase("complete"))
            URL = "https://app.salonbooking.example/API/completeappointment";


        AppConstants.printLog(TAG, "APPOINT URL ==>" + URL);

        PostRequestParsing parsing = new PostRequestParsing();

        Map<String, String> params = new HashMap<>();

        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("appointmentid", position);
        params.put("language", registerBean.language);

        parsing.call(getActivity(), URL, api, params, this);

        AppConstants.printLog(TAG, "APPOINT param  : " + params);

    }


    public void uploadchargeid() {
        PostRequestParsing parsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("chargeid", newchargeid);
        params.put("appointmentid", position);
        params.put("fee_id", application_fee);
        params.put("language", registerBean.language);
        parsing.call(getActivity(), "https://app.salonbooking.example/API/updateAppointementChargeId?", "updatecharge", params, this);

        AppConstants.printLog(TAG, "APPOINT param  : " + params);
    }


    @Override
    public void onSuccess(JSONObject result, String message, String tag) throws JSONException {

        if (tag.equalsIgnoreCase("accept")) {

            dismissProgressDialog();

            callForChangeNotificationReadStatus();

            //=====IF APPOINTMENT ACCEPT THEN DELETE OLD EVENT IF EXIST===
            if (eventid != null && eventid.length() > 0) {
                ((HairDreseerHomeActivity) getActivity()).deleteEvent(eventid);

            }
            if (checkPermission())
                AddEvent(bookingdate, bookingtime, endtime, cname, address);

            getActivity().onBackPressed();
        }

        if (tag.equalsIgnoreCase("complete")) {

            dismissProgressDialog();

            AppConstants.printToast(getContext(), message);


            if (checkPermission()) {
                //=====IF APPOINTMENT IS COMPLETED THEN DELETE OLD EVENT IF EXIST===
                if (eventid != null && eventid.length() > 0)
                    ((HairDreseerHomeActivity) getActivity()).deleteEvent(eventid);

            }
            getActivity().onBackPressed();
        }

        if (tag.equalsIgnoreCase("decline")) {
            callForChangeNotificationReadStatus();

            System.out.println("===========hdtrans id========" + hdtranid);

            if (checkPermission()) {
                //====IF APPOINTMENT DECLINE THEN DELETE OLD EVENT IF EXIST===
                if (eventid != null && eventid.length() > 0)
                    ((HairDreseerHomeActivity) getActivity()).deleteEvent(eventid);

            }
            getActivity().onBackPressed();
        }

        if (tag.equalsIgnoreCase("cancel")) {

            if (checkPermission()) {
                //====IF APPOINTMENT CANCELLED THEN DELETE OLD EVENT IF EXIST===
                if (eventid != null && eventid.length() > 0)
                    ((HairDreseerHomeActivity) getActivity()).deleteEvent(eventid);

            }
            callForChangeNotificationReadStatus();
            getActivity().onBackPressed();

        }

        if (tag.equalsIgnoreCase("read")) {
            AppConstants.printLog(TAG, message);
        }


        if (tag.equalsIgnoreCase("updatecharge")) {

            Log.e("updatecharge", "updated");

            getActivity().onBackPressed();
        }
    }

    private void deleteEvent(String event_id) {
        // Delete event.
        try {
            long eventID = Long.parseLong(event_id);


            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
            int rows = getContext().getContentResolver().delete(deleteUri, null, null);
            Log.i("test", "Rows deleted: " + rows);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    private void AddEvent(String date, String time, String endtime, String cname, String address) {

        Calendar cal = Calendar.getInstance();


        String[] starttimearr = time.split(":");
        String[] endtimearr = endtime.split(":");
        System.out.println("===time====" + Integer.parseInt(starttimearr[0]) + (Integer.parseInt(starttimearr[1])));
        String[] datearr = date.split("-");
        int year = Integer.parseInt(datearr[0]);
        int month = Integer.parseInt(datearr[1]);
        int dateday = Integer.parseInt(datearr[2]);
        System.out.println("===date====" + year + month + dateday);

        Calendar beginTime = Calendar.getInstance();
        beginTime.set(year, (month - 1), dateday, Integer.parseInt(starttimearr[0]), Integer.parseInt(starttimearr[1]));

        Calendar endTime = Calendar.getInstance();
        endTime.set(year, (month - 1), dateday, Integer.parseInt(endtimearr[0]), Integer.parseInt(endtimearr[1]));

        ContentResolver cr = getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
        values.put(CalendarContract.Events.TITLE, getString(R.string.app_name) + " " + cname);
        values.put(CalendarContract.Events.DESCRIPTION, address);
        values.put(CalendarContract.Events.CALENDAR_ID, FirebaseBroadcastReceiver.getCalendarId(getContext()));
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"), values);
        if (uri == null) {
            return;
        }
        String eventID = uri.getLastPathSegment();
        long event_id = Long.parseLong(eventID);
        AppConstants.printLog("test", "============event id=========" + String.valueOf(event_id));

        if (event_id != 0) {
            callForAddEventToServer(event_id);

        }
    }

    private void callForAddEventToServer(long final_id) {

        String URL = "https://app.salonbooking.example/API/updateeventid";


        AppConstants.printLog("test", "ADD_EVENT_TO_SERVER URL ==>" + URL);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("test", "add event response : " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("user_type", registerBean.user_type);
                params.put("userid", registerBean.user_id);
                params.put("token", registerBean.token);
                params.put("appointmentid", position);
                params.put("event_id", String.valueOf(final_id));
                params.put("language", registerBean.language);

                // only the keys are logged, the token stays out of the log
                Log.e("add event param:", "" + params.keySet());

                return params;
            }
        };


        VolleySingleTon.getInstance(getContext()).addToRequestQueue(stringRequest);
    }


    @Override
    public void onSuccess(String tag, JSONObject result, String message) throws JSONException {

        if (tag.equalsIgnoreCase("getdetails")) {
            if (result != null && result.length() > 0) {
                HdNotificationListBean bean;
                Log.e("apt Result-", result.toString() + "==");

                dismissProgressDialog();

                try {
                    if (result.has("result")) {

                        JSONObject jsonObject = result.getJSONObject("result");
                        bean = new HdNotificationListBean();
                        bean.appointmentid = jsonObject.getString("appointmentid");
                        bean.hairdresserid = jsonObject.getString("hairdresser_id");
                        bean.userid = jsonObject.getString("userid");
                        bean.bookingdate = jsonObject.getString("bookingdate");
                        bean.bookingtime = jsonObject.getString("bookingtime");
                        bean.delaytime = jsonObject.getString("old_time");
                        bean.address = jsonObject.getString("address");
                        bean.grandtotal = jsonObject.getString("offer_price");
                        bean.htotal = jsonObject.getString("grand_total");
                        bean.paymentstatus = jsonObject.getString("payment_status");
                        bean.isaccepted = jsonObject.getString("is_accepted");
                        bean.iscancelled = jsonObject.getString("is_cancelled");
                        bean.iscompleted = jsonObject.getString("is_complete");
                        bean.cname = jsonObject.getString("customer_name");
                        bean.cfname = jsonObject.getString("customer_fname");
                        bean.clname = jsonObject.getString("customer_lname");
                        bean.cprofile = jsonObject.getString("customer_profilepicture");
                        bean.admintranid = jsonObject.getString("client_token");
                        bean.hdtranid = jsonObject.getString("hairdresser_token");
                        bean.adminratio = jsonObject.getString("admin_rasio");
                        bean.hdratio = jsonObject.getString("hairdresser_rasio");
                        bean.chargeid = jsonObject.getString("charge_id");
                        custometstripeid = jsonObject.getString("customer_stripe_acc_id");
                        String event_id = jsonObject.getString("event_id");
                        bean.cancelby = jsonObject.getString("cancelby");
                        bean.endtime = jsonObject.getString("appointment_end_time");
                        bean.isappointmentstart = jsonObject.getString("is_appointment_start");
                        bean.isappointmentexpire = jsonObject.getString("is_appointment_expire");

                        customer_card_number = jsonObject.getString("customer_card_number");
                        customer_card_expire_date = jsonObject.getString("customer_card_expire_date");
                        customer_card_cvv_no = jsonObject.getString("customer_card_cvv_no");

                        bean.promocodeprice = jsonObject.getDouble("discountPrice");


                        customer_card_number.replace(" ", "+");
                        customer_card_expire_date.replace(" ", "+");
                        customer_card_cvv_no.replace(" ", "+");

                        customer_card_number = AESEncyption.decrypt(customer_card_number);
                        customer_card_expire_date = AESEncyption.decrypt(customer_card_expire_date);
                        customer_card_cvv_no = AESEncyption.decrypt(customer_card_cvv_no);

                        customerid = bean.userid;
                        totalprice = bean.grandtotal;
                        admintranid = bean.admintranid;
                        hdtranid = bean.hdtranid;
                        adminratio = bean.adminratio;
                        hdratio = bean.hdratio;
                        chargeid = bean.chargeid;
                        bookingdate = bean.bookingdate;
                        bookingtime = bean.bookingtime;
                        endtime = bean.endtime;
                        eventid = event_id;
                        cname = bean.cfname + " " + bean.clname;
                        address = bean.address;
                        promocodeprice = bean.promocodeprice;

                        if (bean.iscancelled.equalsIgnoreCase("1")) {
                            if (checkPermission()) {
                                //====IF APPOINTMENT CANCELLED THEN DELETE OLD EVENT IF EXIST===
                                if (eventid != null && eventid.length() > 0)
                                    ((HairDreseerHomeActivity) getActivity()).deleteEvent(eventid);

                            }
                        }

                        Log.e("date-time-", bookingdate + "-" + bookingtime + "---");
                        Log.e("totalprice-", totalprice + "----");

                        AppConstants.printLog(TAG, "===customer id===" + customerid);
                        amount = Double.parseDouble(totalprice);

                        Log.e("hdratio-", hdratio + "----");
                        Log.e("adminratio-", adminratio + "----");

                        if (adminratio.equalsIgnoreCase("0")) {
                            h_result = Double.parseDouble(bean.grandtotal);
                            a_result = 0;
                            hamount = String.format("%.0f", h_result);
                            aamount = String.format("%.0f", a_result);
                        } else {
                            Double hdratio_full = Double.parseDouble(hdratio);
                            Double adminratio_full = Double.parseDouble(adminratio);
                            h_result = ((amount * hdratio_full) / 100);
                            a_result = ((amount * adminratio_full) / 100);
                            h_result = Math.round(h_result);
                            a_result = Math.round(a_result);
                            AppConstants.printLog(TAG, "===amout of hairdresser===" + h_result + "=== amount of admin====" + a_result);
                            hamount = String.format("%.0f", h_result);
                            aamount = String.format("%.0f", a_result);
                            AppConstants.printLog(TAG, "===final amout of hairdresser===" + hamount + "===final amount of admin====" + aamount);
                        }


                        ppricelist = new ArrayList<>();
                        JSONArray aptservice = jsonObject.getJSONArray("hairservice");
                        List<BookedAptServiceBean> newlist = new ArrayList<>();
                        for (int i = 0; i < aptservice.length(); i++) {

                            BookedAptServiceBean newbean = new BookedAptServiceBean();
                            JSONObject jobj = aptservice.getJSONObject(i);
                            newbean.title = jobj.getString("title");

                            JSONArray pricearr = jobj.getJSONArray("sub_service");

                            List<AppointmentPriceBean> pricelist = new ArrayList<>();
                            for (int j = 0; j < pricearr.length(); j++) {
                                AppointmentPriceBean pricebean = new AppointmentPriceBean();
                                JSONObject pobj = pricearr.getJSONObject(j);

                                pricebean.serviceid = pobj.getString("service_id");
                                pricebean.servicename = pobj.getString("service_name");
                                pricebean.serviceprice = pobj.getString("service_price");
                                pricelist.add(pricebean);

                            }

                            newbean.pricelist = pricelist;

                            AppConstants.printLog(TAG, "==PRICE LIST===" + new GsonBuilder().setPrettyPrinting().create().toJson(pricelist));

                            newlist.add(newbean);


                        }


                        //=======SETUP ALL DATA COME FROM SERVER TO LABELS=========
                        String convertdate = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM,yyyy", bean.bookingdate);
                        AppConstants.printLog(TAG, "===formatted date===" + convertdate);

                        tvdatetime.setText(convertdate + " " + getResources().getString(R.string.txt_at) + " " + bean.bookingtime);
                        tvcname.setText(bean.cfname + " " + bean.clname);
                        tvaddress.setText(bean.address);
                        tvtotal.setText(getResources().getString(R.string.txt_total) + " " + bean.grandtotal + " CHF");

                        if (bean.promocodeprice == 0) {
                            llpromocode.setVisibility(View.GONE);

                        } else {
                            llpromocode.setVisibility(View.VISIBLE);
                            tvpromocodePrice.setText("-" + String.valueOf(bean.promocodeprice) + " CHF");

                        }


                        if (bean.cprofile != null && !bean.cprofile.isEmpty()) {
                            Picasso.get().load(bean.cprofile).error(R.drawable.ic_user_pic).into(civprofile);
                        }

                        bindRecyclerview(newlist);

                        if (bean.isaccepted.equalsIgnoreCase("0") && bean.iscancelled.equalsIgnoreCase("0") && bean.isappointmentstart.equalsIgnoreCase("0")) {

                            if (bean.isappointmentexpire.equalsIgnoreCase("1")) {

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

                            if (bean.iscancelled.equalsIgnoreCase("0") && bean.isaccepted.equalsIgnoreCase("0")) {
                                //isaccepted: 0, iscancelled: 0
                                tvmsg.setVisibility(View.GONE);
                                llappoint.setVisibility(View.VISIBLE);
                                btncomplete.setVisibility(View.GONE);
                            }

                            if (bean.iscancelled.equalsIgnoreCase("0") && bean.isaccepted.equalsIgnoreCase("1")) {
                                if (bean.isappointmentstart.equalsIgnoreCase("1") && bean.paymentstatus.equalsIgnoreCase("0")) {

                                    tvmsg.setVisibility(View.GONE);
                                    llappoint.setVisibility(View.GONE);
                                    btncomplete.setVisibility(View.VISIBLE);

                                } else if (bean.iscompleted.equalsIgnoreCase("1")) {


                                    if (bean.paymentstatus.equalsIgnoreCase("0")) {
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

                                } else {
                                    //isaccepted: 1,iscancelled: 0
                                    tvmsg.setVisibility(View.VISIBLE);
                                    llappoint.setVisibility(View.GONE);
                                    tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_accept_confirm_msg));
                                    btncancel.setVisibility(View.VISIBLE);
                                    btncomplete.setVisibility(View.GONE);
                                }

                            }

                            if (bean.iscancelled.equalsIgnoreCase("0") && bean.isaccepted.equalsIgnoreCase("2")) {
                                //isaccepted: 2,iscancelled: 0
                                tvmsg.setVisibility(View.VISIBLE);
                                llappoint.setVisibility(View.GONE);
                                tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_decline_confirm_msg));
                                btncancel.setVisibility(View.GONE);
                                btncomplete.setVisibility(View.GONE);
                            }


                            if (bean.iscancelled.equalsIgnoreCase("1")) {

                                if (bean.cancelby.length() == 0) {
                                    //iscancelled: 1, no cancelby
                                    tvmsg.setVisibility(View.VISIBLE);
                                    llappoint.setVisibility(View.GONE);
                                    btncancel.setVisibility(View.GONE);
                                    btncomplete.setVisibility(View.GONE);
                                    tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_auto_cancelled_confirm_msg));

                                } else {

                                    //iscancelled: 1, cancelby given
                                    tvmsg.setVisibility(View.VISIBLE);
                                    llappoint.setVisibility(View.GONE);
                                    btncancel.setVisibility(View.GONE);
                                    btncomplete.setVisibility(View.GONE);
                                    if (bean.cancelby.equalsIgnoreCase("Customer"))
                                        tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_cancelled_confirm_msg) + " " + getResources().getString(R.string.txt_by) + " " + getResources().getString(R.string.txt_customer));
                                    else
                                        tvmsg.setText(getResources().getString(R.string.txt_hd_appoint_cancelled_confirm_msg));

                                }
                            }

                        }
                    }
                } catch (JSONException | IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {

                AppConstants.printToast(getContext(), message);
            }
        }
        if (tag.equalsIgnoreCase("getactdetails")) {
            if (result != null && result.length() > 0) {

                Log.e("apt Result-", result.toString() + "==");

                try {

                    if (result.has("result")) {

                        JSONObject jsonObject = result.getJSONObject("result");

                        account_id = jsonObject.getString("account_id");
                        account_created = jsonObject.getString("acc_created");

                        AppConstants.printLog(TAG, "==act id===" + account_id + "===act created===" + account_created);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onFail(String message, String tag) {

        if (tag.equalsIgnoreCase("getdetails")) {
            dismissProgressDialog();

            AppConstants.printToast(getContext(), message);
        } else if (tag.equalsIgnoreCase("accept")) {
            dismissProgressDialog();
            callForChangeNotificationReadStatus();
            if (checkPermission())
                AddEvent(bookingdate, bookingtime, endtime, cname, address);

            getActivity().onBackPressed();
        } else
            AppConstants.printToast(getContext(), message);
    }

    //=====SHOW PROGRESS DIALOG=====
    private void showProgressDialog() {

        if (progress_spinner != null && !progress_spinner.isShowing()) {
            progress_spinner.show();
        } else {
            progress_spinner.show();
        }
    }

    //=====DISMISS PROGRESS DIALOG====
    private void dismissProgressDialog() {

        progress_spinner.dismiss();
    }


    //====CHANGE THE STATUS AS READ======
    private void callForChangeNotificationReadStatus() {
        String URL = "https://app.salonbooking.example/API/readnotifications";
        AppConstants.printLog(TAG, "CHANGE_NOTIFICATIONS_READ_STATUS URL ==>" + URL);
        PostRequestParsing parsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);
        params.put("notificationid", notiid);
        parsing.call(getActivity(), URL, "read", params, this);
        AppConstants.printLog(TAG, "Read notification param  : " + params);
    }


    //===ON REQUEST PERMISSION RESULT FOR CALENDAR===
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0) {

                    boolean READ_CALENDAR = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE_CALENDAR = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE);
                            }
                        }
                    }
                }


                break;
        }
    }


    public class BookingServicesRecyclerViewAdapter extends RecyclerView.Adapter<BookingServicesRecyclerViewAdapter.ViewHolder> {

        private int lastSelectedPosition = -1;
        private List<BookedAptServiceBean> newlist;
        private Context context;
        private List<PriceListDataModel> pricelist;
        private List<String> stypelist;


        public BookingServicesRecyclerViewAdapter(List<BookedAptServiceBean> newlist, Context context) {
            this.newlist = newlist;
            this.context = context;
        }


        @Override
        public BookingServicesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_booking_services, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BookingServicesRecyclerViewAdapter.ViewHolder holder, int position) {

            BookedAptServiceBean bean = newlist.get(position);

            if (bean.pricelist != null && !bean.pricelist.isEmpty()) {
                holder.tvtitle.setText(bean.title);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                holder.rvsprice.setLayoutManager(mLayoutManager);
                PriceListRecyclerViewAdapter adapter = new PriceListRecyclerViewAdapter(bean.pricelist, context);
                holder.rvsprice.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {
                holder.tvtitle.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return newlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtitle;
            public RecyclerView rvsprice;

            public ViewHolder(View itemView) {
                super(itemView);


                tvtitle = itemView.findViewById(R.id.tv_title);

                rvsprice = itemView.findViewById(R.id.rv_s_price);

            }
        }
    }

    public class PriceListRecyclerViewAdapter extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {

        private List<AppointmentPriceBean> priceList;
        private Context context;

        public PriceListRecyclerViewAdapter(List<AppointmentPriceBean> priceList, Context context) {
            this.priceList = priceList;
            this.context = context;
        }

        @NonNull
        @Override
        public PriceListRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_ap_price_list, parent, false);

            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull PriceListRecyclerViewAdapter.ViewHolder holder, int position) {

            AppointmentPriceBean bean = priceList.get(position);

            holder.tvservicetype.setText(bean.servicename);
            holder.tvprice.setText(bean.serviceprice + " CHF");

        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvservicetype, tvprice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvservicetype = itemView.findViewById(R.id.tv_servicetype);
                tvprice = itemView.findViewById(R.id.tv_price);
            }
        }
    }


    public void openMAPDialog(String latitude, String longitude, String addresss) {

        try {
            final double lat = Double.parseDouble(latitude);
            final double lng = Double.parseDouble(longitude);
            if (MAPDialog == null) {
                MAPDialog = new BottomSheetDialog(getContext(), R.style.CustomBottomSheetDialogTheme);
                MAPDialog.setContentView(R.layout.activity_map_location);
                setupFullHeight(MAPDialog);
                final CustomTextView ok_txt = MAPDialog.findViewById(R.id.ok_txt_dialog);
                final CustomTextView address_title = MAPDialog.findViewById(R.id.tv_address_title);
                final CustomTextView address = MAPDialog.findViewById(R.id.tv_address);
                final Button mapbutton = MAPDialog.findViewById(R.id.go_google_map);
                final ImageView cross_icon = MAPDialog.findViewById(R.id.cross_icon);
                address_title.setText(addresss);
                address.setText(addresss);
                mapbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String url = String.format(Locale.ENGLISH, "geo:%f,%f", lat, lng);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                });


                ok_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MAPDialog.dismiss();
                    }
                });


                cross_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MAPDialog.dismiss();

                    }
                });
                SupportMapFragment mapsupport = (SupportMapFragment) this.getActivity().getSupportFragmentManager().findFragmentById(R.id.mapView);

                mapsupport.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap googleMap) {

                        // Add a marker for this item and set the camera
                        googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(addresss));
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 13f));
                        // Then zoom in closer on the same point
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(17).build()));
                    }
                });

            }


            MAPDialog.show();
        } catch (InflateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void setupFullHeight(BottomSheetDialog mAssetDetailDialog) {
        FrameLayout bottomSheet = mAssetDetailDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().unregisterReceiver(mMessageReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }
    }


}
