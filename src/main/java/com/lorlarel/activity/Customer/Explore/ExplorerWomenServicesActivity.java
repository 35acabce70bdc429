/*
 * Fetches the women's hair-service catalogue from the server and shows it in three collapsible
 * sections, letting the user pick a service and go on to a hairdresser screen. onCreate reads the
 * stored explore address and coordinates, binds the views, and may start the GET request.
 * onSuccess parses the reply into serviceheadinglist, whose headings 0, 1 and 2 feed the cut,
 * colour and straightening sections. A tap on a row of the first section stores its name, id and
 * price in this activity's fields and reveals the find button. onClick then hands those values to
 * the next screen, choosing it by whether GlobalData.hdlist was null when the activity was
 * created.
 */
package com.lorlarel.activity.Customer.Explore;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.ExploreServiceBean;
import com.lorlarel.bean.ExploreServiceDetailBean;
import com.lorlarel.bean.HairdresserListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click handler for all eight controls and as the callback for the service-list request,
 * so both onClick and onSuccess/onFail run on this one instance.
 */
public class ExplorerWomenServicesActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener {

    /**
     * Used as the tag for every AppConstants.printLog call here.
     */
    public String TAG = "ExplorerWomenServicesActivity";

    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;

    /**
     * Becomes true only when a row in the first section is tapped, and ib_down resets it to false.
     * checkServiceFlag turns it into the find button's visibility.
     */
    boolean servicefalg = false;
    /**
     * Up/down pairs for the three sections (ib = cut and hair, hc = colour, hs = straightening). A
     * down button expands its section, and the matching up button collapses it.
     */
    ImageButton ibup, ibdown, ibhcup, ibhcdown, ibhsup, ibhsdown;
    RecyclerView rvcutandhair, rvhaircolor, rvhairstraight;
    TextView tvselectedhair;
    RelativeLayout rlhairselected, rlcuthair;
    Button btnfindhairdresser;
    Activity activity;
    private String languageName;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * Each of these is copied from the application's key store only when the stored value is
     * non-empty, so it stays null otherwise.
     */
    String lattitude,longitude,address;

    /**
     * Taken from GlobalData at creation. Whether it is null decides which activity the find button
     * opens.
     */
    ArrayList<HairdresserListBean> hdlist;

