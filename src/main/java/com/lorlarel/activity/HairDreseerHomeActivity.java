/*
 * Hosts the hairdresser's main screen: a frame of fragments under a bottom bar of three tabs
 * (profile, customer library, agenda), each drawn as an unselected and a selected view whose
 * visibility is swapped. onCreate loads the stored user record, then fires server calls (version
 * check, unread counter, device registration) whose replies come back through the two onSuccess
 * callbacks, routed by tag string. The first fragment is chosen from intent extras or the stored
 * hd_mode, and a back-stack listener keeps the tab highlight in step with the fragment on top. On
 * each resume, when calendar permissions are granted and master_pwd is "0", the server's private
 * appointments are deleted and then rebuilt from device calendar events read on a background task.
 */
package com.lorlarel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.EventsBean;
import com.lorlarel.bean.HairdresserAgendaAptBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.fragment.Hairdresser.CustomerLibrary.CustomerProfileDetailFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserAgendaFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserCustomerLibraryFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserNotificationFragment;
import com.lorlarel.fragment.Hairdresser.HairdresserProfileFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two onSuccess overloads split the replies: the one taking the tag first handles the GET
 * calls (unread counter, profile), the one taking it last handles the POST calls (device
 * registration, calendar delete and upload, version check, logout).
 */
public class HairDreseerHomeActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {
    public String TAG = "HairDreseerHomeActivity";
    /**
     * Two avatar views, one per profile-tab state, which are always loaded with the same image.
     */
    CircleImageView civprofile, civprofileselected;
    /**
     * Each tab has an unselected and a selected layout; one of each pair is meant to be visible at
     * a time, set either by setBottomTab or by the back-stack listener.
     */
    RelativeLayout rlprofile, rlprofileselected, rlmain, rlmainselected, rlagenda, rlagendaselected;
    Activity activity;
    FrameLayout flmain;
    /**
     * Static, so it is shared by every instance; only while it is true does tapping the
     * already-selected agenda tab reload the agenda, and each agenda load from a click resets it
     * to false.
     */
    public static boolean isAgendaSelectable = false;
    private FragmentManager mFragmentManager;
    RegisterBean registerBean;
    private CustomDialogClass mProgressDialog;
    /**
     * Opened only around the register-data read in onCreate; the logout reply later calls
     * deleteUser on it.
     */
    DBHelper dbHelper;
    String actid, created;
    /**
     * Both are read from the application's key-value store in onCreate; hd_mode "login" opens the
     * agenda tab first, and any other value opens the profile tab.
     */
    private String payaccountcreated, hdmode;
    /**
     * Reloaded on every resume; only the value "0" starts the delete-and-reupload of calendar
     * appointments.
     */
    private String masterpwd;
    /**
     * Number stored by callphone while the CALL_PHONE permission prompt is open, and dialled when
     * its result arrives.
     */
    private String mobile;
    private String language;
    private String languageName;
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/calendar.readonly", "https://www.googleapis.com/auth/calendar"};
    /**
     * Request code shared by the calendar and notification permission request and its retry; the
     * phone-call request uses 200 instead.
     */
    private static final int PERMISSION_REQUEST_CODE = 300;
    /**
     * Rebuilt on each calendar scan with every matching device event, including those later
     * filtered out of eventList.
     */
    private List<HairdresserAgendaAptBean> CalendarEventList;
    /**
     * Events ready for upload: cleared in onResume and again before each scan, filled by
     * getCalenderEvents on the background thread, then read back in onPostExecute.
     */
    private ArrayList<EventsBean> eventList = new ArrayList<EventsBean>();

    /**
     * Formats an epoch-milliseconds string in the default time zone with the given pattern; a null
     * or non-numeric string throws NumberFormatException from Long.parseLong. With "dd/MM/yyyy
     * hh:mm a" the result has three space-separated parts, which getCalenderEvents splits on.
     */
    public static String convertDate(String dateInMilliseconds, String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }

