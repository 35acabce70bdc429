/*
 * Signs a user in in two stages. Text watchers keep the login button hidden until both the e-mail
 * and password fields hold text. A tap checks the address format and a minimum password length of
 * six, then sends a GET to the checkaccountid endpoint through the shared Volley queue. Based on
 * the reply, the user is sent to ResetPasswordActivity, shown a message, or handed to a
 * LoginController along with the credentials, language and calendar status. onSuccess and onFail
 * implement ResultControllerListener; on success the stored registration record decides which home
 * screen opens after a one-second delay.
 */
package com.lorlarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlarel.R;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.controller.LoginController;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.VolleySingleTon;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : LoginActivity
 * <p>
 * Description : This is used for login.
 * <p/>
 * Activities used after this class : ForgotPasswordActivity, ChangePasswordActivity,
 * ExplorerHomeActivity, HairDreseerHomeActivity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultControllerListener {
    ImageView btnback, ivpwd;
    TextView tvforgotpwd, tvtitle, tvfptitle;
    Button btnlogin;
    EditText etemail, etpassword;
    private Dialog dialog,dialog1;
    Toolbar toolbar;
    Activity activity;
    /**
     * Stays null unless the stored "notification_status" value is non-empty.
     */
    String notification_status;
    /**
     * calendar_status is null unless the stored "calender_status" value is non-empty; it is
     * defaulted to "off" just before a LoginController is built. regemail and regpwd hold the
     * stored registration credentials used for prefilling.
     */
    String calendar_status,regemail,regpwd;
    public String TAG = "LoginActivity";
    private String languageName;
    String created,actid;
    RegisterBean registerBean;
    DBHelper dbHelper;
    /**
     * email_txtFlag and pwd_txtFlag record whether each field currently holds text and together
     * decide the login button's visibility; pwdFlag true means the password is shown as plain
     * text.
     */
    Boolean pwdFlag=false,email_txtFlag=false,pwd_txtFlag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // finish() only schedules closing, so the setup below still runs for an EXIT intent.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.txt_login));
        activity = this;
        // Taken from the app's saved language preference rather than the device locale, and passed
        // on to LoginController.
        languageName = LocaleManager.getLanguagePref(this);
        System.out.println("====language===="+languageName);

        // read stored registration details
        dbHelper = DBHelper.getInstance(this);
        // The database is opened only for this read and closed again before the views are bound.
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG,"==GET REGISTER DATA==="+registerBean);

        dbHelper.closedb();
        initBindViews();
    }

    private void initBindViews() {
        tvforgotpwd = findViewById(R.id.tv_forgotpwd);
        etemail = findViewById(R.id.et_email);
        etpassword = findViewById(R.id.et_password);
        ivpwd = findViewById(R.id.iv_show_pwd);
        btnlogin = findViewById(R.id.btn_login);
        tvfptitle = findViewById(R.id.tv_title);
        btnback.setOnClickListener(this);
        tvforgotpwd.setOnClickListener(this);
        btnlogin.setOnClickListener(this);
        // Starts hidden; only flagTrues makes it visible, once both text flags are true.
        btnlogin.setVisibility(View.GONE);
//get editor values

        if (getIntent() != null) {
            // "fp" is the value ForgotPasswordActivity's confirm dialog sends; it shows the
            // tv_title banner and leaves the password blank.
            if (getIntent().getStringExtra("isfrom").equalsIgnoreCase("fp"))
            {

                tvfptitle.setVisibility(View.VISIBLE);
                etpassword.setText("");
            }
            else {

                tvfptitle.setVisibility(View.GONE);

                // Prefill happens before the text watchers are attached, so setText does not
                // trigger them; the flags are therefore set by hand and flagTrues is called
                // directly to reveal the button.
                if (MyriamApplication.getInstance().getAPValueByKey("Reg_email") != null && MyriamApplication.getInstance().getAPValueByKey("Reg_pwd") != null)
                {
                    regemail =MyriamApplication.getInstance().getAPValueByKey("Reg_email");
                    regpwd = MyriamApplication.getInstance().getAPValueByKey("Reg_pwd");
                    AppConstants.printLog(TAG,"==email=="+regemail);
                    etemail.setText(regemail);
                    etpassword.setText(regpwd);

                    email_txtFlag=true;
                    pwd_txtFlag=true;
                    flagTrues();

                }
                else {
                    // Without both stored values, both fields start empty and the button stays
                    // hidden.
                    etemail.setText("");
                    etpassword.setText("");
                    email_txtFlag=false;
                    pwd_txtFlag=false;
                }

            }
        }
        // Only a non-empty stored value replaces null; an empty one leaves notification_status
        // null.
        if (MyriamApplication.getInstance().getAPValueByKey("notification_status") !=null && MyriamApplication.getInstance().getAPValueByKey("notification_status").length()>0)
        {
            notification_status = MyriamApplication.getInstance().getAPValueByKey("notification_status");
        }

        if (MyriamApplication.getInstance().getAPValueByKey("calender_status") !=null && MyriamApplication.getInstance().getAPValueByKey("calender_status").length()>0)
        {
            calendar_status = MyriamApplication.getInstance().getAPValueByKey("calender_status");
        }

        AppConstants.printLog(TAG,"==noti_status=="+notification_status+"===cal status==="+calendar_status);

        // Each tap flips the mode. With pwdFlag false the password is masked and the hide_pwd icon
        // is shown; a tap sets it true, shows show_pwd and reveals the text.
        ivpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                if (pwdFlag) {
                    ivpwd.setImageResource(R.drawable.hide_pwd);
                    pwdFlag = false;
                    etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else{
                    ivpwd.setImageResource(R.drawable.show_pwd);
                    pwdFlag = true;
                    etpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        etemail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes this field's flag and the button visibility. For example,
                // deleting the last character of the e-mail sets email_txtFlag false and hides the
                // button even if the password is filled.
                if (s.toString().length() != 0) {
                    email_txtFlag=true;
                    flagTrues();
                } else {
                    email_txtFlag=false;
                    flagTrues();
                }
            }
        });

        etpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    pwd_txtFlag=true;
                    flagTrues();
                } else {
                    pwd_txtFlag=false;
                    flagTrues();
                }
            }
        });
    }

    /**
     * The login button is visible only while both fields are non-empty; any other combination
     * hides it.
     */
    private void flagTrues() {
        if(email_txtFlag&&pwd_txtFlag){
            btnlogin.setVisibility(View.VISIBLE);
        }
        else{
            btnlogin.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_forgotpwd:
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intent);
                // The login screen is finished, so returning from the reset flow comes back
                // through the intent ForgotPasswordActivity starts.
                finish();
                break;

            case R.id.btn_login:
                // Checks run in order: both flags set, then the address format, then length. The
                // password length is measured untrimmed, so "abc12" (5 characters) is rejected
                // with the short-password toast.
                if (validation()) {

                    if (!AppConstants.isValidEmail(etemail.getText().toString().trim())) {
                        AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_invalid_email));
                    }
                    else if (etpassword.getText().toString().length()<6)
                    {
                        AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_short_password));

                    }
                    else {
                        AppConstants.hideInputSoftKey(activity);

                        // Only the trimmed e-mail is sent at this stage; the password is read
                        // again later when the LoginController is built.
                        callForGetAccountId(etemail.getText().toString().trim());


                    }

                }


                break;
        }
    }

    /**
     * Looks up the account before logging in and routes the user by the reply. The app version
     * becomes "Android - V" plus versionName, for example "Android - V2.3"; if the package lookup
     * fails it stays "".
     */
    private void callForGetAccountId(final String email) {

        String networkVersion="";

        try {
            String versionname = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
             networkVersion = ("Android" + " - V" + versionname);
            Log.e(TAG, "========version name======"+networkVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }




        // The e-mail is URI-encoded so characters such as "+" or "@" survive the query string.
        String url = "https://member.salonapp.example/API/checkaccountid?email=" + Uri.encode(email) + "&appVersion=" + networkVersion.trim();
        AppConstants.printLog(TAG, "GET ACCOUNT ID URL ==>" + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("response", response+jsonObject);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // Only status "1" continues; any other status shows the server's
                            // message in an alert and stops.
                            if(status.equalsIgnoreCase("1")){
                                if (jsonObject.getJSONObject("result")!=null){
                              JSONObject result=jsonObject.getJSONObject("result");
                                registerBean = new RegisterBean();
                                // A JSON null account_id becomes Java null, which blocks login for
                                // user_type "2" below.
                                String account_id=result.isNull("account_id") ? null : result.getString("account_id");
                                String type=result.getString("user_type");
                                String isoldUser=result.getString("is_old_user");
                                // Old users with is_old_user "1" are sent to ResetPasswordActivity
                                // with their e-mail, and this screen closes without logging in.
                                if (isoldUser.equalsIgnoreCase("1")){
                                    Intent inc=new Intent(activity, ResetPasswordActivity.class);
                                    inc.putExtra("email",email);
                                    startActivity(inc);
                                    finish();
                                }else {
                                    // Type "2" users may log in only with an account_id; without
                                    // one, a toast asks them to activate their account. Any other
                                    // type logs in directly.
                                    if (type.equalsIgnoreCase("2")){
                                        if (account_id!=null){
                                            // A null calendar status, meaning nothing was stored,
                                            // is sent to LoginController as "off".
                                            if (calendar_status==null){
                                                calendar_status="off";
                                            }
                                            // The controller is given this activity as its first
                                            // argument and triggered with the login button; its
                                            // outcome arrives through the ResultControllerListener
                                            // callbacks, onSuccess and onFail.
                                            new LoginController(LoginActivity.this,activity, etemail.getText().toString().trim(), etpassword.getText().toString().trim(), languageName, calendar_status).onClick(btnlogin);

                                        }else {
                                            AppConstants.printToast(activity,getResources().getString(R.string.txt_activate_stripe_account));
                                        }
                                    }else {
                                        if (calendar_status==null){
                                            calendar_status="off";
                                        }
                                        // Same controller call as the type "2" branch, but with no
                                        // account_id requirement.
                                        new LoginController(LoginActivity.this,activity, etemail.getText().toString().trim(), etpassword.getText().toString().trim(), languageName, calendar_status).onClick(btnlogin);

                                    }
                                }
                                }

                                Log.e("get account id response",""+status);
                            }
                            else {
                                AppConstants.alertDialog(LoginActivity.this,"",message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        // Volley delivers the response listeners on the main thread, which lets them start
        // activities and show toasts directly.
        VolleySingleTon.getInstance(activity).addToRequestQueue(stringRequest);

    }

    /**
     * @function Open notification permission dialog
     */
    private void openNotificationDialog() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_notification_permission);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CustomTextView tvfirstline = dialog.findViewById(R.id.tv_1);
        CustomTextView tvsecondline = dialog.findViewById(R.id.tv_2);
        CustomTextView dontallow = dialog.findViewById(R.id.tv_dont_allow);
        CustomTextView allow = dialog.findViewById(R.id.tv_allow);

        tvfirstline.setText(getResources().getString(R.string.txt_noti_permission_title1));
        tvsecondline.setText(getResources().getString(R.string.txt_noti_permission_title2));

        dontallow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyriamApplication.getInstance().setAPValueByKey("Noti_status","off");

                // For example, with calendar_status "off" the calendar dialog opens right after
                // this one closes; with "on" it does not.
                if (calendar_status.equalsIgnoreCase("off") || calendar_status.isEmpty()) {
                    System.out.println("=======if called========"+calendar_status);
                    openCalenderPermissionDialog();
                }
                dialog.dismiss();
            }
        });
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyriamApplication.getInstance().setAPValueByKey("Noti_status","on");
                if (calendar_status.equalsIgnoreCase("off") || calendar_status.isEmpty()) {
                    System.out.println("=======if called========"+calendar_status);
                    openCalenderPermissionDialog();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * @function Open calendar permission dialog
     */
    private void openCalenderPermissionDialog() {
        // Reuses the notification-permission layout with the calendar texts, and relabels the
        // positive button as an uppercase OK.
        dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.dialog_notification_permission);
        dialog1.setTitle("");
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CustomTextView tvfirstline =dialog1.findViewById(R.id.tv_1);
        CustomTextView tvsecondline =dialog1.findViewById(R.id.tv_2);
        tvfirstline.setText(getResources().getString(R.string.txt_calender_permission_title1));
        tvsecondline.setText(getResources().getString(R.string.txt_calender_permission_title2));
        CustomTextView dontallow = dialog1.findViewById(R.id.tv_dont_allow);
        CustomTextView allow = dialog1.findViewById(R.id.tv_allow);
        allow.setText(getResources().getString(R.string.txt_ok));
        allow.setAllCaps(true);
        dontallow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored under "calender_status", the same key initBindViews reads, so the choice
                // takes effect the next time this screen opens.
                MyriamApplication.getInstance().setAPValueByKey("calender_status","off");
                dialog1.dismiss();
            }
        });
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyriamApplication.getInstance().setAPValueByKey("calender_status","on");
                dialog1.dismiss();
            }
        });

        dialog1.show();
    }

    private boolean validation() {
        // Both checks use the text flags kept by the watchers and the prefill, not the field
        // contents; the e-mail check runs first, so its message wins when both are empty.
        if (!AppConstants.nullCheckBoolean(activity, email_txtFlag, getResources().getString(R.string.toast_email))) {
            return false;
        }
        if (!AppConstants.nullCheckBoolean(activity, pwd_txtFlag, getResources().getString(R.string.toast_password))) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSuccess(final String msg) {
        // Rereads the stored registration record, replacing the one loaded in onCreate and the
        // blank bean set during the account lookup, because its user_type chooses the home screen.
        registerBean = dbHelper.getRegisterData();
        final Handler handler = new Handler();

        // The home screen opens 1000 ms after success, on the thread that created the Handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // user_type "1" sets e_book_mode to "subscribe" and opens the explorer home; any
                // other type opens the hairdresser home. CLEAR_TASK with NEW_TASK empties the back
                // stack, so Back does not return to login.
                if (registerBean.user_type.equals("1"))
                {
                    MyriamApplication.getInstance().setAPValueByKey("e_book_mode","subscribe");
                    Log.e("onSuccess=",msg+"=");
                    Intent i = new Intent(activity, ExplorerHomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                }
                else {
                    Intent i = new Intent(activity, HairDreseerHomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                }

            }
        }, 1000);

    }

    @Override
    public void onFail(String message) {
        Log.e("msg=",message+"=");
        // Failures from the controller appear in an alert titled with the app name.
        AppConstants.alertDialog(this,getResources().getString(R.string.app_name),message);
    }


}
