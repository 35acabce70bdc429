/*
 * Runs the hairdresser's profile screen: it reads the locally stored registration record, fetches
 * the profile and the service price lists from the server, and lets the user replace the profile
 * picture. The profile request's answer comes back through onSuccess, which fills the name,
 * description and picture, writes the picture URL back into the local record and keeps several
 * text fields for the personal-information editor. A picture change runs through the permission
 * check, the upload sheet, the camera or gallery, the crop screen, a resize and a multipart
 * upload, and a successful upload triggers a fresh profile request. The price request parses five
 * service categories into static lists on GlobalData, where other screens read them. A broadcast
 * receiver, registered only between onResume and onPause, switches the toolbar to the
 * notification-counter layout.
 */
package com.lorlarel.fragment.Hairdresser;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.activity.HairDresser.Profile.CustomerReviewDetailActivity;
import com.lorlarel.activity.HairDresser.Profile.ExperienceListActivity;
import com.lorlarel.activity.HairDresser.Profile.PersonalInformationEditActivity;
import com.lorlarel.activity.HairDresser.Profile.PricesDetailActivity;
import com.lorlarel.activity.HairDresser.Profile.WorkPerimeterDetailActivity;
import com.lorlarel.activity.WebViewActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.ServicesChildBean;
import com.lorlarel.bean.SubhairserviceBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.BitmapOptimizer;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.resuable.VolleyMultiPartRequest;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.google.gson.GsonBuilder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every row and upload-sheet button, and as the
 * GetParseControllerListener that receives the profile response from callForGetHairdresserProfile.
 */
