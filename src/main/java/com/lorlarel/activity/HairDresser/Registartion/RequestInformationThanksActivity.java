/*
 * Shows the last screen of the information request: a thank-you line built from the user's first
 * and last name. The names come from app preferences when isfrom is "profile", and from the stored
 * registration record otherwise. Next opens the explorer home for profile users and the main
 * screen for everyone else, and finishAffinity clears this task's activities. Back and the toolbar
 * button close them without opening anything.
 */
package com.lorlarel.activity.HairDresser.Registartion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.utils.DBHelper;

public class RequestInformationThanksActivity extends BaseActivity implements View.OnClickListener {

    ImageView btnback;
    Toolbar toolbar;
    TextView tvtitle;
    public String TAG = "RequestInformationThanksActivity";
    TextView tvthanks;

    Button btnnext;
    private String isfrom;

    DBHelper dbHelper;
    private String fname;

    private String lname;

    RegisterBean registerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_information_thanks);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtitle = toolbar.findViewById(R.id.title);

        // The toolbar back button is hidden; system back is replaced below as well.
        btnback.setVisibility(View.GONE);

        tvtitle.setText(getResources().getString(R.string.txt_request_for_information));

        tvthanks = findViewById(R.id.tv_thanks);

        btnnext = findViewById(R.id.btn_next);

        if(getIntent().getStringExtra("isfrom")!=null && getIntent().getStringExtra("isfrom").length()>0)
        {
            AppConstants.printLog(TAG, "===IS FROM===="+getIntent().getStringExtra("isfrom"));
            isfrom = getIntent().getStringExtra("isfrom");
        }

        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA==="+registerBean);
        dbHelper.closedb();

        // Same source rule as the map screen: preference keys for a profile user, the database
        // record for a new registration.
        if(isfrom.equalsIgnoreCase("profile"))
        {
            fname = MyriamApplication.getInstance().getAPValueByKey("hfname");
            lname = MyriamApplication.getInstance().getAPValueByKey("hlname");
        }else {
            fname = registerBean.first_name;
            lname = registerBean.last_name;
        }

        // A null name part shows up as the text "null" in the greeting.
        tvthanks.setText(getResources().getString(R.string.txt_thank_you)+" "+fname+" "+lname+" !");


        btnback.setOnClickListener(this);
        btnnext.setOnClickListener(this);

    }

    /**
     * Back closes every activity in this task instead of returning to the map screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finishAffinity();
                break;

            case R.id.btn_next:

                // The next screen is started before finishAffinity, so it opens while the earlier
                // registration screens are closed.
                if(isfrom.equalsIgnoreCase("profile"))
                {
                    startActivity(new Intent(getApplicationContext(), ExplorerHomeActivity.class));
                    finishAffinity();
                }else
                {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finishAffinity();
                }
                break;
        }
    }
}
