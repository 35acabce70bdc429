/*
 * Lets the user set a new password for the email passed in the Intent, typing it twice. Each eye
 * icon switches its field between hidden and plain text, and both icons share one flag, pwdFlag.
 * The reset button checks the fields in order: both filled, each at least 6 characters, both equal
 * after trim, and network present. Only then is the change request posted. Any success reply
 * clears the stored registration email and password and opens LoginActivity.
 */
package com.lorlarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener {

  public String TAG = "ResetPasswordActivity";

  Toolbar toolbar;
  ImageView btnback, ivnpwd, ivconfpwd;
  EditText etnewpwd, etconfpwd;
  Button btnresetpwd;
  TextView tvtitle;
  private CustomDialogClass mProgressDialog;
  private Dialog progress_spinner;
  Activity activity;
  String email;
  /**
   * Shared by both eye icons, so tapping one flips the state the other sees next. For example,
   * showing the new password sets it true, and the next tap on the confirm eye then hides the
   * confirm field and sets it false.
   */
  Boolean pwdFlag = false;

  private String languageName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_reset_password);
    // Created once here; onSuccess and onFail dismiss it.
    progress_spinner = Apphelper.LoadingSpinner(ResetPasswordActivity.this);
    toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
    btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
    tvtitle = (TextView) toolbar.findViewById(R.id.title);
    tvtitle.setText(getResources().getString(R.string.txt_reset_password));

    // Holds only the language code, for example "fr", and is sent with the request.
    languageName = Resources.getSystem().getConfiguration().locale.getLanguage();
    System.out.println("====language====" + languageName);

    initBindViews();

  }

  private void initBindViews() {
    etnewpwd = findViewById(R.id.et_new_password);
    etconfpwd = findViewById(R.id.et_conf_password);
    btnresetpwd = findViewById(R.id.btn_reset_pwd);
    ivnpwd = findViewById(R.id.iv_show_pwd);
    ivconfpwd = findViewById(R.id.iv_show_cpwd);

    activity = this;
    btnback.setOnClickListener(this);
    btnresetpwd.setOnClickListener(this);

    // The email is set only for a non-empty extra; otherwise it stays null and goes into the
    // request as null.
    if (getIntent().getStringExtra("email") != null && getIntent().getStringExtra("email").length() > 0) {
      email = getIntent().getStringExtra("email");
    }
    AppConstants.printLog(TAG, "==== email==== " + email);

    ivnpwd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pwdFlag) {
          ivnpwd.setImageResource(R.drawable.hide_pwd);

          pwdFlag = false;
          etnewpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
          ivnpwd.setImageResource(R.drawable.show_pwd);

          pwdFlag = true;
          etnewpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
      }
    });
    ivconfpwd.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (pwdFlag) {
          ivconfpwd.setImageResource(R.drawable.hide_pwd);
          pwdFlag = false;
          etconfpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
          ivconfpwd.setImageResource(R.drawable.show_pwd);
          pwdFlag = true;
          etconfpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.btn_back:
        onBackPressed();
        break;
      case R.id.btn_reset_pwd:
        if (validation()) {
          // Length is checked on the untrimmed text but equality on the trimmed text, so "abcde "
          // (6 characters) passes the length check and is sent as "abcde".
          if (etnewpwd.getText().toString().length() < 6) {
            AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_short_password));
          } else if (etconfpwd.getText().toString().length() < 6) {
            AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_short_password));
          } else if (!etnewpwd.getText().toString().trim().equals(etconfpwd.getText().toString().trim())) {
            AppConstants.printToast(getApplicationContext(), getResources().getString(R.string.toast_password_not_matched));

          } else if (AppConstants.isNetworkAvailable(activity)) {
            callForResetPassword(etnewpwd.getText().toString().trim(), etconfpwd.getText().toString().trim());
          }
        }
        break;
    }
  }

  private void callForResetPassword(String pass, String confpass) {

    AppConstants.printLog(TAG, "RESET PASSWORD URL ==>" + "https://member.salonbooking.example/API/changePassword");

    PostRequestParsing post = new PostRequestParsing();

    HashMap<String, String> param = new HashMap<String, String>();
    param.put("email", email);
    // Both fields have already been checked equal, so old_password and new_password carry the same
    // trimmed value.
    param.put("old_password", pass);
    param.put("new_password", confpass);
    param.put("language", languageName);
    // The empty tag does not matter, because onSuccess and onFail here do not look at the tag.
    post.call(activity, "https://member.salonbooking.example/API/changePassword", "", param, this);
    // Only the parameter names are logged, never the passwords
    AppConstants.printLog(TAG, "Reset password param  : " + param.keySet());
  }

  private boolean validation() {
    // The && short-circuits, so only the first empty field's message is passed to nullCheck. The
    // new password is trimmed before the check, but the confirm field is not.
    return AppConstants.nullCheck(activity, etnewpwd.getText().toString().trim(), getResources().getString(R.string.toast_enter_new_password))
        && AppConstants.nullCheck(activity, etconfpwd.getText().toString(), getResources().getString(R.string.toast_enter_confirm_password));
  }

  @Override public void onBackPressed() {
    super.onBackPressed();

  }

  @Override public void onSuccess(JSONObject result, String message, String tag) throws JSONException {
    dismissProgressDialog();
    // Clears any stored registration credentials, so that LoginActivity does not prefill the old
    // ones.
    MyriamApplication.getInstance().setAPValueByKey("Reg_email", "");
    MyriamApplication.getInstance().setAPValueByKey("Reg_pwd", "");
    startActivity(new Intent(getApplicationContext(), LoginActivity.class).putExtra("isfrom", "no"));
    // finish removes this screen from the back stack, so Back from login does not return here.
    finish();
  }

  @Override public void onFail(String message, String tag) {
    dismissProgressDialog();
  }

  private void showProgressDialog() {
    try {
      // Showing a dialog for a finishing activity can fail when the window is gone, so it is
      // skipped then.
      if (!activity.isFinishing()) {
        progress_spinner.show();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  private void dismissProgressDialog() {
    try {
      // The catch covers a null progress_spinner.
      progress_spinner.dismiss();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }
}
