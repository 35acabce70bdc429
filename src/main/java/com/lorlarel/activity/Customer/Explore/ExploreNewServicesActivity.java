/*
 * Lets a customer choose one service from a server-supplied list of service headings for the
 * audience named by the "type" extra, then searches for hairdressers offering that service near a
 * stored explore location. onCreate loads the saved user record, clears the shared selection
 * fields in AppConstants, and reads the stored address and coordinates; findViews then sets the
 * title and requests the service list. Both server replies come back through onSuccess and are
 * told apart by their tag: "hdlist" means a hairdresser search, and any other tag means the
 * service list. The service list fills HairTypeAdapter1, whose rows each hold a nested
 * StructureAdapter of sub-services. Tapping a sub-service writes serviceid, servicename and sprice
 * into this activity and collapses its row through hideRecycler; the search button then uses those
 * fields.
 */
package com.lorlarel.activity.Customer.Explore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.ExploreServiceBean;
import com.lorlarel.bean.ExploreServiceDetailBean;
import com.lorlarel.bean.FlagBean;
import com.lorlarel.bean.HairdresserListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the toolbar back button and search button and as the
 * callback target for every GetRequestParsing call made here.
 */
public class ExploreNewServicesActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener {
    //toolbar
    ImageView btnback;
    /**
     * Search button; checkServiceFlag shows or hides it, and hideRecycler makes it clickable with
     * the red background once a sub-service is picked.
     */
    CustomButton save_btn;

    public String TAG = "ExploreNewServicesActivity";
    Toolbar toolbar;
    TextView tvtitle;

    List<ExploreServiceDetailBean> hairstylelist;
    List<ExploreServiceBean> hairstyleheadinglist;
    Activity activity;
    DBHelper dbHelper;
    RegisterBean registerBean;
    String userId, languageName;
    HairTypeAdapter1 adapter;


