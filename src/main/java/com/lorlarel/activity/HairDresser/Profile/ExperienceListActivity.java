/*
 * Shows a hairdresser's list of experience entries and lets the user add an entry by typing it or
 * remove one with the icon on its row. onCreate reads the notification status and the stored
 * registration record, and then initBindViews fetches the list when the user is authorized and
 * online. Adding and removing are POST calls tagged "add" and "remove". Their success callback
 * clears the input and fetches the list again, and parsing that list builds a new explist and a
 * new adapter. Every request sends the token, user id, user type and language from registerBean,
 * so registerBean must be loaded before any call.
 */
package com.lorlarel.activity.HairDresser.Profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.HairDreseerHomeActivity;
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

public class ExperienceListActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {
    /**
     * Set to this instance in onCreate and used as the context for requests, toasts and network
     * checks, including from the adapter's remove listener.
     */
    Activity activity;
    public String TAG = "ExperienceListActivity";
    Toolbar toolbar;
    /**
     * Read once in onCreate, and every request reads user_id, user_type, token and language from
     * it.
     */
    RegisterBean registerBean;
    DBHelper dbHelper;
    TextView tvcancel, tvtitle, tvnoticount;
    RecyclerView rvexp;
    LinearLayout llsave;
    ImageView btnback, btnnotification, btnnotificationred, bellnew;
    EditText etaddexp;
    Button btnsave;
    String notistatus;
    RelativeLayout rlnoti;
    /**
     * Replaced by a new list on each list response, and the adapter keeps its own reference to the
     * list it was given.
     */
    List<CommonListBean> explist;

    /**
     * While the activity is resumed, any broadcast with action "com.lorlarel" forces the "0"
     * state: the counter layout is shown and both bell icons are hidden.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_list);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtitle = toolbar.findViewById(R.id.title);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);

        btnback.setVisibility(View.VISIBLE);
        activity = ExperienceListActivity.this;
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        // The stored status may be null, and then the toolbar keeps the visibility defaults from
        // its layout.
        if (notistatus != null) checkNotivalue(notistatus);
        // The database is opened, read and closed before initBindViews, so registerBean is already
        // set when callForGetExperienceList builds its URL.
        dbHelper = DBHelper.getInstance(ExperienceListActivity.this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);

        dbHelper.closedb();
        initBindViews();
        // Tapping the red bell returns result code 2 with "from" set to "profile" and finishes, so
        // the screen that launched this one decides what happens next.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                intent.putExtra("from", "profile");
                setResult(2, intent);
                finish();
            }
        });
        btnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HairDreseerHomeActivity.class);
                intent.putExtra("from", "profile");
                setResult(2, intent);
                finish();
            }
        });
        // The count text and the new-bell icon do not act on their own; they forward the tap to
        // whatever click listener btnnotification holds at that moment.
        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnotification.performClick();
            }
        });
        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnotification.performClick();
            }
        });
    }

    private void initBindViews() {
        tvcancel = findViewById(R.id.tv_cancel);
        rvexp = findViewById(R.id.rv_exp);
        etaddexp = findViewById(R.id.et_add_exp);
        llsave = findViewById(R.id.ll_save);
        btnsave = findViewById(R.id.btn_save);
        // The list is fetched only when the user is authorized and the network is available;
        // otherwise the recycler stays empty and no message is shown.
        if (MyriamApplication.isautorized(activity)) {
            if (AppConstants.isNetworkAvailable(getApplicationContext())) {
                callForGetExperienceList();
            }
        }

        btnback.setOnClickListener(this);
        btnnotification.setOnClickListener(this);
        btnsave.setOnClickListener(this);
        tvcancel.setOnClickListener(this);
        etaddexp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The save row is visible only while the field has at least one character, so typing
            // "a" shows it and deleting that character hides it. The length is not trimmed, so "
            // " also shows the row, and btn_save then rejects it.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    llsave.setVisibility(View.VISIBLE);
                } else {
                    llsave.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * A value equal to "0", ignoring case, shows the counter layout and sets its count, and any
     * other value shows only the plain bell. The red bell is hidden in both branches.
     */
    private void checkNotivalue(String notistatus) {
        if (notistatus.equalsIgnoreCase("0")) {
            rlnoti.setVisibility(View.VISIBLE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.GONE);
            AppConstants.setNotificationCounter(tvnoticount);
        } else {
            rlnoti.setVisibility(View.GONE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);
        }
    }

    private void callForGetExperienceList() {
        // Builds a GET URL whose query carries user_type, token, userid and language, joined by
        // plain string concatenation.
        String url = "https://member.salonapp.example/API/getuserexperience" + "?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "GET HD EXPERIENCE LIST URL ==>" + url);
        GetRequestParsing obj = new GetRequestParsing();
        obj.callApi(activity, url, "", ExperienceListActivity.this);
    }

