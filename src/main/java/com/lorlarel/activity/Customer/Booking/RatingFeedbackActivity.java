/*
 * Shows a confirmation after a rating is sent or skipped. Its OK button opens ExplorerHomeActivity
 * and finishes this screen, so pressing back there does not return here.
 */
package com.lorlarel.activity.Customer.Booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.ExplorerHomeActivity;

public class RatingFeedbackActivity extends BaseActivity {
    public String TAG = "RatingFeedbackActivity";
    Button btnok;
    private static int TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rateing_feedback);
        btnok=(Button)findViewById(R.id.btn_ok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
                startActivity(i);
                finish();
            }
        });
    }
}
