/*
 * Registers a new account by posting name, gender, email, password, language, user type and salon
 * name to the server, and shows a loading spinner while it waits. When the call succeeds, the
 * returned user fields overwrite the locally stored user. That user is then either written to app
 * values (when isfrom is profile) or written into DBHelper in place of the existing user row.
 * Results and failures reach the ResultControllerListener as plain messages, and the spinner is
 * dismissed before each outcome is passed on.
 */
package com.lorlarel.controller.customer;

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
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRegisterController implements View.OnClickListener, ParseControllerListener {

    private final String TAG = "Register Controller";
    ResultControllerListener listener;
    Activity activity;
    DBHelper dbHelper;
    RegisterBean registerBean;
    String usertype, fname, lname, selectedgender, email, password,language,isfrom,saloonname;
    /**
     * The spinner is built once in the constructor, so repeated clicks show and dismiss the same
     * dialog.
     */
    private Dialog progress_spinner;
    public CustomDialogClass mProgressDialog;

    public CustomerRegisterController(ResultControllerListener listener,String isfrom, Activity activity, String usertype, String fname, String lname, String selectedgender,
                                      String email, String password, String language,String saloonname) {
        this.listener = listener;
        this.activity = activity;
        this.usertype = usertype;
        this.fname = fname;
        this.lname = lname;
        this.selectedgender = selectedgender;
        this.email = email;
        this.password = password;
        this.language = language;
        this.isfrom = isfrom;
        this.saloonname = saloonname;
        progress_spinner = Apphelper.LoadingSpinner(activity);
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick");
        AppConstants.printLog(TAG, "REGISTRATION URL ==>" + "https://member.salon.example/API/register");

        // The stored user is loaded only so that onSuccess has an object to fill. The request
        // itself sends only the constructor values.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();


        if (AppConstants.isNetworkAvailable(activity)) {
            AppConstants.hideInputSoftKey(activity);
            PostRequestParsing postRequestParsing = new PostRequestParsing();
            Map<String, String> params = new HashMap<>();
            params.put("user_type", usertype);
            params.put("fname", fname);
            params.put("lname", lname);
            params.put("gender", selectedgender);
            params.put("email", email);
            params.put("password", password);
            params.put("language", language);
            params.put("saloon_name", saloonname);


            // Passes this object as the callback, so the server outcome comes back through
            // onSuccess or onFail.
            postRequestParsing.call(activity, "https://member.salon.example/API/register", "", params, this);
            // keep the password out of the log
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("password");
            AppConstants.printLog(TAG, "Register param  : " + logParams);
            // The spinner is shown after the request has been handed off.
            showProgressDialog();

        }

    }

    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {

        if (jsonObject != null && jsonObject.length() > 0) {
            Log.e("Register Result-", jsonObject.toString() + "==");

            dismissProgressDialog();
            // Without a result object the spinner is already gone, but neither listener callback
            // runs.
            if (jsonObject.has("result")) {
                JSONObject jobject = jsonObject.getJSONObject("result");
                // Fields are copied in order, so a missing key stops the copy part way. Earlier
                // fields then hold server values and later ones keep the stored values. For
                // example, a result without gender updates user_id through token but leaves
                // gender, language and user_type as they were stored.
                try {

                        registerBean.user_id = jobject.getString("userid");
                        registerBean.user_name = jobject.getString("name");
                        registerBean.first_name = jobject.getString("fname");
                        registerBean.last_name = jobject.getString("lname");
                        registerBean.email = jobject.getString("email");
                        registerBean.token = jobject.getString("token");
                        registerBean.gender = jobject.getString("gender");
                        registerBean.language = jobject.getString("language");
                        registerBean.user_type = jobject.getString("user_type");


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The comparison ignores case, so Profile also takes this branch. Here usertype is
                // saved as the fixed value 2 rather than the user_type the server returned.
                if (isfrom.equalsIgnoreCase("profile")) {
                    MyriamApplication.getInstance().setAPValueByKey("userid",registerBean.user_id);
                    MyriamApplication.getInstance().setAPValueByKey("usertype","2");
                    MyriamApplication.getInstance().setAPValueByKey("token",registerBean.token);
                    MyriamApplication.getInstance().setAPValueByKey("lan",registerBean.language);
                    MyriamApplication.getInstance().setAPValueByKey("hfname",registerBean.first_name);
                    MyriamApplication.getInstance().setAPValueByKey("hlname",registerBean.last_name);
                    listener.onSuccess(message);
                } else {
                    dbHelper.deleteUser();
                    dbHelper.addRegisterData(registerBean);

                    listener.onSuccess(message);
                }

            }
        } else {

            dismissProgressDialog();
            listener.onFail(message);
        }
    }

    @Override
    public void onFail(String message, String tag) {

        dismissProgressDialog();
        listener.onFail(message);
    }

    private void showProgressDialog() {
        try {
            // No spinner is shown on a finishing activity. A null spinner is caught and only
            // logged.
            if (!activity.isFinishing()) {
                progress_spinner.show();
                }
        } catch (NullPointerException np) {
            np.printStackTrace();
        }
    }

    private void dismissProgressDialog() {

        try {
            // dismiss is called even when the spinner was never shown. A null spinner only prints
            // a stack trace.
            progress_spinner.dismiss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
