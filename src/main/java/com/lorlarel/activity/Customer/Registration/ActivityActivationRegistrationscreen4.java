package com.lorlarel.activity.Customer.Registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.Customer.Inscription.HowUHearUsActivity;

/**
 * File Name : ActivityActivationRegistrationscreen4
 * <p>
 * Description : This is used to show that the account is activated (registration step 4).
 * <p>
 * Activities used after this class : HowUHearUsActivity
 */
public class ActivityActivationRegistrationscreen4 extends BaseActivity implements View.OnClickListener {
    public String TAG = "ActivityActivationRegistrationscreen4";
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    Button btnnext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_registration_screen4);
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_account_activation));
        // the account is active: there is no way back into the verification steps
        btnback.setVisibility(View.GONE);
        btnnext = findViewById(R.id.btn_next);
        btnnext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the next button has this listener.
        if (view.getId() == R.id.btn_next) {
            // This screen finishes, so back from HowUHearUsActivity does not land on the
            // activation message.
            startActivity(new Intent(this, HowUHearUsActivity.class));
            finish();
        }
    }
}
