/*
 * Registration step that takes a phone number, has OtpCodeController save it, and then asks Twilio
 * Verify to text a code to it before opening ActivityVerificationRegistrationscreen3. Control runs
 * from the ok button through local checks, the controller, this class's onSuccess or onFail, and
 * callForGetOtpCodeTwilio to openVerificationScreen. The spinner is shown and the button disabled
 * from the click until the controller fails or either Twilio callback returns. usertype is
 * normalised to "1" or "2", isfrom defaults to "subscription", both are forwarded to screen 3, and
 * isfrom also decides which language the SMS uses.
 */
package com.lorlarel.activity.Customer.Registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.OtpCodeController;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.PhoneTextFormatter;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : ActivityPhoneRegistrationscreen2
 * <p>
 * Description : This is used to save the phone number and send its verification code (registration step 2).
 * <p>
 * Activities used after this class : ActivityVerificationRegistrationscreen3
 */
public class ActivityPhoneRegistrationscreen2 extends BaseActivity implements View.OnClickListener, ResultControllerListener {
    public String TAG = "ActivityPhoneRegistrationscreen2";
    Activity activity;
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    CustomEditText etmobile;
    CustomButton ok_btn;
    DBHelper dbHelper;
    RegisterBean registerBean;
    String usertype, isfrom;
    private Dialog progress_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_registration_screen2);
        activity = this;
        progress_spinner = Apphelper.LoadingSpinner(this);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        etmobile = findViewById(R.id.et_mobile);
        ok_btn = findViewById(R.id.ok_btn);

        // Normalised once, so every later test, such as the title choice, compares against "1" or
        // "2" only.
        usertype = userTypeCode(getIntent().getStringExtra("usertype"));
        isfrom = getIntent().getStringExtra("isfrom");
        // A missing or empty value becomes "subscription", so smsLanguage never calls
        // equalsIgnoreCase on null.
        if (isfrom == null || isfrom.isEmpty()) {
            isfrom = "subscription";
        }
        AppConstants.printLog(TAG, "===USER TYPE====" + usertype + "===IS FROM====" + isfrom);
        // "2" selects the hairdresser title; anything else selects the plain subscription title.
        tvtoolbartitle.setText(getResources().getString(usertype.equals("2") ? R.string.txt_hairdresser_subscription : R.string.txt_subscription));

        dbHelper = DBHelper.getInstance(this);
        // The register row is read once here; smsLanguage takes the language from it unless the
        // flow comes from the profile.
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        dbHelper.closedb();

        // Spaces the formatter puts into the field are stripped again in callForGetOtpCodeTwilio
        // before sending.
        etmobile.addTextChangedListener(new PhoneTextFormatter(etmobile, "## ### ## ##"));
        btnback.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    /** "1" for a customer, "2" for a hairdresser: screen 3 tests usertype.equals("2"). */
    public static String userTypeCode(String usertype) {
        // "Hairdresser" or "2" gives "2"; null, "customer", "1" or any other value gives "1".
        if (usertype != null && (usertype.equalsIgnoreCase("hairdresser") || usertype.equals("2"))) {
            return "2";
        }
        return "1";
    }

    private String number() {
        // The field is read again on every call, so onSuccess sends whatever the field holds when
        // the controller answers.
        return etmobile.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ok_btn:
                if (number().isEmpty()) {
                    AppConstants.printToast(activity, getResources().getString(R.string.toast_mobile_numebr));
                } else if (number().startsWith("0")) {
                    AppConstants.printToast(activity, getResources().getString(R.string.toast_check_mobile_numebr));
                } else if (AppConstants.isNetworkAvailable(activity)) {
                    ok_btn.setEnabled(false);
                    showProgressDialog();
                    // The controller gets this activity as its listener and the "add" mode, and is
                    // started by calling its onClick with the button.
                    new OtpCodeController(this, isfrom, activity, number(), "add").onClick(ok_btn);
                }
                break;
        }
    }

    // OtpCodeController: the number is saved (DB, or the "phone"/"otp" prefs when isfrom is "profile")
    @Override
    public void onSuccess(String result) {
        // The SMS goes out only after the controller reports the number as saved; the spinner
        // stays up meanwhile.
        callForGetOtpCodeTwilio("+41" + number());
    }

    @Override
    public void onFail(String result) {
        // The controller failed, so the Twilio request is never made and the UI is reset here.
        dismissProgressDialog();
        ok_btn.setEnabled(true);
        AppConstants.printToast(activity, result);
    }

    /**
     * Finishing here means back from screen 3 does not return to number entry.
     */
    private void openVerificationScreen() {
        Intent intent = new Intent(activity, ActivityVerificationRegistrationscreen3.class);
        intent.putExtra("usertype", usertype);
        intent.putExtra("isfrom", isfrom);
        startActivity(intent);
        finish();
    }

    private String smsLanguage() {
        // The profile flow takes the "lan" preference and every other flow the stored registration
        // language; a null from either becomes "en" in getParams.
        if (isfrom.equalsIgnoreCase("profile")) {
            return MyriamApplication.getInstance().getAPValueByKey("lan");
        }
        return registerBean.language;
    }

    private void callForGetOtpCodeTwilio(String mobile) {
        // "+41" + "12 345 67 89" becomes "+41123456789".
        final String newmob = mobile.replaceAll(" ", "");
        String verification_url = "https://verify.twilio.com/v2/Services/" + getResources().getString(R.string.txt_twilio_verification_account) + "/Verifications";
        Log.e(TAG, "===send otp twilio url===" + verification_url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, verification_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both outcomes of the response end the wait, so the UI is reset before parsing.
                dismissProgressDialog();
                ok_btn.setEnabled(true);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    Log.e(TAG, "==status==" + status);
                    // Any non-empty status moves on to screen 3; unparseable bodies keep the user
                    // on this screen.
                    if (status.length() > 0) {
                        openVerificationScreen();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                ok_btn.setEnabled(true);
                Log.e(TAG, "error is " + error);
                NetworkResponse response = error.networkResponse;
                // With an error body its JSON "message" field is toasted; without a response body
                // the generic network error text is toasted.
                if (response != null && response.data != null) {
                    try {
                        JSONObject jObj = new JSONObject(new String(response.data, "utf-8"));
                        AppConstants.printToast(activity, jObj.optString("message"));
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppConstants.printToast(activity, getResources().getString(R.string.txt_infra_network_error));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String credentials = getResources().getString(R.string.key_twilio_username) + ":" + getResources().getString(R.string.key_twilio_password);
                Map<String, String> headers = new HashMap<String, String>();
                // Basic authentication built from the username and password resources,
                // Base64-encoded with NO_WRAP so the header has no line break.
                headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("To", newmob);
                params.put("Channel", "sms");
                // smsLanguage() is evaluated twice, once for the null test and once for the value.
                params.put("Locale", smsLanguage() == null ? "en" : smsLanguage());
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);
    }

    private void showProgressDialog() {
        try {
            // Showing is skipped while finishing, and exceptions are printed and ignored.
            if (!isFinishing()) {
                progress_spinner.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            // Exceptions from dismiss() are printed and ignored.
            progress_spinner.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
