/*
 * Loads one customer's profile for a hairdresser and shows it: a name and address header, a
 * profile picture, a block/unblock control, a call action and four tab rows that swap child
 * fragments in R.id.fl_fmain. onViewCreated reads the signed-in user from DBHelper, reads the
 * customer id from the "cid" argument, then sends a Volley GET to getcustomerprofiledetails. The
 * reply fills the header views and stores the hair object, the address object, a bean tree of
 * bookings, the notes and the customer id in static GlobalData fields, then selects the historic
 * tab. Block and unblock go through PostRequestParsing to the blockuser endpoint, and its
 * callbacks flip the icon and isblocked locally. A broadcast receiver, registered only while the
 * fragment is resumed, switches the toolbar to the notification-counter badge.
 */
package com.lorlarel.fragment.Hairdresser.CustomerLibrary;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.GlobalData;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.UserAppointmentBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Hairdresser.HairdresserNotificationFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable row and toolbar icon, and as the callback target
 * for both parse-listener interfaces, so one instance receives both the profile reply and the
 * block reply.
 */
public class CustomerProfileDetailFragment extends Fragment implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {

    public static final String TAG = "CustomerProfileDetailFragment";
    private TabLayout tabLayout;
    Toolbar toolbar;
    ImageView btnback, btnnotification, btnnotificationred;
    FrameLayout flmain;
    LinearLayout llclose, llcall;
    Dialog dialog;
    CircleImageView civprofile;
    TextView tvname, tvdescription, tvtoolbartitle,tvnoticount;
    /**
     * Raw phone number from the profile reply. It is null until a reply is parsed, and the ll_call
     * click checks for null before it opens the call dialog.
     */
    String mobileno;
    ImageView ivblock,bellnew;
    /**
     * isblocked holds the server's "is_block" string, where "1" means blocked. The block callback
     * later flips it to "1" or "0". notistatus is the stored "noti_status" value that decides the
     * toolbar badge layout.
     */
    private String isblocked, notistatus;
    /**
     * Filled once in onViewCreated. It supplies user_type, token, user_id and language to both
     * network requests, so it must be loaded before callForGetCustomerProfile or callForBlockUser
     * runs.
     */
    RegisterBean registerBean;
    DBHelper dbHelper;
    /**
     * Child fragment manager that hosts the four tab fragments. It is assigned only when
     * MyriamApplication.isautorized returns true, and all four tab methods call it directly.
     */
    private FragmentManager mFragmentManager;
    /**
     * Customer id taken from the "cid" argument. It is sent as profile_id when the profile is
     * fetched, sent as block_id when blocking, and copied into GlobalData.customer_id after a
     * successful parse.
     */
    String customerid;
    ImageView hair_img,detail_img,historic_img,notes_img;
    CustomTextView hair_txt,detail_txt,historic_txt,notes_txt;
    LinearLayout hair_click,detail_click,historic_click,notes_click;
    RelativeLayout rlnoti;

    String[] perms = {"android.permission.CALL_PHONE"};

    /**
     * Request code compared in onRequestPermissionsResult. Results that carry any other code are
     * ignored.
     */
    int permsRequestCode = 200;

    /**
     * Returns a fragment with no arguments, so "cid" has to be supplied through setArguments.
     * Without it, customerid stays null and the profile URL carries the text "null" as profile_id.
     */
    public static CustomerProfileDetailFragment newInstance() {
        return new CustomerProfileDetailFragment();
    }


