/*
 * Shows a women's hair-service picker with three collapsible sections and returns the chosen
 * services to the screen that opened it. onCreate loads the saved registration data, then
 * initBindViews binds the views and, when the user is authorised and online, requests the service
 * list. onSuccess parses the response into headings with sub-services, fills the first section at
 * once and leaves the second and third to be bound when their headers are tapped. A tap in any
 * adapter stores the chosen bean in an activity field, collapses the list to a summary row and
 * shows the find button. That button copies the picks into AppConstants static fields and finishes
 * with result code 2 and "0"/"1" extras per section.
 */
package com.lorlarel.activity.Customer.Booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.ExploreServiceBean;
import com.lorlarel.bean.ExploreServiceDetailBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WomanServicesActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener {

    /**
     * Log tag passed to AppConstants.printLog in onCreate, callWomanServiceApi and the parse loop.
     */
    public String TAG = "WomanServicesActivity";
    Toolbar toolbar;
    /**
     * Summary texts that show the chosen name for the first, colour and straightening sections.
     */
    TextView tvtoolbartitle,tvselectedhair,tvselectedhc,tvselectedhs;
    ImageView btnback;
    /**
     * Up/down arrow pairs, one pair per section (plain, hc, hs); which arrow is visible records
     * whether that section is expanded, and onClick reads it to decide whether to open or close.
     */
    ImageButton ibup,ibdown,ibhcup,ibhcdown,ibhsup,ibhsdown;
    /**
     * Lists for the three sections; only the first gets an adapter from onSuccess, the other two
     * are bound on header taps.
     */
    RecyclerView rvcutandhair,rvhaircolor,rvhairstraight;
    RelativeLayout rlhairselected,rlhcselected,rlhsselected,rlcuthair,rlhc,rlhs;

    Activity activity;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * Filled only by onSuccess; index 0, 1 and 2 feed the three sections, and while it is null the
     * colour and straightening headers ignore taps.
     */
    List<ExploreServiceBean> serviceheadinglist;
    /**
     * Reassigned for each heading during parsing, so after a response it holds the last heading's
     * sub-services.
     */
    List<ExploreServiceDetailBean> subserviceslist;
    /**
     * Trimmed names of the tapped rows, read only in the log line of the find button.
     */
    String hairtype,haircolor,hairstraight;
    /**
     * Chosen bean per section, set by the matching adapter's click; null means that section has no
     * pick, which the find button turns into "0".
     */
    ExploreServiceDetailBean service1_toSend,service2_toSend,service3_toSend;
    Button btnfindhairdresser;
    /**
     * "0" or "1" flags sent as intent extras, recomputed on every find-button tap.
     */
    String service1,service2,service3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woman_services);

        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_women_service));
        // Set before initBindViews, which passes it to the authorisation, network and API helpers.
        activity = this;

        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        initBindViews();
    }

    /**
     * Binds every view, starts the request if allowed, then attaches click listeners; the response
     * comes back through onSuccess or onFail on this activity.
     */
    private void initBindViews() {
        ibup = findViewById(R.id.ib_up);
        ibdown = findViewById(R.id.ib_down);
        ibhcup = findViewById(R.id.ib_hc_up);
        ibhcdown = findViewById(R.id.ib_hc_down);
        ibhsup = findViewById(R.id.ib_hs_up);
        ibhsdown = findViewById(R.id.ib_hs_down);

        rvcutandhair = findViewById(R.id.rv_hair_n_do);
        rvhaircolor = findViewById(R.id.rv_hair_color);
        rvhairstraight = findViewById(R.id.rv_hair_straight);
        rlhairselected = findViewById(R.id.rl_hair_selected);
        rlhcselected = findViewById(R.id.rl_hc_selected);
        rlhsselected = findViewById(R.id.rl_hs_selected);
        tvselectedhair = findViewById(R.id.tv_hairandcut);
        tvselectedhc = findViewById(R.id.tv_hairhc);
        tvselectedhs = findViewById(R.id.tv_hairhs);
        rlcuthair = findViewById(R.id.rl_cuthair);
        rlhc = findViewById(R.id.rl_hc);
        rlhs = findViewById(R.id.rl_hs);
        btnfindhairdresser = findViewById(R.id.btn_find_hairdresser);

        //====call woman api===
        if(MyriamApplication.isautorized(activity) && AppConstants.isNetworkAvailable(activity)){
            // Skipped when not authorised or offline; serviceheadinglist then stays null, the
            // first list keeps no adapter and the colour and straightening headers do nothing.
            callWomanServiceApi();
        }

        //===click listener===
        btnback.setOnClickListener(this);
        // The find button and the three section headers all route to this class's onClick.
        btnfindhairdresser.setOnClickListener(this);
        rlcuthair.setOnClickListener(this);
        rlhc.setOnClickListener(this);
        rlhs.setOnClickListener(this);
    }

    /**
     * Requests the hair services with service_for fixed to Woman; user_type and language are
     * appended as they stand, and this activity is passed as the listener.
     */
    private void callWomanServiceApi() {
        String url = "https://member.salonbooking.example/API/gethairservice?user_type="+registerBean.user_type+"&language="+registerBean.language+"&service_for=Woman";
        AppConstants.printLog(TAG, "GET EXPLORE SERVICES LIST URL ==>" + url);
        new GetRequestParsing().callApi(activity, url, "", this);
    }

    /**
     * Dispatches by view id: back, find, or one of the three section headers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // onBackPressed here already calls finish, and no result is set on this path, so
                // the caller gets the default cancelled result.
                onBackPressed();
                finish();
                break;
            case R.id.btn_find_hairdresser:

                // Logs the three picked names; any of them is null if that section was never used.
                Log.e("test",hairtype+"====="+haircolor+"======="+hairstraight);
                // Static picks are cleared first so a section left empty now does not keep a bean
                // from an earlier visit.
                AppConstants.service1 = null;
                AppConstants.service2 = null;
                AppConstants.service3 = null;

                // Each section follows the same rule: null gives "0", otherwise the bean is
                // published to AppConstants and the flag is "1". Example: only a colour picked
                // gives extras "0", "1", "0", with AppConstants.service2 set and the other two
                // null.
                if(service1_toSend==null){
                    service1 ="0";
                }else {
                    AppConstants.service1 = service1_toSend;
                    service1 ="1";
                }

                if(service2_toSend==null){
                    service2 ="0";
                }else {
                    AppConstants.service2 = service2_toSend;
                    service2 ="1";
                }

                if(service3_toSend==null){
                    service3 ="0";
                }else {
                    AppConstants.service3 = service3_toSend;
                    service3 ="1";
                }

                Intent intent = new Intent();
                intent.putExtra("service1",service1);
                intent.putExtra("service2",service2);
                intent.putExtra("service3",service3);
                // Result code 2 with the intent; the caller reads the flags from the extras and
                // the beans from AppConstants.
                setResult(2,intent);
                finish();
                break;

            case R.id.rl_cuthair:

                // ibup visible means the first section is open, so this branch closes it, hiding
                // both its list and its summary row and collapsing the colour and straightening
                // lists.
                if(ibup.getVisibility()==View.VISIBLE){
                    ibup.setVisibility(View.GONE);
                    ibdown.setVisibility(View.VISIBLE);
                    rvcutandhair.setVisibility(View.GONE);
                    rlhairselected.setVisibility(View.GONE);
                    rvhaircolor.setVisibility(View.GONE);
                    rvhairstraight.setVisibility(View.GONE);
                    ibhcup.setVisibility(View.GONE);
                    ibhcdown.setVisibility(View.VISIBLE);
                    ibhsup.setVisibility(View.GONE);
                    ibhcdown.setVisibility(View.VISIBLE);

                }
                else{
                    // Opens the first section's list, hides its summary row and resets the other
                    // two sections to collapsed.
                    ibup.setVisibility(View.VISIBLE);
                    ibdown.setVisibility(View.GONE);
                    rvcutandhair.setVisibility(View.VISIBLE);
                    rlhairselected.setVisibility(View.GONE);
                    rvhaircolor.setVisibility(View.GONE);
                    rvhairstraight.setVisibility(View.GONE);
                    ibhcup.setVisibility(View.GONE);
                    ibhcdown.setVisibility(View.VISIBLE);
                    ibhsup.setVisibility(View.GONE);
                    ibhsdown.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.rl_hc:
                // Needs a second heading; before a response arrives, or when the server sends
                // fewer than two, the tap is ignored.
                if (serviceheadinglist == null || serviceheadinglist.size() < 2) break;
                // ibhcdown visible means the colour section is closed, so this branch opens its
                // list and closes the other two.
                if (ibhcdown.getVisibility() == View.VISIBLE) {
                    ibhcdown.setVisibility(View.GONE);
                    ibhcup.setVisibility(View.VISIBLE);
                    rvhaircolor.setVisibility(View.VISIBLE);
                    rlhcselected.setVisibility(View.GONE);
                    rvhairstraight.setVisibility(View.GONE);
                    rvcutandhair.setVisibility(View.GONE);
                    ibup.setVisibility(View.GONE);
                    ibdown.setVisibility(View.VISIBLE);
                    ibhsup.setVisibility(View.GONE);
                    ibhsdown.setVisibility(View.VISIBLE);
                    // Both branches build a new adapter, so lastSelectedPosition restarts at -1
                    // and no radio is checked; the stored service2_toSend is kept.
                    bindRecyclerviewhc(serviceheadinglist.get(1).subservices);
                } else {
                    ibhcdown.setVisibility(View.VISIBLE);
                    ibhcup.setVisibility(View.GONE);
                    rvhaircolor.setVisibility(View.GONE);
                    rvhairstraight.setVisibility(View.GONE);
                    rvcutandhair.setVisibility(View.GONE);
                    ibup.setVisibility(View.GONE);
                    ibdown.setVisibility(View.VISIBLE);
                    ibhsup.setVisibility(View.GONE);
                    ibhsdown.setVisibility(View.VISIBLE);

                    bindRecyclerviewhc(serviceheadinglist.get(1).subservices);
                }
                break;
            case R.id.rl_hs:
                // Needs a third heading; with fewer, or none yet, the tap is ignored.
                if (serviceheadinglist == null || serviceheadinglist.size() < 3) break;

                // ibhsdown visible means the straightening section is closed, so this branch opens
                // it and closes the other two.
                if (ibhsdown.getVisibility() == View.VISIBLE) {
                    ibhsdown.setVisibility(View.GONE);
                    ibhsup.setVisibility(View.VISIBLE);
                    rvhairstraight.setVisibility(View.VISIBLE);
                    rlhsselected.setVisibility(View.GONE);
                    rvhaircolor.setVisibility(View.GONE);
                    rvcutandhair.setVisibility(View.GONE);
                    ibup.setVisibility(View.GONE);
                    ibdown.setVisibility(View.VISIBLE);
                    ibhcup.setVisibility(View.GONE);
                    ibhcdown.setVisibility(View.VISIBLE);

                    // As with colour, each tap rebinds a fresh adapter with heading 2's
                    // sub-services, clearing the visible radio state but not service3_toSend.
                    bindRecyclerviewhs(serviceheadinglist.get(2).subservices);
                } else {
                    ibhsdown.setVisibility(View.VISIBLE);
                    ibhsup.setVisibility(View.GONE);
                    rvhairstraight.setVisibility(View.GONE);
                    rvhaircolor.setVisibility(View.GONE);
                    rvcutandhair.setVisibility(View.GONE);
                    ibup.setVisibility(View.GONE);
                    ibdown.setVisibility(View.VISIBLE);
                    ibhcup.setVisibility(View.GONE);
                    ibhcdown.setVisibility(View.VISIBLE);

                    bindRecyclerviewhs(serviceheadinglist.get(2).subservices);
                }
                break;
        }

    }

    /**
     * Creates a new layout manager and adapter on every call, so selection state in the list does
     * not survive a re-open.
     */
    private void bindRecyclerviewhc(List<ExploreServiceDetailBean> servicedetaillist){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvhaircolor.setLayoutManager(manager);
        HairColorRecyclerViewAdapter haircolorAdapter = new HairColorRecyclerViewAdapter(servicedetaillist, this);
        rvhaircolor.setAdapter(haircolorAdapter);
        haircolorAdapter.notifyDataSetChanged();
    }

    /**
     * Same as the colour binder but for the third section.
     */
    private void bindRecyclerviewhs(List<ExploreServiceDetailBean> servicedetaillist){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvhairstraight.setLayoutManager(manager);
        HairStraightRecyclerViewAdapter hairStraightAdapter = new HairStraightRecyclerViewAdapter(servicedetaillist, this);
        rvhairstraight.setAdapter(hairStraightAdapter);
        hairStraightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String tag, JSONObject response, String message) {

        if (response != null && response.length() > 0) {

            Log.e(" Woman Services Result-", response.toString()+"==");

            try {

                // Each response replaces the previous headings with a new list.
                serviceheadinglist = new ArrayList<>();

                // Without a "result" key the list stays empty and the first section is not bound.
                if(response.has("result")){
                    JSONArray resultlist = response.getJSONArray("result");
                    for(int i=0;i<resultlist.length();i++){

                        ExploreServiceBean exploreServiceBean = new ExploreServiceBean();
                        JSONObject eachitem = resultlist.getJSONObject(i);
                        // getString and getJSONArray throw JSONException when a key is missing;
                        // the catch then leaves the headings parsed so far and skips binding the
                        // first section.
                        exploreServiceBean.id = eachitem.getString("id");
                        exploreServiceBean.servicename = eachitem.getString("service_name");
                        JSONArray subservicesarray = eachitem.getJSONArray("subhairservice");
                        // A fresh list per heading keeps headings from sharing one list of
                        // sub-services.
                        subserviceslist= new ArrayList<>();

                        for(int j=0;j<subservicesarray.length();j++){

                            ExploreServiceDetailBean serviceDetailBean = new ExploreServiceDetailBean();
                            JSONObject eachsubitem = subservicesarray.getJSONObject(j);
                            serviceDetailBean.sid = eachsubitem.getString("id");
                            serviceDetailBean.sname = eachsubitem.getString("name");
                            serviceDetailBean.sprice = eachsubitem.getString("service_price");

                            subserviceslist.add(serviceDetailBean);

                            // Logs the growing list after each added sub-service.
                            AppConstants.printLog(TAG, "sub services list ====>" + subserviceslist);
                        }
                        exploreServiceBean.subservices = subserviceslist;
                        serviceheadinglist.add(exploreServiceBean);
                        AppConstants.printLog(TAG, "services heading list ====>" + serviceheadinglist);
                    }
                    // Only heading 0 is bound here; headings 1 and 2 are bound when their headers
                    // are tapped.
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    rvcutandhair.setLayoutManager(manager);
                    // An empty result array gives an empty list instead of failing on get(0).
                    // Example: three headings put heading 0's sub-services into the first section.
                    HairTypeRecyclerViewAdapter hairtypeAdapter = new HairTypeRecyclerViewAdapter(serviceheadinglist.isEmpty() ? new ArrayList<ExploreServiceDetailBean>() : serviceheadinglist.get(0).subservices, this);
                    rvcutandhair.setAdapter(hairtypeAdapter);
                    hairtypeAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            AppConstants.printToast(activity, message);
        }
    }

    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(activity,message);
    }


    /**
     * Lists the first section's sub-service names with single selection; as an inner class it
     * writes the pick straight into the activity's fields and views.
     */
    public class HairTypeRecyclerViewAdapter extends RecyclerView.Adapter<HairTypeRecyclerViewAdapter.ViewHolder> {

        private List<ExploreServiceDetailBean> hairtypelist;
        /**
         * -1 means no row is checked; each new adapter starts here.
         */
        private int lastSelectedPosition = -1;
        private Context context;

        public HairTypeRecyclerViewAdapter(List<ExploreServiceDetailBean> hairtypelist, Context context) {
            this.hairtypelist = hairtypelist;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            holder.tvtitle.setText(hairtypelist.get(position).sname);
            // Checked state is recomputed on every bind from lastSelectedPosition, so a recycled
            // row does not keep an old check.
            holder.selectionState.setChecked(position == lastSelectedPosition);
            // The listener captures the position from this bind; notifyDataSetChanged rebinds rows
            // and installs fresh listeners.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Colour and tick background go on the tapped row's views;
                    // notifyDataSetChanged then rebinds so only the row at lastSelectedPosition
                    // shows as checked.
                    lastSelectedPosition = position;
                    holder.tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                    holder.selectionState.setBackgroundResource(R.drawable.right);
                    notifyDataSetChanged();

                    // Finds the bean by case-insensitive match on the shown name; with duplicate
                    // names the last match wins. Example: rows "Bob" and "bob" both match a tap on
                    // "Bob", and the second is stored.
                    for(int i=0;i<hairtypelist.size();i++){
                        if(hairtypelist.get(i).sname.equalsIgnoreCase(holder.tvtitle.getText().toString())){
                            Log.e("test0934","       "+hairtypelist.get(i).sname+hairtypelist.get(i).sprice);
                            service1_toSend = hairtypelist.get(i);
                        }
                    }

                    hairtype = holder.tvtitle.getText().toString().trim();
                    // Collapses the section to its summary row showing the pick and resets all
                    // three sections to collapsed arrows.
                    rlhairselected.setVisibility(View.VISIBLE);
                    rvcutandhair.setVisibility(View.GONE);
                    tvselectedhair.setText(holder.tvtitle.getText());
                    tvselectedhair.setTextColor(context.getResources().getColor(R.color.blue));
                    ibup.setVisibility(View.GONE);
                    ibdown.setVisibility(View.VISIBLE);
                    rvhaircolor.setVisibility(View.GONE);
                    rvhairstraight.setVisibility(View.GONE);
                    ibhcdown.setVisibility(View.VISIBLE);
                    ibhsdown.setVisibility(View.VISIBLE);
                    ibhcup.setVisibility(View.GONE);
                    ibhsup.setVisibility(View.GONE);

                    // The flags are only ever set to true, so once any pick is made the find
                    // button stays visible.
                    flag1 = true;
                    showButtonVisible(flag1,flag2,flag3);

                }
            });

        }

        @Override
        public int getItemCount() {
            // Row count comes straight from the list given to the constructor.
            return hairtypelist.size();
        }

        /**
         * All three adapters inflate the same item_row_hair layout and look up the same title and
         * radio ids.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtitle;
            public RadioButton selectionState;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tvtitle = itemView.findViewById(R.id.tv_title);
                selectionState = itemView.findViewById(R.id.radio_hair);

            }
        }
    }

    /**
     * Same pattern as the first adapter for the colour section, writing service2_toSend,
     * haircolor, flag2 and the colour summary row.
     */
    public class HairColorRecyclerViewAdapter extends RecyclerView.Adapter<HairColorRecyclerViewAdapter.ViewHolder> {

        private List<ExploreServiceDetailBean> haircolorlist;
        /**
         * Starts at -1 on every header tap, because bindRecyclerviewhc builds a new adapter each
         * time.
         */
        private int lastSelectedPosition = -1;
        private Context context;

        public HairColorRecyclerViewAdapter(List<ExploreServiceDetailBean> haircolorlist, Context context) {
            this.haircolorlist = haircolorlist;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            holder.tvtitle.setText(haircolorlist.get(position).sname);
            holder.selectionState.setChecked(position == lastSelectedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastSelectedPosition = position;
                    holder.tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                    holder.selectionState.setBackgroundResource(R.drawable.right);
                    notifyDataSetChanged();

                    // Same case-insensitive name lookup as the first section; duplicate names
                    // resolve to the last match.
                    for(int i=0;i<haircolorlist.size();i++){
                        if(haircolorlist.get(i).sname.equalsIgnoreCase(holder.tvtitle.getText().toString())){
                            Log.e("test0934","       "+haircolorlist.get(i).sname+haircolorlist.get(i).sprice);
                            service2_toSend = haircolorlist.get(i);
                        }
                    }

                    haircolor = holder.tvtitle.getText().toString().trim();
                    // Shows the colour summary row and leaves all three sections collapsed.
                    rlhcselected.setVisibility(View.VISIBLE);
                    rvcutandhair.setVisibility(View.GONE);
                    tvselectedhc.setText(holder.tvtitle.getText());
                    tvselectedhc.setTextColor(context.getResources().getColor(R.color.blue));
                    ibup.setVisibility(View.GONE);
                    ibdown.setVisibility(View.VISIBLE);
                    rvhaircolor.setVisibility(View.GONE);
                    rvhairstraight.setVisibility(View.GONE);
                    ibhcdown.setVisibility(View.VISIBLE);
                    ibhsdown.setVisibility(View.VISIBLE);
                    ibhcup.setVisibility(View.GONE);
                    ibhsup.setVisibility(View.GONE);

                    // Marks the colour section as picked for showButtonVisible.
                    flag2 = true;
                    showButtonVisible(flag1,flag2,flag3);

                }
            });

        }

        @Override
        public int getItemCount() {
            return haircolorlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtitle;
            public RadioButton selectionState;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tvtitle = itemView.findViewById(R.id.tv_title);
                selectionState = itemView.findViewById(R.id.radio_hair);

            }
        }
    }

    /**
     * Same pattern for the straightening section, writing service3_toSend, hairstraight, flag3 and
     * its summary row.
     */
    public class HairStraightRecyclerViewAdapter extends RecyclerView.Adapter<HairStraightRecyclerViewAdapter.ViewHolder> {

        private List<ExploreServiceDetailBean> hairstraightlist;
        private int lastSelectedPosition = -1;
        private Context context;

        public HairStraightRecyclerViewAdapter(List<ExploreServiceDetailBean> hairstraightlist, Context context) {
            this.hairstraightlist = hairstraightlist;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            holder.tvtitle.setText(hairstraightlist.get(position).sname);
            holder.selectionState.setChecked(position == lastSelectedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastSelectedPosition = position;
                    holder.tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                    holder.selectionState.setBackgroundResource(R.drawable.right);
                    notifyDataSetChanged();

                    // Name lookup for the straightening pick; duplicate names resolve to the last
                    // match.
                    for(int i=0;i<hairstraightlist.size();i++){
                        if(hairstraightlist.get(i).sname.equalsIgnoreCase(holder.tvtitle.getText().toString())){
                            Log.e("test0934","       "+hairstraightlist.get(i).sname+hairstraightlist.get(i).sprice);
                            service3_toSend = hairstraightlist.get(i);
                        }
                    }

                    hairstraight = holder.tvtitle.getText().toString().trim();
                    // Shows the straightening summary row and leaves all three sections collapsed.
                    rlhsselected.setVisibility(View.VISIBLE);
                    rvcutandhair.setVisibility(View.GONE);
                    tvselectedhs.setText(holder.tvtitle.getText());
                    tvselectedhs.setTextColor(context.getResources().getColor(R.color.blue));
                    ibup.setVisibility(View.GONE);
                    ibdown.setVisibility(View.VISIBLE);
                    rvhaircolor.setVisibility(View.GONE);
                    rvhairstraight.setVisibility(View.GONE);
                    ibhcdown.setVisibility(View.VISIBLE);
                    ibhsdown.setVisibility(View.VISIBLE);
                    ibhcup.setVisibility(View.GONE);
                    ibhsup.setVisibility(View.GONE);

                    // Marks the straightening section as picked.
                    flag3 = true;
                    showButtonVisible(flag1,flag2,flag3);

                }
            });

        }

        @Override
        public int getItemCount() {
            return hairstraightlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtitle;
            public RadioButton selectionState;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tvtitle = itemView.findViewById(R.id.tv_title);
                selectionState = itemView.findViewById(R.id.radio_hair);

            }
        }
    }

    /**
     * Instance fields despite their place after the adapters; the adapters set them and pass them
     * to showButtonVisible.
     */
    Boolean flag1=false,flag2=false,flag3=false;

    /**
     * Hides the button only when all three flags are false. Example: only a colour picked gives
     * false, true, false and the button shows. It runs only after a pick, so before that the
     * button keeps the layout's visibility.
     */
    private void showButtonVisible(Boolean flag1, Boolean flag2, Boolean flag3) {
        if(flag1==false && flag2==false && flag3==false){
            btnfindhairdresser.setVisibility(View.GONE);
        }
        else {
            btnfindhairdresser.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
