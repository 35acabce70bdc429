/*
 * Shows one hairdresser's profile and the selected service, and lets a customer continue to
 * booking. onCreate reads the stored registration record and the language preference, then
 * initBindViews reads the intent extras, fills in the service summary and starts two independent
 * network requests. The profile request goes through GetRequestParsing and comes back in onSuccess
 * or onFail, which fill in the name, description, languages and photo. The Volley request parses
 * experience, ratings, five service categories, the Instagram name and the average rating into
 * static GlobalData fields and two header labels. onClick switches between the description panel
 * and a fragment container, recolours the four header items and starts the scheduling or web
 * screens.
 */
package com.lorlarel.activity.Customer.Explore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.WebViewActivity;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.RatingListDataModel;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.ServicesChildBean;
import com.lorlarel.bean.SubhairserviceBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.ExperienceFragment;
import com.lorlarel.fragment.Customer.PriceFragment;
import com.lorlarel.fragment.Customer.RatingFragment;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every header view registered in initBindViews, and as the
 * GetParseControllerListener that receives the profile request's outcome.
 */
public class HairdresserAppoinmentActivity extends BaseActivity implements View.OnClickListener,
        GetParseControllerListener {

    public String TAG = HairdresserAppoinmentActivity.class.getSimpleName();
    /**
     * Filled only from intent extras in initBindViews; a missing or empty extra leaves the field
     * null, and string concatenation then turns it into the text "null" in labels and request
     * URLs.
     */
    String hairdressername, serviceid, servicename, serviceprice, hid;
    CustomTextView experience_txt, rating_txt, prices_txt, insta_txt;
    TextView tvname, tvdesc, tvtitle1, tvtitle2, tvtitle3, tvtoolbartitle, tvspokenlaguages;
    CircleImageView civprofile;
    Button btnselecthairdresser;
    RelativeLayout rldescription;
    FrameLayout flmain;
    LinearLayout prices_click,
            experience_click,
            rating_click,
            link_insta_click;
    ImageView btnback, experience_img, rating_img, prices_img, insta_img;
    Toolbar toolbar;
    Activity activity;
    /**
     * Read once from the database in onCreate; in this class it is only logged.
     */
    RegisterBean registerBean;
    DBHelper dbHelper;
    private boolean isFirstTime = true;
    private TabLayout tabLayout;
    /**
     * Assigned in onCreate after initBindViews, so the set*Tab methods that use it can only run
     * safely from callbacks fired after onCreate returns.
     */
    private FragmentManager mFragmentManager;

    ImageView btnnotification, btnfavoutite, btnfavoutiteblue;
    /**
     * Saved favourite flag. readState returns true when nothing has been saved yet, so a first
     * visit starts as favourite.
     */
    boolean isFavourite;
    /**
     * Payment values taken from the extras and passed unchanged to ScheduleAppoinmentActivity;
     * totalprice is forwarded but never shown here.
     */
    private String hdpayactid, hdratio, adminratio, totalprice;
    private String languageName;
    private RelativeLayout rlprofile;

    /**
     * The order matters: languageName must be read before initBindViews, because both network URLs
     * built there include it. The database is opened, read and closed before any view work starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hairdresser_appoinment);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnfavoutite = toolbar.findViewById(R.id.btn_favourite);
        btnfavoutiteblue = toolbar.findViewById(R.id.btn_favourite_blue);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_schedule_appoinment));
        // Only the notification icon and the grey favourite icon are hidden; the blue favourite
        // icon keeps whatever visibility the layout gives it.
        btnnotification.setVisibility(View.GONE);
        btnfavoutite.setVisibility(View.GONE);
        activity = this;
        // Sent as the language query parameter in both requests.
        languageName = LocaleManager.getLanguagePref(this);
        System.out.println("====language====" + languageName);

        // The shared DBHelper is opened only for the single read and closed straight after.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        initBindViews();
        mFragmentManager = getSupportFragmentManager();

        // Restores the persisted favourite flag. Only the onClick branch for btn_favourite reads
        // or changes it.
        isFavourite = readState();


    }

    /**
     * Binds the views, routes the header clicks to onClick, copies the intent extras into fields,
     * fills in the service summary and starts the two data requests.
     */
    private void initBindViews() {
        tvname = findViewById(R.id.tv_name);
        tvdesc = findViewById(R.id.tv_desc);
        civprofile = findViewById(R.id.civ_profile);
        btnselecthairdresser = findViewById(R.id.btn_select_hairdresser);
        flmain = findViewById(R.id.fl_main_container);
        rldescription = findViewById(R.id.rl_desc);
        tvtitle1 = findViewById(R.id.tv_title1);
        tvtitle2 = findViewById(R.id.tv_title2);
        tvtitle3 = findViewById(R.id.tv_title3);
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
        rlprofile = findViewById(R.id.rl_profile);
        tvspokenlaguages = findViewById(R.id.tv_sp_language);

        // All of these views share the switch in onClick, which tells them apart by view id.
        rlprofile.setOnClickListener(this);
        btnback.setOnClickListener(this);
        btnselecthairdresser.setOnClickListener(this);
        prices_click.setOnClickListener(this);
        experience_click.setOnClickListener(this);
        rating_click.setOnClickListener(this);
        link_insta_click.setOnClickListener(this);

        // Each extra is taken only when it is non-null and non-empty; otherwise the field keeps
        // its previous value, which is null on a fresh activity.
        if (getIntent().getStringExtra("name") != null && getIntent().getStringExtra("name").length() > 0) {
            hairdressername = getIntent().getStringExtra("name");
            Log.e(TAG, "======== HAIR DRESSER NAME ===== " + hairdressername);
            tvname.setText(hairdressername);
        }

        // isEmpty here behaves the same as the length() > 0 checks used for the other extras.
        if (getIntent().getStringExtra("serviceid") != null && !getIntent().getStringExtra("serviceid").isEmpty()) {
            serviceid = getIntent().getStringExtra("serviceid");
        }

        if (getIntent().getStringExtra("servicename") != null && getIntent().getStringExtra("servicename").length() > 0) {
            servicename = getIntent().getStringExtra("servicename");
        }

        if (getIntent().getStringExtra("serviceprice") != null && getIntent().getStringExtra("serviceprice").length() > 0) {
            serviceprice = getIntent().getStringExtra("serviceprice");
        }

        if (getIntent().getStringExtra("hid") != null && getIntent().getStringExtra("hid").length() > 0) {
            hid = getIntent().getStringExtra("hid");
        }

        // Read under the key "total" and sent on under the same key; nothing on this screen uses
        // it for display.
        if (getIntent().getStringExtra("total") != null && getIntent().getStringExtra("total").length() > 0) {
            totalprice = getIntent().getStringExtra("total");
        }


        // Read under the key "hdpayactid" but sent on to ScheduleAppoinmentActivity under the key
        // "hdactid".
        if (getIntent().getStringExtra("hdpayactid") != null && getIntent().getStringExtra("hdpayactid").length() > 0) {
            hdpayactid = getIntent().getStringExtra("hdpayactid");
        }

        if (getIntent().getStringExtra("hdratio") != null && getIntent().getStringExtra("hdratio").length() > 0) {
            hdratio = getIntent().getStringExtra("hdratio");
        }

        if (getIntent().getStringExtra("adminratio") != null && getIntent().getStringExtra("adminratio").length() > 0) {
            adminratio = getIntent().getStringExtra("adminratio");
        }

        AppConstants.printLog(TAG, "== hairdresser id===" + hid + "===service id===" + serviceid + "====service name===" + servicename + "===== service price ====" + serviceprice);

        // Price labels are built from serviceprice, not totalprice. For example, serviceprice "45"
        // gives tvtitle2 "45 CHF" and tvtitle3 "<total label> 45 CHF".
        tvtitle1.setText(servicename);
        tvtitle2.setText(serviceprice + " CHF");
        tvtitle3.setText(getResources().getString(R.string.txt_total) + " " + serviceprice + " CHF");

        // Each request is made only if the network is available at this moment, and there is no
        // retry. If the device is offline, the screen keeps only the intent values.
        if (AppConstants.isNetworkAvailable(activity)) {
            // The two requests run independently and may finish in either order. The profile
            // response writes the name, description, languages and photo; the data response writes
            // the Instagram and rating labels, so they do not overwrite each other.
            callForGetHairdresserProfile();
        }
        if (AppConstants.isNetworkAvailable(activity)) {
            callToGetHairdresserData(hid);
        }

        // These two listeners only swap which favourite icon is visible; they neither change
        // isFavourite nor save anything.
        btnfavoutite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnfavoutite.setVisibility(View.GONE);
                btnfavoutiteblue.setVisibility(View.VISIBLE);
            }
        });

        btnfavoutiteblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnfavoutite.setVisibility(View.VISIBLE);
                btnfavoutiteblue.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a GET for the hairdresser's detail data and parses it on Volley's main-thread response
     * callback, which is why it can update views directly. The result is spread across GlobalData
     * lists and the insta_txt and rating_txt labels.
     */
    private void callToGetHairdresserData(String hid) {
        String GET_HAIRDRESSER_DATA_URL = "https://api.salon.example/API/gethairdresserdata?user_type=1&hairdresserid=" + hid + "&language=" + languageName;
        AppConstants.printLog(TAG, "GET_HAIRDRESSER_DATA URL ==>" + GET_HAIRDRESSER_DATA_URL);
        StringRequest jsonReq = new StringRequest(Request.Method.GET, GET_HAIRDRESSER_DATA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(TAG, "GET_HAIRDRESSER_DATA Response: " + response);
                    JSONObject mainObject = new JSONObject(response);
                    Log.e("GET_HAIRDRESSER_DATA", "" + mainObject.toString());
                    // getString and getJSONObject throw JSONException on a missing key. The single
                    // catch at the end then drops all parsing after that point, so GlobalData
                    // fields not yet reached keep their old values.
                    String status = mainObject.getString("status");
                    String message = mainObject.getString("message");
                    ArrayList<ServicesBean> servicesBeans = new ArrayList<>();
                    // Only a status of "1" (compared without regard to case) is parsed. Any other
                    // status is ignored silently, and message is not shown.
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject jsonresult = mainObject.getJSONObject("result");
                        JSONArray jsonArrayexperience = jsonresult.getJSONArray("experience");
                        ArrayList<CommonListBean> indexlist = new ArrayList<>();

                        if (jsonArrayexperience.length() != 0) {
                            for (int i = 0; i < jsonArrayexperience.length(); i++) {
                                JSONObject jsonObject = jsonArrayexperience.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");

                                CommonListBean commonListBean = new CommonListBean();
                                commonListBean.id = id;
                                commonListBean.name = name;

                                indexlist.add(commonListBean);
                            }


                        }

                        // The list is replaced only when the new one is non-empty, so an empty
                        // experience array leaves the previous hairdresser's list in GlobalData.
                        if (!indexlist.isEmpty())
                            GlobalData.experiencelist = indexlist;

                        // Unlike the experience list, ratings are cleared first, so an empty
                        // ratings array leaves GlobalData.ratinglist null rather than stale.
                        GlobalData.ratinglist = null;
                        JSONArray jsonArrayrating = jsonresult.getJSONArray("ratings");
                        ArrayList<RatingListDataModel> ratinglist = new ArrayList<>();
                        if (jsonArrayrating.length() != 0) {
                            for (int i = 0; i < jsonArrayrating.length(); i++) {
                                JSONObject jsonObject = jsonArrayrating.getJSONObject(i);
                                // The server key is spelled "haidresser_id" and must match
                                // exactly. fname and lname are the reviewer's names, kept apart
                                // from name.
                                String haidresser_id = jsonObject.getString("haidresser_id");
                                String name = jsonObject.getString("name");
                                String profile_picture = jsonObject.getString("profile_picture");
                                String service_rate = jsonObject.getString("service_rate");
                                String review = jsonObject.getString("review");
                                String rate_date = jsonObject.getString("rate_date");
                                String userfname = jsonObject.getString("fname");
                                String userlname = jsonObject.getString("lname");

                                RatingListDataModel ratingListDataModel = new RatingListDataModel();
                                ratingListDataModel.hid = haidresser_id;
                                ratingListDataModel.name = name;
                                ratingListDataModel.image = profile_picture;
                                ratingListDataModel.rating = service_rate;
                                ratingListDataModel.desc = review;
                                ratingListDataModel.date = rate_date;
                                ratingListDataModel.cfname = userfname;
                                ratingListDataModel.clname = userlname;
                                ratinglist.add(ratingListDataModel);
                            }
                        }
                        if (!ratinglist.isEmpty())
                            GlobalData.ratinglist = ratinglist;

                        // All five service categories are read from element 0 of "services". That
                        // element must contain every category key, or getJSONArray throws and
                        // skips the remaining categories, the Instagram name and the rating.
                        JSONArray jsonArrayservices = jsonresult.getJSONArray("services");
                        JSONObject jsonObjectwomanShotHair = jsonArrayservices.getJSONObject(0);

                        JSONArray womanShorthairArray = jsonObjectwomanShotHair.getJSONArray("Woman_shorthair");
                        // The pretty-printed Gson output is used only for the debug log and is
                        // never parsed again.
                        Gson gson1 = new GsonBuilder().setPrettyPrinting().create();
                        String jsonarray = gson1.toJson(womanShorthairArray);
                        Log.d("1List", jsonarray);
                        ArrayList<ServicesBean>ServicesList = new ArrayList<>();
                        if (womanShorthairArray.length() != 0) {
                            // Each category item becomes its own ServicesBean holding a
                            // one-element child list. For example, 2 items with 3 and 1
                            // sub-services give 2 ServicesBeans, whose single children hold 3 and
                            // 1 SubhairserviceBeans.
                            for (int i = 0; i < womanShorthairArray.length(); i++) {
                                ArrayList<SubhairserviceBean>SubhairserviceList = new ArrayList<>();
                                ArrayList<ServicesChildBean>servicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject = womanShorthairArray.getJSONObject(i);

                                String id = jsonObject.getString("id");
                                String service_name = jsonObject.getString("service_name");
                                JSONArray jsonArraysubhairservice = jsonObject.getJSONArray("subhairservice");

                                // An empty subhairservice array still produces a child, with an
                                // empty sub-service list.
                                for (int j = 0; j < jsonArraysubhairservice.length(); j++) {

                                    JSONObject subhariobj = jsonArraysubhairservice.getJSONObject(j);
                                    String sub_id = subhariobj.getString("id");
                                    String name = subhariobj.getString("name");
                                    String service_price = subhariobj.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                    subhairserviceBean.id = sub_id;
                                    subhairserviceBean.name = name;
                                    subhairserviceBean.service_price = service_price;

                                    SubhairserviceList.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = SubhairserviceList;

                                servicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = servicesChildBeans;

                              ServicesList.add(servicesBean);
                            }

                        }

                        // Same rule as the experience list: an empty category keeps the earlier
                        // GlobalData value.
                        if (!ServicesList.isEmpty()) {
                            GlobalData.servicesBeans = ServicesList;
                        }

                        // The medium-length category is read from the same element 0, under the
                        // key "Woman_midlenthhair".
                        JSONObject jsonObjectwomanMedHair = jsonArrayservices.getJSONObject(0);

                        JSONArray womanMedHairArray = jsonObjectwomanMedHair.getJSONArray("Woman_midlenthhair");
                        Gson gson2 = new GsonBuilder().setPrettyPrinting().create();
                        String jsonarray2 = gson2.toJson(womanShorthairArray);
                        Log.d("1List", jsonarray2);
                        ArrayList<ServicesBean>ServicesListM = new ArrayList<>();
                        if (womanMedHairArray.length() != 0) {
                            for (int i = 0; i < womanMedHairArray.length(); i++) {
                                ArrayList<SubhairserviceBean>SubhairserviceList = new ArrayList<>();
                                ArrayList<ServicesChildBean>servicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject = womanMedHairArray.getJSONObject(i);

                                String id = jsonObject.getString("id");
                                String service_name = jsonObject.getString("service_name");
                                JSONArray jsonArraysubhairservice = jsonObject.getJSONArray("subhairservice");

                                for (int j = 0; j < jsonArraysubhairservice.length(); j++) {

                                    JSONObject subhariobj = jsonArraysubhairservice.getJSONObject(j);
                                    String sub_id = subhariobj.getString("id");
                                    String name = subhariobj.getString("name");
                                    String service_price = subhariobj.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                    subhairserviceBean.id = sub_id;
                                    subhairserviceBean.name = name;
                                    subhairserviceBean.service_price = service_price;

                                    SubhairserviceList.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = SubhairserviceList;

                                servicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = servicesChildBeans;

                                ServicesListM.add(servicesBean);
                            }

                        }

                        if (!ServicesListM.isEmpty()) {
                            // The medium-length category's result goes into its own GlobalData
                            // field, servicesBeansm.
                            GlobalData.servicesBeansm = ServicesListM;
                        }

                        // The long-hair category also comes from element 0, under the key
                        // "Woman_longhair".
                        JSONObject jsonObjectwomanLAH = jsonArrayservices.getJSONObject(0);

                        JSONArray womanLAHArray = jsonObjectwomanLAH.getJSONArray("Woman_longhair");
                        Gson gson3 = new GsonBuilder().setPrettyPrinting().create();
                        String jsonarray3 = gson3.toJson(womanShorthairArray);
                        Log.d("1List", jsonarray3);
                        ArrayList<ServicesBean>ServicesListL = new ArrayList<>();
                        if (womanLAHArray.length() != 0) {
                            for (int i = 0; i < womanLAHArray.length(); i++) {
                                ArrayList<SubhairserviceBean>SubhairserviceList = new ArrayList<>();
                                ArrayList<ServicesChildBean>servicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject = womanLAHArray.getJSONObject(i);

                                String id = jsonObject.getString("id");
                                String service_name = jsonObject.getString("service_name");
                                JSONArray jsonArraysubhairservice = jsonObject.getJSONArray("subhairservice");

                                for (int j = 0; j < jsonArraysubhairservice.length(); j++) {

                                    JSONObject subhariobj = jsonArraysubhairservice.getJSONObject(j);
                                    String sub_id = subhariobj.getString("id");
                                    String name = subhariobj.getString("name");
                                    String service_price = subhariobj.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                    subhairserviceBean.id = sub_id;
                                    subhairserviceBean.name = name;
                                    subhairserviceBean.service_price = service_price;

                                    SubhairserviceList.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = SubhairserviceList;

                                servicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = servicesChildBeans;

                                ServicesListL.add(servicesBean);
                            }

                        }

                        if (!ServicesListL.isEmpty()) {
                            // The long-hair list is stored in servicesBeansl, and is kept
                            // unchanged when empty.
                            GlobalData.servicesBeansl = ServicesListL;
                        }

                        JSONObject jsonObjectwomanMAN = jsonArrayservices.getJSONObject(0);

                        // The men's category is parsed the same way, from the "Man" key of element
                        // 0.
                        JSONArray manArray = jsonObjectwomanMAN.getJSONArray("Man");
                        Gson gson4 = new GsonBuilder().setPrettyPrinting().create();
                        String jsonarray4 = gson4.toJson(manArray);
                        Log.d("1List", jsonarray4);
                        ArrayList<ServicesBean>ServicesListMM = new ArrayList<>();
                        if (manArray.length() != 0) {
                            for (int i = 0; i < manArray.length(); i++) {
                                ArrayList<SubhairserviceBean>SubhairserviceList = new ArrayList<>();
                                ArrayList<ServicesChildBean>servicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject = manArray.getJSONObject(i);

                                String id = jsonObject.getString("id");
                                String service_name = jsonObject.getString("service_name");
                                JSONArray jsonArraysubhairservice = jsonObject.getJSONArray("subhairservice");

                                for (int j = 0; j < jsonArraysubhairservice.length(); j++) {

                                    JSONObject subhariobj = jsonArraysubhairservice.getJSONObject(j);
                                    String sub_id = subhariobj.getString("id");
                                    String name = subhariobj.getString("name");
                                    String service_price = subhariobj.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                    subhairserviceBean.id = sub_id;
                                    subhairserviceBean.name = name;
                                    subhairserviceBean.service_price = service_price;

                                    SubhairserviceList.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = SubhairserviceList;

                                servicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = servicesChildBeans;

                                ServicesListMM.add(servicesBean);
                            }

                        }

                        if (!ServicesListMM.isEmpty()) {
                            // The men's list is stored in mservicesBeans.
                            GlobalData.mservicesBeans = ServicesListMM;
                        }

                        JSONObject jsonObjectwomanCHILD = jsonArrayservices.getJSONObject(0);

                        // The children's category, from the "Child" key, is the last array parsed
                        // before the scalar fields.
                        JSONArray childArray = jsonObjectwomanCHILD.getJSONArray("Child");
                        Gson gson5 = new GsonBuilder().setPrettyPrinting().create();
                        String jsonarray5 = gson5.toJson(childArray);
                        Log.d("1List", jsonarray5);
                        ArrayList<ServicesBean>ServicesListC = new ArrayList<>();
                        if (childArray.length() != 0) {
                            for (int i = 0; i < childArray.length(); i++) {
                                ArrayList<SubhairserviceBean>SubhairserviceList = new ArrayList<>();
                                ArrayList<ServicesChildBean>servicesChildBeans = new ArrayList<>();
                                JSONObject jsonObject = childArray.getJSONObject(i);

                                String id = jsonObject.getString("id");
                                String service_name = jsonObject.getString("service_name");
                                JSONArray jsonArraysubhairservice = jsonObject.getJSONArray("subhairservice");

                                for (int j = 0; j < jsonArraysubhairservice.length(); j++) {

                                    JSONObject subhariobj = jsonArraysubhairservice.getJSONObject(j);
                                    String sub_id = subhariobj.getString("id");
                                    String name = subhariobj.getString("name");
                                    String service_price = subhariobj.getString("service_price");

                                    SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                    subhairserviceBean.id = sub_id;
                                    subhairserviceBean.name = name;
                                    subhairserviceBean.service_price = service_price;

                                    SubhairserviceList.add(subhairserviceBean);
                                }

                                ServicesChildBean servicesChildBean = new ServicesChildBean();
                                servicesChildBean.id = id;
                                servicesChildBean.service_name = service_name;
                                servicesChildBean.subhairserviceBeans = SubhairserviceList;

                                servicesChildBeans.add(servicesChildBean);

                                ServicesBean servicesBean = new ServicesBean();
                                servicesBean.servicesChildBeans = servicesChildBeans;

                                ServicesListC.add(servicesBean);
                            }

                        }

                        if (!ServicesListC.isEmpty()) {
                            // The children's list is stored in cservicesBeans.
                            GlobalData.cservicesBeans = ServicesListC;
                        }

                        // An "@" is added only when the name contains none anywhere. For example,
                        // "salon" shows as "@salon" and "@salon" stays as it is; an empty name
                        // shows as "@".
                        String instaname = jsonresult.getString("instagram_username");
                        if (instaname.contains("@")) {
                            insta_txt.setText(instaname);
                        } else {
                            insta_txt.setText("@" + instaname);
                        }

                        // GlobalData keeps the raw server value, without the "@" that may have
                        // been added for display.
                        GlobalData.instaname = instaname;
                        String avgrate = jsonresult.getString("avg_ratings");
                        GlobalData.avgrate = avgrate;

                        // The average is shown as the server's string followed by "/5", with no
                        // rounding. For example, "4.5" shows as "4.5/5".
                        rating_txt.setText(avgrate + "/5");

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

        // Queues the request on the app-wide Volley queue; the call returns at once and the
        // response comes back later.
        VolleySingleTon.getInstance(activity).addToRequestQueue(jsonReq);

    }

    /**
     * Requests the hairdresser profile with user_type=2, using hid both as hairdresserid and as
     * userid. GetRequestParsing reports back through onSuccess or onFail on this activity.
     */
    private void callForGetHairdresserProfile() {
        String HAIRDRESSER_PROFILE_URL = "https://api.salon.example/API/getuser?user_type=2&hairdresserid=" + hid + "&userid=" + hid + "&language=" + languageName;
        AppConstants.printLog(TAG, "GET HAIRDRESSER PROFILE URL ==>" + HAIRDRESSER_PROFILE_URL);
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(activity, HAIRDRESSER_PROFILE_URL, "", this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each header item both switches the visible panel
        // and recolours itself blue while turning the other items black.
        switch (v.getId()) {
            case R.id.btn_back:
                // The overridden onBackPressed already calls finish, so this always closes the
                // screen, even with fragments on the back stack.
                onBackPressed();
                finish();
                break;

            // Flips the flag, shows the matching icon and saves the flag at once, so it survives
            // the next visit.
            case R.id.btn_favourite:
                if (isFavourite) {
                    btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_grey);
                    isFavourite = false;
                    saveState(isFavourite);
                } else {
                    btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_blue);
                    isFavourite = true;
                    saveState(isFavourite);
                }
                break;

            // Returns to the description panel: the fragment container is hidden, and every header
            // item is set back to black, so none of them looks selected.
            case R.id.rl_profile:
                rldescription.setVisibility(View.VISIBLE);
                flmain.setVisibility(View.GONE);
                try {
                    experience_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    experience_txt.setTextColor(getResources().getColor(R.color.black));
                    prices_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    prices_txt.setTextColor(getResources().getColor(R.color.black));
                    rating_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    rating_txt.setTextColor(getResources().getColor(R.color.black));
                    insta_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    insta_txt.setTextColor(getResources().getColor(R.color.black));

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;

            // Hands the booking context to the scheduling screen. A value whose extra was missing
            // is passed as null, and "activity" is always sent as an empty string.
            case R.id.btn_select_hairdresser:
                Intent intent = new Intent(getApplicationContext(), ScheduleAppoinmentActivity.class);
                intent.putExtra("serviceid", serviceid);
                intent.putExtra("hid", hid);
                intent.putExtra("total", totalprice);
                intent.putExtra("hdactid", hdpayactid);
                intent.putExtra("hdratio", hdratio);
                intent.putExtra("adminratio", adminratio);
                intent.putExtra("activity", "");
                startActivity(intent);
                break;

            // Shows the fragment container in place of the description, highlights Experience and
            // then shows its fragment; the colour resets must cover all four items, or the last
            // selection would stay blue.
            case R.id.experience_click:
                rldescription.setVisibility(View.GONE);
                flmain.setVisibility(View.VISIBLE);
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
                break;

            // Same panel switch as Experience, but it highlights Prices and shows the price
            // fragment.
            case R.id.prices_click:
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
                break;

            // Highlights the rating item, whose label also holds the "x/5" average, and shows the
            // rating fragment.
            case R.id.rating_click:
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
                break;

            // The container is made visible here even when only the toast is shown.
            case R.id.link_insta_click:
                rldescription.setVisibility(View.GONE);
                flmain.setVisibility(View.VISIBLE);

                // toString never returns null, so only the length matters. After a successful data
                // response the label holds at least "@", so the web screen opens even when the
                // server name was empty.
                if (insta_txt.getText().toString() != null && insta_txt.getText().toString().length() > 0) {
                    Intent webIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                    // Only the source marker is put in the intent; the Instagram name itself is
                    // not, though its raw value was stored in GlobalData.instaname.
                    webIntent.putExtra("from", "insta");
                    startActivity(webIntent);
                } else {
                    AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.txt_insta_not_available));
                }

                break;
        }
    }

    /**
     * Reads the flag from the private "Favourite" preferences file under the single key "State",
     * so there is one flag for the whole app rather than one per hairdresser.
     */
    private boolean readState() {
        SharedPreferences preferences = getSharedPreferences("Favourite", MODE_PRIVATE);
        return preferences.getBoolean("State", true);
    }

    /**
     * commit writes to disk synchronously on the calling thread; its boolean result is not
     * checked.
     */
    private void saveState(boolean goGreen) {

        SharedPreferences preferences = getSharedPreferences("Favourite", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("State", goGreen);
        editor.commit();
    }

    /**
     * Builds a four-tab bar from the custom_tab_view layout. The order of the addTab calls fixes
     * the positions 0 to 3 that the selection switch uses: experience, prices, rating and
     * Instagram.
     */
    private void initTabBind() {

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    switch (tab.getPosition()) {
                        case 0:
                            setExperienceTab();
                            break;

                        case 1:
                            setPriceTab();
                            break;

                        case 2:
                            setRatingTab();
                            break;

                        case 3:
                            Intent webIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                            startActivity(webIntent);
                            break;
                    }
                }

            }

            // Runs the same position switch for the tab being left as for the one being chosen, so
            // leaving tab 3 also opens WebViewActivity.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (tab != null) {
                    switch (tab.getPosition()) {
                        case 0:
                            setExperienceTab();
                            break;

                        case 1:
                            setPriceTab();
                            break;

                        case 2:
                            setRatingTab();
                            break;

                        case 3:
                            Intent webIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                            startActivity(webIntent);
                            break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        View experienceView = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
        experienceView.findViewById(R.id.iv_tab_icon).setBackgroundResource(R.drawable.tab_experience_selector);
        TextView tab_text = (TextView) experienceView.findViewById(R.id.tv_tab_text);
        tab_text.setText(getResources().getString(R.string.txt_experiences));

        // Adding the tab before the text colour is set still works, because the custom view is the
        // same object and is updated in place.
        tabLayout.addTab(tabLayout.newTab().setCustomView(experienceView));
        tab_text.setTextColor(getResources().getColorStateList(R.color.text_tab_indicator));

        View priceTabView = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
        priceTabView.findViewById(R.id.iv_tab_icon).setBackgroundResource(R.drawable.tab_price_selector);
        tabLayout.addTab(tabLayout.newTab().setCustomView(priceTabView));
        final TextView tab_text1 = (TextView) priceTabView.findViewById(R.id.tv_tab_text);
        tab_text1.setText(getResources().getString(R.string.txt_prices));
        tab_text1.setTextColor(getResources().getColorStateList(R.color.text_tab_indicator));

        View ratingTabView = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
        ratingTabView.findViewById(R.id.iv_tab_icon).setBackgroundResource(R.drawable.tab_rate_selector);
        tabLayout.addTab(tabLayout.newTab().setCustomView(ratingTabView));
        final TextView tab_text2 = (TextView) ratingTabView.findViewById(R.id.tv_tab_text);
        // Starts as "0/5"; nothing in this method updates it later with the real average.
        tab_text2.setText("0/5");
        tab_text2.setTextColor(getResources().getColorStateList(R.color.text_tab_indicator));

        View instaTabView = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
        instaTabView.findViewById(R.id.iv_tab_icon).setBackgroundResource(R.drawable.tab_insta_selector);
        tabLayout.addTab(tabLayout.newTab().setCustomView(instaTabView));
        final TextView tab_text3 = (TextView) instaTabView.findViewById(R.id.tv_tab_text);
        tab_text3.setText("");
        tab_text3.setTextColor(getResources().getColorStateList(R.color.text_tab_indicator));

    }

    /**
     * The fragment is found by its class name, which also serves as the back-stack entry name. If
     * it is not present, the container is replaced and the change is pushed; otherwise
     * popBackStack with flag 0 pops every entry above that one, keeping it, which brings it back
     * to the top.
     */
    private void setExperienceTab() {
        if (mFragmentManager.findFragmentByTag(ExperienceFragment.class.getName()) == null) {
            ExperienceFragment fragment = ExperienceFragment.newInstance();
            mFragmentManager.beginTransaction().replace(R.id.fl_main_container, fragment, ExperienceFragment.newInstance().getClass().getName()).addToBackStack(ExperienceFragment.newInstance().getClass().getName()).commit();
        } else {
            mFragmentManager.popBackStack(ExperienceFragment.newInstance().getClass().getName(), 0);
        }
    }

    /**
     * Unlike the other two tabs, this one uses add instead of replace, so the price fragment is
     * layered over whatever is already in the container rather than removing it.
     */
    private void setPriceTab() {
        if (mFragmentManager.findFragmentByTag(PriceFragment.class.getName()) == null) {
            PriceFragment fragment = PriceFragment.newInstance();
            mFragmentManager.beginTransaction().add(R.id.fl_main_container, fragment, PriceFragment.newInstance().getClass().getName()).addToBackStack(PriceFragment.newInstance().getClass().getName()).commit();
        } else {
            mFragmentManager.popBackStack(PriceFragment.newInstance().getClass().getName(), 0);
        }
    }

    /**
     * Same lookup-or-pop pattern as setExperienceTab, keyed on the rating fragment's class name.
     */
    private void setRatingTab() {
        if (mFragmentManager.findFragmentByTag(RatingFragment.class.getName()) == null) {
            RatingFragment fragment = RatingFragment.newInstance();
            mFragmentManager.beginTransaction().replace(R.id.fl_main_container, fragment, RatingFragment.newInstance().getClass().getName()).addToBackStack(RatingFragment.newInstance().getClass().getName()).commit();
        } else {
            mFragmentManager.popBackStack(RatingFragment.newInstance().getClass().getName(), 0);
        }
    }


    /**
     * super.onBackPressed pops one fragment back-stack entry when there is one; finish then closes
     * the activity anyway. For example, after opening Experience and then Prices, a single back
     * press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Called by GetRequestParsing with the profile response. A null or empty result shows the
     * given message as a toast; a result without a "result" key does nothing.
     */
    @Override
    public void onSuccess(String tag, JSONObject result, String message) {
        if (result != null && result.length() > 0) {
            Log.e("get hd profile Result-", result.toString() + "==");
            try {
                if (result.has("result")) {
                    JSONObject jsonObject = result.getJSONObject("result");
                    String imgPath = jsonObject.getString("profile_picture");
                    String fname = jsonObject.getString("fname");
                    String lname = jsonObject.getString("lname");
                    String description = jsonObject.getString("description");
                    String lang = jsonObject.getString("short_language_name");

                    // Replaces the name that initBindViews took from the intent with the server's
                    // first and last names.
                    tvname.setText(fname + " " + lname);
                    tvdesc.setText(description);
                    // Commas in the language list become slashes. For example, "DE,FR,EN" is shown
                    // as "DE/FR/EN".
                    tvspokenlaguages.setText(lang.replace(",", "/"));
                    // An empty picture path skips Picasso, so the layout's default image stays.
                    // Otherwise ic_user_pic is shown while the image loads and also if loading
                    // fails.
                    if (imgPath != null && !imgPath.isEmpty()) {
                        Picasso.get().load(imgPath).error(R.drawable.ic_user_pic).placeholder(R.drawable.ic_user_pic).into(civprofile);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            AppConstants.printToast(activity, message);
        }
    }

    @Override
    public void onFail(String message, String tag) {
        // Any failure reported by GetRequestParsing only shows its message as a toast; the screen
        // keeps the values from the intent.
        AppConstants.printToast(activity, message);

    }
}
