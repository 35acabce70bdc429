/*
 * Shows one hairdresser's profile to a customer who has already chosen services, with the chosen
 * services, promo discount and total, and lets the customer continue to date and time selection.
 * onCreate reads the intent extras, clears the shared GlobalData lists and starts two requests.
 * The profile reply comes back through onSuccess(tag, jsonObject, message), and a Volley listener
 * fills GlobalData with experience, ratings, five service lists, the instagram handle and the
 * average rating. Tab clicks swap fragments into fl_main_container, using each tab label's text
 * colour as its selected state. The favourite button posts add or remove calls whose replies come
 * to onSuccess(jsonObject, msg, type), which keeps the returned fav_id for a later removal.
 */
package com.lorlarel.activity.Customer.Explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.lorlarel.activity.Customer.Booking.DateTimeSelectionActivity;
import com.lorlarel.activity.WebViewActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.BookingDataModel;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.PriceListDataModel;
import com.lorlarel.bean.RatingListDataModel;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.ServicesChildBean;
import com.lorlarel.bean.SubhairserviceBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Booking.HairDresserSelectionFragment;
import com.lorlarel.fragment.Customer.ExperienceFragment;
import com.lorlarel.fragment.Customer.PriceFragment;
import com.lorlarel.fragment.Customer.RatingFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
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
 * Serves as the click handler for every tappable view here and as the callback target for both
 * GetRequestParsing (profile) and PostRequestParsing (favourites), which is why it implements
 * three listener interfaces.
 */
