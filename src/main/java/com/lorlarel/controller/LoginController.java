/*
 * Logs a user in when its click handler fires. The credentials, language and calendar status given
 * to the constructor are posted to the login endpoint, and the reply is unpacked into a
 * RegisterBean. On success, the stored user row is replaced with the new one and a set of session
 * values is written through the application object; only then does the caller's
 * ResultControllerListener hear onSuccess. A failed request, or a reply missing any expected
 * field, reaches the listener's onFail instead. The loading spinner is shown while the request
 * runs and is dismissed in both callbacks.
 */
package com.lorlarel.controller;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.listener.ResultControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : LoginController
 * <p>
 * Description : This is used to log the user in and store the user and the session preferences.
 */
public class LoginController implements View.OnClickListener, ParseControllerListener {

    private static final String LOGIN_URL = "https://member.salonbooking.example/API/login";
    private final String TAG = "Login Controller";
    private final ResultControllerListener listener;
    private final Activity activity;
    /**
     * These values are captured at construction, so each click posts the values the caller had
     * when it built the controller, not what its input fields hold later.
     */
    private final String email, password, language, calendarStatus;
    private final Dialog progress_spinner;

    public LoginController(ResultControllerListener listener, Activity activity, String email, String password,
                           String language, String calendarStatus) {
        this.listener = listener;
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.language = language;
        this.calendarStatus = calendarStatus;
        progress_spinner = Apphelper.LoadingSpinner(activity);
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick");
        AppConstants.printLog(TAG, "LOGIN URL ==>" + LOGIN_URL);

        // With no network, nothing is posted and no spinner is shown, so the listener hears
        // neither success nor failure.
        if (AppConstants.isNetworkAvailable(activity)) {
            AppConstants.hideInputSoftKey(activity);
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("password", password);
            params.put("language", language);
            params.put("calendar_status", calendarStatus);

            new PostRequestParsing().call(activity, LOGIN_URL, "login", params, this);
            AppConstants.printLog(TAG, "Login param : " + params.keySet());
            showProgressDialog();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) {
        dismissProgressDialog();
        Log.e("Login Result-", jsonObject.toString() + "==");

        RegisterBean registerBean = new RegisterBean();
        String adminActId, masterPwd, notificationStatus, accountId;
        try {
            // getString throws for any absent key. A reply lacking even one of these fields is
            // therefore reported as a failure with the server's message, and nothing is stored.
            JSONObject result = jsonObject.getJSONObject("result");
            registerBean.user_id = result.getString("userid");
            registerBean.user_name = result.getString("name");
            registerBean.first_name = result.getString("fname");
            registerBean.last_name = result.getString("lname");
            registerBean.email = result.getString("email");
            registerBean.token = result.getString("token");
            registerBean.gender = result.getString("gender");
            registerBean.language = result.getString("language");
            registerBean.user_type = result.getString("user_type");
            registerBean.phone_number = result.getString("contactno");
            registerBean.profile_image = result.getString("profile_picture");
            registerBean.birthdate = result.getString("birthdate");
            registerBean.address = result.getString("address");
            registerBean.addressid = result.getString("addressid");
            accountId = result.getString("account_id");
            adminActId = result.getString("admin_act_id");
            masterPwd = result.getString("master_pwd");
            notificationStatus = result.getString("notification_status");
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFail(message);
            return;
        }
        // The user is marked as logged in only after every field has parsed.
        registerBean.isloggedin = "true";

        DBHelper dbHelper = DBHelper.getInstance(activity);
        // The previous user row is deleted before the new one is added, so later reads of the
        // register data see the user who just logged in.
        dbHelper.deleteUser();
        dbHelper.addRegisterData(registerBean);

        MyriamApplication application = MyriamApplication.getInstance();
        // HairDreseerHomeActivity opens the agenda after a login
        application.setAPValueByKey("hd_mode", "login");
        // The master password, the admin account id and the notification status are not part of
        // RegisterBean; they are kept only in these application values.
        application.setAPValueByKey("master_pwd", masterPwd);
        application.setAPValueByKey("admin_act_id", adminActId);
        application.setAPValueByKey("notification_status", notificationStatus);
        application.setAPValueByKey("gender", registerBean.gender);
        application.setAPValueByKey("AddressId", registerBean.addressid);
        application.setAPValueByKey("BIRTH_DATE", registerBean.birthdate);
        // A successful parse makes user_type non-null. Only type "2" writes user_act_id, so for
        // every other type that key keeps any value it already had.
        if (registerBean.user_type.equals("2")) {
            // the hairdresser's Stripe account, which receives the payments
            application.setAPValueByKey("user_act_id", accountId);
        }
        // the same session keys as the registration sets, read by the screens opened from the profile
        application.setAPValueByKey("userid", registerBean.user_id);
        // These key names differ from the RegisterBean field names ("usertype", "lan", "hfname",
        // "hlname"), and any reader must use exactly these strings.
        application.setAPValueByKey("usertype", registerBean.user_type);
        application.setAPValueByKey("token", registerBean.token);
        application.setAPValueByKey("lan", registerBean.language);
        application.setAPValueByKey("hfname", registerBean.first_name);
        application.setAPValueByKey("hlname", registerBean.last_name);

        // Called only after the database and the session values have been written, so the listener
        // can open screens that read them.
        listener.onSuccess(message);
    }

    @Override
    public void onFail(String message, String tag) {
        // On a server or network failure nothing is stored, and the message goes to the caller
        // unchanged.
        dismissProgressDialog();
        listener.onFail(message);
    }

    private void showProgressDialog() {
        // The spinner is not shown on a finishing activity.
        if (!activity.isFinishing()) {
            progress_spinner.show();
        }
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }
}