    int index = 0;
    private boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_dreseer_home);
        activity = this;
        // Taken from the system-wide configuration rather than this app's resources, so it
        // reflects the device locale; it is only printed here.
        languageName = String.valueOf(Resources.getSystem().getConfiguration().locale);
        System.out.println("====language====" + languageName);

        // registerBean must be loaded before anything below, because every API call reads its
        // user_type, token, user_id and language.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();


        // The versionName is sent to the server; a true logout flag in the reply ends the session
        // through the check_app branch of onSuccess.
        try {
            String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.d("versionCheck", "onCreate: " + currentVersion);
            callApiForCheckAppVersion(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        callApitoGetNotificationCounter();

        // Views must be bound before any tab method or setBottomTab runs, since those change the
        // bound layouts' visibility.
        initBindViews();
        mFragmentManager = getSupportFragmentManager();
        if (MyriamApplication.getInstance().getAPValueByKey("account_created") != null) {
            payaccountcreated = MyriamApplication.getInstance().getAPValueByKey("account_created");
            AppConstants.printLog(TAG, "=====pay account created===" + payaccountcreated);
        }

        payaccountcreated.equalsIgnoreCase("0");

        if (!MyriamApplication.getInstance().getAPValueByKey("hd_mode").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("hd_mode") != null) {
            hdmode = MyriamApplication.getInstance().getAPValueByKey("hd_mode");

        }
        // Start-screen precedence: a setnoti extra wins, and opens notifications only when it
        // equals "true" ignoring case; otherwise a set extra opens the customer detail for the id
        // extra; otherwise hd_mode decides.
        if (getIntent().getStringExtra("setnoti") != null) {
            System.out.println("===============open===========" + getIntent().getStringExtra("setnoti"));
            if (getIntent().getStringExtra("setnoti").equalsIgnoreCase("true")) {
                setdataofnotification();
            }
        } else if (getIntent().getStringExtra("set") != null) {
            String cid = getIntent().getStringExtra("id");
            System.out.println("===============open===========" + cid);
            setcustomerprofileDetail(cid, false);
        } else {
            AppConstants.printLog(TAG, "===========hd mode=====" + hdmode);

            // The six arguments are unselected/selected visibility pairs for profile, main and
            // agenda; here the agenda shows as selected and the other two as unselected.
            if (hdmode.equalsIgnoreCase("login")) {
                setAgendaTab();
                setBottomTab(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            } else {
                setProfileTab();
                setBottomTab(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
            }
        }

        // ANDROID_ID is sent with the push token so the registration names this device.
        String deviceid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        AppConstants.printLog(TAG, "==DEVICE ID==" + deviceid);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // The token arrives asynchronously; registration is skipped when the task fails or when no
        // network is available at callback time, and is attempted again only on the next onCreate.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.e("Splashscreen", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();

                Log.d("Firebase", "token received");


                if (AppConstants.isNetworkAvailable(activity)) {
                    callForRegisterDevice(token, deviceid);
                }
            }
        });
        // Without calendar permission (and, from Android 13, notification permission) the system
        // prompt is shown; the upload flow in onResume also waits for this grant.
        if (!checkPermission()) {
            requestPermission();
        } else {
            if (MyriamApplication.getInstance().getAPValueByKey("master_pwd") != null) {
                masterpwd = MyriamApplication.getInstance().getAPValueByKey("master_pwd");
                AppConstants.printLog(TAG, "====master password==" + masterpwd);
            }
            masterpwd.equalsIgnoreCase("0");
        }


        // Re-highlights the bottom bar whenever the back stack changes, based on the fragment now
        // in fl_main; any other fragment, such as notifications, leaves the bar as it was.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                // Skips the update while the activity is finishing, since the stack may be unwound
                // during teardown.
                if (isFinishing()) {
                    return;
                }

                Fragment currentFrag = mFragmentManager.findFragmentById(R.id.fl_main);

                if (currentFrag instanceof HairdresserProfileFragment) {


                    rlprofile.setVisibility(View.GONE);
                    rlprofileselected.setVisibility(View.VISIBLE);
                    rlmain.setVisibility(View.VISIBLE);
                    rlmainselected.setVisibility(View.GONE);
                    rlagenda.setVisibility(View.VISIBLE);
                    rlagendaselected.setVisibility(View.GONE);
                } else if (currentFrag instanceof HairdresserCustomerLibraryFragment || currentFrag instanceof CustomerProfileDetailFragment) {

                    rlprofile.setVisibility(View.VISIBLE);
                    rlprofileselected.setVisibility(View.GONE);
                    rlmain.setVisibility(View.GONE);
                    rlmainselected.setVisibility(View.VISIBLE);
                    rlagenda.setVisibility(View.VISIBLE);
                    rlagendaselected.setVisibility(View.GONE);
                } else if (currentFrag instanceof HairdresserAgendaFragment) {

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

    /**
     * GET with the credentials in the query string; the reply is handled under tag noti_counter,
     * which updates the launcher badge and the stored unread count.
     */
    private void callApitoGetNotificationCounter() {
        String url = "https://member.salonbooking.example/API/getunreadnotificationscounter?user_type="
                + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET NOTIFICATION COUINTER URL ==>" + url);
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(activity, url, "noti_counter", this);
    }

    /**
     * Also called from onNewIntent: replaces the current fragment with notifications, highlights
     * the profile tab and refetches the profile picture.
     */
    public void setdataofnotification() {
        isFirstTime = true;
        setNotificationScreen();
        setBottomTab(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        callForGetHairdresserProfile();

    }

    /**
     * First step of the calendar sync: clears this user's private appointments on the server. Its
     * reply (tag e_delete) starts UploadCalenderAsync, so uploads only begin after the delete has
     * succeeded.
     */
    private void callForDeleteEventsFromServer() {
        AppConstants.printLog(TAG, "==method call==");
        AppConstants.printLog(TAG, "DELETE_EVENTS_FROM_SERVER URL ==>" + "https://member.salonbooking.example/API/deleteprivateappointment");

        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("user_type", registerBean.user_type);
        params.put("language", registerBean.language);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);

        postRequestParsing.call(activity, "https://member.salonbooking.example/API/deleteprivateappointment"
                , "e_delete", params, this);

        AppConstants.printLog(TAG, "Delete event param  : " + params);

    }


    /**
     * push_counter and push_notification_status are sent as fixed values "1" and "on"; the reply
     * (tag reg_device) is only logged.
     */
    private void callForRegisterDevice(String token, String deviceid) {
        AppConstants.printLog(TAG, "REGISTER_DEVICE_TOKEN URL ==>" + "https://member.salonbooking.example/API/androiddeviceregister");

        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("user_type", registerBean.user_type);
        params.put("language", registerBean.language);
        params.put("user_id", registerBean.user_id);
        params.put("name", registerBean.user_name);
        params.put("fcm_regid", token);
        params.put("email", registerBean.email);
        params.put("device_id", deviceid);
        params.put("push_counter", "1");
        params.put("push_notification_status", "on");

        postRequestParsing.call(activity, "https://member.salonbooking.example/API/androiddeviceregister"
                , "reg_device", params, this);

        AppConstants.printLog(TAG, "Register device param  : " + params);

    }

    private void initBindViews() {
        flmain = findViewById(R.id.fl_main);
        civprofile = findViewById(R.id.civ_profile);
        civprofileselected = findViewById(R.id.civ_profile_selected);
        rlprofile = findViewById(R.id.rl_profile);
        rlprofileselected = findViewById(R.id.rl_profile_selected);
        rlmain = findViewById(R.id.rl_main);
        rlmainselected = findViewById(R.id.rl_main_selected);
        rlagenda = findViewById(R.id.rl_agenda);
        rlagendaselected = findViewById(R.id.rl_agenda_selected);
        // When a stored profile image URL exists, both tab avatars load it directly with a
        // placeholder on error; otherwise the URL is fetched from the server and applied in
        // onSuccess.
        if (MyriamApplication.isautorized(activity)) {
            if (registerBean.profile_image != null && !registerBean.profile_image.isEmpty()) {
                Picasso.get().load(registerBean.profile_image).error(R.drawable.ic_user_pic).into(civprofile);
                Picasso.get().load(registerBean.profile_image).error(R.drawable.ic_user_pic).into(civprofileselected);
            } else {
                // Without a network the avatars keep their layout defaults until setProfileImage
                // or a notification refresh fetches them.
                if (AppConstants.isNetworkAvailable(activity)) {
                    callForGetHairdresserProfile();
                }
            }
        }
        // Selected and unselected views share one handler, which tells them apart by view id.
        rlprofile.setOnClickListener(this);
        rlmain.setOnClickListener(this);
        rlagenda.setOnClickListener(this);
        rlprofileselected.setOnClickListener(this);
        rlmainselected.setOnClickListener(this);
        rlagendaselected.setOnClickListener(this);
    }

    /**
     * Sent with an empty tag, so its reply falls into the non-counter branch of the GET onSuccess,
     * which reads result.profile_picture.
     */
    private void callForGetHairdresserProfile() {
        String url = "https://member.salonbooking.example/API/getuser?user_type=" + registerBean.user_type + "&token="
                + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET HAIRDRESSER PROFILE URL ==>" + url);
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(activity, url, "", this);
    }

    @Override
    public void onClick(View v) {
        // Each case loads a fragment and then sets the bar; the agenda reloads when its unselected
        // view is tapped, or its selected view while isAgendaSelectable allows it, while main and
        // profile reload from either view.
        switch (v.getId()) {
            case R.id.rl_agenda:
                isAgendaSelectable = false;
                setAgendaTab();
                isFirstTime = false;
                setBottomTab(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
                break;
            case R.id.rl_agenda_selected:
                Log.d(TAG, "onClick: Selected Click");
                if (isAgendaSelectable) {
                    isAgendaSelectable = false;
                    setAgendaTab();
                    isFirstTime = false;
                    setBottomTab(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
                }
                break;
            case R.id.rl_main:
                setHomeTab();
                isFirstTime = true;
                setBottomTab(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                break;
            case R.id.rl_main_selected:
                setHomeTab();
                isFirstTime = true;
                setBottomTab(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                break;
            case R.id.rl_profile:
                setProfileTab();
                isFirstTime = true;
                setBottomTab(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.rl_profile_selected:
                setProfileTab();
                isFirstTime = true;
                setBottomTab(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                break;
        }
    }

    /**
     * Sets all six tab views at once; callers pass one VISIBLE and one GONE per pair so a single
     * state of each tab shows.
     */
    private void setBottomTab(int nocviewvisibility, int civviewvisibility, int nocviewvisibility1, int civviewvisibility1, int nocviewvisibility2, int civviewvisibility2) {
        rlprofile.setVisibility(nocviewvisibility);
        rlprofileselected.setVisibility(civviewvisibility);
        rlmain.setVisibility(nocviewvisibility1);
        rlmainselected.setVisibility(civviewvisibility1);
        rlagenda.setVisibility(nocviewvisibility2);
        rlagendaselected.setVisibility(civviewvisibility2);

    }

    /**
     * Adds, not replaces, a new profile fragment on top of whatever is in fl_main and records it
     * on the back stack under the class name, so repeated taps stack further instances.
     */
    private void setProfileTab() {
        Fragment fragment = mFragmentManager.findFragmentByTag("HairdresserProfileFragment");
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_main, HairdresserProfileFragment.newInstance(),
                (HairdresserProfileFragment.newInstance().getClass().getName()));
        fragmentTransaction.addToBackStack(HairdresserProfileFragment.newInstance().getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Same pattern as setProfileTab for the customer library: each call adds another instance and
     * another back-stack entry named after the class.
     */
    private void setHomeTab() {
        Fragment fragment = mFragmentManager.findFragmentByTag("HairdresserCustomerLibraryFragment");
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.fl_main,
                HairdresserCustomerLibraryFragment.newInstance(), (HairdresserCustomerLibraryFragment.newInstance().getClass().getName()));
        fragmentTransaction.addToBackStack(HairdresserCustomerLibraryFragment.newInstance().getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * If an entry named "HairdresserAgendaFragment" is already on the back stack, each other entry
     * triggers one popBackStack; otherwise a new agenda fragment is added under
     * HairdresserAgendaFragment.TAG.
     */
    private void setAgendaTab() {
        boolean isagendafindinbackstack = false;
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            if (mFragmentManager.getBackStackEntryAt(i).getName().equals("HairdresserAgendaFragment")) {
                isagendafindinbackstack = true;
            }
        }
        if (isagendafindinbackstack) {
            // popBackStack is asynchronous, so getBackStackEntryCount does not shrink during this
            // loop; with entries agenda, profile and library, two pops are requested.
            for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
                if (mFragmentManager.getBackStackEntryAt(i).getName().equals("HairdresserAgendaFragment")) {
                    Log.d("checkfragment", "setAgendaTab:  done");
                } else {
                    mFragmentManager.popBackStack();
                }
            }
        } else {
            Fragment fragment = mFragmentManager.findFragmentByTag(HairdresserAgendaFragment.TAG);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_main, HairdresserAgendaFragment.newInstance(),
                    HairdresserAgendaFragment.newInstance().getClass().getName());
            fragmentTransaction.addToBackStack(HairdresserAgendaFragment.TAG);
            fragmentTransaction.commit();
        }

    }

    /**
     * Opens a customer's profile detail with cid in its arguments and highlights the main tab;
     * fromAgenda true pops back to the agenda entry, keeping it, while false pops just the top
     * entry.
     */
    public void setcustomerprofileDetail(String cid, boolean fromAgenda) {

        setBottomTab(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);

        Fragment fragment = mFragmentManager.findFragmentByTag("CustomerProfileDetailFragment");
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        CustomerProfileDetailFragment customerProfileDetailFragment = new CustomerProfileDetailFragment();

        // The arguments are attached below but before commit, which is enough because the
        // transaction only runs after commit.
        fragmentTransaction.replace(R.id.fl_main, customerProfileDetailFragment, CustomerProfileDetailFragment.newInstance().getClass().getName());
        fragmentTransaction.addToBackStack(CustomerProfileDetailFragment.newInstance().getClass().getName());

        customerProfileDetailFragment.setArguments(bundle);

        // The pop is enqueued before commit is called, and the fragment manager runs queued
        // operations in order, so the pop happens first and the new detail entry ends up on top.
        if (fromAgenda) {
            //popBackStack Fragment by Tag -->HairdresserAgendaFragment
            mFragmentManager.popBackStack(HairdresserAgendaFragment.TAG, 0);
        } else {
            //pop the top back stack entry
            mFragmentManager.popBackStack(null, 0);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppConstants.printLog(TAG, "===result code===" + resultCode);
        // Result code 2 from a launched activity adds the notification screen on top of the
        // current one.
        if (resultCode == 2) {
            setNotificationScreenAdd();
        }
    }

    /**
     * Uses replace, so the fragments in fl_main are removed until back is pressed;
     * setNotificationScreenAdd layers the same screen with add instead.
     */
    private void setNotificationScreen() {
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.replace(R.id.fl_main, new HairdresserNotificationFragment(), "HairdresserNotificationFragment");
        fragmentTransaction1.addToBackStack("HairdresserProfileFragment");
        fragmentTransaction1.commit();
    }

    private void setNotificationScreenAdd() {
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.add(R.id.fl_main, new HairdresserNotificationFragment(), "HairdresserNotificationFragment");
        fragmentTransaction1.addToBackStack("HairdresserNotificationFragment");
        fragmentTransaction1.commit();
    }

    /**
     * With one entry left, back closes the activity rather than leaving fl_main empty. The middle
     * branch checks the platform fragment manager, not the support one; otherwise, if any entry is
     * the agenda, its icon is shown selected before the default handling pops the top entry.
     */
    @Override
    public void onBackPressed() {

        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount == 1) {
            finish();
        } else if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {

            for (int i = 0; i < backStackEntryCount; i++) {
                if (getSupportFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase(HairdresserAgendaFragment.TAG)) {
                    setBottomTab(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) throws JSONException {
        // noti_unread_count is stored before parsing, so a non-numeric counter is saved, but
        // Integer.parseInt then throws and the badge and noti_status are not updated.
        if (tag.equalsIgnoreCase("noti_counter")) {
            Log.e(" ccounter Result-", jsonObject.toString() + "==");
            String ccounter = jsonObject.getString("unreadNotificationCounter");
            Log.e(" ccounter-", "==" + ccounter);
            MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", ccounter);

            // removeCount clears the launcher badge first; applyCount and applyNotification then
            // set it to the new number.
            ShortcutBadger.removeCount(this);


            ShortcutBadger.applyCount(HairDreseerHomeActivity.this, Integer.parseInt(ccounter));
            Log.d("checkBadgeCount", "onReceive: "+ccounter );
            ShortcutBadger.applyNotification(this, new NotificationCompat.Builder(this).build(), Integer.parseInt(ccounter));

            NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
            nb.setSmallIcon(R.drawable.ic_push_new)
            .setContentTitle(Html.fromHtml(String.format(Locale.getDefault(), "<strong>%s</strong>", "")))
            .setContentText("")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setColor(getResources().getColor(R.color.red))
            .setNumber(Integer.parseInt(ccounter))
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setAutoCancel(true);


            // noti_status is "1" when there are no unread notifications and "0" otherwise.
            if (ccounter.equals("0")) {
                MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");

            } else {
                MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");

            }

        } else {

            // Any other GET reply is treated as the profile response; a null or empty object is
            // ignored, and a reply without a result key leaves the avatars untouched.
            if (jsonObject != null && jsonObject.length() > 0) {

                Log.e(" get profile Result-", jsonObject.toString() + "==");
                try {
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");

                        // getString throws if profile_picture is absent; the catch below logs it
                        // and the current avatars stay.
                        String pic_url = result.getString("profile_picture");

                        if (pic_url != null && !pic_url.isEmpty()) {
                            Picasso.get().load(pic_url).error(R.drawable.ic_user_pic).into(civprofile);
                            Picasso.get().load(pic_url).error(R.drawable.ic_user_pic).into(civprofileselected);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {

        // The tags are checked with independent ifs, so a single branch runs only because each
        // request uses a distinct tag.
        if (tag.equalsIgnoreCase("reg_device")) {
            AppConstants.printLog(TAG, message);
        }
        if (tag.equalsIgnoreCase("add_cal")) {
            AppConstants.printLog(TAG, message);
        }

        // The delete has completed, so the device calendar can now be re-read and uploaded.
        if (tag.equalsIgnoreCase("e_delete")) {
            new UploadCalenderAsync().execute();
        }

        if (tag.equalsIgnoreCase("check_app")) {
            try {
                // getBoolean throws when logout is missing or not a boolean; the catch logs it and
                // the session continues.
                Boolean check_app = jsonObject.getBoolean("logout");
                Log.d(TAG, "onSuccess: check_app :" + check_app);
                if (check_app) {
                    callForLogout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Server-side logout succeeded: the local user row and the stored session values are
        // cleared before MainActivity starts and this screen finishes.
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

    @Override
    public void onFail(String message, String tag) {
        AppConstants.printLog(TAG, message);
    }

    /**
     * Public hook that refreshes both avatars by refetching the profile.
     */
    public void setProfileImage() {
        callForGetHairdresserProfile();
    }

    /**
     * Only stores the number and asks for CALL_PHONE; the call is placed in
     * onRequestPermissionsResult under request code 200, which the system delivers even when the
     * permission was already granted. Below Android 6.0 no request is made, so that callback does
     * not run.
     */
    public void callphone(String mobileno) {
        mobile = mobileno;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 200);
        }
    }

    /**
     * True only when both calendar permissions are granted and, from Android 13,
     * POST_NOTIFICATIONS too; on older versions the third check defaults to granted.
     */
    private boolean checkPermission() {
        int firstPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR);
        int secondPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR);
        int threePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            threePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS);
        }
        return firstPermission == PackageManager.PERMISSION_GRANTED && secondPermission == PackageManager.PERMISSION_GRANTED && threePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the same set that checkPermission tests, so a full grant makes checkPermission
     * true.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Runs on the background thread of UploadCalenderAsync: queries the device calendar for timed,
     * undeleted events whose start falls between the start of today and 31 × 3 = 93 days later,
     * and turns each one into an EventsBean appended to eventList.
     */
    private void getCalenderEvents() {

        // Only the yyyy-MM-dd parts of today and of today plus 93 days are used; the bounds are
        // rebuilt at 00:00 below.
        String startdate = DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(df.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DAY_OF_MONTH, 31 * 3);
        String enddate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

        AppConstants.printLog(TAG, "start date" + startdate + "======end date====" + enddate);
        String startyear = startdate.split("-")[0];
        String startmonth = startdate.split("-")[1];
        String startDate = startdate.split("-")[2];
        int year = Integer.parseInt(startyear);
        int month = Integer.parseInt(startmonth);
        int day = Integer.parseInt(startDate);

        String endyear = enddate.split("-")[0];
        String endmonth = enddate.split("-")[1];
        String endDate = enddate.split("-")[2];
        int year1 = Integer.parseInt(endyear);
        int month1 = Integer.parseInt(endmonth);
        int day2 = Integer.parseInt(endDate);

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; seconds and milliseconds keep the
        // current time's values, since only hour and minute are set.
        cal.set(year, month - 1, day, 0, 0);
        long selectedDateFrom = cal.getTimeInMillis();

        cal = Calendar.getInstance();
        cal.set(year1, month1 - 1, day2, 0, 0);
        long selectedDateTo = cal.getTimeInMillis();

        // The bounds are epoch milliseconds compared against dtstart, inclusive at both ends;
        // allDay = 0 excludes all-day events and deleted != 1 drops deleted rows.
        String selection = "(( dtstart >= " + selectedDateFrom + " ) AND ( dtstart <= " + selectedDateTo + " ))  AND ((allDay = 0))  AND ((deleted  != 1))";
        Log.e(TAG, "getCalenderEvents: " + selection);
        // A null cursor surfaces as a NullPointerException at moveToFirst, caught in
        // doInBackground, which then returns the list as it stood.
        Cursor EventCursor = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[]{"calendar_id", // 0
                        "title", // 1
                        "description", // 2
                        "dtstart", // 3
                        "dtend", // 4
                        "eventLocation", // 5
                        "allDay" // 6
                }, selection,
                null, null);

        // The cursor starts on the first row and is advanced once per loop pass, so getString
        // reads the current row by the column indexes listed above.
        EventCursor.moveToFirst();
        int countEvents = EventCursor.getCount();

        String[] eventIdsFromDevice = new String[countEvents];
        CalendarEventList = new ArrayList<>();

        for (int i = 0; i < countEvents; i++) {

            HairdresserAgendaAptBean calendarEntity = new HairdresserAgendaAptBean();

            calendarEntity.eventTitle = EventCursor.getString(1);
            calendarEntity.eventStartDate = EventCursor.getString(3);
            calendarEntity.eventEndDate = EventCursor.getString(4);
            calendarEntity.eventDescription = EventCursor.getString(2);
            calendarEntity.eventLocation = EventCursor.getString(5);
            calendarEntity.Type = EventCursor.getString(6);
            CalendarEventList.add(calendarEntity);

            Log.e(" eventStartDate", calendarEntity.eventStartDate + "==");
            Log.e(" eventEndDate", calendarEntity.eventEndDate + "==");
            Log.e(" Type", calendarEntity.Type + "==");

            Log.e("eventStartDate", convertDate(calendarEntity.eventStartDate, "dd/MM/yyyy hh:mm a") + "==EventTitle==" + calendarEntity.eventTitle);


            // With pattern "dd/MM/yyyy hh:mm a" the split puts the date in s[0], the 12-hour time
            // in s[1] and the AM/PM marker in s[2]; a start at 2:05 in the afternoon gives "02:05"
            // and "PM" in an English locale.
            String startevent = convertDate(calendarEntity.eventStartDate, "dd/MM/yyyy hh:mm a");
            String[] s = startevent.split(" ");
            String before = s[0];
            // The date part is reformatted to yyyy-MM-dd, the form that getDays parses.
            String event_date_after = EditProfileFragment.formateDateFromstring("dd/MM/yyyy", "yyyy-MM-dd", before);
            AppConstants.printLog(TAG, "===start formatted date===" + event_date_after);

            String event_date_end = "";
            // An event without an end time keeps event_date_end empty here, and the next check
            // falls back to the start date.
            if (calendarEntity.eventEndDate != null){
                String evendend = convertDate(calendarEntity.eventEndDate, "dd/MM/yyyy hh:mm a");
                String[] s2 = evendend.split(" ");

                String before2 = s2[0];
                event_date_end = EditProfileFragment.formateDateFromstring("dd/MM/yyyy", "yyyy-MM-dd", before2);
                AppConstants.printLog(TAG, "===end formatted date===" + event_date_end);
            }


            // A null or empty result from the date helper is handled the same way as a missing
            // end.
            if (event_date_end == null || event_date_end.length() == 0) {
                event_date_end = event_date_after;
            }

            String starttime = "";
            String endtime = "";
            String disttime = "";


            // Time of day with its marker, for example "10:00 AM", which is parsed below with
            // "hh:mm a".
            starttime = s[1] + " " + s[2];

            Log.e(TAG, "==start time==" + starttime);
            Log.e(TAG, "==start date time==" + s[0] + "  " + s[1]);

            if (calendarEntity.eventEndDate != null) {
                // The end is formatted again here to get its time part and marker.
                String evendend = convertDate(calendarEntity.eventEndDate, "dd/MM/yyyy hh:mm a");
                String[] e = evendend.split(" ");
                endtime = e[1] + " " + e[2];
                Log.e(TAG, "==end date time==" + e[0] + "  " + e[1] + "  " + e[2]);
                Log.e(TAG, "===eventEndDate===" + convertDate(calendarEntity.eventEndDate, "dd/MM/yyyy hh:mm a") + "==EventTitle==" + calendarEntity.eventTitle);
            }
            if (starttime != null) {
                if (s[0] != null) {
                    // Only clock times are compared, not dates: 10:00 AM to 11:30 AM gives
                    // 5,400,000 ms, so days 0, hours 1, min 30 and disttime "1:30".
                    SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                    Date date1 = null;
                    try {
                        date1 = format.parse(starttime);


                        // With no end date, endtime is empty and this parse throws ParseException;
                        // the catch leaves disttime empty, and the event is still added below.
                        Date date2 = format.parse(endtime);

                        long difference = date2.getTime() - date1.getTime();
                        int days = (int) (difference / (1000 * 60 * 60 * 24));
                        int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                        int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                        // Only the hour count's sign is flipped here; the minutes are left as
                        // computed.
                        if (hours < 0) {
                            hours = -hours;
                        }
                        disttime = hours + ":" + min;
                        Log.i("======= diff", disttime);
                        // Equal start and end clock times give "0:0", so the duration becomes
                        // whole days × 24 instead; an end two calendar days after the start gives
                        // "48:0".
                        if (disttime.equalsIgnoreCase("0:0")) {
                            int dayCount = getDays(event_date_after, event_date_end);
                            Log.i("======= days", String.valueOf(dayCount));
                            disttime = dayCount * 24 + ":0";

                        }

                    } catch (ParseException e2) {
                        e2.printStackTrace();
                    }
                    try {
                        if (calendarEntity.eventTitle != null) {
                            AppConstants.printLog(TAG, "===event list size=== " + calendarEntity.eventTitle + " " + getApplicationContext().getResources().getString(R.string.app_name));
                            // Events whose title contains the app_name string are skipped, and
                            // events with a null title are skipped as well, only being logged.
                            if (calendarEntity.eventTitle.contains(getApplicationContext().getResources().getString(R.string.app_name))) {
                                AppConstants.printLog(TAG, "===event list size=== title don't contain CNB");
                            } else {
                                eventList.add(new EventsBean(event_date_after, event_date_end, starttime, endtime, disttime));
                                AppConstants.printLog(TAG, "===event list size===" + eventList.size());
                            }
                        } else {
                            AppConstants.printLog(TAG, "===event list size=== title Null");
                        }
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // The cursor advances for every row, including skipped ones, so the loop stays aligned
            // with countEvents.
            EventCursor.moveToNext();
        }
        AppConstants.printLog(TAG, "===event list size1===" + eventList.size());
        Log.e("CalendarEventList size", CalendarEventList.size() + "==");

        EventCursor.close();
    }

    /**
     * Uploads the i-th collected event; onPostExecute calls it once per element, so n events cause
     * n separate POSTs.
     */
    private void callApi(ArrayList<EventsBean> eventList, int i) {
        EventsBean bean = eventList.get(i);
        callForAddCalanderAppointMentToServer(bean.date_after, bean.date_end, bean.starttime, bean.endtime, bean.diff);
    }

    /**
     * Whole days between two yyyy-MM-dd dates, truncated toward zero; returns 0 when either string
     * fails to parse.
     */
    private int getDays(String startdate, String enddate) {
        int Daysdiff = 0;
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(startdate);
            Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(enddate);

            long difference = date2.getTime() - date1.getTime();
            Daysdiff = (int) (difference / (1000 * 60 * 60 * 24));
            long hours = difference / (1000 * 60 * 60);
            long min = difference / (1000 * 60);
            long seconds = difference / (1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Daysdiff;
    }

    /**
     * Each event becomes one private appointment with start and end date, start and end time
     * strings and the computed timeinterval; the reply (tag add_cal) is only logged.
     */
    private void callForAddCalanderAppointMentToServer(String date_after, String date_end, String starttime, String endtime, String diff) {

        AppConstants.printLog(TAG, "ADD_CALENDER_EVENTS_TO_SERVER URL ==>" + "https://member.salonbooking.example/API/createprivateappointment");

        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> params = new HashMap();
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("bookingdate", date_after);
        params.put("bookingenddate", date_end);
        params.put("bookingstarttime", starttime);
        params.put("bookingendtime", endtime);
        params.put("timeinterval", diff);
        params.put("language", registerBean.language);

        postRequestParsing.call(activity, "https://member.salonbooking.example/API/createprivateappointment"
                , "add_cal", params, this);

        AppConstants.printLog(TAG, "ADD_CALENDER_EVENTS_TO_SERVER param  : " + params);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Calendar branch: when READ_CALENDAR or WRITE_CALENDAR is refused and the system says a
        // rationale should be shown, it asks again for just the two calendar permissions and
        // returns, so the phone branch below is not reached.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean locationAccepted = grantResults[0]
                        == PackageManager.PERMISSION_GRANTED;
                boolean cameraAccepted = grantResults[1]
                        == PackageManager.PERMISSION_GRANTED;

                if (!(locationAccepted && cameraAccepted)) {
                    // ask again while the calendar permissions are still missing
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE);
                            }
                            return;
                        }
                    }
                }
            }
        }


        // Phone branch: numbers containing "+41" are dialled as they are, numbers starting with
        // "41" get a "+" prefix, and all others get "+41" in front, so "12345" becomes "+4112345".
        if (requestCode == 200) {
            if (checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("=============calllllllllllll=========41" + mobile);
                String no = "";
                if (mobile.contains("+41")) {
                    no = mobile;
                } else if (mobile.startsWith("41")) {
                    no = "+" + mobile;
                } else {
                    no = "+" + "41" + mobile;
                }

                // ACTION_CALL dials at once without a dialer confirmation, which is why CALL_PHONE
                // must be granted first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + no));
                startActivity(intent);
            } else {
                // A refusal only shows a toast; the stored number stays in mobile until the next
                // callphone.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_phone_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clears eventList, marks the app as in the foreground and reloads master_pwd; it then either
     * requests the permissions or, when they are granted and master_pwd is "0", starts the
     * delete-then-upload sync, which repeats on every such resume.
     */
    @Override
    protected void onResume() {

        AppConstants.printLog(TAG, "===onresume== ");
        eventList.clear();

        ((MyriamApplication) getApplication()).isInForeground = true;
        if (MyriamApplication.getInstance().getAPValueByKey("master_pwd") != null) {
            masterpwd = MyriamApplication.getInstance().getAPValueByKey("master_pwd");
            AppConstants.printLog(TAG, "====master password==" + masterpwd);
        }
        if (!checkPermission()) {
            requestPermission();
        } else {
            if (masterpwd.equalsIgnoreCase("0")) {
                callForDeleteEventsFromServer();
            }
        }
        super.onResume();

    }

    /**
     * Clears the application-wide foreground flag that onResume sets.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MyriamApplication) getApplication()).isInForeground = false;
    }

    /**
     * Deletes one event from the device calendar by its numeric id through
     * CalendarContract.Events; a null or non-numeric id is caught and logged, and without
     * permission it only triggers the permission request.
     */
    public void deleteEvent(String eventid) {

        try {
            if (!checkPermission()) {
                requestPermission();
            } else {
                long event_id = Long.parseLong(eventid);
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event_id);
                int rows = getContentResolver().delete(deleteUri, null, null);
                Log.i("test", "Rows deleted: " + rows);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device calendar off the main thread, then posts each event from the main thread;
     * it works on the activity's own eventList, so the returned result is that same list.
     */
    private class UploadCalenderAsync extends AsyncTask<Void, Void, ArrayList<EventsBean>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<EventsBean> doInBackground(Void... params) {

            try {
                // Clearing first makes each run upload only the events read in this pass.
                eventList.clear();
                getCalenderEvents();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            AppConstants.printLog(TAG, "===doin===" + eventList.size());
            return eventList;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(ArrayList<EventsBean> result) {
            AppConstants.printLog(TAG, "===on post execute===" + result.size());

            AppConstants.printLog(TAG, "===on post execute called===" + index);
            // Sends one request per event without waiting between them; the replies arrive
            // independently under tag add_cal.
            for (int i = 0; i < result.size(); i++) {
                callApi(result, i);
            }

        }
    }

    /**
     * Any new intent delivered to the running activity opens the notification screen, whatever its
     * extras; getIntent still returns the original intent, since setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setdataofnotification();
    }

    /**
     * Shows a non-cancelable notice; the positive button's listener is replaced after show, so the
     * button simply dismisses the dialog.
     */
    private void openDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cut'n'Brush");
        builder.setMessage("You are using beta version")
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, id) -> {

                });
        AlertDialog alert = builder.create();
        alert.show();

        Button alertButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * The reply arrives under tag check_app, where a true logout field triggers callForLogout.
     */
    private void callApiForCheckAppVersion(String version) {

        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> params = new HashMap();
        params.put("current_version", version);
        params.put("device_type", "android");
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        Log.d(TAG, "callApiForCheckAppVersion: " + version);
        postRequestParsing.call(activity, "https://member.salonbooking.example/API/checkAppVersion"
                , "check_app", params, this);
    }

    /**
     * Logs out on the server first; local data is cleared only in the logout branch of onSuccess,
     * so a failed request leaves the user signed in.
     */
    private void callForLogout() {
        AppConstants.printLog(TAG, "LOGOUT URL ==>" + "https://member.salonbooking.example/API/logout");

        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);

        postRequestParsing.call(activity, "https://member.salonbooking.example/API/logout"
                , "logout", params, this);

        AppConstants.printLog(TAG, "Logout param  : " + params);

    }

}
