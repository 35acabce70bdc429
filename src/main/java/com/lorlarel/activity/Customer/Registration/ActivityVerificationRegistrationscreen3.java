/*
 * Checks the four-digit SMS code that activates an account. onCreate loads the user id, both
 * user-type values, token, language, phone and stored code. They come from the application
 * key-value store when the "isfrom" extra is "profile", and from the DBHelper register record
 * otherwise. It then links the four single-digit boxes so focus moves forward and back, and a
 * complete code starts verification. Verification calls Twilio Verify's VerificationCheck first
 * and, on "approved", the backend's otpVerification, whose success saves the code and then returns
 * to the caller or opens the next screen. The resend link asks Twilio Verify for a new SMS and
 * saves the user data again on success.
 */
package com.lorlarel.activity.Customer.Registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.Customer.Inscription.AddProfileActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back and resend views; onClick tells them apart by view
 * id.
 */
public class ActivityVerificationRegistrationscreen3 extends BaseActivity implements View.OnClickListener
{
    /**
     * Holds this activity so the inner listeners can pass it as a Context to DBHelper, the network
     * check, toasts and the shared request queue.
     */
    Activity activity;
    public String TAG = "ActivityVerificationRegistrationscreen3";
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    CustomEditText pin_code_1, pin_code_2, pin_code_3, pin_code_4;
    TextView tvcontactno, tvresendcode;
    DBHelper dbHelper;
    /**
     * usertype comes only from the intent extra and picks the next screen after verification,
     * while usertypes comes from stored data and is the value sent to the backend; phone is the
     * stored number before the +41 prefix is added.
     */
    String userid, usertype, usertypes, token, language, otp, isfrom, sourceActivity, phone;
    /**
     * Loaded from the database in onCreate, replaced by a fresh bean after a successful send, and
     * written back with the entered code once the backend confirms it.
     */
    RegisterBean registerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen3);
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_account_activation));
        // An absent or empty extra leaves the matching field null, because only a non-empty value
        // is copied.
        if (getIntent().getStringExtra("usertype") != null && getIntent().getStringExtra("usertype").length() > 0)
        {
            AppConstants.printLog(TAG, "===USER TYPE====" + getIntent().getStringExtra("usertype"));
            usertype = getIntent().getStringExtra("usertype");
        }
        if (getIntent().getStringExtra("isfrom") != null && getIntent().getStringExtra("isfrom").length() > 0)
        {
            AppConstants.printLog(TAG, "===IS FROM====" + getIntent().getStringExtra("isfrom"));
            isfrom = getIntent().getStringExtra("isfrom");
        }
        activity = this;
        // The database is opened only long enough to read the register record; the record is
        // loaded whichever branch below is taken.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // In the profile flow, every value is read from the application store keys userid,
        // usertype, token, lan, phone and otp, which are the same keys the send helpers write
        // back. In any other flow, the values come from the register record.
        if (isfrom.equalsIgnoreCase("profile"))
        {
            userid = MyriamApplication.getInstance().getAPValueByKey("userid");
            usertypes = MyriamApplication.getInstance().getAPValueByKey("usertype");
            token = MyriamApplication.getInstance().getAPValueByKey("token");
            language = MyriamApplication.getInstance().getAPValueByKey("lan");
            phone = MyriamApplication.getInstance().getAPValueByKey("phone");
            otp = MyriamApplication.getInstance().getAPValueByKey("otp");
        }
        else
        {
            userid = registerBean.user_id;
            AppConstants.printLog(TAG, "==GET USER ID===" + userid);
            otp = registerBean.otp_code;
            AppConstants.printLog(TAG, "==GET OTP CODE===" + otp);
            token = registerBean.token;
            language = registerBean.language;
            usertypes = registerBean.user_type;
            phone = registerBean.phone_number;
        }
        // May be null; callForVerifyOTPCode checks it for null before comparing it with the
        // edit-account screen name.
        sourceActivity = getIntent().getStringExtra("activity");
        // Must run after phone is set, because findViews formats it for display, and before the
        // watchers below, because it assigns the four pin_code fields.
        findViews();
        pin_code_1.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any text in the first box moves focus to the second; the first box has no
                // backward step because nothing comes before it.
                if (!pin_code_1.getText().toString().equalsIgnoreCase(""))
                    pin_code_2.requestFocus();
            }
        });
        pin_code_2.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // onTextChanged runs before afterTextChanged, so deleting the only character here
                // sends focus back to the first box, while typing one lets afterTextChanged move
                // it forward.
                if (pin_code_2.getText().toString().length() == 0)
                    pin_code_1.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!pin_code_2.getText().toString().equalsIgnoreCase(""))
                    pin_code_3.requestFocus();
            }
        });
        pin_code_3.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (pin_code_3.getText().toString().length() == 0)
                    pin_code_2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!pin_code_3.getText().toString().equalsIgnoreCase(""))
                    pin_code_4.requestFocus();
            }
        });
        pin_code_4.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (pin_code_4.getText().toString().length() == 0)
                    pin_code_3.requestFocus();

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The four box texts are joined, so "1", "2", "3" and "4" give "1234".
                // Verification starts only when the result is four characters long and the network
                // check passes; otherwise nothing happens.
                String finalotp = pin_code_1.getText().toString() + pin_code_2.getText().toString() + pin_code_3.getText().toString() + pin_code_4.getText().toString();
                if (finalotp.length() == 4 && AppConstants.isNetworkAvailable(activity))
                {
                    String number = phone;
                    String newmobile_number;
                    // Normalises the stored number to a +41 form: "+41791234567" is kept as is,
                    // "41791234567" becomes "+41791234567", and "791234567" becomes
                    // "+41791234567". findViews and the resend branch of onClick use the same
                    // three cases.
                    if (number.startsWith("+41"))
                        newmobile_number = phone;
                    else if (number.startsWith("41"))
                        newmobile_number = "+" + phone;
                    else
                        newmobile_number = "+41" + phone;
                    // Only Twilio is asked here; the backend is asked only after Twilio approves
                    // the code.
                    callForVerifyOTPTwilio(newmobile_number, finalotp);
                }
            }
        });
        // This runs after findViews, so this listener replaces the one findViews set on the same
        // view; both end in onBackPressed.
        btnback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    /**
     * Posts the number and code to the VerificationCheck endpoint of the Twilio Verify service
     * whose id is read from resources. A status of "approved" passes the code on to
     * callForVerifyOTPCode, and any other status shows the wrong-code toast. The response arrives
     * on the main thread, so the UI calls in the listeners are allowed.
     */
    private void callForVerifyOTPTwilio(String mobile, String finalotp)
    {
        // Spaces are removed before sending, so "+41 79 123 45 67" becomes "+41791234567".
        String newmob = mobile.replaceAll(" ", "");
        String url = "https://verify.twilio.com/v2/Services/" + getResources().getString(R.string.txt_twilio_verification_account) + "/VerificationCheck";
        Log.e("test", "===send otp twilio url===" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("Response", response);
                if (response != null)
                {
                    Log.e("Your Array Response", response);
                    try
                    {
                        JSONObject jsonObj = new JSONObject(response);
                        String status = jsonObj.getString("status");
                        Log.e("test", "==status==" + status);
                        // The comparison is case-sensitive, so a status such as "pending" or
                        // "canceled" goes to the wrong-code toast.
                        if (status.length() > 0 && status.equals("approved"))
                        {
                            callForVerifyOTPCode(finalotp);
                        }
                        else
                        {
                            AppConstants.printToast(ActivityVerificationRegistrationscreen3.this.getApplicationContext(), (ActivityVerificationRegistrationscreen3.this).getString(R.string.txt_otp_wrong));
                        }
                    }
                    catch (JSONException e)
                    {
                        // A body that is not JSON, or that has no status, is only logged; the
                        // boxes keep their digits.
                        e.printStackTrace();
                    }
                }
                else
                {
                    Log.e("Your Array Response", "Data Null");
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("error is ", "" + error);
                // HTTP error bodies are parsed as JSON and their "message" is shown. Errors
                // without a body, such as timeouts or no connection, are only logged.
                if (error.networkResponse != null && error.networkResponse.data != null)
                {
                    try
                    {
                        String response_strings = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(response_strings);
                        String message = jsonObject.optString("message");
                        AppConstants.printToast(ActivityVerificationRegistrationscreen3.this, message);
                    }
                    catch (UnsupportedEncodingException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headerParams = new HashMap<>();
                // HTTP Basic authentication: the "username:password" pair from resources is
                // Base64-encoded with NO_WRAP, so no line break ends up inside the header value.
                headerParams.put("Authorization", "Basic " + Base64.encodeToString((getResources().getString(R.string.key_twilio_username) + ":" + getResources().getString(R.string.key_twilio_password)).getBytes(), Base64.NO_WRAP));
                return headerParams;
            }

            @Override
            protected Map<String, String> getParams()
            {
                // For a POST, Volley sends these pairs as a form-encoded body; To and Code are the
                // fields the VerificationCheck call reads.
                Map<String, String> params = new HashMap<>();
                params.put("To", newmob);
                params.put("Code", finalotp);
                Log.e("test", "==verify otp twilio parameter==" + params);
                return params;
            }
        };
        // A new queue is created for each call, unlike the VolleySingleTon queue used by the other
        // helpers.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Binds the four code boxes and the two text views, shows the number with the +41 prefix, and
     * registers this activity as the click listener for back and resend.
     */
    private void findViews()
    {
        pin_code_1 = (CustomEditText) findViewById(R.id.pin_code_1);
        pin_code_2 = (CustomEditText) findViewById(R.id.pin_code_2);
        pin_code_3 = (CustomEditText) findViewById(R.id.pin_code_3);
        pin_code_4 = (CustomEditText) findViewById(R.id.pin_code_4);
        tvcontactno = (TextView) findViewById(R.id.tv_contact_no);
        tvresendcode = (TextView) findViewById(R.id.tv_resend_code);
        String number;
        // The same three-way prefix rule as in the watcher and in onClick, applied here only for
        // display.
        if (phone.startsWith("+41"))
        {
            number = phone;
        }
        else if (phone.startsWith("41")) {
            number = "+" + phone;
        }
        else
        {
            number = "+41" + phone;
        }
        tvcontactno.setText(number);
        btnback.setOnClickListener(this);
        tvresendcode.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on view id; the back case is reached only while findViews' listener is still
        // on the back button, since onCreate later replaces it.
        switch (view.getId())
        {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_resend_code:
                // Clearing fires the watchers: each emptied box from the second on moves focus
                // back one box. When the fourth box is cleared, its afterTextChanged sees a joined
                // code of length zero, so no verification starts.
                pin_code_1.setText("");
                pin_code_2.setText("");
                pin_code_3.setText("");
                pin_code_4.setText("");
                // Without a network the boxes are still cleared, but no new code is requested.
                if (AppConstants.isNetworkAvailable(activity)) {
                    String number = phone;
                    String newmobile_number;
                    if (number.startsWith("+41"))
                        newmobile_number = phone;

                    else if (number.startsWith("41"))
                        newmobile_number = "+" + phone;
                    else
                        newmobile_number = "+41" + phone;
                    // Resending always goes through Twilio Verify; the MSG91 and register2 helpers
                    // are not called from here.
                    callForGetOtpCodeTwilio(newmobile_number);
                }
                break;
        }
    }
    /**
     * Requests an OTP from the MSG91 v5 API with a GET that carries the auth key, template id and
     * number in the query string. On type "success", it focuses the first box and saves the user
     * data the same way the Twilio send does. Errors are only printed.
     */
    private void callForGetOtpCode(String mobile)
    {
        String newmob = mobile.replaceAll(" ", "");
        String url = "https://api.msg91.com/api/v5/otp?authkey=" + getResources().getString(R.string.msg_91_auth_key) + "&template_id=" + getResources().getString(R.string.msg_91_template_id) + "&mobile=" + newmob;

        AppConstants.printLog(TAG, "GET OTP CODE URL ==>" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                JSONObject jsonObj = null;
                try
                {
                    jsonObj = new JSONObject(response);
                    Log.e("response", response + jsonObj);
                    // The request_id value is discarded, but getString throws when the key is
                    // missing, so such a response skips the success branch.
                    jsonObj.getString("request_id");
                    String type = jsonObj.getString("type");
                    if (type.equalsIgnoreCase("success"))
                    {
                        pin_code_1.requestFocus();
                        // The new bean has no otp_code; it takes mobile as passed in, with any
                        // spaces, not the stripped newmob.
                        registerBean = new RegisterBean();
                        registerBean.user_id = userid;
                        registerBean.phone_number = mobile;
                        registerBean.token = token;
                        registerBean.user_type = usertypes;
                        registerBean.language = language;
                        // The profile flow writes to the application store with usertype fixed at
                        // "2" and an emptied otp; other flows update the register record instead.
                        if (isfrom.equalsIgnoreCase("profile"))
                        {
                            MyriamApplication.getInstance().setAPValueByKey("userid", userid);
                            MyriamApplication.getInstance().setAPValueByKey("usertype", "2");
                            MyriamApplication.getInstance().setAPValueByKey("token", token);
                            MyriamApplication.getInstance().setAPValueByKey("lan", language);
                            MyriamApplication.getInstance().setAPValueByKey("phone", mobile);
                            MyriamApplication.getInstance().setAPValueByKey("otp", "");
                        }
                        else
                        {
                            dbHelper.updateRegisterData(registerBean);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
            }
        });
        VolleySingleTon.getInstance(ActivityVerificationRegistrationscreen3.this).addToRequestQueue(stringRequest);

    }
    /**
     * Asks the Twilio Verify service to send a code by SMS to the number. Any non-empty status is
     * treated as sent, after which the user data is saved again for the current flow. HTTP error
     * bodies are shown through their "message" field.
     */
    private void callForGetOtpCodeTwilio(String mobile)
    {
        String newmob = mobile.replaceAll(" ", "");
        String url = "https://verify.twilio.com/v2/Services/" + getResources().getString(R.string.txt_twilio_verification_account) + "/Verifications";
        Log.e("test", "===send otp twilio url===" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("Response", response);
                if (response != null)
                {
                    Log.e("Your Array Response", response);
                    try
                    {
                        JSONObject jsonObj = new JSONObject(response);
                        String status = jsonObj.getString("status");
                        Log.e("test", "==status==" + status);
                        // Unlike the check call, any non-empty status is accepted here, for
                        // example "pending".
                        if (status.length() > 0)
                        {
                            pin_code_1.requestFocus();
                            // Replaces the bean loaded in onCreate; the replacement has no
                            // otp_code, and callForVerifyOTPCode later fills it with the entered
                            // code.
                            registerBean = new RegisterBean();
                            registerBean.user_id = userid;
                            registerBean.phone_number = mobile;
                            registerBean.token = token;
                            registerBean.user_type = usertypes;
                            registerBean.language = language;
                            // The profile flow stores the values under the keys onCreate reads,
                            // including phone with the +41 form just sent. Other flows update the
                            // register record through dbHelper.
                            if (isfrom.equalsIgnoreCase("profile"))
                            {
                                MyriamApplication.getInstance().setAPValueByKey("userid", userid);
                                MyriamApplication.getInstance().setAPValueByKey("usertype", "2");
                                MyriamApplication.getInstance().setAPValueByKey("token", token);
                                MyriamApplication.getInstance().setAPValueByKey("lan", language);
                                MyriamApplication.getInstance().setAPValueByKey("phone", mobile);
                                MyriamApplication.getInstance().setAPValueByKey("otp", "");
                            }
                            else
                            {
                                dbHelper.updateRegisterData(registerBean);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Log.e("Your Array Response", "Data Null");
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("error is ", "" + error);
                if (error.networkResponse != null && error.networkResponse.data != null)
                {
                    try
                    {
                        String response_strings = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(response_strings);
                        String message = jsonObject.optString("message");
                        AppConstants.printToast(ActivityVerificationRegistrationscreen3.this, message);
                    }
                    catch (UnsupportedEncodingException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headerParams = new HashMap<>();
                // The same Basic credential header as the verification check, built from the same
                // two resource strings.
                headerParams.put("Authorization", "Basic " + Base64.encodeToString((getResources().getString(R.string.key_twilio_username) + ":" + getResources().getString(R.string.key_twilio_password)).getBytes(), Base64.NO_WRAP));
                return headerParams;
            }

            @Override
            protected Map<String, String> getParams()
            {
                // Form fields for the send request: the stripped number, the SMS channel and a
                // locale.
                Map<String, String> params = new HashMap<>();
                params.put("To", newmob);
                params.put("Channel", "sms");
                // Locale comes from registerBean's language, read when Volley builds the body, not
                // from the language field; in the profile flow these two may hold different
                // values.
                params.put("Locale", registerBean.language);
                Log.e("test", "==send otp twilio parameter==" + params);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
    /**
     * Checks a code against MSG91 by posting the auth key, code and number in the query string. On
     * type "success", it passes the code on to callForVerifyOTPCode; otherwise it shows the
     * response's message.
     */
    private void callForVerifyOTP(String mobile, String finalotp)
    {
        String newmob = mobile.replaceAll(" ", "");
        String url = "https://api.msg91.com/api/v5/otp/verify?authkey=" + getResources().getString(R.string.msg_91_auth_key) + "&otp=" + finalotp + "&mobile=" + newmob;

        AppConstants.printLog(TAG, "VERIFY OTP CODE URL ==>" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                JSONObject jsonObj = null;
                try
                {
                    jsonObj = new JSONObject(response);
                    Log.e("response", response + jsonObj);
                    // message is read before type, so a response without a message throws, and
                    // neither branch runs.
                    String message = jsonObj.getString("message");
                    String type = jsonObj.getString("type");
                    if (type.equalsIgnoreCase("success"))
                    {
                        callForVerifyOTPCode(finalotp);
                    }
                    else
                    {
                        AppConstants.printToast(activity, message);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network errors are only printed; the user sees nothing.
                error.printStackTrace();
            }
        });

        VolleySingleTon.getInstance(ActivityVerificationRegistrationscreen3.this).addToRequestQueue(stringRequest);
    }
    /**
     * Asks the backend's register2 endpoint to issue a code for the current user and phone. On
     * status "1", it saves the returned contactno and otp for the current flow and shows the code
     * in a toast; any other status shows the returned message.
     */
    private void callForGetOTPCode()
    {
        String url = "https://member.salon-backend.example/API/register2";
        AppConstants.printLog(TAG, "GET OTP CODE URL ==>" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                Log.e(TAG, "Get otp code response : " + response);
                JSONObject jsonObj = null;
                try
                {
                    jsonObj = new JSONObject(response);
                    Log.e("GET OTP CODE", "" + jsonObj.toString());
                    String status = jsonObj.getString("status");
                    String message = jsonObj.getString("message");

                    if (status.equalsIgnoreCase("1"))
                    {
                        // getJSONObject throws a JSONException when "result" is missing, so that
                        // case ends in the catch block, not in the else branch.
                        if (jsonObj.getJSONObject("result") != null)
                        {
                            JSONObject jsonObject = jsonObj.getJSONObject("result");
                            registerBean = new RegisterBean();
                            // The countryid value is discarded, but a missing key still throws and
                            // skips saving.
                            jsonObject.getString("countryid");
                            String contactno = jsonObject.getString("contactno");
                            String otpcode = jsonObject.getString("otp");
                            registerBean.user_id = userid;
                            registerBean.phone_number = contactno;
                            registerBean.otp_code = otpcode;
                            registerBean.token = token;
                            registerBean.user_type = usertypes;
                            registerBean.language = language;
                            // The profile flow stores the returned number and code in the
                            // application store; other flows write the whole bean, including
                            // otp_code, to the database.
                            if (isfrom.equalsIgnoreCase("profile"))
                            {
                                MyriamApplication.getInstance().setAPValueByKey("userid", userid);
                                MyriamApplication.getInstance().setAPValueByKey("usertype", "2");
                                MyriamApplication.getInstance().setAPValueByKey("token", token);
                                MyriamApplication.getInstance().setAPValueByKey("lan", language);
                                MyriamApplication.getInstance().setAPValueByKey("phone", contactno);
                                MyriamApplication.getInstance().setAPValueByKey("otp", otpcode);
                            }
                            else
                            {
                                dbHelper.updateRegisterData(registerBean);
                            }
                            Toast.makeText(getApplicationContext(), "Your OTP is :" + otpcode, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                    Log.e("resend otp_response", "" + status);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored without logging.
            @Override
            public void onErrorResponse(VolleyError error)
            {


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("user_type",usertypes);
                params.put("userid", userid);
                params.put("token", token);
                // The country id is sent as a fixed value, together with the raw stored phone, not
                // the +41 form.
                params.put("countryid","7");
                params.put("contactno",phone);
                params.put("language", language);
                Log.e("Get otp code:", "" + params);
                return params;
            }
        };
        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);

    }

    /*Call for verify otp*/
    private void callForVerifyOTPCode(String finalotp)
    {
        // Final backend confirmation of the code Twilio approved. On status "1", it saves the code
        // and moves on; any other status shows the returned message.
        String url = "https://member.salon-backend.example/API/otpVerification";
        AppConstants.printLog(TAG, "VERIFY OTP CODE URL ==>" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                Log.e(TAG, "Verify otp code response : " + response);
                JSONObject jsonObj = null;
                try
                {
                    jsonObj = new JSONObject(response);
                    Log.e("VERIFY OTP CODE", "" + jsonObj.toString());
                    String status = jsonObj.getString("status");
                    String message = jsonObj.getString("message");

                    // Only status "1" counts as confirmed. The database is opened and closed
                    // around this write, whereas the send helpers call updateRegisterData without
                    // doing so.
                    if (status.equalsIgnoreCase("1"))
                    {
                        // registerBean is whichever bean is current: the one loaded in onCreate,
                        // or the fresh one a resend built. Either way, it now carries the
                        // confirmed code.
                        registerBean.otp_code = finalotp;
                        dbHelper.opendb();
                        dbHelper.updateRegisterData(registerBean);
                        dbHelper.closedb();

                        // When opened from the account edit screen, the caller gets RESULT_OK with
                        // finish "yes", and this screen closes.
                        if (sourceActivity != null && sourceActivity.equalsIgnoreCase("ActivityProfileEditAccountInfo"))
                        {
                            setResult(RESULT_OK, new Intent().putExtra("finish", "yes"));
                            finish();
                        }
                        else
                        {
                            // The usertype extra decides the next screen: "2" opens
                            // AddProfileActivity, passing isfrom and this class's name as
                            // "activity"; any other value opens the registration activation
                            // screen. This throws if the extra was absent, because usertype is
                            // then null.
                            if (usertype.equals("2"))
                            {
                                Intent intent = new Intent(getApplicationContext(), AddProfileActivity.class);
                                intent.putExtra("activity", "ActivityVerificationRegistrationscreen3");
                                intent.putExtra("isfrom", isfrom);
                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                Intent intent6 = new Intent(ActivityVerificationRegistrationscreen3.this, ActivityActivationRegistrationscreen4.class);
                                startActivity(intent6);
                                finish();
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                    Log.e("verify otp_response", "" + status);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the user can only retype the last digit to try again.
            @Override
            public void onErrorResponse(VolleyError error)
            {


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Same user fields as the register2 call, but the entered code replaces the
                // country id and phone.
                Map<String, String> params = new HashMap<>();
                params.put("user_type",usertypes);
                params.put("userid", userid);
                params.put("token", token);
                params.put("otpcode", finalotp);
                params.put("language", language);
                Log.e("Get otp code:", "" + params);
                return params;
            }
        };
        // Uses the shared VolleySingleTon queue, so the request does not depend on a queue created
        // for this call.
        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);

    }
}