    /**
     * Each call sets a new layout manager, animator and adapter, so every list response replaces
     * the whole displayed list instead of updating rows.
     */
    private void bindRecyclerview(List<CommonListBean> explist) {
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rvexp.setLayoutManager(llm);
        rvexp.setItemAnimator(new DefaultItemAnimator());
        rvexp.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        ExperienceListRecyclerViewAdapter adapter = new ExperienceListRecyclerViewAdapter(explist, getApplicationContext());
        rvexp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_cancel) {
            AppConstants.hideInputSoftKey(activity);
            etaddexp.setText("");
            llsave.setVisibility(View.GONE);
        } else if (id == R.id.btn_save) {
            // The text is trimmed before the check, and blank input shows the add-experience
            // prompt as a toast. When offline, nothing is sent and no message is shown.
            if (etaddexp.getText().toString().trim().isEmpty()) {
                AppConstants.printToast(activity, getResources().getString(R.string.txt_add_experience));
            } else {
                AppConstants.hideInputSoftKey(activity);
                if (AppConstants.isNetworkAvailable(activity)) {
                    callForAddHdExperience(etaddexp.getText().toString().trim());
                }
            }
        }
    }

    /**
     * Sends the trimmed text under "experience" together with the user's credentials, and the
     * "add" tag routes the reply to the tag-based onSuccess.
     */
    private void callForAddHdExperience(String exp) {
        String url = "https://member.salonapp.example/API/updateexperience";
        AppConstants.printLog(TAG, "ADD HD EXPERIENCE URL ==>" + url);

        PostRequestParsing obj = new PostRequestParsing();
        Map<String, String> param = new HashMap<>();
        param.put("userid", registerBean.user_id);
        param.put("user_type", registerBean.user_type);
        param.put("token", registerBean.token);
        param.put("experience", exp);
        param.put("language", registerBean.language);
        obj.call(activity, url, "add", param, ExperienceListActivity.this);
        AppConstants.printLog(TAG, "Add Experience :" + param);
    }

    /**
     * The id comes from a CommonListBean built by the list parser. The "remove" tag routes the
     * reply to the tag-based onSuccess.
     */
    private void callForRemoveHdExperience(String id) {
        String url = "https://member.salonapp.example/API/deleteexperience";
        AppConstants.printLog(TAG, "REMOVE HD EXPERIENCE URL ==>" + url);

        PostRequestParsing obj = new PostRequestParsing();
        Map<String, String> param = new HashMap<>();
        param.put("userid", registerBean.user_id);
        param.put("user_type", registerBean.user_type);
        param.put("token", registerBean.token);
        param.put("experience_id", id);
        param.put("language", registerBean.language);
        obj.call(activity, url, "remove", param, ExperienceListActivity.this);
        AppConstants.printLog(TAG, "Remove Experience:" + param);
    }

    @Override
    public void onSuccess(String tag, JSONObject jsonResult, String message) throws JSONException {
        if (jsonResult != null && jsonResult.length() > 0) {
            Log.e("Hd experience Result-", jsonResult.toString() + "==");
            try {
                // For example, a result of [{"id":"7","experiance":"5 years"}] gives one row that
                // shows "5 years" and removes id "7" when its icon is tapped. The key is read with
                // the spelling the response uses.
                explist = new ArrayList<>();
                if (jsonResult.has("result")) {
                    JSONArray jsexp = jsonResult.getJSONArray("result");
                    for (int e = 0; e < jsexp.length(); e++) {
                        CommonListBean bean = new CommonListBean();
                        JSONObject jsobj = jsexp.getJSONObject(e);
                        bean.id = jsobj.getString("id");
                        bean.name = jsobj.getString("experiance");
                        explist.add(bean);
                        AppConstants.printLog(TAG, "==EXPERIENCE LIST===" + explist);
                    }
                    bindRecyclerview(explist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppConstants.printToast(activity, message);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonResult, String message, String tag) throws JSONException {
        // Tags are compared ignoring case. "add" also hides the save row, and both "add" and
        // "remove" fetch the list again so the screen matches the server. Any other tag is
        // ignored.
        if (tag.equalsIgnoreCase("add")) {
            etaddexp.setText("");
            llsave.setVisibility(View.GONE);
            callForGetExperienceList();
        }
        if (tag.equalsIgnoreCase("remove")) {
            etaddexp.setText("");
            callForGetExperienceList();
        }
    }

    @Override
    public void onFail(String message, String tag) {
        AppConstants.printToast(activity, message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so broadcasts only update the toolbar
        // while the screen is in the foreground.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On API 26 and later the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"));

        } else {
            registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), RECEIVER_NOT_EXPORTED);


        }
    }

    /**
     * The adapter is an inner, non-static class, so its holders can call the activity's
     * callForRemoveHdExperience and read its activity field.
     */
    public class ExperienceListRecyclerViewAdapter extends RecyclerView.Adapter<ExperienceListRecyclerViewAdapter.ViewHolder> {
        private List<CommonListBean> explist;
        private Context context;

        public ExperienceListRecyclerViewAdapter(List<CommonListBean> explist, Context context) {
            this.explist = explist;
            this.context = context;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hairdresser_experience, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the name is shown; the id stays in the bean and is used when the row's remove
            // icon is tapped.
            holder.tvdescription.setText(explist.get(position).name);
        }

        @Override
        public int getItemCount() {
            // An empty result array gives zero rows, and the recycler shows nothing.
            return explist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvdescription;
            ImageView ivremove;

            public ViewHolder(View itemView) {
                super(itemView);
                tvdescription = itemView.findViewById(R.id.tv_description);
                ivremove = itemView.findViewById(R.id.iv_remove);
                ivremove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppConstants.isNetworkAvailable(activity)) {
                            callForRemoveHdExperience(explist.get(getAdapterPosition()).id);
                        }
                    }
                });
            }
        }
    }
}
