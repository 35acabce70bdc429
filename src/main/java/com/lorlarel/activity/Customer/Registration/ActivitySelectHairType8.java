/*
 * Lets a registered user pick three hair-type values (shown under the first three headings) and
 * save them before moving on to the address screen. The registration record is read from the local
 * database in onCreate. Its user id, token, type and language go into a GET request for the
 * headings, and the response is parsed into HairstyleBean rows that own HairStyleDetailBean
 * options. HairTypeAdapter shows one expandable row per heading, and each expanded row gets a
 * fresh StructureAdapter. A pick in that list calls back into hideRecycler, which stores the
 * option id in sid, lid or tid and sets flag1, flag2 or flag3. checkflag and hideRecycler enable
 * saving only when all three flags are true, and saving POSTs the three ids.
 */
package com.lorlarel.activity.Customer.Registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.bean.FlagBean;
import com.lorlarel.bean.HairStyleDetailBean;
import com.lorlarel.bean.HairstyleBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.StructureBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelectHairType8 extends BaseActivity implements View.OnClickListener, ParseControllerListener, GetParseControllerListener {
    public String TAG = "ActivitySelectHairType8";
    List<HairstyleBean> hairstyleheadinglist;
    List<HairStyleDetailBean> hairstylelist;
    RecyclerView rvhairtype;
    RegisterBean registerBean;
    DBHelper dbHelper;
    Activity activity;
    LinearLayoutManager linearLayoutManager;
    HairTypeAdapter adapter;
    ImageView btnback;
    TextView tvtitle;
    Toolbar toolbar;
    CustomButton save_btn;
    /**
     * Selected option ids for the heading rows at positions 0, 1 and 2; each stays null until an
     * option is picked in that group.
     */
    String sid, lid, tid;
    View view1, view2, view3;

    LinearLayout selected_thickness_txt_ll, selected_lenght_txt_ll, selected_structure_txt_ll;

    ImageView structure_arrow_img, lenght_arrow_img, thickness_arrow_img;
    RecyclerView structure_recycler, lenght_recycler, thickness_recycler;
    LinearLayout structure_txt_ll, lenght_txt_ll, thickness_txt_ll;
    CustomTextView selected_lenght, selected_structure, selected_thickness;

    StructureAdapter thickness_adapter, lenght_adapter, structure_adapter;
    ArrayList<StructureBean> list1 = new ArrayList<>();
    ArrayList<StructureBean> list2 = new ArrayList<>();
    ArrayList<StructureBean> list3 = new ArrayList<>();


    /**
     * Per-group "has a current choice" markers, indexed the same way as sid, lid and tid. They are
     * cleared while a group is reopened, so they can be false even when its id is set.
     */
    Boolean flag1 = false, flag2 = false, flag3 = false;
    /**
     * Mirrors the save button's enabled state; the save click does nothing unless this is true.
     */
    Boolean save_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen8);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtitle = (TextView) toolbar.findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.txt_hair_type));
        activity = ActivitySelectHairType8.this;
        dbHelper = DBHelper.getInstance(activity);
        // =========GET CUSTOMER DATA==========
        dbHelper.opendb();
        // The registration record is read once here and reused for every request. Its token and
        // ids must be present before findViews runs, because findViews may start the GET
        // immediately.
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        findViews();


    }


    private void findViews() {

        rvhairtype = findViewById(R.id.rv_hair_type);
        save_btn = findViewById(R.id.save_btn);
        view1 = findViewById(R.id.view1);
        selected_thickness_txt_ll = findViewById(R.id.selected_thickness_txt_ll);
        selected_lenght_txt_ll = findViewById(R.id.selected_lenght_txt_ll);
        structure_arrow_img = findViewById(R.id.structure_arrow_img);
        structure_recycler = findViewById(R.id.structure_recycler);
        structure_txt_ll = findViewById(R.id.structure_txt_ll);
        view3 = findViewById(R.id.view3);
        thickness_arrow_img = findViewById(R.id.thickness_arrow_img);
        thickness_recycler = findViewById(R.id.thickness_recycler);
        thickness_txt_ll = findViewById(R.id.thickness_txt_ll);
        view2 = findViewById(R.id.view2);
        lenght_arrow_img = findViewById(R.id.lenght_arrow_img);
        lenght_recycler = findViewById(R.id.lenght_recycler);
        lenght_txt_ll = findViewById(R.id.lenght_txt_ll);
        selected_structure = findViewById(R.id.selected_structure);
        selected_lenght = findViewById(R.id.selected_lenght);
        selected_thickness = findViewById(R.id.selected_thickness);
        selected_structure_txt_ll = findViewById(R.id.selected_structure_txt_ll);

        // The heading list is only requested when a network is reported available; otherwise the
        // list stays empty and no retry is made from this screen.
        if (AppConstants.isNetworkAvailable(activity)) {
            callGetHairStyleList();
        }

        btnback.setOnClickListener(this);
        save_btn.setOnClickListener(this);

        // These three rows belong to the screen layout itself, not to the RecyclerView rows. Each
        // one toggles its own list, and the arrow is at 0 degrees when open and 180 when closed.
        structure_txt_ll.setOnClickListener(this);
        lenght_txt_ll.setOnClickListener(this);
        thickness_txt_ll.setOnClickListener(this);


    }

    private void callGetHairStyleList() {

        String geturl = "https://member.hairsalon.example/API/gethairstyles" + "?user_type=" + registerBean.user_type + "&token=" +registerBean.token +
                "&userid=" +registerBean.user_id +"&language=" + registerBean.language;
        // The token value is replaced by *** only in the logged copy of the URL; the request
        // itself still carries the real token.
        AppConstants.printLog(TAG, "GET HAIR STYLE URL ==>" + geturl.replace("&token=" + registerBean.token, "&token=***"));
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(activity, geturl, "", this);
    }

    //=====BIND RECYCLERVIEW=============
    private void bindRecylerview(List<HairstyleBean> list) {

        // Called once per successful heading response. It builds a new layout manager and adapter
        // each time, so a repeated response replaces the whole list. The outer adapter's click
        // code later looks up sibling rows through this linearLayoutManager.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvhairtype.setLayoutManager(linearLayoutManager);
        adapter = new HairTypeAdapter(list, ActivitySelectHairType8.this, 1, TAG);
        rvhairtype.setAdapter(adapter);
        rvhairtype.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Every case switches on the id of the clicked view, so one listener serves the back
            // arrow, the three toggle rows and the save button.
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.structure_txt_ll:
                if (structure_recycler.getVisibility() == View.VISIBLE) {
                    structure_recycler.setVisibility(View.GONE);
                    structure_arrow_img.animate().setDuration(0).rotation(180).start();
                } else {
                    // Opening a group hides its "selected value" summary and shows the divider
                    // before the option list appears.
                    selected_structure_txt_ll.setVisibility(View.GONE);
                    view1.setVisibility(View.VISIBLE);
                    structure_recycler.setVisibility(View.VISIBLE);
                    structure_arrow_img.animate().setDuration(0).rotation(0).start();
                }
                break;
            case R.id.lenght_txt_ll:
                if (lenght_recycler.getVisibility() == View.VISIBLE) {
                    lenght_recycler.setVisibility(View.GONE);
                    lenght_arrow_img.animate().setDuration(0).rotation(180).start();
                } else {
                    selected_lenght_txt_ll.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                    lenght_recycler.setVisibility(View.VISIBLE);
                    lenght_arrow_img.animate().setDuration(0).rotation(0).start();
                }
                break;
            case R.id.thickness_txt_ll:
                if (thickness_recycler.getVisibility() == View.VISIBLE) {
                    thickness_recycler.setVisibility(View.GONE);
                    thickness_arrow_img.animate().setDuration(0).rotation(180).start();
                } else {
                    selected_thickness_txt_ll.setVisibility(View.GONE);
                    view3.setVisibility(View.VISIBLE);
                    thickness_recycler.setVisibility(View.VISIBLE);
                    thickness_arrow_img.animate().setDuration(0).rotation(0).start();
                }
                break;
            case R.id.save_btn:
                // The button's clickable state is also changed elsewhere, and this check on
                // save_flag is the actual gate. With no network the tap is ignored without any
                // message.
                if (save_flag) {
                    AppConstants.printLog(TAG, "==Structure id ==" + sid + "=== length id == " + lid + "=== thickness id ===" + tid);
                    if (AppConstants.isNetworkAvailable(activity)) {
                        callforSaveHairType(sid, lid, tid);
                    }
                }
                break;

            default:
                break;

        }
    }

    /**
     * Sends the user identity together with the three chosen ids as form parameters. The key
     * spellings are sent exactly as written here.
     */
    private void callforSaveHairType(String sid, String lid, String tid) {
        String saveurl = "https://member.hairsalon.example/API/savehairstayle";
        AppConstants.printLog(TAG, "SAVE HAIR TYPE URL ==>" + saveurl);
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> postparam = new HashMap<>();
        postparam.put("userid", registerBean.user_id);
        postparam.put("token", registerBean.token);
        postparam.put("user_type", registerBean.user_type);
        postparam.put("language", registerBean.language);
        postparam.put("structure_id", sid);
        postparam.put("lenght_id", lid);
        postparam.put("thickness_id", tid);
        postRequestParsing.call(activity, saveurl, "", postparam, this);
        // the session token is left out of the log
        Map<String, String> logparam = new HashMap<>(postparam);
        logparam.remove("token");
        AppConstants.printLog(TAG, "Save hair type param  : " + logparam);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Handles the hair-style list response. An empty or null object shows the message as a toast
     * instead. A "result" key is optional: without it an empty list is bound.
     */
    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) {

        if (jsonObject != null && jsonObject.length() > 0) {

            Log.e(" Hair style Result-", jsonObject.toString() + "==");

            try {
                // The list is rebuilt from scratch, and it is the same reference later read by the
                // outer adapter's expand code through hairstyleheadinglist.get(position).
                hairstyleheadinglist = new ArrayList<>();
                if (jsonObject.has("result")) {
                    JSONArray result = jsonObject.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        HairstyleBean hairStyleHeading = new HairstyleBean();
                        JSONObject resultobj = result.getJSONObject(i);
                        // getString and getJSONArray throw when a key is missing. The catch below
                        // then skips bindRecylerview, so one malformed entry leaves the whole list
                        // unbound.
                        hairStyleHeading.id = resultobj.getString("id");
                        hairStyleHeading.name = resultobj.getString("name");

                        JSONArray subarr = resultobj.getJSONArray("subhairstyle");
                        // A new list is created for each heading, so every HairstyleBean keeps its
                        // own options even though the field is shared.
                        hairstylelist = new ArrayList<>();
                        for (int j = 0; j < subarr.length(); j++) {
                            HairStyleDetailBean hairstyledetail = new HairStyleDetailBean();
                            JSONObject hairstyletitles = subarr.getJSONObject(j);
                            hairstyledetail.hid = hairstyletitles.getString("id");
                            hairstyledetail.hname = hairstyletitles.getString("name");
                            hairstylelist.add(hairstyledetail);
                            AppConstants.printLog(TAG, "hairstyle list ====>" + hairstylelist);
                        }

                        hairStyleHeading.hairstylelist = hairstylelist;
                        hairstyleheadinglist.add(hairStyleHeading);


                        AppConstants.printLog(TAG, "hairstyle heading list ====>" + hairstyleheadinglist);

                    }
                }
                bindRecylerview(hairstyleheadinglist);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            AppConstants.printToast(activity, message);
        }

    }

    /**
     * Runs on the other listener's success callback and ignores the response content. It always
     * opens ActivityAddAddress and finishes this activity, so Back from the next screen does not
     * come here.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {
        Intent intent = new Intent(activity, ActivityAddAddress.class);
        startActivity(intent);
        finish();
    }

    /**
     * Both request types share this failure path, which only shows the message.
     */
    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(activity, message);
    }


    //================MAIN ADAPTER OP HAIR TYPE HEADING======================================//
    public class HairTypeAdapter extends RecyclerView.Adapter<HairTypeAdapter.ViewHolder> {
        /**
         * Holds the headings in server order. The click code treats positions 0, 1 and 2 as the
         * structure, length and thickness groups.
         */
        private List<HairstyleBean> listdata;
        Activity activity;

        String activityName;
        /**
         * One FlagBean per heading is created in the constructor, and its size matches the list at
         * construction time.
         */
        ArrayList<FlagBean> flags = new ArrayList<>();
        ImageView iv1, iv2;
        CustomTextView tv;
        Integer ab;


        public HairTypeAdapter(

                List<HairstyleBean> listdata,
                Activity activity,
                Integer ab,
                String activityName
        ) {
            this.listdata = listdata;
            this.activity = activity;
            this.ab = ab;
            this.activityName = activityName;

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

        /**
         * Every bind starts the row collapsed with its divider hidden. Expanded state lives only
         * in the view's visibility and is not kept per position.
         */
        @SuppressLint({"ResourceType", "UseCompatLoadingForDrawables"})
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.tvheading.setText(listdata.get(position).name);

            holder.view1.setVisibility(View.GONE);
            holder.rvdetails.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button is greyed on every heading tap. checkflag turns it red again when
                    // all three groups still have a choice.
                    save_btn.setBackgroundResource(R.drawable.rounded_grey);

                    // Collapse branch. Closing a group restores the summary and the flags for each
                    // id already chosen. Example: all three chosen, length reopened (flag2=false),
                    // then closed without a pick: lid is non-null, flag2 becomes true, and
                    // checkflag re-enables save.
                    if (holder.rvdetails.getVisibility() == View.VISIBLE) {

                        if (sid != null || tid != null || lid != null) {
                            holder.llselected.setVisibility(View.VISIBLE);
                            holder.view1.setVisibility(View.VISIBLE);
                            if (sid != null) {
                                flag1 = true;
                            }
                            if (tid != null) {
                                flag3 = true;
                            }
                            if (lid != null) {
                                flag2 = true;
                            }
                            checkflag(flag1, flag2, flag3);


                        }
                        holder.ivarrow.animate().setDuration(0).rotation(180).start();
                        holder.rvdetails.setVisibility(View.GONE);
                        holder.view1.setVisibility(View.VISIBLE);

                    } else {
                        // Expanding a group clears its own flag first, so save stays disabled
                        // until an option is picked again or the group is closed with an earlier
                        // id still set.
                        if (position == 0) {
                            flag1 = false;
///length id
                            View structureview = linearLayoutManager.getChildAt(1);
                            // Rows are fetched with getChildAt, which indexes the currently
                            // attached child views rather than adapter positions. This relies on
                            // all three heading rows being laid out as children 0, 1 and 2.
                            RecyclerView structure_rv = structureview.findViewById(R.id.rv_detail);
                            View structure_divider_view = structureview.findViewById(R.id.view1);
                            ImageView structure_imageView = structureview.findViewById(R.id.structure_arrow_img);
                            if (structure_rv.getVisibility() == View.VISIBLE) {
                                structure_rv.setVisibility(View.GONE);
                                structure_imageView.animate().setDuration(0).rotation(180).start();
                            }
////// thickness id
                            View thickness_view = linearLayoutManager.getChildAt(2);
                            RecyclerView thickness_rv = thickness_view.findViewById(R.id.rv_detail);
                            ImageView thickness_imageView = thickness_view.findViewById(R.id.structure_arrow_img);
                            View thickness_divider_view = structureview.findViewById(R.id.view1);
                            if (thickness_rv.getVisibility() == View.VISIBLE) {
                                thickness_rv.setVisibility(View.GONE);
                                thickness_imageView.animate().setDuration(0).rotation(180).start();
                            }

                        }
                        // Same accordion rule for the second heading: the other two groups are
                        // closed so only one option list is open at a time.
                        if (position == 1) {
                            flag2 = false;
                            /////structure id
                            View structure_view = linearLayoutManager.getChildAt(0);
                            RecyclerView struture_rv = structure_view.findViewById(R.id.rv_detail);
                            ImageView structure_imageView = structure_view.findViewById(R.id.structure_arrow_img);
                            View structure_divider_view = structure_view.findViewById(R.id.view1);
                            if (struture_rv.getVisibility() == View.VISIBLE) {
                                struture_rv.setVisibility(View.GONE);
                                structure_imageView.animate().setDuration(0).rotation(180).start();
                            }
                            ///// thickness id
                            View thickness_view = linearLayoutManager.getChildAt(2);
                            RecyclerView thickness_rv = thickness_view.findViewById(R.id.rv_detail);
                            ImageView thickness_imageView = thickness_view.findViewById(R.id.structure_arrow_img);
                            View thickness_divider_view = structure_view.findViewById(R.id.view1);
                            if (thickness_rv.getVisibility() == View.VISIBLE) {
                                thickness_rv.setVisibility(View.GONE);
                                thickness_imageView.animate().setDuration(0).rotation(180).start();
                            }
                        }
                        // For the third heading, children 1 and 0 are closed in that order.
                        if (position == 2) {
                            flag3 = false;
                            /*///length id*/
                            View structure_view = linearLayoutManager.getChildAt(1);
                            RecyclerView struture_rv = structure_view.findViewById(R.id.rv_detail);
                            ImageView structure_imageView = structure_view.findViewById(R.id.structure_arrow_img);
                            View structure_divider_view = structure_view.findViewById(R.id.view1);
                            if (struture_rv.getVisibility() == View.VISIBLE) {
                                struture_rv.setVisibility(View.GONE);
                                structure_imageView.animate().setDuration(0).rotation(180).start();
                            }
                            /* ///// structure id*/
                            View structure_view1 = linearLayoutManager.getChildAt(0);
                            RecyclerView struture_rv1 = structure_view1.findViewById(R.id.rv_detail);
                            ImageView structure_imageView1 = structure_view1.findViewById(R.id.structure_arrow_img);
                            View structure_divider_view1 = structure_view.findViewById(R.id.view1);
                            if (struture_rv1.getVisibility() == View.VISIBLE) {
                                struture_rv1.setVisibility(View.GONE);
                                structure_imageView1.animate().setDuration(0).rotation(180).start();

                            }
                        }

                        // The summary is hidden while the options are open; rotation 360 draws the
                        // arrow the same as 0, meaning open.
                        holder.llselected.setVisibility(View.GONE);
                        holder.view1.setVisibility(View.VISIBLE);
                        holder.rvdetails.setVisibility(View.VISIBLE);
                        holder.ivarrow.animate().setDuration(0).rotation(360).start();

                        // A new StructureAdapter is built on every expand. Its FlagBean list
                        // starts all false, so the tick from an earlier pick is not shown again.
                        // The structure_adapter field always points at the most recently opened
                        // list.
                        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        holder.rvdetails.setLayoutManager(manager);
                        // The outer ViewHolder is passed in so that a pick in the inner list can
                        // collapse this exact row through hideRecycler.
                        structure_adapter = new StructureAdapter(holder, hairstyleheadinglist.get(position).hairstylelist, ActivitySelectHairType8.this, position, "ActivitySelectHairType8");
                        holder.rvdetails.setAdapter(structure_adapter);
                        holder.rvdetails.setItemAnimator(new DefaultItemAnimator());
                        structure_adapter.notifyDataSetChanged();
                        checkflag(flag1, flag2, flag3);
                    }
                }
            });

            // Tapping the arrow area reuses the row's click handler, so both run the same
            // expand/collapse logic.
            holder.llarrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.performClick();
                }
            });

        }


        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Removes one heading and notifies that later rows moved. The flags list in this adapter
         * is not shortened to match.
         */
        public void removeAt(int position) {
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }


        // ============ VIEWHOLDER CLASS ===========
        public class ViewHolder extends RecyclerView.ViewHolder {
            CustomTextView tvheading, tvselectedtitle;
            LinearLayout llheading, llselected, llarrow;
            View view1;
            RecyclerView rvdetails;
            ImageView ivarrow;


            public ViewHolder(View itemView) {
                super(itemView);

                llheading = (LinearLayout) itemView.findViewById(R.id.ll_heading);
                llselected = (LinearLayout) itemView.findViewById(R.id.ll_selected);
                tvheading = (CustomTextView) itemView.findViewById(R.id.tv_heading);
                tvselectedtitle = (CustomTextView) itemView.findViewById(R.id.selected_title);
                view1 = itemView.findViewById(R.id.view1);
                rvdetails = itemView.findViewById(R.id.rv_detail);
                ivarrow = itemView.findViewById(R.id.structure_arrow_img);
                llarrow = itemView.findViewById(R.id.ll_arrow);
            }
        }

        /**
         * Called by StructureAdapter after a pick. ab is the heading position: 0 stores the id in
         * sid, 1 in lid and 2 in tid, and each sets its matching flag. Any other ab only reaches
         * the final check.
         */
        public void hideRecycler(ViewHolder holder, Integer ab, int position, String structure_name, String structure_id) {
            Log.e("@@@", "===position=====" + position + ab);
            if (ab == 0) {
                holder.rvdetails.setVisibility(View.GONE);
                holder.view1.setVisibility(View.VISIBLE);
                holder.ivarrow.animate().setDuration(0).rotation(180).start();
                holder.llselected.setVisibility(View.VISIBLE);
                holder.tvselectedtitle.setText(structure_name);
                // Rebinds the inner option rows right after hiding them, using the adapter
                // attached on expand, so rvdetails must already have an adapter.
                holder.rvdetails.getAdapter().notifyDataSetChanged();
                sid = structure_id;
                flag1 = true;

            } else if (ab == 1) {
                holder.rvdetails.setVisibility(View.GONE);
                holder.view1.setVisibility(View.VISIBLE);
                holder.ivarrow.animate().setDuration(0).rotation(180).start();
                holder.llselected.setVisibility(View.VISIBLE);
                holder.tvselectedtitle.setText(structure_name);
                holder.rvdetails.getAdapter().notifyDataSetChanged();
                lid = structure_id;
                flag2 = true;
            } else if (ab == 2) {
                holder.rvdetails.setVisibility(View.GONE);
                holder.view1.setVisibility(View.VISIBLE);
                holder.ivarrow.animate().setDuration(0).rotation(180).start();
                holder.llselected.setVisibility(View.VISIBLE);
                holder.tvselectedtitle.setText(structure_name);
                holder.rvdetails.getAdapter().notifyDataSetChanged();
                tid = structure_id;
                flag3 = true;
            }


            // Enables saving once all three groups have a choice. There is no else branch here,
            // and the caller's following checkflag call handles the disabled case.
            if (flag1 && flag2 && flag3) {
                save_btn.setFocusable(true);
                save_btn.setClickable(true);
                save_btn.setBackgroundResource(R.drawable.rounded_red);
                save_flag = true;

            }


        }

    }

    /**
     * The parameters shadow the fields with the same names, and callers always pass the fields.
     * The method both styles the button and sets save_flag, so the two always change together.
     */
    private void checkflag(Boolean flag1, Boolean flag2, Boolean flag3) {
        if (flag1 && flag2 && flag3) {
            save_btn.setFocusable(true);
            save_btn.setClickable(true);
            save_btn.setBackgroundResource(R.drawable.rounded_red);
            save_flag = true;

        } else {

            save_btn.setFocusable(false);
            save_btn.setClickable(false);
            save_btn.setBackgroundResource(R.drawable.rounded_grey);
            save_flag = false;
        }
    }


    // InnerAdapter
    public class StructureAdapter extends RecyclerView.Adapter<StructureAdapter.ViewHolder> {
        /**
         * Lists the options of one heading. ab is that heading's position and decides which of
         * sid, lid or tid a pick fills.
         */
        private List<HairStyleDetailBean> listdata;
        Activity activity;
        String activityName;
        /**
         * One selection marker per option. At most one is true after a click, because each click
         * clears the others first.
         */
        ArrayList<FlagBean> flags = new ArrayList<>();
        /**
         * These views point at the row that was ticked last. They are only read inside the clear
         * loop when some flag is true, which happens only after they have been assigned, so the
         * first click never reads them.
         */
        ImageView iv1, iv2;
        CustomTextView tv;
        Integer ab;
        HairTypeAdapter.ViewHolder holder1;

        public StructureAdapter(HairTypeAdapter.ViewHolder holder,
                                List<HairStyleDetailBean> listdata,
                                Activity activity,
                                Integer ab, String activityName
        ) {

            this.listdata = listdata;
            this.activity = activity;
            this.activityName = activityName;
            this.ab = ab;

            this.holder1 = holder;
            for (int i = 0; i < listdata.size(); i++) {
                flags.add(new FlagBean(false));
            }
        }


        @Override
        public StructureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.adapter_structure_item, parent, false);
            StructureAdapter.ViewHolder viewHolder = new StructureAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        /**
         * Only the label is bound here. Tick state is not reapplied on rebind, so it depends only
         * on the view changes made in the click handler.
         */
        @SuppressLint({"ResourceType", "UseCompatLoadingForDrawables"})
        @Override
        public void onBindViewHolder(final StructureAdapter.ViewHolder holder, final int position) {
            holder.opt_txt.setText(listdata.get(position).hname);


            holder.opt_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the earlier pick. Only the row recorded in iv1, iv2 and tv is redrawn
                    // with a circle and black text, since that is where the true flag came from.
                    for (int i = 0; i < listdata.size(); i++) {

                        if (flags.get(i).flag) {
                            flags.get(i).flag = false;
                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.GONE);
                            tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }

                    }


                    // Marks this option and remembers its views so the next click can untick it.
                    flags.get(position).flag = true;
                    iv1 = holder.opt_circle;
                    iv2 = holder.opt_tick;
                    tv = holder.opt_txt;
                    holder.opt_circle.setVisibility(View.GONE);
                    holder.opt_tick.setVisibility(View.VISIBLE);
                    holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                    if (ab == 0) {
                        flag1 = true;
                    }

                    if (ab == 1) {
                        flag2 = true;

                    }
                    if (ab == 2) {
                        flag3 = true;


                    }

                    // The comparison ignores case, so the name passed by the outer adapter matches
                    // and a pick always goes on to collapse the parent row and store the id.
                    if (activityName.equalsIgnoreCase("ActivitySelectHairtype8")) {
                        adapter.hideRecycler(holder1, ab, position, listdata.get(position).hname, listdata.get(position).hid);
                    }


                // Runs after hideRecycler, so the save button reflects the flag just set. Example:
                // with structure and length already chosen, picking a thickness sets flag3 and
                // both checks turn the button red.
                checkflag(flag1, flag2, flag3);


                }
            });


        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CustomTextView opt_txt;
            LinearLayout opt_ll;
            ImageView opt_circle, opt_tick;

            public ViewHolder(View itemView) {
                super(itemView);

                opt_ll = (LinearLayout) itemView.findViewById(R.id.opt_ll);
                opt_circle = (ImageView) itemView.findViewById(R.id.opt_circle);
                opt_tick = (ImageView) itemView.findViewById(R.id.opt_tick);
                opt_txt = itemView.findViewById(R.id.opt_txt);
            }
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Same removal as the outer adapter. The per-option flags list is not changed with it.
         */
        public void removeAt(int position) {
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }
    }



}
