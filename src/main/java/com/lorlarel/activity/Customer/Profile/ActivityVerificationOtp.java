/*
 * Confirms a new phone number with an SMS code. The caller passes the number without its "+41"
 * prefix in "phonenumber". Verify first checks the code with the Verify service, and only an
 * "approved" status leads to the backend call that marks the number verified, stores it locally
 * and returns it. Resend asks the same service for another SMS. Every exit goes through finishWith
 * with result code 3 and a "PHONE" extra: the new number after success, or the previously stored
 * number on back. The spinner and the disabled verify button are restored on each failure path.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : ActivityVerificationOtp
 * <p>
 * Description : This is used to verify the code sent by SMS to a new phone number.
 */
public class ActivityVerificationOtp extends BaseActivity implements View.OnClickListener, ParseControllerListener {
    public String TAG = "ActivityVerificationOtp";
    /**
     * Backend endpoint called only after the Verify service has approved the code.
     */
    public static final String URL_OTP_VERIFICATION = "https://member.salonbooking.example/API/otpVerification";

    Activity activity;
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle, tvcontactno, tvresendcode;
    EditText etcode;
    Button btnverify;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * phonenumber is the new number as typed, without the prefix; oldphonenumber is the stored
     * number with "+41" removed, returned when the user backs out.
     */
    String phonenumber, oldphonenumber;
    private Dialog progress_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_otp);
        activity = this;
        progress_spinner = Apphelper.LoadingSpinner(this);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_confirm_phone_number));
        tvcontactno = findViewById(R.id.tv_contact_no);
        tvresendcode = findViewById(R.id.tv_resend_code);
        etcode = findViewById(R.id.et_code);
        btnverify = findViewById(R.id.btn_verify);

        // A missing extra becomes "" so the label and internationalNumber never contain "null".
        phonenumber = getIntent().getStringExtra("phonenumber");
        if (phonenumber == null) {
            phonenumber = "";
        }

        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        dbHelper.closedb();
        // Worked out now because back must return a number even when no verification was ever
        // attempted.
        oldphonenumber = withoutCountryCode(registerBean.phone_number);

        tvcontactno.setText("+41 " + phonenumber);
        btnback.setOnClickListener(this);
        tvresendcode.setOnClickListener(this);
        btnverify.setOnClickListener(this);
    }

    /** the number as ActivityEditPhoneNumber and EditProfileFragment show it, after "+41 " */
    static String withoutCountryCode(String phone) {
        // Example: "+41 12 345" gives "12 345"; a number without the prefix is returned unchanged,
        // and null gives "".
        if (phone == null) {
            return "";
        }
        if (phone.startsWith("+41")) {
            return phone.substring(3).trim();
        }
        return phone;
    }

    private String internationalNumber() {
        // Joins the prefix and the typed number and removes every space, so "12 345" becomes
        // "+4112345".
        return ("+41" + phonenumber).replaceAll(" ", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_verify:
                // The trimmed code must pass nullCheck, which is given the empty-code message, and
                // the network check before anything is sent.
                String code = etcode.getText().toString().trim();
                if (AppConstants.nullCheck(activity, code, getResources().getString(R.string.scr_toast_enter_code))
                        && AppConstants.isNetworkAvailable(activity)) {
                    AppConstants.hideInputSoftKey(activity);
                    // The button stays disabled and the spinner shown until wrongCode,
                    // onErrorResponse, onFail or onSuccess runs.
                    btnverify.setEnabled(false);
                    showProgressDialog();
                    callForVerifyOTPTwilio(internationalNumber(), code);
                }
                break;
            case R.id.tv_resend_code:
                // Resend clears the typed code but neither shows the spinner nor disables verify.
                etcode.setText("");
                if (AppConstants.isNetworkAvailable(activity)) {
                    callForTwilio("Verifications", internationalNumber(), null);
                }
                break;
        }
    }

    private void callForVerifyOTPTwilio(String mobile, String code) {
        callForTwilio("VerificationCheck", mobile, code);
    }

    // Twilio Verify: "Verifications" sends a code again, "VerificationCheck" checks the code
    private void callForTwilio(final String service, final String mobile, final String code) {
        // The service id comes from a string resource, and the service name is appended to the
        // path.
        String url = "https://verify.twilio.com/v2/Services/" + getResources().getString(R.string.txt_twilio_verification_account) + "/" + service;
        Log.e(TAG, "=== twilio url ===" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null code marks a resend, so only a toast is needed; no spinner was shown for
                // it.
                if (code == null) {
                    AppConstants.printToast(activity, getResources().getString(R.string.scr_toast_code_sent));
                    return;
                }
                try {
                    // getString throws when "status" is missing, which ends in wrongCode; any
                    // status other than "approved", such as "pending", also counts as a wrong
                    // code.
                    String status = new JSONObject(response).getString("status");
                    Log.e(TAG, "==status==" + status);
                    if (status.equals("approved")) {
                        // The spinner stays up through this second request until onSuccess or
                        // onFail hides it.
                        callForVerifyOTPCode(code);
                    } else {
                        wrongCode();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    wrongCode();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "error is " + error);
                // Only a verify call showed the spinner and disabled the button, so only that case
                // restores them.
                if (code != null) {
                    dismissProgressDialog();
                    btnverify.setEnabled(true);
                }
                String message = getResources().getString(R.string.txt_infra_network_error);
                // Uses the "message" field of the error body when it can be read as UTF-8 JSON,
                // and otherwise keeps the generic network error text.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        message = new JSONObject(new String(error.networkResponse.data, "utf-8")).optString("message", message);
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                AppConstants.printToast(activity, message);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // HTTP Basic credentials are built from two string resources; NO_WRAP keeps the
                // Base64 text free of line breaks, which a header value must not contain.
                headers.put("Authorization", "Basic " + Base64.encodeToString((getResources().getString(R.string.key_twilio_username) + ":"
                        + getResources().getString(R.string.key_twilio_password)).getBytes(), Base64.NO_WRAP));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("To", mobile);
                // A check sends To and Code. A resend sends To, Channel "sms" and Locale, taken
                // from the stored language or "en" when that is null.
                if (code != null) {
                    params.put("Code", code);
                } else {
                    params.put("Channel", "sms");
                    params.put("Locale", registerBean.language == null ? "en" : registerBean.language);
                }
                return params;
            }
        };
        // Goes on the shared Volley queue, which calls the listeners back on the main thread, so
        // they can touch views directly.
        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);
    }

    /**
     * Shared by a non-approved status and an unreadable response.
     */
    private void wrongCode() {
        dismissProgressDialog();
        btnverify.setEnabled(true);
        AppConstants.printToast(activity, getResources().getString(R.string.txt_otp_wrong));
    }

    // the backend marks the new number as verified
    private void callForVerifyOTPCode(String code) {
        // Sends the same code again with the stored credentials so the backend can mark the number
        // as verified.
        Map<String, String> params = new HashMap<>();
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("otpcode", code);
        params.put("language", registerBean.language);
        new PostRequestParsing().call(activity, URL_OTP_VERIFICATION, "verify", params, this);
    }

    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        dismissProgressDialog();
        // The update carries only the user id and the new number, with spaces removed.
        RegisterBean update = new RegisterBean();
        update.user_id = registerBean.user_id;
        update.phone_number = phonenumber.replaceAll(" ", "");
        dbHelper.opendb();
        dbHelper.updateRegisterData(update);
        dbHelper.closedb();
        // The caller gets the number as typed, spaces included, unlike the stored copy.
        finishWith(phonenumber);
    }

    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        // The button is enabled again so the user can retry with a corrected code.
        btnverify.setEnabled(true);
        AppConstants.printToast(activity, message);
    }

    private void finishWith(String phone) {
        Intent intent = new Intent();
        intent.putExtra("PHONE", phone);
        // Result code 3 is returned instead of RESULT_OK, with the number under "PHONE".
        setResult(3, intent);
        finish();
    }

    /**
     * super.onBackPressed is not called; finishWith closes the screen and hands back the old
     * number, so the caller keeps the unchanged phone.
     */
    @Override
    public void onBackPressed() {
        // ActivityEditPhoneNumber reads "PHONE" without a null check
        finishWith(oldphonenumber);
    }

    private void showProgressDialog() {
        try {
            // Same pattern as the other screens: no show on a finishing activity, and exceptions
            // printed and ignored.
            if (!isFinishing()) {
                progress_spinner.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            progress_spinner.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
