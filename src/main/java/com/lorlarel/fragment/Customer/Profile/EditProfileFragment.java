/*
 * Shows the signed-in customer's account details for editing and sends the last name and birthdate
 * to the server. The details come from the local register record. Birthdate and phone are edited
 * in separate activities started for result with request codes 2 and 3. Their replies update the
 * text fields in onActivityResult and are applied again in onResume. Save validates the fields,
 * converts the shown 'dd MMMM yyyy' birthdate back to 'yyyy-MM-dd', requires it to be before
 * today, and then posts the form. onSuccess copies the returned fields into registerBean, stores
 * them and the birthdate, and replaces this screen with the customer profile fragment.
 */
package com.lorlarel.fragment.Customer.Profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Profile.ActivityEditPhoneNumber;
import com.lorlarel.activity.Customer.Profile.ActivityProfileEditBirthdate;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.CustomerProfileFragment;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends Fragment implements View.OnClickListener, ParseControllerListener {
    public static final String TAG = "EditProfileFragment";
    ConstraintLayout consbdate,consphone;
    Toolbar toolbar;
    TextView tvbdate,tvphone,tvtoolbartitle;
    Bitmap bitmap;
    ImageView btnback;
    Button btnsave;
    EditText etemail,etfname,etlastname;
    /**
     * Birthdate as shown in tvbdate, in 'dd MMMM yyyy' form. For example, 1990-03-05 becomes '05
     * March 1990' under an English locale.
     */
    String sdate;
    /**
     * Today's date as 'yyyy-MM-dd', set in onViewCreated. checkdates compares the chosen birthdate
     * against it.
     */
    private CharSequence startdate;
    /**
     * Birthdate returned by the birthdate activity. While it is null, onResume falls back to the
     * stored BIRTH_DATE value; once set, onResume shows this value instead, so a pending edit
     * survives a resume.
     */
    String recieveddate;
    DBHelper dbHelper;
    /**
     * User record read from DBHelper. Its token, ids, language and user type feed the update
     * request, and onSuccess writes the server's values back into it.
     */
    RegisterBean registerBean;

    public EditProfileFragment() {

    }

    public static EditProfileFragment newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback=toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle=toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_edit_account_info));
        // The database is opened only for this one read and closed right after. registerBean holds
        // the data for the rest of the fragment's life.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        consbdate=(ConstraintLayout)view.findViewById(R.id.cons_birthdate);
        consphone=(ConstraintLayout)view.findViewById(R.id.cons_phoneno);
        etemail=(EditText)view.findViewById(R.id.et_email);
        etfname=(EditText)view.findViewById(R.id.et_fname);
        etlastname=(EditText)view.findViewById(R.id.et_lname);
        tvbdate=(TextView) view.findViewById(R.id.tv_bdate);
        tvphone=(TextView) view.findViewById(R.id.tv_phone);
        btnsave=(Button) view.findViewById(R.id.btn_save);
        // The birthdate row becomes clickable only when isautorized returns true for this context.
        // Otherwise the date is shown but cannot be changed from here.
        if (MyriamApplication.isautorized(getContext())){
            consbdate.setOnClickListener(this);
        }
        consphone.setOnClickListener(this);
        btnsave.setOnClickListener(this);
        btnback.setOnClickListener(this);
        etemail.setText(registerBean.email);
        etfname.setText(registerBean.first_name);
        etlastname.setText(registerBean.last_name);
        // Puts a +41 prefix on the display. '+41791' is shown as is, '41791' becomes '+41791', and
        // '791' becomes '+41 791'.
        if (registerBean.phone_number.contains("+41"))
            tvphone.setText(registerBean.phone_number);
        else if(registerBean.phone_number.startsWith("41"))
            tvphone.setText("+"+registerBean.phone_number);
        else
            tvphone.setText("+41 "+registerBean.phone_number);
        // Formatting the current millisecond value with a date-only pattern drops the time of day.
        // checkdates therefore compares whole days.
        startdate = android.text.format.DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime());
        System.out.println("============current date==========="+startdate);
        // A stored value of '0000-00-00' means no birthdate and leaves the field blank. Any other
        // value is reformatted from 'yyyy-MM-dd' to 'dd MMMM yyyy'.
        if (!MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE").isEmpty()
                || MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE") != null) {
            String getbirthdate=MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE");
            if (getbirthdate.equalsIgnoreCase("0000-00-00")){
                tvbdate.setText("");
            }else {
                // If the stored value does not parse, formateDateFromstring returns an empty
                // string, so the field ends up blank.
                sdate = formateDateFromstring("yyyy-MM-dd","dd MMMM yyyy",getbirthdate);
                AppConstants.printLog(TAG, "===formatted date===" + sdate);
                tvbdate.setText(sdate);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Request code 2 is how onActivityResult recognises the birthdate reply.
            case R.id.cons_birthdate:
                Intent intent=new Intent(getContext(), ActivityProfileEditBirthdate.class);
                startActivityForResult(intent,2);
                break;
            case R.id.cons_phoneno:
                Intent intentbirthdate=new Intent(getContext(), ActivityEditPhoneNumber.class);
                // Passes the stored number without the +41 display prefix. Request code 3 routes
                // the reply.
                intentbirthdate.putExtra("phoneNumber",registerBean.phone_number);
                startActivityForResult(intentbirthdate,3);
                break;
            // Replaces this screen with a new customer profile fragment in fl_main.
            // popBackStack(null, 0) is queued before the commit, so the top back-stack entry is
            // popped before the replace runs.
            case R.id.btn_back:
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.findFragmentByTag("CustomerProfileFragment");
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CustomerProfileFragment fragment = CustomerProfileFragment.newInstance();
                fragmentTransaction.replace(R.id.fl_main, fragment, fragment.getClass().getName());
                fragmentManager.popBackStack(null, 0);
                fragmentTransaction.commit();
                break;
            case R.id.btn_save:
                Log.i("EditProfileFragment","onClick");
                // validation receives a message for each empty field and returns false if either
                // field is empty, which stops the save.
                boolean nullCheck = validation();
                if (nullCheck) {
                    String datevalue = tvbdate.getText().toString();
                    AppConstants.printLog(TAG, "===date===" + datevalue);
                    String outputDateStr = "";
                    System.out.println("=======locale====="+Locale.getDefault());
                    // Parses the shown date with the same pattern and default locale used to
                    // display it, so month names must match the current locale. A parse failure
                    // leaves outputDateStr empty.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMMM yyyy",Locale.getDefault());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                    try {
                        Date date = inputFormat.parse(datevalue);
                        outputDateStr = outputFormat.format(date);
                        AppConstants.printLog(TAG, "output date" + outputDateStr);
                    } catch (ParseException e) {
                        AppConstants.printLog(TAG, "ParseException - dateFormat");
                    }
                    // An empty outputDateStr makes checkdates catch a ParseException and return
                    // false, which shows the correct-birthdate toast. A birthdate equal to today
                    // or later also returns false.
                    boolean b = checkdates(outputDateStr, startdate.toString());
                    if (b) {
                        // With no network the save does nothing and shows no message.
                        if (AppConstants.isNetworkAvailable(getContext())) {
                            String lname = etlastname.getText().toString().trim();
                            callForUpdateProfile(lname,outputDateStr);
                        }
                    } else
                        AppConstants.printToast(getContext(), getResources().getString(R.string.txt_correct_birthdate));
                }
                break;
        }
    }
    /**
     * Builds the edit-profile POST form from the trimmed last name, the 'yyyy-MM-dd' birthdate and
     * the session fields in registerBean. First name and email are not part of the form. The reply
     * arrives in onSuccess or onFail through this listener.
     */
    private void callForUpdateProfile(String lname, String date) {

        String url = "https://member.salonbooking.example/API/editprofile";
        AppConstants.printLog(TAG, "UPDATE PROFILE URL ==>" + url);
        if (AppConstants.isNetworkAvailable(getContext())) {
            // Hides the soft keyboard before the request is sent.
            AppConstants.hideInputSoftKey(getActivity());
            PostRequestParsing parsing = new PostRequestParsing();
            Map<String, String> map = new HashMap<>();
            map.put("token",registerBean.token);
            map.put("lname", lname);
            map.put("language", registerBean.language);
            map.put("birthdate", date);
            map.put("userid", registerBean.user_id);
            map.put("user_type", registerBean.user_type);
            parsing.call(getActivity(), url, "", map, this);
            // keep the auth token out of the log
            Map<String, String> logMap = new HashMap<>(map);
            logMap.put("token", "***");
            AppConstants.printLog(TAG, "Update profile param  : " + logMap);
        }
    }
    /**
     * Converts a date string from one SimpleDateFormat pattern to another in the default locale.
     * For example, ('yyyy-MM-dd', 'dd MMMM yyyy', '1990-03-05') gives '05 March 1990' in English.
     * On a parse failure it logs and returns an empty string instead of throwing.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){
        String outputDate="";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat,Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat,Locale.getDefault());
        try {
            Date date = df_input.parse(inputDate);
            outputDate = df_output.format(date);
            AppConstants.printLog(TAG, "output date" + outputDate);
        } catch (ParseException e) {
            AppConstants.printLog(TAG, "ParseException - dateFormat");
        }
        return outputDate;
    }
    /**
     * Returns true only when sdate is strictly before edate, with both parsed as 'yyyy-MM-dd'.
     * Equal dates, a later sdate and any string that fails to parse all give false. The parser is
     * lenient by default, so an out-of-range value such as month 13 rolls over instead of failing.
     */
    private boolean checkdates(String sdate, String edate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean b = false;
        try {
            if (sdf.parse(sdate).before(sdf.parse(edate))) {
                b = true;//If startdate is before enddate
            } else if (sdf.parse(sdate).equals(sdf.parse(edate))) {
                b = false;//If two dates are equal
            } else {
                b = false; //If start date is after the end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }
    /**
     * && short-circuits, so the birthdate is checked only after the trimmed last name passes, and
     * only the first failing field's message is used.
     */
    private boolean validation() {
        if (AppConstants.nullCheck(getActivity(), etlastname.getText().toString().trim(),
                getResources().getString(R.string.toast_enter_lname))
                && AppConstants.nullCheck(getActivity(), tvbdate.getText().toString().trim(),
                getResources().getString(R.string.toast_enter_bdate))) return true;
        return false;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The MESSAGE extra holds the new birthdate already in display form. It is kept in
        // recieveddate so onResume does not replace it with the stored value.
        if (requestCode == 2) {
            recieveddate = data.getStringExtra("MESSAGE");
            System.out.println("======recieved date====="+recieveddate);
            tvbdate.setText(recieveddate);
        }
        // The PHONE extra is stored in registerBean, so the next save and onResume use the new
        // number. It is displayed with a '+41 ' prefix.
        if (requestCode == 3) {
            String phone = data.getStringExtra("PHONE");
            registerBean.phone_number=phone;
            AppConstants.printLog(TAG, "phone ::" + phone);
            tvphone.setText("+41 "+phone);
        }
    }
    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {
        // A null or empty reply only toasts the tag value. A reply without 'result' changes
        // nothing.
        if (jsonObject != null && jsonObject.length() > 0) {
            Log.e("Update profile Result-", jsonObject.toString() + "==");
            if (jsonObject.has("result")) {
                    JSONObject objresult=jsonObject.getJSONObject("result");
                    // Each field is copied only when its key is present, so missing keys keep the
                    // old values.
                    try{
                        if (objresult.has("userid")) {
                            registerBean.user_id = objresult.getString("userid");
                        }
                        if (objresult.has("fname")) {
                            registerBean.first_name = objresult.getString("fname");
                        }
                        if (objresult.has("lname")) {
                            registerBean.last_name = objresult.getString("lname");
                        }
                        if (objresult.has("name")) {
                            registerBean.user_name = objresult.getString("name");
                        }
                        if (objresult.has("email")) {
                            registerBean.email = objresult.getString("email");
                        }
                        if (objresult.has("contactno")) {
                            registerBean.phone_number = objresult.getString("contactno");
                        }
                        if (objresult.has("gender")) {
                            registerBean.gender = objresult.getString("gender");
                        }
                        if (objresult.has("profile_picture")) {
                            registerBean.profile_image = objresult.getString("profile_picture");
                        }
                        if (objresult.has("token")) {
                            registerBean.token = objresult.getString("token");
                        }
                        if (objresult.has("user_type")) {
                            registerBean.user_type = objresult.getString("user_type");
                        }
                        if (objresult.has("language")) {
                            registerBean.language = objresult.getString("language");
                        }
                        if (objresult.has("birthdate")) {
                            registerBean.birthdate = objresult.getString("birthdate");
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                // getString throws JSONException when 'birthdate' is absent. The exception leaves
                // onSuccess before the database update and the navigation.
                String birth_date = objresult.getString("birthdate");
                // Stores the server's birthdate under BIRTH_DATE, the key that onViewCreated and
                // onResume read.
                MyriamApplication.getInstance().setAPValueByKey("BIRTH_DATE", birth_date);
                dbHelper.updateRegisterData(registerBean);
                // Returns to the profile screen the same way the back button does.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CustomerProfileFragment fragment = CustomerProfileFragment.newInstance();
                fragmentTransaction.replace(R.id.fl_main, fragment, fragment.getClass().getName());
                fragmentManager.popBackStack(null, 0);
                fragmentTransaction.commit();
            }
        } else {
            AppConstants.printToast(getContext(), tag);
        }
    }

    @Override
    public void onFail(String message, String tag) {
        // The edited field values stay on screen, so Save can be pressed again.
        AppConstants.printToast(getContext(), message);
    }
    /**
     * Runs on every resume, including the first one after onViewCreated and each return from the
     * birthdate or phone activity. It sets the birthdate field again, using recieveddate when set.
     * It rewrites the phone with a plain '+41 ' prefix, replacing the prefix handling applied in
     * onViewCreated.
     */
    @Override
    public void onResume() {
        if (recieveddate==null){
            if (!MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE").isEmpty()
                    || MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE") != null) {
                String getbirthdate=MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE");
                if (getbirthdate.equalsIgnoreCase("0000-00-00")){
                    tvbdate.setText("");
                }else {
                    sdate = formateDateFromstring("yyyy-MM-dd","dd MMMM yyyy",getbirthdate);
                    AppConstants.printLog(TAG, "===formatted date===" + sdate);
                    tvbdate.setText(sdate);
                }
            }
        }else {
            tvbdate.setText(recieveddate);
        }
        tvphone.setText("+41 "+registerBean.phone_number);
        super.onResume();
    }
}
