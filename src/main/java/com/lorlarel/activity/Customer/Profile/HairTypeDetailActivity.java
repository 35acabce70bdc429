/*
 * Lets a signed-in user pick one hair structure, one hair length and one hair thickness, then save
 * the three choices. onCreate reads the stored registration record. findViews then starts two
 * requests: a Volley GET for the headings and their options, which is bound to HairTypeAdapter,
 * and a GetRequestParsing call for the user's current choices, which fills sid/lid/tid and their
 * names. Expanding a heading row shows a nested StructureAdapter of its options, and picking an
 * option calls back into HairTypeAdapter.hideRecycler, which records the id and collapses the row.
 * The shared flag1–flag3 booleans track which categories are set, and checkflag enables Save only
 * while all three are true.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.FlagBean;
import com.lorlarel.bean.HairStyleDetailBean;
import com.lorlarel.bean.HairstyleBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.StructureBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairTypeDetailActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {

    /**
     * Log tag used by the AppConstants.printLog and Log calls in this activity.
     */
    public String TAG = "HairTypeDetailActivity";
    Toolbar toolbar;
    TextView tvtoolbartitle;
    Activity activity;
    RecyclerView rvhairtype;
    /**
     * Heading row whose options list was opened most recently. Each StructureAdapter constructor
     * overwrites it, and a pick in any options list reports back to this row through hideRecycler.
     */
    HairTypeAdapter.ViewHolder holder1;
    /**
     * Outer heading adapter. It is null until the hair styles response is bound, and onSuccess
     * checks for that. A StructureAdapter only exists after a row of this adapter was expanded, so
     * its call to adapter.hideRecycler finds it set.
     */
    HairTypeAdapter adapter;
    /**
     * structure_adapter is replaced by a new StructureAdapter each time a heading row is expanded.
     */
    StructureAdapter structure_adapter, lenght_adapter, thickness_adapter;
    /**
     * Headings parsed from the hair styles response. Their index alone decides the category: the
     * row binding and the hideRecycler levels read index 0 as structure, 1 as length and 2 as
     * thickness.
     */
    List<HairstyleBean> hairstyleheadinglist;
    /**
     * Reassigned to a fresh list for each heading during parsing, so once parsing ends it refers
     * to the options of the last heading.
     */
    List<HairStyleDetailBean> hairstylelist;
    DBHelper dbHelper;
    /**
     * Chosen ids and display names per category; the log lines pair sid with structure, lid with
     * length and tid with thickness. They start null, are filled by the selected-style reply or by
     * an option pick, and are the values Save sends.
     */
    String lid,lname,tid,tname,sid,sname;
    /**
     * Login record read in onCreate. Its user_type, token, user_id and language go into every
     * request, so it must be loaded before findViews starts them.
     */
    RegisterBean registerBean;
    ArrayList<StructureBean> list1=new ArrayList<>();
    ArrayList<StructureBean> list2=new ArrayList<>();
    ArrayList<StructureBean> list3=new ArrayList<>();
    ImageView btnback,structure_arrow_img,thickness_arrow_img,lenght_arrow_img;
    RecyclerView lenght_recycler,thickness_recycler,structure_recycler;
    LinearLayout lenght_txt_ll,thickness_txt_ll,structure_txt_ll,selected_thickness_txt_ll,selected_lenght_txt_ll,selected_structure_txt_ll;
    CustomButton save_btn;
    CustomTextView selected_structure,selected_lenght,selected_thickness;
    /**
     * Layout manager of the outer heading list. Row clicks call getChildAt on it to reach the
     * other heading rows, so it must keep pointing at the outer list's manager.
     */
    LinearLayoutManager linearLayoutManager;
    View view1,view2,view3;
    /**
     * flag1, flag2 and flag3 say whether structure, length and thickness currently count as
     * chosen. save_flag mirrors the last checkflag result and gates the save request. They are
     * Boolean objects, but they cannot be null: each starts false and is only ever assigned true
     * or false, so unboxing in checkflag is safe.
     */
    Boolean flag1 = false,
            flag2 = false,
            flag3 = false,
            save_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen8);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_hair_type));
        activity = HairTypeDetailActivity.this;

        // The database is opened only long enough to read the registration record and is closed
        // right after.
        dbHelper = DBHelper.getInstance(HairTypeDetailActivity.this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG,"==GET REGISTER DATA==="+registerBean);
        dbHelper.closedb();

        // Runs last because the requests started inside findViews read registerBean.
        findViews();
    }

    /**
     * Binds the views, starts both loads and wires the click listeners. Without a network
     * connection each request is skipped silently, and the hair styles list also requires
     * MyriamApplication.isautorized, so in those cases no headings are shown.
     */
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

        if (MyriamApplication.isautorized(activity)) {
            if (AppConstants.isNetworkAvailable(activity)) {
                callForGetHairStyles();
            }
        }

        // The two replies may arrive in either order. The selected-style handler rebinds the
        // adapter if it exists; otherwise the rows read sid/lid/tid when they are first bound.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callforGetSelectedHairstyle();
        }

        btnback.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        structure_txt_ll.setOnClickListener(this);
        thickness_txt_ll.setOnClickListener(this);
        lenght_txt_ll.setOnClickListener(this);
    }

    /**
     * Asks the server for the user's saved choices. The "selected" tag routes the reply to the
     * tagged onSuccess overload, which fills the id and name fields.
     */
    private void callforGetSelectedHairstyle()
    {
        String url = "https://api.salonapp.example/API/getselectedhairstayle?user_type=" + registerBean.user_type + "&token=" + registerBean.token +
                "&userid=" + registerBean.user_id+ "&language=" + registerBean.language;

        // Credentials travel in the query string. The replace targets the exact "&token=" + token
        // substring, so only the token value is masked in the logged URL.
        AppConstants.printLog(TAG, "GET SELECTED HAIR TYPE URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));


        new GetRequestParsing().callApi(activity, url, "selected", this);
    }


    /**
     * Loads the headings and their options with a Volley GET through the shared request queue. The
     * listener runs on the main thread, so it can bind the RecyclerView directly.
     */
    private void callForGetHairStyles() {

        String url = "https://api.salonapp.example/API/gethairstyles?user_type=" + registerBean.user_type + "&token=" + registerBean.token +
                "&userid=" + registerBean.user_id+ "&language=" + registerBean.language;

        AppConstants.printLog(TAG, "GET HAIR STYLE URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e(TAG, "" + response);
                            // getString throws JSONException when "status" or "message" is
                            // missing; the catch below then skips the binding. The message value
                            // is read and discarded.
                            String status = jsonObject.getString("status");
                            jsonObject.getString("message");

                            // Only status "1" rebuilds the headings. Any other status keeps the
                            // previous list, or an empty one on the first load.
                            if (status.equalsIgnoreCase("1"))
                            {
                                hairstyleheadinglist = new ArrayList<>();

                                if (jsonObject.has("result"))
                                {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                                    // Each result entry becomes one heading holding its id, its
                                    // name and the options from its "subhairstyle" array. A
                                    // heading without that array throws, which aborts the whole
                                    // parse and the binding.
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        HairstyleBean hairstyleBean = new HairstyleBean();

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        hairstyleBean.id = jsonObject1.getString("id");
                                        hairstyleBean.name = jsonObject1.getString("name");
                                        JSONArray jsonArray1 = jsonObject1.getJSONArray("subhairstyle");

                                        // A new list per heading, so headings never share option
                                        // lists.
                                        hairstylelist = new ArrayList<>();
                                        for (int j = 0; j < jsonArray1.length(); j++)
                                        {
                                            HairStyleDetailBean hairStyleDetailBean = new HairStyleDetailBean();
                                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);

                                            hairStyleDetailBean.hid = jsonObject2.getString("id");
                                            hairStyleDetailBean.hname = jsonObject2.getString("name");

                                            hairstylelist.add(hairStyleDetailBean);
                                            AppConstants.printLog(TAG,"hairstyle list ====>"+hairstylelist);

                                        }
                                        hairstyleBean.hairstylelist = hairstylelist;
                                        hairstyleheadinglist.add(hairstyleBean);

                                        // Pretty-printed dump of the headings built so far,
                                        // regenerated after each heading and used only for the
                                        // debug log.
                                        Gson gson=new GsonBuilder().setPrettyPrinting().create();
                                        String json=gson.toJson(hairstyleheadinglist);

                                        Log.d("HairStyle1",json);
                                        AppConstants.printLog(TAG,"hairstyle heading list ====>"+hairstyleheadinglist);
                                    }
                                }
                            }
                            // Guarantees a non-null list for HairTypeAdapter, whose constructor
                            // reads its size.
                            if (hairstyleheadinglist == null) hairstyleheadinglist = new ArrayList<>();
                            bindRecylerview(hairstyleheadinglist);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        //adding our stringrequest to queue
        VolleySingleTon.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Creates a new HairTypeAdapter on every call. The linearLayoutManager field set here is the
     * one row clicks use to reach sibling rows. The adapter stores the level 1 and the name it is
     * given.
     */
    private void bindRecylerview(List<HairstyleBean> hairstyleheadinglist) {

        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvhairtype.setLayoutManager(linearLayoutManager);
        adapter = new HairTypeAdapter(hairstyleheadinglist, HairTypeDetailActivity.this, 1, "ActivitySelectHairType8");
        rvhairtype.setAdapter(adapter);
        rvhairtype.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the toolbar back button, Save, and the three expand/collapse headers that sit
     * directly in the activity layout.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.save_btn:
                // save_flag is true only after checkflag saw all three flags set, so a tap while
                // it is false does nothing. With no network the tap also does nothing and shows no
                // message.
                if (save_flag)
                {
                    AppConstants.printLog(TAG,"==Structure id =="+sid+"=== length id == "+lid+"=== thickness id ==="+tid);


                    if (AppConstants.isNetworkAvailable(activity))
                    {
                        callforSaveHairType(sid,lid,tid);
                    }
                }
                break;

            case R.id.structure_txt_ll:

                // An arrow rotation of 180 marks a collapsed section and 0 an open one. Opening
                // also hides the selected-value summary and shows the divider.
                if(structure_recycler.getVisibility()==View.VISIBLE)
                {
                    structure_recycler.setVisibility(View.GONE);

                    ViewCompat.animate(structure_arrow_img).setDuration(0).rotation(180.0f).start();
                }else
                {
                    selected_structure_txt_ll.setVisibility(View.GONE);
                    view1.setVisibility(View.VISIBLE);

                    structure_recycler.setVisibility(View.VISIBLE);

                    ViewCompat.animate(structure_arrow_img).setDuration(0).rotation(0f).start();
                }
                break;
            case R.id.thickness_txt_ll:

                // Same toggle for thickness, which pairs with view3.
                if(thickness_recycler.getVisibility()==View.VISIBLE)
                {
                    thickness_recycler.setVisibility(View.GONE);

                    ViewCompat.animate(thickness_arrow_img).setDuration(0).rotation(180.0f).start();
                }else
                {
                    selected_thickness_txt_ll.setVisibility(View.GONE);
                    view3.setVisibility(View.VISIBLE);

                    thickness_recycler.setVisibility(View.VISIBLE);

                    ViewCompat.animate(thickness_arrow_img).setDuration(0).rotation(0f).start();
                }
                break;

            case R.id.lenght_txt_ll:

                // Same toggle for length, which pairs with view2.
                if(lenght_recycler.getVisibility()==
                        View.VISIBLE)
                {
                    lenght_recycler.setVisibility(View.GONE);

                    ViewCompat.animate(lenght_arrow_img).setDuration(0).rotation(180.0f).start();
                }else
                {
                    selected_lenght_txt_ll.setVisibility(View.GONE);

                    view2.setVisibility(View.VISIBLE);
                    lenght_recycler.setVisibility(View.VISIBLE);

                    ViewCompat.animate(lenght_arrow_img).setDuration(0).rotation(0f).start();
                }
                break;
        }
    }

    //Call for save hair style
    private void callforSaveHairType(String sid, String lid, String tid) {
        // Posts the three chosen ids together with the login fields. The tag passed below is the
        // empty string, so the reply can never match the "selected" branch of the tagged
        // onSuccess.
        String url = "https://api.salonapp.example/API/savehairstayle";

        AppConstants.printLog(TAG, "SAVE HAIR TYPE URL ==>" + url);

        PostRequestParsing postRequestParsing = new PostRequestParsing();

        Map<String, String> map = new HashMap<>();
        map.put("userid", registerBean.user_id);
        map.put("token", registerBean.token);
        map.put("user_type", registerBean.user_type);
        map.put("language", registerBean.language);
        map.put("structure_id", sid);
        // Keys are sent exactly as written here, including the spelling "lenght_id".
        map.put("lenght_id", lid);
        map.put("thickness_id", tid);

        postRequestParsing.call(activity, url, "", map, this);

        // keep the token out of the log
        Map<String, String> logMap = new HashMap<>(map);
        // Only the copy is masked, so the map already handed to PostRequestParsing keeps the real
        // token.
        logMap.put("token", "***");
        AppConstants.printLog(TAG, "Save hair type param  : " + logMap);
    }

    /**
     * Outer list: one row per heading, each with a collapsible nested options list and a summary
     * line for the current choice. Rows map to categories by position only (0 structure, 1 length,
     * 2 thickness). Expanding a row collapses the other two when they are laid out.
     */
    public class HairTypeAdapter extends RecyclerView.Adapter<HairTypeAdapter.ViewHolder> {
        Activity activity;
        private List<HairstyleBean> listdata;
        String activityName;
        Integer level;

        /**
         * One FlagBean per heading, all false, sized from the list at construction.
         */
        ArrayList<FlagBean> flags = new ArrayList<>();
        ImageView iv1,iv2;
        CustomTextView tv;

        /**
         * listdata must be non-null because its size is read here, which is why bindRecylerview's
         * caller substitutes an empty list.
         */
        public HairTypeAdapter(List<HairstyleBean> listdata, Activity activity, Integer level, String activityName) {
            this.listdata = listdata;
            this.activity = activity;
            this.activityName = activityName;
            this.level = level;

            for (int i = 0; i < listdata.size(); i++) {
                flags.add(new FlagBean(false));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.item_row_hair_type, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // Positions 0 to 2 show the chosen structure, length or thickness name, but only when
            // both the id and the name are non-empty. Otherwise the summary keeps whatever
            // visibility the holder already had.
            if (position==0)
            {
                if (sid!=null && !sid.equalsIgnoreCase("")
                        && sname!=null && !sname.equalsIgnoreCase(""))
                {
                    holder.tvselectedtitle.setText(sname);
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.llselected.setVisibility(View.VISIBLE);

                }
            }
            if (position==1)
            {
                if (lid!=null && !lid.equalsIgnoreCase("") &&
                        lname!=null && !lname.equalsIgnoreCase(""))
                {
                    holder.tvselectedtitle.setText(lname);
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.llselected.setVisibility(View.VISIBLE);
                }
            }
            if (position==2)
            {
                if (tid!=null && !tid.equalsIgnoreCase("") &&
                        tname!=null && !tname.equalsIgnoreCase(""))
                {
                    holder.tvselectedtitle.setText(tname);
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.llselected.setVisibility(View.VISIBLE);
                }
            }

            // Every bind resets the row to collapsed, so notifyDataSetChanged closes any open
            // options list. The arrow rotation is not reset.
            holder.tvheading.setText(listdata.get(position).name);
            holder.view1.setVisibility(View.VISIBLE);
            holder.rvdetails.setVisibility(View.GONE);


            // Tapping a row toggles its options list; taps on llarrow are forwarded here as well.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Collapse branch. If any id is set, show the summary and raise the flags for
                    // the ids present, since expanding cleared this row's flag. Example: with sid
                    // set and the structure row open, flag1 was cleared on expand and is set back
                    // to true here.
                    if(holder.rvdetails.getVisibility()==View.VISIBLE)
                    {
                         if (sid!=null || tid!=null || lid!=null)
                         {
                             holder.llselected.setVisibility(View.VISIBLE);
                             holder.view1.setVisibility(View.VISIBLE);

                            if (sid!=null)
                            {
                                flag1 = true;
                            }
                            if (tid!=null)
                            {
                                flag3 = true;
                            }
                            if (lid!=null)
                            {
                                flag2 = true;
                            }
                             checkflag(flag1,flag2,flag3);
                         }

                        ViewCompat.animate(holder.ivarrow).setDuration(0).rotation(180.0f).start();
                        holder.rvdetails.setVisibility(View.GONE);
                        holder.view1.setVisibility(View.VISIBLE);

                    }else
                    {

                            // Expand branch. This row's flag is cleared so Save is disabled while
                            // its options are open, then the other two rows are collapsed.
                            if(position==0)
                            {

                                flag1 = false;
                                try {
                                    // getChildAt indexes attached child views, not adapter
                                    // positions, so it matches position 1 only while the list
                                    // shows every row from the top. A missing child gives null,
                                    // and the NullPointerException caught below skips the rest of
                                    // this collapse.
                                    View objj = linearLayoutManager.getChildAt(1);
                                    RecyclerView rv2 = objj.findViewById(R.id.rv_detail);
                                    objj.findViewById(R.id.view1);
                                    LinearLayout ll2 = objj.findViewById(R.id.ll_selected);
                                    ImageView iv2 = objj.findViewById(R.id.structure_arrow_img);


                                    if (rv2.getVisibility() == View.VISIBLE) {
                                        rv2.setVisibility(View.GONE);
                                        ViewCompat.animate(iv2).setDuration(0).rotation(180.0f).start();


                                        // A sibling being collapsed shows its summary only if its
                                        // category already has an id.
                                        if (lid != null)
                                        {
                                            ll2.setVisibility(View.VISIBLE);

                                        } else {
                                            ll2.setVisibility(View.GONE);

                                        }
                                    }

                                    View view_obj = linearLayoutManager.getChildAt(2);
                                    RecyclerView rv3 = view_obj.findViewById(R.id.rv_detail);
                                    ImageView iv3 = view_obj.findViewById(R.id.structure_arrow_img);
                                    objj.findViewById(R.id.view1);
                                    LinearLayout ll3 = view_obj.findViewById(R.id.ll_selected);


                                    if (rv3.getVisibility() == View.VISIBLE) {
                                        rv3.setVisibility(View.GONE);
                                        ViewCompat.animate(iv3).setDuration(0).rotation(180.0f).start();

                                        if (tid != null)
                                        {
                                            ll3.setVisibility(View.VISIBLE);

                                        } else {
                                            ll3.setVisibility(View.GONE);

                                        }
                                    }

                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Row 1 collapses rows 0 and 2 the same way, checking sid and tid.
                            if(position==1)
                            {
                                flag2 = false;
                                try {
                                    View objj = linearLayoutManager.getChildAt(0);
                                    RecyclerView rv2 = objj.findViewById(R.id.rv_detail);
                                    ImageView iv2 = objj.findViewById(R.id.structure_arrow_img);
                                    objj.findViewById(R.id.view1);
                                    LinearLayout ll2 = objj.findViewById(R.id.ll_selected);

                                    if (rv2.getVisibility() == View.VISIBLE) {
                                        rv2.setVisibility(View.GONE);
                                        ViewCompat.animate(iv2).setDuration(0).rotation(180.0f).start();
                                        if (sid != null)
                                        {
                                            ll2.setVisibility(View.VISIBLE);

                                        } else {
                                            ll2.setVisibility(View.GONE);

                                        }
                                    }

                                    View view_obj = linearLayoutManager.getChildAt(2);
                                    RecyclerView rv3 = view_obj.findViewById(R.id.rv_detail);
                                    ImageView iv3 = view_obj.findViewById(R.id.structure_arrow_img);
                                    objj.findViewById(R.id.view1);
                                    LinearLayout ll3 = view_obj.findViewById(R.id.ll_selected);


                                    if (rv3.getVisibility() == View.VISIBLE) {
                                        rv3.setVisibility(View.GONE);
                                        ViewCompat.animate(iv3).setDuration(0).rotation(180.0f).start();
                                        if (tid != null) {
                                            ll3.setVisibility(View.VISIBLE);

                                        } else {
                                            ll3.setVisibility(View.GONE);

                                        }
                                    }

                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Row 2 collapses row 1 and then row 0, checking lid and sid.
                            if(position==2)
                            {
                                flag3 = false;
                                try {
                                    View objj = linearLayoutManager.getChildAt(1);
                                    RecyclerView rv2 = objj.findViewById(R.id.rv_detail);
                                    ImageView iv2 = objj.findViewById(R.id.structure_arrow_img);
                                    objj.findViewById(R.id.view1);
                                    LinearLayout ll2 = objj.findViewById(R.id.ll_selected);

                                    if (rv2.getVisibility() == View.VISIBLE)
                                    {
                                        rv2.setVisibility(View.GONE);
                                        ViewCompat.animate(iv2).setDuration(0).rotation(180.0f).start();

                                        if (lid != null) {
                                            ll2.setVisibility(View.VISIBLE);

                                        } else {
                                            ll2.setVisibility(View.GONE);

                                        }
                                    }

                                    View view_obj = linearLayoutManager.getChildAt(0);
                                    RecyclerView rv3 = view_obj.findViewById(R.id.rv_detail);
                                    ImageView iv3 = view_obj.findViewById(R.id.structure_arrow_img);
                                    objj.findViewById(R.id.view1);
                                    LinearLayout ll3 = view_obj.findViewById(R.id.ll_selected);

                                    if (rv3.getVisibility() == View.VISIBLE)
                                    {
                                        rv3.setVisibility(View.GONE);
                                        ViewCompat.animate(iv3).setDuration(0).rotation(180.0f).start();

                                        if (sid != null) {
                                            ll3.setVisibility(View.VISIBLE);

                                        } else {
                                            ll3.setVisibility(View.GONE);

                                        }
                                    }

                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }


                            // Opens this row: hides its summary, shows the options and turns the
                            // arrow to 180 + 180 = 360 degrees, which looks the same as 0, the
                            // open position.
                            holder.llselected.setVisibility(View.GONE);
                            holder.view1.setVisibility(View.VISIBLE);

                            holder.rvdetails.setVisibility(View.VISIBLE);
                            ViewCompat.animate(holder.ivarrow).setDuration(0).rotation(180+180f).start();

                            // Local manager for the nested list. It shadows the field, so the
                            // field still points at the outer list for the getChildAt lookups.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            holder.rvdetails.setLayoutManager(linearLayoutManager);
                            // The row position becomes the StructureAdapter level, which tells a
                            // pick whether it sets structure, length or thickness. The holder is
                            // passed so the pick can close this row.
                            structure_adapter = new StructureAdapter(holder, hairstyleheadinglist.get(position).hairstylelist, HairTypeDetailActivity.this, position,"HairTypeDetailActivity");

                        holder.rvdetails.setAdapter(structure_adapter);
                        holder.rvdetails.setItemAnimator(new DefaultItemAnimator());
                        structure_adapter.notifyDataSetChanged();

                             // Runs after this row's flag was cleared above, so Save turns grey
                             // while a row is open.
                             checkflag(flag1,flag2,flag3);
                    }
                }
            });

                    holder.llarrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.itemView.performClick();
                        }
                    });

        }




        /**
         * Removes a heading, then rebinds the rows from that position onward so their
         * position-based category mapping is reapplied.
         */
        public void removeAt(int position) {
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of throwing.
            if (listdata != null) {
                return listdata.size();
            }
            return 0;
        }


        /**
         * Holds one heading row's title, its summary line and divider, the arrow and the nested
         * options list.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llheading, llselected,llarrow;
            CustomTextView tvheading,tvselectedtitle;
            ImageView ivarrow;
            View view1;
            RecyclerView rvdetails;

            public ViewHolder(@NonNull View itemView) {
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
         * Records an option picked in a row's nested list. Level 0, 1 or 2 stores the id as sid,
         * lid or tid and sets the matching flag, then closes the row and shows the name in its
         * summary. Any other level changes nothing but still re-runs checkflag.
         */
        public void hideRecycler(HairTypeAdapter.ViewHolder holder, Integer level, int position, String name, String id)
        {
            if (level == 0)
            {
                holder.rvdetails.setVisibility(View.GONE);
                holder.view1.setVisibility(View.VISIBLE);

                ViewCompat.animate(holder.ivarrow).setDuration(0).rotation(180.0f).start();
                holder.llselected.setVisibility(View.VISIBLE);
                holder.tvselectedtitle.setText(name);
                // Requests a rebind of the options. RecyclerView performs it on a later layout
                // pass, after the id below has been stored, so each option rechecks its match
                // against the new id.
                holder.rvdetails.getAdapter().notifyDataSetChanged();
                sid = id;
                flag1 = true;
            }
            else if (level == 1)
            {
                holder.rvdetails.setVisibility(View.GONE);
                holder.view1.setVisibility(View.VISIBLE);

                ViewCompat.animate(holder.ivarrow).setDuration(0).rotation(180.0f).start();
                holder.llselected.setVisibility(View.VISIBLE);

                holder.tvselectedtitle.setText(name);
                holder.rvdetails.getAdapter().notifyDataSetChanged();
                lid = id;
                flag2 = true;
            }
            else if (level == 2)
            {
                holder.rvdetails.setVisibility(View.GONE);
                holder.view1.setVisibility(View.VISIBLE);

                ViewCompat.animate(holder.ivarrow).setDuration(0).rotation(180.0f).start();
                holder.llselected.setVisibility(View.VISIBLE);

                holder.tvselectedtitle.setText(name);
                holder.rvdetails.getAdapter().notifyDataSetChanged();
                tid = id;
                flag3 = true;
            }

            // Recomputes Save after the flag change; the button enables only once the other two
            // categories are also set.
            checkflag(flag1,flag2,flag3);
        }

    }


    /**
     * Nested options list inside one heading row. An unselected option shows a circle; the
     * selected one shows a tick and blue text. level is the heading's position, and picks are
     * reported to the outer adapter's hideRecycler.
     */
    public class StructureAdapter extends RecyclerView.Adapter<StructureAdapter.ViewHolder> {

        Activity activity;
        private List<HairStyleDetailBean> listdata;
        String activityName;
        Integer level;

        /**
         * One selection flag per option, all false at construction.
         */
        ArrayList<FlagBean> flags = new ArrayList<>();
        /**
         * Views of the option marked selected last, so the next pick can reset them without
         * looking up a holder. They are assigned every time a flag is set to true.
         */
        ImageView iv1,iv2;
        CustomTextView tv;

        public StructureAdapter(HairTypeAdapter.ViewHolder holder1,
                                List<HairStyleDetailBean> listdata, Activity activity, Integer level, String activityName)
        {
            this.listdata = listdata;
            this.activity = activity;
            this.activityName = activityName;
            this.level = level;

            // Overwrites the activity's holder1, so the heading row given to the newest
            // StructureAdapter is the one hideRecycler updates.
            HairTypeDetailActivity.this.holder1 = holder1;

            for (int i = 0; i < listdata.size(); i++) {
                flags.add(new FlagBean(false));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.adapter_structure_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            // An option shows as selected when its id matches any of the three chosen ids,
            // compared case-insensitively. equalsIgnoreCase returns false for a null argument, so
            // unset ids never match.
            if (listdata.get(position).hid.equalsIgnoreCase(sid)
            || listdata.get(position).hid.equalsIgnoreCase(lid)
            || listdata.get(position).hid.equalsIgnoreCase(tid))
            {
                flags.get(position).flag = true;
                holder.opt_txt.setText(listdata.get(position).hname);

                iv1 = holder.opt_circle;
                iv2 = holder.opt_tick;
                tv  = holder.opt_txt;

                holder.opt_circle.setVisibility(View.GONE);
                holder.opt_tick.setVisibility(View.VISIBLE);
                holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                // The flag raised here is flag1, whatever level this list has.
                flag1 = true;
            }
            else{
                holder.opt_txt.setText(listdata.get(position).hname);
            }

            holder.opt_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every set flag, but resets only the views held in iv1/iv2/tv, which
                    // belong to the option marked last. Those views were assigned together with
                    // the flag, so they are non-null whenever this branch runs.
                    for (int i = 0; i < listdata.size(); i++) {
                        if (flags.get(i).flag) {
                            flags.get(i).flag = false;

                            iv1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.GONE);
                            tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }
                    }

                    // Marks the tapped option and remembers its views for the next reset.
                    flags.get(position).flag = true;

                    iv1 = holder.opt_circle;
                    iv2 = holder.opt_tick;
                    tv = holder.opt_txt;

                    holder.opt_circle.setVisibility(View.GONE);
                    holder.opt_tick.setVisibility(View.VISIBLE);
                    holder.opt_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                    // level picks the category flag: 0 structure, 1 length, 2 thickness.
                    if (level==0)
                    {
                        flag1 = true;
                    }
                    if (level==1)
                    {
                        flag2 = true;
                    }
                    if (level==2)
                    {
                        flag3 = true;
                    }

                    // Only lists created with this activity name report the pick, and the row
                    // click passes that name. hideRecycler then closes holder1's row and stores
                    // the picked id under the level's category.
                    if (activityName.equalsIgnoreCase("HairTypeDetailActivity")) {
                        adapter.hideRecycler(holder1,level,position,listdata.get(position).hname,listdata.get(position).hid);
                    }

                    checkflag(flag1,flag2,flag3);

                }
            });


        }

        public void removeAt(int position) {
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }

        @Override
        public int getItemCount() {
            // listdata is non-null here because the constructor already read its size.
            return listdata.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView opt_circle, opt_tick;
            LinearLayout opt_ll;
            CustomTextView opt_txt;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                opt_ll = itemView.findViewById(R.id.opt_ll);
                opt_circle = itemView.findViewById(R.id.opt_circle);
                opt_tick = itemView.findViewById(R.id.opt_tick);
                opt_txt = itemView.findViewById(R.id.opt_txt);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the "selected" reply. Any structure, hairlenght and thickness objects found under
     * "result" are copied into the id and name fields. Flags are then raised for the ids now set,
     * Save is refreshed and the headings rebind to show the names. Replies with other tags are
     * ignored.
     */
    @Override
    public void onSuccess(String tag, JSONObject response, String message) throws JSONException
    {
        if (tag.equalsIgnoreCase("selected"))
        {
            // A null or empty response shows the message as a toast. A response that lacks
            // "result" does neither.
            if(response!=null && response.length()>0)
            {
                Log.e("SELECTED HAIR Result",response.toString()+"==");

                if(response.has("result"))
                {
                    JSONObject jsonObject = response.getJSONObject("result");

                   // A failure partway through keeps whatever was read before it. For example, if
                   // structure parses but the length object lacks "id", sid and sname are updated
                   // while lid, lname, tid and tname keep their previous values.
                   try {



                       if(jsonObject.has("structure")){
                           JSONObject jsonObject1 = jsonObject.getJSONObject("structure");

                           String structid1 = jsonObject1.getString("id");
                           String structname1 = jsonObject1.getString("name");

                           sid = structid1;
                           sname = structname1;
                       }
                       if (jsonObject.has("hairlenght"))
                       {
                           JSONObject jsonObject2 = jsonObject.getJSONObject("hairlenght");

                           String llid = jsonObject2.getString("id");
                           String llname = jsonObject2.getString("name");

                           lid = llid;
                           lname = llname;
                       }

                       if(jsonObject.has("thickness")){
                           JSONObject jsonObject3 = jsonObject.getJSONObject("thickness");

                           String ttid = jsonObject3.getString("id");
                           String ttname = jsonObject3.getString("name");

                           tid = ttid;
                           tname = ttname;
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

                    AppConstants.printLog(TAG,"== structure id=="+sid+"== length id =="+lid+"== thickness id =="+tid);

                    AppConstants.printLog(TAG,"== structure name=="+sname+"== length name =="+lname+"== thickness name =="+tname);

                    // Flags are only raised here, never cleared, so flags already set stay set
                    // when a reply lacks a category.
                    if (sid!=null)
                    {
                        flag1 = true;
                    }

                    if (lid!=null)
                    {
                        flag2 = true;
                    }

                    if (tid!=null)
                    {
                        flag3 = true;
                    }

                    checkflag(flag1,flag2,flag3);
                    // If this reply arrives before the hair styles list is bound, adapter is still
                    // null; the rows then pick up the names when they are first bound.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

            }else
            {
                AppConstants.printToast(activity,message);
            }
        }
    }

    /**
     * Takes the reply that carries "hairstylelength". A missing key throws JSONException out of
     * this method. Otherwise the value is stored under the "hair_type" key in the application, and
     * the screen is closed.
     */
    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {

        String hairstylelength = response.getString("hairstylelength");
        Log.e(TAG, "===hair type===" + hairstylelength);

        MyriamApplication.getInstance().setAPValueByKey("hair_type",hairstylelength);

        onBackPressed();
        finish();
    }

    /**
     * Shows the failure message as a toast. No fields or flags change, so Save keeps its current
     * state.
     */
    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(activity,message);
    }


    /**
     * Enables Save (focusable, clickable, red background) only when all three flags are true;
     * otherwise it disables it with a grey background. save_flag records the outcome for onClick.
     * The parameters shadow the fields, and every caller passes the fields themselves. Example:
     * flag1=true, flag2=true, flag3=false gives a grey, unclickable button and save_flag false.
     */
    private void checkflag(Boolean flag1, Boolean flag2, Boolean flag3)
    {

        if (flag1 && flag2 && flag3)
        {
            save_btn.setFocusable(true);
            save_btn.setClickable(true);
            save_btn.setBackgroundResource(R.drawable.rounded_red);

            save_flag = true;
        }else
        {
            save_btn.setFocusable(false);
            save_btn.setClickable(false);
            save_btn.setBackgroundResource(R.drawable.rounded_grey);

            save_flag = false;
        }
    }

}
