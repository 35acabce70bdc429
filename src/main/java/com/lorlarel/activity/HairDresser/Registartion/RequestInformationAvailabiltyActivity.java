/*
 * Collects a hairdresser's availability, as a set of days plus a free-text time, and posts it to
 * the registration API. onCreate reads the stored registration record and takes session values
 * from the application preferences or from that record. It then fetches the day list with a GET
 * request. The day-list response fills dayslist and binds an adapter whose checkboxes add or
 * remove day ids in selecteddaysid, which the activity shares. Each checkbox change and each time
 * edit re-checks both inputs to enable the next button, and a save callback opens the thanks
 * screen.
 */
package com.lorlarel.activity.HairDresser.Registartion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
 * The two onSuccess overloads differ only in parameter order: the tag-first one parses a day list,
 * while the tag-last one treats any call as a finished save.
 */
public class RequestInformationAvailabiltyActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener,ParseControllerListener {
    public String TAG = "RequestInformationAvailabiltyActivity";
    RecyclerView rvdays;
    Button btnnext;
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtitle;
    Activity activity;
    EditText ettime;
    /**
     * Stays null when the extra is missing or empty; "profile".equalsIgnoreCase(null) is false, so
     * a null value takes the registration-data branch.
     */
    private String isfrom;
    private String userid;
    private String usertype;
    private String token;
    private String langage;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * A single list that is cleared and refilled on each day response; the adapter keeps this same
     * reference rather than a copy.
     */
    private List<CommonListBean> dayslist = new ArrayList<>();
    /**
     * Comma-joined selected ids, e.g. selections "2" then "5" give "2,5"; it is rebuilt before
     * every check, so a stale value is never used.
     */
    String daysid = "";
    /**
     * Holds ids in the order their boxes were checked; unchecking calls remove(Object), which
     * drops the first matching id.
     */
    List<String> selecteddaysid = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_information_availabilty);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.txt_request_for_information));
        activity = RequestInformationAvailabiltyActivity.this;
        // The null check runs before length(), so a missing extra never reaches length().
        if (getIntent().getStringExtra("isfrom") != null && getIntent().getStringExtra("isfrom").length() > 0) {
            AppConstants.printLog(TAG, "===IS FROM====" + getIntent().getStringExtra("isfrom"));
            isfrom = getIntent().getStringExtra("isfrom");
        }
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        // The database is closed right after the single read; registerBean is used later without
        // reopening it.
        dbHelper.closedb();

        // From the profile the session comes from preferences, otherwise from the registration data
        if ("profile".equalsIgnoreCase(isfrom)) {
            userid = MyriamApplication.getInstance().getAPValueByKey("userid");
            usertype = MyriamApplication.getInstance().getAPValueByKey("usertype");
            token = MyriamApplication.getInstance().getAPValueByKey("token");
            langage = MyriamApplication.getInstance().getAPValueByKey("lan");
        } else {
            // On this path registerBean must be non-null, or reading its fields fails.
            userid = registerBean.user_id;
            usertype = registerBean.user_type;
            token = registerBean.token;
            langage = registerBean.language;
        }
        // Must run before the text watcher is added, because ettime is only assigned inside
        // initBindViews.
        initBindViews();

        ettime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeNextButtonBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs once at start, so the button begins grey while no day and no time are set.
        changeNextButtonBackground();

    }

    private void initBindViews() {
        rvdays = (RecyclerView) findViewById(R.id.rv_days);
        btnnext = (Button) findViewById(R.id.btn_next);
        ettime = (EditText) findViewById(R.id.et_time);
        // Without a network no day list is fetched, so no day can be chosen and the next button
        // stays disabled.
        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetDaysList();
        }
        // btnback was already found from the toolbar in onCreate, before this method runs.
        btnback.setOnClickListener(this);
        btnnext.setOnClickListener(this);
    }


    private void callForGetDaysList() {
        // Builds the query from registerBean fields, not from userid and token, so even the
        // profile path needs a stored registration record.
        String url = "https://member.salon.example/API/getdays?user_type=" + registerBean.user_type +
                "&token=" + registerBean.token +
                "&userid=" + registerBean.user_id +
                "&language=" + registerBean.language;
        // The token's query segment is swapped for asterisks so it is not written to the log.
        AppConstants.printLog(TAG, "DAYS LIST  URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        // The "days" tag lets onFail skip the toast for this request.
        getRequestParsing.callApi(activity, url, "days", this);
    }



    /**********************************
     *          Days List    ends
     ***********************************/


    private void bindRecyclerview(List<CommonListBean> dayslist) {
        // A new layout manager and adapter are created on every day response, replacing any
        // earlier ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(RequestInformationAvailabiltyActivity.this);
        rvdays.setLayoutManager(layoutManager);
        DaysRecyclerViewAdapter recyclerViewAdapter = new DaysRecyclerViewAdapter(dayslist, getApplicationContext());
        rvdays.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    public void changeNextButtonBackground() {
        // TextUtils.join on an empty list gives "", which fails the emptiness test below.
        daysid = TextUtils.join(",", selecteddaysid);
        if (daysid.trim().isEmpty() || ettime.getText().toString().trim().isEmpty()) {
            btnnext.setBackground(getResources().getDrawable(R.drawable.rounded_grey));
            // When greyed out, the button ignores taps and focus; onClick still re-validates on
            // its own.
            btnnext.setFocusable(false);
            btnnext.setClickable(false);
        } else {
            btnnext.setBackground(getResources().getDrawable(R.drawable.bg_rounded_red));
            btnnext.setFocusable(true);
            btnnext.setClickable(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                // Rebuilds the ids and checks again instead of relying only on the clickable flag.
                daysid = TextUtils.join(",", selecteddaysid);
                if (daysid.isEmpty() || ettime.getText().toString().trim().isEmpty()) {
                    return;
                } else {
                    AppConstants.printLog(TAG, "==days id==" + daysid);
                    if (AppConstants.isNetworkAvailable(activity)) {
                        // If the network is down the tap does nothing and shows no message.
                        callForSaveHdAvailability(daysid, ettime.getText().toString().trim());
                    }
                }
                break;

        }
    }

    /**********************************
     *           SAVE DATA
     ***********************************/
    private void callForSaveHdAvailability(String daysid, String time) {
        String url = "https://member.salon.example/API/register6";
        AppConstants.printLog(TAG, "SAVE HD AVAILABILITY URL ==>" + url);
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        // Form fields for the POST; day_id carries the comma list, e.g. "2,5".
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("user_type", usertype);
        map.put("token", token);
        map.put("day_id", daysid);
        map.put("time", time);
        map.put("language", langage);
        postRequestParsing.call(activity, url, "savedata", map, this);
        // The token is masked in a copy, so the map handed to the request keeps the real value.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.put("token", "***");
        AppConstants.printLog(TAG, "Save hairdressser availablity :" + logMap);
    }

    @Override
    public void onSuccess(String tag, JSONObject jObject, String message) throws JSONException {
        // A null or empty response leaves the list and the screen unchanged.
        if (jObject != null && jObject.length() > 0) {
            Log.e("Days Result-", jObject.toString() + "==");
            try {
                // Clearing first keeps repeated responses from doubling entries; if "result" is
                // absent, the list ends up empty and nothing is bound.
                dayslist.clear();
                if (jObject.has("result")) {
                    JSONArray contArray = jObject.getJSONArray("result");
                    for (int k = 0; k < contArray.length(); k++) {
                        CommonListBean diplomasBean = new CommonListBean();
                        JSONObject tmpObj = contArray.getJSONObject(k);
                        // getString throws JSONException when "id" or "day_name" is missing; the
                        // catch below then stops the loop before bindRecyclerview, so the rows
                        // read so far are not shown.
                        diplomasBean.id = tmpObj.getString("id");
                        diplomasBean.name = tmpObj.getString("day_name");
                        dayslist.add(diplomasBean);
                        AppConstants.printLog(TAG, "==DAYS LIST===" + dayslist);
                    }
                    bindRecyclerview(dayslist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFail(String message, String tag) {
        // Day-list failures stay silent; any other tag, such as "savedata", shows the message as a
        // toast.
        if (!tag.equalsIgnoreCase("days")) {
            AppConstants.printToast(activity, message);
        }
    }

    @Override
    public void onSuccess(JSONObject jObject, String message, String tag) throws JSONException {
        // Any call to this overload counts as a finished save; isfrom is passed on and this screen
        // is finished, so back does not return here.
        Intent i = new Intent(getApplicationContext(), RequestInformationThanksActivity.class);
        i.putExtra("isfrom", isfrom);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**********************************
     *          RecyclerView
     ***********************************/
    public class DaysRecyclerViewAdapter extends RecyclerView.Adapter<DaysRecyclerViewAdapter.ViewHolder> {

        /**
         * The activity's dayslist itself, so clearing it in onSuccess also changes what this
         * adapter reports.
         */
        private List<CommonListBean> diplomaslist;
        private Context context;

        public DaysRecyclerViewAdapter(List<CommonListBean> diplomaslist, Context context) {
            this.diplomaslist = diplomaslist;
            this.context = context;
        }

        @Override
        public DaysRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_diploams, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DaysRecyclerViewAdapter.ViewHolder holder, int position) {
            CommonListBean arrayList = diplomaslist.get(position);
            holder.title.setText(arrayList.name);
            // Checked state comes from selecteddaysid and not from the holder, because recycled
            // views still carry a previous row's state.
            boolean checked = selecteddaysid.contains(arrayList.id);
            // While binding is true, the checkbox listener returns early, so restoring the state
            // does not add or remove ids.
            holder.binding = true;
            holder.selectionState.setChecked(checked);
            holder.ivright.setVisibility(checked ? View.VISIBLE : View.GONE);
            holder.binding = false;
        }

        @Override
        public int getItemCount() {
            return diplomaslist.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public CheckBox selectionState;
            ImageView ivright;
            boolean binding;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.tv_title);
                selectionState = view.findViewById(R.id.checkbox);
                ivright = view.findViewById(R.id.iv_right);
                selectionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Skips changes made by onBindViewHolder; only user toggles reach the code
                        // below.
                        if (binding) {
                            return;
                        }
                        if (isChecked) {
                            ivright.setVisibility(View.VISIBLE);
                            // The id is looked up by the holder's current adapter position, so the
                            // row's current item is the one recorded.
                            selecteddaysid.add(diplomaslist.get(getAdapterPosition()).id);
                        } else {
                            // remove takes the id as an Object, not an index, so it deletes the
                            // matching id string.
                            selecteddaysid.remove(diplomaslist.get(getAdapterPosition()).id);
                            ivright.setVisibility(View.GONE);
                        }
                        // Refreshes the joined ids and button state after each user toggle.
                        changeNextButtonBackground();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap anywhere on the row flips the checkbox, which runs the same
                        // listener as a direct checkbox tap.
                        selectionState.setChecked(!selectionState.isChecked());
                    }
                });
            }
        }
    }
    /**********************************
     *          RecyclerView  ends
     ***********************************/

}
