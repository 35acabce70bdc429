/*
 * Shows one hairdresser's profile during customer booking and hands the chosen services on to date
 * and time selection. onViewCreated reads the booking arguments and rebuilds the selected service
 * ids from AppConstants.selectedListGlobal. It then binds the service summary from
 * GlobalData.hdlist and starts two requests: a profile fetch read by the tag-first onSuccess, and
 * a Volley request whose parser fills the shared GlobalData experience, rating and per-category
 * service fields. Clicks switch between the description panel and a child fragment in fl_fmain,
 * and the label colours record which tab is open. The favourite heart posts add or remove calls
 * read by the message-first onSuccess, and the select button forwards ids, total and payout
 * ratios.
 */
package com.lorlarel.fragment.Customer.Booking;

import android.app.ProgressDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class HairDresserSelectionFragment extends Fragment implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {

    /**
     * Log tag built from the class's simple name and also passed to AppConstants.printLog.
     */
    public static final String TAG = HairDresserSelectionFragment.class.getSimpleName();
    Toolbar toolbar;
    ImageView btnback, btnnotification, btnfavoutite, btnfavoutiteblue;
    TextView tvtoolbartitle, tvname, tvdesc, tvtotal, tvspokenlaguages;
    CircleImageView civprofile;
    Button btnselecthairdresser;
    FrameLayout flmain;
    RelativeLayout rldescription, rlprofile;
    private TabLayout tabLayout;
    LinearLayout llmain;
    RecyclerView rvservice;
    /**
     * Booking arguments copied in onViewCreated; each stays null when its argument is empty. hid
     * drives both requests and the favourite add, favid drives the remove call and the first heart
     * colour, and totalprice feeds the total label, both analytics events and the date-time
     * intent.
     */
    String hid, address, favid, totalprice;
    RegisterBean registerBean;
    /**
     * selectedid holds the comma-joined sub-service ids built in onViewCreated and sent as
     * serviceid; the three payout values are forwarded unchanged to DateTimeSelectionActivity.
     */
    String selectedid,adminratio,hdpayactid,hdratio;
    List<String> stypelist = new ArrayList<>();
    /**
     * One BookingDataModel per entry of AppConstants.selectedListGlobal, each holding its
     * sub-services' names and prices; its size is sent as noofpeople.
     */
    List<BookingDataModel> newlist = new ArrayList<>();
    int total = 0;
    /**
     * Sub-service ids and prices in selection order, parallel by index: pricelist.get(i) is the
     * price text of the sub-service whose id is idslist.get(i).
     */
    List<String> idslist = new ArrayList<>();
    List<String> pricelist = new ArrayList<>();
    boolean isFavourite;
    /**
     * Opened only around reading the stored registration; registerBean then supplies user_type,
     * user_id, language and token to the requests.
     */
    DBHelper dbHelper;
    /**
     * Child manager of this fragment, so the Experience, Price and Rating fragments are placed
     * inside fl_fmain and their transactions go on this fragment's child back stack, not the
     * activity's.
     */
    private FragmentManager mFragmentManager;
    Fragment fragment;
    /**
     * Position in GlobalData.hdlist, received as text in the pos argument and converted with
     * Integer.parseInt when the service summary is bound.
     */
    private String spos;
    ImageView rating_img, prices_img, experience_img, insta_img;
    CustomTextView rating_txt, prices_txt, experience_txt, insta_txt;
    LinearLayout prices_click, experience_click, rating_click, link_insta_click,llpromocode;
    /**
     * Hairdresser id echoed by the profile reply; it stays empty until that reply arrives, so
     * pressing the select button earlier logs the added-to-cart event with an empty content id.
     */
    private String hdid = "";
    String hairdressername;
    TextView tvpromocodeprice;
    private ProgressDialog progressDialog;

    /**
     * Discount read with Bundle.getDouble, which returns 0.0 when the key is absent; zero hides
     * the promo row.
     */
    double promoprice = 0.0;


    /**
     * Creates the fragment with no arguments. The caller must attach a Bundle before the view is
     * created, because onViewCreated reads hid, address, favid, total, hdpayactid, hdratio,
     * adminratio and pos with getString and calls isEmpty on each result.
     */
    public static HairDresserSelectionFragment newInstance() {
        return new HairDresserSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_hair_dresser_selection, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before any click can arrive, because the set...Tab methods begin their
        // transactions on it.
        mFragmentManager = getChildFragmentManager();

        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);

        btnfavoutite = toolbar.findViewById(R.id.btn_favourite);
        btnfavoutiteblue = toolbar.findViewById(R.id.btn_favourite_blue);

        tvtoolbartitle = toolbar.findViewById(R.id.title);
        // The back arrow is made visible here; its click goes through onClick to the activity's
        // back handling.
        btnback.setVisibility(View.VISIBLE);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_hairdresser_selection_new));

        llpromocode = view.findViewById(R.id.ll_promocode);
        tvpromocodeprice = view.findViewById(R.id.tv_promocode_price);

        // Registration data is read once at view creation and kept in registerBean; the database
        // is closed right after, so later requests use this snapshot.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();


        // Clears the shared lists filled by the data request. The parser assigns experiences and
        // each service category only when the reply holds entries, so without this reset a
        // hairdresser with no experiences would leave the previous hairdresser's list in
        // GlobalData.experiencelist.
        GlobalData.experiencelist = null;
        GlobalData.ratinglist = null;
        GlobalData.servicesBeans = null;
        GlobalData.servicesBeansm = null;
        GlobalData.servicesBeansl = null;
        GlobalData.mservicesBeans = null;
        GlobalData.cservicesBeans = null;

        // Reset so that, when there is no shared selection, serviceid is sent as null rather than
        // a value left from an earlier view.
        selectedid = null;

        // Each argument is copied only when it is non-empty; otherwise the field keeps its prior
        // value, which is null on first creation. Example: address "" leaves address null, while
        // "Main St 1" is stored.
        if (getArguments().getString("hid").isEmpty() || !(getArguments().getString("hid").length() > 0)) {
        } else {
            hid = getArguments().getString("hid");
        }
        if (getArguments().getString("address").isEmpty() || !(getArguments().getString("address").length() > 0)) {
        } else {
            address = getArguments().getString("address");
        }
        if (getArguments().getString("favid").isEmpty() || !(getArguments().getString("favid").length() > 0)) {
        } else {
            favid = getArguments().getString("favid");
        }
        if (getArguments().getString("total").isEmpty() || !(getArguments().getString("total").length() > 0)) {
        } else {
            totalprice = getArguments().getString("total");
        }

        if (getArguments().getString("hdpayactid").isEmpty() || !(getArguments().getString("hdpayactid").length() > 0)) {
        } else {
            hdpayactid = getArguments().getString("hdpayactid");
        }
        if (getArguments().getString("hdratio").isEmpty() || !(getArguments().getString("hdratio").length() > 0)) {
        } else {
            hdratio = getArguments().getString("hdratio");
        }
        if (getArguments().getString("adminratio").isEmpty() || !(getArguments().getString("adminratio").length() > 0)) {
        } else {
            adminratio = getArguments().getString("adminratio");
        }

        if (getArguments().getString("pos").isEmpty() || !(getArguments().getString("pos").length() > 0)) {
        } else {
            spos = getArguments().getString("pos");
        }


        // A missing promoprice key reads as 0.0, the same as no discount.
        promoprice = getArguments().getDouble("promoprice");
        Log.e("test", "=== promo price====== " + promoprice);

        // A zero discount hides the promo row; any other value is shown negated with its currency,
        // e.g. 5.0 becomes "-5.0 CHF". Exact comparison works because an absent key yields exactly
        // 0.0.
        if (promoprice == 0.0) {
            llpromocode.setVisibility(View.GONE);
        } else {
            llpromocode.setVisibility(View.VISIBLE);
            tvpromocodeprice.setText("-" + String.valueOf(promoprice) + " CHF");
        }

        Log.e("test", "=== hairdresser id====== " + hid + "=== address===" + address + "===fav id===" + favid+"==== total price ===" +
                "" + totalprice);

        Log.e("test", "=== hd pay act id===== " + hdpayactid + "=== hd ratio===" + hdratio + "===admin ratio ===" + adminratio);

        // Four label-and-icon pairs act as tabs; the label's text colour records which one is
        // open, blue for open and black for closed.
        rating_img = (ImageView) view.findViewById(R.id.rating_img);
        rating_txt = (CustomTextView) view.findViewById(R.id.rating_txt);
        prices_img = (ImageView) view.findViewById(R.id.prices_img);
        prices_txt= (CustomTextView) view.findViewById(R.id.prices_txt);
        experience_img = (ImageView) view.findViewById(R.id.experience_img);
        experience_txt= (CustomTextView) view.findViewById(R.id.experience_txt);
        insta_img = (ImageView) view.findViewById(R.id.insta_img);
        insta_txt = (CustomTextView) view.findViewById(R.id.insta_txt);


        prices_click = (LinearLayout) view.findViewById(R.id.prices_click);
        experience_click = (LinearLayout) view.findViewById(R.id.experience_click);
        rating_click = (LinearLayout) view.findViewById(R.id.rating_click);
        link_insta_click = (LinearLayout) view.findViewById(R.id.link_insta_click);

        tvtotal = view.findViewById(R.id.tv_title3);


        btnnotification.setVisibility(View.GONE);
        rlprofile = view.findViewById(R.id.rl_profile);
        tvspokenlaguages = view.findViewById(R.id.tv_sp_language);
        // The profile row becomes clickable only for an authorised user; otherwise its clicks
        // never reach onClick.
        if (MyriamApplication.isautorized(getContext())) {
            rlprofile.setOnClickListener(this);
        }
        // The literal text "null" in favid shows a grey heart for a hairdresser who is not a
        // favourite; any other id shows blue. onClick later reads this background to choose
        // between add and remove, so the drawable and the favourite state must stay in step.
        if (favid.equalsIgnoreCase("null")) {
            btnfavoutite.setVisibility(View.VISIBLE);
            btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_grey);
        } else {
            btnfavoutite.setVisibility(View.VISIBLE);
            btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_blue);
        }

        tvname = view.findViewById(R.id.tv_name);
        tvdesc = view.findViewById(R.id.tv_desc);


        civprofile = view.findViewById(R.id.civ_profile);
        btnselecthairdresser = view.findViewById(R.id.btn_select_hairdresser);

        flmain = view.findViewById(R.id.fl_fmain);
        rldescription = view.findViewById(R.id.rl_desc);
        tabLayout = view.findViewById(R.id.tab_layout);

        llmain = view.findViewById(R.id.ll_main);
        rvservice = view.findViewById(R.id.rv_service);


        // Both requests start only when a network is available and run independently; their
        // replies may arrive in either order and each fills its own views.
        if (AppConstants.isNetworkAvailable(getContext())) {
            callForGetHairdresserProfile();
        }

        if (AppConstants.isNetworkAvailable(getContext())) {
            callToGetHairdresserData(hid);
        }


        // Listeners are attached after the requests start, so a click can arrive before either
        // reply has filled its fields.
        btnselecthairdresser.setOnClickListener(this);
        btnfavoutite.setOnClickListener(this);
        btnback.setOnClickListener(this);
        prices_click.setOnClickListener(this);
        experience_click.setOnClickListener(this);
        rating_click.setOnClickListener(this);
        link_insta_click.setOnClickListener(this);

        // The description panel is shown first; fl_fmain is only revealed when a tab is opened.
        rldescription.setVisibility(View.VISIBLE);

        List<String> iidslist = new ArrayList<>();

        // Rebuilds the booking from the shared selection. For each selected entry one
        // BookingDataModel is added, then each of its sub-services adds a name and price row, its
        // id to idslist and its price to pricelist.
        if (AppConstants.selectedListGlobal != null) {
            for (int i = 0; i < AppConstants.selectedListGlobal.size(); i++) {
                // name gathers a display string such as "Cut : Trim"; further sub-service names
                // are appended directly with no separator.
                String name = AppConstants.selectedListGlobal.get(i).servicename + " : ";
                newlist.add(new BookingDataModel(AppConstants.selectedListGlobal.get(i).servicename));
                for (int j = 0; j < AppConstants.selectedListGlobal.get(i).subservices.size(); j++) {
                    name = name + AppConstants.selectedListGlobal.get(i).subservices.get(j).sname;
                    String servid = AppConstants.selectedListGlobal.get(i).subservices.get(j).sid;
                    String servprice = AppConstants.selectedListGlobal.get(i).subservices.get(j).sprice;
                    // Rows go to the last model in newlist, which is the one just created for
                    // entry i.
                    newlist.get(newlist.size() - 1).getSubCategoryList().add(new PriceListDataModel(AppConstants.selectedListGlobal.get(i).subservices.get(j).sname, AppConstants.selectedListGlobal.get(i).subservices.get(j).sprice));
                    System.out.println("===idss" + servid + "==price===" + servprice);
                    idslist.add(servid);
                    pricelist.add(servprice);
                }
                System.out.println("==========PRICE LIST====" + pricelist + total);
                // iidslist is local to this method and only gathers these display strings.
                iidslist.add(name);
                System.out.println("==========ID LIST====" + idslist + total + pricelist);
                // Rejoined after each entry, so when the loop ends it covers every sub-service of
                // every entry. Example: entry one with ids 3 and 7 and entry two with id 12 give
                // "3,7,12".
                selectedid = TextUtils.join(",", idslist);

                System.out.println("==========SELECTED ID LIST====" + selectedid);
            }
        }

        // The shown total is the total argument as given, not a sum of pricelist; the total field
        // stays 0 here.
        tvtotal.setText(getResources().getString(R.string.txt_total) + " " + totalprice + " CHF");

        // Shows the booked services for the hairdresser at position spos in GlobalData.hdlist. A
        // null hdlist or entry raises NullPointerException, which is caught so the screen still
        // opens without the summary.
        try {
            if (GlobalData.hdlist.get(Integer.parseInt(spos)).servicelist != null && !GlobalData.hdlist.get(Integer.parseInt(spos)).servicelist.isEmpty()) {
                System.out.println("-=====new list size" + GlobalData.hdlist.get(Integer.parseInt(spos)).servicelist.size());
                bindRecyclerview1(GlobalData.hdlist.get(Integer.parseInt(spos)).servicelist);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the hairdresser's profile with user_type 2 and the hairdresser id in both
     * hairdresserid and userid. GetRequestParsing reports back to this fragment as listener, and
     * the tag-first onSuccess reads the name, description, languages and picture.
     */
    private void callForGetHairdresserProfile() {
        String url = "https://api.example/API/" + "getuser?user_type=2" + "&hairdresserid=" + hid + "&userid=" + hid + "&language=en";

        AppConstants.printLog(TAG, "GET HAIRDRESSER PROFILE URL ==>" + url);

        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(getActivity(), url, "", this);
    }

    private void callToGetHairdresserData(String hairdresserId) {

        // Uses the stored user's type and language rather than fixed values, unlike the profile
        // request.
        String url = "https://api.example/API/" + "gethairdresserdata?user_type=" + registerBean.user_type + "&hairdresserid=" + hairdresserId + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET_HAIRDRESSER_DATA URL ==>" + url);

        // Volley runs both listeners on the main thread, so the response code below can set labels
        // directly. Results are published through GlobalData fields rather than returned.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        Log.e("test", "GET_HAIRDRESSER_DATA Response: " + response);


                        try {
                            // A missing key or wrong type throws JSONException, which stops
                            // parsing at that point; lists already assigned to GlobalData stay set
                            // and later ones keep their reset null.
                            JSONObject jsonObject = new JSONObject(response);

                            Log.e("GET_HAIRDRESSER_DATA", "" + jsonObject.toString());
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("message");
                            ArrayList<CommonListBean> experiencelist = new ArrayList<>();
                            // Only status "1" is parsed; any other status shows the server message
                            // as a toast and leaves every shared list as it was.
                            if (status.equalsIgnoreCase("1")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                JSONArray experience = jsonObject1.getJSONArray("experience");

                                // Each experience becomes a CommonListBean holding only its id and
                                // name as strings.
                                if (experience.length() != 0) {
                                    for (int e = 0; e < experience.length(); e++) {
                                        JSONObject jsonObject2 = experience.getJSONObject(e);
                                        String id = jsonObject2.getString("id");
                                        String name = jsonObject2.getString("name");
                                        CommonListBean exp = new CommonListBean();
                                        exp.id = id;
                                        exp.name = name;
                                        experiencelist.add(exp);
                                    }
                                }

                                // An empty array leaves GlobalData.experiencelist at the null set
                                // in onViewCreated.
                                if (!experiencelist.isEmpty()) {
                                    GlobalData.experiencelist = experiencelist;
                                }

                                // Nulled before parsing, so an empty ratings array leaves no list
                                // behind.
                                GlobalData.ratinglist = null;
                                JSONArray ratings = jsonObject1.getJSONArray("ratings");
                                ArrayList<RatingListDataModel> ratinglist = new ArrayList<>();
                                if (ratings.length() != 0) {
                                    for (int r = 0; r < ratings.length(); r++) {
                                        JSONObject jsonObject2 = ratings.getJSONObject(r);
                                        // Every field of a rating is kept as a string, including
                                        // service_rate, so no numeric check happens here.
                                        String rid = jsonObject2.getString("haidresser_id");
                                        String name = jsonObject2.getString("name");
                                        String pimage = jsonObject2.getString("profile_picture");
                                        String rating = jsonObject2.getString("service_rate");
                                        String desc = jsonObject2.getString("review");
                                        String date = jsonObject2.getString("rate_date");
                                        String cfname = jsonObject2.getString("fname");
                                        String clname = jsonObject2.getString("lname");
                                        RatingListDataModel rtg = new RatingListDataModel();
                                        rtg.hid = rid;
                                        rtg.name = name;
                                        rtg.image = pimage;
                                        rtg.rating = rating;
                                        rtg.desc = desc;
                                        rtg.date = date;
                                        rtg.cfname = cfname;
                                        rtg.clname = clname;
                                        ratinglist.add(rtg);
                                    }
                                }

                                if (!ratinglist.isEmpty()) {
                                    GlobalData.ratinglist = ratinglist;
                                }

                                // Only the first element of services is read; it holds one array
                                // per category: Woman_shorthair, Woman_midlenthhair,
                                // Woman_longhair, Man and Child.
                                JSONArray services = jsonObject1.getJSONArray("services");
                                JSONObject jsonObject2 = services.getJSONObject(0);

                                // Gson with pretty printing serves only to format the array for
                                // the debug log.
                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.setPrettyPrinting().create();

                                JSONArray one = jsonObject2.getJSONArray("Woman_shorthair");
                                // every category logs the short hair list
                                String gsonOneJSONString = gson.toJson(one);

                                Log.d("1List", gsonOneJSONString);

                                // Each category becomes a list in which every service is wrapped
                                // in its own ServicesBean holding a one-element servicesChildBeans
                                // list. Example: a category with two services gives two
                                // ServicesBean entries, each with one child carrying that
                                // service's sub-services.
                                ArrayList<ServicesBean> servicesBeans = new ArrayList<>();

                                if (one.length() != 0) {
                                    for (int i = 0; i < one.length(); i++) {
                                        ArrayList<SubhairserviceBean> subhairserviceBeans;
                                        ArrayList<ServicesChildBean> servicesChildBeans = new ArrayList<>();
                                        subhairserviceBeans = new ArrayList<>();
                                        JSONObject jsonObject3 = one.getJSONObject(i);
                                        String id = jsonObject3.getString("id");
                                        String service_name = jsonObject3.getString("service_name");

                                        // A service without a subhairservice key throws
                                        // JSONException and stops the whole parse here.
                                        JSONArray sub = jsonObject3.getJSONArray("subhairservice");
                                        for (int s = 0; s < sub.length(); s++) {
                                            JSONObject jsonObject4 = sub.getJSONObject(s);
                                            String sid = jsonObject4.getString("id");
                                            String sname = jsonObject4.getString("name");
                                            String service_price = jsonObject4.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = sid;
                                            subhairserviceBean.name = sname;
                                            subhairserviceBean.service_price = service_price;
                                            subhairserviceBeans.add(subhairserviceBean);
                                        }
                                        // The child keeps the service id and name plus its
                                        // sub-services, each with id, name and price as strings.
                                        ServicesChildBean servicesChildBean = new ServicesChildBean();
                                        servicesChildBean.id = id;
                                        servicesChildBean.service_name = service_name;
                                        servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                        servicesChildBeans.add(servicesChildBean);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = servicesChildBeans;
                                        servicesBeans.add(servicesBean);
                                    }
                                }

                                // Published only when non-empty; an empty category keeps the null
                                // reset from onViewCreated.
                                if (!servicesBeans.isEmpty()) {
                                    GlobalData.servicesBeans = servicesBeans;
                                }

                                // The same variable is reused for the next category, and the steps
                                // that follow repeat the short hair parsing into a separate list.
                                one = jsonObject2.getJSONArray("Woman_midlenthhair");

                                Log.d("1List", gsonOneJSONString);

                                ArrayList<ServicesBean> servicesBeansm = new ArrayList<>();

                                if (one.length() != 0) {
                                    for (int i = 0; i < one.length(); i++) {
                                        ArrayList<SubhairserviceBean> subhairserviceBeans;
                                        ArrayList<ServicesChildBean> servicesChildBeans = new ArrayList<>();
                                        subhairserviceBeans = new ArrayList<>();
                                        JSONObject jsonObject3 = one.getJSONObject(i);
                                        String id = jsonObject3.getString("id");
                                        String service_name = jsonObject3.getString("service_name");

                                        JSONArray sub = jsonObject3.getJSONArray("subhairservice");
                                        for (int s = 0; s < sub.length(); s++) {
                                            JSONObject jsonObject4 = sub.getJSONObject(s);
                                            String sid = jsonObject4.getString("id");
                                            String sname = jsonObject4.getString("name");
                                            String service_price = jsonObject4.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = sid;
                                            subhairserviceBean.name = sname;
                                            subhairserviceBean.service_price = service_price;
                                            subhairserviceBeans.add(subhairserviceBean);
                                        }
                                        ServicesChildBean servicesChildBean = new ServicesChildBean();
                                        servicesChildBean.id = id;
                                        servicesChildBean.service_name = service_name;
                                        servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                        servicesChildBeans.add(servicesChildBean);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = servicesChildBeans;
                                        servicesBeansm.add(servicesBean);
                                    }
                                }

                                // Mid-length entries go to GlobalData.servicesBeansm, again only
                                // when non-empty.
                                if (!servicesBeansm.isEmpty()) {
                                    GlobalData.servicesBeansm = servicesBeansm;
                                }

                                one = jsonObject2.getJSONArray("Woman_longhair");

                                Log.d("1List", gsonOneJSONString);

                                ArrayList<ServicesBean> servicesBeansl = new ArrayList<>();

                                if (one.length() != 0) {
                                    for (int i = 0; i < one.length(); i++) {
                                        ArrayList<SubhairserviceBean> subhairserviceBeans;
                                        ArrayList<ServicesChildBean> servicesChildBeans = new ArrayList<>();
                                        subhairserviceBeans = new ArrayList<>();
                                        JSONObject jsonObject3 = one.getJSONObject(i);
                                        String id = jsonObject3.getString("id");
                                        String service_name = jsonObject3.getString("service_name");

                                        JSONArray sub = jsonObject3.getJSONArray("subhairservice");
                                        for (int s = 0; s < sub.length(); s++) {
                                            JSONObject jsonObject4 = sub.getJSONObject(s);
                                            String sid = jsonObject4.getString("id");
                                            String sname = jsonObject4.getString("name");
                                            String service_price = jsonObject4.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = sid;
                                            subhairserviceBean.name = sname;
                                            subhairserviceBean.service_price = service_price;
                                            subhairserviceBeans.add(subhairserviceBean);
                                        }
                                        ServicesChildBean servicesChildBean = new ServicesChildBean();
                                        servicesChildBean.id = id;
                                        servicesChildBean.service_name = service_name;
                                        servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                        servicesChildBeans.add(servicesChildBean);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = servicesChildBeans;
                                        servicesBeansl.add(servicesBean);
                                    }
                                }

                                // Long hair entries go to GlobalData.servicesBeansl.
                                if (!servicesBeansl.isEmpty()) {
                                    GlobalData.servicesBeansl = servicesBeansl;
                                }

                                // Man entries are published to GlobalData.mservicesBeans.
                                one = jsonObject2.getJSONArray("Man");

                                Log.d("1List", gsonOneJSONString);

                                ArrayList<ServicesBean> servicesBeansmm = new ArrayList<>();

                                if (one.length() != 0) {
                                    for (int i = 0; i < one.length(); i++) {
                                        ArrayList<SubhairserviceBean> subhairserviceBeans;
                                        ArrayList<ServicesChildBean> servicesChildBeans = new ArrayList<>();
                                        subhairserviceBeans = new ArrayList<>();
                                        JSONObject jsonObject3 = one.getJSONObject(i);
                                        String id = jsonObject3.getString("id");
                                        String service_name = jsonObject3.getString("service_name");

                                        JSONArray sub = jsonObject3.getJSONArray("subhairservice");
                                        for (int s = 0; s < sub.length(); s++) {
                                            JSONObject jsonObject4 = sub.getJSONObject(s);
                                            String sid = jsonObject4.getString("id");
                                            String sname = jsonObject4.getString("name");
                                            String service_price = jsonObject4.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = sid;
                                            subhairserviceBean.name = sname;
                                            subhairserviceBean.service_price = service_price;
                                            subhairserviceBeans.add(subhairserviceBean);
                                        }
                                        ServicesChildBean servicesChildBean = new ServicesChildBean();
                                        servicesChildBean.id = id;
                                        servicesChildBean.service_name = service_name;
                                        servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                        servicesChildBeans.add(servicesChildBean);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = servicesChildBeans;
                                        servicesBeansmm.add(servicesBean);
                                    }
                                }

                                if (!servicesBeansmm.isEmpty()) {
                                    GlobalData.mservicesBeans = servicesBeansmm;
                                }

                                // Child entries are published to GlobalData.cservicesBeans.
                                one = jsonObject2.getJSONArray("Child");

                                Log.d("1List", gsonOneJSONString);

                                ArrayList<ServicesBean> servicesBeanscm = new ArrayList<>();

                                if (one.length() != 0) {
                                    for (int i = 0; i < one.length(); i++) {
                                        ArrayList<SubhairserviceBean> subhairserviceBeans;
                                        ArrayList<ServicesChildBean> servicesChildBeans = new ArrayList<>();
                                        subhairserviceBeans = new ArrayList<>();
                                        JSONObject jsonObject3 = one.getJSONObject(i);
                                        String id = jsonObject3.getString("id");
                                        String service_name = jsonObject3.getString("service_name");

                                        JSONArray sub = jsonObject3.getJSONArray("subhairservice");
                                        for (int s = 0; s < sub.length(); s++) {
                                            JSONObject jsonObject4 = sub.getJSONObject(s);
                                            String sid = jsonObject4.getString("id");
                                            String sname = jsonObject4.getString("name");
                                            String service_price = jsonObject4.getString("service_price");
                                            SubhairserviceBean subhairserviceBean = new SubhairserviceBean();
                                            subhairserviceBean.id = sid;
                                            subhairserviceBean.name = sname;
                                            subhairserviceBean.service_price = service_price;
                                            subhairserviceBeans.add(subhairserviceBean);
                                        }
                                        ServicesChildBean servicesChildBean = new ServicesChildBean();
                                        servicesChildBean.id = id;
                                        servicesChildBean.service_name = service_name;
                                        servicesChildBean.subhairserviceBeans = subhairserviceBeans;
                                        servicesChildBeans.add(servicesChildBean);

                                        ServicesBean servicesBean = new ServicesBean();
                                        servicesBean.servicesChildBeans = servicesChildBeans;
                                        servicesBeanscm.add(servicesBean);
                                    }
                                }

                                if (!servicesBeanscm.isEmpty()) {
                                    GlobalData.cservicesBeans = servicesBeanscm;
                                }

                                // A name with no at sign anywhere gets one prefixed: "stylist"
                                // becomes "@stylist", while "@stylist" is shown as is.
                                // GlobalData.instaname keeps the value as received.
                                String instaname = jsonObject1.getString("instagram_username");
                                if (instaname.contains("@")) {
                                    insta_txt.setText(instaname);
                                } else {
                                    insta_txt.setText("@" + instaname);
                                }
                                GlobalData.instaname = instaname;

                                // avg_ratings is shown as received with "/5" appended, e.g. "4.5"
                                // becomes "4.5/5"; it is also kept as text in GlobalData.avgrate
                                // and never parsed as a number.
                                String avgrating = jsonObject1.getString("avg_ratings");
                                GlobalData.avgrate = avgrating;
                                rating_txt.setText(avgrating + "/5");
                            } else {
                                AppConstants.printToast(getContext(), msg);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    // Network and server errors produce no reaction: labels keep their layout text
                    // and the GlobalData lists stay null.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // Queued on the shared Volley queue and run asynchronously, so this method returns before
        // any field is filled.
        VolleySingleTon.getInstance(getContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Attaches a new vertical layout manager and adapter on each call; the adapter keeps a
     * reference to the given list rather than a copy.
     */
    private void bindRecyclerview1(List<BookedAptServiceBean> newList) {

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        rvservice.setLayoutManager(linearLayoutManager1);
        rvservice.setItemAnimator(new DefaultItemAnimator());
        BookingServicesRecyclerViewAdapter adapter = new BookingServicesRecyclerViewAdapter(newList, getContext());
        rvservice.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Outer list of booked services: each row shows a title and a nested RecyclerView listing that
     * service's prices.
     */
    public static class BookingServicesRecyclerViewAdapter extends RecyclerView.Adapter<BookingServicesRecyclerViewAdapter.ViewHolder> {

        private List<BookedAptServiceBean> newlist;
        private List<String> stypelist;
        private Context context;
        private List<PriceListDataModel> pricelist;

        private int lastSelectedPosition = -1;

        /**
         * Stores references to the caller's list and context; no copy is made, so changes to the
         * list show up after a notify.
         */
        public BookingServicesRecyclerViewAdapter(List<BookedAptServiceBean> newlist, Context context) {
            this.newlist = newlist;
            this.context = context;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle;
            public RecyclerView rvsprice;

            public ViewHolder(View view) {
                super(view);
                tvtitle = view.findViewById(R.id.tv_title);
                rvsprice = view.findViewById(R.id.rv_s_price);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Rows inflate item_row_booking_services without attaching; the RecyclerView adds them
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_booking_services, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // A service with a null or empty price list hides its title instead of showing an
            // empty section.
            final BookedAptServiceBean data = newlist.get(position);
            if (data.pricelist != null && !data.pricelist.isEmpty()) {
                holder.tvtitle.setVisibility(View.VISIBLE);
                holder.tvtitle.setText(data.title);

                // A new layout manager and PriceListRecyclerViewAdapter are built on every bind,
                // so the nested list follows data.pricelist of the position being bound.
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
                holder.rvsprice.setLayoutManager(linearLayoutManager1);
                PriceListRecyclerViewAdapter adapter1 = new PriceListRecyclerViewAdapter(data.pricelist, context);
                holder.rvsprice.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
            } else {
                holder.tvtitle.setVisibility(View.GONE);
            }

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Counts every service, including those whose title is hidden for lack of prices.
            return newlist.size();
        }
    }

    /**
     * Inner list: one row per AppointmentPriceBean showing the service name and its price.
     */
    public static class PriceListRecyclerViewAdapter extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {

        private List<AppointmentPriceBean> newlist;
        private Context context;

        public PriceListRecyclerViewAdapter(List<AppointmentPriceBean> newlist, Context context) {
            this.newlist = newlist;
            this.context = context;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvservicetype, tvprice;

            public ViewHolder(View view) {
                super(view);
                tvservicetype = view.findViewById(R.id.tv_servicetype);
                tvprice = view.findViewById(R.id.tv_price);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_booking_price_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            final AppointmentPriceBean data = newlist.get(position);
            holder.tvservicetype.setText(data.servicename);
            // The price is shown as received with " CHF" appended, e.g. "30" becomes "30 CHF".
            holder.tvprice.setText(data.serviceprice + " CHF");
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return newlist.size();
        }
    }

    /**
     * Replaces the content of fl_fmain with a new ExperienceFragment on the child manager and
     * records the step under its name, so popping the child back stack restores the previous
     * content. commit is asynchronous, so the fragment appears after the current message is
     * handled.
     */
    private void setExperienceTab() {
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.fl_fmain, ExperienceFragment.newInstance(), "ExperienceFragment");
        fragmentTransaction.addToBackStack("ExperienceFragment");
        fragmentTransaction.commit();
    }

    /**
     * Same as the experience case, with PriceFragment under the name "PriceFragment".
     */
    private void setPriceTab() {
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.fl_fmain, PriceFragment.newInstance(), "PriceFragment");
        fragmentTransaction.addToBackStack("PriceFragment");
        fragmentTransaction.commit();
    }

    /**
     * Same as the experience case, with RatingFragment under the name "RatingFragment".
     */
    private void setRatingTab() {
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.fl_fmain, RatingFragment.newInstance(), "RatingFragment");
        fragmentTransaction.addToBackStack("RatingFragment");
        fragmentTransaction.commit();
    }


    /**
     * All registered views share this handler and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.experience_click:
                Log.e(TAG, "Experience Clicked");
                mFragmentManager.findFragmentById(R.id.fl_fmain);
                // A black label means this tab is closed: the description is hidden, fl_fmain
                // shown, this tab turned blue, the others black, and its fragment loaded. A blue
                // label means it is open, so the click returns to the description and resets every
                // tab to black.
                if (experience_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    rldescription.setVisibility(View.GONE);
                    flmain.setVisibility(View.VISIBLE);

                    // NullPointerException is caught around the recolouring and transaction, such
                    // as when getContext() is null after detach; the panel switch above has
                    // already happened by then.
                    try {
                        experience_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
                        experience_txt.setTextColor(getResources().getColor(R.color.blue));
                        prices_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                        prices_txt.setTextColor(getResources().getColor(R.color.black));
                        rating_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                        rating_txt.setTextColor(getResources().getColor(R.color.black));
                        insta_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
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
                Log.e(TAG, "Price Clicked");
                mFragmentManager.findFragmentById(R.id.fl_fmain);
                // Same toggle for prices: open when the label is black, close when it is blue.
                if (prices_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    rldescription.setVisibility(View.GONE);
                    flmain.setVisibility(View.VISIBLE);

                    try {
                        experience_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                        experience_txt.setTextColor(getResources().getColor(R.color.black));
                        prices_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
                        prices_txt.setTextColor(getResources().getColor(R.color.blue));
                        rating_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                        rating_txt.setTextColor(getResources().getColor(R.color.black));
                        insta_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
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
                Log.e(TAG, "Rating Clicked");
                mFragmentManager.findFragmentById(R.id.fl_fmain);
                // Same toggle for ratings; rating_txt also carries the average rating text set by
                // the data request.
                if (rating_txt.getCurrentTextColor() == getResources().getColor(R.color.black)) {
                    rldescription.setVisibility(View.GONE);
                    flmain.setVisibility(View.VISIBLE);

                    try {
                        experience_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                        experience_txt.setTextColor(getResources().getColor(R.color.black));
                        prices_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                        prices_txt.setTextColor(getResources().getColor(R.color.black));
                        rating_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
                        rating_txt.setTextColor(getResources().getColor(R.color.blue));
                        insta_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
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
            // Hides the description and opens WebViewActivity with from set to "insta" when the
            // label has text; unlike the other tabs it changes no colours.
            case R.id.link_insta_click:
                rldescription.setVisibility(View.GONE);
                flmain.setVisibility(View.VISIBLE);

                if (insta_txt.getText().toString() != null && insta_txt.getText().toString().length() > 0) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("from", "insta");
                    startActivity(intent);
                } else {
                    AppConstants.printToast(getContext(), getResources().getString(R.string.txt_insta_not_available));
                }
                break;
            // Guarded because getActivity() returns null once the fragment is detached.
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

            case R.id.btn_favourite:
                // a grey heart means the hairdresser is not a favourite yet
                boolean isGrey = btnfavoutite.getBackground().getConstantState().equals(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_grey).getConstantState());

                // The heart changes before the request is sent; the reply only shows a toast and,
                // for an add, stores a new favid.
                if (isGrey == true) {
                    btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_blue);
                    callForAddToFavorite();
                } else {
                    btnfavoutite.setBackgroundResource(R.drawable.ic_favorite_grey);
                    callForRemoveToFavorite();
                }
                break;

            // Logs the added-to-cart event with the total parsed as a double, then opens date and
            // time selection with request code 9. totalprice must be numeric text such as "45.50";
            // a null or non-numeric total throws before the intent is built.
            case R.id.btn_select_hairdresser:

                logAddedToCartEvent(hdid, "HairDresser", "CHF", Double.parseDouble(totalprice));

                Intent intent1 = new Intent(getContext(), DateTimeSelectionActivity.class);
                intent1.putExtra("hid", hid);
                intent1.putExtra("serviceid", selectedid);
                // noofpeople is the number of selected entries, not sub-services: two entries with
                // three sub-services in total give "2".
                intent1.putExtra("noofpeople", String.valueOf(newlist.size()));
                intent1.putExtra("total", totalprice);

                // The payout account id is sent under the key hdactid, while the ratios keep their
                // argument names.
                intent1.putExtra("hdactid", hdpayactid);
                intent1.putExtra("hdratio", hdratio);
                intent1.putExtra("adminratio", adminratio);
                startActivityForResult(intent1, 9);
                break;

            // Returns to the description and resets all tab colours, the same end state as closing
            // an open tab.
            case R.id.rl_profile:
                rldescription.setVisibility(View.VISIBLE);
                flmain.setVisibility(View.GONE);

                experience_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                experience_txt.setTextColor(getResources().getColor(R.color.black));
                prices_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                prices_txt.setTextColor(getResources().getColor(R.color.black));
                rating_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                rating_txt.setTextColor(getResources().getColor(R.color.black));
                insta_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                insta_txt.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * Sets every tab icon and label to black, which the toggles in onClick read as all tabs
     * closed.
     */
    private void settabdata() {
        experience_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        experience_txt.setTextColor(getResources().getColor(R.color.black));
        prices_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        prices_txt.setTextColor(getResources().getColor(R.color.black));
        rating_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        rating_txt.setTextColor(getResources().getColor(R.color.black));
        insta_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        insta_txt.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Posts the stored user's type, id, language and token with hid to the add endpoint, tagged
     * "add" so the message-first onSuccess can store the returned fav_id. Nothing is sent without
     * a network connection.
     */
    private void callForAddToFavorite() {
        if (AppConstants.isNetworkAvailable(getContext())) {
            AppConstants.printLog(TAG, "ADD TO FAVORITE URL ==>" + "https://api.example/API/" + "addfavorites");

            PostRequestParsing postRequest = new PostRequestParsing();
            Map<String, String> params = new HashMap<>();

            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("language", registerBean.language);
            params.put("token", registerBean.token);
            params.put("hairdresserid", hid);

            // The tag passed here is the one onSuccess compares against to tell this reply from a
            // removal.
            postRequest.call(getActivity(), "https://api.example/API/" + "addfavorites", "add", params, this);

            AppConstants.printLog(TAG, "Add Favorite param  : " + params.keySet());
        }

    }

    /**
     * Posts the removal tagged "remove" with the same user fields.
     */
    private void callForRemoveToFavorite() {
        if (AppConstants.isNetworkAvailable(getContext())) {
            AppConstants.printLog(TAG, "REMOVE TO FAVORITE URL ==>" + "https://api.example/API/" + "removefavorites");

            PostRequestParsing postRequest = new PostRequestParsing();
            Map<String, String> params = new HashMap<>();

            params.put("user_type", registerBean.user_type);
            params.put("userid", registerBean.user_id);
            params.put("language", registerBean.language);
            params.put("token", registerBean.token);
            // removeid is favid, taken from the arguments or from the latest add reply, so a
            // remove right after an add targets the newly created record.
            params.put("removeid", favid);

            postRequest.call(getActivity(), "https://api.example/API/" + "removefavorites", "remove", params, this);

            AppConstants.printLog(TAG, "Remove Favorite param  : " + params.keySet());
        }

    }

    /**
     * Builds a four-tab TabLayout from custom_tab_view with a selector drawable per icon.
     * Positions 0 to 2 swap in the matching child fragment and position 3 opens WebViewActivity
     * with no extras; onTabUnselected runs the same action for the tab being left.
     */
    private void initTabBind() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The null check guards the listener calls; a tab's position fixes which action
                // runs.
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

                        // This opens the web view without the from extra that the Instagram click
                        // adds.
                        case 3:
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            }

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
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //Tab 1
        View view = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
        ImageView ivtabicon = view.findViewById(R.id.iv_tab_icon);
        ivtabicon.setBackgroundResource(R.drawable.tab_experience_selector);
        TextView tvtabtext = view.findViewById(R.id.tv_tab_text);
        tvtabtext.setText(getResources().getString(R.string.txt_experiences));
        // Tabs are added in this order, which fixes the positions the listener switches on: 0
        // experiences, 1 prices, 2 rating, 3 Instagram.
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        // A colour state list lets the label colour follow the tab's selected state without code
        // in the listener.
        tvtabtext.setTextColor(getResources().getColorStateList(R.color.text_tab_indicator));

        //Tab 2
        View view1 = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
        ImageView ivtabicon1 = view1.findViewById(R.id.iv_tab_icon);
        ivtabicon1.setBackgroundResource(R.drawable.tab_price_selector);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view1));
        TextView tvtabtext1 = view1.findViewById(R.id.tv_tab_text);
        tvtabtext1.setText(getResources().getString(R.string.txt_prices));
        tvtabtext1.setTextColor(getResources().getColorStateList(R.color.text_tab_indicator));

        //Tab 3
        View view2 = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
        ImageView ivtabicon2 = view2.findViewById(R.id.iv_tab_icon);
        ivtabicon2.setBackgroundResource(R.drawable.tab_rate_selector);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view2));
        TextView tvtabtext2 = view2.findViewById(R.id.tv_tab_text);
        // The rating tab starts at "0/5"; nothing in this method updates it later.
        tvtabtext2.setText("0/5");
        tvtabtext2.setTextColor(getResources().getColorStateList(R.color.text_tab_indicator));

        //Tab 4
        View view3 = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
        ImageView ivtabicon3 = view3.findViewById(R.id.iv_tab_icon);
        ivtabicon3.setBackgroundResource(R.drawable.tab_insta_selector);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view3));
        TextView tvtabtext3 = view3.findViewById(R.id.tv_tab_text);
        tvtabtext3.setText("@sample_stylist");
        tvtabtext3.setTextColor(getResources().getColorStateList(R.color.text_tab_indicator));
    }


    /**
     * Reads the profile reply. A null or empty result is ignored and a reply without a result key
     * changes nothing. Otherwise hdid, the name, description, languages and picture are set, then
     * a viewed-content event is logged with the total as its value.
     */
    @Override
    public void onSuccess(String tag, JSONObject result, String message) {

        if (result != null && result.length() > 0) {
            Log.e("get hd profile Result-", result + "==");
            try {
                if (result.has("result")) {
                    JSONObject resultjson = result.getJSONObject("result");

                    // Sets hdid, which the later added-to-cart event uses as its content id.
                    hdid = resultjson.getString("userid");
                    String profile_picture = resultjson.getString("profile_picture");
                    String fname = resultjson.getString("fname");
                    String lname = resultjson.getString("lname");
                    String description = resultjson.getString("description");
                    String abbspokenlang = resultjson.getString("short_language_name");

                    tvname.setText(fname + " " + lname);
                    tvdesc.setText(description);
                    // Comma-separated language codes are shown with slashes, e.g. "EN,FR" becomes
                    // "EN/FR".
                    String nlangs = abbspokenlang.replace(",", "/");
                    tvspokenlaguages.setText(nlangs);
                    // Picasso loads the picture asynchronously into the round view with a
                    // placeholder; an empty URL keeps the layout's image.
                    if (profile_picture != null && !profile_picture.isEmpty()) {
                        Picasso.get().load(profile_picture).placeholder(R.drawable.ic_user_pic).into(civprofile);
                    }

                    // Runs after hdid is set, so the event carries the id; totalprice must parse
                    // as a double here, and a NumberFormatException is not caught by the
                    // JSONException handler.
                    logViewedContentEvent("HairDresser", hdid, "CHF", Double.parseDouble(totalprice));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the favourite replies, told apart by the tag passed to PostRequestParsing. For "add"
     * it stores fav_id so a later remove targets the new record; both tags show the server
     * message.
     */
    @Override
    public void onSuccess(JSONObject result, String message, String tag) throws JSONException {

        if (tag.equalsIgnoreCase("add")) {
            if (result != null && result.length() > 0) {
                Log.e("Add favourite Result-", result + "==");

                try {
                    // A missing fav_id is caught and printed, and favid keeps its earlier value.
                    favid = result.getString("fav_id");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppConstants.printToast(getContext(), message);
        }

        // A removal only shows the message; favid is left unchanged.
        if (tag.equalsIgnoreCase("remove")) {
            AppConstants.printToast(getContext(), message);
        }

    }

    /**
     * Failure callback: shows the message as a toast and changes no field or view, so the heart
     * keeps the state set in onClick.
     */
    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(getContext(), message);
    }

    /**
     * Sends a viewed-content app event through the Facebook AppEventsLogger, with price as the
     * event value and content type, id and currency as parameters.
     */
    public void logViewedContentEvent(String contenttype, String contentid, String currency, double price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contenttype);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentid);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, params);
        Log.e("success", "done");

    }


    /**
     * Same shape as the viewed-content event but named added-to-cart; note that this method takes
     * the content id before the content type.
     */
    public void logAddedToCartEvent(String contentid, String contenttype, String currency, double price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentid);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contenttype);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, params);
    }


}
