/*
 * Collects a new user's first name, last name, email, password, optional gender and, for
 * non-customer types, a salon name, then hands them to CustomerRegisterController after asking
 * whether to keep the email and password in application storage. The usertype intent extra sets
 * user_type to "1" or "2" and decides whether the salon row shows. Four text watchers set
 * per-field flags, and these flags both reveal the submit button and drive validation(). When the
 * single-string success callback fires, the activity reads the stored registration record from
 * DBHelper and moves on to ActivityPhoneRegistrationscreen2; in the background it fetches a
 * payment key, registers the device's Firebase token and, for type "1", creates a payment customer
 * whose id is posted back to the server. Network replies return through tag-keyed onSuccess and
 * onFail overloads, which share the registerBean and secretKey fields.
 */
package com.lorlarel.activity.Customer.Registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.WebViewActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.customer.CustomerRegisterController;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomEditText;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener and three result-listener interfaces, so the same instance is
 * passed as the callback to the GET and POST parsers used below.
 */
public class ActivityInfoRegistrationScreen1 extends BaseActivity implements View.OnClickListener, ResultControllerListener, ParseControllerListener, GetParseControllerListener {
    /**
     * Log tag passed to AppConstants.printLog by every log call in this class that uses printLog.
     */
    public String TAG = "ActivityInfoRegistrationScreen1";
    Toolbar toolbar;
    TextView tvtoolbartitle;
    ImageView btnback;
    Activity activity;
    Button ok_btn;
    CustomEditText email_txt, pwd_txt, fname_txt, lname_txt,saloon_txt;
    ImageView show_pwd;
    /**
     * True while the password is shown as plain text; show_pwd toggles it together with the
     * field's transformation method.
     */
    Boolean pwdFlag = false;
    /**
     * Each of these four flags is true while its field holds any text. Only the text watchers in
     * onCreate set them, and both flagTrues() and validation() read them.
     */
    Boolean fname_txtFlag = false;
    Boolean lname_txtFlag = false;
    Boolean email_txtFlag = false;
    Boolean pwd_txtFlag = false;
    Dialog dialog;
    CustomTextView terms_and_condition_text, privacy_txt;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * usertype keeps the raw intent extra and is forwarded to the next screen. user_type is "1"
     * for customer and "2" for any other value; it is sent to the controller and checked before a
     * payment customer is created.
     */
    String usertype;
    String user_type;
    LinearLayout lltnc;
    /**
     * Copied from the intent extra and passed through unchanged, both to the controller and to the
     * next screen.
     */
    String isfrom;
    CustomTextView woman_gender_txt, man_gender_txt;
    ImageView gender_arrow;
    ConstraintLayout gender_click;
    LinearLayout gender_selection_ll, man_gender, woman_gender,ll_saloon;
    CustomTextView gender_txt;
    ImageView woman_gender_circle, woman_gender_tick, man_gender_tick, man_gender_circle;
    LinearLayout mainLayout;
    Boolean genderFlag = false;
    /**
     * selctedGender holds "M", "F", or "" when no option was picked, and it is sent as is.
     * secretKey stays null until a "keys" reply supplies a value; after that it holds "Bearer "
     * followed by that value.
     */
    String selctedGender = "", secretKey;
    /**
     * Read from LocaleManager at creation and passed to the controller as the registration
     * language.
     */
    private String languageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen1);
        toolbar = findViewById(R.id.toolbar_layout);
        // btnback must be assigned here, before findViews() runs, because findViews() attaches the
        // click listener to it.
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        activity = ActivityInfoRegistrationScreen1.this;
        languageName=LocaleManager.getLanguagePref(this);
        System.out.println("====language===="+languageName);
        dbHelper = DBHelper.getInstance(activity);
        // Must run before the usertype branch, which toggles ll_saloon, and before the watchers
        // below, which attach to fields this call binds.
        findViews();
        // Only a non-null, non-empty extra is applied. Without it, usertype and user_type stay
        // null and the title is not set here.
        if (getIntent().getStringExtra("usertype") != null && getIntent().getStringExtra("usertype").length() > 0) {
            AppConstants.printLog(TAG, "===USER TYPE====" + getIntent().getStringExtra("usertype"));
            usertype = getIntent().getStringExtra("usertype");
            // The comparison ignores case, so "Customer" gives user_type "1" and hides the salon
            // row. Any other value, e.g. "hairdresser", gives "2" and shows it.
            if (usertype.equalsIgnoreCase("customer")) {
                tvtoolbartitle.setText(getResources().getString(R.string.txt_subscription));
                user_type = "1";
                ll_saloon.setVisibility(View.GONE);
            } else {
                tvtoolbartitle.setText(getResources().getString(R.string.txt_hairdresser_subscription));
                user_type = "2";
                ll_saloon.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().getStringExtra("isfrom") != null && getIntent().getStringExtra("isfrom").length() > 0) {
            AppConstants.printLog(TAG, "===IS FROM====" + getIntent().getStringExtra("isfrom"));
            isfrom = getIntent().getStringExtra("isfrom");
        }

        // Each watcher updates its flag after every edit: any text sets the flag and calls
        // flagTrues(), and an empty field clears it. Clearing a field does not hide the button
        // again, so on submit validation() is what catches a field that was emptied.
        fname_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    fname_txtFlag = true;
                    flagTrues();
                } else {
                    fname_txtFlag = false;
                }

            }
        });
        lname_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    lname_txtFlag = true;
                    flagTrues();
                } else {
                    lname_txtFlag = false;
                }
            }
        });
        email_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    email_txtFlag = true;
                    flagTrues();
                } else {
                    email_txtFlag = false;
                }
            }
        });
        // The check uses the untrimmed length, so a password made only of spaces still sets this
        // flag.
        pwd_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    pwd_txtFlag = true;
                    flagTrues();
                } else {
                    pwd_txtFlag = false;
                }

            }
        });
    }

    /**
     * Binds every view used by this screen and routes all their clicks to onClick(View).
     */
    private void findViews() {
        lltnc = findViewById(R.id.ll_tnc);
        ok_btn = findViewById(R.id.ok_btn);
        terms_and_condition_text = findViewById(R.id.terms_and_condition_text);
        privacy_txt = findViewById(R.id.privacy_text);
        pwd_txt = findViewById(R.id.pwd_txt);
        email_txt = findViewById(R.id.email_txt);
        lname_txt = findViewById(R.id.lname_txt);
        fname_txt = findViewById(R.id.fname_txt);
        show_pwd = findViewById(R.id.show_pwd);
        mainLayout = findViewById(R.id.mainLayout);
        woman_gender_txt = findViewById(R.id.woman_gender_txt);
        gender_arrow = findViewById(R.id.gender_arrow);
        man_gender_txt = findViewById(R.id.man_gender_txt);
        gender_click = findViewById(R.id.gender_click);
        gender_selection_ll = findViewById(R.id.gender_selection_ll);
        man_gender = findViewById(R.id.man_gender);
        woman_gender = findViewById(R.id.woman_gender);
        gender_txt = findViewById(R.id.gender_txt);
        man_gender_circle = findViewById(R.id.man_gender_circle);
        man_gender_tick = findViewById(R.id.man_gender_tick);
        woman_gender_circle = findViewById(R.id.woman_gender_circle);
        woman_gender_tick = findViewById(R.id.woman_gender_tick);
        ll_saloon=(LinearLayout)findViewById(R.id.ll_saloon);
        // Read only on submit; for customer type its row is hidden.
        saloon_txt=(CustomEditText)findViewById(R.id.saloonname_txt);

        btnback.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        show_pwd.setOnClickListener(this);
        gender_click.setOnClickListener(this);
        man_gender.setOnClickListener(this);
        woman_gender.setOnClickListener(this);
        terms_and_condition_text.setOnClickListener(this);
        privacy_txt.setOnClickListener(this);


    }

    /**
     * Asks whether to remember the credentials before registering. Yes stores the trimmed email
     * and password under Reg_email and Reg_pwd; No writes empty strings to both keys. Either way,
     * the dialog closes and a CustomerRegisterController is built from the current trimmed fields,
     * the selected gender, the language and the salon name, and then its onClick is called.
     */
    public void openDialogSavePwd(final Context c, final String saloonname) {
        AppConstants.printLog(TAG, "===saloon name=="+saloonname);
        // The shared dialog field is reassigned here. The listeners below dismiss whatever that
        // field holds when they are tapped.
        dialog = new Dialog(c);
        dialog.setContentView(R.layout.dialog_save_pwd);
        dialog.setTitle("");
        // A transparent window background means only the layout's own drawn content shows around
        // the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CustomTextView no_txt_dialog = dialog.findViewById(R.id.no_txt_dialog);
        final CustomTextView yes_txt_dialog = dialog.findViewById(R.id.yes_txt_dialog);
        yes_txt_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyriamApplication.getInstance().setAPValueByKey("Reg_email", email_txt.getText().toString().trim());
                MyriamApplication.getInstance().setAPValueByKey("Reg_pwd", pwd_txt.getText().toString().trim());
                // Both buttons build the controller from identical arguments and pass the yes view
                // as the click source; only the stored credential values differ.
                new CustomerRegisterController(ActivityInfoRegistrationScreen1.this, isfrom, activity, user_type, fname_txt.getText().toString().trim(), lname_txt.getText().toString().trim(), selctedGender, email_txt.getText().toString().trim(), pwd_txt.getText().toString().trim(),languageName,saloonname).onClick(yes_txt_dialog);
            }
        });
        no_txt_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyriamApplication.getInstance().setAPValueByKey("Reg_email", "");
                MyriamApplication.getInstance().setAPValueByKey("Reg_pwd", "");
                new CustomerRegisterController(ActivityInfoRegistrationScreen1.this, isfrom, activity, user_type, fname_txt.getText().toString().trim(), lname_txt.getText().toString().trim(), selctedGender, email_txt.getText().toString().trim(), pwd_txt.getText().toString().trim(),languageName,saloonname).onClick(yes_txt_dialog);
            }
        });
        dialog.show();
    }
    /**
     * Shows the submit button and the terms row once all four flags are true. It only ever makes
     * them visible, so they stay shown after a field is cleared.
     */
    private void flagTrues() {
        if (fname_txtFlag && lname_txtFlag && email_txtFlag && pwd_txtFlag) {
            ok_btn.setVisibility(View.VISIBLE);
            lltnc.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Single dispatcher for every view wired in findViews(). The form branches first hide the soft
     * keyboard using mainLayout's window token.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Picking an option closes the list, points the arrow down and writes the localized
            // label into gender_txt. The gender_click branch later compares against that label to
            // restore the tick.
            case R.id.woman_gender:
                InputMethodManager imm2 = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                gender_arrow.setBackground(getResources().getDrawable(R.drawable.ic_down_black));
                gender_txt.setText(getResources().getString(R.string.txt_woman));
                gender_selection_ll.setVisibility(View.GONE);
                selctedGender = "F";
                genderFlag = true;
                break;
            case R.id.man_gender:
                InputMethodManager imm8 = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm8.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                gender_arrow.setBackground(getResources().getDrawable(R.drawable.ic_down_black));
                gender_txt.setText(getResources().getString(R.string.txt_man));
                gender_selection_ll.setVisibility(View.GONE);
                selctedGender = "M";
                genderFlag = true;
                break;
            // Opening the list ticks whichever option matches the current label, ignoring case. If
            // nothing has been picked yet, neither branch runs and the icons keep their previous
            // state.
            case R.id.gender_click:
                InputMethodManager imm11 = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm11.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                gender_selection_ll.setVisibility(View.VISIBLE);
                gender_arrow.setBackground(getResources().getDrawable(R.drawable.ic_up_black));
                if (gender_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_man))) {
                    man_gender_circle.setVisibility(View.GONE);
                    man_gender_tick.setVisibility(View.VISIBLE);
                    woman_gender_circle.setVisibility(View.VISIBLE);
                    woman_gender_tick.setVisibility(View.GONE);
                    man_gender_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue));
                    woman_gender_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                } else if (gender_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_woman))) {
                    man_gender_circle.setVisibility(View.VISIBLE);
                    man_gender_tick.setVisibility(View.GONE);
                    woman_gender_circle.setVisibility(View.GONE);
                    woman_gender_tick.setVisibility(View.VISIBLE);
                    woman_gender_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue));
                    man_gender_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            // Submit checks, in order, that all four fields are non-empty, that the email format
            // is valid, and that the password has at least six characters counted before trimming.
            // For example, "abc12" (5 characters) shows the short-password toast. The
            // save-password dialog opens only when every check passes.
            case R.id.ok_btn:
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                if (validation()) {
                    if (AppConstants.isValidEmail(email_txt.getText().toString().trim())) {
                        if (pwd_txt.getText().toString().length() >= 6) {
                            // A blank salon field becomes an empty salon name; otherwise the
                            // trimmed text is passed.
                            if(saloon_txt.getText().toString()!=null && saloon_txt.getText().toString().length()>0)
                            {
                                openDialogSavePwd(ActivityInfoRegistrationScreen1.this,saloon_txt.getText().toString().trim());
                            }else
                            {
                                openDialogSavePwd(ActivityInfoRegistrationScreen1.this, "");
                            }

                        } else {
                            AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_short_password));
                            return;
                        }
                    } else {
                        AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_invalid_email));
                        return;
                    }
                }
                break;
            case R.id.show_pwd:
                InputMethodManager imm1 = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                // From the initial hidden state, the first tap shows plain text and sets pwdFlag
                // true; the next tap masks the field again.
                if (pwdFlag) {
                    show_pwd.setImageResource(R.drawable.hide_pwd);
                    pwdFlag = false;
                    pwd_txt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    show_pwd.setImageResource(R.drawable.show_pwd);
                    pwdFlag = true;
                    pwd_txt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            // Both legal links open WebViewActivity, passing the URL string resource under the
            // extra key "from".
            case R.id.terms_and_condition_text:
                String url = getResources().getString(R.string.url_terms_and_condition);
                Intent i = new Intent(MyriamApplication.getContext(), WebViewActivity.class);
                i.putExtra("from", url);
                startActivity(i);
                break;
            case R.id.privacy_text:
                String urlPrivacy = getResources().getString(R.string.url_privacy_policy);
                Intent ii = new Intent(MyriamApplication.getContext(), WebViewActivity.class);
                ii.putExtra("from", urlPrivacy);
                startActivity(ii);
                break;
        }
    }

    /**
     * Checks the four flags in form order with short-circuit &&, so evaluation stops at the first
     * false flag. Each nullCheckBoolean call receives the message for its own field.
     */
    private boolean validation() {
        return AppConstants.nullCheckBoolean(activity, fname_txtFlag, getResources().getString(R.string.toast_enter_fname)) &&
                AppConstants.nullCheckBoolean(activity, lname_txtFlag, getResources().getString(R.string.toast_enter_lname)) &&
                AppConstants.nullCheckBoolean(activity, email_txtFlag, getResources().getString(R.string.toast_email)) &&
                AppConstants.nullCheckBoolean(activity, pwd_txtFlag, getResources().getString(R.string.toast_password));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs after a successful registration. registerBean must be loaded first, because
     * callApiToGetKeys() and callForRegisterDevice() build their requests from it.
     */
    @Override
    public void onSuccess(String message) {
        // The helper is fetched again with this context, and opendb and closedb bracket the single
        // read.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // The key fetch starts only when a network is available at this moment.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callApiToGetKeys();
        }
        // The next screen starts and this one finishes before the token request completes. The
        // callbacks below still use this activity and registerBean.
        Intent i = new Intent(ActivityInfoRegistrationScreen1.this, ActivityPhoneRegistrationscreen2.class);
        i.putExtra("usertype", usertype);
        i.putExtra("isfrom", isfrom);
        startActivity(i);
        finish();
        // ANDROID_ID is captured in a final local so the anonymous completion listener can pass it
        // on.
        final String deviceid = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        AppConstants.printLog(TAG, "==DEVICE ID==" + deviceid);
        // Enables messaging auto-init, then requests the instance id; the result arrives later in
        // onComplete.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // If the token request fails, the failure is logged and no device
                        // registration is sent.
                        if (!task.isSuccessful()) {
                            Log.e("regscreen", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.d("Firebase", "token " + token);
                        // Network availability is checked again at completion time, because the
                        // token can arrive well after onSuccess returned.
                        if (AppConstants.isNetworkAvailable(activity)) {
                            callForRegisterDevice(token, deviceid);
                        }

                    }
                });
    }

    /**
     * Requests the payment key for the newly registered user, sending user_id and token from
     * registerBean as query values. For example, user_id 42 and token t give the suffix
     * ?userid=42&token=t. The reply comes back tagged "keys".
     */
    private void callApiToGetKeys() {
        String url = "https://member.salon-booking.example/API/getStripeKey" + "?userid=" + registerBean.user_id + "&token=" + registerBean.token;
        AppConstants.printLog(TAG, "GET KEYS LIST URL ==>" + url);
        new GetRequestParsing().callApi(activity, url, "keys", this);
    }

    /**
     * Every failure on this callback opens the email-exists dialog; the message itself is not
     * used.
     */
    @Override
    public void onFail(String message) {
        openEmailExistDialog();
    }

    /**
     * Posts the device registration: user fields come from registerBean, the Firebase token goes
     * in fcm_regid, ANDROID_ID goes in device_id, and push_counter "1" and
     * push_notification_status "on" are fixed. The reply is tagged reg_device and is only logged.
     */
    private void callForRegisterDevice(String token, String deviceid) {
        AppConstants.printLog(TAG, "REGISTER_DEVICE_TOKEN URL ==>" + "https://member.salon-booking.example/API/androiddeviceregister");
        PostRequestParsing postRequestObj = new PostRequestParsing();
        Map postDataParams = new HashMap();
        postDataParams.put("user_type", registerBean.user_type);
        postDataParams.put("language", registerBean.language);
        postDataParams.put("user_id", registerBean.user_id);
        postDataParams.put("name", registerBean.user_name);
        postDataParams.put("fcm_regid", token);
        postDataParams.put("email", registerBean.email);
        postDataParams.put("device_id", deviceid);
        postDataParams.put("push_counter", "1");
        postDataParams.put("push_notification_status", "on");
        postRequestObj.call(activity, "https://member.salon-booking.example/API/androiddeviceregister", "reg_device", postDataParams, this);
        AppConstants.printLog(TAG, "Register device param  : " + postDataParams);
    }

    /**
     * Shows a single-button dialog whose OK only dismisses it, leaving the form fields untouched.
     */
    private void openEmailExistDialog() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_email_exist);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button = (Button) dialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Creates a customer at the payment service with a Volley form POST. getHeaders() sends
     * secretKey as Authorization. getParams() sends the email and a description of first and last
     * name joined by one space, so A and B give "A B". The JSON "id" of the reply is forwarded to
     * the server and saved under cus_id.
     */
    private void callApiToCreateCustomerAccount() {
        final String url = "https://api.stripe.com/v1/customers";
        Log.e("test", "===create customer url===" + url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.equals(null)) {
                            Log.e("Your Array Response", response);
                            try {
                                // If the reply is not JSON or lacks "id", a JSONException is
                                // thrown and printed, and nothing is forwarded or stored.
                                JSONObject jsonObject = new JSONObject(response);
                                String customer_id = jsonObject.getString("id");
                                Log.e("test", "==id==" + customer_id);
                                if (customer_id != null) {
                                    // The id is sent to the server before it is stored locally
                                    // under cus_id.
                                    callApiToAddIdToServer(customer_id);
                                    MyriamApplication.getInstance().setAPValueByKey("cus_id", customer_id);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("Your Array Response", "Data Null");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request errors are only logged; nothing is shown to the user and the
                        // request is not retried.
                        Log.e("error is ", "" + error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", secretKey);
                return headers;
            }

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("description", registerBean.first_name + " "+registerBean.last_name);
                params.put("email", registerBean.email);
                Log.e(TAG, "===create customer parameter==" + params);
                return params;
            }
        };
        // Each call creates a new request queue from the application context.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(postRequest);
    }

    /**
     * Posts the new customer id together with user type, user id and token from registerBean. The
     * reply is tagged cus_id.
     */
    private void callApiToAddIdToServer(String customer_id) {
        AppConstants.printLog(TAG, "ADD_CUSTOMER_ID URL ==>" + "https://member.salon-booking.example/API/customerstripeaccount");
        PostRequestParsing postRequestObj = new PostRequestParsing();
        Map postDataParams = new HashMap();
        postDataParams.put("user_type", registerBean.user_type);
        postDataParams.put("userid", registerBean.user_id);
        postDataParams.put("token", registerBean.token);
        postDataParams.put("stripeaccountid", customer_id);
        postRequestObj.call(activity, "https://member.salon-booking.example/API/customerstripeaccount", "cus_id", postDataParams, this);
        AppConstants.printLog(TAG, "add customer param  : " + postDataParams);
    }
    /**
     * Handles POST replies by tag: both cus_id and reg_device only log the message, and other tags
     * are ignored.
     */
    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("cus_id")) {
            AppConstants.printLog(TAG, message);
        }
        if (tag.equalsIgnoreCase("reg_device")) {
            AppConstants.printLog(TAG, message);
        }
    }

    /**
     * Acts only on a non-empty "keys" reply. A stripeKey value k becomes secretKey "Bearer k". A
     * customer record is then created only when user_type is "1", so type "2" sign-ups stop here.
     */
    @Override
    public void onSuccess(String tag, JSONObject jsonObj, String message) throws JSONException {
        if (tag.equalsIgnoreCase("keys") && jsonObj != null && jsonObj.length() > 0) {
            Log.e(" card list Result-", jsonObj.length() + "==");
            try {
                if (jsonObj.has("stripeKey")) {
                    secretKey="Bearer " + jsonObj.getString("stripeKey");
                }
                // If the reply lacks stripeKey, secretKey keeps its earlier value, which is null
                // on the first call, and the null check then skips the customer request.
                if (secretKey != null && !secretKey.isEmpty() && user_type.equalsIgnoreCase("1")) {
                    callApiToCreateCustomerAccount();
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only cus_id failures are logged here; failures with any other tag produce no output.
     */
    @Override
    public void onFail(String message, String tag) {
        if (tag.equalsIgnoreCase("cus_id")) {
            AppConstants.printLog(TAG, message);
        }
    }
}
