/*
 * Shows a screen where the user ticks any number of diplomas and picks a single experience level,
 * then posts both to the server and moves on to the map screen. At start it takes the user id,
 * type, token and language either from application-stored values, when the "isfrom" extra is
 * "profile", or from the registration record in the local database. It then sends two GET requests
 * whose replies come back through onSuccess tagged "diploma" and "exp". Each reply fills a list
 * and binds its RecyclerView, and the two inner adapters write the selection into shared activity
 * fields and call checkflagValues to restyle the Next button. Next posts the comma-joined diploma
 * ids with the experience id, and the POST's success callback opens RequestInformationMapActivity
 * and finishes this one.
 */
package com.lorlarel.activity.HairDresser.Registartion;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both listener interfaces are implemented here: the GET replies arrive in onSuccess(String,
 * JSONObject, String) and the save reply in onSuccess(JSONObject, String, String), so the two
 * overloads differ only in argument order.
 */
public class RequestInfoCareerPathActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {

    public String TAG = RequestInfoCareerPathActivity.class.getSimpleName();
    Activity activity;
    Toolbar toolbar;
    TextView tvtitle;
    ImageView btnback;

    RecyclerView rvdiploams;
    RecyclerView rvexperiences;
    Button btnnext;

    boolean[] checkedItems;
    DBHelper dbHelper;
    RegisterBean registerBean;

    private String userid;
    private String usertype;
    private String token;
    private String langage;

    //diplomas
    private List<CommonListBean> diplomalist = new ArrayList<>();
    //experiences
    private List<CommonListBean> explist = new ArrayList<>();

    /**
     * diplomaid is rebuilt from selecteddiplomalist on every Next click; expid is set by the
     * experience adapter and set back to null when the chosen radio is cleared.
     */
    String diplomaid;
    String expid;
    /**
     * Stays null unless a non-empty "isfrom" extra is given; it picks the credential source and is
     * passed on to the next screen.
     */
    private String isfrom;

    /**
     * Button state inputs: flagdiploma is true while at least one diploma is ticked, flagexp while
     * an experience is chosen.
     */
    boolean flagdiploma = false;
    boolean flagexp = false;

    List<String> diplomaidlist = new ArrayList<>();

