/*
 * Asks the customer to confirm that the account should be deleted, and on confirm posts the stored
 * credentials to the deleteaccount endpoint. Success clears the app icon badge, the local user row
 * and a fixed set of preferences, then restarts at MainActivity in a fresh task. Failure enables
 * the button again and shows the server message. Back and cancel both leave without sending
 * anything.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : ConfirmDeleteAccoutActivity
 * <p>
 * Description : This is used to confirm the deletion of the customer's account.
 * <p>
 * Activities used after this class : MainActivity
 */
public class ConfirmDeleteAccoutActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener {
    public String TAG = "ConfirmDeleteAccoutActivity";
    /**
     * Endpoint receiving the user id, user type, token and language.
     */
    public static final String URL_DELETE_ACCOUNT = "https://member.salonbooking.example/API/deleteaccount";

    Activity activity;
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    Button btndelete, btncancel;
    DBHelper dbHelper;
    RegisterBean registerBean;
    private Dialog progress_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_delete_account);
        activity = this;
        progress_spinner = Apphelper.LoadingSpinner(this);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.account_delete));
        btndelete = findViewById(R.id.btn_delete_account);
        btncancel = findViewById(R.id.btn_cancel_delete);

        // The credentials are read once here and reused by callForDeleteAccount.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        dbHelper.closedb();

        btnback.setOnClickListener(this);
        btncancel.setOnClickListener(this);
        btndelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            // Back and cancel fall through to the same handling.
            case R.id.btn_cancel_delete:
                onBackPressed();
                break;
            case R.id.btn_delete_account:
                if (AppConstants.isNetworkAvailable(activity)) {
                    // Disabled so that a second tap cannot send another delete while one is
                    // pending; onFail enables it again.
                    btndelete.setEnabled(false);
                    showProgressDialog();
                    callForDeleteAccount();
                }
                break;
        }
    }

    private void callForDeleteAccount() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);
        new PostRequestParsing().call(activity, URL_DELETE_ACCOUNT, "delete", params, this);
        // Only the parameter names are logged, not the token.
        AppConstants.printLog(TAG, "Delete account param  : " + params.keySet());
    }

    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        dismissProgressDialog();
        // The application context is used because this activity is finished right after.
        AppConstants.printToast(getApplicationContext(), message);
        // the same clean-up as SupportFragment's logout
        ShortcutBadger.removeCount(getApplicationContext());
        dbHelper.deleteUser();
        MyriamApplication app = MyriamApplication.getInstance();
        // These preferences are overwritten with "" rather than removed.
        app.setAPValueByKey("master_pwd", "");
        app.setAPValueByKey("admin_act_id", "");
        app.setAPValueByKey("account_created", "");
        app.setAPValueByKey("AddressId", "");
        app.setAPValueByKey("BIRTH_DATE", "");
        app.setAPValueByKey("notification_status", "");
        app.setAPValueByKey("scardId", "");
        app.setAPValueByKey("noti_unread_count", "");
        app.setAPValueByKey("noti_status", "");
        app.setAPValueByKey("app_mode", "");

        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every earlier screen, so back cannot return to a screen
        // of the deleted account; finishAffinity also closes the activities of the current task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        // The delete button is enabled again so the user can retry after reading the message.
        btndelete.setEnabled(true);
        AppConstants.printToast(activity, message);
    }

    private void showProgressDialog() {
        try {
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
