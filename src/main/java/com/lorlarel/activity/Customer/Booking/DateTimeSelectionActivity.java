/*
 * Lets a customer pick a day and a time slot for a booking with one hairdresser and service set,
 * then creates the appointment. onCreate reads the booking data from the intent and the user from
 * the local database. It then starts requests for the payment key, the saved cards, the saved
 * card's details and the current month's booked dates, and these fill shared fields asynchronously
 * through tag-based onSuccess and onFail callbacks. Month pages and day taps in MyCalender feed
 * callforGetBookingDate and callforCalender, and the slot adapter then sets selectedtime and
 * confirmmsg. The confirm button checks the card expiry and shows a dialog; a successful
 * createappointment reply returns result code 9 and finishes.
 */
package com.lorlarel.activity.Customer.Booking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.Customer.Notification.NotificationListActivity;
import com.lorlarel.activity.Customer.Profile.ActivityAddCardDetail;
import com.lorlarel.activity.Customer.Profile.ActivitySavedCards;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.IndicateDatesBean;
import com.lorlarel.bean.OneStringsBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.customCalender.MyCalender;
import com.lorlarel.customCalender.MyListener;
import com.lorlarel.customCalender.PageChangeListner;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.AppExecutors;
import com.lorlarel.utils.DBHelper;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateTimeSelectionActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener, GetParseControllerListener, MyListener, PageChangeListner {
    public String TAG = "DateTimeSelectionActivity";
    Activity activity;
    ImageView btnback, btnnotification;
    Toolbar toolbar;
    TextView tvtoolbartitle;

    RecyclerView rvslots;
    Button btnconfirmappoinment;
    private Dialog progress_spinner;
    RegisterBean registerBean;
    LinearLayout calanderview;
    MyCalender myCalender;
    CalendarView calendarView;
    TextView tvinfo;
    //data
    String hid, serviceid, noofpeople;
    /**
     * Price and share ratios from the intent; they feed the amount split in onCreate and are
     * passed on unchanged to the card entry screen when the customer has no saved card.
     */
    private String totalprice, hdpayactid, hdratio, adminratio;
    List<String> slotlist = new ArrayList<>();
    private CustomDialogClass mProgressDialog;
    DBHelper dbHelper;
    /**
     * Marked dates handed to MyCalender. A fresh load replaces the list, while a month page change
     * ("add") appends to it, so marks from months already visited are kept.
     */
    ArrayList<IndicateDatesBean> indianCalendars;
    /**
     * selecteddate is set by callback or getDate as yyyy-MM-dd, and selectedtime and confirmmsg by
     * a slot click. The confirm button does nothing while confirmmsg is still null or empty.
     */
    String selectedtime, confirmmsg, selecteddate;
    ImageView imagedammy;
    /**
     * expirydate holds the decrypted card expiry as "MM/yy" once the getcard reply arrives; until
     * then it is null and the confirm check fails its parse.
     */
    private String adminactid, expirydate;
    Dialog dialog;
    CharSequence currentDate;
    private ProgressBar progressSlot;
    private ProgressBar progressBar;
    /**
     * 1-based month number taken in onCreate from the device's month name; AddEvent subtracts 1 to
     * turn it into a Calendar month.
     */
    Integer monthCurrent;
    ConstraintLayout calender_layout;
    /**
     * Day of month and year of the last chosen day, shown in the slot info text and the confirm
     * message.
     */
    int sdate, syear;
    /**
     * Localized month name and weekday name built in callback and getDate, then placed into the
     * info text by the slot adapter.
     */
    String monthName = "", newday;
    /**
     * Saved cards from the paged getcard list; a non-empty list decides both the expiry check on
     * confirm and whether Yes books directly or opens card entry.
     */
    List<CommonListBean> cardlist = new ArrayList<>();

    private String hd_tran_id;
    private String admin_tran_id;
    private String appointmentid;
    /**
     * amount is the parsed total, and h_result and a_result are its hairdresser and admin shares,
     * each rounded to a whole unit.
     */
    double amount, h_result, a_result;
    /**
     * secretKey holds "Bearer " plus the key from the keys reply, ready to use as an Authorization
     * header; it stays null if that reply lacks stripeKey or never arrives.
     */
    private String transfergrp, secretKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_selection);
        // The spinner must exist before showProgressDialog runs; a null spinner there would only
        // be caught and printed.
        progress_spinner = Apphelper.LoadingSpinner(DateTimeSelectionActivity.this);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        imagedammy = findViewById(R.id.imagedammy);
        calanderview = findViewById(R.id.cv_calenderview);
        progressSlot = findViewById(R.id.progressSlot);

        // Set before the first showProgressDialog, which checks activity.isFinishing().
        activity = DateTimeSelectionActivity.this;
        showProgressDialog();
        Calendar calenderTime = Calendar.getInstance();
        System.out.println("=================time=============" + calenderTime.getTime());
        calender_layout = findViewById(R.id.calender_layout);


        // The admin account id is read from app preferences only when a value is stored.
        if (MyriamApplication.getInstance().getAPValueByKey("admin_act_id") != null) {
            adminactid = MyriamApplication.getInstance().getAPValueByKey("admin_act_id");
            AppConstants.printLog(TAG, "=====admin account id===" + adminactid);
        }


        // registerBean supplies user_type, token, user_id and language to every request below, so
        // it has to be loaded before callApiToGetKeys and the other calls read it.
        dbHelper = DBHelper.getInstance(DateTimeSelectionActivity.this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // With no network the key request is never sent and secretKey stays null.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callApiToGetKeys();
        }

        calendarView = findViewById(R.id.cv_calenderview1);
        tvinfo = findViewById(R.id.tv_no_hd_available);
        rvslots = findViewById(R.id.rv_slots);
        btnconfirmappoinment = findViewById(R.id.btn_confirm_appoinment);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_hairdresser_selection));

        btnnotification.setVisibility(View.GONE);
        btnback.setOnClickListener(this);
        btnconfirmappoinment.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DateTimeSelectionActivity.this, RecyclerView.HORIZONTAL, false);
        rvslots.setLayoutManager(linearLayoutManager);
        rvslots.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL));
        rvslots.setItemAnimator(new DefaultItemAnimator());
        currentDate = DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime());
        System.out.println("=====Current Date====" + currentDate);

        // Each extra is copied only when it is present and non-empty; otherwise the field keeps
        // its default of null.
        if (this.getIntent().getStringExtra("hid") != null && !this.getIntent().getStringExtra("hid").isEmpty()) {
            hid = this.getIntent().getStringExtra("hid");
        }
        if (this.getIntent().getStringExtra("serviceid") != null && !this.getIntent().getStringExtra("serviceid").isEmpty()) {
            serviceid = this.getIntent().getStringExtra("serviceid");
        }
        if (this.getIntent().getStringExtra("noofpeople") != null && !this.getIntent().getStringExtra("noofpeople").isEmpty()) {
            noofpeople = this.getIntent().getStringExtra("noofpeople");
        }
        if (this.getIntent().getStringExtra("total") != null && !this.getIntent().getStringExtra("total").isEmpty()) {
            totalprice = this.getIntent().getStringExtra("total");
        }
        if (this.getIntent().getStringExtra("hdactid") != null && !this.getIntent().getStringExtra("hdactid").isEmpty()) {
            hdpayactid = this.getIntent().getStringExtra("hdactid");
        }
        if (this.getIntent().getStringExtra("hdratio") != null && !this.getIntent().getStringExtra("hdratio").isEmpty()) {
            hdratio = this.getIntent().getStringExtra("hdratio");
        }
        if (this.getIntent().getStringExtra("adminratio") != null && !this.getIntent().getStringExtra("adminratio").isEmpty()) {
            adminratio = this.getIntent().getStringExtra("adminratio");
        }


        Log.e(TAG, "==hairdresser id==" + hid + "==== service id ==== " + serviceid + "===no of people====" + noofpeople + "====total====" + totalprice);
        Log.e(TAG, "=== hd pay act id===== " + hdpayactid + "=== hd ratio===" + hdratio + "===admin ratio ===" + adminratio);
        // amount is parsed only when the user is authorized; otherwise it stays 0.0, and so both
        // shares computed below come out as 0.
        if (MyriamApplication.isautorized(activity)) {
            amount = Double.parseDouble(totalprice);
        }

        // Each share is the rounded percentage of amount. For example, amount 45 with hdratio 85
        // and adminratio 15 gives 38.25, rounded to 38, and 6.75, rounded to 7. Math.round returns
        // a long, which is widened back to double.
        if (!adminratio.equalsIgnoreCase("0")) {
            Double admin, hd;
            hd = Double.parseDouble(hdratio);
            admin = Double.parseDouble(adminratio);
            h_result = Math.round(amount * hd / 100);
            a_result = Math.round(amount * admin / 100);

            AppConstants.printLog(TAG, "===amout of hairdresser===" + h_result + "=== amount of admin====" + a_result);
        } else {
            // An admin ratio of "0" gives the whole total to the hairdresser and nothing to the
            // admin.
            h_result = Double.parseDouble(totalprice);
            a_result = 0;
            AppConstants.printLog(TAG, "===amout of hairdresser===" + h_result + "=== amount of admin====" + a_result);
        }

        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            // Requests the first page of ten saved cards; start 0 clears cardlist first, so a
            // repeat load cannot duplicate entries.
            callCardListApi(0, 10);
        }

        List<String> dayNames = new ArrayList<String>();
        dayNames.add("Sunday");
        dayNames.add("Monday");
        dayNames.add("Tuesday");
        dayNames.add("Wednesday");
        dayNames.add("Thursday");
        dayNames.add("Friday");
        dayNames.add("Saturday");

        List<Calendar> wholeWeek = new ArrayList<Calendar>();
        for (int i = 0; i < 5 * 7; i += 7) {
            Calendar tempCal = Calendar.getInstance();
            int day = tempCal.get(Calendar.DAY_OF_WEEK); // current day of the week
            tempCal.add(Calendar.DAY_OF_YEAR, 1 - day + 7 + i);
            wholeWeek.add(tempCal);

        }


        // The slot list stays hidden until a day is chosen and its slots arrive.
        rvslots.setVisibility(View.GONE);

        Calendar c = Calendar.getInstance();
        // The localized long month name is matched against the app's month strings; a name that
        // matches none falls back to 1.
        monthCurrent = MonthInteger(c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
        showProgressDialog();

        // An empty from value (anything but "add") makes the reply build a new MyCalender instead
        // of updating one, and the empty page value is only forwarded.
        callforGetBookingDate(String.valueOf(MonthInteger(c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()))), "", "", String.valueOf(c.get(Calendar.YEAR)));

        // The getcard reply reaches the final branch of onSuccess, which fills expirydate.
        callForGetCardDetail();
    }

    /**
     * GET with user id and token; the reply comes back through onSuccess with tag "keys".
     */
    private void callApiToGetKeys() {
        String url = "https://member.salonbooking.example/API/getStripeKey?userid=" + registerBean.user_id + "&token=" + registerBean.token;
        AppConstants.printLog(TAG, "GET KEYS LIST URL ==>" + url);
        new GetRequestParsing().callApi(activity, url, "keys", this);
    }

    /**
     * Compares the name without case against each month string resource in order and returns 1 to
     * 12. A name that matches no resource, for example one in a language the resources do not
     * cover, yields 1.
     */
    private int MonthInteger(String monthName) {
        int monthInt = 1;
        if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_jan))) {
            monthInt = 1;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_feb))) {
            monthInt = 2;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_march))) {
            monthInt = 3;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_apr))) {
            monthInt = 4;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_may))) {
            monthInt = 5;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_jun))) {
            monthInt = 6;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_july))) {
            monthInt = 7;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_aug))) {
            monthInt = 8;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_sep))) {
            monthInt = 9;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_oct))) {
            monthInt = 10;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_nov))) {
            monthInt = 11;
        } else if (monthName.equalsIgnoreCase(getResources().getString(R.string.txt_dec))) {
            monthInt = 12;
        } else {
            monthInt = 1;
        }
        return monthInt;
    }


    /**
     * month is the 1-based month number as text. from equal to "add" means a page change that
     * updates the existing calendar, and any other value builds a new one. p is the page position
     * passed on to updateViewPager.
     */
    private void callforGetBookingDate(String month, String from, String p, String year) {
        String url = "https://member.salonbooking.example/API/getbookingdate?user_type=" + registerBean.user_type + "&hairdresser_id=" + hid + "&language=" + registerBean.language +
                "&month=" + month + "&hairservice_ids=" + serviceid + "&year=" + year;
        AppConstants.printLog(TAG, "GET_BOOKINGDATE ==>" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                imagedammy.setVisibility(View.GONE);
                AppConstants.printLog(TAG, "GET_BOOKINGDATE RESPONSE==>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status "1" carries a result array of booked dates; any other status rebuilds
                    // or updates the calendar with an empty mark list.
                    String status = jsonObject.getString("status");
                    ArrayList<OneStringsBean> stringsBeans = new ArrayList<OneStringsBean>();
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each bookingdate is expected as yyyy-MM-dd, because the substring
                            // offsets below depend on that layout.
                            String strDate1 = object.getString("bookingdate");
                            stringsBeans.add(new OneStringsBean(strDate1));
                        }
                        // Replaced only on a fresh load, so marks accumulate across month pages.
                        if (!from.equalsIgnoreCase("add")) {
                            indianCalendars = new ArrayList<>();
                        }

                        // The strings are turned into IndicateDatesBean entries on the disk IO
                        // executor, adding into the same list object that is handed to MyCalender
                        // below.
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            @Override
                            public void run() {

                                for (int j = 0; j < stringsBeans.size(); j++) {
                                    // Characters 5 to 7 give the month, 8 to 10 the day and 0 to 4
                                    // the year.
                                    Log.e("test1937", "==" + stringsBeans.get(j).string1.substring(5, 7) + "==    " + stringsBeans.get(j).string1.substring(8, 10));
                                    final String resultDate = stringsBeans.get(j).string1.substring(8, 10);

                                    // Days 01 to 09 lose their leading zero (charAt(1) turns "07"
                                    // into "7"), while days 10 to 31 and the month, such as "03",
                                    // keep two digits.
                                    if (resultDate.equalsIgnoreCase("01") || resultDate.equalsIgnoreCase("02") || resultDate.equalsIgnoreCase("03") || resultDate.equalsIgnoreCase("04") || resultDate.equalsIgnoreCase("05")
                                            || resultDate.equalsIgnoreCase("06") || resultDate.equalsIgnoreCase("07") || resultDate.equalsIgnoreCase("08") || resultDate.equalsIgnoreCase("09")) {
                                        final String uu = String.valueOf(stringsBeans.get(j).string1.substring(8, 10).charAt(1));
                                        indianCalendars.add(new IndicateDatesBean(stringsBeans.get(j).string1.substring(5, 7), uu, stringsBeans.get(j).string1.substring(0, 4)));

                                    } else {
                                        indianCalendars.add(new IndicateDatesBean(stringsBeans.get(j).string1.substring(5, 7), stringsBeans.get(j).string1.substring(8, 10), stringsBeans.get(j).string1.substring(0, 4)));
                                    }

                                }

                            }
                        });

                        // An empty string list is passed as the calendar's date argument in both
                        // branches.
                        ArrayList<String> date = new ArrayList<>();
                        if (!from.equalsIgnoreCase("add")) {

                            tvinfo.setText(getResources().getString(R.string.txt_select_date));
                            // This activity is passed as both listener arguments, so its callback
                            // and callback1 methods receive the calendar's events.
                            myCalender = new MyCalender(getApplicationContext(), calender_layout, DateTimeSelectionActivity.this, DateTimeSelectionActivity.this, date, indianCalendars);
                        } else {

                            tvinfo.setText(getResources().getString(R.string.txt_select_date));
                            myCalender.updateViewPager(indianCalendars, month, p);
                        }
                    } else {
                        // This empty local list shadows the field, so the calendar receives no
                        // marks and the field's earlier contents are left as they were.
                        ArrayList<String> date = new ArrayList<>();
                        ArrayList<IndicateDatesBean> indianCalendars = new ArrayList<>();
                        if (!from.equalsIgnoreCase("add")) {
                            tvinfo.setText(getResources().getString(R.string.txt_select_date));
                            myCalender = new MyCalender(getApplicationContext(), calender_layout, DateTimeSelectionActivity.this, DateTimeSelectionActivity.this, date, indianCalendars);
                        } else {

                            tvinfo.setText(getResources().getString(R.string.txt_select_date));
                            myCalender.updateViewPager(indianCalendars, month, p);
                        }
                    }
                    // The spinner from onCreate or callback1 is dismissed on every outcome:
                    // success, JSON error and network error.
                    dismissProgressDialog();


                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dismissProgressDialog();
            }
        });
        // 60-second timeout, one retry and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        VolleySingleTon.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Paging request; results are appended in onSuccess under tag "cardlist", and only start 0
     * clears the list first.
     */
    private void callCardListApi(int start, int limit) {
        if (start == 0) {
            cardlist.clear();
        }

        String url = "https://member.salonbooking.example/API/getcard?user_type=" + registerBean.user_type + "&token=" + registerBean.token +
                "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&start=" + start + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET CARD LIST URL ==>" + url);
        new GetRequestParsing().callApi(activity, url, "cardlist", this);

    }


    //method to Bind recyclerview
    private void bindRecyclerview(List<String> slotlist) {
        // A new adapter per day resets the selection, because temp_pos starts at -1 again.
        SlotseRecyclerViewAdapter slotseRecyclerViewAdapter = new SlotseRecyclerViewAdapter(slotlist, DateTimeSelectionActivity.this);
        rvslots.setAdapter(slotseRecyclerViewAdapter);
        slotseRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_notification:
                Intent notification = new Intent(activity, NotificationListActivity.class);
                startActivityForResult(notification, 9);
                break;
            // With saved cards, confirming needs a chosen slot and an expirydate that parses
            // strictly as MM/yy and is not before now.
            case R.id.btn_confirm_appoinment: {
                Log.e(TAG, "=======expiry date=========" + expirydate);
                if (cardlist.size() > 0 && !cardlist.isEmpty()) {
                    if (confirmmsg == null || confirmmsg.isEmpty()) {
                    } else {
                        // Disabled so a second tap cannot open another dialog; it is enabled again
                        // by No in the dialog or by a failed expiry parse, but not after Yes.
                        btnconfirmappoinment.setEnabled(false);
                        // With strict parsing, text such as "3/2027" or "13/27" is rejected; a
                        // valid value parses to midnight on the first day of its month.
                        final SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.getDefault());
                        sdf.setLenient(false);
                        try {

                            // A null expirydate (card details not yet received, or a failed
                            // getcard) makes parse throw, which ends in the catch below.
                            Date ExpDate = sdf.parse(expirydate);
                            if (ExpDate.before(new Date())) {
                                //out of date
                                Intent navigateProfile = new Intent(this, ActivitySavedCards.class);
                                // An expired card shows an alert whose action opens the saved
                                // cards screen.
                                AppConstants.alertDialog(this, getResources().getString(R.string.app_name), getString(R.string.txt_card_worng_detail), navigateProfile);

                            } else {
                                //in the future
                                showConfirmAppoinmentDialog(confirmmsg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            btnconfirmappoinment.setEnabled(true);
                        }

                    }

                } else {
                    // Without saved cards the dialog is shown directly, and its Yes button leads
                    // to the card entry screen.
                    if (confirmmsg == null || confirmmsg.isEmpty()) {
                    } else {
                        showConfirmAppoinmentDialog(confirmmsg);
                    }

                }


            }
            break;


        }
    }


    private void showConfirmAppoinmentDialog(String confirmmsg) {
        dialog = new Dialog(DateTimeSelectionActivity.this);
        // Not cancelable, so only Yes or No closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater1 = getLayoutInflater();
        View view = inflater1.inflate(R.layout.dialog_confirm_appoinment, null);
        dialog.setContentView(view);
        TextView tvtitle = view.findViewById(R.id.tv_title);
        Button btnyes = view.findViewById(R.id.btn_yes);
        Button btnno = view.findViewById(R.id.btn_no);
        tvtitle.setText(confirmmsg);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String addressid = MyriamApplication.getInstance().getAPValueByKey("AddressId");
                AppConstants.printLog(TAG, "=====address id====" + addressid);
                // With saved cards, Yes books at once when the network is available; with no
                // network nothing is sent and the confirm button stays disabled.
                if (cardlist.size() > 0 && !cardlist.isEmpty()) {
                    String addressId = MyriamApplication.getInstance().getAPValueByKey("AddressId");
                    if (AppConstants.isNetworkAvailable(activity)) {
                        showProgressDialog();
                        callForBookService(serviceid, hid, addressId, selecteddate, selectedtime);

                    }
                } else {

                    // With no saved card, every booking value is forwarded under the same extra
                    // names this activity reads, plus date, time and address, so card entry can
                    // carry on the booking. This activity then finishes.
                    Intent intent = new Intent(getApplicationContext(), ActivityAddCardDetail.class);
                    intent.putExtra("activity", "DateTimeSelectionActivity");
                    intent.putExtra("addressid", addressid);
                    intent.putExtra("hid", hid);
                    intent.putExtra("sid", serviceid);
                    intent.putExtra("date", selecteddate);
                    intent.putExtra("time", selectedtime);
                    intent.putExtra("people", noofpeople);
                    intent.putExtra("total", totalprice);
                    intent.putExtra("hdactid", hdpayactid);
                    intent.putExtra("hdratio", hdratio);
                    intent.putExtra("adminratio", adminratio);
                    startActivityForResult(intent, 9);
                    finish();

                }
                dialog.dismiss();

            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No re-enables the confirm button that the confirm path disabled.
                btnconfirmappoinment.setEnabled(true);

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * POST to createappointment under tag "book"; a success arrives in the JSONObject-first
     * onSuccess, and a failure in onFail.
     */
    private void callForBookService(String serviceId, String hid, String addressId, String date, String time) {
        String bookServiceURL = "https://member.salonbooking.example/API/createappointment";
        AppConstants.printLog(TAG, "BOOK SERVICE URL ==>" + bookServiceURL);
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", registerBean.token);
        parms.put("user_type", registerBean.user_type);
        parms.put("userid", registerBean.user_id);
        parms.put("language", registerBean.language);
        parms.put("hairdresser_id", hid);
        parms.put("bookingdate", date);
        parms.put("bookingtime", time);
        parms.put("address_id", addressId);
        parms.put("numberofpeople", noofpeople);
        parms.put("hairservice", serviceId);
        // card_id is always sent as an empty string.
        parms.put("card_id", "");
        postRequestParsing.call(activity, bookServiceURL, "book", parms, this);
        AppConstants.printLog(TAG, "Book service param  : " + parms);
    }

    @Override
    public void onSuccess(String tag, JSONObject response, String message) throws JSONException {
        if (tag.equalsIgnoreCase("keys")) {
            if (response != null && response.length() > 0) {
                Log.e(" card list Result-", response.length() + "==");
                try {
                    if (response.has("stripeKey")) {
                        // Stored with the "Bearer " prefix so it can go straight into an
                        // Authorization header.
                        secretKey = "Bearer " + response.getString("stripeKey");
                    }
                    Log.e("secretKey-", secretKey != null ? "received" : "missing");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (tag.equalsIgnoreCase("cardlist")) {
            if (response != null && response.length() > 0) {
                Log.e(" card list Result-", response.toString() + "==");
                try {
                    if (response.has("result")) {
                        JSONArray cardarray = response.getJSONArray("result");
                        for (int j = 0; j < cardarray.length(); j++) {
                            CommonListBean listBean = new CommonListBean();
                            JSONObject jsonObject = cardarray.getJSONObject(j);
                            // Only cardid and cardno are kept, as the bean's id and name.
                            listBean.id = jsonObject.getString("cardid");
                            listBean.name = jsonObject.getString("cardno");
                            cardlist.add(listBean);
                            AppConstants.printLog(TAG, "==CARD LIST===" + cardlist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (response != null && response.length() > 0) {
                Log.e(" card details Result-", response.toString() + "==");
                try {
                    if (response.has("result")) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        final String cardno = jsonObject.getString("cardno");
                        final String exp = jsonObject.getString("expiry_date");
                        final String cvv = jsonObject.getString("cvv");

                        Log.e("card details exp-", exp.toString() + "==");
                        // Spaces are turned back into '+' before each value is decrypted. Only the
                        // decrypted expiry is kept; the card number and cvv results are discarded.
                        AESEncyption.decrypt(cardno.replace(" ", "+"));
                        String Decrypted_expdate = AESEncyption.decrypt(exp.replace(" ", "+"));
                        AESEncyption.decrypt(cvv.replace(" ", "+"));
                        // The decrypted expiry is split on '/' and each part trimmed, so " 03 / 27
                        // " becomes "03/27", the MM/yy form checked on confirm. A value without
                        // '/' throws here; the generic catch swallows it and expirydate keeps its
                        // earlier value.
                        String[] ABC = Decrypted_expdate.split("/");
                        String month = ABC[0];
                        String year = ABC[1];
                        Log.e(TAG, "====month====" + month + "=====year====" + year);
                        expirydate = month.trim() + "/" + year.trim();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("update_payment")) {
            AppConstants.printLog(TAG, message);
        } else {
            dismissProgressDialog();
            appointmentid = response.getString("appointment_id");
            logInitiatedCheckoutEvent(hid, "date and time selected", 1, true, "CHF", amount);
            Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
            intent.putExtra("from", "booking");
            setResult(9, intent);
            finish();
        }
    }


    /**
     * GET for the saved card's details under tag "getcard"; its reply sets expirydate in
     * onSuccess.
     */
    private void callForGetCardDetail() {
        String getCardURL = "https://member.salonbooking.example/API/getsavecard?user_type=" + registerBean.user_type + "&token=" + registerBean.token +
                "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET SAVED CARD DETAILS URL ==>" + getCardURL);
        new GetRequestParsing().callApi(activity, getCardURL, "getcard", this);
    }

    @Override
    public void onFail(String message, String tag) {
        if (tag.equalsIgnoreCase("getcard")) {


        } else if (tag.equalsIgnoreCase("book")) {
            dismissProgressDialog();

            dialog = new Dialog(DateTimeSelectionActivity.this);
            dialog.setContentView(R.layout.dialog_ok);
            dialog.setTitle("");
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvtitle = dialog.findViewById(R.id.tv_title);
            tvtitle.setText(message);

            Button btnok = dialog.findViewById(R.id.btn_ok);
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
                    intent.putExtra("from", "booking");
                    setResult(9, intent);
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void callback(final String day, final String month, final String year) {
        Integer dday = Integer.parseInt(day);
        Integer mmonth = Integer.parseInt(month);
        Integer yyear = Integer.parseInt(year);

        Log.e("callbackToActivity", "       day      " + day + "      month         " + month + "      year      " + year);
        Log.d("Date", "Year=" + year + " Month=" + month + "1 day=" + dday);
        Calendar calendar = Calendar.getInstance();
        calendar.set(yyear, mmonth, dday);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d("Day of week", String.valueOf(dayOfWeek));


        Integer mm_month = mmonth;
        sdate = dday;

        syear = yyear;

        AppConstants.printLog("@@@@@@@@@@@@", "======DAY OF WEEK=========" + dayOfWeek);
        String dayName11 = String.valueOf(mm_month);
        // Reparses the day as dd-MM-yyyy to get the full weekday name, in French when the user's
        // language is "fr" and in the default locale otherwise; on a parse error newday keeps its
        // earlier value.
        String createDateString = day + "-" + month + "-" + year;
        final SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
        Date d123 = null;
        try {
            d123 = dt.parse(createDateString);
            if (registerBean.language.equalsIgnoreCase("fr")) {
                final SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.FRENCH);
                newday = df.format(d123);
                AppConstants.printLog("@@@@@@@@@@@@", "======DAY=========" + newday + newday);
            } else {
                final SimpleDateFormat df = new SimpleDateFormat("EEEE");
                newday = df.format(d123);
                AppConstants.printLog("@@@@@@@@@@@@", "======DAY=========" + newday + newday);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Month 3 gives y 2, which the Calendar reads as March, and that month's full name is
        // formatted with the default locale.
        if (mm_month >= 0 && mm_month <= 12) {
            int y = mm_month - 1;
            try {
                calendar.set(Calendar.MONTH, y);
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
                month_date.setCalendar(calendar);
                monthName = month_date.format(calendar.getTime());
                Log.e(TAG, "===month name =====" + monthName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets the view for a new day: slots are shown, and confirm stays hidden until a slot is
        // clicked.
        tvinfo.setText(getResources().getString(R.string.txt_select_appoinment_time));
        tvinfo.setTextColor(getResources().getColor(R.color.black));
        rvslots.setVisibility(View.VISIBLE);
        btnconfirmappoinment.setVisibility(View.GONE);
        // Pads to two digits, so month "3" and day "7" become "03" and "07", and selecteddate
        // becomes year-03-07, the format sent as c_date.
        final String finalMonth = DoubleDigit(month);
        final String finalDay = DoubleDigit(day);
        selecteddate = year + "-" + finalMonth + "-" + finalDay;
        callforCalender(year + "-" + finalMonth + "-" + finalDay);

    }

    @Override
    public void getDate() {
        System.out.println("=====method call====");
        CharSequence currentDate = DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime());
        selecteddate = currentDate.toString();
        System.out.println("=====Current Date1111====" + currentDate);

        // The yyyy-MM-dd string splits into year, month and day; the month here is already
        // 1-based.
        String[] currentdate = String.valueOf(currentDate).split("-");
        Integer dday = Integer.parseInt(currentdate[2]);
        Integer mmonth = Integer.parseInt(currentdate[1]);
        Integer yyear = Integer.valueOf(currentdate[0]);
        callforCalender(String.valueOf(currentDate));
        Log.e("callbackToActivity", "       day      " + dday + "      month         " + mmonth + "      year      " + yyear);
        Log.d("Date", "Year=" + yyear + " Month=" + (mmonth + 1) + " day=" + dday);
        Calendar calendar = Calendar.getInstance();
        calendar.set(yyear, mmonth, dday);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d("Day of week", String.valueOf(dayOfWeek));


        sdate = dday;
        syear = yyear;
        AppConstants.printLog("@@@@@@@@@@@@", "======DAY OF WEEK=========" + dayOfWeek);
        String dayName11 = String.valueOf(mmonth);

        if (mmonth >= 0 && mmonth <= 12) {
            int y = mmonth - 1;
            try {
                calendar.set(Calendar.MONTH, y);
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
                month_date.setCalendar(calendar);
                monthName = month_date.format(calendar.getTime());
                Log.e(TAG, "===month name =====" + monthName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Built from the unpadded numbers, for example "7-3-" followed by the year; the default
        // lenient parsing still reads this as dd-MM-yyyy.
        String createDateString = dday + "-" + mmonth + "-" + yyear;
        final SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
        Date d123 = null;
        try {
            d123 = dt.parse(createDateString);
            if (registerBean.language.equalsIgnoreCase("fr")) {
                final SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.FRENCH);
                newday = df.format(d123);
                AppConstants.printLog("@@@@@@@@@@@@", "======DAY=========" + newday + newday);
            } else {
                final SimpleDateFormat df = new SimpleDateFormat("EEEE");
                newday = df.format(d123);
                AppConstants.printLog("@@@@@@@@@@@@", "======DAY=========" + newday + newday);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    private void addEventIntodevicecalender(String time) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 1);
        }
        ContentResolver cr = getContentResolver();
        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        cal.set(2020, 8, 8, 9, 30);
        cal1.set(2020, 8, 8, 7, 35);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, cal1.getTimeInMillis());
        event.put(CalendarContract.Events.TITLE, "Tech Stores");
        event.put(CalendarContract.Events.DESCRIPTION, "Successful Startups");
        event.put(CalendarContract.Events.CALENDAR_ID, 2); //This is sample Id value
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/London");
        event.put(CalendarContract.Events.EVENT_LOCATION, "London");
        event.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, "1");
        event.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, "1");
        cr.insert(CalendarContract.Events.CONTENT_URI, event);
    }


    /**
     * Adds a leading zero only to one-character input, so "7" becomes "07", while "12" and the
     * empty string come back unchanged.
     */
    private String DoubleDigit(String day) {

        if (day.length() == 1) {
            return "0" + day;
        } else {
            return day;
        }
    }

    /**
     * Takes the day as yyyy-MM-dd, hides the slot list and shows the small slot progress bar until
     * the reply or error arrives.
     */
    private void callforCalender(String periousdate) {
        rvslots.setVisibility(View.GONE);
        progressSlot.setVisibility(View.VISIBLE);
        System.out.println("====date====" + periousdate);
        String getCalenderURL = "https://member.salonbooking.example/API/getcalender?user_type=" + registerBean.user_type + "&hairdresser_id=" + hid + "&language=" + registerBean.language +
                "&c_date=" + periousdate + "&hairservice_ids=" + serviceid;
        AppConstants.printLog(TAG, "GET_CALENDER ==>" + getCalenderURL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getCalenderURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressSlot.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            AppConstants.printLog(TAG, "GET_CALENDER ==>" + jsonObject);
                            String status = jsonObject.getString("status");
                            // The result holds halfhour_slot, every time on offer, and
                            // booking_slot, the times already taken.
                            if (status.equalsIgnoreCase("1")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                JSONArray jsonArray = jsonObject1.getJSONArray("booking_slot");
                                List<String> timelist = new ArrayList<>();
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("halfhour_slot");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject halfhourobj = jsonArray1.getJSONObject(i);
                                    String halftime = halfhourobj.getString("time");
                                    timelist.add(halftime);

                                }

                                // Removes each offered time that equals a booked time. After a
                                // removal, p-- makes the next pass re-read the item that shifted
                                // into p, and break stops the inner scan. For example, times
                                // [09:00, 09:30, 10:00] with 09:30 booked give [09:00, 10:00]. The
                                // match is exact, so "9:30" and "09:30" stay different.
                                for (int p = 0; p < timelist.size(); p++) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                        String bookingdate = jsonObject2.getString("bookingdate");
                                        String bookingtime = jsonObject2.getString("bookingtime");
                                        AppConstants.printLog(TAG, "== book time==" + bookingtime);
                                        try {
                                            if (bookingtime.equals(timelist.get(p))) {

                                                System.out.println("====macth======" + bookingtime + timelist.get(p));
                                                timelist.remove(timelist.get(p));
                                                p--;
                                                break;

                                            }
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                System.out.println("====slot list-=====" + timelist + timelist.size());
                                // A non-empty remainder is bound to a new adapter; an empty one
                                // shows the slot-not-available text.
                                if (!timelist.isEmpty()) {
                                    rvslots.setVisibility(View.VISIBLE);
                                    tvinfo.setVisibility(View.VISIBLE);
                                    bindRecyclerview(timelist);
                                } else {
                                    rvslots.setVisibility(View.GONE);
                                    tvinfo.setVisibility(View.VISIBLE);
                                    tvinfo.setText(getResources().getString(R.string.txt_slot_not_available));
                                }

                            } else {
                                rvslots.setVisibility(View.GONE);
                                tvinfo.setVisibility(View.VISIBLE);
                                tvinfo.setText(getResources().getString(R.string.txt_slot_not_available));
                            }

                            // Closes the full-screen spinner shown by onCreate or callback1 as
                            // well.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressSlot.setVisibility(View.GONE);
                dismissProgressDialog();
                error.printStackTrace();
            }
        });
        VolleySingleTon.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }


    //Recyclerview adapter for slots
    public class SlotseRecyclerViewAdapter extends RecyclerView.Adapter<SlotseRecyclerViewAdapter.ViewHolder> {
        private List<String> slotlist;
        private Context context;
        boolean isselected = false;
        /**
         * Views of the last clicked item, so the next click can un-highlight them directly without
         * rebinding the list.
         */
        RadioButton temp_selectionState;
        LinearLayout temp_llslot;
        /**
         * -1 means no slot has been clicked yet.
         */
        private int lastSelectedPosition = -1;
        int temp_pos = -1;

        public SlotseRecyclerViewAdapter(List<String> slotlist, Context context) {
            this.slotlist = slotlist;
            this.context = context;
        }

        @Override
        public SlotseRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_slots, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SlotseRecyclerViewAdapter.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
            holder.selectionState.setText(slotlist.get(position));
            // Highlight follows temp_pos, so a recycled view shows the selected style only at the
            // selected position.
            if (temp_pos != position) {
                holder.llslot.setBackgroundResource(R.drawable.null_bg);
                holder.selectionState.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.llslot.setBackgroundResource(R.drawable.bg_square_blue);
                holder.selectionState.setTextColor(getResources().getColor(R.color.blue));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Null until the first click; afterwards the previously clicked item returns
                    // to the plain style.
                    if (temp_llslot != null) {
                        temp_llslot.setBackgroundResource(R.drawable.null_bg);
                        temp_selectionState.setTextColor(getResources().getColor(R.color.black));
                    }

                    holder.llslot.setBackground(getResources().getDrawable(R.drawable.bg_square_blue));

                    temp_llslot = holder.llslot;
                    holder.selectionState.setTextColor(getResources().getColor(R.color.blue));

                    temp_selectionState = holder.selectionState;
                    lastSelectedPosition = position;
                    temp_pos = position;
                    Log.e(TAG, "============SELECTED SLOT =========" + slotlist.get(lastSelectedPosition));

                    // The info text shows weekday, day number, month name, the "at" string and the
                    // chosen time.
                    tvinfo.setText(newday + " " + sdate + " " + monthName + " " + getResources().getString(R.string.txt_at) + " " + slotlist.get(lastSelectedPosition));
                    tvinfo.setTextColor(getResources().getColor(R.color.blue));
                    btnconfirmappoinment.setVisibility(View.VISIBLE);
                    selectedtime = slotlist.get(lastSelectedPosition);
                    // Times must be numbers on both sides of ':'; otherwise parseInt throws in
                    // this click, before confirmmsg is set.
                    String[] timearray = selectedtime.split(":");
                    System.out.println("===time====" + Integer.parseInt(timearray[0]) + "  " + Integer.parseInt(timearray[1]));
                    // Setting confirmmsg is what lets the confirm button open the dialog.
                    confirmmsg = getResources().getString(R.string.txt_conf_apt_msg) + " " + newday + ", \n" + sdate + " " + monthName + " " + syear + " " + getResources().getString(R.string.txt_at) + " " + slotlist.get(lastSelectedPosition);

                }
            });
        }

        @Override
        public void onBindViewHolder(SlotseRecyclerViewAdapter.ViewHolder holder, int i) {


        }

        @Override
        public int getItemCount() {
            return slotlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RadioButton selectionState;
            public LinearLayout llslot;

            public ViewHolder(View v) {
                super(v);
                selectionState = v.findViewById(R.id.radio);
                llslot = v.findViewById(R.id.ll_slot);

            }
        }
    }


    @Override
    public void callback1(final String position, final String month, final String year) {
        Log.e("test2630", "        " + position + "        " + month + "          " + monthCurrent + "==year==" + year);

        rvslots.setVisibility(View.GONE);
        btnconfirmappoinment.setVisibility(View.GONE);
        tvinfo.setVisibility(View.VISIBLE);
        tvinfo.setText(getResources().getString(R.string.txt_slot_not_available));
        showProgressDialog();
        callforGetBookingDate(month, "add", position, year);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Shows the spinner only while the activity is not finishing; a null activity or spinner is
     * caught and printed.
     */
    private void showProgressDialog() {
        try {
            if (!activity.isFinishing()) {
                progress_spinner.show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from dismiss, for example when the dialog is not attached, is printed and
     * ignored.
     */
    private void dismissProgressDialog() {


        try {
            progress_spinner.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void callApitoAddCardInStripe(String cardnumber, String month, String year, String cvv) {
        Log.e("test", "===payment intent url===" + "https://api.stripe.com/v1/payment_methods");
        StringRequest myReq = new StringRequest(Request.Method.POST, "https://api.stripe.com/v1/payment_methods",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);

                            Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
                            intent.putExtra("from", "booking");
                            setResult(9, intent);
                            finish();

                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        Log.e("error is ", "" + error);
                    }
                }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", secretKey);
                return headers;
            }

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "card");
                params.put("card[number]", cardnumber);
                params.put("card[exp_month]", month);
                params.put("card[exp_year]", year);
                params.put("card[cvc]", cvv);
                Log.e("test", "==card payment method parameter==" + params.keySet());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(myReq);
    }

    private void checkFor(final String navDrawerItems, final String adminpaymentStatus) {
        System.out.println("==hd tr id==" + navDrawerItems + "===admin tr id===" + adminpaymentStatus);
        if (appointmentid != null) {
            callForUpdatePaymentStatus(navDrawerItems, adminpaymentStatus);
        }
    }


    /**
     * Opens the device calendar's insert screen for the chosen slot. Day and year come from the
     * last selected day, but the month is monthCurrent, set once in onCreate. For a selectedtime
     * of "14:30", the event begins at 14:30 and ends an hour later, at 15:30.
     */
    public void AddEvent() {

        Calendar calander = Calendar.getInstance();

        String[] timearray = selectedtime.split(":");
        System.out.println("===time====" + Integer.parseInt(timearray[0]) + Integer.parseInt(timearray[1]));
        Calendar beginTime = Calendar.getInstance();
        beginTime.set(syear, monthCurrent - 1, sdate, Integer.parseInt(timearray[0]), Integer.parseInt(timearray[1]));
        Calendar endTime = Calendar.getInstance();
        endTime.set(syear, monthCurrent - 1, sdate, Integer.parseInt(timearray[0]), Integer.parseInt(timearray[1]));
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis() + 60 * 60 * 1000)
                .putExtra(CalendarContract.Events.TITLE, getResources().getString(R.string.app_name))
                .putExtra(CalendarContract.Events.DESCRIPTION, "")
                .putExtra(CalendarContract.Events.EVENT_LOCATION, "")
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                .putExtra(Intent.EXTRA_EMAIL, "");
        startActivity(intent);
    }

    private void newmethod() {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, "Launch!");
        intent.putExtra(CalendarContract.Events.DESCRIPTION, "Learn Java Android Coding");
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, "Sanfoundry.com");
        Calendar startTime = Calendar.getInstance();
        startTime.set(2020, 8, 10);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        startActivity(intent);
    }

    /**
     * POST to changepaymentstatus with the appointment id, both transaction ids and transfergrp as
     * charge_id; the "update_payment" reply is only logged in onSuccess.
     */
    private void callForUpdatePaymentStatus(String HD, String admin) {
        String changePaymentURL = "https://member.salonbooking.example/API/changepaymentstatus";
        AppConstants.printLog(TAG, "UPDATE_PAYMENT_STATUS URL ==>" + changePaymentURL);
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", registerBean.token);
        parms.put("user_type", registerBean.user_type);
        parms.put("userid", registerBean.user_id);
        parms.put("language", registerBean.language);
        parms.put("appointmentid", appointmentid);
        parms.put("haidressertransactionid", HD);
        parms.put("admintransactionid", admin);
        parms.put("charge_id", transfergrp);
        postRequestParsing.call(activity, changePaymentURL, "update_payment", parms, this);
        AppConstants.printLog(TAG, "Update payment status param  : " + parms);

    }

    private void callForRetrivecapabilities(String id) { // checks the card_payments capability status of the hairdresser's Stripe account
        final String URL123 = "https://api.stripe.com/v1/accounts/" + id + "/capabilities/card_payments";
        Log.e("test", "===Retrive capabilities url===" + URL123);
        StringRequest myReq = new StringRequest(Request.Method.GET, URL123,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            final JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String paymentstatus = jsonObject.getString("status");
                                Log.e("stripe", "==account status==" + paymentstatus);
                                if (paymentstatus.equalsIgnoreCase("active")) {
                                    final String addressid = MyriamApplication.getInstance().getAPValueByKey("AddressId");
                                    if (AppConstants.isNetworkAvailable(activity)) {
                                        showProgressDialog();

                                    }

                                } else {
                                    AppConstants.printToast(activity, getResources().getString(R.string.txt_hd_acc_not_activate));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        VolleyLog.d("Error", "Error: " + error.getMessage());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);
                return headers;
            }

        };
        VolleySingleTon.getInstance(this).addToRequestQueue(myReq);

    }

    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = null;
        try {
            // createBitmap throws when the view's width or height is 0, for example before layout;
            // the catch then returns null.
            returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            //Get the view's background
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null)
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            else
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            // draw the view on the canvas
            view.draw(canvas);
            //return the bitmap
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return returnedBitmap;
    }

    /**
     * Logs an initiated-checkout app event whose value is price, together with content id, type,
     * item count, currency and a 1 or 0 flag for payment info.
     */
    public void logInitiatedCheckoutEvent(String content_id, String content_type, int no_of_item, boolean payment, String currency, double price) {
        AppEventsLogger logger;
        logger = AppEventsLogger.newLogger(this);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, content_id);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, content_type);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, no_of_item);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, payment ? 1 : 0);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price, parameters);
    }
}