    /**
     * Ids of the ticked diplomas in the order they were ticked; the diploma adapter reads it to
     * restore checkbox state when a recycled row is rebound.
     */
    List<String> selecteddiplomalist = new ArrayList<>();
    /**
     * Radio button of the currently chosen experience row, so that it can be unchecked when
     * another row is picked.
     */
    RadioButton tempradio = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_info_career_path);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.txt_request_for_information));

        activity = this;
        // An empty extra is treated the same as a missing one, leaving isfrom null.
        if (getIntent().getStringExtra("isfrom") != null && getIntent().getStringExtra("isfrom").length() > 0) {
            AppConstants.printLog(TAG, "===IS FROM====" + getIntent().getStringExtra("isfrom"));
            isfrom = getIntent().getStringExtra("isfrom");
        }

        // The register record is read even on the profile path, though only the else branch below
        // uses it; the database is closed straight after the read.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // Calling equalsIgnoreCase on the literal tolerates a null isfrom, which falls through to
        // the register record.
        if ("profile".equalsIgnoreCase(isfrom)) {
            userid = MyriamApplication.getInstance().getAPValueByKey("userid");
            usertype = MyriamApplication.getInstance().getAPValueByKey("usertype");
            token = MyriamApplication.getInstance().getAPValueByKey("token");
            langage = MyriamApplication.getInstance().getAPValueByKey("lan");
        } else {
            userid = registerBean.user_id;
            usertype = registerBean.user_type;
            token = registerBean.token;
            langage = registerBean.language;
        }


        // Views are bound only after the credentials are set, because both request URLs are built
        // from them.
        initBindViews();

    }


    private void initBindViews() {
        rvdiploams = (RecyclerView) findViewById(R.id.rv_diplomas);
        rvexperiences = (RecyclerView) findViewById(R.id.rv_experiences);
        btnnext = (Button) findViewById(R.id.btn_next);

        btnback.setOnClickListener(this);
        btnnext.setOnClickListener(this);

        // Each request has its own network check; when offline neither is sent, the lists stay
        // empty and this code makes no retry.
        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetDiplomaList();
        }

        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetExperienceList();
        }

    }


    private void callForGetDiplomaList() {
        String diploma_url = "https://member.salonportal.example/API/getCourses" + "?user_type=" + usertype + "&token=" + token + "&userid=" + userid + "&language=" + langage;
        // the token is left out of the log
        AppConstants.printLog(TAG, "DIPLOMA LIST  URL ==>" + diploma_url.replace("&token=" + token, ""));
        // The "diploma" tag routes the reply to the first branch of onSuccess.
        new GetRequestParsing().callApi(activity, diploma_url, "diploma", this);
    }

    private void callForGetExperienceList() {
        String experience_url = "https://member.salonportal.example/API/getExperiences" + "?user_type=" + usertype + "&token=" + token + "&userid=" + userid + "&language=" + langage;
        // the token is left out of the log
        AppConstants.printLog(TAG, "EXPERIENCE LIST  URL ==>" + experience_url.replace("&token=" + token, ""));
        // The "exp" tag routes the reply to the second branch of onSuccess.
        new GetRequestParsing().callApi(activity, experience_url, "exp", this);
    }

    /**
     * A new adapter is created on each call over the activity's list, so a repeated reply replaces
     * the adapter instead of updating the old one.
     */
    private void bindRecyclerviewExperience(List<CommonListBean> explist) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvexperiences.setLayoutManager(manager);
        ExperienceRecyclerViewAdapter adapter = new ExperienceRecyclerViewAdapter(explist, getApplicationContext());
        rvexperiences.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void bindRecyclerviewDiplomas(List<CommonListBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvdiploams.setLayoutManager(manager);
        DiplomasRecyclerViewAdapter adapter = new DiplomasRecyclerViewAdapter(list, getApplicationContext());
        rvdiploams.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_next:

                // Gives "" when nothing is ticked and, for example, "3,7" for ticks on ids 3 then
                // 7; join never returns null, so the check below in effect only tests expid.
                diplomaid = TextUtils.join(",", selecteddiplomalist);

                AppConstants.printLog(TAG, "==diploma id==" + diplomaid + "===exp id ===" + expid);

                if (diplomaid != null && expid != null) {
                    if (AppConstants.isNetworkAvailable(activity)) {
                        callForSaveDiploamAndExp(diplomaid, expid);
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The data string is left empty; all values go in the parameter map, and the key names are
     * sent exactly as written.
     */
    private void callForSaveDiploamAndExp(String diplomaid, String experienceid) {
        String save_diplomas_experiance_url = "https://member.salonportal.example/API/register4";
        AppConstants.printLog(TAG, "SAVE DIPLOMA AND EXPERIENCE DATA URL ==>" + save_diplomas_experiance_url);

        PostRequestParsing requestParsing = new PostRequestParsing();
        String data = "";
        Map<String, Object> postParam = new HashMap<String, Object>();

        postParam.put("userid", userid);
        postParam.put("user_type", usertype);
        postParam.put("token", token);
        // Holds the comma-joined ids built in onClick, for example "3,7".
        postParam.put("deplomaid", diplomaid);  //1,2,3 ids comma separated
        postParam.put("experienceid", experienceid);
        postParam.put("language", langage);

        requestParsing.call(activity, "https://member.salonportal.example/API/register4", data, postParam, this);
        // the token is left out of the log
        Map<String, Object> logParam = new HashMap<String, Object>(postParam);
        logParam.remove("token");
        AppConstants.printLog(TAG, "Save diploma and exp :" + logParam);

    }

    /**
     * Handles the two list replies; each tag is tested on its own, an unknown tag is ignored, and
     * a null or empty result changes nothing.
     */
    @Override
    public void onSuccess(String tag, JSONObject result, String message) throws JSONException {

        if (tag.equalsIgnoreCase("diploma")) {
            if (result != null && result.length() > 0) {
                Log.e("Diploma Result-", result.toString() + "==");
                try {
                    // Clearing first keeps a repeated reply from duplicating rows; if "result" is
                    // then missing, the list stays empty and is not rebound.
                    diplomalist.clear();

                    if (result.has("result")) {
                        JSONArray resultsarray = result.getJSONArray("result");
                        for (int i = 0; i < resultsarray.length(); i++) {
                            CommonListBean listBean = new CommonListBean();
                            JSONObject diplomasobj = resultsarray.getJSONObject(i);
                            // getString throws when a key is missing; the catch below then leaves
                            // the list partly filled, and binding is skipped because it runs only
                            // after the loop.
                            listBean.id = diplomasobj.getString("id");
                            listBean.name = diplomasobj.getString("course_name");
                            diplomalist.add(listBean);

                            AppConstants.printLog(TAG, "==DIPLOMA LIST===" + diplomalist);
                        }
                        bindRecyclerviewDiplomas(diplomalist);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        if (tag.equalsIgnoreCase("exp")) {
            if (result != null && result.length() > 0) {
                Log.e(" Experience Result-", result.toString() + "==");
                try {
                    explist.clear();
                    if (result.has("result")) {
                        JSONArray resultsarray = result.getJSONArray("result");
                        for (int i = 0; i < resultsarray.length(); i++) {
                            CommonListBean listBean = new CommonListBean();
                            JSONObject experiencobj = resultsarray.getJSONObject(i);

                            listBean.id = experiencobj.getString("id");
                            // The experience label is read from the "experiance" key, not from
                            // "name".
                            listBean.name = experiencobj.getString("experiance");
                            explist.add(listBean);

                            AppConstants.printLog(TAG, "==EXPERIENCE LIST===" + explist);
                        }
                        bindRecyclerviewExperience(explist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Save reply: the result is not inspected, so any success callback moves on to the map screen.
     */
    @Override
    public void onSuccess(JSONObject result, String message, String tag) throws JSONException {
        Intent i = new Intent(getApplicationContext(), RequestInformationMapActivity.class);
        i.putExtra("isfrom", isfrom);
        startActivity(i);
        // finish removes this screen, so Back from the map screen does not return here.
        finish();

    }

    /**
     * Shared by all three requests; the only effect is a toast, and no state is reset.
     */
    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(activity, message);
    }


    /**
     * Single-choice list: lastSelectedPosition is -1 when no row is chosen, and the chosen id is
     * written to the activity's expid.
     */
    public class ExperienceRecyclerViewAdapter extends RecyclerView.Adapter<ExperienceRecyclerViewAdapter.ViewHolder> {

        private List<CommonListBean> offersList;
        private Context context;

        private int lastSelectedPosition = -1;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public RadioButton selectionState;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.tv_title);
                selectionState = (RadioButton) view.findViewById(R.id.radio_hair);
            }
        }


        public ExperienceRecyclerViewAdapter(List<CommonListBean> offersList, Context context) {
            this.offersList = offersList;
            this.context = context;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_hair, parent, false);

            return new ExperienceRecyclerViewAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ExperienceRecyclerViewAdapter.ViewHolder holder, final int position) {
            final CommonListBean designation = offersList.get(position);

            holder.title.setText(designation.name);
            // The listener is removed before setChecked so that restoring a recycled row's state
            // does not fire the listener of the row it used to show.
            boolean selected = position == lastSelectedPosition;
            holder.selectionState.setOnCheckedChangeListener(null);
            holder.selectionState.setChecked(selected);
            holder.selectionState.setBackgroundResource(selected ? R.drawable.right : R.drawable.radio_unselected);
            if (selected) {
                // Keeps tempradio pointing at whichever view currently shows the chosen row after
                // recycling.
                tempradio = holder.selectionState;
            }

            holder.selectionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    // Example: row 0 is chosen and row 2 is tapped. tempradio (row 0) is
                    // unchecked, and its own listener runs first, clearing expid and setting
                    // lastSelectedPosition to -1. Back here, lastSelectedPosition becomes 2, and
                    // the b branch sets expid to row 2's id and flagexp to true. Tapping the
                    // chosen row again sends b false, which clears the selection.
                    if (lastSelectedPosition == -1) {
                        //first selection

                        lastSelectedPosition = position;
                    } else {
                        tempradio.setChecked(false);
                        lastSelectedPosition = position;
                        tempradio = holder.selectionState;
                    }

                    if (b) {
                        tempradio = holder.selectionState;
                        expid = offersList.get(position).id;
                        flagexp = true;

                        checkflagValues(flagdiploma, flagexp);
                        holder.selectionState.setBackground(getResources().getDrawable(R.drawable.right));
                    } else {
                        expid = null;
                        lastSelectedPosition = -1;
                        flagexp = false;
                        checkflagValues(flagdiploma, flagexp);
                        holder.selectionState.setBackgroundResource(R.drawable.radio_unselected);
                    }

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the row toggles the radio, which in turn runs the
                    // listener above.
                    holder.selectionState.setChecked(!holder.selectionState.isChecked());
                }
            });

        }


        @Override
        public int getItemCount() {
            return offersList.size();
        }
    }


    /**
     * Multi-choice list: ticked ids are kept in the activity's selecteddiplomalist rather than in
     * the adapter.
     */
    public class DiplomasRecyclerViewAdapter extends RecyclerView.Adapter<DiplomasRecyclerViewAdapter.ViewHolder> {
        private List<CommonListBean> diplomaslist;
        private Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public CheckBox selectionState;
            ImageView ivright;
            /**
             * Set during onBindViewHolder so the listener ignores the programmatic setChecked and
             * does not add or remove ids.
             */
            boolean binding;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.tv_title);
                selectionState = (CheckBox) view.findViewById(R.id.checkbox);
                ivright = (ImageView) view.findViewById(R.id.iv_right);

                // The listener is attached once per holder and reads getAdapterPosition when it
                // fires, so it follows the row the holder shows after recycling.
                selectionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                        if (binding) {
                            return;
                        }

                        if (b) {

                            ivright.setVisibility(View.VISIBLE);
                            selecteddiplomalist.add(diplomaslist.get(getAdapterPosition()).id);

                            flagdiploma = true;
                            checkflagValues(flagdiploma, flagexp);
                        } else {
                            // remove(Object) drops the first equal id string, and flagdiploma is
                            // cleared only when the list becomes empty.
                            selecteddiplomalist.remove(diplomaslist.get(getAdapterPosition()).id);
                            if (selecteddiplomalist.isEmpty()) {
                                flagdiploma = false;
                            }

                            ivright.setVisibility(View.GONE);
                            checkflagValues(flagdiploma, flagexp);
                        }
                    }
                });

            }
        }


        public DiplomasRecyclerViewAdapter(List<CommonListBean> diplomaslist, Context context) {
            this.diplomaslist = diplomaslist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_diploams, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final DiplomasRecyclerViewAdapter.ViewHolder holder, final int position) {
            final CommonListBean designation = diplomaslist.get(position);

            holder.title.setText(designation.name);
            // State comes from selecteddiplomalist, not from the view, so a recycled checkbox
            // shows the right tick for its new row.
            boolean checked = selecteddiplomalist.contains(designation.id);
            holder.binding = true;
            holder.selectionState.setChecked(checked);
            holder.ivright.setVisibility(checked ? View.VISIBLE : View.GONE);
            holder.binding = false;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row taps toggle the checkbox, which runs the holder's listener with binding
                    // false.
                    holder.selectionState.setChecked(!holder.selectionState.isChecked());
                }
            });

        }


        @Override
        public int getItemCount() {
            return diplomaslist.size();
        }
    }


    /**
     * Enables Next with the red background only when a diploma and an experience are both chosen;
     * otherwise it is grey and not clickable. Both adapters call this after each change.
     */
    private void checkflagValues(boolean diploma, boolean exp) {

        if (diploma && exp) {
            btnnext.setBackground(getResources().getDrawable(R.drawable.bg_rounded_red));
            btnnext.setFocusable(true);
            btnnext.setClickable(true);

        } else {
            btnnext.setBackground(getResources().getDrawable(R.drawable.rounded_grey));
            btnnext.setFocusable(false);
            btnnext.setClickable(false);
        }

    }
}
