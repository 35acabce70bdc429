/*
 * Lets a hairdresser edit their profile: description, Instagram name, salon name, birthdate and
 * spoken languages, while email, names, phone number and hairdresser code are shown read-only. The
 * stored registration record supplies the identity and token used by both network calls, and the
 * intent extras supply the current editable values. After the views are bound, a GET request loads
 * the language list into a two-column checkbox grid whose row listeners keep the selected ids and
 * the summary text in step. Tapping the birthdate opens a picker whose result comes back through
 * onActivityResult and survives onResume. Saving checks the birthdate and POSTs every field, and
 * the screen closes when the update succeeds.
 */
package com.lorlarel.activity.HairDresser.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.Customer.Profile.ActivityProfileEditBirthdate;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CommonListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both request listener interfaces: the three-argument onSuccess that starts with the
 * tag serves the language GET, and the one that starts with the JSON object serves the profile
 * POST.
 */
public class PersonalInformationEditActivity extends BaseActivity implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {

    /**
     * Birthdate text returned by the picker; while it is null, onResume reloads the stored
     * birthdate instead.
     */
    private String recieveddate;
    /**
     * Today's date as yyyy-MM-dd, used as the exclusive upper bound when the birthdate is checked
     * on save.
     */
    private CharSequence startdate;
    public String TAG = "PersonalInformationEditActivity";
    TextView tvemail, tvfname, tvlname, tvbdate, tvhdcode, tvphoneno, tvlanguages;
    EditText etdesciption, etinstaid, etsaloonname;
    Activity activity;
    ImageView ivdown, btnback;
    LinearLayout lllanguages;
    String description, instaname, saloonname, nameoflanguages, salnaguage;
    Button btnsave;
    DBHelper dbHelper;
    RegisterBean registerBean;
    Toolbar toolbar;
    TextView tvtitle;
    /**
     * Filled from the "result" array of the language response; each entry carries an id and a
     * display name.
     */
    List<CommonListBean> languagelist;
    RelativeLayout rllangauges;
    RecyclerView rvlanguages;
    /**
     * Language ids passed in through the "slanguage" extra, used to pre-check rows and as the
     * fallback payload when nothing was ticked in the grid.
     */
    List<String> slanids = new ArrayList<>();
    /**
     * Ids ticked in the grid, kept up to date by the checkbox listener; when it is not empty it
     * replaces slanids on save.
     */
    List<String> idslist = new ArrayList<>();
    /**
     * Stored birthdate reformatted for display, for example "1990-03-15" becomes "15 March 1990"
     * in an English locale.
     */
    private String sdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_edit);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.txt_personal_info));
        activity = this;
        // Opens the database only long enough to read the registration record; registerBean must
        // be loaded before initBindViews, which reads its fields straight away.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        initBindViews();
    }

    private void initBindViews() {

        tvemail = (TextView) findViewById(R.id.tv_email);
        tvfname = (TextView) findViewById(R.id.tv_fname);
        tvlname = (TextView) findViewById(R.id.tv_lname);
        tvbdate = (TextView) findViewById(R.id.tv_bdate);
        tvphoneno = (TextView) findViewById(R.id.tv_phoneno);
        tvhdcode = (TextView) findViewById(R.id.tv_hd_code);
        tvlanguages = (TextView) findViewById(R.id.tv_languages);
        etinstaid = (EditText) findViewById(R.id.et_insta_id);
        etdesciption = (EditText) findViewById(R.id.et_desciption);
        rllangauges = (RelativeLayout) findViewById(R.id.rl_langauge);
        lllanguages = (LinearLayout) findViewById(R.id.ll_spoken_language);
        rvlanguages = (RecyclerView) findViewById(R.id.rv_languages);
        btnsave = (Button) findViewById(R.id.btn_save);
        ivdown = (ImageView) findViewById(R.id.iv_down);
        etsaloonname = findViewById(R.id.et_saloon_name);


        // The back button listener is attached only when the application reports the user as
        // authorized; otherwise tapping it does nothing.
        if (MyriamApplication.isautorized(activity)) {
            btnback.setOnClickListener(this);
        }
        rllangauges.setOnClickListener(this);
        btnsave.setOnClickListener(this);
        ivdown.setOnClickListener(this);
        tvbdate.setOnClickListener(this);

        startdate = DateFormat.format("yyyy-MM-dd", new Date().getTime());
        System.out.println("============current date===========" + startdate);


        // Shows the stored birthdate on first load; "0000-00-00" is treated as no birthdate and
        // leaves the field blank, so saving then asks the user to pick one.
        if (!(MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE").isEmpty()) || MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE") != null) {
            String previousdate = MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE");
            if (previousdate.equalsIgnoreCase("0000-00-00")) {
                tvbdate.setText("");
            } else {
                sdate = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMMM yyyy", previousdate);
                AppConstants.printLog(TAG, "===formatted date===" + sdate);
                tvbdate.setText(sdate);


            }


        }
        // hairdresser code
        if (!(MyriamApplication.getInstance().getAPValueByKey("HD_CODE").isEmpty()) || MyriamApplication.getInstance().getAPValueByKey("HD_CODE") != null) {
            // The code is shown after the localized label, separated by a single space.
            String hd_code = MyriamApplication.getInstance().getAPValueByKey("HD_CODE");
            AppConstants.printLog(TAG, "===hairdresser code===" + hd_code);

            tvhdcode.setText(getResources().getString(R.string.txt_hd_code) + " " + hd_code);
        }


        // Each extra is taken only when present and non-empty, so a missing extra leaves its field
        // null and its view empty.
        if (getIntent().getStringExtra("desc") != null && getIntent().getStringExtra("desc").length() > 0) {
            description = getIntent().getStringExtra("desc");


        }

        if (getIntent().getStringExtra("instaname") != null && getIntent().getStringExtra("instaname").length() > 0) {
            instaname = getIntent().getStringExtra("instaname");

        }
        if (getIntent().getStringExtra("nameoflanguage") != null && getIntent().getStringExtra("nameoflanguage").length() > 0) {
            nameoflanguages = getIntent().getStringExtra("nameoflanguage");
            tvlanguages.setVisibility(View.VISIBLE);
            tvlanguages.setText(nameoflanguages);


        }

        if (getIntent().getStringExtra("slanguage") != null && getIntent().getStringExtra("slanguage").length() > 0) {
            salnaguage = getIntent().getStringExtra("slanguage");
            // Splits the comma-separated id string, for example "2,5" into ["2", "5"], so each id
            // can be matched against row ids in the adapter.
            slanids = Arrays.asList(salnaguage.split(","));


        }

        if (getIntent().getStringExtra("saloonname") != null && getIntent().getStringExtra("saloonname").length() > 0) {
            saloonname = getIntent().getStringExtra("saloonname");

        }

        AppConstants.printLog(TAG, "====SALOON NAME====" + saloonname);

        AppConstants.printLog(TAG, "== desc==" + description + "== spoken languages==" + salnaguage);
        AppConstants.printLog(TAG, "===spken languages ids list ===" + slanids);
        AppConstants.printLog(TAG, "====LANGUAGES====" + nameoflanguages);


        tvemail.setText(registerBean.email);
        tvfname.setText(registerBean.first_name);
        tvlname.setText(registerBean.last_name);
        etsaloonname.setText(saloonname);


        // Normalises the display to a +41 prefix: "+41 79..." is kept as it is, "4179..." becomes
        // "+4179...", and "791234567" becomes "+41 791234567".
        if (registerBean.phone_number.contains("+41")) {

            tvphoneno.setText(registerBean.phone_number);
        } else if (registerBean.phone_number.startsWith("41")) {


            tvphoneno.setText("+" + registerBean.phone_number);
        } else {
            tvphoneno.setText("+41 " + registerBean.phone_number);


        }

        etdesciption.setText(description);
        etinstaid.setText(instaname);

        // The language grid is requested only when a network is available; without one the grid
        // stays empty, and saving sends the ids from the intent.
        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetLanguagesList();
        }


    }

    /**
     * Builds a GET URL carrying user type, token, user id and language from the registration
     * record; the response reaches the tag-first onSuccess with tag "language".
     */
    private void callForGetLanguagesList() {
        String mServiceURL = "https://api.salonbooking.example/API/getlanguages" + "?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        AppConstants.printLog(TAG, "LANGUAGES LIST  URL ==>" + mServiceURL);
        GetRequestParsing parsing = new GetRequestParsing();
        parsing.callApi(activity, mServiceURL, "language", this);
    }

    /**
     * Lays the languages out in two columns and creates a new adapter each time a response
     * arrives, which restarts its per-row state.
     */
    private void bindRecyclerview(List<CommonListBean> languagelist) {
        rvlanguages.setLayoutManager(new GridLayoutManager(this, 2));

        LanguagesRecyclerViewAdapter adapter = new LanguagesRecyclerViewAdapter(languagelist, getApplicationContext());
        rvlanguages.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.rl_langauge:

                // Collapses or expands the language panel; the arrow turns to 180 degrees when
                // collapsed and to 360 when expanded, and with zero duration the turn is instant.
                if (lllanguages.getVisibility() == View.VISIBLE) {
                    lllanguages.setVisibility(View.GONE);
                    ivdown.animate().setDuration(0).rotation(180f).start();
                } else {
                    lllanguages.setVisibility(View.VISIBLE);
                    ivdown.animate().setDuration(0).rotation(360).start();
                }
                break;


            // Same toggle as the header row, so tapping the arrow itself behaves the same.
            case R.id.iv_down:
                if (lllanguages.getVisibility() == View.VISIBLE) {
                    lllanguages.setVisibility(View.GONE);
                    ivdown.animate().setDuration(0).rotation(180f).start();
                } else {
                    lllanguages.setVisibility(View.VISIBLE);
                    ivdown.animate().setDuration(0).rotation(360).start();
                }
                break;


            // Request code 2 is the value onActivityResult checks to pick up the chosen birthdate.
            case R.id.tv_bdate:
                startActivityForResult(new Intent(getApplicationContext(), ActivityProfileEditBirthdate.class), 2);

                break;


            case R.id.btn_save:

                System.out.println("=========langugesid list====" + slanids);
                System.out.println("=========id list====" + idslist);
                // The displayed birthdate is converted back from dd MMMM yyyy to yyyy-MM-dd before
                // it is checked and sent.
                String date = tvbdate.getText().toString();
                AppConstants.printLog(TAG, "===date===" + date);
                if (date != null) {

                    String inputPattern = "dd MMMM yyyy";
                    String outputPattern = "yyyy-MM-dd";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());

                    Date rdate = null;
                    String str = "";

                    if (!date.isEmpty()) {


                        // If parsing fails, str stays empty; checkdates then fails to parse it and
                        // returns false, so the user sees the correct-birthdate toast instead of a
                        // request.
                        try {
                            rdate = inputFormat.parse(date);
                            str = outputFormat.format(rdate);
                            AppConstants.printLog(TAG, "output date" + str);
                        } catch (ParseException e) {
                            AppConstants.printLog(TAG, "ParseException - dateFormat");
                        }


                        // Only a birthdate strictly before today passes; today itself or a future
                        // date shows the correct-birthdate toast.
                        if (checkdates(str, startdate.toString())) {

                            if (AppConstants.isNetworkAvailable(activity)) {

                                // Languages ticked in the grid take priority; if none are ticked,
                                // the ids passed in are sent unchanged, joined with commas such as
                                // "2,5".
                                if (idslist.isEmpty()) {
                                    callForUpdateProfile(TextUtils.join(",", slanids), str);
                                } else {
                                    callForUpdateProfile(TextUtils.join(",", idslist), str);
                                }
                            }
                        } else {
                            AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.txt_correct_birthdate));
                        }
                    } else {

                        AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.txt_birthdate_select));

                    }
                } else {

                    AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.txt_birthdate_select));


                }

                break;
        }
    }

    /**
     * Returns true only when sdate parses to a day strictly before edate. Equal dates, later dates
     * and unparseable input all return false; for example ("2024-01-01", "2024-01-01") gives
     * false.
     */
    private boolean checkdates(String sdate, String edate) {

        boolean b = false;
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        try {

            if (dfDate.parse(sdate).before(dfDate.parse(edate))) {
                b = true;
            } else if (dfDate.parse(sdate).equals(dfDate.parse(edate))) {

                return b;

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return b;

    }


    /**
     * Sends the trimmed text fields plus the birthdate and the comma-joined language ids as POST
     * parameters under the tag "profile"; success closes the screen through the JSON-first
     * onSuccess.
     */
    private void callForUpdateProfile(String lanname, String birthdate) {
        String mServiceURL = "https://api.salonbooking.example/API/edithairdresserprofile";
        AppConstants.printLog(TAG, "UPDATE PROFILE URL ==>" + mServiceURL);
        AppConstants.hideInputSoftKey(activity);

        PostRequestParsing parsing = new PostRequestParsing();
        Map<String, String> param = new HashMap<String, String>();

        param.put("token", registerBean.token);
        param.put("language", registerBean.language);
        param.put("userid", registerBean.user_id);
        param.put("user_type", registerBean.user_type);
        param.put("description", etdesciption.getText().toString().trim());
        param.put("instagram", etinstaid.getText().toString().trim());
        param.put("saloon_name", etsaloonname.getText().toString().trim());
        param.put("birthdate", birthdate);
        param.put("spoken_language", lanname);
        parsing.call(activity, mServiceURL, "profile", param, this);
        AppConstants.printLog(TAG, "Update profile param  : " + param);
    }

    /**
     * Returns true only when both the Instagram name and the description pass nullCheck; because
     * of the short-circuit, the description is checked only after the Instagram name passes.
     */
    private boolean validation() {
        return AppConstants.nullCheck(activity, etinstaid.getText().toString().trim(), getResources().getString(R.string.toast_enter_instagram_name)) &&
                AppConstants.nullCheck(activity, etdesciption.getText().toString().trim(), getResources().getString(R.string.toast_enter_description));
    }


    /**
     * Handles the language list response: each element of "result" becomes a bean from its "id"
     * and "language_name", and the grid is rebuilt. An empty or null object shows the message as a
     * toast instead.
     */
    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) throws JSONException {
        if (jsonObject != null && jsonObject.length() > 0) {
            AppConstants.printLog(" Languages list-", jsonObject.toString() + "==");

            JSONArray jsonArray;
            try {
                languagelist = new ArrayList<>();
                // When "result" is absent, languagelist is left as a new empty list and the grid
                // is not rebound.
                if (jsonObject.has("result")) {
                    jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommonListBean commonlistBean = new CommonListBean();
                        JSONObject jobjprofile = jsonArray.getJSONObject(i);
                        commonlistBean.id = jobjprofile.getString("id");
                        commonlistBean.name = jobjprofile.getString("language_name");
                        languagelist.add(commonlistBean);
                        AppConstants.printLog(TAG, "==LANGUAGES LIST===" + languagelist);
                    }
                    // set into recyclerview
                    bindRecyclerview(languagelist);


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            AppConstants.printToast(activity, message);
        }
    }

    /**
     * Receives the profile update response and closes the screen without reading its content.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {
        // this method has been implemented for update profile.
        onBackPressed();
    }

    /**
     * Both request tags surface the failure message as a toast; any other tag is ignored.
     */
    @Override
    public void onFail(String message, String tag) {
        if (tag.equalsIgnoreCase("profile")) {
            AppConstants.printToast(activity, message);
        }
        if (tag.equalsIgnoreCase("language")) {
            AppConstants.printToast(activity, message);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2, the birthdate picker, is handled; the date comes back in the
        // "MESSAGE" extra already formatted for display.
        if (requestCode == 2) {

            recieveddate = data.getStringExtra("MESSAGE");
            System.out.println("======recieved date=====" + recieveddate);
            tvbdate.setText(recieveddate);
        }

    }

    /**
     * Runs after onActivityResult, so a date that was just picked is kept rather than replaced by
     * the stored birthdate.
     */
    @Override
    public void onResume() {

        if (recieveddate == null) {
            if (!(MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE").isEmpty()) || MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE") != null) {
                String previousdate = MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE");
                if (previousdate.equalsIgnoreCase("0000-00-00")) {
                    tvbdate.setText("");
                } else {
                    sdate = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMMM yyyy", previousdate);
                    AppConstants.printLog(TAG, "===formatted date===" + sdate);
                    tvbdate.setText(sdate);


                }


            }
        } else {
            tvbdate.setText(recieveddate);
        }


        super.onResume();
    }

    /*
      Recyclerview adapter
       */
    public class LanguagesRecyclerViewAdapter
            extends RecyclerView.Adapter<LanguagesRecyclerViewAdapter.ViewHolder> {
        /**
         * Backs the language grid; each row shows a name and a checkbox that writes its choice
         * into the activity's idslist and the summary text.
         */
        private List<CommonListBean> diplomaslist;
        private Context context;
        /**
         * Names of the languages ticked while this adapter exists, joined with ", " to form the
         * summary text.
         */
        List<String> selectedlanglist = new ArrayList<>();
        /**
         * Ids already bound at least once, so the preselection from slanids is applied only on the
         * first bind and a row the user unticked is not re-ticked when it is recycled.
         */
        private List<String> shownids = new ArrayList<>();


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public CheckBox selectionState;
            ImageView ivright;


            public ViewHolder(View view) {
                super(view);

                title = (TextView) view.findViewById(R.id.tv_title);
                selectionState = (CheckBox) view.findViewById(R.id.checkbox);
                ivright = (ImageView) view.findViewById(R.id.iv_right);

                // A tap anywhere on the row toggles the checkbox, which then runs the change
                // listener below.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            selectionState.performClick();
                        } catch (NullPointerException e) {

                            e.printStackTrace();
                        }

                    }

                });


                // Runs both for user taps and for setChecked calls in onBindViewHolder whenever
                // the state changes, so a preselected row adds its id to idslist the first time it
                // is shown.
                selectionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                        // Checking adds the name and id only if they are not already present,
                        // keeping both lists free of duplicates.
                        if (state == true) {

                            ivright.setVisibility(View.VISIBLE);
                            if (!selectedlanglist.contains(title.getText().toString())) {
                                selectedlanglist.add(title.getText().toString());
                            }
                            String language = TextUtils.join(", ", selectedlanglist);
                            if (!idslist.contains(diplomaslist.get(getAdapterPosition()).id)) {
                                idslist.add(diplomaslist.get(getAdapterPosition()).id);
                            }
                            tvlanguages.setVisibility(View.VISIBLE);
                            tvlanguages.setText(language);


                        } else {

                            // Unchecking removes the name and id; when no names remain the summary
                            // is hidden rather than shown empty.
                            ivright.setVisibility(View.GONE);
                            selectedlanglist.remove(title.getText().toString());
                            idslist.remove(diplomaslist.get(getAdapterPosition()).id);

                            if (selectedlanglist.isEmpty()) {

                                tvlanguages.setVisibility(View.GONE);

                            } else {
                                String language = TextUtils.join(", ", selectedlanglist);
                                tvlanguages.setVisibility(View.VISIBLE);
                                tvlanguages.setText(language);

                            }

                        }

                    }
                });


            }


        }

        /**
         * Keeps the given list as it is; the activity creates a new adapter for each response
         * instead of changing this list.
         */
        public LanguagesRecyclerViewAdapter(List<CommonListBean> schoolAdviceList, Context context) {
            this.diplomaslist = schoolAdviceList;
            this.context = context;

        }

        //Override Method
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one row without attaching it; the RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_diploams, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Sets the row name and works out its checked state from idslist, adding slanids only the
         * first time this id is bound.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            final CommonListBean schoolglistData = diplomaslist.get(position);
            holder.title.setText(schoolglistData.name);
            // For example, with slanids ["2"] and idslist empty, row "2" is bound checked the
            // first time; later binds rely on idslist alone, which the listener has already
            // updated.
            boolean checked = idslist.contains(schoolglistData.id);
            if (!shownids.contains(schoolglistData.id)) {
                shownids.add(schoolglistData.id);
                checked = checked || slanids.contains(schoolglistData.id);
            }
            holder.selectionState.setChecked(checked);
            holder.ivright.setVisibility(checked ? View.VISIBLE : View.GONE);


        }

        @Override
        public int getItemCount() {
            // One row per language in the list passed to the constructor.
            return diplomaslist.size();
        }


    }


}
