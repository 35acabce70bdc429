/*
 * Lets the logged-in user send a free-text message to the administrators, either as a report about
 * an appointment or as a general inquiry, depending on the "type" extra. onCreate reads the
 * appointment id and the type from the intent and picks the matching title and subtitle. It also
 * loads the stored user row from DBHelper. onClick checks the message and the network, then
 * callForSendMail posts the message with the user's id, type, token and language. The request
 * reports back through onSuccess, which closes the screen, or through onFail, which turns the send
 * button back on so the user can retry.
 */
package com.lorlarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : EmailToAdminActivity
 * <p>
 * Description : This is used to send a message to the administrators.
 */
public class EmailToAdminActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener {
    public String TAG = "EmailToAdminActivity";
    public static final String URL_SEND_MAIL = "https://member.salonbooking.example/API/sendmailtoadmin";

    Activity activity;
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle, tvsubtitle;
    EditText etmessage;
    Button btnsend;
    DBHelper dbHelper;
    RegisterBean registerBean;
    String aptid, type;
    /**
     * Loading dialog shown while the request runs; it is created once in onCreate and reused by
     * both show and dismiss.
     */
    private Dialog progress_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_to_admin);
        activity = this;
        progress_spinner = Apphelper.LoadingSpinner(this);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvsubtitle = findViewById(R.id.tv_email_subtitle);
        etmessage = findViewById(R.id.et_message);
        btnsend = findViewById(R.id.btn_send);

        // A missing "aptid" becomes an empty string, so the appointment_id parameter is never null
        // in the request map. A missing or empty "type" falls back to "inquiry".
        aptid = getIntent().getStringExtra("aptid");
        type = getIntent().getStringExtra("type");
        if (aptid == null) {
            aptid = "";
        }
        if (type == null || type.isEmpty()) {
            type = "inquiry";
        }
        AppConstants.printLog(TAG, "==== aptid ====" + aptid + " ==== type ====" + type);

        // Only "report", in any letter case, selects the report texts; every other type, including
        // the default "inquiry", gets the contact texts.
        if (type.equalsIgnoreCase("report")) {
            tvtoolbartitle.setText(getResources().getString(R.string.scr_report_title));
            tvsubtitle.setText(getResources().getString(R.string.scr_report_subtitle));
        } else {
            tvtoolbartitle.setText(getResources().getString(R.string.scr_contact_title));
            tvsubtitle.setText(getResources().getString(R.string.scr_contact_subtitle));
        }

        // The stored user row supplies the credentials sent with each message; it is read once
        // here and reused for every send.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        dbHelper.closedb();

        btnback.setOnClickListener(this);
        btnsend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_send:
                String message = etmessage.getText().toString().trim();
                // The message has been trimmed, so a whitespace-only entry counts as empty here.
                // nullCheck receives the text for an empty message, and because of && the network
                // check runs only after nullCheck passes.
                if (AppConstants.nullCheck(activity, message, getResources().getString(R.string.scr_toast_enter_message))
                        && AppConstants.isNetworkAvailable(activity)) {
                    AppConstants.hideInputSoftKey(activity);
                    callForSendMail(message);
                }
                break;
        }
    }

    private void callForSendMail(String message) {
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);
        params.put("appointment_id", aptid);
        params.put("type", type);
        params.put("message", message);
        // The button is disabled before the call, so a second tap cannot post the same message
        // twice. onFail turns it back on; onSuccess finishes the screen instead.
        btnsend.setEnabled(false);
        showProgressDialog();
        postRequestParsing.call(activity, URL_SEND_MAIL, "sendmail", params, this);
        AppConstants.printLog(TAG, "Send mail param  : " + params.keySet());
    }

    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        dismissProgressDialog();
        // The server's message is shown when it has one; a null or empty message falls back to the
        // local "message sent" text.
        AppConstants.printToast(activity, message != null && !message.isEmpty() ? message
                : getResources().getString(R.string.scr_toast_message_sent));
        finish();
    }

    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        btnsend.setEnabled(true);
        AppConstants.printToast(activity, message);
    }

    private void showProgressDialog() {
        try {
            // The spinner is not shown on a finishing activity. Any exception from show is only
            // printed, so the request below is still sent.
            if (!isFinishing()) {
                progress_spinner.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            // Any exception from dismiss is printed and ignored, so onSuccess still finishes the
            // screen and onFail still turns the button back on.
            progress_spinner.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
