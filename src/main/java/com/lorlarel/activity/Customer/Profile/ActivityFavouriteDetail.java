/*
 * Shows the profile page of one hairdresser the user has marked as a favourite. On create it reads
 * the logged-in user's stored registration record and takes the favourite id and hairdresser id
 * from the launching intent. It then sends two GET requests. The profile reply fills the header
 * and then requests the first page of the user's appointments with that hairdresser, which three
 * nested adapters render (appointment, service heading, priced sub-service). The other reply
 * parses experience, ratings and five service categories into static GlobalData fields, which the
 * fragment tabs read. Tab state lives in the tab text colour, and the heart icon switches between
 * the add-favourite and remove-favourite POST calls.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.Customer.Explore.ScheduleAppoinmentActivity;
import com.lorlarel.activity.WebViewActivity;
import com.lorlarel.adapters.FavoritepageAdapter;
import com.lorlarel.adapters.PriceAdapter;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAppinmentBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.FavouriteBookingDataModel;
import com.lorlarel.bean.RatingListDataModel;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.ServicesChildBean;
import com.lorlarel.bean.StructureBean;
import com.lorlarel.bean.SubhairserviceBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.ExperienceFragment;
import com.lorlarel.fragment.Customer.PriceFragment;
import com.lorlarel.fragment.Customer.RatingFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
 * The two listener interfaces supply two onSuccess callbacks with different argument orders: one
 * for the GET helper (tag first) and one for the POST helper (tag last). Each reply is routed by
 * the tag string passed when the call was made: "profile", "add", "remove" or "sameapt".
 */
public class ActivityFavouriteDetail extends BaseActivity implements GetParseControllerListener, View.OnClickListener, ParseControllerListener {

    /**
     * Holds this activity as a plain reference. onCreate assigns it before the database read and
     * before findViews, and both of those use it.
     */
    Activity activity;
    public String TAG = "ActivityFavouriteDetail";
    DBHelper dbHelper;
    /**
     * The signed-in user's record, loaded once in onCreate. Its user_type, user_id, token and
     * language are copied into every request URL or POST body that needs them.
     */
    RegisterBean registerBean;
    ImageView btnback;
    ImageView btnnotification, btnfavoutite, btnfavoutiteblue;
    TextView tvtoolbartitle;
    Toolbar toolbar;
    /**
     * Both ids come from intent extras and are kept only when the extra is non-empty; otherwise
     * they stay null. The add-favourite reply overwrites favid, so a later remove targets the
     * newly created favourite.
     */
    String favid, hid;
    /**
     * deafult_ll is the default panel holding the appointment list. The other three panels are
     * hidden whenever a tab takes over the fragment container.
     */
    LinearLayout deafult_ll, prices_ll, experience_ll, comments_ll;
    ArrayList<StructureBean> list1 = new ArrayList<>();
    ArrayList<StructureBean> list2 = new ArrayList<>();
    RecyclerView prices_recycler, recycler_data;
    PriceAdapter price_adapter;
    List<FavouriteBookingDataModel> newlist = new ArrayList<>();
    FavoritepageAdapter adapter;
    ImageView rating_img, prices_img, insta_img, experience_img;
    CustomTextView rating_txt, prices_txt, insta_txt, experience_txt;
    LinearLayout rating_click, prices_click, experience_click, link_insta_click;
    FrameLayout flmain;
    private FragmentManager mFragmentManager;
    private RelativeLayout rlprofile;
    /**
     * Paging values sent with the appointment-list request. Nothing in this class changes them, so
     * every request asks for offset 0 and at most 10 appointments.
     */
    int start = 0, limit = 10;
    /**
     * Parsed appointments. This same list object is handed to the outer adapter, and each
     * successful reply clears and refills it.
     */
    List<BookedAppinmentBean> aptlist = new ArrayList<>();
    RecyclerView rvservice;
    CircleImageView civprofile;
    TextView tvname, tvdesc;
    /**
     * These are rebuilt for every appointment and every service heading while parsing. Each bean
     * therefore keeps its own list even though the fields are reused.
     */
    List<BookedAptServiceBean> serviceheadinglist;
    List<AppointmentPriceBean> pricelist;
    /**
     * Scratch storage for the "same appointment" button. It is cleared on each tap and joined into
     * serviceids with commas.
     */
    List<String> idslist = new ArrayList<>();
    String serviceids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Toolbar views are found first, then activity is set, then the user
        // record is read, then the ids are read, then findViews runs; the requests that depend on
        // all of these start only after that.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_screen1);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnfavoutite = toolbar.findViewById(R.id.btn_favourite);
        btnfavoutiteblue = toolbar.findViewById(R.id.btn_favourite_blue);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        // The toolbar is shared across screens. Here it shows the favourites title, hides the
        // notification icon and shows the blue heart, which starts in the favourited state.
        tvtoolbartitle.setText(getResources().getString(R.string.txt_favoutites));
        btnnotification.setVisibility(View.GONE);
        btnfavoutiteblue.setVisibility(View.VISIBLE);
        activity = ActivityFavouriteDetail.this;

        // The database is opened only long enough to read the registration record and is closed
        // right after.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // An extra that is missing or empty leaves the field null. Both request URLs are built
        // from hid, so it has to be present for the hairdresser's data to load.
        if (getIntent().getStringExtra("favid") != null && !getIntent().getStringExtra("favid").isEmpty()) {
            favid = getIntent().getStringExtra("favid");
        }

        if (getIntent().getStringExtra("hid") != null && !getIntent().getStringExtra("hid").isEmpty()) {
            hid = getIntent().getStringExtra("hid");
        }
        Log.e(TAG, "===fav id==" + favid + "=== hairdresser id ====" + hid);

        findViews();