    /**
     * save_flag becomes true in hideRecycler after a sub-service is chosen; nothing in this class
     * sets it back to false.
     */
    Boolean flag1 = false, flag2 = false, flag3 = false, save_flag = false;
    private String type;
    RecyclerView rvhairtype;
    /**
     * Wanted visibility of the search button, always passed straight to checkServiceFlag after it
     * is assigned.
     */
    boolean servicefalg = false;
    /**
     * Filled by a StructureAdapter row click. A null serviceid means nothing has been chosen yet,
     * and in that case the search button click does nothing.
     */
    String serviceid, servicename, sprice;
    /**
     * Read from application preferences in onCreate; each stays null when its stored value is
     * empty.
     */
    String address, lattitude, longitude;
    /**
     * Copied from GlobalData in onCreate. onSuccess declares its own local list with the same
     * name, so that method never touches this field.
     */
    ArrayList<HairdresserListBean> hdlist;
    /**
     * Layout manager of the outer heading list; the heading click handler reads its attached
     * children to collapse other headings.
     */
    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_new_services);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        activity = this;
        languageName = LocaleManager.getLanguagePref(this);
        System.out.println("====language====" + languageName);
        //get data from local database
        dbHelper = DBHelper.getInstance(this);
        // The database must be opened before getRegisterData and is closed right after, so the
        // helper is not left open.
        dbHelper.opendb();
        //get user data from local db
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // Resets the shared selection holders each time this screen is created.
        AppConstants.sslist = new ArrayList<>();
        AppConstants.service = null;
        AppConstants.ids = null;

        // Both tests only pass when the stored value is non-empty; otherwise address keeps its
        // null default.
        if (!MyriamApplication.getInstance().getAPValueByKey("Explore_address").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("Explore_address").length() > 0) {

            address = MyriamApplication.getInstance().getAPValueByKey("Explore_address");


        }
        if (!MyriamApplication.getInstance().getAPValueByKey("Explore_lat").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("Explore_lat").length() > 0) {


            lattitude = MyriamApplication.getInstance().getAPValueByKey("Explore_lat");

        }
        if (!MyriamApplication.getInstance().getAPValueByKey("Explore_long").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("Explore_long").length() > 0) {

            longitude = MyriamApplication.getInstance().getAPValueByKey("Explore_long");
        }

        AppConstants.printLog(TAG, "==address==" + address + "==lat ===" + lattitude + "==long==" + longitude);
        // Must run after the toolbar views and languageName are set, because findViews writes to
        // tvtitle and may start the request that uses languageName.
        findViews();
        // Stored only for logging in the shown code.
        hdlist = GlobalData.hdlist;
        AppConstants.printLog(TAG, "=== hd list === " + hdlist);

    }


    /**
     * Binds the list and the search button, reads the "type" extra, picks a title from it, and
     * requests the service list only when a network is available. With no network nothing is
     * fetched and the list stays empty.
     */
    private void findViews() {
        rvhairtype = findViewById(R.id.rv_hair_type);
        save_btn = findViewById(R.id.btn_find_hairdresser);
        //getting data from intent
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
        // "Man" gives the men title; "Womans", "Womanm" and "Womanl" give the women title; any
        // other value, compared without regard to case, gives the child title.
        if (type.equalsIgnoreCase("Man")) {
            tvtitle.setText(getResources().getString(R.string.txt_men_service));
        } else if (type.equalsIgnoreCase("Womans") || type.equalsIgnoreCase("Womanm") || type.equalsIgnoreCase("Womanl")) {
            tvtitle.setText(getResources().getString(R.string.txt_women_service));
        } else {
            tvtitle.setText(getResources().getString(R.string.txt_child_service));
        }
        if (AppConstants.isNetworkAvailable(activity)) {
            callServiceApi();
        }
        btnback.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    private void callServiceApi() {
        // Language and type go into the query unencoded; the same type value is the service_for
        // filter.
        String urll = "https://member.hairsalon.example/API/gethairservice?user_type=1&language=" + languageName + "&service_for=" + type;
        AppConstants.printLog(TAG, "GET EXPLORE SERVICES LIST URL ==>" + urll);
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        // The empty tag sends the response to the service-list branch of onSuccess.
        getRequestParsing.callApi(activity, urll, "", this);
    }


    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed; the find button searches only once serviceid
        // has been set by a sub-service click.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;


            case R.id.btn_find_hairdresser:
                //make api call (start from 0)

                if (serviceid != null) {
                    // Requests the first page, offset "0", for the stored address, which may still
                    // be null.
                    callForGetHairDresserList(address, "0");

                }


                break;
        }

    }

    @Override
    public void onSuccess(String tag, JSONObject result, String message) {
        // The tag picks the parser: "hdlist" is the hairdresser search started in
        // callForGetHairDresserList, and every other tag is treated as the service list.
        if (tag.equalsIgnoreCase("hdlist")) {


            // A null or key-less result skips parsing and clears GlobalData.hdlist below.
            if (result != null && result.length() > 0) {
                Log.e("Hairdresser Result-", result.toString() + "==");
                try {

                    // Local list used only to choose which screen to open; it is not put into the
                    // intent or stored globally here.
                    ArrayList<HairdresserListBean> hdlist = new ArrayList<>();

                    JSONArray jsonArray = result.getJSONArray("result");

                    // An empty "result" array leads to SelectHairDresserActivity with only the
                    // service extras.
                    if (jsonArray.length()!=0) {
                        for (int i = 0; i < jsonArray.length(); i++) {


                            // Each getString throws JSONException when its key is missing, which
                            // stops the whole loop and opens no screen.
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            String hairdresserid = jsonobject.getString("id");
                            String hairdressername = jsonobject.getString("name");
                            String hairdresserprofilepic = jsonobject.getString("profile_picture");
                            String hairdresserprice = jsonobject.getString("address");
                            String offerprice = jsonobject.getString("offer_price");
                            String price = jsonobject.getString("price");
                            HairdresserListBean hrlist = new HairdresserListBean();

                            hrlist.hid = hairdresserid;
                            hrlist.hname = hairdressername;
                            hrlist.hprofile = hairdresserprofilepic;
                            hrlist.haddress = hairdresserprice;
                            // offer_price is stored as hprice and price as hppricetotal.
                            hrlist.hprice = offerprice;
                            hrlist.hppricetotal = price;
                            hdlist.add(hrlist);

                        }
                        System.out.println("======list====" + hdlist);
                        // A non-empty list opens the listing screen with the chosen service and
                        // the search location.
                        if(hdlist.size()>0)
                        {
                            Intent in = new Intent(getApplicationContext(), HairDresserListingActivity.class);
                            in.putExtra("serviceid", serviceid);
                            in.putExtra("servicename", servicename);
                            in.putExtra("serviceprice", sprice);
                            in.putExtra("address", address);
                            // String.valueOf turns a null coordinate into the text "null".
                            in.putExtra("lattitude", String.valueOf(lattitude));
                            in.putExtra("longitude", String.valueOf(longitude));

                            startActivity(in);

                        }

                        else {
                            Intent in = new Intent(getApplicationContext(), SelectHairDresserActivity.class);
                            in.putExtra("serviceid", serviceid);
                            in.putExtra("servicename", servicename);
                            in.putExtra("serviceprice", sprice);
                            startActivity(in);
                        }

                    } else {

                        Intent in = new Intent(getApplicationContext(), SelectHairDresserActivity.class);
                        in.putExtra("serviceid", serviceid);
                        in.putExtra("servicename", servicename);
                        in.putExtra("serviceprice", sprice);
                        startActivity(in);
                    }


                } catch (JSONException e) {
                    // On a parse error no screen is opened; the only trace is the printed stack.
                    e.printStackTrace();
                }
            } else {

                // An empty or null search result clears the globally shared list.
                GlobalData.hdlist = null;


            }
        } else {

            // Service-list reply; an empty result shows the server message instead.
            if (result != null && result.length() > 0) {
                Log.e(" Man Services Result-", result.toString() + "==");

                try {
                    // Rebuilt on every reply, so the adapter below always reflects the latest
                    // response only.
                    hairstyleheadinglist = new ArrayList<ExploreServiceBean>();
                    // Without a "result" key no adapter is set and the list on screen is left
                    // unchanged.
                    if (result.has("result")) {
                        JSONArray resultsArray = result.getJSONArray("result");

                        for (int i = 0; i < resultsArray.length(); i++) {
                            ExploreServiceBean hairTypeDetailBean = new ExploreServiceBean();
                            JSONObject resultObject = resultsArray.getJSONObject(i);

                            //here set service heading
                            hairTypeDetailBean.id = resultObject.getString("id");
                            hairTypeDetailBean.servicename = resultObject.getString("service_name");
                            //services is under a service heading
                            JSONArray hairTypesdetailsArray = resultObject.getJSONArray("subhairservice");

                            // The field is reassigned for each heading, so each heading keeps its
                            // own list and, after the loop, the field holds only the last
                            // heading's sub-services.
                            hairstylelist = new ArrayList<ExploreServiceDetailBean>();
                            for (int j = 0; j < hairTypesdetailsArray.length(); j++) {
                                ExploreServiceDetailBean hairTypeDetailBean1 = new ExploreServiceDetailBean();
                                JSONObject resultObject1 = hairTypesdetailsArray.getJSONObject(j);

                                //here set services
                                hairTypeDetailBean1.sid = resultObject1.getString("id");
                                hairTypeDetailBean1.sname = resultObject1.getString("name");
                                hairTypeDetailBean1.sprice = resultObject1.getString("service_price");


                                hairstylelist.add(hairTypeDetailBean1);

                                AppConstants.printLog(TAG, "sub services list ====>" + hairstylelist);
                            }
                            hairTypeDetailBean.subservices = hairstylelist;
                            hairstyleheadinglist.add(hairTypeDetailBean);
                            AppConstants.printLog(TAG, "services heading list ====>" + hairstyleheadinglist);

                        }


                        // Kept in the field so the heading click handler can reach the other rows'
                        // views.
                        linearLayoutManager = new LinearLayoutManager(this);
                        rvhairtype.setLayoutManager(linearLayoutManager);

                        // The activity-name string is what StructureAdapter compares to decide
                        // whether a click records the service in this activity.
                        adapter = new HairTypeAdapter1(hairstyleheadinglist, ExploreNewServicesActivity.this, 1, "ExploreNewServicesActivity");

                        rvhairtype.setAdapter(adapter);
                        // The adapter was just attached, so this refresh only re-lays out rows the
                        // adapter already reports.
                        adapter.notifyDataSetChanged();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppConstants.printToast(activity, message);
            }

        }

    }

    @Override
    public void onFail(String message, String tag) {

        // Used for a failure of either request, since the tag is ignored here.
        AppConstants.printToast(activity, message);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * One row per service heading, each embedding a nested RecyclerView of its sub-services.
     * Expanded or collapsed state lives only in the row views, not in the data list.
     */
    public class HairTypeAdapter1 extends RecyclerView.Adapter<HairTypeAdapter1.ViewHolder> {
        private List<ExploreServiceBean> listdata;
        CustomTextView tv;
        Activity activity;
        String activityName;
        Integer mode;
        /**
         * Created with one false entry per heading at construction.
         */
        ArrayList<FlagBean> flags = new ArrayList();

        ImageView iv1, iv2;

        public HairTypeAdapter1(List<ExploreServiceBean> listdata, Activity confirmBookingActivity, Integer mode, String activityName) {
            this.listdata = listdata;
            this.activity = confirmBookingActivity;
            this.activityName = activityName;
            this.mode = mode;
            // listdata must be non-null here, since its size is read immediately.
            for (int i = 0; i < listdata.size(); i++) {
                flags.add(new FlagBean(false));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.item_row_hair_type, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Nested list background is reset to white on every bind.
            holder.rvdetails.setBackgroundColor(getResources().getColor(R.color.white));

            // A heading with no sub-services hides its clickable bar, so that row cannot be
            // expanded.
            if (!listdata.get(position).subservices.isEmpty()) {
                holder.tvheading.setText(listdata.get(position).servicename);
            } else {

                holder.llheading.setVisibility(View.GONE);
            }


            // Only position 0 is expanded on bind, with a black title, its nested list shown and
            // arrow at 360 degrees; every other row is grey and collapsed. For example, with three
            // headings only the first opens.
            if (position == 0) {
                holder.tvheading.setTextColor(getResources().getColor(R.color.black));
                holder.llselected.setVisibility(View.GONE);
                holder.view1.setVisibility(View.VISIBLE);
                holder.rvdetails.setVisibility(View.VISIBLE);
                holder.ivarrow.animate().setDuration(0).rotation(360).start();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                holder.rvdetails.setLayoutManager(linearLayoutManager);


                // The parent row's holder is handed over so that a sub-service click can collapse
                // this row; the row position is passed as mode.
                StructureAdapter structureAdapter = new StructureAdapter(holder, hairstyleheadinglist.get(position).subservices, ExploreNewServicesActivity.this, position, "ExploreNewServicesActivity");
                holder.rvdetails.setAdapter(structureAdapter);
                holder.rvdetails.setItemAnimator(new DefaultItemAnimator());
                structureAdapter.notifyDataSetChanged();
            } else {
                holder.tvheading.setTextColor(getResources().getColor(R.color.grey));
                holder.view1.setVisibility(View.GONE);
                holder.rvdetails.setVisibility(View.GONE);
            }


            // Toggles the row. Collapsing turns the arrow to 180 degrees; expanding turns it to
            // 360 and collapses other open rows.
            holder.llheading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.rvdetails.getVisibility() == View.VISIBLE) {
                        holder.ivarrow.animate().setDuration(0).rotation(180).start();
                        holder.rvdetails.setVisibility(View.GONE);
                        holder.view1.setVisibility(View.GONE);
                        // After a collapse the search button reappears only if a service has
                        // already been chosen.
                        if (serviceid != null) {
                            servicefalg = true;

                            checkServiceFlag(servicefalg);
                        }

                    } else {
                        // Expanding a row hides the search button until a sub-service is picked
                        // again.
                        servicefalg = false;
                        checkServiceFlag(servicefalg);

                        // Builds every heading position and removes this one by index; since each
                        // entry equals its index, the value removed is the position. For example,
                        // four headings with row 2 tapped gives [0, 1, 3].
                        List<Integer> list = new ArrayList<>();
                        for (int i = 0; i < listdata.size(); i++) {
                            list.add(i);
                        }
                        System.out.println("======int list=====" + list);
                        if (list.contains(position)) {

                            // collapse every other heading that is currently expanded
                            list.remove(position);
                            System.out.println("======int list=====" + list);
                            for (int j = 0; j < list.size(); j++) {
                                try {
                                    // getChildAt counts attached views, not adapter positions, so
                                    // an index past the attached rows returns null and the
                                    // resulting NullPointerException is caught and printed.
                                    View view1 = linearLayoutManager.getChildAt(list.get(j));
                                    RecyclerView rv = view1.findViewById(R.id.rv_detail);
                                    ImageView arrow = view1.findViewById(R.id.structure_arrow_img);
                                    view1.findViewById(R.id.view1);
                                    if (rv.getVisibility() == View.VISIBLE) {
                                        rv.setVisibility(View.GONE);
                                        arrow.animate().setDuration(0).rotation(180).start();
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // Expands this row and attaches a fresh StructureAdapter, whose flags all
                        // start false, so no tick is shown after reopening.
                        holder.llselected.setVisibility(View.GONE);
                        holder.view1.setVisibility(View.VISIBLE);
                        holder.rvdetails.setVisibility(View.VISIBLE);
                        holder.ivarrow.animate().setDuration(0).rotation(360).start();

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        holder.rvdetails.setLayoutManager(linearLayoutManager);
                        StructureAdapter structureAdapter = new StructureAdapter(holder, hairstyleheadinglist.get(position).subservices, ExploreNewServicesActivity.this, position, "ExploreNewServicesActivity");
                        holder.rvdetails.setAdapter(structureAdapter);
                        holder.rvdetails.setItemAnimator(new DefaultItemAnimator());
                        structureAdapter.notifyDataSetChanged();
                    }
                }
            });

            holder.llarrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow area forwards its tap as a click on the row's item view.
                    holder.itemView.performClick();
                }
            });


        }

        public void removeAt(int position) {
            // listdata is the same list object as hairstyleheadinglist, so removal also changes
            // the activity's list; the range notice refreshes the positions after the removed row.
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Holds the views of item_row_hair_type; llselected shows the chosen sub-service name
         * while the row is collapsed.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llheading, llselected, llarrow;
            CustomTextView tvheading, tvselectedtitle;
            ImageView ivarrow;
            View view1;
            RecyclerView rvdetails;


            public ViewHolder(View itemView) {
                super(itemView);
                llheading = itemView.findViewById(R.id.ll_heading);
                llselected = itemView.findViewById(R.id.ll_selected);
                tvheading = itemView.findViewById(R.id.tv_heading);
                tvselectedtitle = itemView.findViewById(R.id.selected_title);
                view1 = itemView.findViewById(R.id.view1);
                rvdetails = itemView.findViewById(R.id.rv_detail);
                ivarrow = itemView.findViewById(R.id.structure_arrow_img);
                llarrow = itemView.findViewById(R.id.ll_arrow);


            }
        }

        /**
         * Called from StructureAdapter after a sub-service is picked. It collapses the parent row,
         * shows the picked name, and enables the search button; mode and position only appear in
         * the log.
         */
        public void hideRecycler(ViewHolder holder, Integer mode, int position, String sname, String sid) {


            Log.e("@@@", "===position=====" + position+mode);

            holder.rvdetails.setVisibility(View.GONE);
            holder.view1.setVisibility(View.VISIBLE);

            holder.ivarrow.animate().setDuration(0).rotation(180).start();

            holder.llselected.setVisibility(View.VISIBLE);
            holder.tvselectedtitle.setText(sname);
            // Because rvdetails is already GONE, the rebound sub-service rows come out grey and
            // get no click listener, so the collapsed list cannot change the choice.
            holder.rvdetails.getAdapter().notifyDataSetChanged();

            servicefalg = true;
            checkServiceFlag(servicefalg);

            save_btn.setFocusable(true);
            save_btn.setClickable(true);
            // Sets the enabled look of the search button; nothing in this class restores its
            // earlier style.
            save_btn.setBackgroundResource(R.drawable.rounded_red);
            save_flag = true;


        }

    }




    /**
     * Lists the sub-services of one heading and keeps a single selection, tracking the ticked row
     * with flags plus the views remembered in iv1, iv2 and tv.
     */
    public class StructureAdapter extends RecyclerView.Adapter<StructureAdapter.ViewHolder> {

        private List<ExploreServiceDetailBean> listdata;
        CustomTextView tv;
        ImageView iv1, iv2;
        Activity activity;
        String activityName;
        Integer mode;
        /**
         * Parent heading row; its nested list visibility decides whether these rows are clickable.
         */
        HairTypeAdapter1.ViewHolder holder1;

        /**
         * One false entry per sub-service; at most one is true after any click.
         */
        ArrayList<FlagBean> flags = new ArrayList();

        public StructureAdapter(HairTypeAdapter1.ViewHolder holder1, List<ExploreServiceDetailBean> listdata, Activity confirmBookingActivity, Integer position, String activityName) {
            this.listdata = listdata;
            this.activity = confirmBookingActivity;
            this.activityName = activityName;
            this.mode = position;
            this.holder1 = holder1;
            for (int i = 0; i < listdata.size(); i++) {
                flags.add(new FlagBean(false));
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.adapter_structure_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.opt_txt.setText(listdata.get(position).sname);
            // Rows are black and clickable only while the parent list is visible; otherwise they
            // are grey with no new listener.
            if (holder1.rvdetails.getVisibility() == View.VISIBLE) {
                holder.opt_txt.setTextColor(getResources().getColor(R.color.black));

                holder.opt_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the earlier tick using the views remembered from the last click.
                        // On the first click no flag is true yet, so the still-null view fields
                        // are never touched.
                        for (int i = 0; i < listdata.size(); i++) {
                            if (flags.get(i).flag == true) {
                                flags.get(i).flag = false;
                                iv1.setVisibility(View.VISIBLE);
                                iv2.setVisibility(View.GONE);
                                tv.setTextColor(ContextCompat.getColor(activity, R.color.black));

                            }
                        }
                        // Marks this row and remembers its views so that the next click can untick
                        // them.
                        flags.get(position).flag = true;
                        iv1 = holder.opt_circle;
                        iv2 = holder.opt_tick;
                        tv = holder.opt_txt;
                        holder.opt_circle.setVisibility(View.GONE);
                        holder.opt_tick.setVisibility(View.VISIBLE);
                        holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                        // Only when this adapter was created for this activity does the choice
                        // update the activity's service fields and collapse the parent.
                        if (activityName.equalsIgnoreCase("ExploreNewServicesActivity")) {

                            servicename = listdata.get(position).sname;
                            serviceid = listdata.get(position).sid;
                            sprice = listdata.get(position).sprice;

                            AppConstants.printLog(TAG, "===service id===" + serviceid+"====service name===" + servicename+"===service price ==="+sprice);

                            System.out.println("=====" + holder1+mode+position+"==sname==="+listdata.get(position).sname+listdata.get(position).sid);

                            // Goes through the activity's adapter field, the outer adapter created
                            // in onSuccess, rather than this nested adapter.
                            adapter.hideRecycler(holder1, mode, position, listdata.get(position).sname, listdata.get(position).sid);


                        }

                    }
                });
            } else {
                holder.opt_txt.setTextColor(getResources().getColor(R.color.grey));

            }

        }


        public void removeAt(int position) {
            // Shares the list object held by the heading bean, so removal also changes that
            // heading's sub-services.
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout opt_ll;
            ImageView opt_circle, opt_tick;
            CustomTextView opt_txt;
            public ViewHolder(View itemView) {
                super(itemView);
                opt_ll = itemView.findViewById(R.id.opt_ll);
                opt_circle = itemView.findViewById(R.id.opt_circle);
                opt_tick = itemView.findViewById(R.id.opt_tick);
                opt_txt = itemView.findViewById(R.id.opt_txt);
            }
        }
    }




        /**
         * Shows the search button for true and removes it from layout for false; its clickable
         * state is handled separately in hideRecycler.
         */
        private void checkServiceFlag(boolean servicefalg) {

            if (servicefalg) {
                save_btn.setVisibility(View.VISIBLE);

            } else {
                save_btn.setVisibility(View.GONE);
            }
        }

    /**
     * Searches for hairdressers offering the chosen service, ten per page starting at the start
     * offset. Only the location is URL-encoded; the other values are inserted as they are.
     */
    private void callForGetHairDresserList(String location, String start) {

        String url = "https://member.hairsalon.example/API/serchhairdresser?address=" + Uri.encode(location) + "&start=" + start + "&limit=10&language=" + languageName + "&user_type=1&service=" + serviceid + "&latitude=" + lattitude + "&longitude=" + longitude;
        AppConstants.printLog(TAG, "SEARCH HAIRDRESSER URL ==>" + url);
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        // The "hdlist" tag sends the reply to the hairdresser branch of onSuccess.
        getRequestParsing.callApi(activity, url, "hdlist", this);
    }
}
