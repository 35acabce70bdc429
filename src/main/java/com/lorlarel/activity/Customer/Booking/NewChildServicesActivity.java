/*
 * Shows the hair services for one customer type as a list of expandable groups and returns the
 * customer's picks to the screen that opened it. The "type" extra picks the title and is sent as
 * service_for to the hair-service API. onSuccess turns the JSON reply into group beans for
 * HairTypeAdapter1, and expanding a group builds a StructureAdapter of its options. Picking an
 * option writes to the shared idlist/namelist and AppConstants.sslist, then calls hideRecycler to
 * collapse the group and enable Save. Save joins the picks into AppConstants and finishes with
 * result code 2.
 */
package com.lorlarel.activity.Customer.Booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.ExploreServiceBean;
import com.lorlarel.bean.ExploreServiceDetailBean;
import com.lorlarel.bean.FlagBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewChildServicesActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener {

    public String TAG = "NewChildServicesActivity";
    Toolbar toolbar;
    ImageView btnback;
    List<ExploreServiceBean> hairstyleheadinglist;
    List<ExploreServiceDetailBean> hairstylelist;
    HairTypeAdapter1 adapter;
    TextView tvtitle;
    RecyclerView rvhairtype;
    Activity activity;
    DBHelper dbHelper;
    RegisterBean registerBean;
    CustomButton save_btn;
    /**
     * Comma-joined names and ids are built on Save and also stored in AppConstants.service and
     * AppConstants.ids.
     */
    String lid, tid, services, idds;
    LinearLayoutManager linearLayoutManager;

    Boolean flag1 = false, flag2 = false, flag3 = false, save_flag = false;
    String sid;
    private String ttt;
    private String type;
    /**
     * The pending service for the first slot; the adapters set it to the last entry of
     * AppConstants.sslist, or null when that list is empty, and Save copies it to
     * AppConstants.service1.
     */
    private ExploreServiceDetailBean service1_toSend;
    private ExploreServiceDetailBean service2_toSend;
    private ExploreServiceDetailBean service3_toSend;

    /**
     * Parallel lists of the picked option ids and names: index k of one matches index k of the
     * other, and code removes the same index from both to keep them aligned.
     */
    List<String> idlist = new ArrayList();
    List<String> namelist = new ArrayList<>();
    private List<ExploreServiceDetailBean> lllist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_child_services);

        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        activity = this;


        // The register row supplies user_type and language for the request URL; the database is
        // opened only around this read.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // Clears the shared selection state left from an earlier visit, so Save only reports picks
        // made on this screen.
        AppConstants.sslist = new ArrayList<>();
        AppConstants.service = null;
        AppConstants.ids = null;


        findViews();
    }


    private void findViews() {
        rvhairtype = findViewById(R.id.rv_hair_type);
        save_btn = findViewById(R.id.save_btn);

        // The title follows the "type" extra: "Man" gives the men's title, "Womans", "Womanm" or
        // "Womanl" (in any case) gives the women's title, and any other value gives the child
        // title.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
        if (type.equalsIgnoreCase("Man")) {
            tvtitle.setText(getResources().getString(R.string.txt_men_service));
        } else if (type.equalsIgnoreCase("Womans") || type.equalsIgnoreCase("Womanm") || type.equalsIgnoreCase("Womanl")) {
            tvtitle.setText(getResources().getString(R.string.txt_women_service));
        } else {
            tvtitle.setText(getResources().getString(R.string.txt_child_service));
        }


        // The request is sent only when the user is authorized and a network is available;
        // otherwise the list stays empty. The reply comes back through onSuccess or onFail on this
        // activity.
        if (MyriamApplication.isautorized(activity)) {
            if (AppConstants.isNetworkAvailable(activity)) {
                callServiceApi();
            }
        }

        btnback.setOnClickListener(this);
        save_btn.setOnClickListener(this);

    }

    private void callServiceApi() {


        // Builds a GET query from the register data and the type, for example
        // "...?user_type=<user_type>&language=<language>&service_for=Man".
        String url = "https://api.salonbooking.example/API/gethairservice" + "?user_type=" + registerBean.user_type + "&language=" + registerBean.language + "&service_for=" + type;
        AppConstants.printLog(TAG, "GET EXPLORE SERVICES LIST URL ==>" + url);
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(activity, url, "", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.save_btn:

                // save_flag gates the button, not clickability: expanding a group leaves the
                // button clickable but sets save_flag false, so taps do nothing until an option is
                // picked.
                if (save_flag) {

                    AppConstants.printLog(TAG, "==Structure id ==" + sid + "=== length id == " + lid + "=== thickness id ===" + tid);


                    Log.e("@@@", "===save idlist=====" + idlist);
                    Log.e("@@@", "===name ist=====" + namelist);

                    AppConstants.servicelist = namelist;


                    // Joins the parallel lists in pick order; for example, ids ["12","15"] and
                    // names ["Cut","Color"] give "12,15" and "Cut,Color".
                    services = TextUtils.join(",", namelist);
                    idds = TextUtils.join(",", idlist);

                    AppConstants.ids = idds;
                    AppConstants.service = services;

                    // Clears the previous slot services first, so a slot with no pending pick on
                    // this screen ends up null rather than keeping an older value.
                    if (AppConstants.service1 != null) {
                        AppConstants.service1 = null;
                    }
                    if (AppConstants.service2 != null) {
                        AppConstants.service2 = null;
                    }
                    if (AppConstants.service3 != null) {
                        AppConstants.service3 = null;
                    }
                    String S1 = "0";
                    String S2 = "0";
                    String S3 = "0";

                    // Each non-null pending service is published to its AppConstants slot and
                    // flagged "1"; a null one is flagged "0". The caller reads these string flags
                    // from the result intent.
                    if (service1_toSend == null) {

                        S1 = "0";
                    } else {
                        AppConstants.service1 = service1_toSend;
                        S1 = "1";
                    }

                    if (service2_toSend == null) {

                        S2 = "0";
                    } else {
                        AppConstants.service2 = service2_toSend;
                        S2 = "1";
                    }

                    if (service3_toSend == null) {

                        S3 = "0";
                    } else {
                        AppConstants.service3 = service3_toSend;
                        S3 = "1";
                    }


                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("service1", S1);
                    returnIntent.putExtra("service2", S2);
                    returnIntent.putExtra("service3", S3);
                    // Result code 2, with the three slot flags as extras, tells the opening screen
                    // that a selection was saved.
                    setResult(2, returnIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onSuccess(final String apiname, final JSONObject mJsonObject, final String message) {
        // An empty or null reply only shows the message as a toast. A reply without "result"
        // builds an empty list but attaches no adapter.
        if (mJsonObject != null && mJsonObject.length() > 0) {
            Log.e(" Man Services Result-", mJsonObject.toString() + "==");

            try {

                hairstyleheadinglist = new ArrayList<>();
                if (mJsonObject.has("result")) {
                    JSONArray childarray = mJsonObject.getJSONArray("result");


                    // Each "result" entry becomes a group bean (id, service_name), and its
                    // "subhairservice" array becomes the group's option beans (id, name,
                    // service_price). A missing key throws JSONException, which is caught and
                    // printed before the adapter is attached.
                    for (int i = 0; i < childarray.length(); i++) {
                        ExploreServiceBean exploreheadingbean = new ExploreServiceBean();

                        JSONObject ob = childarray.getJSONObject(i);
                        exploreheadingbean.id = ob.getString("id");
                        exploreheadingbean.servicename = ob.getString("service_name");

                        JSONArray subarray = ob.getJSONArray("subhairservice");
                        hairstylelist = new ArrayList<>();

                        for (int j = 0; j < subarray.length(); j++) {

                            ExploreServiceDetailBean bean = new ExploreServiceDetailBean();
                            JSONObject object = subarray.getJSONObject(j);
                            bean.sid = object.getString("id");
                            bean.sname = object.getString("name");
                            bean.sprice = object.getString("service_price");

                            hairstylelist.add(bean);
                            AppConstants.printLog(TAG, "sub services list ====>" + hairstylelist);

                        }
                        exploreheadingbean.subservices = hairstylelist;
                        hairstyleheadinglist.add(exploreheadingbean);
                        AppConstants.printLog(TAG, "services heading list ====>" + hairstyleheadinglist);
                    }

                    // The layout manager is kept in a field because the group click handler uses
                    // it to reach other rows' views when it collapses them.
                    linearLayoutManager = new LinearLayoutManager(this);
                    rvhairtype.setLayoutManager(linearLayoutManager);
                    adapter = new HairTypeAdapter1(hairstyleheadinglist, NewChildServicesActivity.this, 1, "NewChildServicesActivity");
                    rvhairtype.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppConstants.printToast(activity, message);
        }

    }

    @Override
    public void onFail(final String message, String result) {
        AppConstants.printToast(activity, message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class HairTypeAdapter1 extends RecyclerView.Adapter<HairTypeAdapter1.ViewHolder> {
        /**
         * The group beans from the reply. Each bean's subservices list is the option list handed
         * to StructureAdapter.
         */
        private List<ExploreServiceBean> listdata;
        Activity activity;

        CustomTextView optionText;
        ImageView circleIcon, tickIcon;
        ArrayList<FlagBean> flags = new ArrayList<>();
        String activityName;
        Integer mode;


        public HairTypeAdapter1(List<ExploreServiceBean> listdata, Activity activity, Integer mode, String activityName) {
            this.listdata = listdata;
            this.activity = activity;
            this.activityName = activityName;
            this.mode = mode;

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
        public void onBindViewHolder(ViewHolder holder, int i) {
            final int position = i;
            // A group with no options hides its heading. Every row starts collapsed, with its
            // option list and divider hidden.
            if (!listdata.get(position).subservices.isEmpty()) {
                holder.tvheading.setText(listdata.get(position).servicename);
            } else {
                holder.llheading.setVisibility(View.GONE);
            }
            holder.view1.setVisibility(View.GONE);
            holder.rvdetails.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An expanded row means this tap collapses it. The group's picked ids and
                    // names are dropped, its beans leave AppConstants.sslist, and the pending
                    // service falls back to the last remaining entry.
                    if (holder.rvdetails.getVisibility() == View.VISIBLE) {
                        System.out.println("=================idlist==========" + idlist);
                        for (int j = 0; j < listdata.get(position).subservices.size(); j++) {
                            // idlist.remove(idlist.get(k)) removes the first equal id. Ids are
                            // added without duplicates, so that entry is the one at k, and the
                            // name at the same k goes with it.
                            for (int k = 0; k < idlist.size(); k++) {


                                if (listdata.get(position).subservices.get(j).sid.equalsIgnoreCase(idlist.get(k))) {
                                    idlist.remove(idlist.get(k));
                                    namelist.remove(namelist.get(k));
                                }
                            }
                        }
                        System.out.println("=================idlist new ==========" + idlist);
                        AppConstants.sslist.removeAll(listdata.get(position).subservices);
                        service1_toSend = AppConstants.sslist.isEmpty() ? null : AppConstants.sslist.get(AppConstants.sslist.size() - 1);


                        holder.ivarrow.animate()
                                .setDuration(0)
                                .rotation(180)
                                .start();
                        holder.rvdetails.setVisibility(View.GONE);
                        holder.view1.setVisibility(View.GONE);
                        // After a collapse, Save is re-enabled only if picks from other groups
                        // remain.
                        if (!idlist.isEmpty()) {
                            save_btn.setVisibility(View.VISIBLE);
                            save_btn.setFocusable(true);
                            save_btn.setClickable(true);
                            save_btn.setBackgroundResource(R.drawable.rounded_red);
                            save_flag = true;
                        }
                    } else {
                        // Expanding a group clears its earlier pick, so Save is greyed and
                        // save_flag is false until hideRecycler runs after a new pick.
                        save_btn.setBackgroundResource(R.drawable.rounded_grey);
                        save_btn.setFocusable(false);
                        save_btn.setClickable(true);
                        save_flag = false;


                        for (int j = 0; j < listdata.get(position).subservices.size(); j++) {
                            for (int k = 0; k < idlist.size(); k++) {


                                if (listdata.get(position).subservices.get(j).sid.equalsIgnoreCase(idlist.get(k))) {
                                    idlist.remove(idlist.get(k));
                                    namelist.remove(namelist.get(k));
                                }
                            }
                        }
                        AppConstants.sslist.removeAll(listdata.get(position).subservices);
                        service1_toSend = AppConstants.sslist.isEmpty() ? null : AppConstants.sslist.get(AppConstants.sslist.size() - 1);

                        // Collapse every other expanded row before expanding this one
                        List<Integer> intl = new ArrayList<>();
                        // Builds the positions 0..n-1 and removes this row. intl.remove(position)
                        // takes an int, so it removes by index, and because each value equals its
                        // index this drops exactly this position.
                        for (int i = 0; i < listdata.size(); i++) {
                            intl.add(i);
                        }
                        System.out.println("======int list=====" + intl);
                        if (intl.contains(position)) {

                            intl.remove(position);
                            System.out.println("======int list=====" + intl);

                            View v1;
                            for (int i = 0; i < intl.size(); i++) {
                                try {
                                    // Each other row's view is looked up through the outer layout
                                    // manager, and its option list is hidden if it is showing. A
                                    // row with no attached view throws NullPointerException, which
                                    // is caught so the loop goes on to the remaining rows.
                                    View view = linearLayoutManager.getChildAt(intl.get(i));
                                    RecyclerView recyclerView = view.findViewById(R.id.rv_detail);

                                    ImageView arrow = view.findViewById(R.id.structure_arrow_img);
                                    v1 = view.findViewById(R.id.view1);
                                    if (recyclerView.getVisibility() == View.VISIBLE) {
                                        recyclerView.setVisibility(View.GONE);

                                        arrow.animate()
                                                .setDuration(0)
                                                .rotation(180)
                                                .start();
                                    }

                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }


                            }

                        }


                        // The "selected" label is hidden while the options are open; hideRecycler
                        // shows it again with the picked name.
                        holder.llselected.setVisibility(View.GONE);
                        holder.view1.setVisibility(View.VISIBLE);
                        holder.rvdetails.setVisibility(View.VISIBLE);
                        holder.ivarrow.animate()
                                .setDuration(0)
                                .rotation(360)
                                .start();
                        // A new StructureAdapter, with fresh flags, is built on each expand. It
                        // gets this row's holder and position so a pick can collapse this row.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        holder.rvdetails.setLayoutManager(layoutManager);
                        StructureAdapter adapter1 = new StructureAdapter(holder, hairstyleheadinglist.get(position).subservices, NewChildServicesActivity.this, position, "NewChildServicesActivity");
                        holder.rvdetails.setAdapter(adapter1);
                        holder.rvdetails.setItemAnimator(new DefaultItemAnimator());

                        adapter1.notifyDataSetChanged();
                    }
                }


            });
            holder.llarrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the arrow area does the same as a tap on the row.
                    holder.itemView.performClick();
                }
            });

        }

        // method for removing a recyclerview item
        public void removeAt(int position) {
            // notifyItemRangeChanged rebinds the rows after the removed one. The click handlers
            // capture their bound position, so stale positions would point at the wrong group.
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }


        @Override
        public int getItemCount() {
            return listdata.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llheading, llarrow, llselected;
            CustomTextView tvheading, tvselectedtitle;
            RecyclerView rvdetails;
            ImageView ivarrow;
            View view1;

            public ViewHolder(View itemView) {
                super(itemView);
                llheading = (LinearLayout) itemView.findViewById(R.id.ll_heading);
                llselected = (LinearLayout) itemView.findViewById(R.id.ll_selected);
                tvheading = (CustomTextView) itemView.findViewById(R.id.tv_heading);
                tvselectedtitle = (CustomTextView) itemView.findViewById(R.id.selected_title);
                view1 = itemView.findViewById(R.id.view1);
                rvdetails = (RecyclerView) itemView.findViewById(R.id.rv_detail);
                ivarrow = (ImageView) itemView.findViewById(R.id.structure_arrow_img);
                llarrow = (LinearLayout) itemView.findViewById(R.id.ll_arrow);
            }
        }

        /**
         * Runs after an option is picked in a StructureAdapter. It collapses that group's options,
         * shows the picked title in the selected label and enables Save. The position arguments
         * and the id are only logged.
         */
        public void hideRecycler(ViewHolder holder, Integer position, int position1, String title, String id) {

            Log.e("@@@", "===position=====" + position1 + position);
            Log.e("@@@", "===idlist=====" + idlist);
            holder.rvdetails.setVisibility(View.GONE);
            holder.view1.setVisibility(View.VISIBLE);
            holder.ivarrow.animate()
                    .setDuration(0)
                    .rotation(180)
                    .start();
            holder.llselected.setVisibility(View.VISIBLE);
            holder.tvselectedtitle.setText(title);
            // Refreshes the option list so its rows are rebound the next time it is shown.
            holder.rvdetails.getAdapter().notifyDataSetChanged();

            save_btn.setVisibility(View.VISIBLE);
            save_btn.setFocusable(true);
            save_btn.setClickable(true);
            save_btn.setBackgroundResource(R.drawable.rounded_red);
            save_flag = true;
        }
    }

    public class StructureAdapter extends RecyclerView.Adapter<StructureAdapter.ViewHolder> {
        private List<ExploreServiceDetailBean> listdata;
        Activity activity;

        CustomTextView optionText;
        ImageView circleIcon, tickIcon;
        /**
         * One flag per option, at most one true at a time, marks the picked option. The adapter is
         * rebuilt on each expand, so a re-expanded group starts with none picked.
         */
        ArrayList<FlagBean> flags = new ArrayList<>();
        String activityName;
        Integer parentPosition;
        /**
         * The group row that opened this list. hideRecycler uses it to collapse that row after a
         * pick.
         */
        HairTypeAdapter1.ViewHolder holder1;


        public StructureAdapter(HairTypeAdapter1.ViewHolder holder, List<ExploreServiceDetailBean> listdata, Activity activity, Integer parentPosition, String activityName) {
            this.listdata = listdata;
            this.activity = activity;
            this.activityName = activityName;
            this.parentPosition = parentPosition;
            this.holder1 = holder;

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
        public void onBindViewHolder(ViewHolder holder, int i) {
            final int position = i;
            holder.opt_txt.setText(listdata.get(position).sname);

            holder.opt_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before marking the new pick, it clears any earlier one and resets the stored
                    // circle, tick and text views. Those fields are first set on the first tap
                    // while no flag is true yet, so they always hold the previous pick's views
                    // when reset.
                    for (int i = 0; i < listdata.size(); i++) {
                        if (flags.get(i).flag) {
                            flags.get(i).flag = false;
                            circleIcon.setVisibility(View.VISIBLE);
                            tickIcon.setVisibility(View.GONE);
                            optionText.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }
                    }
                    flags.get(position).flag = true;
                    circleIcon = holder.opt_circle;
                    tickIcon = holder.opt_tick;
                    optionText = holder.opt_txt;

                    holder.opt_circle.setVisibility(View.GONE);
                    holder.opt_tick.setVisibility(View.VISIBLE);
                    holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                    if (activityName.equalsIgnoreCase("NewChildServicesActivity")) {

                        // The id and name are added together so the parallel lists stay aligned.
                        // Picking an id already in the list adds nothing.
                        if (!idlist.contains(listdata.get(position).sid)) {
                            idlist.add(listdata.get(position).sid);
                            namelist.add(listdata.get(position).sname);
                        }

                        System.out.println("=====" + holder1 + parentPosition + position + "==sname===" + listdata.get(position).sname + listdata.get(position).sid);
                        adapter.hideRecycler(holder1, parentPosition, position, listdata.get(position).sname, listdata.get(position).sid);

                    }

                    // Drops this group's beans from AppConstants.sslist, then adds the bean whose
                    // name matches the tapped text, ignoring case. That keeps at most one entry
                    // per group unless two options share a name, and sets the pending service to
                    // it.
                    AppConstants.sslist.removeAll(listdata);
                    for (int i = 0; i < listdata.size(); i++) {
                        if (listdata.get(i).sname.equalsIgnoreCase(holder.opt_txt.getText().toString())) {
                            Log.e("test0934", "       " + listdata.get(i).sname + listdata.get(i).sprice);
                            service1_toSend = listdata.get(i);
                            AppConstants.sslist.add(service1_toSend);
                        }
                    }
                }
            });

        }


        // method for removing a recyclerview item
        public void removeAt(int position) {
            // As in the group adapter, the later rows are rebound so that the positions captured
            // in their handlers match the shrunken list.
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
                opt_ll = (LinearLayout) itemView.findViewById(R.id.opt_ll);
                opt_circle = (ImageView) itemView.findViewById(R.id.opt_circle);
                opt_tick = (ImageView) itemView.findViewById(R.id.opt_tick);
                opt_txt = (CustomTextView) itemView.findViewById(R.id.opt_txt);
            }
        }


    }

}
