/*
 * Confirms a completed payment. The OK button opens RateServiceActivity with the hairdresser id
 * received in the "hid" extra, then closes this screen. The registered user is read from the
 * database but only logged.
 */
package com.lorlarel.activity.Customer.Booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlarel.R;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.utils.DBHelper;

public class PaymentSuccessfulActivity extends AppCompatActivity {

    Button btnok;
    Activity activity;

    public String TAG = "PaymentSuccessfulActivity";
    DBHelper dbHelper;
    RegisterBean registerBean;
    String hid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successful);


        try {
            // A missing extra makes isEmpty throw, and the catch swallows that, so hid stays null;
            // an empty string also leaves hid null.
            if (!getIntent().getStringExtra("hid").isEmpty() && getIntent().getStringExtra("hid") != null) {
                hid = getIntent().getStringExtra("hid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "==hairdresser id==" + hid);
        activity = this;

        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        btnok = findViewById(R.id.btn_ok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hid is forwarded as is, possibly null. finish removes this screen so that Back
                // from the rating screen skips it.
                Intent rateintent = new Intent(getApplicationContext(), RateServiceActivity.class);
                rateintent.putExtra("hid", hid);
                startActivity(rateintent);

                finish();
            }
        });


    }
}
