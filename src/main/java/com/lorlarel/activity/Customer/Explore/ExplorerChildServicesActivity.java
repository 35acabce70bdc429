/*
 * Shows the child hair services fetched from a server, lets the user pick one sub-service, then
 * opens a hairdresser screen for it. onCreate reads the stored register record, the saved explore
 * address and coordinates, and the shared hairdresser list, binds the views and, when online,
 * requests the service list, whose reply arrives in onSuccess. onSuccess parses headings, each
 * with its sub-services, and fills the first of three collapsible lists; the second and third
 * lists are filled when their down buttons are tapped, using headings 1 and 2. Tapping a row
 * stores its id, name and price in activity fields, shows it as the selection and reveals the find
 * button through checkServiceFlag. The find button opens one of two activities, depending on
 * whether the hairdresser list was null when the screen was created.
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
 * Implements GetParseControllerListener so the activity itself can be passed to GetRequestParsing
 * and receive the reply in onSuccess or onFail.
 */
public class ExplorerChildServicesActivity extends BaseActivity implements View.OnClickListener,GetParseControllerListener {

    Toolbar toolbar;
    Button btnfindhairdresser;
    ImageButton ibup,ibdown,ibhcup,ibhcdown,ibhsup,ibhsdown;
    TextView tvselectedhair,tvtoolbartitle;
    RecyclerView rvcutandhair,rvhaircolor,rvhairstraight;
    RelativeLayout rlcuthair,rlhairselected;
    public String TAG = "ExplorerChildServicesActivity";
    Activity activity;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * serviceid, servicename and sprice stay null until a row is tapped in the adapter; address,
     * lattitude and longitude stay null when their saved value is empty.
     */
    String serviceid,servicename,sprice,languageName,lattitude,longitude,address;
    /**
     * Null until onSuccess runs; index 0, 1 and 2 feed the cut, colour and straightening lists.
     */
    List<ExploreServiceBean> serviceheadinglist;
    /**
     * Reassigned for each heading while parsing, so after a reply it holds the last heading's
     * sub-services.
     */
    List<ExploreServiceDetailBean> subserviceslist;
    /**
     * True once a sub-service row has been tapped; passed to checkServiceFlag to show or hide the
     * find button.
     */
    boolean servicefalg = false;
    /**
     * Copy of GlobalData.hdlist taken in onCreate; whether it is null picks the screen opened by
     * the find button.
     */
    ArrayList<HairdresserListBean> hdlist;
    ImageView btnback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_explorer_child_services);

        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);

        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_child_service));

        activity = ExplorerChildServicesActivity.this;

        languageName = LocaleManager.getLanguagePref(ExplorerChildServicesActivity.this);
        System.out.println("====language====" +languageName);

        // The database is opened only for the register read and closed straight after;
        // registerBean is only logged in this class.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();

        AppConstants.printLog(TAG,"==GET REGISTER DATA==="+registerBean);

        dbHelper.closedb();

        // Each saved explore value is copied only when it is not empty, so an empty address or
        // coordinate leaves the field null.
        if (!MyriamApplication.getInstance().getAPValueByKey("Explore_address").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("Explore_address").length() > 0) {
            address = MyriamApplication.getInstance().getAPValueByKey("Explore_address");
        }
        if (!MyriamApplication.getInstance().getAPValueByKey("Explore_lat").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("Explore_lat").length() > 0) {
            lattitude = MyriamApplication.getInstance().getAPValueByKey("Explore_lat");
        }
        if (!MyriamApplication.getInstance().getAPValueByKey("Explore_long").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("Explore_long").length() > 0) {
            longitude = MyriamApplication.getInstance().getAPValueByKey("Explore_long");
        }

        AppConstants.printLog(TAG, "==address==" + address+"==lat ==="+lattitude+"==long=="+longitude);


        // Must run after the toolbar lookup, because it sets a listener on btnback, which comes
        // from the toolbar; it also starts the service request.
        initBindViews();

        hdlist = GlobalData.hdlist;
        AppConstants.printLog(TAG,"=== hd list === "+hdlist);

    }

    private void initBindViews() {
        ibup= (ImageButton) findViewById(R.id.ib_up);
        ibdown= (ImageButton) findViewById(R.id.ib_down);
        ibhcup= (ImageButton) findViewById(R.id.ib_hc_up);
        ibhcdown= (ImageButton) findViewById(R.id.ib_hc_down);
        ibhsup= (ImageButton) findViewById(R.id.ib_hs_up);
        ibhsdown= (ImageButton) findViewById(R.id.ib_hs_down);
        rvcutandhair=(RecyclerView) findViewById(R.id.rv_hair_n_do);
        rvhaircolor=(RecyclerView) findViewById(R.id.rv_hair_color);
        rvhairstraight=(RecyclerView) findViewById(R.id.rv_hair_straight);
        rlhairselected=(RelativeLayout) findViewById(R.id.rl_hair_selected);
        tvselectedhair=(TextView) findViewById(R.id.tv_hairandcut);
        rlcuthair=(RelativeLayout) findViewById(R.id.rl_cuthair);
        btnfindhairdresser=(Button) findViewById(R.id.btn_find_hairdresser);

        // All eight clickable views share the activity's onClick, which switches on the view id.
        btnback.setOnClickListener(this);
        ibdown.setOnClickListener(this);
        ibhcdown.setOnClickListener(this);
        ibhsdown.setOnClickListener(this);
        btnfindhairdresser.setOnClickListener(this);
        ibup.setOnClickListener(this);
        ibhcup.setOnClickListener(this);
        ibhsup.setOnClickListener(this);

        // When offline no request is sent, serviceheadinglist stays null, and the down buttons
        // only toggle visibility without binding adapters.
        if (AppConstants.isNetworkAvailable(activity)) {
            callChildServiceApi();
        }

    }

    private void callChildServiceApi() {
        // Asks for services for user type 1 in the saved language, filtered to the Child group;
        // the reply comes back to this activity's onSuccess or onFail.
        String mainUrl = "https://member.salonapp.example/API/gethairservice?user_type=1&language="+languageName+"&service_for="+"Child";
        AppConstants.printLog(TAG, "GET EXPLORE SERVICES LIST URL ==>" + mainUrl);
        new GetRequestParsing().callApi(activity, mainUrl, "", this);
    }

    @Override
    public void onClick(View v) {
        // Up cases collapse a section; down cases expand one section, collapse the other two and
        // bind that section's list.
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                finish();
                break;

            // Collapses the first section and also hides the selection summary, leaving every list
            // hidden.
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

            // Collapses the colour section but leaves rlhairselected alone, so an earlier
            // selection stays visible.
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

            // Reopens the first section and hides the summary; the summary text is kept, but the
            // find button is hidden again until a row is tapped.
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
                this.checkServiceFlag(servicefalg);
                // the services list is only there once the API call has returned some
                if (serviceheadinglist == null || serviceheadinglist.isEmpty()) {
                    break;
                }
                // A new adapter is built on each expand, so lastSelectedPosition starts again at
                // -1 and no radio button shows as checked.
                LinearLayoutManager horizontalLayoutManagaer
                        = new LinearLayoutManager(ExplorerChildServicesActivity.this);
                rvcutandhair.setLayoutManager(horizontalLayoutManagaer);

                HairTypeRecyclerViewAdapter adapter = new HairTypeRecyclerViewAdapter(serviceheadinglist.get(0).subservices,ExplorerChildServicesActivity.this);
                rvcutandhair.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                break;

            // Expands the colour section; the adapter is bound only when at least two headings
            // arrived, otherwise the list shows with no rows.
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
                // Unlike the first section, this case keeps servicefalg as it is, so a previous
                // pick keeps the find button visible.
                if (serviceheadinglist != null && serviceheadinglist.size() > 1) {
                    rvhaircolor.setLayoutManager(new LinearLayoutManager(ExplorerChildServicesActivity.this));
                    rvhaircolor.setAdapter(new HairTypeRecyclerViewAdapter(serviceheadinglist.get(1).subservices, ExplorerChildServicesActivity.this));
                }
                break;

            // Expands the straightening section from heading index 2, bound only when three or
            // more headings arrived.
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
                if (serviceheadinglist != null && serviceheadinglist.size() > 2) {
                    rvhairstraight.setLayoutManager(new LinearLayoutManager(ExplorerChildServicesActivity.this));
                    rvhairstraight.setAdapter(new HairTypeRecyclerViewAdapter(serviceheadinglist.get(2).subservices, ExplorerChildServicesActivity.this));
                }
                break;

            // A pick is detected from the summary text; with no text a toast asks for a service
            // instead of opening a screen.
            case R.id.btn_find_hairdresser:
                if (tvselectedhair.getText().toString().isEmpty() || tvselectedhair.getText().toString().length() == 0) {
                    AppConstants.printToast(activity, getResources().getString(R.string.toast_select_service));
                } else {
                    // With no shared hairdresser list, only id, name and price are sent on;
                    // otherwise the listing screen also gets the saved address and coordinates.
                    if(hdlist == null)
                    {
                        Intent iexplore = new Intent(getApplicationContext(), SelectHairDresserActivity.class);
                        iexplore.putExtra("serviceid", serviceid);
                        iexplore.putExtra("servicename", servicename);
                        iexplore.putExtra("serviceprice", sprice);
                        startActivity(iexplore);
                    }
                    else
                    {
                        Intent intent = new Intent(getApplicationContext(), HairDresserListingActivity.class);
                        intent.putExtra("serviceid", serviceid);
                        intent.putExtra("servicename", servicename);
                        intent.putExtra("serviceprice", sprice);
                        intent.putExtra("address",address);
                        // String.valueOf on a null String passes the text "null", so missing
                        // coordinates arrive as that word.
                        intent.putExtra("lattitude",String.valueOf(lattitude));
                        intent.putExtra("longitude",String.valueOf(longitude));
                        startActivity(intent);
                    }


                }
                break;

        }
    }

    /**
     * An inner, non-static class, so row taps write directly into the activity's service fields
     * and views.
     */
    public class HairTypeRecyclerViewAdapter extends RecyclerView.Adapter<HairTypeRecyclerViewAdapter.ViewHolder> {

        private List<ExploreServiceDetailBean> hairtypelist;
        private Context context;
        /**
         * -1 means no row picked yet; onBindViewHolder checks the radio only for the row at this
         * position.
         */
        private int lastSelectedPosition = -1;

        public HairTypeRecyclerViewAdapter(List<ExploreServiceDetailBean> hairtypelist, Context context) {
            this.hairtypelist = hairtypelist;
            this.context = context;

        }

        @Override
        public HairTypeRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_hair, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(HairTypeRecyclerViewAdapter.ViewHolder holder, int position) {

            // Each row shows the sub-service name, and its radio is checked only when it is the
            // last tapped position.
            holder.tvtitle.setText(hairtypelist.get(position).sname);

            holder.selectionState.setChecked(lastSelectedPosition == position);
        }

        @Override
        public int getItemCount() {
            return hairtypelist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtitle;
            public RadioButton selectionState;

            public ViewHolder(View v) {
                super(v);
                tvtitle = (TextView) v.findViewById(R.id.tv_title);
                selectionState = (RadioButton) v.findViewById(R.id.radio_hair);

                // Set once per holder; getAdapterPosition gives the row the holder currently
                // shows, not the one it was created for.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        lastSelectedPosition = getAdapterPosition();

                        tvtitle.setTextColor(context.getResources().getColor(R.color.blue));

                        selectionState.setBackgroundResource(R.drawable.right);

                        // A full rebind moves the check mark: tapping row 2 after row 0 rebinds
                        // both, so only row 2 stays checked.
                        HairTypeRecyclerViewAdapter.this.notifyDataSetChanged();

                        // The picked sub-service's name, id and price are what the find button
                        // later sends on.
                        servicename = hairtypelist.get(lastSelectedPosition).sname;
                        serviceid = hairtypelist.get(lastSelectedPosition).sid;
                        sprice = hairtypelist.get(lastSelectedPosition).sprice;

                        AppConstants.printLog(TAG,"===service id==="+serviceid+"====service name==="+servicename+"===service price ==="+sprice);
                        // After a pick every list collapses, all up buttons hide, and only the
                        // summary row with the chosen name stays open.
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

                        // Marks a pick as made, which shows the find button.
                        servicefalg = true;
                        checkServiceFlag(servicefalg);

                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(String tag, JSONObject response, String message) {
        // A null or empty reply shows the message from the request layer as a toast.
        if (null != response && response.length() > 0) {

            Log.e(" Child Services Result-", response.toString() + "==");

            try {
                // The heading list is rebuilt from scratch on every reply, replacing any earlier
                // one.
                serviceheadinglist = new ArrayList<>();

                // A reply without "result" leaves an empty list, so nothing is bound.
                if (response.has("result")) {
                    JSONArray resultarray = response.getJSONArray("result");

                    for (int i = 0; i < resultarray.length(); i++) {
                        ExploreServiceBean exploreserviceBean = new ExploreServiceBean();

                        JSONObject resultobj = resultarray.getJSONObject(i);
                        exploreserviceBean.id = resultobj.getString("id");
                        exploreserviceBean.servicename = resultobj.getString("service_name");

                        // getString and getJSONArray throw on a missing key; the catch then ends
                        // parsing, keeping only the headings already added before the bad one.
                        JSONArray subarray = resultobj.getJSONArray("subhairservice");
                        subserviceslist = new ArrayList<>();

                        for (int j = 0; j < subarray.length(); j++) {
                            ExploreServiceDetailBean exploreserivceDetailBean = new ExploreServiceDetailBean();

                            JSONObject subobj = subarray.getJSONObject(j);
                            exploreserivceDetailBean.sid = subobj.getString("id");
                            exploreserivceDetailBean.sname = subobj.getString("name");
                            exploreserivceDetailBean.sprice = subobj.getString("service_price");

                            subserviceslist.add(exploreserivceDetailBean);

                            AppConstants.printLog(TAG,"sub services list ====>"+subserviceslist);

                        }

                        exploreserviceBean.subservices = subserviceslist;
                        serviceheadinglist.add(exploreserviceBean);

                        AppConstants.printLog(TAG,"services heading list ====>"+serviceheadinglist);

                    }
                    // Only the first heading is bound here; headings 1 and 2 are bound when their
                    // sections are expanded.
                    if (!serviceheadinglist.isEmpty()) {
                        LinearLayoutManager horizontalLayoutManagaer
                                = new LinearLayoutManager(getApplicationContext());
                        rvcutandhair.setLayoutManager(horizontalLayoutManagaer);

                        HairTypeRecyclerViewAdapter adapter = new HairTypeRecyclerViewAdapter(serviceheadinglist.get(0).subservices,ExplorerChildServicesActivity.this);
                        rvcutandhair.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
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
        // Failures only show the message; serviceheadinglist stays as it was, null on the first
        // failure.
        AppConstants.printToast(activity, message);
    }

    /**
     * Shows the find button when the flag is true and removes it from the layout when false.
     */
    private void checkServiceFlag(boolean servicefalg) {
        if (servicefalg == true) {
            btnfindhairdresser.setVisibility(View.VISIBLE);
        } else {
            btnfindhairdresser.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