public class HairdresserProfileFragment extends Fragment implements View.OnClickListener,
        GetParseControllerListener {
    /**
     * Used both as the log tag and as the tag passed to the shared logging helper.
     */
    public static final String TAG = "HairdresserProfileFragment";

    /**
     * Public static, so each new instance's onViewCreated overwrites it and any class reading it
     * sees the view of the most recently created profile screen; both branches of checkNotivalue
     * hide it.
     */
    public static ImageView btnnotificationred;
    Toolbar toolbar;
    /**
     * Also static and shared across instances; the other toolbar tap targets call performClick on
     * it, so its listener is the single entry point to the notification list.
     */
    public static ImageView btnnotification;
    ImageView btnback;
    CircleImageView civprofile;
    RelativeLayout rlcamera;
    TextView tvname, tvdescription;
    LinearLayout llpersonalinfo;
    LinearLayout llworkperimeter;
    LinearLayout llexperience;
    LinearLayout llprices;
    LinearLayout llcustomerinvitation;
    LinearLayout llcustomerreviews;
    LinearLayout llevents;
    LinearLayout llsupport;
    /**
     * Loaded once in onViewCreated; every URL and multipart parameter below reads its user_type,
     * user_id, token and language, and onSuccess writes profile_image back into it before saving
     * it to the database.
     */
    RegisterBean registerBean;
    DBHelper dbHelper;
    LinearLayout llfromcamera, llfromgallery, llcancel, llupload;
    RelativeLayout rlupload;
    Bitmap bitmap;
    /**
     * Request code for the full-size camera capture; it must differ from GALLERY and from the
     * cropper's request code, because onActivityResult tells the three flows apart by this value
     * alone.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Request code for the gallery picker; the detail screens are started with code 2, which
     * matches no branch in onActivityResult, so their results only reach the superclass call.
     */
    private int GALLERY = 1;
    /**
     * Holds the bitmap decoded from the captured photo file; it is a field, so it keeps its value
     * between captures.
     */
    private Bitmap mImageBitmap;
    /**
     * Set by createImageFile with a file: prefix so that Uri.parse in onActivityResult yields a
     * file-scheme URI for the content resolver to open; it must be set before the camera result
     * arrives.
     */
    private String mCurrentPhotoPath;
    /**
     * These strings, together with the language and salon fields below, are filled only by
     * onSuccess and forwarded as extras to the personal-information editor, so they are null until
     * a profile response has been parsed.
     */
    String description;
    String instaname;
    String slangauges;
    String nameoflanguages;
    String saloonname;
    /**
     * Container for the bell-with-counter layout; shared statically like the other toolbar views.
     */
    public static RelativeLayout rlnoti;
    TextView tvtoolbartitle;
    TextView tvnoticount;
    ImageView bellnew;
    /**
     * Cached notification flag from the application's key-value store; the value "0" selects the
     * counter layout in checkNotivalue.
     */
    private String notistatus;

    /**
     * Returns a bare instance with no arguments, since everything the screen needs is read from
     * the database and the server in onViewCreated.
     */
    public static HairdresserProfileFragment newInstance() {
        return new HairdresserProfileFragment();
    }

    /**
     * Only inflates the layout; all view lookups happen in onViewCreated so they run against the
     * inflated hierarchy.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hairdresser_profile, container, false);
    }

    /**
     * Binds the views, loads the cached registration, sets the toolbar's notification state, shows
     * cached data, starts both network requests and wires the click listeners.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Toolbar views are looked up inside the toolbar layout rather than the whole fragment
        // view, so ids reused elsewhere in the layout cannot be picked up by mistake.
        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvnoticount = (TextView) toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        bellnew = (ImageView) toolbar.findViewById(R.id.iv_bell_new);

        // The database is opened just for this read and closed right after; the record is then
        // kept in memory for the rest of the fragment's life.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        // The request builders and the early profile display dereference this record without a
        // null check, so a stored registration must exist before this screen opens.
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        civprofile = view.findViewById(R.id.civ_profile);
        rlcamera = view.findViewById(R.id.rl_camera);
        tvname = view.findViewById(R.id.tv_name);
        tvdescription = view.findViewById(R.id.tv_description);
        llpersonalinfo = view.findViewById(R.id.ll_personal_infos);
        llworkperimeter = view.findViewById(R.id.ll_work_perimeter);
        llexperience = view.findViewById(R.id.ll_experience);
        llprices = view.findViewById(R.id.ll_prices);
        llcustomerinvitation = view.findViewById(R.id.ll_customer_invitation);
        llcustomerreviews = view.findViewById(R.id.ll_customer_reviews);
        llevents = view.findViewById(R.id.ll_events);
        llsupport = view.findViewById(R.id.ll_support);
        llupload = view.findViewById(R.id.upload_ll);
        llfromcamera = view.findViewById(R.id.take_photo_ll);
        llfromgallery = view.findViewById(R.id.select_from_gallery_ll);
        llcancel = view.findViewById(R.id.cancel_ll);
        rlupload = view.findViewById(R.id.rl_upload);

        // When the key has no stored value, checkNotivalue is skipped and the toolbar keeps
        // whatever visibility the layout declares.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog("HairdresserProfileFragment", "===noti status" + notistatus);
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }


        // Cached data is shown before any network reply arrives; the name is filled from the
        // record only in this branch, otherwise it stays empty until onSuccess runs.
        if (registerBean.profile_image != null && !registerBean.profile_image.isEmpty()) {
            // Picasso swaps in the default user drawable when the URL cannot be loaded.
            Picasso.get().load(registerBean.profile_image)
                    .error(R.drawable.ic_user_pic)
                    .into(civprofile);
            tvname.setText(registerBean.first_name + " " + registerBean.last_name);
        }
        // The profile request needs both an authorised session and a network connection here,
        // while onResume requests it again on every resume without these checks.
        if (MyriamApplication.isautorized(getContext()) && AppConstants.isNetworkAvailable(getContext())) {
            callForGetHairdresserProfile();
        }

        // Prices are fetched whenever a connection exists; the call has no authorisation check of
        // its own.
        if (AppConstants.isNetworkAvailable(getContext())) {
            callToGetHaidresserPrices();
        }

        // All these views share this fragment's onClick, which dispatches on the view id.
        rlcamera.setOnClickListener(this);
        llfromcamera.setOnClickListener(this);
        llfromgallery.setOnClickListener(this);
        llcancel.setOnClickListener(this);
        llpersonalinfo.setOnClickListener(this);
        llworkperimeter.setOnClickListener(this);
        llexperience.setOnClickListener(this);
        llprices.setOnClickListener(this);
        llcustomerinvitation.setOnClickListener(this);
        llcustomerreviews.setOnClickListener(this);
        llevents.setOnClickListener(this);
        llsupport.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        // The red bell, the counter text and the new-bell icon all forward to btnnotification, so
        // every bell variant opens the same notification fragment through one code path.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnotification.performClick();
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

    /**
     * Chooses between two toolbar states: "0", compared case-insensitively, shows the counter
     * container and hides both plain bells; any other value hides the container and shows the
     * plain bell. The red bell is hidden in both branches.
     */
    private void checkNotivalue(String notistatus) {
        if (notistatus.equalsIgnoreCase("0")) {
            rlnoti.setVisibility(View.VISIBLE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.GONE);
            // Fills the counter text through the shared helper, which only runs when the counter
            // layout is the visible one.
            AppConstants.setNotificationCounter(tvnoticount);
        } else {
            rlnoti.setVisibility(View.GONE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);
        }
    }

    private void callToGetHaidresserPrices() {
        // Credentials travel as query parameters, so the URL holds the session token.
        String url = "https://member.salonapp.example/API/gethairdresserservice" + "?user_type=" + registerBean.user_type + "&userid=" + registerBean.user_id +
                "&token=" + registerBean.token + "&language=" + registerBean.language;
        // The token is masked with a plain string replace on the exact "&token=" fragment before
        // logging, leaving the rest of the URL readable.
        AppConstants.printLog("HairdresserProfileFragment", "GET HAIRDRESSER PRICES URL ==>"
                + url.replace("&token=" + registerBean.token, "&token=***"));
        // A GET through the shared Volley queue; the response listener parses five category arrays
        // in a fixed order inside one try block.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("test", "GET_HAIRDRESSER_DATA Response: " + response);
                    JSONObject object = new JSONObject(response);
                    Log.e("GET_HAIRDRESSER_DATA", "" + object.toString());
                    // getString throws JSONException when a key is absent, which jumps to the
                    // catch and skips all remaining categories; categories parsed before that
                    // point stay stored.
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // Only status "1" is parsed; any other status leaves every GlobalData list
                    // exactly as it was.
                    if (status.equalsIgnoreCase("1")) {
                        // Expects result to hold the arrays Woman_shorthair, Woman_midlenthhair,
                        // Woman_longhair, Man and Child; they are read in that order and stored in
                        // servicesBeans, servicesBeansm, servicesBeansl, mservicesBeans and
                        // cservicesBeans respectively.
                        JSONObject getresultObject = object.getJSONObject("result");
                        JSONArray womenshorthair = getresultObject.getJSONArray("Woman_shorthair");
                        Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(womenshorthair));
                        // Each array element becomes one ServicesBean wrapping a one-item list of
                        // ServicesChildBean, which in turn holds the element's sub-services. For
                        // example, two entries where the first has three sub-services yield a list
                        // of size 2 whose first bean's single child carries three
                        // SubhairserviceBean items.
                        ArrayList<ServicesBean> servicesBeanList = new ArrayList<>();

                        // The length check only avoids entering the loop; an empty array still
                        // produces an empty list, which the isEmpty check below then refuses to
                        // store.
                        if (womenshorthair.length() != 0) {
                            for (int i = 0; i < womenshorthair.length(); i++) {

                                ArrayList<ServicesChildBean> servicesChildBeanList = new ArrayList<>();
                                // Each entry needs id, service_name and a subhairservice array; a
                                // missing one aborts the whole parse through the shared catch.
                                JSONObject getsubhair = womenshorthair.getJSONObject(i);
                                String id = getsubhair.getString("id");
                                String service_name = getsubhair.getString("service_name");
                                // Each sub-service must carry id, name, service_price and
                                // service_time, all read as strings and stored unconverted.
                                JSONArray subhairservice = getsubhair.getJSONArray("subhairservice");
                                ArrayList<SubhairserviceBean> subhairlist = new ArrayList<>();
                                // An empty subhairservice array is allowed and gives a child bean
                                // with an empty sub-service list.
                                for (int j = 0; j < subhairservice.length(); j++) {
                                    JSONObject getsubsubhair = subhairservice.getJSONObject(j);
                                    String idd = getsubsubhair.getString("id");
                                    String name = getsubsubhair.getString("name");
                                    String serivce_price = getsubsubhair.getString("service_price");
                                    String serive_time = getsubsubhair.getString("service_time");
                                    SubhairserviceBean servicesBeans1 = new SubhairserviceBean();
                                    servicesBeans1.id = idd;
                                    servicesBeans1.name = name;
                                    servicesBeans1.service_price = serivce_price;
                                    servicesBeans1.service_time = serive_time;
                                    subhairlist.add(servicesBeans1);

                                }
                                // The child bean gets the entry's id and name plus the sub-service
                                // list just built for this entry.
                                ServicesChildBean servicesBeans1 = new ServicesChildBean();
                                servicesBeans1.id = id;
                                servicesBeans1.service_name = service_name;
                                servicesBeans1.subhairserviceBeans = subhairlist;
                                servicesChildBeanList.add(servicesBeans1);

                                // A fresh list is created per entry, so each ServicesBean owns
                                // exactly one child.
                                ServicesBean servicesBeans = new ServicesBean();
                                servicesBeans.servicesChildBeans = servicesChildBeanList;
                                servicesBeanList.add(servicesBeans);

                            }
                        }
                        // An empty category keeps the previously stored global list instead of
                        // clearing it, so data from an earlier successful call can remain visible
                        // to other screens.
                        if (!servicesBeanList.isEmpty()) {
                            GlobalData.servicesBeans = servicesBeanList;
                        }

                        // Mid-length women's services are parsed with the same nesting and rules
                        // as the short-hair block above.
                        JSONArray womenmidlenthhair = getresultObject.getJSONArray("Woman_midlenthhair");
                        Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(womenshorthair));
                        ArrayList<ServicesBean> servicesBeanListm = new ArrayList<>();


                        if (womenmidlenthhair.length() != 0) {
                            for (int i = 0; i < womenmidlenthhair.length(); i++) {
                                ArrayList<ServicesChildBean> servicesChildBeanList = new ArrayList<>();
                                JSONObject getsubhair = womenmidlenthhair.getJSONObject(i);
                                String id = getsubhair.getString("id");
                                String service_name = getsubhair.getString("service_name");
                                JSONArray subhairservice = getsubhair.getJSONArray("subhairservice");
                                ArrayList<SubhairserviceBean> subhairlist = new ArrayList<>();
                                for (int j = 0; j < subhairservice.length(); j++) {
                                    JSONObject getsubsubhair = subhairservice.getJSONObject(j);
                                    String idd = getsubsubhair.getString("id");
                                    String name = getsubsubhair.getString("name");
                                    String serivce_price = getsubsubhair.getString("service_price");
                                    String serive_time = getsubsubhair.getString("service_time");
                                    SubhairserviceBean servicesBeans1 = new SubhairserviceBean();
                                    servicesBeans1.id = idd;
                                    servicesBeans1.name = name;
                                    servicesBeans1.service_price = serivce_price;
                                    servicesBeans1.service_time = serive_time;
                                    subhairlist.add(servicesBeans1);


                                }

                                ServicesChildBean servicesBeans1 = new ServicesChildBean();
                                servicesBeans1.id = id;
                                servicesBeans1.service_name = service_name;
                                servicesBeans1.subhairserviceBeans = subhairlist;
                                servicesChildBeanList.add(servicesBeans1);

                                ServicesBean servicesBeans = new ServicesBean();
                                servicesBeans.servicesChildBeans = servicesChildBeanList;
                                servicesBeanListm.add(servicesBeans);


                            }
                        }
                        if (!servicesBeanListm.isEmpty()) {
                            GlobalData.servicesBeansm = servicesBeanListm;
                        }

                        // Long-hair women's services follow the same nesting; if this key is
                        // missing, the Man and Child lists are not updated either.
                        JSONArray womenlonghair = getresultObject.getJSONArray("Woman_longhair");
                        Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(womenshorthair));
                        ArrayList<ServicesBean> servicesBeanListl = new ArrayList<>();


                        if (womenlonghair.length() != 0) {
                            for (int i = 0; i < womenlonghair.length(); i++) {
                                ArrayList<ServicesChildBean> servicesChildBeanList = new ArrayList<>();
                                JSONObject getsubhair = womenlonghair.getJSONObject(i);
                                String id = getsubhair.getString("id");
                                String service_name = getsubhair.getString("service_name");
                                JSONArray subhairservice = getsubhair.getJSONArray("subhairservice");
                                ArrayList<SubhairserviceBean> subhairlist = new ArrayList<>();
                                for (int j = 0; j < subhairservice.length(); j++) {
                                    JSONObject getsubsubhair = subhairservice.getJSONObject(j);
                                    String idd = getsubsubhair.getString("id");
                                    String name = getsubsubhair.getString("name");
                                    String serivce_price = getsubsubhair.getString("service_price");
                                    String serive_time = getsubsubhair.getString("service_time");
                                    SubhairserviceBean servicesBeans1 = new SubhairserviceBean();
                                    servicesBeans1.id = idd;
                                    servicesBeans1.name = name;
                                    servicesBeans1.service_price = serivce_price;
                                    servicesBeans1.service_time = serive_time;
                                    subhairlist.add(servicesBeans1);


                                }

                                ServicesChildBean servicesBeans1 = new ServicesChildBean();
                                servicesBeans1.id = id;
                                servicesBeans1.service_name = service_name;
                                servicesBeans1.subhairserviceBeans = subhairlist;
                                servicesChildBeanList.add(servicesBeans1);

                                ServicesBean servicesBeans = new ServicesBean();
                                servicesBeans.servicesChildBeans = servicesChildBeanList;
                                servicesBeanListl.add(servicesBeans);

                            }
                        }
                        if (!servicesBeanListl.isEmpty()) {
                            GlobalData.servicesBeansl = servicesBeanListl;
                        }

                        // Men's services are parsed the same way and stored in mservicesBeans.
                        JSONArray Man = getresultObject.getJSONArray("Man");
                        Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(womenshorthair));
                        ArrayList<ServicesBean> servicesBeanListlm = new ArrayList<>();

                        if (Man.length() != 0) {

                            for (int i = 0; i < Man.length(); i++) {
                                ArrayList<ServicesChildBean> servicesChildBeanList = new ArrayList<>();
                                JSONObject getsubhair = Man.getJSONObject(i);
                                String id = getsubhair.getString("id");
                                String service_name = getsubhair.getString("service_name");
                                JSONArray subhairservice = getsubhair.getJSONArray("subhairservice");
                                ArrayList<SubhairserviceBean> subhairlist = new ArrayList<>();
                                for (int j = 0; j < subhairservice.length(); j++) {
                                    JSONObject getsubsubhair = subhairservice.getJSONObject(j);
                                    String idd = getsubsubhair.getString("id");
                                    String name = getsubsubhair.getString("name");
                                    String serivce_price = getsubsubhair.getString("service_price");
                                    String serive_time = getsubsubhair.getString("service_time");
                                    SubhairserviceBean servicesBeans1 = new SubhairserviceBean();
                                    servicesBeans1.id = idd;
                                    servicesBeans1.name = name;
                                    servicesBeans1.service_price = serivce_price;
                                    servicesBeans1.service_time = serive_time;
                                    subhairlist.add(servicesBeans1);


                                }
                                ServicesChildBean servicesBeans1 = new ServicesChildBean();
                                servicesBeans1.id = id;
                                servicesBeans1.service_name = service_name;
                                servicesBeans1.subhairserviceBeans = subhairlist;
                                servicesChildBeanList.add(servicesBeans1);

                                ServicesBean servicesBeans = new ServicesBean();
                                servicesBeans.servicesChildBeans = servicesChildBeanList;
                                servicesBeanListlm.add(servicesBeans);

                            }
                        }
                        if (!servicesBeanListlm.isEmpty()) {
                            GlobalData.mservicesBeans = servicesBeanListlm;
                        }

                        // Children's services come last, so any earlier JSON failure leaves
                        // cservicesBeans untouched.
                        JSONArray Child = getresultObject.getJSONArray("Child");
                        Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(womenshorthair));
                        ArrayList<ServicesBean> servicesBeanListla = new ArrayList<>();

                        if (Child.length() != 0) {
                            for (int i = 0; i < Child.length(); i++) {
                                ArrayList<ServicesChildBean> servicesChildBeanList = new ArrayList<>();
                                JSONObject getsubhair = Child.getJSONObject(i);
                                String id = getsubhair.getString("id");
                                String service_name = getsubhair.getString("service_name");
                                JSONArray subhairservice = getsubhair.getJSONArray("subhairservice");
                                ArrayList<SubhairserviceBean> subhairlist = new ArrayList<>();
                                for (int j = 0; j < subhairservice.length(); j++) {
                                    JSONObject getsubsubhair = subhairservice.getJSONObject(j);
                                    String idd = getsubsubhair.getString("id");
                                    String name = getsubsubhair.getString("name");
                                    String serivce_price = getsubsubhair.getString("service_price");
                                    String serive_time = getsubsubhair.getString("service_time");
                                    SubhairserviceBean servicesBeans1 = new SubhairserviceBean();
                                    servicesBeans1.id = idd;
                                    servicesBeans1.name = name;
                                    servicesBeans1.service_price = serivce_price;
                                    servicesBeans1.service_time = serive_time;
                                    subhairlist.add(servicesBeans1);


                                }
                                ServicesChildBean servicesBeans1 = new ServicesChildBean();
                                servicesBeans1.id = id;
                                servicesBeans1.service_name = service_name;
                                servicesBeans1.subhairserviceBeans = subhairlist;
                                servicesChildBeanList.add(servicesBeans1);

                                ServicesBean servicesBeans = new ServicesBean();
                                servicesBeans.servicesChildBeans = servicesChildBeanList;
                                servicesBeanListla.add(servicesBeans);
                            }
                        }
                        if (!servicesBeanListla.isEmpty()) {
                            GlobalData.cservicesBeans = servicesBeanListla;
                        }

                    }


                } catch (JSONException e) {
                    // Malformed JSON is only printed; the user sees nothing and the global lists
                    // keep their earlier contents.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Network and HTTP errors are ignored, so a failed fetch leaves the global price lists
            // as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Uses the app-wide request queue singleton, unlike the picture upload, which builds a
        // queue of its own.
        VolleySingleTon.getInstance(getContext()).addToRequestQueue(request);
    }


    private void callForGetHairdresserProfile() {
        // Same credential parameters as the price request; the token is masked the same way when
        // logged.
        String HAIRDRESSER_PROFILE = "https://member.salonapp.example/API/getuser" + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET HAIRDRESSER PROFILE URL ==>"
                + HAIRDRESSER_PROFILE.replace("&token=" + registerBean.token, "&token=***"));
        // Passes this fragment as the listener, so the parsed reply arrives in onSuccess or onFail
        // below; the empty string is passed as the third argument.
        new GetRequestParsing().callApi(getActivity(), HAIRDRESSER_PROFILE, "", this);

    }

    /**
     * Dispatches on view id; ids not listed, such as the back button which never receives this
     * listener, fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The notification screen is reached both by a direct tap and by the performClick
            // forwarding set up in onViewCreated.
            case R.id.btn_notification:
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                HairdresserNotificationFragment hairdresserNotificationFragment = new HairdresserNotificationFragment();
                // Uses add rather than replace, so this fragment stays in fl_main underneath and
                // keeps its views and receiver while the notification list is on top.
                transaction.add(R.id.fl_main, hairdresserNotificationFragment, "HairdresserNotificationFragment");
                // Back-stack entry lets the back button pop the notification fragment and reveal
                // this screen again.
                transaction.addToBackStack("HairdresserNotificationFragment");
                transaction.commit();
                break;
            // The upload sheet opens only after all permissions are granted, inside the Dexter
            // callback.
            case R.id.rl_camera:
                requestMultiplePermissions();
                break;
            case R.id.take_photo_ll:
                takePhotoFromCamera();
                break;
            case R.id.select_from_gallery_ll:
                choosePhotoFromGallary();
                break;
            // Cancel hides both the sheet and its dimmed container; both must be toggled together
            // everywhere, as the other branches do.
            case R.id.cancel_ll:
                llupload.setVisibility(View.GONE);
                rlupload.setVisibility(View.GONE);
                break;
            // Extras come from the last parsed profile response, except the description, which is
            // read from the on-screen text after trimming.
            case R.id.ll_personal_infos:
                Intent padexit = new Intent(getContext(), PersonalInformationEditActivity.class);
                padexit.putExtra("desc", tvdescription.getText().toString().trim());
                padexit.putExtra("slanguage", slangauges);
                padexit.putExtra("nameoflanguage", nameoflanguages);
                padexit.putExtra("instaname", instaname);
                padexit.putExtra("saloonname", saloonname);
                startActivity(padexit);
                break;
            // Code 2 is shared by several detail screens and has no branch in onActivityResult;
            // onResume's profile reload is what refreshes the screen after they close.
            case R.id.ll_work_perimeter:
                Intent workperimeterintent = new Intent(getContext(), WorkPerimeterDetailActivity.class);
                startActivityForResult(workperimeterintent, 2);
                break;
            case R.id.ll_experience:
                Intent experienceintent = new Intent(getContext(), ExperienceListActivity.class);
                startActivityForResult(experienceintent, 2);
                break;
            case R.id.ll_prices:
                Intent priceintent = new Intent(getContext(), PricesDetailActivity.class);
                startActivityForResult(priceintent,2);
                break;
            // Builds a plain-text share intent and wraps it in a chooser, so the user picks the
            // app that sends the invitation.
            case R.id.ll_customer_invitation:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The message is the localized invitation text followed by a blank line and a
                // fixed download link.
                String body = getResources().getString(R.string.txt_invite_customer_body) + "\n \n " + "http://onelink.to/ejts8n\"";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.txt_cnb_invitation));
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                // Puts the hairdresser's own email in EXTRA_EMAIL as a single string.
                sendIntent.putExtra(Intent.EXTRA_EMAIL, registerBean.email);
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.txt_invite_customer_title)));
                break;
            case R.id.ll_customer_reviews:
                Intent customerreviewsintent = new Intent(getContext(), CustomerReviewDetailActivity.class);
                startActivityForResult(customerreviewsintent,2);
                break;
            // The events page URL comes from string resources and is handed to the in-app web view
            // under the "from" key.
            case R.id.ll_events:
                String url = getResources().getString(R.string.url_events);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("from", url);
                startActivity(intent);
                break;
            case R.id.ll_support:
                FragmentManager fmgr = getFragmentManager();
                FragmentTransaction fragmentTransaction = fmgr.beginTransaction();
                HairdresserSupportFragment hairdresserSupportFragment = new HairdresserSupportFragment();
                // Added on top of this fragment with its own back-stack entry, the same way as the
                // notification screen.
                fragmentTransaction.add(R.id.fl_main, hairdresserSupportFragment, "HairdresserSupportFragment");
                fragmentTransaction.addToBackStack("HairdresserSupportFragment");
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * Requests camera plus image-reading access and opens the upload sheet when every one is
     * granted.
     */
    private void requestMultiplePermissions() {
        // From Android 13 the granular READ_MEDIA_IMAGES permission is requested; older versions
        // ask for the legacy external storage read and write permissions instead.
        String[] permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? new String[]{
                CAMERA, READ_MEDIA_IMAGES
        } : new String[]{CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

        // Dexter shows the system dialogs for permissions not yet granted and reports all results
        // in a single MultiplePermissionsReport.
        Dexter.withActivity(getActivity())
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // If any permission is denied, nothing is shown and the user can tap
                            // the camera icon again to retry.
                            Log.i("test", "All permissions are granted");
                            llupload.setVisibility(View.VISIBLE);
                            rlupload.setVisibility(View.VISIBLE);
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing right away skips any custom rationale and re-shows the system
                        // dialog.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Dexter errors, such as a second request while one is in progress, are
                        // only logged.
                        Log.i("test", "Some Error!");
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Opens the system image picker; its result returns under GALLERY and is sent on to the
     * cropper.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Launches the full-resolution camera flow, writing the photo into a file created here instead
     * of receiving only a thumbnail.
     */
    private void takePhotoFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // If the file cannot be created, photoFile stays null and the camera is not launched,
            // with only a log line as trace.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.i("test", "IOException");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Before Android 7 a raw file URI can be given to the camera app; from Android 7
                // on, passing file URIs to other apps throws FileUriExposedException, so a
                // FileProvider content URI is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    // Round-trips through a file URI and back to a File, which gives the same path
                    // as photoFile.
                    File imagefile = new File(Uri.fromFile(photoFile).getPath());
                    // The authority is the package name plus ".provider" and must match the
                    // provider declared in the manifest, or getUriForFile throws
                    // IllegalArgumentException.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", imagefile));
                }
                // Grants the camera app access to the content URI carried in the intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The second resolve check guards the intent actually started, since the first
                // check was made on a separate intent object.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            }
        }
    }

    /**
     * Creates an empty, uniquely named JPEG in the app-specific pictures directory for the camera
     * to write into.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix follows the pattern JPEG_yyyyMMdd_HHmmss_; createTempFile then appends random
        // digits, so two captures within the same second still get different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external storage needs no storage permission on Android 4.4 and later and
        // is removed when the app is uninstalled.
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file: path so the captured photo can be loaded afterwards
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Turns an in-memory bitmap into a content URI by inserting it into the shared MediaStore
     * image collection, named with the current time in milliseconds, so the cropper can open it
     * like any other image.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // insertImage encodes the bitmap itself and returns the new row's URI as a string.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "" + System.currentTimeMillis(), null);
        return Uri.parse(path);
    }

    /**
     * Starts the cropper with guidelines shown, multi-touch enabled and output quality 50; passing
     * this fragment routes the result to its onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .setOutputCompressQuality(50)
                .start(getContext(), this);
    }

    /**
     * Reads a camera thumbnail from the "data" extra, writes it as a JPEG to the root of external
     * storage named by the current milliseconds, shows it in the profile image and closes the
     * upload sheet.
     */
    private void onCaptureImageResult(Intent intent) {
        // Throws NullPointerException if the intent carries no extras, and the cast assumes the
        // "data" extra is a Bitmap.
        Bitmap thumbnail = (Bitmap) intent.getExtras().get("data");
        Log.i("test", "Camera Image :" + thumbnail);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The file name is the current time in milliseconds plus ".jpg".
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The preview is shown immediately whether or not the file write succeeded.
        rlcamera.setVisibility(View.VISIBLE);
        civprofile.setImageBitmap(thumbnail);
        llupload.setVisibility(View.GONE);
        rlupload.setVisibility(View.GONE);
    }

    /**
     * Routes results of the three picture flows: gallery and camera both end in the cropper, and
     * only the cropper's result leads to resize and upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch does not check resultCode; a cancelled pick returns null data and is
        // skipped by the null check.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri imageUri = data.getData();
                startCropImageActivity(imageUri);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera branch does not check resultCode either; it decodes the file whose path
            // createImageFile stored.
            try {
                // Parsing the stored path yields a file-scheme URI because of the "file:" prefix
                // added in createImageFile.
                mImageBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(mCurrentPhotoPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The decoded photo is copied into the MediaStore to get a content URI, which is then
            // handed to the cropper.
            if (mImageBitmap != null) {
                Uri imageUri = getImageUri(getContext(), mImageBitmap);
                startCropImageActivity(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result-code check; only RESULT_OK goes on to
            // optimization and upload.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // BitmapOptimizer processes the cropped file at its filesystem path and hands the
                // result to the listener; the bytes it supplies are not used, since the upload
                // bytes come from the scaled bitmap.
                BitmapOptimizer.optimizeFile(result.getUri().getPath(), 200000L, new BitmapOptimizer.CompleteListener() {
                    @Override
                    public void onComplete(Bitmap bitmap, byte[] bytes) {
                        // Fits the optimized bitmap into a 300 by 300 box with its aspect ratio
                        // kept; this scaled bitmap is both shown and uploaded.
                        Bitmap croppedBitmap = scaleBitmapAndKeepRation(bitmap, 300, 300);
                        civprofile.setImageBitmap(croppedBitmap);
                        civprofile.setVisibility(View.VISIBLE);
                        // Glide then loads the cropped file itself into the same view, so once it
                        // finishes the on-screen image is Glide's load rather than the scaled
                        // bitmap set just above.
                        Glide.with(civprofile.getContext())
                                .load(result.getUri())
                                .into(civprofile);

                        // Closes the upload sheet and shows the camera button again once a cropped
                        // picture is in place.
                        rlcamera.setVisibility(View.VISIBLE);
                        llupload.setVisibility(View.GONE);
                        rlupload.setVisibility(View.GONE);
                        // Upload bytes are a lossless PNG of the scaled bitmap, not the JPEG the
                        // cropper wrote.
                        byte[] profileImageByte = getFileDataFromDrawable(croppedBitmap);
                        // Without a connection the new picture is only shown locally and nothing
                        // is uploaded.
                        if (AppConstants.isNetworkAvailable(getContext())) {
                            //Call for add profile picture
                            callForAddProfilePicture(profileImageByte);
                        }
                    }

                    // Optimization failures are only logged; the old picture stays on screen and
                    // nothing is uploaded.
                    @Override
                    public void onFail(String msg) {
                        Log.d("test", "onFail: == " + msg);
                    }
                });
            }
        }
    }

    /**
     * Note the parameter order: height comes before width. setRectToRect with CENTER scales
     * uniformly by the smaller ratio, so a 600 by 400 source into 300 by 300 uses min(0.5, 0.75) =
     * 0.5 and gives 300 by 200; a 100 by 100 source is enlarged by 3 to 300 by 300.
     */
    public static Bitmap scaleBitmapAndKeepRation(Bitmap TargetBmp, int reqHeightInPixels, int reqWidthInPixels) {
        Matrix m = new Matrix();
        // CENTER also adds a centering offset, but createBitmap sizes the output to the
        // transformed bounds, so the result is exactly the scaled size with no padding.
        m.setRectToRect(new RectF(0, 0, TargetBmp.getWidth(), TargetBmp.getHeight()), new RectF(0, 0, reqWidthInPixels, reqHeightInPixels), Matrix.ScaleToFit.CENTER);
        // The true argument asks for bilinear filtering while scaling.
        return Bitmap.createBitmap(TargetBmp, 0, 0, TargetBmp.getWidth(), TargetBmp.getHeight(), m, true);
    }

    //----------This code for Multi-Part Request----------
    private void callForAddProfilePicture(final byte[] profileImageByte) {
        //our custom volley request
        Log.e("profileApi", "     " + "https://member.salonapp.example/API/register3");
        // Uploads the picture as a multipart POST; this creates a new request queue on each upload
        // instead of using the shared singleton.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        // The anonymous subclass supplies the text fields through getParams and the image through
        // getByteData.
        VolleyMultiPartRequest volleyMultipartRequest = new VolleyMultiPartRequest(Request.Method.POST,
                "https://member.salonapp.example/API/register3",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.e("test", "response : " + response);
                        try {
                            JSONObject responseObj = new JSONObject(new String(response.data));
                            Log.e("profileApi", "     " + responseObj);
                            String status = responseObj.getString("status");
                            String message = responseObj.getString("message");
                            // On status "1" the profile is re-fetched, so the server's stored
                            // picture URL replaces the local preview and is saved to the database
                            // through onSuccess.
                            if (status.equals("1")) {
                                // Reload the hairdresser profile
                                callForGetHairdresserProfile();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Builds a message for the log only; nothing is shown to the user on
                        // upload failure.
                        String errorMsg = "Unknown error";
                        NetworkResponse networkResponse = error.networkResponse;
                        // With no HTTP response, only timeouts and connection failures get
                        // specific messages; other errors keep "Unknown error".
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMsg = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = "Failed to connect server";
                            }


                        } else {
                            // The error body is expected to be JSON with status and message; if it
                            // is not, the catch leaves errorMsg at "Unknown error" even for the
                            // status codes handled below.
                            String result = new String(networkResponse.data);
                            try {
                                JSONObject response = new JSONObject(result);
                                String status = response.getString("status");
                                String message = response.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message);

                                // Maps status codes to messages: 401 with message "X" gives "X
                                // Please login again", while a 404 ignores the server message;
                                // codes other than these four keep "Unknown error".
                                if (networkResponse.statusCode == 404) {
                                    errorMsg = "Resource not found";
                                } else if (networkResponse.statusCode == 401) {
                                    errorMsg = message + " Please login again";
                                } else if (networkResponse.statusCode == 400) {
                                    errorMsg = message + " Check your inputs";
                                } else if (networkResponse.statusCode == 500) {
                                    errorMsg = message + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The outcome of every error path is logged together with the stack trace.
                        Log.i("Error", errorMsg);
                        error.printStackTrace();
                    }
                }) {

            // Sends the same four credential fields as the GET requests, as form fields instead of
            // query parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", registerBean.user_id);
                params.put("user_type", registerBean.user_type);
                params.put("token", registerBean.token);
                params.put("language", registerBean.language);
                // Logged copy without the session token
                Map<String, String> logParams = new HashMap<>(params);
                // Only the copy used for logging is masked; the returned map still carries the
                // real token.
                logParams.put("token", "***");
                AppConstants.printLog(TAG, "Add profile Param : " + logParams);
                Log.e("profileApi", "     " + logParams);
                // The returned map holds the real credentials and is what goes into the request
                // body.
                return params;
            }

            // Supplies the file part of the multipart body.
            @Override
            protected Map<String, DataPart> getByteData() throws AuthFailureError {
                Map<String, DataPart> params = new HashMap<>();
                // With null bytes the request goes out without a picture part, carrying only the
                // credential fields.
                if (profileImageByte != null) {
                    params.put("profilepicture", new DataPart("file_profile.jpg", profileImageByte));
                }

                Log.e("profileApi", "param:" + params.toString());
                return params;
            }

        };

        //adding the request to volley
        rQueue.add(volleyMultipartRequest);

    }

    /**
     * Encodes the bitmap to an in-memory byte array for the multipart body.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless and Android ignores the quality argument for it, so 100 has no effect on
        // the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
    /**
     * Receives the profile response started by callForGetHairdresserProfile, both from
     * onViewCreated or onResume and after a picture upload.
     */
    @Override
    public void onSuccess(String tag, JSONObject result, String message) throws JSONException {
        // A null or empty result shows the accompanying message as a toast and changes nothing on
        // screen.
        if (result != null && result.length() > 0) {
            Log.e(" get profile Result-", "" + result.toString() + "==");
            try {
                // Without a result key the reply is accepted silently and nothing is updated.
                if (result.has("result")) {
                    JSONObject resultObject = result.getJSONObject("result");
                    // All nine fields are read with getString before any view or store is touched,
                    // so one missing key leaves the screen, the cached fields and the database
                    // unchanged.
                    String profileImage = resultObject.getString("profile_picture");
                    String fname = resultObject.getString("fname");
                    String lname = resultObject.getString("lname");
                    String birthdate = resultObject.getString("birthdate");
                    String bookingcode = resultObject.getString("hairdressercode");
                    description = resultObject.getString("description");
                    slangauges = resultObject.getString("language_id");
                    nameoflanguages = resultObject.getString("language_name");
                    instaname = resultObject.getString("instagram");
                    saloonname = resultObject.getString("saloon_name");

                    // The booking code and birth date are stored in the application's key-value
                    // store so other screens can read them without a new request.
                    MyriamApplication.getInstance().setAPValueByKey("HD_CODE", bookingcode);
                    MyriamApplication.getInstance().setAPValueByKey("BIRTH_DATE", birthdate);
                    //Set fullname of user here
                    tvname.setText(fname + " " + lname);
                    tvdescription.setText(description);
                    // Set profile image
                    if (profileImage != null && !profileImage.isEmpty()) {
                        // Picasso loads the new URL into the profile view and falls back to the
                        // default user drawable on error.
                        Picasso.get().load(profileImage)
                                .error(R.drawable.ic_user_pic)
                                .into(civprofile);
                        try {
                            // Asks the host activity to refresh its own copy of the profile
                            // picture; the cast assumes the fragment lives in
                            // HairDreseerHomeActivity.
                            if (((HairDreseerHomeActivity) getActivity()) != null) {
                                ((HairDreseerHomeActivity) getActivity()).setProfileImage();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    // Update register bean to set profile image
                    registerBean.profile_image = profileImage;
                    // Persists the picture URL so the next onViewCreated can show it before the
                    // network answers; the URL is saved even when empty.
                    dbHelper.updateRegisterData(registerBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Shows the server's message when the result carries no data.
            AppConstants.printToast(getContext(), message);
        }
    }

    /**
     * Request failures are ignored, so the screen keeps the cached registration data.
     */
    @Override
    public void onFail(String message, String tag) {

    }

    /**
     * Registers the notification receiver and re-requests the profile each time the fragment
     * becomes visible, including after returning from the detail screens.
     */
    @Override
    public void onResume() {
        // From Android 8 on, the flags overload is used so the receiver is registered as not
        // exported; older versions use the plain two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"));
        }
        // Runs on every resume without the network or authorisation checks used in onViewCreated.
        callForGetHairdresserProfile();
        // Refreshes the cached flag; the toolbar itself changes only through checkNotivalue in
        // onViewCreated or the broadcast receiver.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        super.onResume();
    }

    /**
     * Unregisters the receiver registered in onResume; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mMessageReceiver);
    }

    /**
     * Listens for the custom action registered in onResume; while the fragment is resumed, any
     * such broadcast switches the toolbar to the counter layout.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored: every broadcast forces the "0" state, which shows
            // the counter container and refreshes the count.
            checkNotivalue("0");
        }
    };
}
