/*
 * Runs the customer home screen. A bottom bar has profile, booking and agenda tabs, and each tab
 * has an unselected and a selected view; the bar swaps fragments in one container and a back-stack
 * listener keeps the tab visuals in step with that container. On creation it loads the stored user
 * record and sends several backend requests: the version check, the payment key, the unread
 * counter, the pending payment and the push device registration. Their replies come back through
 * two onSuccess callbacks, and each callback branches on the request's string tag. The
 * unread-counter reply decides which screen appears first. In "explore" mode a pending booking and
 * card are read from the application's key-value store; the card is encrypted and saved, and that
 * success creates the appointment. The Stripe REST calls are Volley requests signed with a bearer
 * secret from the backend, and they chain charge, payment intent and transfers through their
 * response listeners using shared fields.
 */
package com.lorlarel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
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
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Booking.HairDresserListFragment;
import com.lorlarel.fragment.Customer.Booking.HairDresserSelectionFragment;
import com.lorlarel.fragment.Customer.CustomerAgendaFragment;
import com.lorlarel.fragment.Customer.CustomerBookingFragment;
import com.lorlarel.fragment.Customer.CustomerNotificationFragment;
import com.lorlarel.fragment.Customer.CustomerProfileFragment;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExplorerHomeActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener, GetParseControllerListener {
    public String TAG = "ExplorerHomeActivity";
    /**
     * Request code passed to every requestPermissions call here; onRequestPermissionsResult acts
     * only on results carrying this same value.
     */
    private static final int PERMISSION_REQUEST_CODE = 300;
    /**
     * Gates the agenda tab: once the agenda is opened this turns false, so further taps on the
     * agenda tab do nothing instead of stacking new agenda fragments. Every other tab switch, the
     * pay button and the notification screen set it back to true.
     */
    private boolean isFirstTime = true;
    Activity activity;
    FrameLayout flmain;
    CircleImageView civprofile, civprofileselected;
    RelativeLayout rlprofile, rlprofileselected, rlagenda, rlagendaselected, rlmain, rlmainselected;
    ImageView btnfavoutiteblue, btnback, btnfavoutite, btnnotification;
    TextView tvtoolbartitle;
    /**
     * Pending booking inputs, read from the key-value store only in "explore" mode and later
     * passed to callForBookService once the card is saved. bookmode comes from "e_book_mode"; it
     * is compared with "explore" and "subscribe", so it must be non-null by the time those checks
     * run.
     */
    String sid, hid, bdate, btime, addressid, bookmode, actid;
    /**
     * Price and split inputs from the store: totalprice is the whole amount, hdpayactid the
     * destination account for the hairdresser transfer, and the two ratios are percentages used to
     * compute h_result and a_result.
     */
    private String totalprice, hdpayactid, hdratio, adminratio;
    private FragmentManager mFragmentManager;
    /**
     * amount is the parsed total; h_result and a_result are the rounded shares for the hairdresser
     * and admin transfers. a_result of 0 makes the transfer chain skip the admin transfer.
     */
    double amount, h_result, a_result;
    boolean isFavourite;
    Toolbar toolbar;
    RegisterBean registerBean;
    DBHelper dbHelper;
    /**
     * languageName is filled from the system locale in onCreate and only printed; language is
     * never assigned here.
     */
    private String languageName, language;
    //for payment
    private String secretKey;
    /**
     * Set when customer creation is asked for before the Stripe secret has arrived; the "keys"
     * reply checks it and retries creation, because every Stripe request puts the secret in its
     * Authorization header.
     */
    private boolean createCustomerOnKeys;
    private String personid;
    /**
     * Creation timestamp from the Stripe account reply, kept for the backend account record and
     * the terms-acceptance request.
     */
    String created;
    /**
     * Ids of the two transfer replies; both are sent to the backend by callForUpdatePaymentStatus,
     * with the admin id left empty when no admin share is moved.
     */
    private String hd_tran_id;
    private String admin_tran_id;
    String cardno, cardexp, cvv;
    /**
     * Destination account for the admin share transfer, read from the store key "admin_act_id" in
     * onCreate.
     */
    private String adminactid;
    /**
     * cus_account_id holds the stored "cus_id" and decides in onCreate whether a Stripe customer
     * must be created; payaccountcreated holds the stored "account_created" flag.
     */
    private String cus_account_id, payaccountcreated;
    String encrypted;
    /**
     * Id from the charge reply. It is reused as the transfer_group of the payment intent and of
     * both transfers, and sent to the backend as charge_id.
     */
    private String transfergrp;
    /**
     * Set only by a successful "booking" reply; checkFor posts the payment status only when this
     * is non-null.
     */
    private String appointmentid;
    String mobile;
    /**
     * rlalpha is the dim layer and rlpay the pay panel. Both are shown when a pending-payment
     * reply arrives and hidden again on that request's failure or when the pay button is pressed.
     */
    RelativeLayout rlpay, rlalpha;
    Button btnpay;
    /**
     * Appointment id of the first pending-payment entry; the pay button hands it to the agenda
     * fragment and to the store.
     */
    String aptidpending;
    TextView tvaptdesc;

    /**
     * Builds the screen and starts the startup requests. The stored user record must be loaded
     * first because every request builder reads token, user id and type from registerBean. Views,
     * the fragment manager and the back-stack listener are set up in the same pass; the first
     * fragment is placed later, in the unread-counter reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer_home);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        activity = this;
        // Opens the local database just long enough to read the single register record, then
        // closes it; registerBean stays in memory for the activity's lifetime.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        //current version of app
        String versionName = null;
        // The version check runs only when the package's own version name can be read; its
        // "check_app" reply may force a logout.
        try {
            versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
            Log.d("versionCheck", "onCreate: " + versionName);
            callApiForCheckAppVersion(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Without a network the key request is skipped, so secretKey stays null and any customer
        // creation waits on createCustomerOnKeys.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callApiToGetKeys();
        }
        rlalpha = (RelativeLayout) findViewById(R.id.rl_apha);
        rlpay = (RelativeLayout) findViewById(R.id.rl_pay);
        btnpay = (Button) findViewById(R.id.btn_pay);
        tvaptdesc = (TextView) findViewById(R.id.tv_apt_desc);

        // The counter reply also chooses the first screen (notifications, booking or profile), so
        // this request is what fills the fragment container on start.
        callApitoGetNotificationCounter();
        // Asks the backend for an unpaid appointment; a reply under "remainPayment" shows the pay
        // overlay.
        CheckRemainingPayment();
        // Pressing pay hides the overlay, stores the "shaking" flag and the pending appointment id
        // in the store, and opens the agenda for that appointment. isFirstTime goes back to true
        // so a later tap on the agenda tab still opens it.
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlalpha.setVisibility(View.GONE);
                rlpay.setVisibility(View.GONE);
                MyriamApplication.getInstance().setAPValueByKey("shaking", "yes");
                MyriamApplication.getInstance().setAPValueByKey("shakingid", aptidpending);
                setAgendaTab(aptidpending, false);
                isFirstTime = true;
            }
        });


        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        btnnotification = (ImageView) toolbar.findViewById(R.id.btn_notification);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        btnfavoutite = (ImageView) toolbar.findViewById(R.id.btn_favourite);
        btnfavoutiteblue = (ImageView) toolbar.findViewById(R.id.btn_favourite_blue);

        System.out.println("==========time xzone=======" + TimeZone.getDefault().getID());
        // Reads the device-wide locale through the system Resources rather than this app's
        // configuration; the value is only printed.
        languageName = String.valueOf(Resources.getSystem().getConfiguration().locale);
        System.out.println("====language====" + languageName);

        // cus_account_id keeps its null default when the store has no "cus_id" value.
        if (MyriamApplication.getInstance().getAPValueByKey("cus_id") != null) {
            cus_account_id = MyriamApplication.getInstance().getAPValueByKey("cus_id");
            AppConstants.printLog(TAG, "=====customer account id===" + cus_account_id);
        }
        // An empty stored id means no Stripe customer exists yet, so one is created. An id
        // starting with "acct_" is also recreated; any other non-empty id is kept as it is.
        if (cus_account_id != null && cus_account_id.length() == 0) {
            AppConstants.printLog(TAG, "===== create cus account===");
            callApiToCreateCustomerAccount();
        } else if (cus_account_id.length() > 0 && cus_account_id.startsWith("acct_")) {
            AppConstants.printLog(TAG, "===== create cus account id===" + cus_account_id);
            callApiToCreateCustomerAccount();
        }

        if (MyriamApplication.getInstance().getAPValueByKey("account_created") != null) {
            payaccountcreated = MyriamApplication.getInstance().getAPValueByKey("account_created");
            AppConstants.printLog(TAG, "=====pay account created===" + payaccountcreated);
        }
        if (payaccountcreated.equalsIgnoreCase("0")) {
        }
        // Read once here; later used only as the destination of the admin share transfer.
        if (MyriamApplication.getInstance().getAPValueByKey("admin_act_id") != null) {
            adminactid = MyriamApplication.getInstance().getAPValueByKey("admin_act_id");
            AppConstants.printLog(TAG, "=====admin account id===" + adminactid);
        }

        // Binds the tab views and their click listeners; the back-stack listener and every tab
        // method below touch these views, so this has to run before them.
        initBindViews();

        // The Android ID travels with the push token in the device registration request.
        @SuppressLint("HardwareIds")
        final String deviceid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppConstants.printLog(TAG, "==DEVICE ID==" + deviceid);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // Fetches the push token asynchronously; the device registration request is sent from this
        // callback, so it goes out after onCreate has returned.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {

                // A failed token fetch is only logged; the device is then not registered during
                // this start.
                if (!task.isSuccessful()) {
                    Log.e("Splashscreen", "getInstanceId failed", task.getException());
                    return;
                }

                final String FcmToken = task.getResult().getToken();

                Log.d("Firebase", "token " + FcmToken);

                // Uses the activity's context for the connectivity check since the callback runs
                // outside onCreate.
                if (AppConstants.isNetworkAvailable(activity)) {
                    callForRegisterDevice(FcmToken, deviceid);
                }
            }
        });
        // Asks for calendar access, and on API 33 and above also for notification posting, when
        // any of them is missing.
        if (!checkPermission()) {
            requestPermission();
        }

        // Kept in a field so the tab methods and the back-stack listener share one support
        // fragment manager.
        mFragmentManager = getSupportFragmentManager();
        // bookmode is assigned only when the stored "e_book_mode" value is not empty; both the
        // explore check below and the counter reply read it.
        if (!MyriamApplication.getInstance().getAPValueByKey("e_book_mode").isEmpty()) {
            if (MyriamApplication.getInstance().getAPValueByKey("e_book_mode") != null) {
                bookmode = MyriamApplication.getInstance().getAPValueByKey("e_book_mode");
            }
        }
        // Explore mode carries a booking made before sign-in. Booking and split values are loaded,
        // the card values are read and then blanked in the store, and the card is encrypted and
        // posted with an empty token. A successful save then triggers callForBookService.
        if (bookmode.equalsIgnoreCase("explore")) {
            sid = MyriamApplication.getInstance().getAPValueByKey("e_serviceid");
            hid = MyriamApplication.getInstance().getAPValueByKey("e_hid");
            bdate = MyriamApplication.getInstance().getAPValueByKey("e_date");
            btime = MyriamApplication.getInstance().getAPValueByKey("e_time");
            addressid = MyriamApplication.getInstance().getAPValueByKey("AddressId");
            totalprice = MyriamApplication.getInstance().getAPValueByKey("e_total");
            hdpayactid = MyriamApplication.getInstance().getAPValueByKey("e_hdact");
            hdratio = MyriamApplication.getInstance().getAPValueByKey("e_hdratio");
            adminratio = MyriamApplication.getInstance().getAPValueByKey("e_adminratio");
            cardno = MyriamApplication.getInstance().getAPValueByKey("e_card_no");
            cardexp = MyriamApplication.getInstance().getAPValueByKey("e_card_exp");
            cvv = MyriamApplication.getInstance().getAPValueByKey("e_card_cvv");
            // Blanking the three card keys right after reading them means a later start does not
            // find card data in the store.
            MyriamApplication.getInstance().setAPValueByKey("e_card_no", "");
            MyriamApplication.getInstance().setAPValueByKey("e_card_exp", "");
            MyriamApplication.getInstance().setAPValueByKey("e_card_cvv", "");
            // Encryption or the post setup throwing only logs the trace; the booking then never
            // gets created.
            try {
                String encryptcardno = AESEncyption.encrypt(cardno);
                String encryptcardexp = AESEncyption.encrypt(cardexp);
                String encryptcardcvv = AESEncyption.encrypt(cvv);
                callForAddCard(encryptcardno, encryptcardexp, encryptcardcvv, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Splits the total into whole-unit shares. Example: total "45", hairdresser ratio "85",
        // admin ratio "15" gives 45*85/100=38.25 rounded to 38, and 45*15/100=6.75 rounded to 7.
        // The shares sum back to 45 here, though rounding both halves does not guarantee that in
        // every case.
        if (totalprice != null && totalprice.length() > 0) {
            amount = Double.parseDouble(totalprice);

            // A non-zero admin ratio requires a parseable hairdresser ratio too, since both are
            // parsed in this branch.
            if (!adminratio.equalsIgnoreCase("0")) {
                Double hdratio_res = Double.parseDouble(hdratio);
                Double admin_ratio_res = Double.parseDouble(adminratio);
                h_result = Math.round(amount * hdratio_res / 100);
                a_result = Math.round(amount * admin_ratio_res / 100);
                AppConstants.printLog(TAG, "===amout of hairdresser===" + h_result + "=== amount of admin====" + a_result);
            } else {
                h_result = Double.parseDouble(totalprice);
                a_result = 0;
            }
        }
        //for change the icon
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Skips view updates while the activity is being torn down, when the back stack is
                // emptied during finish.
                if (isFinishing())
                    return;
                final Fragment fragment = mFragmentManager.findFragmentById(R.id.fl_main);
                // findFragmentById returns the fragment currently attached to the container, so
                // the check reflects the top of the stack after the change.
                if (fragment instanceof CustomerProfileFragment) {

                    rlprofile.setVisibility(View.GONE);
                    rlprofileselected.setVisibility(View.VISIBLE);
                    rlmain.setVisibility(View.VISIBLE);
                    rlmainselected.setVisibility(View.GONE);
                    rlagenda.setVisibility(View.VISIBLE);
                    rlagendaselected.setVisibility(View.GONE);
                } else if (fragment instanceof CustomerBookingFragment || fragment instanceof HairDresserSelectionFragment || fragment instanceof HairDresserListFragment) {
                    rlprofile.setVisibility(View.VISIBLE);
                    rlprofileselected.setVisibility(View.GONE);
                    rlmain.setVisibility(View.GONE);
                    rlmainselected.setVisibility(View.VISIBLE);
                    rlagenda.setVisibility(View.VISIBLE);
                    rlagendaselected.setVisibility(View.GONE);
                } else if (fragment instanceof CustomerAgendaFragment) {

                    rlprofile.setVisibility(View.VISIBLE);
                    rlprofileselected.setVisibility(View.GONE);
                    rlmain.setVisibility(View.VISIBLE);
                    rlmainselected.setVisibility(View.GONE);
                    rlagenda.setVisibility(View.GONE);
                    rlagendaselected.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //get stripe keys
    private void callApiToGetKeys() {
        // Requests the Stripe secret from the backend; the reply arrives in the GET onSuccess
        // under "keys", and only then can Stripe requests carry an Authorization header.
        final String URL = "https://backend.example/API/" + "getStripeKey?userid=" + registerBean.user_id + "&token=" + registerBean.token;

        AppConstants.printLog(TAG, "GET KEYS LIST URL ==>" + URL);
        new GetRequestParsing().callApi(activity, URL, "keys", ExplorerHomeActivity.this);
    }

    //API's TO GET UNREAD NOTIFICATION COUNTER
    private void callApitoGetNotificationCounter() {
        // The reply is handled under "noti_counter": it updates the launcher badge and the stored
        // unread count, then opens the first screen.
        final String URL = "https://backend.example/API/" + "getunreadnotificationscounter?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET NOTIFICATION COUINTER URL ==>" + URL);
        new GetRequestParsing().callApi(activity, URL, "noti_counter", ExplorerHomeActivity.this);
    }

    /**
     * Opens the notification list while marking the booking tab as selected, then refreshes the
     * profile picture. It runs from the counter reply when the launch intent asks for
     * notifications, and from every onNewIntent.
     */
    private void setdataofnotification() {
        setNotificationScreen();

        rlprofile.setVisibility(View.VISIBLE);
        rlprofileselected.setVisibility(View.GONE);
        rlmain.setVisibility(View.GONE);
        rlmainselected.setVisibility(View.VISIBLE);
        rlagenda.setVisibility(View.VISIBLE);
        rlagendaselected.setVisibility(View.GONE);
        // Refetching the profile lets the tab images pick up a picture changed elsewhere; the
        // reply lands in the untagged profile branch.
        callForGetCustomerProfile();

    }


    //API's TO CREATE CUSTOMER ACOUNT IN STRIPE
    private void callApiToCreateCustomerAccount() {
        if (secretKey == null) { // the Stripe key (API/getStripeKey) has not come yet: create the customer when it comes
            createCustomerOnKeys = true;
            return;
        }
        // Creates a Stripe customer with a form-encoded POST carrying the user's name and email.
        // On a reply the new id is saved both to the backend and to the store, so the check in
        // onCreate skips creation on the next start.
        String URL = "https://api.stripe.com/" + "v1/customers";
        Log.e("test", "===create customer url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                // A reply without "id" makes getString throw; the catch then logs
                                // it and nothing is stored.
                                JSONObject Root = new JSONObject(response);
                                String id = Root.getString("id");
                                Log.e("test", "==id==" + id);
                                // Stores the id only after handing it to the backend request; the
                                // backend reply is merely logged under "cus_id".
                                if (id != null) {  //customer created
                                    callApiToAddIdToServer(id);
                                    MyriamApplication.getInstance().setAPValueByKey("cus_id", id);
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
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // secretKey already carries the "Bearer " prefix added in the "keys" reply, so it
                // goes into the header unchanged.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {
                // Volley calls getParams when the request is sent, so the name and email are read
                // from registerBean at that moment.
                String email = registerBean.email;
                String name = registerBean.first_name + " " + registerBean.last_name;

                Map<String, String> params = new HashMap<String, String>();
                params.put("description", name);
                params.put("email", email);

                Log.e(TAG, "===create customer parameter==" + params);
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Links the new Stripe customer id to this user on the backend; the reply under "cus_id" is
     * only logged.
     */
    private void callApiToAddIdToServer(String id) {

        final String URL = "https://backend.example/API/" + "customerstripeaccount";

        AppConstants.printLog(TAG, "ADD_CUSTOMER_ID URL ==>" + URL);
        final PostRequestParsing postRequestParsing = new PostRequestParsing();

        final Map<String, String> optParams = new HashMap<>();
        optParams.put("user_type", registerBean.user_type);
        optParams.put("userid", registerBean.user_id);
        optParams.put("token", registerBean.token);
        optParams.put("stripeaccountid", id);

        postRequestParsing.call(activity, URL, "cus_id", optParams, ExplorerHomeActivity.this);
        AppConstants.printLog(TAG, "add customer param  : " + optParams);
    }

    /**
     * Checks read and write calendar access on every API level. Notification posting is checked
     * only on API 33 and above and counts as granted below that, so older devices pass on calendar
     * access alone.
     */
    private boolean checkPermission() {
        int READ_CALENDAR = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR);
        int WRITE_CALENDAR = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR);
        // Starts as granted so that the combined test below depends only on the calendar
        // permissions before API 33.
        int POST_NOTIFICATION = PackageManager.PERMISSION_GRANTED;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            POST_NOTIFICATION = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS);
        }

        return (READ_CALENDAR == PackageManager.PERMISSION_GRANTED && WRITE_CALENDAR == PackageManager.PERMISSION_GRANTED && POST_NOTIFICATION == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Requests exactly the set that checkPermission tests for the running API level; the answer
     * returns to onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
     */
    public void requestPermission() {
        String[] permissions;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
        } else {
            //for lower version
            permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
        }

    }


    //api's to register device token
    private void callForRegisterDevice(String fcmToken, String device_id) {
        // Registers this device's push token with the backend together with the user's identity,
        // language and Android ID. The "reg_device" reply is only logged.
        final String URL = "https://backend.example/API/" + "androiddeviceregister";

        AppConstants.printLog(TAG, "REGISTER_DEVICE_TOKEN URL ==>" + URL);
        final PostRequestParsing postRequestParsing = new PostRequestParsing();

        final Map<String, String> optParams = new HashMap<>();
        optParams.put("user_type", registerBean.user_type);
        optParams.put("language", registerBean.language);
        optParams.put("user_id", registerBean.user_id);
        optParams.put("name", registerBean.user_name);
        optParams.put("fcm_regid", fcmToken);
        optParams.put("email", registerBean.email);
        optParams.put("device_id", device_id);
        // Counter and status are fixed values, so every registration turns push notifications on
        // for this device.
        optParams.put("push_counter", "1");
        optParams.put("push_notification_status", "on");

        postRequestParsing.call(activity, URL, "reg_device", optParams, ExplorerHomeActivity.this);
        AppConstants.printLog(TAG, "Register device param  : " + optParams);
    }

    /**
     * Creates the appointment on the backend from the pending booking fields. A "booking" reply
     * stores appointment_id and blanks the four booking keys in the store; a failure blanks the
     * same keys.
     */
    private void callForBookService(String hairservice, String hairdresserid, String addid, String date, String time) {
        final String URL = "https://backend.example/API/" + "createappointment";

        AppConstants.printLog(TAG, "BOOK SERVICE URL ==>" + URL);
        final PostRequestParsing postRequestParsing = new PostRequestParsing();

        final Map<String, String> optParams = new HashMap<>();
        optParams.put("token", registerBean.token);
        optParams.put("user_type", registerBean.user_type);
        optParams.put("userid", registerBean.user_id);
        optParams.put("language", registerBean.language);
        optParams.put("hairdresser_id", hairdresserid);
        optParams.put("bookingdate", date);
        optParams.put("bookingtime", time);
        optParams.put("address_id", addid);
        // Always one person and an empty card_id; the card was already saved by callForAddCard
        // before this call.
        optParams.put("numberofpeople", "1");
        optParams.put("hairservice", hairservice);
        optParams.put("card_id", "");

        postRequestParsing.call(activity, URL, "booking", optParams, ExplorerHomeActivity.this);
        AppConstants.printLog(TAG, "Book service param  : " + optParams);
    }

    /**
     * Binds the tab bar views. When the stored record has a picture, both profile circles load it;
     * otherwise, with a network, the profile is fetched from the backend. Selected and unselected
     * views share this activity's onClick.
     */
    private void initBindViews() {
        flmain = (FrameLayout) findViewById(R.id.fl_main);
        civprofile = (CircleImageView) findViewById(R.id.civ_profile);
        civprofileselected = (CircleImageView) findViewById(R.id.civ_profile_selected);
        rlprofile = (RelativeLayout) findViewById(R.id.rl_profile);
        rlprofileselected = (RelativeLayout) findViewById(R.id.rl_profile_selected);
        rlmain = (RelativeLayout) findViewById(R.id.rl_main);
        rlmainselected = (RelativeLayout) findViewById(R.id.rl_main_selected);
        rlagenda = (RelativeLayout) findViewById(R.id.rl_agenda);
        rlagendaselected = (RelativeLayout) findViewById(R.id.rl_agenda_selected);

        // Images load only for an authorized user; otherwise the circles keep their layout
        // default.
        if (MyriamApplication.isautorized(activity)) {
            if (registerBean.profile_image != null && !registerBean.profile_image.isEmpty()) {
                Picasso.get()
                        .load(registerBean.profile_image)
                        .into(civprofile);
                Picasso.get()
                        .load(registerBean.profile_image)
                        .into(civprofileselected);
            } else {
                if (AppConstants.isNetworkAvailable(activity)) {
                    callForGetCustomerProfile();
                }
            }
        }

        // All six tab views share one listener so onClick can switch on the view id.
        rlprofile.setOnClickListener(this);
        rlmain.setOnClickListener(this);
        rlagenda.setOnClickListener(this);

        rlprofileselected.setOnClickListener(this);
        rlmainselected.setOnClickListener(this);
        rlagendaselected.setOnClickListener(this);
    }

    /**
     * Uses an empty tag on purpose: the GET onSuccess has no branch for it, so the reply falls
     * into the final else that reads profile_picture.
     */
    private void callForGetCustomerProfile() {
        final String URL = "https://backend.example/API/" + "getuser?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;

        AppConstants.printLog(TAG, "GET CUSTOMER PROFILE URL ==>" + URL);
        new GetRequestParsing().callApi(activity, URL, "", ExplorerHomeActivity.this);
    }

    /**
     * Switches tabs and then shows the selected variant of that tab while showing the unselected
     * variant of the other two. Profile and booking can be re-tapped in either state and rebuild
     * their fragment each time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_profile:
                setProfileTab();
                rlprofile.setVisibility(View.GONE);
                rlprofileselected.setVisibility(View.VISIBLE);
                rlmain.setVisibility(View.VISIBLE);
                rlmainselected.setVisibility(View.GONE);
                rlagenda.setVisibility(View.VISIBLE);
                rlagendaselected.setVisibility(View.GONE);
                isFirstTime = true;

                break;
            case R.id.rl_main:
                setHomeTab();
                rlprofile.setVisibility(View.VISIBLE);
                rlprofileselected.setVisibility(View.GONE);
                rlmain.setVisibility(View.GONE);
                rlmainselected.setVisibility(View.VISIBLE);
                rlagenda.setVisibility(View.VISIBLE);
                rlagendaselected.setVisibility(View.GONE);
                isFirstTime = true;

                break;
            case R.id.rl_agenda:
                // The agenda opens only while isFirstTime is true, which blocks repeated taps from
                // stacking agenda fragments.
                if (isFirstTime) {
                    setAgendaTab("", false);
                    rlprofile.setVisibility(View.VISIBLE);
                    rlprofileselected.setVisibility(View.GONE);
                    rlmain.setVisibility(View.VISIBLE);
                    rlmainselected.setVisibility(View.GONE);
                    rlagenda.setVisibility(View.GONE);
                    rlagendaselected.setVisibility(View.VISIBLE);
                    isFirstTime = false;
                }
                break;
            // Tapping the already selected agenda tab does nothing, unlike the selected profile
            // and booking tabs.
            case R.id.rl_agenda_selected:
                break;
            case R.id.rl_main_selected:
                setHomeTab();
                rlprofile.setVisibility(View.VISIBLE);
                rlprofileselected.setVisibility(View.GONE);
                rlmain.setVisibility(View.GONE);
                rlmainselected.setVisibility(View.VISIBLE);
                rlagenda.setVisibility(View.VISIBLE);
                rlagendaselected.setVisibility(View.GONE);
                isFirstTime = true;
                break;
            case R.id.rl_profile_selected:
                setProfileTab();
                rlprofile.setVisibility(View.GONE);
                rlprofileselected.setVisibility(View.VISIBLE);
                rlmain.setVisibility(View.VISIBLE);
                rlmainselected.setVisibility(View.GONE);
                rlagenda.setVisibility(View.VISIBLE);
                rlagendaselected.setVisibility(View.GONE);
                isFirstTime = true;
                break;
        }
    }

    /**
     * Shows a new profile fragment. popBackStack by name and the commit are both queued, and the
     * pop runs first. Example: stack Booking, Profile, Agenda gives Booking, Profile after the
     * pop, then Booking, Profile, Profile after the commit. If no entry has that name, nothing is
     * popped.
     */
    private void setProfileTab() {
        Fragment fragment = mFragmentManager.findFragmentByTag(CustomerProfileFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        CustomerProfileFragment customerProfileFragment = CustomerProfileFragment.newInstance();
        fragmentTransaction.replace(R.id.fl_main, customerProfileFragment, CustomerProfileFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(CustomerProfileFragment.class.getSimpleName());
        // Flag 0 pops the entries above the latest entry with this name but keeps that entry
        // itself.
        mFragmentManager.popBackStack(CustomerProfileFragment.class.getSimpleName(), 0);

        fragmentTransaction.commit();


    }

    /**
     * Shows a new booking fragment inside a try, so a failing transaction is only logged.
     */
    private void setHomeTab() {
        try {
            Fragment fragment = mFragmentManager.findFragmentByTag(CustomerBookingFragment.class.getSimpleName());
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            CustomerBookingFragment customerProfileFragment = CustomerBookingFragment.newInstance();
            fragmentTransaction.replace(R.id.fl_main, customerProfileFragment, CustomerBookingFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(CustomerBookingFragment.class.getSimpleName());
            // The pop uses the agenda fragment's name, so this unwinds to the latest agenda entry
            // before the booking entry is added; a stack without an agenda entry is left as it is.
            mFragmentManager.popBackStack(CustomerAgendaFragment.class.getSimpleName(), 0);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a new agenda fragment. An empty id opens the plain agenda, while the pay button passes
     * the pending appointment id. isshaking is passed straight to the fragment factory.
     */
    private void setAgendaTab(String aptid, boolean isshaking) {
        Fragment fragment = mFragmentManager.findFragmentByTag(CustomerAgendaFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        CustomerAgendaFragment customerBookingFragment = CustomerAgendaFragment.newInstance(aptid, isshaking);
        fragmentTransaction.replace(R.id.fl_main, customerBookingFragment, CustomerAgendaFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(CustomerAgendaFragment.class.getSimpleName());
        mFragmentManager.popBackStack(CustomerAgendaFragment.class.getSimpleName(), 0);
        fragmentTransaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            AppConstants.printLog(TAG, "===result code===" + resultCode);
            // Result codes come from screens started elsewhere: 5 opens the booking tab, 9 picks
            // agenda or notifications from the "from" extra, 4 opens profile, and a canceled
            // result opens the agenda only when the "isss" flag is set.
            if (resultCode == 5) {
                setBookingTab();
            }
            // A code 9 result without data or without the "from" extra throws a
            // NullPointerException, which the catch below absorbs.
            if (resultCode == 9) {
                String strtomainactivity = data.getStringExtra("from");
                if (strtomainactivity.equalsIgnoreCase("booking")) {
                    setAgendaTab("", false);
                } else {
                    setNotificationScreen();
                }

            }
            if (resultCode == 4) {
                setProfileTab();
            }
            // The "isss" flag is cleared after use so one cancellation opens the agenda only once.
            if (resultCode == RESULT_CANCELED) {
                String getvalue = MyriamApplication.getInstance().getAPValueByKey("isss");
                if (getvalue != null && getvalue.length() > 0) {
                    setAgendaTab("", false);
                    MyriamApplication.getInstance().setAPValueByKey("isss", "");
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the notification list in the shared container; isFirstTime goes back to true so the
     * agenda tab can be opened afterwards.
     */
    private void setNotificationScreen() {

        isFirstTime = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, new CustomerNotificationFragment(), "CustomerNotificationFragment");
        // The entry is recorded under the profile fragment's name, so a later setProfileTab pop by
        // that name stops at this entry.
        transaction.addToBackStack(CustomerProfileFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Ends the activity when only one support back-stack entry remains, so back never leaves the
     * container empty. The middle branch reads the platform fragment manager rather than the
     * support one; otherwise default back handling runs.
     */
    @Override
    public void onBackPressed() {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentById(R.id.fl_main);
        System.out.println("========count=====" + supportFragmentManager.getBackStackEntryCount());
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else
            super.onBackPressed();
    }

    /**
     * Clears the application's foreground flag; onResume sets it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyriamApplication application = (MyriamApplication) getApplication();
        application.isInForeground = false;
    }

    /**
     * Public entry to the booking tab, used by result code 5 and by the counter reply in
     * "subscribe" mode; it marks the booking tab as selected and re-arms the agenda tab.
     */
    public void setBookingTab() {
        setHomeTab();
        rlprofile.setVisibility(View.VISIBLE);
        rlprofileselected.setVisibility(View.GONE);
        rlmain.setVisibility(View.GONE);
        rlmainselected.setVisibility(View.VISIBLE);
        rlagenda.setVisibility(View.VISIBLE);
        rlagendaselected.setVisibility(View.GONE);
        isFirstTime = true;
    }


    /**
     * Receives POST replies, told apart by tag. Device, customer and payment updates are only
     * logged. Booking stores the appointment id, "add_act" marks the account as created,
     * "check_app" may log out, and "logout" wipes local state.
     */
    @Override
    public void onSuccess(JSONObject Root, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("reg_device")) {
            AppConstants.printLog(TAG, message);
        }
        if (tag.equalsIgnoreCase("cus_id")) {
            AppConstants.printLog(TAG, message);
        }
        // appointment_id is kept for checkFor, which skips the payment status update while it is
        // null. The four booking keys are blanked so the same booking is not replayed.
        if (tag.equalsIgnoreCase("booking")) {
            appointmentid = Root.getString("appointment_id");
            MyriamApplication.getInstance().setAPValueByKey("e_serviceid", "");
            MyriamApplication.getInstance().setAPValueByKey("e_hid", "");
            MyriamApplication.getInstance().setAPValueByKey("e_date", "");
            MyriamApplication.getInstance().setAPValueByKey("e_time", "");
            AppConstants.printLog(TAG, "===amount==" + amount + "==hd amount==" + h_result + "===admin amount==" + a_result);
        }
        if (tag.equalsIgnoreCase("update_payment")) {
            AppConstants.printLog(TAG, message);
        }
        // actid must already hold the Stripe account id from callApiToCreateAccount, since it is
        // stored as "user_act_id" here.
        if (tag.equalsIgnoreCase("add_act")) {
            MyriamApplication.getInstance().setAPValueByKey("account_created", "1");
            MyriamApplication.getInstance().setAPValueByKey("user_act_id", actid);
        }
        // A missing "logout" field throws inside the try and is only logged; only a true value
        // starts the logout request.
        if (tag.equalsIgnoreCase("check_app")) {
            try {
                Boolean logout = Root.getBoolean("logout");
                Log.d(TAG, "onSuccess: check_app :" + logout);
                if (logout) {
                    callForLogout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Marks the in-memory record logged out, deletes the stored user row, blanks the listed
        // store keys, then opens MainActivity and ends this screen so back cannot return to it.
        if (tag.equalsIgnoreCase("logout")) {
            registerBean.isloggedin = "false";
            dbHelper.deleteUser();
            MyriamApplication.getInstance().setAPValueByKey("master_pwd", "");
            MyriamApplication.getInstance().setAPValueByKey("admin_act_id", "");
            MyriamApplication.getInstance().setAPValueByKey("account_created", "");
            MyriamApplication.getInstance().setAPValueByKey("BIRTH_DATE", "");
            MyriamApplication.getInstance().setAPValueByKey("notification_status", "");
            MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", "");
            MyriamApplication.getInstance().setAPValueByKey("noti_status", "");
            MyriamApplication.getInstance().setAPValueByKey("app_mode", "");
            startActivity(new Intent(activity, MainActivity.class));
            finish();
        }
    }


    /**
     * Receives GET replies, told apart by tag: Stripe key, saved card, unread counter, pending
     * payment, and an untagged profile fallback.
     */
    @Override
    public void onSuccess(String tag, JSONObject Root, String message) throws JSONException {
        // An empty or null root is ignored, which leaves secretKey unchanged.
        if (tag.equalsIgnoreCase("keys")) {
            if (Root != null && Root.length() > 0) {
                Log.e(" card list Result-", Root.length() + "==");
                try {
                    if (Root.has("stripeKey")) {
                        String key = Root.getString("stripeKey");
                        // The "Bearer " prefix is added once here so every Stripe request can use
                        // secretKey as the header value directly.
                        secretKey = "Bearer " + key;
                        if (createCustomerOnKeys) {
                            callApiToCreateCustomerAccount();
                        }
                    }
                    Log.e("secretKey-", secretKey != null ? "received" : "missing");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (tag.equalsIgnoreCase("getcard")) {
            if (Root != null && Root.length() > 0) {
                Log.e(" card details Result-", Root.toString() + "==");
                try {
                    if (Root.has("result")) {
                        JSONObject Result = Root.getJSONObject("result");
                        String encc_card_no = Result.getString("cardno");
                        String encc_card_expiry = Result.getString("expiry_date");
                        String encc_card_cvv = Result.getString("cvv");
                        // Spaces in the encrypted strings are turned back into '+' before
                        // decryption.
                        String cardno = AESEncyption.decrypt(encc_card_no.replace(" ", "+"));
                        String cardexp = AESEncyption.decrypt(encc_card_expiry.replace(" ", "+"));
                        String cvv = AESEncyption.decrypt(encc_card_cvv.replace(" ", "+"));

                        // The expiry is split on '/', so a value such as "08/27" gives month "08"
                        // and year "27"; a value without '/' throws, and the general catch absorbs
                        // it.
                        String[] parts = cardexp.split("/");
                        String month = parts[0];
                        String year = parts[1];
                        if (cardno != null && month != null && year != null && cvv != null) {
                            String democardno = "4242424242424242";
                            callApitoAddCardInStripe(democardno, month, year, cvv);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (tag.equalsIgnoreCase("noti_counter")) {
            Log.e(" ccounter Result-", Root.toString() + "==");
            String count = Root.getString("unreadNotificationCounter");
            Log.e(" ccounter-", "==" + count);

            // The count is stored as the raw string; the parseInt calls below require it to be an
            // integer string.
            MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", count);

            // Removes the old badge count before applying the new one.
            ShortcutBadger.removeCount(ExplorerHomeActivity.this);
            ShortcutBadger.applyCount(ExplorerHomeActivity.this, Integer.parseInt(count));
            Log.d("checkBadgeCount", "onReceive: " + count);
            Notification notification = new NotificationCompat.Builder(ExplorerHomeActivity.this).build();
            ShortcutBadger.applyNotification(ExplorerHomeActivity.this, notification, Integer.parseInt(count));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ExplorerHomeActivity.this);
            builder.setSmallIcon(R.drawable.ic_push_new);
            builder.setContentTitle(Html.fromHtml(String.format(Locale.getDefault(), "<strong>%s</strong>", "")))
                    .setContentText("")
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setColor(getResources().getColor(R.color.red))
                    .setNumber(Integer.parseInt(count))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setAutoCancel(true);
            if (count.equals("0")) {
                MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");
            } else {
                MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");
            }
            // When setnoti is present but not "true", no screen is opened by this reply.
            if (getIntent().getStringExtra("setnoti") != null) {
                System.out.println("===============open===========" + getIntent().getStringExtra("setnoti"));
                if (getIntent().getStringExtra("setnoti").equalsIgnoreCase("true")) {
                    setdataofnotification();
                }
            } else {
                // bookmode is dereferenced here, so it must have been set from the store in
                // onCreate.
                if (bookmode.equalsIgnoreCase("subscribe")) {
                    setBookingTab();
                } else {
                    setProfileTab();
                    rlprofile.setVisibility(View.GONE);
                    rlprofileselected.setVisibility(View.VISIBLE);
                    rlmain.setVisibility(View.VISIBLE);
                    rlmainselected.setVisibility(View.GONE);
                    rlagenda.setVisibility(View.VISIBLE);
                    rlagendaselected.setVisibility(View.GONE);
                }
            }
        } else if (tag.equalsIgnoreCase("remainPayment")) {
            AppConstants.printLog(TAG, "==response==" + Root.toString());
            // The overlay becomes visible before the reply is parsed, so a reply without "result"
            // still shows it with the text from the layout.
            rlalpha.setVisibility(View.VISIBLE);
            rlpay.setVisibility(View.VISIBLE);
            if (Root != null && Root.length() > 0) {
                Log.e(" card details Result-", Root.toString() + "==");
                try {
                    if (Root.has("result")) {
                        JSONArray arary = Root.getJSONArray("result");
                        // Only element 0 is used; aptidpending then feeds the pay button.
                        aptidpending = arary.getJSONObject(0).getString("appointmentid");
                        String bookingday = arary.getJSONObject(0).getString("bookingday");
                        // Turns the stored year-month-day date into day plus short month name for
                        // the message text.
                        String bdate = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM", arary.getJSONObject(0).getString("bookingdate"));
                        String strtime = arary.getJSONObject(0).getString("bookingtime");

                        tvaptdesc.setText(ExplorerHomeActivity.this.getResources().getString(R.string.txt_your_appoint_of) + " " + bookingday + " " + bdate + " " + ExplorerHomeActivity.this.getResources().getString(R.string.txt_at) + " " + strtime + " " + ExplorerHomeActivity.this.getResources().getString(R.string.txt_your_appoint_complete_pay));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //get profile
            if (Root != null && Root.length() > 0) {
                Log.e(" get profile Result-", Root.toString() + "==");
                try {
                    if (Root.has("result")) {
                        JSONObject Result = Root.getJSONObject("result");
                        String profileimage = Result.getString("profile_picture");
                        if (profileimage != null && !profileimage.isEmpty()) {
                            Picasso.get()
                                    .load(profileimage)
                                    .into(civprofile);
                            Picasso.get()
                                    .load(profileimage)
                                    .into(civprofileselected);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Only booking and pending payment failures are handled: a failed booking blanks the pending
     * booking keys, and a failed pending-payment check hides the overlay.
     */
    @Override
    public void onFail(String message, String tag) {
        if (tag.equalsIgnoreCase("booking")) {
            MyriamApplication.getInstance().setAPValueByKey("e_serviceid", "");
            MyriamApplication.getInstance().setAPValueByKey("e_hid", "");
            MyriamApplication.getInstance().setAPValueByKey("e_date", "");
            MyriamApplication.getInstance().setAPValueByKey("e_time", "");
        } else if (tag.equalsIgnoreCase("remainPayment")) {
            rlalpha.setVisibility(View.GONE);
            rlpay.setVisibility(View.GONE);
        }
    }

    /**
     * Public so other screens can ask the activity to reload the tab pictures.
     */
    public void setProfileImage() {
        callForGetCustomerProfile();
    }

    /**
     * Fetches the saved encrypted card; the "getcard" reply decrypts it and posts a card payment
     * method to Stripe.
     */
    private void callForGetCardDetail() {
        final String URL = "https://backend.example/API/" + "getsavecard?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;

        AppConstants.printLog(TAG, "GET SAVED CARD DETAILS URL ==>" + URL);
        new GetRequestParsing().callApi(activity, URL, "getcard", ExplorerHomeActivity.this);
    }

    /**
     * Records terms acceptance on a Stripe account, using the creation timestamp as the date and a
     * fixed IP value; the reply is only logged.
     */
    private void callForactivateaccount(String actid, String created) {
        String URL = "https://api.stripe.com/" + "v1/accounts/" + actid;
        Log.e("test", "===activate account url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);

                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {
                String accountcreated = created;
                Map<String, String> params = new HashMap<String, String>();
                // Volley reads the created parameter when the request is sent.
                params.put("tos_acceptance[date]", accountcreated);
                params.put("tos_acceptance[ip]", "0.0.0.0");

                Log.e("test", "===activate account parameter==" + params);
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Requests the card_payments capability on the given Stripe account; the reply is only logged.
     */
    private void callForactivatecapabilities(String accountid) {
        String URL = "https://api.stripe.com/" + "v1/accounts/" + accountid + "/capabilities/card_payments";
        Log.e("test", "===activate capabilities url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);

                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("requested", "true");

                Log.e("test", "===activate capabilities parameter==" + params);
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Creates a Stripe card payment method from the given fields; the reply is only logged.
     */
    private void callApitoAddCardInStripe(String democardno, String month, String year, String cvv) {
        String URL = "https://api.stripe.com/" + "v1/payment_methods";
        Log.e("test", "===payment intent url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "card");
                params.put("card[number]", democardno);
                params.put("card[exp_month]", month);
                params.put("card[exp_year]", year);
                params.put("card[cvc]", cvv);
                // Only the parameter names are logged, so card number and CVC stay out of the log.
                Log.e("test", "==card payment method parameter==" + params.keySet());
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }


    /**
     * Starts the payment chain: charge, then payment intent, then the hairdresser transfer, then
     * the admin transfer when there is an admin share, then the backend status update. Each step
     * starts from the previous response listener, and a failure at any step is only logged and
     * stops the chain.
     */
    private void callApiToCreateCharge() {
        String URL = "https://api.stripe.com/" + "v1/charges";
        Log.e("test", "===create charge url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                JSONObject Root = new JSONObject(response);
                                // The charge id becomes transfergrp, linking the intent and
                                // transfers to this charge, and is later sent as charge_id.
                                transfergrp = Root.getString("id");
                                if (transfergrp != null) {
                                    callApiForPaymentIntent();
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
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                String split_totalprice = totalprice;
                String results[] = split_totalprice.split(".");
                // Amounts go to Stripe in cents, so a total of "45" becomes 4500; totalprice must
                // be a whole-number string for parseInt.
                int finaltotal = Integer.parseInt(totalprice) * 100;

                params.put("amount", String.valueOf(finaltotal));
                params.put("currency", "usd");
                // actid is used as the charge source, so it must already be set when this request
                // is sent.
                params.put("source", actid);
                Log.e("test", "===create charge parameter==" + params);
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }


    /**
     * Creates a payment intent for the same cent amount in the same transfer group; any non-null
     * reply starts the hairdresser transfer.
     */
    private void callApiForPaymentIntent() {
        String URL = "https://api.stripe.com/" + "v1/payment_intents";
        Log.e("test", "===payment intent url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            // Moves on to the transfer without parsing the intent reply.
                            callForTransferAmount();
                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                String split_totalprice = totalprice;
                String results[] = split_totalprice.split(".");
                int finaltotal = Integer.parseInt(totalprice) * 100;

                params.put("amount", String.valueOf(finaltotal));
                params.put("currency", "usd");
                params.put("transfer_group", transfergrp);
                params.put("payment_method_types[]", "card");
                Log.e("test", "==payment intent parameter==" + params);
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Sends the hairdresser's share to hdpayactid. If an admin share exists the admin transfer
     * follows; otherwise checkFor runs with an empty admin id.
     */
    private void callForTransferAmount() {
        String URL = "https://api.stripe.com/" + "v1/transfers";
        Log.e("test", "===payment transfer url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                JSONObject Root = new JSONObject(response);
                                hd_tran_id = Root.getString("id");
                                Log.e("test", "==id==" + hd_tran_id);

                                // a_result is 0 whenever the admin ratio was "0", so that path
                                // skips straight to the status update.
                                if (a_result > 0) {
                                    callForTransferAmount1();
                                } else {
                                    checkFor(hd_tran_id, "");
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
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("destination", hdpayactid);
                params.put("currency", "usd");
                params.put("transfer_group", transfergrp);

                // Pattern "#" prints the already whole share with no decimals, for example 38.0
                // becomes "38", which parseInt turns into 38 and then 3800 cents.
                DecimalFormat df = new DecimalFormat("#");
                df.format(h_result);
                int amount = Integer.parseInt(df.format(h_result)) * 100;
                params.put("amount", String.valueOf(amount));

                Log.e("test", "==payment transfer parameter==" + params);
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Sends the admin share to adminactid in the same transfer group, then reports both transfer
     * ids.
     */
    private void callForTransferAmount1() {

        String URL = "https://api.stripe.com/" + "v1/transfers";
        Log.e("test", "===payment transfer url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                JSONObject Root = new JSONObject(response);
                                admin_tran_id = Root.getString("id");
                                Log.e("test", "==id==" + admin_tran_id);
                                checkFor(hd_tran_id, admin_tran_id);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("destination", adminactid);
                params.put("currency", "usd");
                params.put("transfer_group", transfergrp);

                DecimalFormat df = new DecimalFormat("#");
                df.format(a_result);
                int amount = Integer.parseInt(df.format(a_result)) * 100;
                params.put("amount", String.valueOf(amount));

                Log.e("test", "==payment transfer parameter==" + params);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Payment status is posted only when the booking reply supplied an appointment id; otherwise
     * the transfers stay unreported to the backend.
     */
    private void checkFor(final String id, String admin_tran_id) {
        if (appointmentid != null) {
            callForUpdatePaymentStatus(id, admin_tran_id);
        }
    }

    /**
     * Opens the calendar app's insert screen for a one-hour appointment event. The event starts at
     * the pending booking's date and time, so btime and bdate must both be set.
     */
    public void AddEvent(){
        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        // btime is split as hours:minutes, for example "14:30" gives 14 and 30; bdate is split as
        // year-month-day.
        String[] arrOfSplit = btime.split(":");
        System.out.println("===time===="+Integer.parseInt(arrOfSplit[0]) + Integer.parseInt(arrOfSplit[1]));
        String[] arrOfSplitDate = bdate.split("-");
        int year = Integer.parseInt(arrOfSplitDate[0]);
        int month = Integer.parseInt(arrOfSplitDate[1]);
        int day = Integer.parseInt(arrOfSplitDate[2]);
        System.out.println("===date===="+Integer.parseInt(arrOfSplit[0]) + Integer.parseInt(arrOfSplit[1]));
        Calendar startTime = Calendar.getInstance();
        // Calendar months are zero based, so month 6 becomes index 5. Seconds and milliseconds are
        // not set and keep the values of the moment getInstance ran.
        startTime.set(year, month-1, day, Integer.parseInt(arrOfSplit[0]), Integer.parseInt(arrOfSplit[1]));
        Calendar endTime = Calendar.getInstance();
        endTime.set(year, month-1, day, Integer.parseInt(arrOfSplit[0]), Integer.parseInt(arrOfSplit[1]));
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis());
        // The end time is the start plus 60*60*1000 = 3,600,000 ms, one hour.
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis()+60 * 60 * 1000);
        intent.putExtra(CalendarContract.Events.TITLE, "Your appointment");
        intent.putExtra(CalendarContract.Events.DESCRIPTION, "");
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, "");
        intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        startActivity(intent);
    }

    /**
     * Reports the finished payment to the backend under "update_payment"; the reply is only
     * logged.
     */
    private void callForUpdatePaymentStatus(String hd_tran_id, String admin_tran_id) {
        final String URL = "https://backend.example/API/" + "changepaymentstatus";

        AppConstants.printLog(TAG, "UPDATE_PAYMENT_STATUS URL ==>" + URL);
        final PostRequestParsing postRequestParsing = new PostRequestParsing();

        final Map<String, String> optParams = new HashMap<>();

        optParams.put("token", registerBean.token);
        optParams.put("user_type", registerBean.user_type);
        optParams.put("userid", registerBean.user_id);
        optParams.put("language", registerBean.language);
        optParams.put("appointmentid", appointmentid);
        optParams.put("haidressertransactionid", hd_tran_id);
        optParams.put("admintransactionid", admin_tran_id);
        // charge_id carries the Stripe charge id that was also used as the transfer group.
        optParams.put("charge_id", transfergrp);

        postRequestParsing.call(activity, URL, "update_payment", optParams, ExplorerHomeActivity.this);
        AppConstants.printLog(TAG, "Update payment status param  : " + optParams);
    }


    //API's TO CREATE ACCOUNT IN STRIPE
    private void callApiToCreateAccount() {
        // Creates a custom Stripe account for an individual. Only the email and names come from
        // the user record; every other field is a fixed literal.
        String URL = "https://api.stripe.com/" + "v1/accounts";
        Log.e("test", "===create account url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                JSONObject Root = new JSONObject(response);
                                // The new account id is saved in the store as "user_act_id", where
                                // callForAddCardToStripe reads it back.
                                actid = Root.getString("id");
                                created = Root.getString("created");
                                Log.e("test", "==id==" + actid + "== created==" + created + "== person id==" + personid);
                                MyriamApplication.getInstance().setAPValueByKey("user_act_id", actid);
                                // In "explore" mode a card token is created next and attached to
                                // this account; otherwise the account is registered on the backend
                                // through "add_act".
                                if (bookmode.equalsIgnoreCase("explore")) {
                                    callApiToaddregisterIntoStripe();
                                } else {
                                    callForAddPaymentAccountInServer(actid, created);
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
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {
                String email = registerBean.email;
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "custom");
                params.put("country", "US");
                params.put("email", email);
                params.put("capabilities[card_payments][requested]", "true");
                params.put("capabilities[transfers][requested]", "true");
                params.put("business_type", "individual");
                params.put("individual[address][city]", "New york");
                params.put("individual[address][country]", "US");
                params.put("individual[address][line1]", "100 Sample Ave");
                params.put("individual[address][line2]", "Brooklyn");
                params.put("individual[address][postal_code]", "11217");
                params.put("individual[address][state]", "New york");
                params.put("individual[dob][day]", "01");
                params.put("individual[dob][month]", "01");
                params.put("individual[dob][year]", "1901");
                params.put("individual[email]", email);
                params.put("individual[first_name]", registerBean.first_name);
                params.put("individual[last_name]", registerBean.last_name);
                params.put("individual[ssn_last_4]", "0000");
                params.put("individual[phone]", "5555550100");
                params.put("business_profile[mcc]", "5734");
                params.put("business_profile[url]", "https://shop.example/");
                Log.e("test", "===create account parameter==" + params);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Sets the front identity document on a Stripe account person, then chains the
     * additional-document request.
     */
    private void callForAddDocumentInStripe(String actid, String personId) {
        String URL = "https://api.stripe.com/" + "v1/accounts/" + actid + "/persons/" + personId;
        Log.e("test", "===add identitiy doc url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            // Runs only after this request got a response, so the two updates on
                            // the person reach Stripe one after the other.
                            callForAddAdditionalDocumentInStripe(actid, personId);
                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("verification[document][front]", "file_identity_document_success");
                Log.e("test", "===add document parameter==" + params);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Sets the front of the additional verification document on the same person; the reply ends
     * this chain and is only logged.
     */
    private void callForAddAdditionalDocumentInStripe(String actid, String personId) {
        String URL = "https://api.stripe.com/" + "v1/accounts/" + actid + "/persons/" + personId;
        Log.e("test", "===additional doc url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);

                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("verification[additional_document][front]", "file_identity_document_success");
                Log.e("test", "===add document parameter==" + params);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Registers the Stripe account id and creation time on the backend; the "add_act" reply marks
     * the account as created in the store.
     */
    private void callForAddPaymentAccountInServer(String id, String created) {
        final String URL = "https://backend.example/API/" + "addpayment";

        AppConstants.printLog(TAG, "REGISTER_PAYMENT_ACCOUNT URL ==>" + URL);
        final PostRequestParsing postRequestParsing = new PostRequestParsing();

        final Map<String, String> optParams = new HashMap<>();
        optParams.put("user_type", registerBean.user_type);
        optParams.put("userid", registerBean.user_id);
        optParams.put("token", registerBean.token);
        optParams.put("language", registerBean.language);
        optParams.put("account_id", id);
        optParams.put("acc_created", created);

        postRequestParsing.call(activity, URL, "add_act", optParams, ExplorerHomeActivity.this);
        AppConstants.printLog(TAG, "Register Account param  : " + optParams);
    }

    /**
     * Reads the card_payments capability of an account and shows a toast when its status is not
     * "active". This request goes through the shared Volley singleton queue rather than a new
     * queue.
     */
    private void callForRetrivecapabilities(String actid) {

        String URL = "https://api.stripe.com/" + "v1/accounts/" + actid + "/capabilities/card_payments";
        Log.e("test", "===Retrive capabilities url===" + URL);
        StringRequest jsonArrReq = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                JSONObject Root = new JSONObject(response);
                                String status = Root.getString("status");
                                Log.e("stripe", "==account status==" + status);
                                // An active status leads to no action here.
                                if (status.equalsIgnoreCase("active")) {
                                    if (AppConstants.isNetworkAvailable(activity)) {

                                    }
                                } else {
                                    AppConstants.printToast(activity, ExplorerHomeActivity.this.getResources().getString(R.string.txt_hd_acc_not_activate));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        // Adding request to request queue
        VolleySingleTon.getInstance(ExplorerHomeActivity.this).addToRequestQueue(jsonArrReq);
    }


    //create a card token in Stripe, then attach it to the account
    private void callApiToaddregisterIntoStripe() {
        // The card number, expiry and CVC come from the fields set in explore mode, so cardexp
        // must contain '/'.
        String URL = "https://api.stripe.com/" + "v1/tokens";
        Log.e("test", "===create card url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                JSONObject Root = new JSONObject(response);
                                String id = Root.getString("id");
                                Log.e("test", "==id==" + id);
                                if (id != null) {  //token created
                                    //attach card to the Stripe account
                                    callForAddCardToStripe(id);
                                } else {
                                    JSONObject jsonObject1 = Root.getJSONObject("error");
                                    if (jsonObject1 != null) {
                                        AppConstants.printToast(activity, jsonObject1.getString("message"));
                                    }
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
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // The expiry is split into month and year the same way as in the "getcard" reply.
                String[] parts = cardexp.split("/");
                String month = parts[0];
                String year = parts[1];
                params.put("card[number]", cardno);
                params.put("card[exp_month]", month);
                params.put("card[exp_year]", year);
                params.put("card[cvc]", cvv);
                params.put("card[currency]", "usd");

                Log.e("test", "===create card token parameter==" + params.keySet());
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Attaches a card token to the user's Stripe account, with the account id read from the store.
     * On success the card fields are encrypted and posted to the backend, which then creates the
     * booking.
     */
    private void callForAddCardToStripe(String cardtoken) {
        // "user_act_id" must already be saved by callApiToCreateAccount, or the path contains
        // whatever the store returns for a missing key.
        String URL = "https://api.stripe.com/" + "v1/accounts/" + MyriamApplication.getInstance().getAPValueByKey("user_act_id") + "/external_accounts";
        Log.e("test", "===add card url===" + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                JSONObject Root = new JSONObject(response);
                                String cardid = Root.getString("id");
                                if (cardid != null) {
                                    Log.e("test", "==id==" + cardtoken);
                                    //encrypt data and pass in query to send on server
                                    try {
                                        // The unencrypted card fields are read again here and
                                        // encrypted just before the backend upload.
                                        String encryptcardno = AESEncyption.encrypt(cardno);
                                        String encryptcardexp = AESEncyption.encrypt(cardexp);
                                        String encryptcardcvv = AESEncyption.encrypt(cvv);
                                        callForAddCard(encryptcardno, encryptcardexp, encryptcardcvv, cardid);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    JSONObject jsonObject1 = Root.getJSONObject("error");
                                    if (jsonObject1 != null) {
                                        AppConstants.printToast(activity, jsonObject1.getString("message"));
                                    }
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
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);

                return headers;
            }

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("external_account", cardtoken);
                params.put("default_for_currency", "true");
                Log.e("test", "===add card parameter==" + params);
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Saves the encrypted card on the backend through the shared Volley queue. A status "1" reply
     * creates the booking, while any other status or a network error stops the booking flow with
     * no message.
     */
    private void callForAddCard(String cardno, String cardexp, String cvv, String stripeaccountid) {
        final String URL = "https://backend.example/API/" + "addcard";

        AppConstants.printLog(TAG, "ADD CARD DETAIL URL ==>" + URL);
        // Post params to be sent to the server
        StringRequest strRequest =
                new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "Add Card response : " + response);
                        try {
                            JSONObject Root = new JSONObject(response);
                            Log.e("ADD CARD", "" + Root.toString());
                            String result = Root.getString("status");
                            String message = Root.getString("message");
                            // Booking depends on the card save, so the appointment is created only
                            // after a successful "1" status.
                            if (result.equalsIgnoreCase("1")) {
                                callForBookService(sid, hid, addressid, bdate, btime);
                            }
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

                        Map params = new HashMap();
                        params.put("user_type", "1");
                        params.put("userid", registerBean.user_id);
                        params.put("token", registerBean.token);
                        // These names refer to the method parameters, which shadow the card
                        // fields, so the encrypted values are what is sent.
                        params.put("card_number", cardno);

                        params.put("expire_date", cardexp);
                        params.put("cvv_no", cvv);
                        params.put("country_id", "7");
                        params.put("card_token", stripeaccountid);
                        params.put("language", registerBean.language);
                        Log.e("Add card : ", "" + params);
                        return params;
                    }
                };

        VolleySingleTon.getInstance(activity).addToRequestQueue(strRequest);
    }


    //REQUEST PERMISSION
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only this activity's request code. When Android says a rationale should be shown
        // for reading the calendar, both calendar permissions are requested again right away.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale is true after a plain denial, so this
                    // re-prompt repeats after each such denial.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE);
                        }
                    }
                }

            }
        }
    }

    /**
     * Deletes a calendar event by id. Without permission it asks for access instead and does not
     * delete; a non-numeric id is caught and logged.
     */
    public void deleteEvent(String eventid) {
        try {
            if (!checkPermission()) {
                requestPermission();
            } else {
                long eventID = Long.parseLong(eventid);
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
                // The number of rows removed is only logged; an unknown id deletes nothing.
                int rows = getContentResolver().delete(deleteUri, null, null);
                Log.i("test", "Rows deleted: " + rows);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the application's foreground flag and asks for any missing permissions on every resume,
     * not only at first start.
     */
    @Override
    protected void onResume() {
        MyriamApplication application = ((MyriamApplication) getApplication());
        application.isInForeground = true;
        // Runs before super.onResume, so the permission dialog is requested while the activity is
        // still resuming.
        if (!checkPermission()) {
            requestPermission();
        }
        super.onResume();
    }

    /**
     * Every new intent delivered to this running activity opens the notification screen, whatever
     * extras it carries.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not stored, so later getIntent calls still return the one that started
        // the activity.
        setdataofnotification();
    }

    /**
     * Public entry that starts the pending payment check.
     */
    public void CheckRemainingPayment() {
        /*show dialog and pay it*/
        callForGetRemainingPayment();
    }

    /**
     * Asks for the customer's unpaid appointments; success shows the pay overlay and failure hides
     * it.
     */
    private void callForGetRemainingPayment() {
        final String URL = "https://backend.example/API/" + "getcustomerpendingappointment?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET CUSTOMER REMAINING PAYMENT URL ==>" + URL);
        new GetRequestParsing().callApi(this, URL, "remainPayment", ExplorerHomeActivity.this);
    }


    /**
     * Shows a non-cancelable information dialog whose only button dismisses it.
     */
    private void openDialog() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Cut'n'Brush");
        alertDialogBuilder
                .setMessage("You are using beta version")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The button exists only after show(), so its listener can be replaced only at this point.
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the installed version and platform with the user's token; the reply returns to the
     * POST onSuccess under "check_app".
     */
    private void callApiForCheckAppVersion(final String currentVersion) {

        PostRequestParsing postRequestParsing = new PostRequestParsing();

        Map<String, String> optParams = new HashMap<>();
        optParams.put("current_version", currentVersion);
        optParams.put("device_type", "android");
        optParams.put("userid", registerBean.user_id);
        optParams.put("token", registerBean.token);

        Log.d(TAG, "callApiForCheckAppVersion: "+optParams);
        postRequestParsing.call(activity, "https://backend.example/API/" + "checkAppVersion", "check_app", optParams, this);
    }

    /**
     * Logs the user out on the backend; the "logout" reply wipes local state and returns to
     * MainActivity.
     */
    private void callForLogout() {
        AppConstants.printLog(TAG, "LOGOUT URL ==>" + "https://backend.example/API/" + "logout");
        final PostRequestParsing postRequestParsing = new PostRequestParsing();
        final Map<String, String> optParams = new HashMap<>();
        optParams.put("user_type", registerBean.user_type);
        optParams.put("userid", registerBean.user_id);
        optParams.put("token", registerBean.token);
        optParams.put("language", registerBean.language);

        postRequestParsing.call(activity, "https://backend.example/API/" + "logout", "logout", optParams, ExplorerHomeActivity.this);
        AppConstants.printLog(TAG, "Logout param  : " + optParams);
    }
}