    public CustomerProfileDetailFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_customer_profile_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back, bell, title, badge and new-bell views are looked up inside the toolbar, not
        // the root view, so those ids only need to be unique within the toolbar layout.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        btnnotification = (ImageView) toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = (ImageView) toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        flmain = (FrameLayout) view.findViewById(R.id.fl_main_container);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        llclose = (LinearLayout) view.findViewById(R.id.ll_close);
        llcall = (LinearLayout) view.findViewById(R.id.ll_call);
        civprofile = (CircleImageView) view.findViewById(R.id.civ_image);
        tvname = (TextView) view.findViewById(R.id.tv_name);
        tvdescription = (TextView) view.findViewById(R.id.tv_description);
        ivblock = (ImageView) view.findViewById(R.id.iv_block);
        tvnoticount = (TextView) toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = (RelativeLayout) toolbar.findViewById(R.id.rl_noti);
        bellnew = (ImageView) toolbar.findViewById(R.id.iv_bell_new);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_customer_profile));
        // When the stored "noti_status" is null, checkNotivalue is skipped and the bell views keep
        // whatever visibility the layout declares.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");

        AppConstants.printLog(TAG, "===noti status" + notistatus);

        if (notistatus != null) {
            checkNotivalue(notistatus);
        }

        // The database is opened, read once and closed right away. registerBean is a snapshot, so
        // later changes to the stored user are not seen by this fragment.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();

        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);

        dbHelper.closedb();

        hair_img = (ImageView) view.findViewById(R.id.hair_img);
        hair_txt = (CustomTextView) view.findViewById(R.id.hair_txt);
        hair_click = (LinearLayout) view.findViewById(R.id.hair_click);

        detail_img = (ImageView) view.findViewById(R.id.details_img);
        detail_txt = (CustomTextView) view.findViewById(R.id.details_txt);
        detail_click = (LinearLayout) view.findViewById(R.id.detail_click);

        historic_img = (ImageView) view.findViewById(R.id.historic_img);
        historic_txt = (CustomTextView) view.findViewById(R.id.historic_txt);
        historic_click = (LinearLayout) view.findViewById(R.id.historic_click);

        notes_img = (ImageView) view.findViewById(R.id.note_img);
        notes_txt = (CustomTextView) view.findViewById(R.id.note_txt);
        notes_click = (LinearLayout) view.findViewById(R.id.notes_click);

        try {
            // A missing arguments bundle throws NullPointerException, which the catch below
            // swallows. A missing or empty "cid" leaves customerid null. In both cases the profile
            // request still goes out with a null id.
            if ((getArguments().getString("cid") != null) && (getArguments().getString("cid").length() > 0)) {
                customerid = getArguments().getString("cid");
            }

            AppConstants.printLog(TAG, "===customer id===" + customerid);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The tab methods depend on this manager. When the check fails, they reach a null field,
        // and only the tab-row clicks catch the resulting NullPointerException.
        if (MyriamApplication.isautorized(getContext())) {
            mFragmentManager = getChildFragmentManager();
        }

        btnback.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        btnnotificationred.setOnClickListener(this);
        llcall.setOnClickListener(this);
        llclose.setOnClickListener(this);
        hair_click.setOnClickListener(this);
        detail_click.setOnClickListener(this);
        historic_click.setOnClickListener(this);
        notes_click.setOnClickListener(this);

        // The badge count and the new-bell icon forward to btnnotification through performClick,
        // so all three views open the same notification fragment even when btnnotification is
        // GONE.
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

        // With no network, no request is made. The header stays at the layout defaults, no tab is
        // selected and the GlobalData profile fields are left as they were.
        if (AppConstants.isNetworkAvailable(getActivity())) {
            callForGetCustomerProfile(customerid);
        }

        // Clears the previous customer's booking list. This runs on the main thread right after
        // the request is queued, so it always precedes the reply, which Volley also delivers on
        // the main thread. The reply sets the list again only when at least one booking exists.
        GlobalData.hdbooklist = null;
    }

    /**
     * "0" shows the rl_noti group with the counter set by AppConstants.setNotificationCounter and
     * hides both bell icons. Any other value hides rl_noti and shows the plain bell. The red bell
     * is hidden in both branches.
     */
    private void checkNotivalue(String notiba) {
        if (notiba.equalsIgnoreCase("0")) {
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

    private void callForGetCustomerProfile(String profileid) {
        // Query values are joined by plain concatenation with no URL encoding, so any reserved
        // character in the token, language or id is sent as is. A null field becomes the text
        // "null".
        String getcustomerprofileurl = "https://api.salon.example/API/getcustomerprofiledetails?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&profile_id=" + profileid;

        // The token is left out of the logged URL
        AppConstants.printLog(TAG, "GET CUSTOMER PROFILE URL ==>" + "https://api.salon.example/API/getcustomerprofiledetails?profile_id=" + profileid);

        // Volley calls this listener on the main thread, which is why the views can be updated
        // directly inside it.
        StringRequest request = new StringRequest(Request.Method.GET, getcustomerprofileurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jresulObject = null;
                try {
                    jresulObject = new JSONObject(response);
                    Log.e("test", response + "");
                    // getString throws JSONException when "status" or "message" is absent. The
                    // outer catch only prints that exception, so nothing is shown to the user.
                    String status = jresulObject.getString("status");
                    String message = jresulObject.getString("message");

                    // Only status "1" is parsed. Any other status shows the server's message as a
                    // toast.
                    if (status.equalsIgnoreCase("1")) {
                        if (jresulObject.length() > 0) {
                            Log.e("get no of users Result-", jresulObject.toString() + "==");

                            try {
                                if (jresulObject.has("result")) {

                                    JSONObject demoobj = jresulObject.getJSONObject("result");
                                    // The value is thrown away, but a missing "name" key still
                                    // throws here and ends parsing before any view or GlobalData
                                    // field changes.
                                    demoobj.getString("name");
                                    String fName = demoobj.getString("fname");
                                    String lName = demoobj.getString("lname");
                                    String profileimg = demoobj.getString("profile_picture");
                                    String address = demoobj.getString("address_name");
                                    mobileno = demoobj.getString("mobileno");
                                    isblocked = demoobj.getString("is_block");


                                    // A blocked customer gets the red icon and a call row that is
                                    // not clickable. Otherwise the icon is black and the row is
                                    // clickable. The block row stays enabled and clickable in both
                                    // states so the user can toggle it.
                                    if (isblocked.equalsIgnoreCase("1")) {
                                        ivblock.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_red));
                                        llclose.setEnabled(true);
                                        llclose.setClickable(true);
                                        llcall.setClickable(false);
                                    } else {
                                        ivblock.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_black));
                                        llclose.setEnabled(true);
                                        llclose.setClickable(true);
                                        llcall.setClickable(true);
                                    }

                                    // Picasso loads the image asynchronously and shows ic_user_pic
                                    // if loading fails. An empty URL skips loading, so civprofile
                                    // keeps its current image.
                                    if ((profileimg != null) && (!profileimg.isEmpty())) {
                                        Picasso.get().load(profileimg).error(R.drawable.ic_user_pic).into(civprofile);
                                    }

                                    tvname.setText(fName + " " +lName);
                                    tvdescription.setText(address);

                                    // hairdata is stored before the tab switch below. addressdata,
                                    // the bookings, the notes and the customer id are stored after
                                    // it, so a missing key further down leaves those fields from
                                    // the previous parse while the historic tab is already shown.
                                    JSONObject hairobj = demoobj.getJSONObject("hair");
                                    GlobalData.hairdata = hairobj;

                                    sethairtabselected();



                                    JSONObject adobj = demoobj.getJSONObject("address");
                                    GlobalData.addressdata = adobj;


                                    // Builds a three-level tree. Each booking becomes a
                                    // UserAppointmentBean, each "hairservice" entry becomes a
                                    // BookedAptServiceBean, and each "sub_service" entry becomes
                                    // an AppointmentPriceBean with its id, name and price kept as
                                    // strings.
                                    JSONArray userBookListArray = demoobj.getJSONArray("bookings");
                                    List<UserAppointmentBean> aptlist = new ArrayList<>();
                                // Every key is read with getString, getJSONArray or getJSONObject,
                                // which throw on absence. One malformed booking or sub-service
                                // aborts the whole loop and the notes assignment after it.
                                for (int i = 0; i < userBookListArray.length(); i++) {
                                    UserAppointmentBean serviceBookingBean = new UserAppointmentBean();
                                    JSONObject bookingobj = userBookListArray.getJSONObject(i);

                                    serviceBookingBean.appoinmentid = bookingobj.getString("appointmentid");
                                    serviceBookingBean.hairdresserid = bookingobj.getString("hairdresser_id");
                                    serviceBookingBean.bookingdate = bookingobj.getString("bookingdate");
                                    serviceBookingBean.bookingtime = bookingobj.getString("bookingtime");
                                    serviceBookingBean.address = bookingobj.getString("address");
                                    serviceBookingBean.grandtotal = bookingobj.getString("grand_total");
                                    serviceBookingBean.haidressername = bookingobj.getString("haidressername");
                                    serviceBookingBean.hdfname = bookingobj.getString("haidresserfname");
                                    serviceBookingBean.hdlname = bookingobj.getString("haidresserlname");
                                    serviceBookingBean.hdprofile = bookingobj.getString("hairdresserprofilepicture");
                                    serviceBookingBean.isaccepted = bookingobj.getString("is_accepted");
                                    serviceBookingBean.iscancelled = bookingobj.getString("is_cancelled");
                                    serviceBookingBean.iscompleted = bookingobj.getString("is_complete");

                                    JSONArray hairservice = bookingobj.getJSONArray("hairservice");
                                    List<BookedAptServiceBean> serlist = new ArrayList<>();

                                    for (int j = 0; j < hairservice.length(); j++) {
                                        BookedAptServiceBean subServiceBean = new BookedAptServiceBean();
                                        JSONObject hserviceobj = hairservice.getJSONObject(j);
                                        subServiceBean.title = hserviceobj.getString("title");

                                        JSONArray subservice = hserviceobj.getJSONArray("sub_service");
                                        List<AppointmentPriceBean> priceBeanList = new ArrayList<>();

                                        for (int k = 0; k < subservice.length(); k++) {
                                            final AppointmentPriceBean appointmentPriceBean2 = new AppointmentPriceBean();
                                            JSONObject subobj = subservice.getJSONObject(k);
                                            appointmentPriceBean2.serviceid = subobj.getString("service_id");
                                            appointmentPriceBean2.servicename = subobj.getString("service_name");
                                            appointmentPriceBean2.serviceprice = subobj.getString("service_price");

                                            priceBeanList.add(appointmentPriceBean2);

                                            AppConstants.printLog(TAG, "==price LIST===" + priceBeanList);
                                        }

                                        subServiceBean.pricelist = priceBeanList;

                                        serlist.add(subServiceBean);

                                        AppConstants.printLog(TAG, "==services LIST===" + serlist);
                                    }
                                    serviceBookingBean.servicelist = serlist;

                                    aptlist.add(serviceBookingBean);

                                    AppConstants.printLog(TAG, "==Appoinment LIST===" + aptlist);

                                    // Assigns the same list object after each booking is added.
                                    // With 3 bookings it is assigned three times and ends as the
                                    // 3-element list. With 0 bookings the loop never runs, so the
                                    // field stays null from onViewCreated.
                                    if(!aptlist.isEmpty()){
                                        GlobalData.hdbooklist = aptlist;
                                    }

                                }

                                    // Notes and the customer id are stored last, so they are
                                    // updated only when every booking parsed without an exception.
                                    GlobalData.customer_note = demoobj.getString("notes");
                                    GlobalData.customer_id = customerid;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }

                        } else {
                            AppConstants.printToast(getActivity(), message);
                        }
                    } else {
                        AppConstants.printToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Network and HTTP errors are only printed, so the screen shows no error to the
                // user.
                error.printStackTrace();
            }
        });
        // The request goes onto the shared VolleySingleTon queue and runs asynchronously, so this
        // method returns before any view is filled.
        VolleySingleTon.getInstance(getContext()).addToRequestQueue(request);
    }

    // Highlights the history tab and shows its content
    private void sethairtabselected() {

        // Paints the historic indicator blue and the other three black, then calls setHistoricTab.
        // Both reply paths call this, so every successful load ends on the historic tab.
        hair_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        hair_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        detail_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        detail_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        historic_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
        historic_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));

        notes_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        notes_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        setHistoricTab();

    }


    private void setHairTab() {
        // The fragment is created only when no fragment carries the tag. Otherwise the back stack
        // is popped down to the entry of the same name. Flag 0 keeps that entry, so the existing
        // HairFragment ends up on top.
        if (mFragmentManager.findFragmentByTag("HairFragment") == null) {
            HairFragment fragment = HairFragment.newInstance();
            // replace removes whatever sits in fl_fmain and adds HairFragment. The back-stack
            // entry is named after the tag so the pop in the else branch can find it.
            mFragmentManager.beginTransaction()
                    .replace(R.id.fl_fmain, fragment, "HairFragment")
                    .addToBackStack("HairFragment")
                    .commit();
        } else {
            mFragmentManager.popBackStack("HairFragment", 0);
        }
    }

    private void setDeatilTab() {
        if (mFragmentManager.findFragmentByTag("DetailsFragment") == null) {
            DetailsFragment fragment = DetailsFragment.newInstance();
            // Unlike the other three tabs, this uses add, so DetailsFragment is layered over the
            // fragment already in fl_fmain instead of replacing it.
            mFragmentManager.beginTransaction()
                    .add(R.id.fl_fmain, fragment, "DetailsFragment")
                    .addToBackStack("DetailsFragment")
                    .commit();
        } else {
            // Pops every entry above "DetailsFragment" and leaves that entry on top.
            mFragmentManager.popBackStack("DetailsFragment", 0);
        }
    }

    private void setHistoricTab() {
        // The first profile load reaches this check with an empty container, so it creates
        // HistoricFragment. Later visits pop back to it instead of creating a second instance.
        if (mFragmentManager.findFragmentByTag("HistoricFragment") == null) {
            HistoricFragment fragment = HistoricFragment .newInstance();
            mFragmentManager.beginTransaction()
                    .replace(R.id.fl_fmain, fragment, "HistoricFragment")
                    .addToBackStack("HistoricFragment")
                    .commit();
        } else {
            mFragmentManager.popBackStack("HistoricFragment", 0);
        }
    }

    private void setNotesTab() {
        // The same create-or-pop rule as the other tabs, keyed by the tag "NotesFragment".
        if (mFragmentManager.findFragmentByTag("NotesFragment") == null) {
            NotesFragment fragment = NotesFragment.newInstance();
            mFragmentManager.beginTransaction()
                    .replace(R.id.fl_fmain, fragment, "NotesFragment")
                    .addToBackStack("NotesFragment")
                    .commit();
        } else {
            mFragmentManager.popBackStack("NotesFragment", 0);
        }
    }

    @Override
    public void onClick(View v) {
        // One switch handles every view registered in onViewCreated. Views that are not listed
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null) {
                    // Delegates to the activity's back handling, which pops this fragment or any
                    // fragment stacked above it.
                    getActivity().onBackPressed();
                }
                break;

            case R.id.hair_click:
                // The catch covers a null context after detach and a null mFragmentManager, so a
                // tap in either state does nothing instead of crashing. Each tab row colours only
                // its own indicator blue before switching.
                try {
                    hair_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
                    hair_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));

                    detail_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    detail_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    historic_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    historic_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    notes_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    notes_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    setHairTab();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                break;

            case R.id.detail_click:
                try {
                    hair_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    hair_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    detail_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
                    detail_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));

                    historic_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    historic_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    notes_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    notes_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    setDeatilTab();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                break;

            case R.id.historic_click:
                try {
                    hair_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    hair_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    detail_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    detail_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    historic_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
                    historic_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));

                    notes_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    notes_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    setHistoricTab();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                break;

            case R.id.notes_click:
                try {
                    hair_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    hair_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    detail_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    detail_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    historic_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    historic_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    notes_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
                    notes_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));

                    setNotesTab();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                break;

            case R.id.btn_notification:
                // The notification fragment is added into R.id.fl_main through this fragment's own
                // manager, not the child manager. The old view stays underneath, and Back removes
                // the notification fragment through its back-stack entry.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.fl_main, new HairdresserNotificationFragment(), "HairdresserNotificationFragment");
                ft.addToBackStack("HairdresserNotificationFragment");
                ft.commit();

                break;
            case R.id.btn_notification_red:
                // The red-bell branch repeats the plain-bell branch exactly, so either icon opens
                // the same screen.
                FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                ft1.add(R.id.fl_main, new HairdresserNotificationFragment(), "HairdresserNotificationFragment");
                ft1.addToBackStack("HairdresserNotificationFragment");
                ft1.commit();

                break;
            case R.id.ll_close:
                // isblocked is null until a profile reply is parsed, so taps made before then are
                // ignored.
                if (isblocked != null) {
                    openBlockDialog(isblocked);
                }
                break;

            case R.id.ll_call:
                // The call dialog is offered only after the reply has supplied a number. llcall is
                // also made unclickable while the customer is blocked.
                if (mobileno != null) {
                    openCallDialog();
                }
                break;

        }
    }

    private void openCallDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_customer_call);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tvphno = (TextView) dialog.findViewById(R.id.tv_phoneno);
        // Formatting affects the label only. A number containing "+41" is shown as is, one
        // starting with "41" gets a leading "+", and anything else is prefixed. For example,
        // "791234567" becomes "+41  791234567", with two spaces.
        if (mobileno.contains("+41")) {
            tvphno.setText(mobileno);
        } else if (mobileno.startsWith("41")) {
            tvphno.setText("+" + mobileno);
        } else {
            tvphno.setText("+41" + "  " + mobileno);
        }
        final Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btncall = (Button) dialog.findViewById(R.id.btn_call);

        // The raw mobileno is handed to the host activity's callphone, not the formatted label.
        // The cast throws ClassCastException if the fragment is hosted by a different activity.
        btncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HairDreseerHomeActivity) getActivity()).callphone(mobileno);

                dialog.dismiss();

            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The parameter shadows the field, so the dialog reflects the state passed in at the moment it
     * was opened.
     */
    private void openBlockDialog(String isblocked) {
        AppConstants.printLog(TAG, "=======is block=====" + isblocked);
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_block_customer);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final CustomTextView title = (CustomTextView) dialog.findViewById(R.id.tv_maintitle);
        final CustomTextView description = (CustomTextView) dialog.findViewById(R.id.tvtitle2);
        final View view1 = dialog.findViewById(R.id.v1);
        final CustomTextView tvblockrpt = (CustomTextView) dialog.findViewById(R.id.tv_block_report);
        final CustomTextView tvblock = (CustomTextView) dialog.findViewById(R.id.tv_block);
        final CustomTextView tvcancel = (CustomTextView) dialog.findViewById(R.id.tv_cancel);

        // For a blocked customer, the block-and-report option and its divider are hidden, and the
        // title, description and button switch to the unblock strings. For others, the layout's
        // default texts are kept.
        if (isblocked.equalsIgnoreCase("1")) {
            tvblockrpt.setVisibility(View.GONE);
            tvblock.setText(getResources().getText(R.string.txt_unbloack));
            title.setText(getResources().getText(R.string.txt_unbloack_customer));
            description.setText(getResources().getText(R.string.txt_unbloack_desc));
            view1.setVisibility(View.GONE);
        } else {
            tvblockrpt.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
        }

        // Each option dismisses the dialog even when offline, in which case no request is sent and
        // the state does not change.
        tvblockrpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    callForBlockUser("block&report");
                }
                dialog.dismiss();
            }
        });

        // This button sends blocktype "block" in both dialog states, including when its label
        // reads unblock.
        tvblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    callForBlockUser("block");
                }
                dialog.dismiss();
            }
        });

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void callForBlockUser(String blocktype) {
        // Sent as a POST through PostRequestParsing, with the parameters below in the request body
        // instead of the URL.
        final String blockuserurl = "https://api.salon.example/API/blockuser";

        AppConstants.printLog(TAG, "BLOCK CUSTOMER URL ==>" + blockuserurl);

        PostRequestParsing parsing = new PostRequestParsing();

        Map<String, String> params = new HashMap<>();
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("block_id", customerid);
        params.put("blocktype",blocktype);
        params.put("language", registerBean.language);
        // Passes this fragment as the listener, so the outcome returns through one of the
        // onSuccess overloads or onFail. The request is issued before the log copy is built.
        parsing.call(getActivity(), blockuserurl, "", params, CustomerProfileDetailFragment.this);

        // The token is left out of the logged parameters
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        AppConstants.printLog(TAG, "Block param  : " + logParams);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppConstants.printLog(TAG, "=---" + requestCode);
        System.out.println("=============calllllllllllll=========41" + mobileno);
        // The grant is checked on the context, not through grantResults. When granted, "+41" is
        // put in front of the stored number unconditionally and ACTION_CALL dials it. When
        // refused, a toast asks for the permission.
        if (requestCode == permsRequestCode) {
            if (getContext().checkCallingOrSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                System.out.println("=============calllllllllllll=========41" + mobileno);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+41" + mobileno));
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "Allow permission to make calls for this app.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSuccess(String tag, JSONObject result, String message) throws JSONException {
        // Runs the same parse as the Volley listener, but on a result object that has already been
        // decoded. A null or empty result shows the message as a toast.
        if (result != null) {
            if (result.length() > 0) {
                Log.e("get no of users Result-", result.toString() + "==");

                try {
                    if (result.has("result")) {

                        JSONObject demoobj = result.getJSONObject("result");
                        // Discarded, but a missing "name" key throws before any view changes,
                        // exactly as on the Volley path.
                        demoobj.getString("name");
                        String fName = demoobj.getString("fname");
                        String lName = demoobj.getString("lname");
                        String profileimg = demoobj.getString("profile_picture");
                        String address = demoobj.getString("address_name");
                        mobileno = demoobj.getString("mobileno");
                        isblocked = demoobj.getString("is_block");

                        // Same icon and clickability rules as the Volley path: red with no calling
                        // when "1", black with calling allowed otherwise.
                        if (isblocked.equalsIgnoreCase("1")) {
                            ivblock.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_red));
                            llclose.setEnabled(true);
                            llclose.setClickable(true);
                            llcall.setClickable(false);
                        } else {
                            ivblock.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_black));
                            llclose.setEnabled(true);
                            llclose.setClickable(true);
                            llcall.setClickable(true);
                        }

                        if ((profileimg != null) && (!profileimg.isEmpty())) {
                            Picasso.get().load(profileimg).error(R.drawable.ic_user_pic).into(civprofile);
                        }

                        tvname.setText(fName +" " + lName);
                        tvdescription.setText(address);

                        // hairdata is stored before sethairtabselected switches to the historic
                        // tab, and the remaining fields are stored afterwards.
                        JSONObject hairobj = demoobj.getJSONObject("hair");
                        GlobalData.hairdata = hairobj;

                        sethairtabselected();

                        JSONObject adobj = demoobj.getJSONObject("address");
                        GlobalData.addressdata = adobj;


                        JSONArray userBookListArray = demoobj.getJSONArray("bookings");
                        List<UserAppointmentBean> aptlist = new ArrayList<>();
                        // Builds the booking, service and price bean tree with the same keys as
                        // the Volley path. Any missing key aborts the remaining bookings.
                        for (int i = 0; i < userBookListArray.length(); i++) {
                            UserAppointmentBean serviceBookingBean = new UserAppointmentBean();
                            JSONObject bookingobj = userBookListArray.getJSONObject(i);

                            serviceBookingBean.appoinmentid = bookingobj.getString("appointmentid");
                            serviceBookingBean.hairdresserid = bookingobj.getString("hairdresser_id");
                            serviceBookingBean.bookingdate = bookingobj.getString("bookingdate");
                            serviceBookingBean.bookingtime = bookingobj.getString("bookingtime");
                            serviceBookingBean.address = bookingobj.getString("address");
                            serviceBookingBean.grandtotal = bookingobj.getString("grand_total");
                            serviceBookingBean.haidressername = bookingobj.getString("haidressername");
                            serviceBookingBean.hdfname = bookingobj.getString("haidresserfname");
                            serviceBookingBean.hdlname = bookingobj.getString("haidresserlname");
                            serviceBookingBean.hdprofile = bookingobj.getString("hairdresserprofilepicture");
                            serviceBookingBean.isaccepted = bookingobj.getString("is_accepted");
                            serviceBookingBean.iscancelled = bookingobj.getString("is_cancelled");
                            serviceBookingBean.iscompleted = bookingobj.getString("is_complete");

                            JSONArray hairservice = bookingobj.getJSONArray("hairservice");
                            List<BookedAptServiceBean> serlist = new ArrayList<>();

                            for (int j = 0; j < hairservice.length(); j++) {
                                BookedAptServiceBean subServiceBean = new BookedAptServiceBean();
                                JSONObject hserviceobj = hairservice.getJSONObject(j);
                                subServiceBean.title = hserviceobj.getString("title");

                                JSONArray subservice = hserviceobj.getJSONArray("sub_service");
                                List<AppointmentPriceBean> priceBeanList = new ArrayList<>();

                                for (int k = 0; k < subservice.length(); k++) {
                                    final AppointmentPriceBean appointmentPriceBean2 = new AppointmentPriceBean();
                                    JSONObject subobj = subservice.getJSONObject(k);
                                    appointmentPriceBean2.serviceid = subobj.getString("service_id");
                                    appointmentPriceBean2.servicename = subobj.getString("service_name");
                                    appointmentPriceBean2.serviceprice = subobj.getString("service_price");

                                    priceBeanList.add(appointmentPriceBean2);

                                    AppConstants.printLog(TAG, "==price LIST===" + priceBeanList);
                                }

                                subServiceBean.pricelist = priceBeanList;

                                serlist.add(subServiceBean);

                                AppConstants.printLog(TAG, "==services LIST===" + serlist);
                            }
                            serviceBookingBean.servicelist = serlist;

                            aptlist.add(serviceBookingBean);

                            AppConstants.printLog(TAG, "==Appoinment LIST===" + aptlist);

                            // Reassigned after each added booking. Zero bookings leave
                            // GlobalData.hdbooklist unchanged from whatever it held before.
                            if(!aptlist.isEmpty()){
                                GlobalData.hdbooklist = aptlist;
                            }

                        }

                        // Reached only when every earlier read succeeded.
                        GlobalData.customer_note = demoobj.getString("notes");
                        GlobalData.customer_id = customerid;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(getActivity(), message);
            }
        } else {
            AppConstants.printToast(getActivity(), message);
        }
    }

    @Override
    public void onSuccess(JSONObject result, String message, String tag) throws JSONException {
        // The result is ignored. The new state is derived locally by comparing the icon's drawable
        // constant state with a freshly loaded ic_close_black.
        AppConstants.printToast(getActivity(), message);
        // A match means the icon showed not-blocked, so the state switches to blocked: red icon,
        // no calling, isblocked "1". Any other drawable, including the red one, switches to
        // not-blocked with isblocked "0".
        if (ivblock.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic_close_black).getConstantState())) {

            System.out.println("========black true========");
            ivblock.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_red));
            llclose.setEnabled(true);
            llclose.setClickable(true);
            llcall.setClickable(false);
            isblocked = "1";

        } else {
            System.out.println("========red true========");
            ivblock.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_black));
            llclose.setEnabled(true);
            llclose.setClickable(true);
            llcall.setClickable(true);
            isblocked = "0";

        }
    }

    @Override
    public void onFail(String message, String tag) {
        // Failures of the block request are reported only as a toast, and the icon and isblocked
        // keep their current values.
        AppConstants.printToast(getActivity(), message);
    }

    /**
     * Any broadcast that matches the filter set in onResume forces the counter-badge layout, as if
     * the stored status were "0". The intent's contents are not read.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Registered in onResume and removed in onPause, so broadcasts arrive only while the
        // fragment is resumed. RECEIVER_NOT_EXPORTED limits senders to this app. Below API level O
        // no receiver is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only registered on Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Guarded by the same version check as the registration, so unregisterReceiver is
            // never called for a receiver that was never registered.
            getContext().unregisterReceiver(mMessageReceiver);
        }
    }
}