    /**
     * Reassigned to a fresh list for each heading while parsing, so after parsing it refers to the
     * last heading's sub-services.
     */
    List<ExploreServiceDetailBean> subserviceslist;
    /**
     * Null until a successful response arrives. Index 0 fills the first section, 1 the colour
     * section and 2 the straightening section.
     */
    List<ExploreServiceBean> serviceheadinglist;
    /**
     * Set only by a tap in the first section's adapter and passed on as intent extras.
     */
    String servicename,sprice,serviceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer_services);

        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_women_service));

        activity = this;
        languageName = LocaleManager.getLanguagePref(ExplorerWomenServicesActivity.this);
        System.out.println("====language====" + languageName);

        // The database is opened just for reading the registration record and closed right after.
        // The record is only logged in this activity.
        dbHelper = DBHelper.getInstance(ExplorerWomenServicesActivity.this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG,"==GET REGISTER DATA===" +registerBean);
        dbHelper.closedb();

        // The isEmpty and length tests are the same condition. The key is looked up again for the
        // assignment rather than kept from the test.
        if (!(MyriamApplication.getInstance().getAPValueByKey("Explore_address").isEmpty())
                && (MyriamApplication.getInstance().getAPValueByKey("Explore_address").length() > 0)) {

            address = MyriamApplication.getInstance().getAPValueByKey("Explore_address");


        }

        if (!(MyriamApplication.getInstance().getAPValueByKey("Explore_lat").isEmpty())
                && (MyriamApplication.getInstance().getAPValueByKey("Explore_lat").length() > 0)) {

            lattitude = MyriamApplication.getInstance().getAPValueByKey("Explore_lat");


        }

        if (!(MyriamApplication.getInstance().getAPValueByKey("Explore_long").isEmpty())
                && (MyriamApplication.getInstance().getAPValueByKey("Explore_long").length() > 0)) {

            longitude = MyriamApplication.getInstance().getAPValueByKey("Explore_long");


        }

        AppConstants.printLog(TAG,"==address=="+address+"==lat ===" +lattitude+"==long=="+longitude);

        initBindViews();
        // Read after the views are bound. The field is only used when the find button is pressed.
        hdlist = GlobalData.hdlist;
        AppConstants.printLog(TAG, "=== hd list === " +hdlist);

    }

    /**
     * Looks up every view, then starts the request only if the network is available. Without a
     * network, serviceheadinglist stays null and each expand handler stops at its guard.
     */
    private void initBindViews() {

        ibup = (ImageButton) findViewById(R.id.ib_up);
        ibdown = (ImageButton) findViewById(R.id.ib_down);
        ibhcup = (ImageButton) findViewById(R.id.ib_hc_up);
        ibhcdown = (ImageButton) findViewById(R.id.ib_hc_down);
        ibhsup = (ImageButton) findViewById(R.id.ib_hs_up);
        ibhsdown = (ImageButton) findViewById(R.id.ib_hs_down);

        rvcutandhair = (RecyclerView) findViewById(R.id.rv_hair_n_do);
        rvhaircolor = (RecyclerView) findViewById(R.id.rv_hair_color);
        rvhairstraight = (RecyclerView) findViewById(R.id.rv_hair_straight);

        rlhairselected = (RelativeLayout) findViewById(R.id.rl_hair_selected);
        tvselectedhair = (TextView) findViewById(R.id.tv_hairandcut);

        rlcuthair = (RelativeLayout) findViewById(R.id.rl_cuthair);

        btnfindhairdresser = (Button) findViewById(R.id.btn_find_hairdresser);

        if (AppConstants.isNetworkAvailable(activity))
            callWomanServiceApi();

        // Listeners are attached after the request is started. Every one routes to this activity's
        // onClick.
        btnback.setOnClickListener(this);
        ibdown.setOnClickListener(this);
        ibhcdown.setOnClickListener(this);
        ibhsdown.setOnClickListener(this);
        btnfindhairdresser.setOnClickListener(this);
        ibup.setOnClickListener(this);
        ibhcup.setOnClickListener(this);
        ibhsup.setOnClickListener(this);

    }

    private void callWomanServiceApi() {

        // The query asks for user type 1, the language code from LocaleManager and services for
        // women. The reply arrives in onSuccess.
        String url = "https://member.salon.example/API/gethairservice?user_type=1&language=" + languageName
                + "&service_for=Woman";

        AppConstants.printLog(TAG, "GET EXPLORE SERVICES LIST URL ==>" + url);

        new GetRequestParsing().callApi(activity, url, "", this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.btn_find_hairdresser:

                // The label is filled only by a tap in the first section, so an empty label means
                // nothing has been picked yet.
                if (tvselectedhair.getText().toString().isEmpty() || tvselectedhair.getText().toString().length() == 0) {

                    AppConstants.printToast(activity,getResources().getString(R.string.toast_select_service));

                } else {

                    // When hdlist is null, only the service id, name and price go to
                    // SelectHairDresserActivity. Otherwise HairDresserListingActivity also gets
                    // the address and coordinates, where String.valueOf turns a null coordinate
                    // into the text "null".
                    if (hdlist == null) {
                        Intent intent = new Intent(getApplicationContext(), SelectHairDresserActivity.class);
                        intent.putExtra("serviceid", serviceid);
                        intent.putExtra("servicename", servicename);
                        intent.putExtra("serviceprice", sprice);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), HairDresserListingActivity.class);
                        intent.putExtra("serviceid", serviceid);
                        intent.putExtra("servicename", servicename);
                        intent.putExtra("serviceprice", sprice);
                        intent.putExtra("address", address);
                        intent.putExtra("lattitude", String.valueOf(lattitude));
                        intent.putExtra("longitude", String.valueOf(longitude));
                        startActivity(intent);
                    }
                }
                break;
            // Expands the first section, collapses the other two and hides the chosen-service
            // banner. Clearing the flag hides the find button until a new row is tapped.
            case R.id.ib_down:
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
                servicefalg = false;
                checkServiceFlag(servicefalg);
                // Before a response arrives, or when it held no headings, the section is shown
                // without rebuilding its list.
                if (serviceheadinglist == null || serviceheadinglist.isEmpty()) break;

                // A new adapter is built on every expand, so its lastSelectedPosition starts at -1
                // and no radio button is checked. The earlier serviceid, servicename and sprice
                // remain in the fields.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                rvcutandhair.setLayoutManager(layoutManager);
                HairTypeRecyclerViewAdapter recyclerViewAdapter = new HairTypeRecyclerViewAdapter(serviceheadinglist.get(0).subservices, this);
                rvcutandhair.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyDataSetChanged();

                break;
            // Expands the colour section and collapses the others. It needs at least two headings,
            // since it reads index 1.
            case R.id.ib_hc_down:
                ibhcdown.setVisibility(View.GONE);
                ibhcup.setVisibility(View.VISIBLE);
                rvhaircolor.setVisibility(View.VISIBLE);
                rvhairstraight.setVisibility(View.GONE);
                rvcutandhair.setVisibility(View.GONE);
                ibup.setVisibility(View.GONE);
                ibdown.setVisibility(View.VISIBLE);
                ibhsup.setVisibility(View.GONE);
                ibhsdown.setVisibility(View.VISIBLE);

                if (serviceheadinglist == null || serviceheadinglist.size() < 2) break;
                LinearLayoutManager layoutManag = new LinearLayoutManager(this);
                rvhaircolor.setLayoutManager(layoutManag);
                // Rows in this adapter have no click handler, so expanding this section never
                // changes the chosen service.
                HairTypeOtherServiceRecyclerViewAdapter recycleAdapter = new HairTypeOtherServiceRecyclerViewAdapter(serviceheadinglist.get(1).subservices, this);
                rvhaircolor.setAdapter(recycleAdapter);
                break;
            // Collapses the colour section without touching the chosen-service banner or the find
            // button.
            case R.id.ib_hc_up:

                ibhcdown.setVisibility(View.VISIBLE);
                ibhcup.setVisibility(View.GONE);
                rvhaircolor.setVisibility(View.GONE);
                rvhairstraight.setVisibility(View.GONE);
                rvcutandhair.setVisibility(View.GONE);
                ibup.setVisibility(View.GONE);
                ibdown.setVisibility(View.VISIBLE);
                ibhsup.setVisibility(View.GONE);
                ibhsdown.setVisibility(View.VISIBLE);
                break;
            // Expands the straightening section, which needs at least three headings because it
            // reads index 2.
            case R.id.ib_hs_down:

                ibhsdown.setVisibility(View.GONE);
                ibhsup.setVisibility(View.VISIBLE);
                rvhairstraight.setVisibility(View.VISIBLE);
                rvhaircolor.setVisibility(View.GONE);
                rvcutandhair.setVisibility(View.GONE);
                ibup.setVisibility(View.GONE);
                ibdown.setVisibility(View.VISIBLE);
                ibhcup.setVisibility(View.GONE);
                ibhcdown.setVisibility(View.VISIBLE);

                if (serviceheadinglist == null || serviceheadinglist.size() < 3) break;
                LinearLayoutManager layoutM = new LinearLayoutManager(this);
                rvhairstraight.setLayoutManager(layoutM);
                HairTypeOtherServiceRecyclerViewAdapter recycleAdapterM = new HairTypeOtherServiceRecyclerViewAdapter(serviceheadinglist.get(2).subservices, this);
                rvhairstraight.setAdapter(recycleAdapterM);
                break;
            // Collapses the straightening section, leaving the first section's banner and the find
            // button as they were.
            case R.id.ib_hs_up:
                ibhsdown.setVisibility(View.VISIBLE);
                ibhsup.setVisibility(View.GONE);
                rvhairstraight.setVisibility(View.GONE);
                rvhaircolor.setVisibility(View.GONE);
                rvcutandhair.setVisibility(View.GONE);
                ibup.setVisibility(View.GONE);
                ibdown.setVisibility(View.VISIBLE);
                ibhcup.setVisibility(View.GONE);
                ibhcdown.setVisibility(View.VISIBLE);
                break;
            // Collapses the first section and hides the banner, but leaves servicefalg and the
            // find button unchanged.
            case R.id.ib_up:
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
                break;
        }
    }

    @Override
    public void onSuccess(String tag, JSONObject object, String message) {

        // A null or empty reply falls to the else branch and shows the supplied message as a
        // toast.
        if (object != null && object.length() > 0) {

            Log.e(" Woman Services Result-", object.toString() + "==");

            try {
                // The list is replaced on every reply. If a JSONException stops parsing partway,
                // the headings already added stay in the list, but the first section is not
                // filled.
                serviceheadinglist = new ArrayList<>();
                if (object.has("result")) {
                    JSONArray resultArray = object.getJSONArray("result");
                    for (int i = 0; i < resultArray.length(); i++) {
                        ExploreServiceBean headServiceBean = new ExploreServiceBean();
                        JSONObject obj1 = resultArray.getJSONObject(i);

                        // getString and getJSONArray throw when a key is missing, which aborts the
                        // whole parse at that heading.
                        headServiceBean.id = obj1.getString("id");
                        headServiceBean.servicename = obj1.getString("service_name");

                        JSONArray subarray = obj1.getJSONArray("subhairservice");

                        subserviceslist = new ArrayList<>();
                        for (int j = 0; j < subarray.length(); j++) {
                            ExploreServiceDetailBean subServiceBean = new ExploreServiceDetailBean();

                            JSONObject obj2 = subarray.getJSONObject(j);
                            subServiceBean.sid = obj2.getString("id");
                            subServiceBean.sname = obj2.getString("name");
                            subServiceBean.sprice = obj2.getString("service_price");

                            subserviceslist.add(subServiceBean);
                            AppConstants.printLog(TAG,"sub services list ====>" +subserviceslist);
                        }
                         // Each heading keeps its own list, because subserviceslist is reassigned
                         // before every inner loop.
                         headServiceBean.subservices = subserviceslist;
                        serviceheadinglist.add(headServiceBean);
                        AppConstants.printLog(TAG, "services heading list ====>" + serviceheadinglist);
                    }


                    // Only the first heading is shown right away. For example, a result with three
                    // headings fills the first section now, and headings 1 and 2 are bound when
                    // their down buttons are pressed.
                    if (serviceheadinglist.isEmpty()) return;
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    rvcutandhair.setLayoutManager(layoutManager);
                    HairTypeRecyclerViewAdapter recyclerViewAdapter = new HairTypeRecyclerViewAdapter(serviceheadinglist.get(0).subservices, this);
                    rvcutandhair.setAdapter(recyclerViewAdapter);
                    recyclerViewAdapter.notifyDataSetChanged();
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {

            AppConstants.printToast(activity, message);

        }

    }

     /**
      * Shows the failure message as a toast. serviceheadinglist keeps whatever value it had.
      */
     @Override
    public void onFail(String message, String tag) {


         AppConstants.printToast(activity, message);
    }

    /**
     * The parameter shadows the field: true shows the find button and false hides it.
     */
    private void checkServiceFlag(boolean servicefalg) {
        if (servicefalg) {
            btnfindhairdresser.setVisibility(View.VISIBLE);
        } else {
            btnfindhairdresser.setVisibility(View.GONE);

        }

    }

    /**
     * Finishes the activity after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Single-choice list for the first section. A tap records the picked sub-service in the
     * activity's fields and collapses the section into a summary row.
     */
    public class HairTypeRecyclerViewAdapter extends RecyclerView.Adapter<HairTypeRecyclerViewAdapter.ViewHolder> {

        private List<ExploreServiceDetailBean> hairtypelist;
        private Context context;

        /**
         * -1 means no row is chosen. onBindViewHolder checks the radio button only at this
         * position.
         */
        private int lastSelectedPosition = -1;

        public HairTypeRecyclerViewAdapter(List<ExploreServiceDetailBean> hairtypelist, Context context) {
            this.hairtypelist = hairtypelist;
            this.context = context;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.tvtitle.setText(hairtypelist.get(position).sname);
            // Every bind recomputes the checked state, so after notifyDataSetChanged only the
            // tapped row's radio button is checked.
            holder.selectionState.setChecked(position == lastSelectedPosition);
        }

        @Override
        public int getItemCount() {
            return hairtypelist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle;
            public RadioButton selectionState;


            public ViewHolder(View itemView) {
                super(itemView);
                tvtitle = (TextView) itemView.findViewById(R.id.tv_title);

                selectionState = (RadioButton) itemView.findViewById(R.id.radio_hair);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the tap happens, so it indexes hairtypelist as
                        // the adapter currently holds it.
                        lastSelectedPosition = ViewHolder.this.getAdapterPosition();
                        // The colour and background are set on the tapped holder's views directly.
                        // The rebind that follows then updates only the checked state of every
                        // row.
                        tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                        selectionState.setBackgroundResource(R.drawable.right);
                        notifyDataSetChanged();
                        // These three fields are what onClick sends to the next screen, so they
                        // must be set before the find button appears.
                        servicename = hairtypelist.get(lastSelectedPosition).sname;
                        serviceid = hairtypelist.get(lastSelectedPosition).sid;
                        sprice = hairtypelist.get(lastSelectedPosition).sprice;
                        AppConstants.printLog(TAG,"===service id===" +serviceid+"====service name===" +servicename+"===service price ===" +sprice);

                        // Shows the banner with the chosen name in place of the list, and resets
                        // all three sections to their collapsed state.
                        rlhairselected.setVisibility(View.VISIBLE);
                        rvcutandhair.setVisibility(View.GONE);
                        tvselectedhair.setText(tvtitle.getText());
                        tvselectedhair.setTextColor(context.getResources().getColor(R.color.blue));
                        ibup.setVisibility(View.GONE);
                        ibdown.setVisibility(View.VISIBLE);

                        rvhaircolor.setVisibility(View.GONE);
                        rvhairstraight.setVisibility(View.GONE);
                        ibhcdown.setVisibility(View.VISIBLE);
                        ibhsdown.setVisibility(View.VISIBLE);
                        ibhcup.setVisibility(View.GONE);
                        ibhsup.setVisibility(View.GONE);


                        // Marks that a service is chosen, which shows the find button.
                        servicefalg = true;
                        checkServiceFlag(servicefalg);
                    }
                });

            }
        }
    }


    /**
     * Display-only list used for the colour and straightening sections. It has no click listener,
     * so its lastSelectedPosition stays -1.
     */
    public class HairTypeOtherServiceRecyclerViewAdapter extends RecyclerView.Adapter<HairTypeOtherServiceRecyclerViewAdapter.ViewHolder> {
        private List<ExploreServiceDetailBean> hairtypelist;
        private Context context;
        private int lastSelectedPosition = -1;

        public HairTypeOtherServiceRecyclerViewAdapter(List<ExploreServiceDetailBean> hairtypelist, Context context) {
            this.hairtypelist = hairtypelist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The name is set as a hint, which a TextView shows only while its text is empty. This
            // adapter never sets that text.
            holder.tvtitle.setHint(hairtypelist.get(position).sname);

        }

        @Override
        public int getItemCount() {

            return hairtypelist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle;
            public RadioButton selectionState;


            public ViewHolder(View itemView) {
                super(itemView);
                tvtitle = (TextView) itemView.findViewById(R.id.tv_title);

                selectionState = (RadioButton) itemView.findViewById(R.id.radio_hair);

            }
        }

    }
}