public class HairDresserSelectionActivity extends BaseActivity implements GetParseControllerListener, View.OnClickListener, ParseControllerListener {
    public static final String TAG = "HairDresserSelectionActivity";
    Activity activity;
    Toolbar toolbar;
    ImageView btnnotification, btnback, btnfavoutite, btnfavoutiteblue;
    TextView tvtoolbartitle, tvname, tvdesc, tvtotal, tvspokenlaguages;
    Button btnselecthairdresser;
    CircleImageView civprofile;
    List<String> stypelist = new ArrayList<>();
    RelativeLayout rlprofile, rldescription;
    /**
     * Read from the intent and passed on unchanged to DateTimeSelectionActivity; nothing in this
     * class reads their values.
     */
    String adminratio, hdratio, hdpayactid;
    LinearLayout llpromocode;
    LinearLayout llmain;
    FrameLayout flmain;
    RecyclerView rvservice;
    /**
     * Position string from the intent, parsed in onCreate as an index into GlobalData.hdlist to
     * find this hairdresser's booked services.
     */
    private String spos;
    String hid;
    /**
     * totalprice is parsed with Double.parseDouble for analytics, so it must hold a numeric string
     * once the profile reply or the select button is reached. favid holds the literal "null" when
     * the hairdresser is not a favourite and is replaced by fav_id after a successful add.
     * selectedid is the comma-joined list of chosen sub-service ids.
     */
    String address, totalprice, hairdressername, selectedid, favid;
    /**
     * Discount from the intent; exactly 0.0 hides the promo row.
     */
    double promoprice = 0.0;
    TextView tvpromocodeprice;
    boolean isFavourite;
    /**
     * One BookingDataModel per selected service group, each carrying its sub-services with prices;
     * its size is sent onward as noofpeople.
     */
    List<BookingDataModel> newlist = new ArrayList<>();
    /**
     * Stays 0 in the shown code and only appears in log output.
     */
    int total = 0;
    /**
     * idslist and pricelist grow in step, one entry per selected sub-service, so index i in both
     * refers to the same sub-service.
     */
    List<String> idslist = new ArrayList<>();
    List<String> pricelist = new ArrayList<>();
    ImageView rating_img, prices_img, experience_img, insta_img;
    CustomTextView rating_txt, prices_txt, experience_txt, insta_txt;
    LinearLayout prices_click, experience_click, rating_click, link_insta_click;
    DBHelper dbHelper;
    /**
     * Logged-in user's data from the local database, supplying user_type, language, user_id and
     * token for every request; callToGetHairdresserData reads it, so it must be non-null before
     * that call.
     */
    RegisterBean registerBean;
    private FragmentManager mFragmentManager;
    private TabLayout tabLayout;
    /**
     * Set from the profile reply's userid; it stays empty until that reply arrives, so an
     * add-to-cart event fired earlier carries an empty content id.
     */
    private String hdid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_dresser_selection);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnfavoutite = toolbar.findViewById(R.id.btn_favourite);
        btnfavoutiteblue = toolbar.findViewById(R.id.btn_favourite_blue);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        btnback.setVisibility(View.VISIBLE);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_hairdresser_selection_new));
        llpromocode = findViewById(R.id.ll_promocode);
        tvpromocodeprice = findViewById(R.id.tv_promocode_price);
        activity = this;
        // The database is opened only long enough to read the register record and is closed right
        // after, so later code relies on the registerBean copy and not on the database.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // Reset before loading because the data listener assigns each list only when the reply has
        // entries; without this, a hairdresser with no ratings or no services would show the lists
        // of the previously viewed hairdresser.
        GlobalData.experiencelist = null;
        GlobalData.ratinglist = null;
        GlobalData.servicesBeans = null;
        GlobalData.servicesBeansm = null;
        GlobalData.servicesBeansl = null;
        GlobalData.mservicesBeans = null;
        GlobalData.cservicesBeans = null;
        selectedid = null;

        // Each extra is taken only when present and non-empty; otherwise its field stays null,
        // which matters for totalprice (parsed later) and favid (decides the favourite icon).
        if (getIntent().getStringExtra("hid") != null && !getIntent().getStringExtra("hid").isEmpty()) {
            hid = getIntent().getStringExtra("hid");
        }
        if (getIntent().getStringExtra("address") != null && !getIntent().getStringExtra("address").isEmpty()) {
            address = getIntent().getStringExtra("address");
        }
        if (getIntent().getStringExtra("favid") != null && !getIntent().getStringExtra("favid").isEmpty()) {
            favid = getIntent().getStringExtra("favid");
        }
        if (getIntent().getStringExtra("total") != null && !getIntent().getStringExtra("total").isEmpty()) {
            totalprice = getIntent().getStringExtra("total");
        }
        if (getIntent().getStringExtra("hdpayactid") != null && !getIntent().getStringExtra("hdpayactid").isEmpty()) {
            hdpayactid = getIntent().getStringExtra("hdpayactid");
        }
        if (getIntent().getStringExtra("hdratio") != null && !getIntent().getStringExtra("hdratio").isEmpty()) {
            hdratio = getIntent().getStringExtra("hdratio");
        }
        if (getIntent().getStringExtra("adminratio") != null && !getIntent().getStringExtra("adminratio").isEmpty()) {
            adminratio = getIntent().getStringExtra("adminratio");
        }
        if (getIntent().getStringExtra("pos") != null && !getIntent().getStringExtra("pos").isEmpty()) {
            spos = getIntent().getStringExtra("pos");
        }
        // getDoubleExtra falls back to 0.0 when the extra is absent, which takes the hidden-row
        // branch below.
        promoprice = getIntent().getDoubleExtra("promoprice", 0.0);
        Log.e("test", "=== promo price====== " + promoprice);

        // Exactly 0.0 hides the promo row; any other value shows it negated with the currency,
        // e.g. 5.0 becomes "-5.0 CHF".
        if (promoprice == 0.0) {
            llpromocode.setVisibility(View.GONE);
        } else {
            llpromocode.setVisibility(View.VISIBLE);
            tvpromocodeprice.setText("-" + String.valueOf(promoprice) + " CHF");
        }

        Log.e("test", "=== hairdresser id====== " + hid + "=== address===" + address + "===fav id===" + favid + "==== total price ===" + totalprice);
        Log.e("test", "=== hd pay act id===== " + hdpayactid + "=== hd ratio===" + hdratio + "===admin ratio ===" + adminratio);
        rating_img = findViewById(R.id.rating_img);
        rating_txt = findViewById(R.id.rating_txt);
        prices_img = findViewById(R.id.prices_img);
        prices_txt = findViewById(R.id.prices_txt);
        experience_img = findViewById(R.id.experience_img);
        experience_txt = findViewById(R.id.experience_txt);
        insta_img = findViewById(R.id.insta_img);
        insta_txt = findViewById(R.id.insta_txt);

        prices_click = findViewById(R.id.prices_click);
        experience_click = findViewById(R.id.experience_click);
        rating_click = findViewById(R.id.rating_click);
        link_insta_click = findViewById(R.id.link_insta_click);

        tvtotal = findViewById(R.id.tv_title3);

        btnnotification.setVisibility(View.GONE);
        rlprofile = findViewById(R.id.rl_profile);
        tvspokenlaguages = findViewById(R.id.tv_sp_language);

        // The profile header only reacts to taps for an authorized session; otherwise rl_profile
        // has no click listener at all.
        if (MyriamApplication.isautorized(getApplicationContext())) {
            rlprofile.setOnClickListener(this);
        }

        // Only the literal string "null" counts as not favourite and shows the grey heart; a real
        // id, and also a missing extra, show the blue heart. The click handler later reads this
        // background to decide between add and remove.
        if (favid != null && (favid.equalsIgnoreCase("null"))) {
            btnfavoutite.setVisibility(View.VISIBLE);
            btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_grey);
        } else {
            btnfavoutite.setVisibility(View.VISIBLE);
            btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_blue);
        }

        tvname = findViewById(R.id.tv_name);
        tvdesc = findViewById(R.id.tv_desc);
        civprofile = findViewById(R.id.civ_profile);
        btnselecthairdresser = findViewById(R.id.btn_select_hairdresser);
        flmain = findViewById(R.id.fl_main_container);
        rldescription = findViewById(R.id.rl_desc);
        llmain = findViewById(R.id.ll_main);

        rvservice = findViewById(R.id.rv_service);

        // Both requests are skipped when offline, leaving the name, description, rating and
        // instagram views at their layout defaults; the two run independently and may return in
        // either order.
        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetHairdresserProfile();
        }

        if (AppConstants.isNetworkAvailable(activity)) {
            callToGetHairdresserData(hid);
        }

        // Must be set before any tab click, since the setXxxTab methods begin their transactions
        // on it.
        mFragmentManager = getSupportFragmentManager();
        btnselecthairdresser.setOnClickListener(this);
        btnfavoutite.setOnClickListener(this);
        btnback.setOnClickListener(this);
        prices_click.setOnClickListener(this);
        experience_click.setOnClickListener(this);
        rating_click.setOnClickListener(this);
        link_insta_click.setOnClickListener(this);

        rldescription.setVisibility(View.VISIBLE);


        // Flattens the global selection. Example: group "Cut" with sub-services Short (id 12,
        // price 30) and Wash (id 15, price 10) gives data "Cut : ShortWash" (names are joined with
        // no separator), one BookingDataModel "Cut" holding two price rows, idslist [12, 15] and
        // pricelist [30, 10]. A second group with id 20 extends selectedid to "12,15,20". If
        // selectedListGlobal is null, newlist stays empty and selectedid stays null.
        List<String> adapterlist = new ArrayList<>();
        if (AppConstants.selectedListGlobal != null) {
            for (int i = 0; i < AppConstants.selectedListGlobal.size(); i++) {
                String data = AppConstants.selectedListGlobal.get(i).servicename + " : ";
                String id;
                newlist.add(new BookingDataModel(AppConstants.selectedListGlobal.get(i).servicename));
                for (int j = 0; j < AppConstants.selectedListGlobal.get(i).subservices.size(); j++) {
                    data = data + AppConstants.selectedListGlobal.get(i).subservices.get(j).sname;
                    id = AppConstants.selectedListGlobal.get(i).subservices.get(j).sid;
                    String price = AppConstants.selectedListGlobal.get(i).subservices.get(j).sprice;
                    newlist.get(newlist.size() - 1).getSubCategoryList().add(
                            new PriceListDataModel(AppConstants.selectedListGlobal.get(i).subservices.get(j).sname, AppConstants.selectedListGlobal.get(i).subservices.get(j).sprice)
                    );
                    System.out.println("===idss" + id + "==price===" + price);
                    idslist.add(id);
                    pricelist.add(price);
                }

                System.out.println("==========PRICE LIST====" + pricelist + total);
                // adapterlist is built only in this method and goes no further.
                adapterlist.add(data);
                System.out.println("==========ID LIST====" + idslist + total + pricelist);
                // Rejoined after every group, so after the last group it holds the ids of all
                // groups in selection order.
                selectedid = TextUtils.join(",", idslist);
                System.out.println("==========SELECTED ID LIST====" + selectedid);
            }
        }

        // Shows the total extra exactly as received; the individual prices in pricelist are not
        // summed here.
        tvtotal.setText(getResources().getString(R.string.txt_total) + " " + totalprice + " CHF");
        try {
            // A non-numeric pos, an index past the end of GlobalData.hdlist, or a null list or
            // entry is caught below, and the services list simply stays empty.
            if (spos != null) {
                if (GlobalData.hdlist.get(Integer.parseInt(spos)).servicelist != null && !GlobalData.hdlist.get(Integer.parseInt(spos)).servicelist.isEmpty()) {
                    System.out.println("-=====new list size" + GlobalData.hdlist.get(Integer.parseInt(spos)).servicelist.size());
                    bindRecyclerview1(
                            GlobalData.hdlist.get(Integer.parseInt(spos)).servicelist
                    );
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Sends the same hid as both hairdresserid and userid; GetRequestParsing delivers the reply to
     * onSuccess(String, JSONObject, String) because this activity is passed as the listener, with
     * an empty tag.
     */
    private void callForGetHairdresserProfile() {
        String url = "https://api.salonbooking.example/API/getuser?user_type=2&hairdresserid=" + hid + "&userid=" + hid + "&language=en";
        AppConstants.printLog(HairDresserSelectionActivity.TAG, "GET HAIRDRESSER PROFILE URL ==>" + url);
        GetRequestParsing getLoginRequestParsing = new GetRequestParsing();
        getLoginRequestParsing.callApi(activity, url, "", this);
    }

    /**
     * Loads experience, ratings, services and the instagram handle into GlobalData. user_type and
     * language come from registerBean, so a null registerBean throws here before any request is
     * queued.
     */
    private void callToGetHairdresserData(final String hairdresserId) {
        String url = "https://api.salonbooking.example/API/gethairdresserdata?user_type=" + registerBean.user_type + "&hairdresserid=" + hairdresserId + "&language=" + registerBean.language;
        AppConstants.printLog(HairDresserSelectionActivity.TAG, "GET_HAIRDRESSER_DATA URL ==>" + url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("test", "GET_HAIRDRESSER_DATA Response: " + response);

                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            Log.e("GET_HAIRDRESSER_DATA", "" + jsonObject1.toString());
                            // getString throws JSONException when status or message is missing,
                            // which drops straight to the catch below and changes nothing.
                            String status = jsonObject1.getString("status");
                            String message = jsonObject1.getString("message");

                            JSONObject jObj = null;

                            // Parse the data
                            if (status.equalsIgnoreCase("1")) {
                                jObj = jsonObject1.getJSONObject("result");
                                // Sections are read in a fixed order and each missing key throws;
                                // everything assigned before the throw stays in GlobalData and
                                // everything after stays null. Example: without a ratings key,
                                // experiencelist is set but ratings, services, instagram and
                                // average rating are not.
                                JSONArray jsonArray = jObj.getJSONArray("experience");
                                ArrayList<CommonListBean> commonListBeans = new ArrayList<>();
                                CommonListBean commonListBean;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String id = object.getString("id");
                                        String name = object.getString("name");
                                        commonListBean = new CommonListBean();
                                        commonListBean.id = id;
                                        commonListBean.name = name;
                                        commonListBeans.add(commonListBean);
                                    }
                                }
                                // Only a non-empty list is published, so null in
                                // GlobalData.experiencelist means the hairdresser has no
                                // experience entries.
                                if (!commonListBeans.isEmpty()) {
                                    GlobalData.experiencelist = commonListBeans;
                                }

                                // Cleared again here so that an empty ratings array leaves it null
                                // rather than holding a list from elsewhere.
                                GlobalData.ratinglist = null;
                                jsonArray = jObj.getJSONArray("ratings");
                                ArrayList<RatingListDataModel> ratingarray = new ArrayList<>();
                                RatingListDataModel ratingListDataModel1;
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String haidresser_id = object.getString("haidresser_id");
                                        String name = object.getString("name");
                                        String profile_picture = object.getString("profile_picture");
                                        String service_rate = object.getString("service_rate");
                                        String review = object.getString("review");
                                        String rate_date = object.getString("rate_date");
                                        String fname = object.getString("fname");
                                        String lname = object.getString("lname");

                                        // The reviewer's fname and lname go into cfname and
                                        // clname, separate from the name field.
                                        ratingListDataModel1 = new RatingListDataModel();
                                        ratingListDataModel1.hid = haidresser_id;
                                        ratingListDataModel1.name = name;
                                        ratingListDataModel1.image = profile_picture;
                                        ratingListDataModel1.rating = service_rate;
                                        ratingListDataModel1.desc = review;
                                        ratingListDataModel1.date = rate_date;
                                        ratingListDataModel1.cfname = fname;
                                        ratingListDataModel1.clname = lname;
                                        ratingarray.add(ratingListDataModel1);
                                    }

                                }
                                if (!ratingarray.isEmpty()) {
                                    GlobalData.ratinglist = ratingarray;
                                }

                                // Only the first element of services is read; it must hold all
                                // five arrays Woman_shorthair, Woman_midlenthhair, Woman_longhair,
                                // Man and Child.
                                JSONArray jsonArray1 = jObj.getJSONArray("services");

                                JSONArray shortHairArray = jsonArray1.getJSONObject(0).getJSONArray("Woman_shorthair");
                                JSONArray array = shortHairArray;

                                Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(shortHairArray));

                                // Each service becomes a ServicesBean wrapping a one-element list
                                // of ServicesChildBean that holds the sub-services. Example: a
                                // "Colour" service with sub-services (id 3, "Roots", "45") and (id
                                // 4, "Full", "80") yields one ServicesBean whose only child has
                                // service_name "Colour" and two SubhairserviceBean entries.
                                ArrayList<ServicesBean> soh = new ArrayList<ServicesBean>();
                                ArrayList<SubhairserviceBean> soh1;
                                ServicesChildBean sohChild;
                                ArrayList<ServicesChildBean> soh2;
                                if (array.length() != 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // New lists are created for every service so each
                                        // ServicesBean keeps its own sub-services.
                                        soh1 = new ArrayList<>();
                                        soh2 = new ArrayList<>();
                                        JSONObject object = array.getJSONObject(i);
                                        String id = object.getString("id");
                                        String service_name = object.getString("service_name");
                                        JSONArray ss = object.getJSONArray("subhairservice");
                                        for (int j = 0; j < ss.length(); j++) {
                                            JSONObject s = ss.getJSONObject(j);
                                            String id1 = s.getString("id");
                                            String name = s.getString("name");
                                            // Prices are stored as the strings the server sent,
                                            // not parsed to numbers.
                                            String service_price = s.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = id1;
                                            subhairserviceBean.name = name;
                                            subhairserviceBean.service_price = service_price;
                                            soh1.add(subhairserviceBean);
                                        }

                                        sohChild = new ServicesChildBean();
                                        sohChild.id = id;
                                        sohChild.service_name = service_name;
                                        sohChild.subhairserviceBeans = soh1;
                                        soh2.add(sohChild);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = soh2;
                                        soh.add(servicesBean);
                                    }

                                }
                                // As with experience, a category with no services leaves its
                                // GlobalData field null.
                                if (!soh.isEmpty()) {
                                    GlobalData.servicesBeans = soh;
                                }

                                // The mid-length category is built with the same shape into
                                // GlobalData.servicesBeansm.
                                array = jsonArray1.getJSONObject(0).getJSONArray("Woman_midlenthhair");

                                Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(shortHairArray));

                                ArrayList<ServicesBean> sm_h = new ArrayList<ServicesBean>();
                                ArrayList<SubhairserviceBean> soh11;
                                ServicesChildBean sohChild1;
                                ArrayList<ServicesChildBean> soh12;
                                if (array.length() != 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        soh11 = new ArrayList<>();
                                        soh12 = new ArrayList<>();
                                        JSONObject object = array.getJSONObject(i);
                                        String id = object.getString("id");
                                        String service_name = object.getString("service_name");
                                        JSONArray ss = object.getJSONArray("subhairservice");
                                        for (int j = 0; j < ss.length(); j++) {
                                            JSONObject s = ss.getJSONObject(j);
                                            String id1 = s.getString("id");
                                            String name = s.getString("name");
                                            String service_price = s.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = id1;
                                            subhairserviceBean.name = name;
                                            subhairserviceBean.service_price = service_price;
                                            soh11.add(subhairserviceBean);
                                        }

                                        sohChild1 = new ServicesChildBean();
                                        sohChild1.id = id;
                                        sohChild1.service_name = service_name;
                                        sohChild1.subhairserviceBeans = soh11;
                                        soh12.add(sohChild1);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = soh12;
                                        sm_h.add(servicesBean);
                                    }

                                }
                                if (!sm_h.isEmpty()) {
                                    GlobalData.servicesBeansm = sm_h;
                                }


                                // The long-hair category is built with the same shape into
                                // GlobalData.servicesBeansl.
                                array = jsonArray1.getJSONObject(0).getJSONArray("Woman_longhair");

                                Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(shortHairArray));

                                ArrayList<ServicesBean> sl_h = new ArrayList<ServicesBean>();
                                ArrayList<SubhairserviceBean> soh111;
                                ServicesChildBean sohChild11;
                                ArrayList<ServicesChildBean> soh112;
                                if (array.length() != 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        soh111 = new ArrayList<>();
                                        soh112 = new ArrayList<>();
                                        JSONObject object = array.getJSONObject(i);
                                        String id = object.getString("id");
                                        String service_name = object.getString("service_name");
                                        JSONArray ss = object.getJSONArray("subhairservice");
                                        for (int j = 0; j < ss.length(); j++) {
                                            JSONObject s = ss.getJSONObject(j);
                                            String id1 = s.getString("id");
                                            String name = s.getString("name");
                                            String service_price = s.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = id1;
                                            subhairserviceBean.name = name;
                                            subhairserviceBean.service_price = service_price;
                                            soh111.add(subhairserviceBean);
                                        }

                                        sohChild11 = new ServicesChildBean();
                                        sohChild11.id = id;
                                        sohChild11.service_name = service_name;
                                        sohChild11.subhairserviceBeans = soh111;
                                        soh112.add(sohChild11);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = soh112;
                                        sl_h.add(servicesBean);
                                    }

                                }
                                if (!sl_h.isEmpty()) {
                                    GlobalData.servicesBeansl = sl_h;
                                }


                                // The men's category is built with the same shape into
                                // GlobalData.mservicesBeans.
                                array = jsonArray1.getJSONObject(0).getJSONArray("Man");

                                Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(shortHairArray));

                                ArrayList<ServicesBean> mser = new ArrayList<ServicesBean>();
                                ArrayList<SubhairserviceBean> soh13;
                                ServicesChildBean sohChild2;
                                ArrayList<ServicesChildBean> soh13s;
                                if (array.length() != 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        soh13 = new ArrayList<>();
                                        soh13s = new ArrayList<>();
                                        JSONObject object = array.getJSONObject(i);
                                        String id = object.getString("id");
                                        String service_name = object.getString("service_name");
                                        JSONArray ss = object.getJSONArray("subhairservice");
                                        for (int j = 0; j < ss.length(); j++) {
                                            JSONObject s = ss.getJSONObject(j);
                                            String id1 = s.getString("id");
                                            String name = s.getString("name");
                                            String service_price = s.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = id1;
                                            subhairserviceBean.name = name;
                                            subhairserviceBean.service_price = service_price;
                                            soh13.add(subhairserviceBean);
                                        }

                                        sohChild2 = new ServicesChildBean();
                                        sohChild2.id = id;
                                        sohChild2.service_name = service_name;
                                        sohChild2.subhairserviceBeans = soh13;
                                        soh13s.add(sohChild2);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = soh13s;
                                        mser.add(servicesBean);
                                    }

                                }
                                if (!mser.isEmpty()) {
                                    GlobalData.mservicesBeans = mser;
                                }


                                // The children's category is built with the same shape into
                                // GlobalData.cservicesBeans.
                                array = jsonArray1.getJSONObject(0).getJSONArray("Child");

                                Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(shortHairArray));

                                ArrayList<ServicesBean> cser = new ArrayList<ServicesBean>();
                                ArrayList<SubhairserviceBean> soh14;
                                ServicesChildBean sohChild3;
                                ArrayList<ServicesChildBean> soh14s;
                                if (array.length() != 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        soh14 = new ArrayList<>();
                                        soh14s = new ArrayList<>();
                                        JSONObject object = array.getJSONObject(i);
                                        String id = object.getString("id");
                                        String service_name = object.getString("service_name");
                                        JSONArray ss = object.getJSONArray("subhairservice");
                                        for (int j = 0; j < ss.length(); j++) {
                                            JSONObject s = ss.getJSONObject(j);
                                            String id1 = s.getString("id");
                                            String name = s.getString("name");
                                            String service_price = s.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = id1;
                                            subhairserviceBean.name = name;
                                            subhairserviceBean.service_price = service_price;
                                            soh14.add(subhairserviceBean);
                                        }

                                        sohChild3 = new ServicesChildBean();
                                        sohChild3.id = id;
                                        sohChild3.service_name = service_name;
                                        sohChild3.subhairserviceBeans = soh14;
                                        soh14s.add(sohChild3);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = soh14s;
                                        cser.add(servicesBean);
                                    }

                                }
                                if (!cser.isEmpty()) {
                                    GlobalData.cservicesBeans = cser;
                                }

                                // Shown with a leading "@" added only when the handle has none,
                                // e.g. "abc" shows as "@abc" and "@abc" stays as is;
                                // GlobalData.instaname keeps the raw value.
                                String insta_link = jObj.getString("instagram_username");
                                if (insta_link.contains("@")) {
                                    insta_txt.setText(insta_link);
                                } else {
                                    insta_txt.setText("@" + insta_link);
                                }
                                GlobalData.instaname = insta_link;
                                // The average is shown out of five, e.g. "4.5" becomes "4.5/5".
                                GlobalData.avgrate = jObj.getString("avg_ratings");
                                rating_txt.setText(GlobalData.avgrate + "/5");

                            } else {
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
        // Queued on the shared Volley queue; the listener above runs on the main thread, which is
        // why it can update views directly.
        VolleySingleTon.getInstance(activity).addToRequestQueue(request);
    }

    /**
     * Sets up the services list with the adapter classes nested in HairDresserSelectionFragment,
     * not the ones declared in this class; each row shows a service title with its own nested
     * price list.
     */
    private void bindRecyclerview1(List<BookedAptServiceBean> newlist) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvservice.setLayoutManager(layoutManager);
        rvservice.setItemAnimator(new DefaultItemAnimator());
        HairDresserSelectionFragment.BookingServicesRecyclerViewAdapter recyclerViewAdapter = new HairDresserSelectionFragment.BookingServicesRecyclerViewAdapter(newlist, activity);
        rvservice.setAdapter(recyclerViewAdapter);
        // Called right after setAdapter, when the adapter already holds the full list.
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Two-level list: each row shows a service title and a nested RecyclerView of its price rows.
     */
    public class BookingServicesRecyclerViewAdapter extends RecyclerView.Adapter<BookingServicesRecyclerViewAdapter.ViewHolder> {
        private List<BookedAptServiceBean> newlist;
        private Context context;
        private List<String> stypelist;
        private int lastSelectedPosition = -1;
        private List<PriceListDataModel> pricelist;

        /**
         * Keeps the caller's list by reference, so changes to it show up after a notify call.
         */
        public BookingServicesRecyclerViewAdapter(List<BookedAptServiceBean> nl, Context context) {
            this.newlist = nl;
            this.context = context;
        }

        @Override
        public BookingServicesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_booking_services, parent, false);
            return new BookingServicesRecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BookingServicesRecyclerViewAdapter.ViewHolder holder, final int position) {
            final BookedAptServiceBean serviceBean = newlist.get(position);
            // A row with a null or empty price list hides its title and gets no nested adapter.
            if (serviceBean.pricelist != null && !serviceBean.pricelist.isEmpty()) {
                holder.tvtitle.setText(serviceBean.title);

                // A new layout manager and nested adapter are created on every bind, so a recycled
                // row always shows the prices of its current item.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.rvsprice.setLayoutManager(layoutManager);
                HairDresserSelectionFragment.PriceListRecyclerViewAdapter recyclerViewAdapter = new HairDresserSelectionFragment.PriceListRecyclerViewAdapter(serviceBean.pricelist, context);
                holder.rvsprice.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyDataSetChanged();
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

            public ViewHolder(View view) {
                super(view);
                tvtitle = (TextView) view.findViewById(R.id.tv_title);
                rvsprice = view.findViewById(R.id.rv_s_price);
            }

        }
    }

    /**
     * Flat list of service names with their prices followed by the currency.
     */
    public class PriceListRecyclerViewAdapter extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {
        private List<AppointmentPriceBean> priceList;
        private Context context;

        public PriceListRecyclerViewAdapter(List<AppointmentPriceBean> priceList, Context context) {
            this.priceList = priceList;
            this.context = context;
        }

        @Override
        public PriceListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_booking_price_list, parent, false);
            return new PriceListRecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PriceListRecyclerViewAdapter.ViewHolder holder, final int position) {
            final AppointmentPriceBean priceBean = priceList.get(position);
            holder.tvservicetype.setText(priceBean.servicename);
            // The price string is shown as received with " CHF" appended, e.g. "45" becomes "45
            // CHF".
            holder.tvprice.setText(priceBean.serviceprice + " CHF");
        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvservicetype, tvprice;

            public ViewHolder(View item) {
                super(item);
                tvservicetype = item.findViewById(R.id.tv_servicetype);
                tvprice = item.findViewById(R.id.tv_price);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // All clickable views share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_favourite:
                // The icon's current drawable is the favourite state: a grey heart means not yet a
                // favourite, so the tap switches to blue and adds; any other background switches
                // to grey and removes. The icon changes before the server replies.
                Boolean isSelected = btnfavoutite.getBackground().getConstantState().equals
                        (ContextCompat.getDrawable(activity, R.drawable.ic_favorite_grey).getConstantState());
                if (isSelected) {
                    btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_blue);
                    callForAddToFavorite();
                } else {
                    btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_grey);
                    callForRemoveToFavorite();
                }
                break;
            case R.id.btn_select_hairdresser:
                // totalprice must be numeric here or parseDouble throws; hdid is empty if the
                // profile reply has not come yet.
                logAddedToCartEvent(hdid, "HairDresser", "CHF", Double.parseDouble(totalprice));
                Intent intent = new Intent(activity, DateTimeSelectionActivity.class);
                intent.putExtra("hid", hid);
                intent.putExtra("serviceid", selectedid);
                // noofpeople is the number of selected service groups, e.g. two groups send "2",
                // not the number of sub-services.
                intent.putExtra("noofpeople", String.valueOf(newlist.size()));
                intent.putExtra("total", totalprice);
                intent.putExtra("hdactid", hdpayactid);
                intent.putExtra("hdratio", hdratio);
                intent.putExtra("adminratio", adminratio);
                // Started with request code 9; everything the next screen needs goes in the
                // extras, since it is not given this activity's fields.
                startActivityForResult(intent, 9);
                break;
            // Returns to the description view and paints all four tab labels black, which marks
            // them all as unselected.
            case R.id.rl_profile:
                rldescription.setVisibility(View.VISIBLE);
                flmain.setVisibility(View.GONE);
                experience_img.setColorFilter(ContextCompat.getColor(activity, R.color.black));
                experience_txt.setTextColor(getResources().getColor(R.color.black));
                prices_img.setColorFilter(ContextCompat.getColor(activity, R.color.black));
                prices_txt.setTextColor(getResources().getColor(R.color.black));
                rating_img.setColorFilter(ContextCompat.getColor(activity, R.color.black));
                rating_txt.setTextColor(getResources().getColor(R.color.black));
                insta_img.setColorFilter(ContextCompat.getColor(activity, R.color.black));
                insta_txt.setTextColor(getResources().getColor(R.color.black));
                break;
            // Text colour is the tab's state: black means not selected, so the tap selects it
            // (blue) and shows ExperienceFragment. A second tap finds blue and returns to the
            // description with all tabs black, so tabs toggle on repeated taps.
            case R.id.experience_click:
                if (experience_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    rldescription.setVisibility(View.GONE);
                    flmain.setVisibility(View.VISIBLE);
                    // Colour updates and the fragment swap share one try, so a null view stops
                    // both and only prints the stack trace.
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
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    rldescription.setVisibility(View.VISIBLE);
                    flmain.setVisibility(View.GONE);
                    settabdata();
                }
                break;

            case R.id.prices_click:
                // Same toggle as the experience tab, with PriceFragment.
                if (prices_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    rldescription.setVisibility(View.GONE);
                    flmain.setVisibility(View.VISIBLE);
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
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    rldescription.setVisibility(View.VISIBLE);
                    flmain.setVisibility(View.GONE);
                    settabdata();
                }
                break;

            case R.id.rating_click:
                // Same toggle as the experience tab, with RatingFragment. rating_txt also holds
                // the average rating text, which the data listener sets without changing its
                // colour.
                if (rating_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    rldescription.setVisibility(View.GONE);
                    flmain.setVisibility(View.VISIBLE);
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
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    rldescription.setVisibility(View.VISIBLE);
                    flmain.setVisibility(View.GONE);
                    settabdata();
                }
                break;
            case R.id.link_insta_click:
                // The description is hidden before the handle is checked, so the fragment
                // container is shown even when only the toast follows.
                rldescription.setVisibility(View.GONE);
                flmain.setVisibility(View.VISIBLE);
                // The text is set from the reply with an "@" prefix, so once data has loaded it is
                // never empty; before that it holds the layout's default text. The web view is
                // told only where it was opened from.
                if (insta_txt.getText().toString() != null && insta_txt.getText().toString().length() > 0) {
                    Intent intent2 = new Intent(activity, WebViewActivity.class);
                    intent2.putExtra("from", "insta");
                    startActivity(intent2);
                } else {
                    AppConstants.printToast(activity, getResources().getString(R.string.txt_insta_not_available));
                }
                break;
        }
    }

    /**
     * Paints every tab black, so the next tap on any tab takes its select branch.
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
     * Replaces whatever fragment is in the container and records the change on the back stack
     * under the fragment's tag; each selecting tap adds another entry.
     */
    private void setExperienceTab() {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment mFragment = ExperienceFragment.newInstance();
        mFragmentTransaction.replace(R.id.fl_main_container, mFragment, "ExperienceFragment");
        mFragmentTransaction.addToBackStack("ExperienceFragment");
        mFragmentTransaction.commit();
    }

    private void setPriceTab() {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment mFragment = PriceFragment.newInstance();
        mFragmentTransaction.replace(R.id.fl_main_container, mFragment, "PriceFragment");
        mFragmentTransaction.addToBackStack("PriceFragment");
        mFragmentTransaction.commit();
    }

    private void setRatingTab() {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment mFragment = RatingFragment.newInstance();
        mFragmentTransaction.replace(R.id.fl_main_container, mFragment, "RatingFragment");
        mFragmentTransaction.addToBackStack("RatingFragment");
        mFragmentTransaction.commit();
    }


    /**
     * The reply is tagged "add" so onSuccess(JSONObject, String, String) can pick out the fav_id
     * it must keep for later removal.
     */
    private void callForAddToFavorite() {
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            String url = "https://api.salonbooking.example/API/addfavorites";
            AppConstants.printLog(HairDresserSelectionActivity.TAG, "ADD TO FAVORITE URL ==>" + url);

            PostRequestParsing postLoginRequestParsing = new PostRequestParsing();

            Map<String, String> params = new HashMap<>();
            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("language", registerBean.language);
            params.put("token", registerBean.token);
            params.put("hairdresserid", hid);

            postLoginRequestParsing.call(activity, url, "add", params, this);
            // the session token is kept out of the log
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("token");
            AppConstants.printLog(HairDresserSelectionActivity.TAG, "Add Favorite param  : " + loggedParams);
        }
    }

    /**
     * Removal is by favid, which comes either from the intent or from the fav_id of the most
     * recent successful add on this screen.
     */
    private void callForRemoveToFavorite() {
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            String url = "https://api.salonbooking.example/API/removefavorites";
            AppConstants.printLog(HairDresserSelectionActivity.TAG, "REMOVE TO FAVORITE URL ==>" + url);

            PostRequestParsing postLoginRequestParsing = new PostRequestParsing();

            Map<String, String> params = new HashMap<>();
            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("language", registerBean.language);
            params.put("token", registerBean.token);
            // Sends whatever favid holds, including the literal "null" string when the page opened
            // as a non-favourite and no add has succeeded since.
            params.put("removeid", favid);

            postLoginRequestParsing.call(activity, url, "remove", params, this);
            // the session token is kept out of the log
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("token");
            AppConstants.printLog(HairDresserSelectionActivity.TAG, "Remove Favorite param  : " + loggedParams);
        }
    }

    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) {
        if (jsonObject != null && jsonObject.length() > 0) {
            Log.e("get hd profile Result-", jsonObject.toString() + "==");
            try {
                if (jsonObject.has("result")) {
                    JSONObject jObj = jsonObject.getJSONObject("result");
                    // Stored for the add-to-cart event fired from the select button.
                    hdid = jObj.getString("userid");
                    String profileimg = jObj.getString("profile_picture");
                    String fname = jObj.getString("fname");
                    String lname = jObj.getString("lname");
                    String desc = jObj.getString("description");
                    String spl = jObj.getString("short_language_name");
                    tvname.setText(fname + " " + lname);
                    tvdesc.setText(desc);
                    // Languages are shown slash-separated, e.g. "EN,FR" shows as "EN/FR".
                    tvspokenlaguages.setText(spl.replace(",", "/"));

                    // An empty picture URL leaves the layout's default image; otherwise Picasso
                    // shows the placeholder until the image loads.
                    if (profileimg != null && !profileimg.isEmpty()) {
                        Picasso.get().load(profileimg).placeholder(R.drawable.ic_user_pic).into(civprofile);
                    }

                    // Logged only after a profile reply with a result; a non-numeric or missing
                    // totalprice throws from parseDouble here, and that exception is not a
                    // JSONException.
                    logViewedContentEvent("HairDresser", hdid, "CHF", Double.parseDouble(totalprice));

                }
            } catch (JSONException e) {

                e.printStackTrace();
            }


        }
    }

    @Override
    public void onSuccess(final JSONObject jsonObject, String msg, String type) throws JSONException {
        if (type.equalsIgnoreCase("add")) {
            //  ADD TO FAVOURITE RESULT
            if (jsonObject != null && jsonObject.length() > 0) {
                Log.e("Add favourite Result-", jsonObject.toString() + "==");
                try {
                    // Keeps the new favourite id so a later remove sends it; a reply without
                    // fav_id leaves the old value.
                    favid = jsonObject.getString("fav_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            AppConstants.printToast(getApplicationContext(), msg);
        }

        // A successful remove only shows the message; favid keeps its previous value.
        if (type.equalsIgnoreCase("remove")) {
            //   REMOVE TO FAVOURITE RESULT
            AppConstants.printToast(getApplicationContext(), msg);
        }

    }

    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(getApplicationContext(), message);
    }

    /**
     * Records a viewed-content event with the price as its value. The argument order here is
     * (type, id), the reverse of logAddedToCartEvent.
     */
    public void logViewedContentEvent(String contentType, String contentId, String currency, double price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                price,
                params);

        Log.e("success", "done");

    }

    /**
     * Records an added-to-cart event for this hairdresser with the total price as its value. The
     * argument order is (id, type), the reverse of logViewedContentEvent.
     */
    public void logAddedToCartEvent(String contentId, String contentType, String currency, double price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
                price,
                params);
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the default back handling, so back closes this screen rather than
        // stepping back through the tab fragments.
        finish();
        super.onBackPressed();

    }
}