        // Each request is started only when a network is available. If there is none, the header,
        // appointments and shared lists stay empty and nothing retries later.
        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetHairdresserProfile();
        }

        if (AppConstants.isNetworkAvailable(activity)) {
            callToGetHairdresserData(hid);
        }

        // Needed by the three set*Tab methods. Clicks cannot arrive before onCreate returns, so
        // assigning it after the requests start is enough.
        mFragmentManager = getSupportFragmentManager();

        // Clears shared results left by any earlier screen. Volley delivers responses on the main
        // thread, and the main thread is busy here until onCreate returns, so these resets always
        // run before the data request can refill the fields.
        GlobalData.experiencelist = null;
        GlobalData.ratinglist = null;
        GlobalData.servicesBeans = null;
        GlobalData.servicesBeansm = null;
        GlobalData.servicesBeansl = null;
        GlobalData.mservicesBeans = null;
        GlobalData.cservicesBeans = null;

    }

    /**
     * Fetches the hairdresser's experience, ratings, services, Instagram name and average rating.
     * It stores the lists in GlobalData and writes the last two into the tab labels.
     */
    private void callToGetHairdresserData(String hairdresserid) {
        String url = "https://member.backend.example/API/gethairdresserdata?user_type=" + registerBean.user_type + "&hairdresserid=" + hairdresserid + "&language=" + registerBean.language ;
        AppConstants.printLog(TAG, "GET_HAIRDRESSER_DATA URL ==>" + url);
        // The listener runs on the main thread, so it may update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("test", "GET_HAIRDRESSER_DATA Response: " + response);
                    // Any missing key or wrong type throws JSONException, which is caught at the
                    // end. Parsing then stops where it failed: if "ratings" is missing, for
                    // example, the experience list has already been stored, but ratings, services,
                    // Instagram name and average rating are not.
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("GET_HAIRDRESSER_DATA", jsonObject.toString() + "");
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // The status is compared as the string "1", ignoring case. Any other status
                    // skips all parsing and leaves the GlobalData fields null as set in onCreate.
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject result = jsonObject.getJSONObject("result");


                        // Each experience entry becomes a CommonListBean holding only its id and
                        // name.
                        JSONArray experience = result.getJSONArray("experience");
                        ArrayList<CommonListBean> experiencelist = new ArrayList<>();

                        if (experience.length() != 0)
                            for (int i = 0; i < experience.length(); i++) {
                                JSONObject jsonObject1 = experience.getJSONObject(i);
                                String id = jsonObject1.getString("id");
                                String name = jsonObject1.getString("name");

                                CommonListBean experiencerlistbean = new CommonListBean();
                                experiencerlistbean.id = id;
                                experiencerlistbean.name = name;
                                experiencelist.add(experiencerlistbean);
                            }
                        // An empty list is not stored, so GlobalData.experiencelist stays null
                        // rather than empty. Readers of it have to handle null.
                        if (!experiencelist.isEmpty()) {
                            GlobalData.experiencelist = experiencelist;
                        }


                        // The rating list is reset here as well, so a reply with no ratings leaves
                        // it null.
                        GlobalData.ratinglist = null;
                        JSONArray ratings = result.getJSONArray("ratings");
                        ArrayList<RatingListDataModel> ratinglist = new ArrayList<>();

                        // Each rating copies the hairdresser id, display name, picture, score,
                        // review text, date and reviewer first and last name as strings.
                        if (ratings.length() != 0)
                            for (int i = 0; i < ratings.length(); i++) {
                                JSONObject jsonObject3 = ratings.getJSONObject(i);
                                String hd_id = jsonObject3.getString("haidresser_id");
                                String pname = jsonObject3.getString("name");
                                String pimage = jsonObject3.getString("profile_picture");
                                String prating = jsonObject3.getString("service_rate");
                                String pdes = jsonObject3.getString("review");
                                String pdate = jsonObject3.getString("rate_date");
                                String fname = jsonObject3.getString("fname");
                                String lname = jsonObject3.getString("lname");

                                RatingListDataModel ratinglistbean = new RatingListDataModel();
                                ratinglistbean.hid = hd_id;
                                ratinglistbean.name = pname;
                                ratinglistbean.image = pimage;
                                ratinglistbean.rating = prating;
                                ratinglistbean.desc = pdes;
                                ratinglistbean.date = pdate;
                                ratinglistbean.cfname = fname;
                                ratinglistbean.clname = lname;
                                ratinglist.add(ratinglistbean);
                            }

                        if (!ratinglist.isEmpty()) {
                            GlobalData.ratinglist = ratinglist;
                        }

                        // All five service categories are read from the first element of
                        // "services", under a separate key per category. An empty "services" array
                        // throws at getJSONObject(0), so the categories, Instagram name and
                        // average rating are all skipped.
                        JSONArray services = result.getJSONArray("services");
                        JSONObject servicesObject = services.getJSONObject(0);
                        JSONArray c = servicesObject.getJSONArray("Woman_shorthair");
                        GsonBuilder builder = new GsonBuilder();
                        builder.setPrettyPrinting();
                        Gson gson = builder.create();
                        // The pretty-printed JSON is only written to the debug log. Nothing else
                        // uses the string.
                        String list1Json = gson.toJson(c);
                        Log.d("1List", list1Json);

                        // Each category entry becomes one ServicesBean wrapping a one-element list
                        // of ServicesChildBean, and that child carries the entry's sub-services.
                        // For example, two entries with three sub-services each give two
                        // ServicesBeans, each holding one child with three SubhairserviceBeans.
                        ArrayList<ServicesBean> servicesBeans = new ArrayList<>();

                        if (c.length() != 0)
                            for (int i = 0; i < c.length(); i++) {

                                ArrayList<ServicesChildBean> mServicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject1 = c.getJSONObject(i);

                                String id = jsonObject1.getString("id");
                                String service_name = jsonObject1.getString("service_name");
                                JSONArray subhairservices = jsonObject1.getJSONArray("subhairservice");

                                ArrayList<SubhairserviceBean> subhairserviceBeans = new ArrayList<>();

                                // This loop has no length guard. An empty "subhairservice" array
                                // gives an empty list, but a missing key throws.
                                for (int j = 0; j < subhairservices.length(); j++) {

                                    JSONObject jsonObject2 = subhairservices.getJSONObject(j);

                                    String shid = jsonObject2.getString("id");
                                    String sname = jsonObject2.getString("name");
                                    String s_price = jsonObject2.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();

                                    subhairserviceBean.id = shid;
                                    subhairserviceBean.name = sname;
                                    subhairserviceBean.service_price = s_price;

                                    subhairserviceBeans.add(subhairserviceBean);
                                }

                                // The id and service_name come from the category entry. The
                                // sub-services are attached as the list built just above.
                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                mServicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = mServicesChildBeans;
                                servicesBeans.add(servicesBean);
                            }

                        // As with experience, an empty category leaves its GlobalData field null.
                        if (!servicesBeans.isEmpty()) {
                            GlobalData.servicesBeans = servicesBeans;
                        }


                        // Same parsing as above for the second category key, stored in
                        // GlobalData.servicesBeansm. "services" is fetched again, which returns
                        // the same array.
                        JSONArray services2 = result.getJSONArray("services");
                        JSONObject servicesObject2 = services2.getJSONObject(0);
                        JSONArray c2 = servicesObject2.getJSONArray("Woman_midlenthhair");
                        GsonBuilder builder2 = new GsonBuilder();
                        builder2.setPrettyPrinting();
                        Gson gson2 = builder2.create();
                        String list1Json2 = gson2.toJson(c2);
                        Log.d("1List", list1Json2);

                        // Built exactly like servicesBeans: one wrapper bean per entry, each
                        // holding a single child with that entry's sub-services.
                        ArrayList<ServicesBean> servicesBeansM = new ArrayList<>();

                        if (c2.length() != 0)
                            for (int i = 0; i < c2.length(); i++) {

                                ArrayList<ServicesChildBean> mServicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject1 = c2.getJSONObject(i);

                                String id = jsonObject1.getString("id");
                                String service_name = jsonObject1.getString("service_name");
                                JSONArray subhairservices = jsonObject1.getJSONArray("subhairservice");

                                ArrayList<SubhairserviceBean> subhairserviceBeans = new ArrayList<>();

                                for (int j = 0; j < subhairservices.length(); j++) {

                                    JSONObject jsonObject2 = subhairservices.getJSONObject(j);

                                    String shid = jsonObject2.getString("id");
                                    String sname = jsonObject2.getString("name");
                                    String s_price = jsonObject2.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();

                                    subhairserviceBean.id = shid;
                                    subhairserviceBean.name = sname;
                                    subhairserviceBean.service_price = s_price;

                                    subhairserviceBeans.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                mServicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = mServicesChildBeans;
                                servicesBeansM.add(servicesBean);
                            }

                        if (!servicesBeansM.isEmpty()) {
                            GlobalData.servicesBeansm = servicesBeansM;
                        }

                        // Same parsing for the third category key, stored in
                        // GlobalData.servicesBeansl.
                        JSONArray services3 = result.getJSONArray("services");
                        JSONObject servicesObject3 = services3.getJSONObject(0);
                        JSONArray c3 = servicesObject3.getJSONArray("Woman_longhair");
                        GsonBuilder builder3 = new GsonBuilder();
                        builder3.setPrettyPrinting();
                        Gson gson3 = builder3.create();
                        String list1Json3 = gson3.toJson(c3);
                        Log.d("1List", list1Json3);

                        ArrayList<ServicesBean> servicesBeansL = new ArrayList<>();

                        if (c3.length() != 0)
                            for (int i = 0; i < c3.length(); i++) {

                                ArrayList<ServicesChildBean> mServicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject1 = c3.getJSONObject(i);

                                String id = jsonObject1.getString("id");
                                String service_name = jsonObject1.getString("service_name");
                                JSONArray subhairservices = jsonObject1.getJSONArray("subhairservice");

                                ArrayList<SubhairserviceBean> subhairserviceBeans = new ArrayList<>();

                                for (int j = 0; j < subhairservices.length(); j++) {

                                    JSONObject jsonObject2 = subhairservices.getJSONObject(j);

                                    String shid = jsonObject2.getString("id");
                                    String sname = jsonObject2.getString("name");
                                    String s_price = jsonObject2.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();

                                    subhairserviceBean.id = shid;
                                    subhairserviceBean.name = sname;
                                    subhairserviceBean.service_price = s_price;

                                    subhairserviceBeans.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                mServicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = mServicesChildBeans;
                                servicesBeansL.add(servicesBean);
                            }

                        if (!servicesBeansL.isEmpty()) {
                            GlobalData.servicesBeansl = servicesBeansL;
                        }

                        // Same parsing for the fourth category key, stored in
                        // GlobalData.mservicesBeans.
                        JSONArray services4 = result.getJSONArray("services");
                        JSONObject servicesObject4 = services4.getJSONObject(0);
                        JSONArray c4 = servicesObject4.getJSONArray("Man");
                        GsonBuilder builder4 = new GsonBuilder();
                        builder4.setPrettyPrinting();
                        Gson gson4 = builder4.create();
                        String list1Json4 = gson4.toJson(c4);
                        Log.d("1List", list1Json4);

                        ArrayList<ServicesBean> mservicesBeans = new ArrayList<>();

                        if (c4.length() != 0)
                            for (int i = 0; i < c4.length(); i++) {

                                ArrayList<ServicesChildBean> mServicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject1 = c4.getJSONObject(i);

                                String id = jsonObject1.getString("id");
                                String service_name = jsonObject1.getString("service_name");
                                JSONArray subhairservices = jsonObject1.getJSONArray("subhairservice");

                                ArrayList<SubhairserviceBean> subhairserviceBeans = new ArrayList<>();

                                for (int j = 0; j < subhairservices.length(); j++) {

                                    JSONObject jsonObject2 = subhairservices.getJSONObject(j);

                                    String shid = jsonObject2.getString("id");
                                    String sname = jsonObject2.getString("name");
                                    String s_price = jsonObject2.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();

                                    subhairserviceBean.id = shid;
                                    subhairserviceBean.name = sname;
                                    subhairserviceBean.service_price = s_price;

                                    subhairserviceBeans.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                mServicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = mServicesChildBeans;
                                mservicesBeans.add(servicesBean);
                            }

                        if (!mservicesBeans.isEmpty()) {
                            GlobalData.mservicesBeans = mservicesBeans;
                        }

                        // Same parsing for the fifth category key, stored in
                        // GlobalData.cservicesBeans.
                        JSONArray services5 = result.getJSONArray("services");
                        JSONObject servicesObject5 = services5.getJSONObject(0);
                        JSONArray c5 = servicesObject5.getJSONArray("Child");
                        GsonBuilder builder5 = new GsonBuilder();
                        builder5.setPrettyPrinting();
                        Gson gson5 = builder5.create();
                        String list1Json5 = gson5.toJson(c5);
                        Log.d("1List", list1Json5);

                        ArrayList<ServicesBean> cservicesBeans = new ArrayList<>();

                        if (c5.length() != 0)
                            for (int i = 0; i < c5.length(); i++) {

                                ArrayList<ServicesChildBean> mServicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject1 = c5.getJSONObject(i);

                                String id = jsonObject1.getString("id");
                                String service_name = jsonObject1.getString("service_name");
                                JSONArray subhairservices = jsonObject1.getJSONArray("subhairservice");

                                ArrayList<SubhairserviceBean> subhairserviceBeans = new ArrayList<>();

                                for (int j = 0; j < subhairservices.length(); j++) {

                                    JSONObject jsonObject2 = subhairservices.getJSONObject(j);

                                    String shid = jsonObject2.getString("id");
                                    String sname = jsonObject2.getString("name");
                                    String s_price = jsonObject2.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();

                                    subhairserviceBean.id = shid;
                                    subhairserviceBean.name = sname;
                                    subhairserviceBean.service_price = s_price;

                                    subhairserviceBeans.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                mServicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = mServicesChildBeans;
                                cservicesBeans.add(servicesBean);
                            }

                        if (!cservicesBeans.isEmpty()) {
                            GlobalData.cservicesBeans = cservicesBeans;
                        }

                        // An "@" is added to the label only when the name contains none anywhere.
                        // "shop" becomes "@shop", while "a@b" is shown unchanged. GlobalData keeps
                        // the raw name without the added "@".
                        String instaname= result.getString("instagram_username");
                        if (instaname.contains("@"))
                            insta_txt.setText(instaname);
                        else
                            insta_txt.setText("@" + instaname);
                        GlobalData.instaname = instaname;

                        // The average is shown exactly as the server sends it, followed by "/5".
                        // For example, "4.5" becomes "4.5/5". It is also kept in
                        // GlobalData.avgrate.
                        String avgrating =  result.getString("avg_ratings");

                        GlobalData.avgrate = avgrating;

                        rating_txt.setText(avgrating + "/5");

                    }


                } catch (JSONException e) {
                    // A parse failure is only printed. Anything already stored or shown above
                    // stays as it is.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the labels and shared lists keep whatever they held
            // before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Queued on the shared Volley queue. The reply arrives asynchronously and in no fixed
        // order relative to the profile request.
        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);

    }

    /**
     * Requests the hairdresser's public profile. hid is passed both as hairdresserid and as
     * userid, with user_type 2 and language "en" fixed in the URL. The reply comes back through
     * the GET onSuccess with the tag "profile".
     */
    private void callForGetHairdresserProfile() {
        String url = "https://member.backend.example/API/getuser?user_type=2&hairdresserid=" + hid + "&userid=" + hid + "&language=" + "en";
        AppConstants.printLog(TAG, "GET HAIRDRESSER PROFILE URL ==>" + url);
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(activity, url, "profile", this);

    }

    /**
     * Requests one page of the user's appointments with this hairdresser. The token travels in the
     * query string, so the logged copy swaps that exact substring for asterisks.
     */
    private void callForAppoinmentList() {
        String url = "https://member.backend.example/API/gethairdresserappointmentlist?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&hairdresser_id=" + hid + "&start=" + start + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET HD APPOINTMENT LIST URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("test", "GET HD APPOINMENT LIST Response: " + response);
                    JSONObject jsonObject = new JSONObject(response);

                    Log.e("GET HD APPOINMENT LIST", jsonObject.toString() + "");
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // There are three outcomes. Status "1" with at least one appointment rebuilds
                    // the list and shows it. Status "1" with an empty array shows the server
                    // message and leaves the panel as it was. Any other status hides the panel and
                    // shows the message.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray aptarray = jsonObject.getJSONArray("result");
                        if (aptarray != null && aptarray.length() > 0) {

                            Log.e("apt Result-", response.toString() + "==");
                            try {
                                // The list is cleared first so that a repeated request replaces
                                // the rows instead of appending to them.
                                aptlist.clear();
                                for (int i = 0; i < aptarray.length(); i++) {
                                    BookedAppinmentBean bookedAppinmentBean = new BookedAppinmentBean();
                                    JSONObject jsonObject1 = aptarray.getJSONObject(i);
                                    bookedAppinmentBean.appoinmentid = jsonObject1.getString("appointmentid");
                                    bookedAppinmentBean.hairdresserid = jsonObject1.getString("hairdresser_id");
                                    bookedAppinmentBean.bookingdate = jsonObject1.getString("bookingdate");
                                    bookedAppinmentBean.bookingtime = jsonObject1.getString("bookingtime");
                                    // The row total is taken from "offer_price", and "grand_total"
                                    // goes to htotal. The adapter shows grandtotal and also passes
                                    // it on as the booking total.
                                    bookedAppinmentBean.grandtotal = jsonObject1.getString("offer_price");
                                    bookedAppinmentBean.htotal = jsonObject1.getString("grand_total");
                                    bookedAppinmentBean.haidressername = jsonObject1.getString("haidressername");
                                    bookedAppinmentBean.hdfname = jsonObject1.getString("haidresserfname");
                                    bookedAppinmentBean.hdlname = jsonObject1.getString("haidresserlname");
                                    bookedAppinmentBean.hdprofile = jsonObject1.getString("hairdresserprofilepicture");

                                    bookedAppinmentBean.status = jsonObject1.getString("status");
                                    bookedAppinmentBean.hdratio = jsonObject1.getString("hairdresser_rasio");
                                    bookedAppinmentBean.adminratio = jsonObject1.getString("admin_rasio");
                                    bookedAppinmentBean.hdactid = jsonObject1.getString("account_id");
                                    bookedAppinmentBean.address = jsonObject1.getString("address");

                                    // Each appointment holds service headings ("title"), and each
                                    // heading holds priced sub-services ("sub_service"). The
                                    // nesting matches the three adapters below.
                                    JSONArray hairservicearray = jsonObject1.getJSONArray("hairservice");
                                    serviceheadinglist = new ArrayList<>();
                                    for (int j = 0; j < hairservicearray.length(); j++) {
                                        BookedAptServiceBean bookedAptServiceBean = new BookedAptServiceBean();
                                        JSONObject jsonObject2 = hairservicearray.getJSONObject(j);
                                        bookedAptServiceBean.title = jsonObject2.getString("title");
                                        JSONArray serviceprice = jsonObject2.getJSONArray("sub_service");
                                        pricelist = new ArrayList<>();
                                        for (int k = 0; k < serviceprice.length(); k++) {
                                            AppointmentPriceBean appointmentPriceBean = new AppointmentPriceBean();
                                            JSONObject priceobj = serviceprice.getJSONObject(k);
                                            appointmentPriceBean.serviceid = priceobj.getString("service_id");
                                            appointmentPriceBean.servicename = priceobj.getString("service_name");
                                            appointmentPriceBean.serviceprice = priceobj.getString("service_price");
                                            pricelist.add(appointmentPriceBean);
                                            AppConstants.printLog(TAG, "==price LIST===" + pricelist);
                                        }
                                        bookedAptServiceBean.pricelist = pricelist;
                                        serviceheadinglist.add(bookedAptServiceBean);
                                        AppConstants.printLog(TAG, "==services LIST===" + serviceheadinglist);
                                    }
                                    bookedAppinmentBean.servicelist = serviceheadinglist;
                                    aptlist.add(bookedAppinmentBean);
                                    AppConstants.printLog(TAG, "==Appoinment LIST===" + aptlist);
                                }
                                // After a non-empty array has been parsed without error, the list
                                // holds one bean per element.
                                if (aptlist.isEmpty()) {
                                    deafult_ll.setVisibility(View.GONE);
                                } else {
                                    deafult_ll.setVisibility(View.VISIBLE);
                                    bindRecyclerview1(aptlist);
                                }
                            } catch (JSONException e) {
                                // If one appointment fails to parse, the loop stops with a partial
                                // list and the panel's visibility is not changed.
                                e.printStackTrace();
                            }
                        } else {
                            AppConstants.printToast(activity, message);
                        }
                    } else {
                        deafult_ll.setVisibility(View.GONE);
                        AppConstants.printToast(activity, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);

    }

    /**
     * Sets a vertical layout, the default animator and a divider on the outer list, then attaches
     * a new adapter over the given list. Callers pass the aptlist field, so the adapter and the
     * field share one list.
     */
    private void bindRecyclerview1(List<BookedAppinmentBean> aptlist) {

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ActivityFavouriteDetail.this);
        rvservice.setLayoutManager(mLayoutManager);
        rvservice.setItemAnimator(new DefaultItemAnimator());
        rvservice.addItemDecoration(new DividerItemDecoration(ActivityFavouriteDetail.this, DividerItemDecoration.VERTICAL));
        BookingServicesRecyclerViewAdapter recyclerViewAdapter = new BookingServicesRecyclerViewAdapter(aptlist, getApplicationContext());
        rvservice.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so it can use the activity's resources, idslist, serviceids and
     * startActivity. Each row shows an appointment's total and address, a nested list of its
     * services, and a button to book the same services again.
     */
    public class BookingServicesRecyclerViewAdapter extends RecyclerView.Adapter<BookingServicesRecyclerViewAdapter.ViewHolder> {

        /**
         * This field shadows the activity's own newlist. Inside the adapter it refers to the
         * appointments passed in.
         */
        private List<BookedAppinmentBean> newlist;
        private int lastSelectedPosition = -1;
        private Context context;

        public BookingServicesRecyclerViewAdapter(List<BookedAppinmentBean> newlist, Context context) {
            this.newlist = newlist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_favourite_booking, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Shows the localised "total" label, then the offer price, then " CHF". For example,
            // "Total 85 CHF".
            holder.tvtotal.setText(getResources().getString(R.string.txt_total) + " " + newlist.get(position).grandtotal + " CHF");
            holder.tvaddress.setText(newlist.get(position).address);

            // The nested list gets a new layout manager and adapter on every bind, because
            // recycled rows may still hold another appointment's services.
            LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(context);
            holder.rvservices.setLayoutManager(linearlayoutmanager);
            ServicesRecyclerViewAdapter iAdapter = new ServicesRecyclerViewAdapter(newlist.get(position).servicelist, context);
            holder.rvservices.setAdapter(iAdapter);
            iAdapter.notifyDataSetChanged();
            // Collects every sub-service id of this appointment across all of its headings. For
            // example, heading A with ids 3 and 7 and heading B with id 9 give "3,7,9". The ids
            // are sent with the appointment's own ids and ratios to the scheduling screen.
            holder.btnsameappoinment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("==========position=========" + position);
                    idslist.clear();
                    for (int i = 0; i < newlist.get(position).servicelist.size(); i++) {
                        for (int j = 0; j < newlist.get(position).servicelist.get(i).pricelist.size(); j++) {
                            String temp = newlist.get(position).servicelist.get(i).pricelist.get(j).serviceid;
                            System.out.println("=========serviced id========" + temp);
                            idslist.add(temp);
                        }
                    }
                    serviceids = TextUtils.join(",", idslist);
                    System.out.println("=========serviced ids list========" + serviceids);
                    Intent i = new Intent(getApplicationContext(), ScheduleAppoinmentActivity.class);
                    i.putExtra("activity", "CustomerAgendaFragment");
                    // aptlist is the same list object this adapter received, so the position
                    // selects the same appointment as newlist does.
                    i.putExtra("hid", aptlist.get(position).hairdresserid);
                    i.putExtra("serviceid", serviceids);
                    i.putExtra("appointmentid", aptlist.get(position).appoinmentid);
                    i.putExtra("adminratio", aptlist.get(position).adminratio);
                    i.putExtra("hdratio", aptlist.get(position).hdratio);
                    i.putExtra("total", aptlist.get(position).grandtotal);
                    i.putExtra("hdactid", aptlist.get(position).hdactid);
                    // These two flags tell the scheduling screen that the booking repeats a past
                    // appointment.
                    i.putExtra("isfrom", "past");
                    i.putExtra("isfor", "same");
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return newlist.size();
        }

        /**
         * Holds the row's total, address, nested service list and rebook button, all looked up
         * once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtotal, tvaddress;
            public Button btnsameappoinment;
            public RecyclerView rvservices;

            public ViewHolder(View itemView) {
                super(itemView);
                rvservices = itemView.findViewById(R.id.rv_allservices);
                tvtotal = itemView.findViewById(R.id.tv_total);
                btnsameappoinment = itemView.findViewById(R.id.btn_schedule_same_appoinment);
                tvaddress = itemView.findViewById(R.id.tv_address);
            }
        }
    }

    /**
     * Lists an appointment's service headings. Each row shows the heading title and a nested list
     * of that heading's priced sub-services.
     */
    public class ServicesRecyclerViewAdapter extends RecyclerView.Adapter<ServicesRecyclerViewAdapter.ViewHolder> {

        private List<BookedAptServiceBean> newlist;
        private int lastSelectedPosition = -1;
        private Context context;
        private List<String> stypelist;


        public ServicesRecyclerViewAdapter(List<BookedAptServiceBean> newlist, Context context) {
            this.newlist = newlist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_favourite_booking_services, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Both branches set visibility explicitly, because a recycled row may have been hidden
            // or shown for another heading. A heading with no prices gets neither a title nor a
            // list.
            if (newlist.get(position).pricelist.isEmpty() || newlist.get(position).pricelist == null) {
                holder.tvtitle.setVisibility(View.GONE);
                holder.rvsprice.setVisibility(View.GONE);
            } else {
                holder.tvtitle.setVisibility(View.VISIBLE);
                holder.rvsprice.setVisibility(View.VISIBLE);
                holder.tvtitle.setText(newlist.get(position).title);
                Log.e("test", "=====price lst===" + newlist.get(position).pricelist);
                LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(context);
                holder.rvsprice.setLayoutManager(linearlayoutmanager);
                // Each bind creates a new price adapter over this heading's list, so a recycled
                // row never keeps another heading's prices.
                PriceListRecyclerViewAdapter iAdapter = new PriceListRecyclerViewAdapter(newlist.get(position).pricelist, context);
                holder.rvsprice.setAdapter(iAdapter);
                iAdapter.notifyDataSetChanged();
            }


        }

        @Override
        public int getItemCount() {
            return newlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtotal, tvtitle;
            public Button btnsameappoinment;
            public RecyclerView rvsprice;

            /**
             * Only the title and the price list are looked up in this row layout.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                tvtitle = itemView.findViewById(R.id.tv_title);
                rvsprice = itemView.findViewById(R.id.rv_s_price);
            }
        }
    }

    /**
     * Shows one row for each priced sub-service: the service name and the price followed by "
     * CHF".
     */
    public class PriceListRecyclerViewAdapter extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {

        private List<AppointmentPriceBean> priceList;
        private Context context;

        public PriceListRecyclerViewAdapter(List<AppointmentPriceBean> priceList, Context context) {
            this.priceList = priceList;
            this.context = context;
        }

        @Override
        public PriceListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_booking_price_list, parent, false);
            return new PriceListRecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PriceListRecyclerViewAdapter.ViewHolder holder, final int position) {
            // The price string is shown exactly as received, with the currency suffix added. "40"
            // becomes "40 CHF".
            final AppointmentPriceBean priceListBean = priceList.get(position);
            holder.tvservicetype.setText(priceListBean.servicename);
            holder.tvprice.setText(priceListBean.serviceprice + " CHF");

        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvservicetype, tvprice;

            public ViewHolder(View view) {
                super(view);

                tvservicetype = (TextView) view.findViewById(R.id.tv_servicetype);
                tvprice = (TextView) view.findViewById(R.id.tv_price);

            }
        }
    }

    /**
     * Looks up every view in the main layout and attaches click listeners. It must run after
     * activity is assigned, because the authorisation check uses it.
     */
    private void findViews() {
        civprofile = findViewById(R.id.civ_image);
        tvname = findViewById(R.id.tv_name);
        tvdesc = findViewById(R.id.tv_desc);
        rvservice = findViewById(R.id.rv_service);
        flmain = findViewById(R.id.fl_main_container);

        rating_img = findViewById(R.id.rating_img);
        rating_txt = findViewById(R.id.rating_txt);
        prices_img = findViewById(R.id.prices_img);
        prices_txt = findViewById(R.id.prices_txt);
        experience_img = findViewById(R.id.experience_img);
        experience_txt = findViewById(R.id.experience_txt);
        insta_img = findViewById(R.id.insta_img);
        insta_txt = findViewById(R.id.insta_txt);
        comments_ll = findViewById(R.id.comments_ll);

        prices_click = findViewById(R.id.prices_click);
        experience_click = findViewById(R.id.experience_click);
        rating_click = findViewById(R.id.rating_click);
        link_insta_click = findViewById(R.id.link_insta_click);

        prices_ll = findViewById(R.id.prices_ll);
        experience_ll = findViewById(R.id.experience_ll);
        deafult_ll = findViewById(R.id.deafult_ll);
        recycler_data = findViewById(R.id.recycler_data);
        prices_recycler = findViewById(R.id.prices_recycler);
        rlprofile = findViewById(R.id.rl_profile);

        // The profile header gets a listener only for an authorised user. Otherwise the header's
        // reset branch in onClick can never run.
        if (MyriamApplication.isautorized(activity)) {
            rlprofile.setOnClickListener(this);
        }

        // Every tab, the back button and the heart all go to the single onClick below, which tells
        // them apart by view id.
        btnback.setOnClickListener(this);
        btnfavoutiteblue.setOnClickListener(this);
        experience_click.setOnClickListener(this);
        prices_click.setOnClickListener(this);
        rating_click.setOnClickListener(this);
        link_insta_click.setOnClickListener(this);
    }

    /**
     * Swaps the experience fragment into the shared container and pushes it onto the back stack.
     * The entry is named after the fragment class, while the other two tabs use their tag strings.
     */
    private void setExperienceTab() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fl_main_container, ExperienceFragment.newInstance(), "ExperienceFragment");
        transaction.addToBackStack(ExperienceFragment.class.getName());
        transaction.commit();
    }

    /**
     * Same as the experience tab, for the price fragment.
     */
    private void setPriceTab() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fl_main_container, PriceFragment.newInstance(), "PriceFragment");
        transaction.addToBackStack("PriceFragment");
        transaction.commit();
    }

    /**
     * Same as the experience tab, for the rating fragment.
     */
    private void setRatingTab() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fl_main_container, RatingFragment.newInstance(), "RatingFragment");
        transaction.addToBackStack("RatingFragment");
        transaction.commit();
    }

    /**
     * Each tab's state is stored in its label colour: black means inactive and blue means active.
     * Tapping an inactive tab opens its fragment and turns it blue. Tapping the active tab
     * restores the default panel and resets every label to black through settabdata.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_favourite_blue:
                // The current state is found by comparing the background's ConstantState with that
                // of a freshly loaded blue heart. The icon is swapped before the request is sent,
                // so it changes even when there is no network and no request goes out.
                Drawable.ConstantState constantState1 = btnfavoutiteblue.getBackground().getConstantState();
                Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue);
                if (constantState1.equals(drawable1.getConstantState())) {
                    btnfavoutiteblue.setBackgroundResource(R.drawable.ic_favorite_grey);
                    callForRemoveToFavorite();
                } else {
                    btnfavoutiteblue.setBackgroundResource(R.drawable.ic_favorite_blue);
                    callForAddToFavorite();
                }
                break;
            case R.id.experience_click:

                // First tap: the label is black, so the container is shown, the other panels are
                // hidden, the experience tab turns blue, and the fragment is loaded. Second tap:
                // the label is now blue, so the else branch returns to the default view. If
                // experience_ll is already visible, only the container is shown.
                if (experience_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    flmain.setVisibility(View.VISIBLE);

                    if (experience_ll.getVisibility() == View.GONE) {
                        deafult_ll.setVisibility(View.GONE);
                        prices_ll.setVisibility(View.GONE);
                        comments_ll.setVisibility(View.GONE);
                        try {
                            experience_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                            experience_txt.setTextColor(getResources().getColor(R.color.blue));
                            prices_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            prices_txt.setTextColor(getResources().getColor(R.color.black));

                            rating_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            rating_txt.setTextColor(getResources().getColor(R.color.black));

                            insta_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            insta_txt.setTextColor(getResources().getColor(R.color.black));
                            setExperienceTab();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    deafult_ll.setVisibility(View.VISIBLE);
                    flmain.setVisibility(View.GONE);
                    settabdata();
                }
                break;
            // The container is made visible first. The WebView screen is opened with "from" set to
            // "insta" and has no user name in the intent; GlobalData.instaname holds that value.
            case R.id.link_insta_click:
                flmain.setVisibility(View.VISIBLE);
                if (insta_txt.getText().toString() != null && insta_txt.getText().toString().length() > 0) {
                    Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                    i.putExtra("from", "insta");
                    startActivity(i);
                } else {
                    AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.txt_insta_not_available));
                }

                break;
            // Same toggle as the experience tab, with prices_ll as the panel check and the price
            // fragment as the content.
            case R.id.prices_click:
                if (prices_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    flmain.setVisibility(View.VISIBLE);

                    if (prices_ll.getVisibility() == View.GONE) {
                        deafult_ll.setVisibility(View.GONE);
                        experience_ll.setVisibility(View.GONE);
                        comments_ll.setVisibility(View.GONE);
                        try {
                            experience_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            experience_txt.setTextColor(getResources().getColor(R.color.black));
                            prices_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                            prices_txt.setTextColor(getResources().getColor(R.color.blue));

                            rating_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            rating_txt.setTextColor(getResources().getColor(R.color.black));

                            insta_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            insta_txt.setTextColor(getResources().getColor(R.color.black));

                            setPriceTab();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    deafult_ll.setVisibility(View.VISIBLE);
                    flmain.setVisibility(View.GONE);
                    settabdata();
                }

                break;

            // Same toggle again, checking comments_ll and loading the rating fragment.
            case R.id.rating_click:
                if (rating_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    flmain.setVisibility(View.VISIBLE);

                    if (comments_ll.getVisibility() == View.GONE) {
                        deafult_ll.setVisibility(View.GONE);
                        experience_ll.setVisibility(View.GONE);
                        prices_ll.setVisibility(View.GONE);
                        try {
                            experience_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            experience_txt.setTextColor(getResources().getColor(R.color.black));
                            prices_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            prices_txt.setTextColor(getResources().getColor(R.color.black));

                            rating_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                            rating_txt.setTextColor(getResources().getColor(R.color.blue));

                            insta_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                            insta_txt.setTextColor(getResources().getColor(R.color.black));

                            setRatingTab();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    deafult_ll.setVisibility(View.VISIBLE);
                    flmain.setVisibility(View.GONE);
                    settabdata();
                }

                break;
            // Tapping the header returns to the default panel and turns every tab black. Fragments
            // already on the back stack are left in place.
            case R.id.rl_profile:
                deafult_ll.setVisibility(View.VISIBLE);
                flmain.setVisibility(View.GONE);

                experience_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                experience_txt.setTextColor(getResources().getColor(R.color.black));
                prices_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                prices_txt.setTextColor(getResources().getColor(R.color.black));

                rating_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                rating_txt.setTextColor(getResources().getColor(R.color.black));

                insta_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                insta_txt.setTextColor(getResources().getColor(R.color.black));

                break;

        }
    }

    /**
     * Removes the favourite identified by favid. That id comes from the intent or from the most
     * recent add reply. The reply comes back through the POST onSuccess with the tag "remove".
     */
    private void callForRemoveToFavorite() {
        if (AppConstants.isNetworkAvailable(activity)) {
            String url = "https://member.backend.example/API/removefavorites";
            AppConstants.printLog(TAG, "REMOVE TO FAVORITE URL ==>" + url);
            PostRequestParsing postRequestParsing = new PostRequestParsing();
            Map<String, String> param = new HashMap<>();
            param.put("user_type", registerBean.user_type);
            param.put("userid", registerBean.user_id);
            param.put("language", registerBean.language);
            param.put("token", registerBean.token);
            param.put("removeid", favid);

            postRequestParsing.call(activity, url, "remove", param, this);
            // Only a copy of the parameters is logged, with the token masked. The map sent in the
            // request keeps the real token.
            Map<String, String> logParam = new HashMap<>(param);
            logParam.put("token", "***");
            AppConstants.printLog(TAG, "Remove Favorite param  : " + logParam);
        }
    }

    /**
     * Adds this hairdresser (hid) to the user's favourites. The reply carries the new favourite
     * id, which the "add" branch of onSuccess stores.
     */
    private void callForAddToFavorite() {
        if (AppConstants.isNetworkAvailable(activity)) {
            String url = "https://member.backend.example/API/addfavorites";
            AppConstants.printLog(TAG, "ADD TO FAVORITE URL ==>" + url);
            PostRequestParsing postRequestParsing = new PostRequestParsing();
            Map<String, String> param = new HashMap<>();
            param.put("user_type", registerBean.user_type);
            param.put("userid", registerBean.user_id);
            param.put("language", registerBean.language);
            param.put("token", registerBean.token);
            param.put("hairdresserid", hid);

            postRequestParsing.call(activity, url, "add", param, this);
            Map<String, String> logParam = new HashMap<>(param);
            logParam.put("token", "***");
            AppConstants.printLog(TAG, "Add Favorite param  : " + logParam);
        }
    }


    /**
     * Sends a POST with the appointment id to repeat that booking. The reply is shown as a toast
     * under the tag "sameapt".
     */
    private void callForScheduleSameAppoinment(String aptid) {
        AppConstants.printLog(TAG, "SCHEDULE SAME APPOINTMENT URL ==>" + "https://member.backend.example/API/sameappointment");
        if (AppConstants.isNetworkAvailable(activity)) {
            PostRequestParsing postRequestParsing = new PostRequestParsing();
            Map<String, String> param = new HashMap<>();
            param.put("user_type", registerBean.user_type);
            param.put("userid", registerBean.user_id);
            param.put("token", registerBean.token);
            param.put("appointmentid", aptid);
            param.put("language", registerBean.language);
            postRequestParsing.call(activity, "https://member.backend.example/API/sameappointment", "sameapt", param, this);
            Map<String, String> logParam = new HashMap<>(param);
            logParam.put("token", "***");
            AppConstants.printLog(TAG, "Schedule same appointment param  : " + logParam);
        }
    }

    /**
     * Turns every tab icon and label black. That marks all tabs inactive, so the next tab tap
     * opens its fragment.
     */
    private void settabdata() {
        experience_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
        experience_txt.setTextColor(getResources().getColor(R.color.black));
        prices_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
        prices_txt.setTextColor(getResources().getColor(R.color.black));

        rating_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
        rating_txt.setTextColor(getResources().getColor(R.color.black));

        insta_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
        insta_txt.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Handles the GET reply for the "profile" tag only. The reply must be non-null and non-empty.
     * Only after the profile has loaded is the appointment list requested, so a failed or empty
     * profile reply means no appointments are fetched.
     */
    @Override
    public void onSuccess(String tag, JSONObject response, String message) {
        if (tag.equalsIgnoreCase("profile") && response != null && response.length() > 0) {
            Log.e("get hd profile Result-", response.toString() + "==");
            try {
                if (response.has("result")) {
                    JSONObject resultobj = response.getJSONObject("result");
                    String image = resultobj.getString("profile_picture");
                    String fname = resultobj.getString("fname");
                    String lname = resultobj.getString("lname");
                    String desc = resultobj.getString("description");
                    // The name is shown as "first last" with one space between. If a key is
                    // missing, the JSONException skips both the header and the appointment
                    // request.
                    tvname.setText(fname + " " + lname);
                    tvdesc.setText(desc);
                    // Picasso shows the default user picture while the image loads and if loading
                    // fails. An empty URL skips loading entirely.
                    if (image != null && !image.isEmpty()) {
                        Picasso.get().load(image).error(R.drawable.ic_user_pic).placeholder(R.drawable.ic_user_pic).into(civprofile);
                    }
                    if (AppConstants.isNetworkAvailable(activity)) {
                        callForAppoinmentList();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles replies from the POST helper. Each tag is checked on its own, and every branch shows
     * the server message as a toast.
     */
    @Override
    public void onSuccess(JSONObject jsonobject, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("add")) {
            if (jsonobject != null && jsonobject.length() > 0) {
                Log.e("Add favourite Result-", jsonobject.toString() + "==");
                try {
                    // The new favourite id replaces favid, so the next heart tap removes this
                    // favourite. If "fav_id" is missing, the old value is kept and only the stack
                    // trace is printed.
                    favid = jsonobject.getString("fav_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppConstants.printToast(activity, message);
        }

        if (tag.equalsIgnoreCase("remove")) {
            AppConstants.printToast(activity, message);
        }

        if (tag.equalsIgnoreCase("sameapt")) {
            AppConstants.printToast(activity, message);
        }
    }

    /**
     * Shows the failure message for every tag. The heart icon keeps the state it was given before
     * the call was sent.
     */
    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(activity, message);
    }

    /**
     * Pressing back ends this screen through finish() before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
