/*
 * Runs the registration step that asks how the customer heard of the service. On creation it reads
 * the stored registration record from the local database. When the network is up, it then requests
 * the list of sources, using that record's user type, token, user id and language. The JSON reply
 * fills houuknowlist, and an inner adapter shows it as radio rows. Tapping a row records its id,
 * collapses the list and reveals the next button, plus a code field when the row's name matches
 * the hairdresser string. Next hands the id and code to HowYouKnowController, and the one-argument
 * onSuccess moves on to AddProfileActivity.
 */
package com.lorlarel.activity.Customer.Inscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.bean.HowYouKnowListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.customer.HowYouKnowController;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HowUHearUsActivity extends BaseActivity implements View.OnClickListener, ResultControllerListener, GetParseControllerListener {
    public String TAG = "HowUHearUsActivity";
    ImageView btnback;
    Activity activity;
    Button btnnext;
    EditText etmediatype;
    EditText ethdcode;
    ImageButton ibdown, ibup;
    RecyclerView rvmediatype;
    /**
     * Stays null until the list reply is parsed, and each parse replaces it with a fresh list.
     */
    List<HowYouKnowListBean> houuknowlist;
    RelativeLayout rlmediatype;
    RelativeLayout rlhdcode;
    TextView tvmediatype;
    RegisterBean registerBean;
    DBHelper dbHelper;
    /**
     * Id of the last tapped source row, set only by the row click handler, which is also the only
     * place that makes the next button visible.
     */
    String seletcedid;
    /**
     * Holds either the trimmed hairdresser code or "-" when the chosen source is not the
     * hairdresser one.
     */
    String promocode;
    private String languageName;
    Toolbar toolbar;
    TextView tvtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_uhear_us);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.txt_inscription));
        activity = HowUHearUsActivity.this;
        languageName = LocaleManager.getLanguagePref(HowUHearUsActivity.this);
        System.out.println("====language====" + languageName);

        // The registration record must be loaded before initBindViews, because the list request
        // built there reads its fields; the database is opened only for this read and closed right
        // after.
        dbHelper = DBHelper.getInstance(HowUHearUsActivity.this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        initBindViews();
    }

    private void initBindViews() {
        etmediatype = findViewById(R.id.et_media_type);
        ethdcode = findViewById(R.id.et_hd_code);
        ibdown = findViewById(R.id.ib_down);
        ibup = findViewById(R.id.ib_up);
        rvmediatype = findViewById(R.id.rv_media_type);
        rlmediatype = findViewById(R.id.rl_mediatype_selected);
        rlhdcode = findViewById(R.id.rl_hd_code);
        tvmediatype = findViewById(R.id.tv_mediatype);
        btnnext = findViewById(R.id.btn_next);
        // When offline, no request is sent and the list stays null, so the picker opens empty.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callHowyouKnowListApi();
        }

        btnback.setOnClickListener(this);
        btnnext.setOnClickListener(this);
        // Hidden until a row is chosen, so next cannot be pressed without a selected source.
        btnnext.setVisibility(View.GONE);
        // Each touch reopens the picker: it hides the selected-source summary, the code field and
        // the next button, then builds a new adapter over the current list. A new adapter starts
        // with no checked row.
        etmediatype.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ibdown.setVisibility(View.GONE);
                ibup.setVisibility(View.VISIBLE);
                etmediatype.setHintTextColor(getResources().getColor(R.color.black));
                rlmediatype.setVisibility(View.GONE);
                rlhdcode.setVisibility(View.GONE);
                rvmediatype.setVisibility(View.VISIBLE);
                rlhdcode.setVisibility(View.GONE);
                btnnext.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                rvmediatype.setLayoutManager(layoutManager);
                MediaTypeRecyclerViewAdapter mAdapter = new MediaTypeRecyclerViewAdapter(houuknowlist, HowUHearUsActivity.this);
                rvmediatype.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });
    }

    /**
     * The activity itself is passed as the listener object for the request.
     */
    private void callHowyouKnowListApi() {
        String strurl = "https://api.salon.example/API/gethowyouknow?user_type=" + registerBean.user_type +
                "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "" +
                "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "HOW YOU KNOW LIST  URL ==>" + strurl);
        new GetRequestParsing().callApi(activity, strurl, "", this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                // The choice is judged by the text shown in tvmediatype, copied from the tapped
                // row, against the hairdresser string resource. Only that choice requires a code;
                // a blank code just shows a toast and sends nothing.
                if (tvmediatype.getText().toString().equals(getResources().getString(R.string.txt_my_hairdresser))) {
                    if (ethdcode.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_your_hd_code), Toast.LENGTH_SHORT).show();
                    } else {
                        promocode = ethdcode.getText().toString().trim();
                        HowYouKnowController controller = new HowYouKnowController(HowUHearUsActivity.this, activity, promocode, seletcedid);
                        controller.onClick(btnnext);
                    }
                } else {
                    // Other sources send "-" as the code, alongside the selected id.
                    promocode = "-";
                    HowYouKnowController controller = new HowYouKnowController(HowUHearUsActivity.this, activity, "-", seletcedid);
                    controller.onClick(btnnext);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result) {
        // Finishing after the start removes this step from the back stack, so going back from the
        // profile screen does not return here.
        Intent intent = new Intent(getApplicationContext(), AddProfileActivity.class);
        intent.putExtra("isfrom", "-");
        startActivity(intent);
        finish();
    }

    @Override
    public void onFail(String message) {
        AppConstants.printToast(getApplicationContext(), message);
    }

    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) {
        // A null or empty reply only shows the message; a reply without a result key leaves an
        // empty list and does not touch the picker.
        if (jsonObject != null && jsonObject.length() > 0) {
            Log.e("How you know Result-", jsonObject.toString()+"==");
            try {
                houuknowlist = new ArrayList<>();
                if (jsonObject.has("result")) {
                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    // Each entry must carry string id and name keys. A missing key throws
                    // JSONException, which is caught below, and the picker is then not shown.
                    for (int i = 0; i < resultArray.length(); i++) {

                        HowYouKnowListBean listbean = new HowYouKnowListBean();
                        JSONObject jsonObject1 = resultArray.getJSONObject(i);
                        listbean.id = jsonObject1.getString("id");
                        listbean.name = jsonObject1.getString("name");
                        houuknowlist.add(listbean);
                        AppConstants.printLog(TAG, "==HOW YOU KNOW LIST===" + houuknowlist);
                    }
                    // The picker opens as soon as the list arrives, with nothing checked yet.
                    rvmediatype.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    rvmediatype.setLayoutManager(layoutManager);
                    MediaTypeRecyclerViewAdapter mAdapter = new MediaTypeRecyclerViewAdapter(houuknowlist, HowUHearUsActivity.this);
                    rvmediatype.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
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
        AppConstants.printToast(activity, message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public class MediaTypeRecyclerViewAdapter extends RecyclerView.Adapter<MediaTypeRecyclerViewAdapter.ViewHolder> {
        private List<HowYouKnowListBean> list;
        private Context context;
        /**
         * -1 means no row is checked; a row click sets it to that row's adapter position.
         */
        private int lastSelectedPosition = -1;

        public MediaTypeRecyclerViewAdapter(List<HowYouKnowListBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hair, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            HowYouKnowListBean listbean = list.get(position);
            holder.tvtitle.setText(listbean.name);

            // Only the row at lastSelectedPosition is bound as checked, so recycled views do not
            // carry a stale check from an earlier row.
            holder.selectionState.setChecked(position == lastSelectedPosition);

        }

        @Override
        public int getItemCount() {
            // The list is still null until the API call has returned
            return list == null ? 0 : list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle;
            public RadioButton selectionState;

            public ViewHolder(View view) {
                super(view);
                tvtitle = itemView.findViewById(R.id.tv_title);
                selectionState = itemView.findViewById(R.id.radio_hair);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped row is styled directly rather than rebound, and the list
                        // collapses into the summary line, whose text is copied from the row
                        // title.
                        lastSelectedPosition = getAdapterPosition();
                        tvtitle.setTextColor(context.getResources().getColor(R.color.blue));
                        selectionState.setBackgroundResource(R.drawable.right);
                        // A row named like the hairdresser string also reveals the code field. For
                        // example, picking it shows rlhdcode, and pressing next with that field
                        // empty then only shows a toast.
                        if (list.get(getAdapterPosition()).name.equals(getResources().getString(R.string.txt_my_hairdresser))) {
                            rlmediatype.setVisibility(View.VISIBLE);
                            rlhdcode.setVisibility(View.VISIBLE);
                            rvmediatype.setVisibility(View.GONE);
                            tvmediatype.setText(tvtitle.getText());
                            tvmediatype.setTextColor(context.getResources().getColor(R.color.blue));
                            ibup.setVisibility(View.GONE);
                            ibdown.setVisibility(View.VISIBLE);
                            btnnext.setVisibility(View.VISIBLE);
                            seletcedid = list.get(getAdapterPosition()).id;
                        } else {
                            rlmediatype.setVisibility(View.VISIBLE);
                            rlhdcode.setVisibility(View.GONE);
                            rvmediatype.setVisibility(View.GONE);
                            tvmediatype.setText(tvtitle.getText());
                            tvmediatype.setTextColor(context.getResources().getColor(R.color.blue));
                            ibup.setVisibility(View.GONE);
                            ibdown.setVisibility(View.VISIBLE);
                            btnnext.setVisibility(View.VISIBLE);
                            seletcedid = list.get(getAdapterPosition()).id;
                        }
                    }
                });
            }
        }
    }
}
