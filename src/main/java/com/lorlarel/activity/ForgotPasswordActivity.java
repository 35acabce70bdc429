/*
 * Lets a user request a password-reset e-mail. A tap on the reset button checks that the e-mail
 * field is filled and well formed, then checks connectivity and posts the e-mail and device
 * language to the forgot-password endpoint through PostRequestParsing, with this activity as the
 * listener. A loading spinner built in onCreate is shown once the request is issued and dismissed
 * in onSuccess or onFail. On success a dialog confirms the mail; its OK button opens LoginActivity
 * with "isfrom" set to "fp" and closes this screen.
 */
package com.lorlarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : ForgotPasswordActivity
 * <p>
 * Description : This is used to request a password reset e-mail.
 * <p>
 * Activities used after this class : LoginActivity
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener {
    Button btnresetpwd;
    EditText etemail;
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtitle;
    Activity activity;
    private Dialog dialog;
    /**
     * Built once in onCreate and reused for every request, so each show must be matched by a
     * dismiss in one of the two callbacks.
     */
    private Dialog progress_spinner;
    private String languageName;
    public String TAG = "ForgotPasswordActivity";
    private CustomDialogClass mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.txt_login));
         activity = this;
        // Resources.getSystem() gives the device locale rather than this app's configuration, so
        // the code is the system language code, for example "fr".
        languageName= Resources.getSystem().getConfiguration().locale.getLanguage();
        // The spinner must exist before the click listeners are wired, because a reset tap reaches
        // showProgressDialog.
        progress_spinner= Apphelper.LoadingSpinner(this);
        initBindViews();
    }

    private void initBindViews() {
        etemail = findViewById(R.id.et_email);
        btnresetpwd = findViewById(R.id.btn_reset_pwd);
        btnback.setOnClickListener(this);
        btnresetpwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_reset_pwd:

                // A blank field fails validation first; only non-blank input reaches the format
                // check, and only a well-formed address with a network connection sends the
                // request.
                if (validation()) {

                    if (!AppConstants.isValidEmail(etemail.getText().toString().trim())) {
                        AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_invalid_email));
                    }

                    else if (AppConstants.isNetworkAvailable(activity)) {
                        // The keyboard is hidden before the spinner appears so it doesn't cover
                        // the screen while waiting.
                        AppConstants.hideInputSoftKey(activity);
                    callForForgotPassword();
                    }

                }

                break;
        }
    }

    private void callForForgotPassword() {
        AppConstants.printLog(TAG,"FORGOT PASSWORD URL ==>" + "https://member.salonapp.example/API/forgotpassword");
        PostRequestParsing mPostRequestParsing = new PostRequestParsing();
        Map<String, String> mParam = new HashMap<String, String>();
        // Trimmed so stray spaces typed around the address are not sent to the server.
        mParam.put("email", etemail.getText().toString().trim());
        mParam.put("language", languageName);
        // The activity is passed as the ParseControllerListener, so the reply arrives in onSuccess
        // or onFail.
        mPostRequestParsing.call(activity, "https://member.salonapp.example/API/forgotpassword", "", mParam, ForgotPasswordActivity.this);
        AppConstants.printLog(TAG, "Forgot password param  : " + mParam);
        // The spinner is shown after the call is issued and stays up until one of the callbacks
        // dismisses it.
        showProgressDialog(activity, activity.getResources().getString(R.string.txt_please_wait));
    }

    private boolean validation() {

        // The text is trimmed before the check, so a field holding only spaces counts as empty.
        if (!AppConstants.nullCheck(activity, etemail.getText().toString().trim(), getResources().getString(R.string.toast_email))) {
            return false;
        }
        return true;
    }
    public void showProgressDialog(Activity activity, String str) {

        progress_spinner.show();

    }
    public void dismissProgressDialog() {
        progress_spinner.dismiss();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onSuccess(JSONObject object, String message, String tag) throws JSONException {
        // The response body is not read; any success means the mail was sent.
        dismissProgressDialog();
        openEmailExistDialog();
        // The field is cleared so a later tap must start from fresh input.
        etemail.setText("");
    }

    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        // The server or parser message is shown unchanged in a toast.
        AppConstants.printToast(activity, message);
    }

    /**
     * @function Open dialog telling that the reset e-mail was sent
     */
    private void openEmailExistDialog() {
        // A new dialog is built on each success, and the field always holds the latest one.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_email_exist);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_error = dialog.findViewById(R.id.tv_error);
        tv_error.setText(getResources().getText(R.string.txt_email_sent));
        tv_title.setText(getResources().getString(R.string.txt_forgot_password_email_sent));
        Button btnok = dialog.findViewById(R.id.btn_ok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // "fp" makes LoginActivity show its forgot-password banner and start with an empty
                // password.
                intent.putExtra("isfrom","fp");
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the login screen
                // does not return here.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
