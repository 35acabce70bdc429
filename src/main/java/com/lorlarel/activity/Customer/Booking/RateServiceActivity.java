/*
 * Lets a customer score a hairdresser on four rating bars (punctuality, amability, service,
 * price), add an optional opinion and post it all to the backend. initBindViews binds the views,
 * reads the stored registration data and attaches a listener to each bar. Each listener records
 * whether its bar is nonzero in one of four flags and then calls checkValue, which swaps the skip
 * link and the send button. Send builds the request from the registration data, the intent's
 * hairdresser id and the bar values. On success, or on skip, control passes to
 * RatingFeedbackActivity and this screen finishes; a failure only shows a toast.
 */
package com.lorlarel.activity.Customer.Booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.utils.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RateServiceActivity extends BaseActivity implements View.OnClickListener,ParseControllerListener {
    public String TAG = "RateServiceActivity";
    TextView tvskip;
    Button btnsend;
    DBHelper dbHelper;
    RegisterBean registerBean;
    Activity activity;
    RatingBar rbpunctuality,rbabality,rbservice,rbprice;
    EditText etopinion;
    String review;
    /**
     * Each flag is true while its bar holds a nonzero rating: pflag punctuality, aflag amability,
     * sflag service, ppflag price.
     */
    boolean pflag = false;
    boolean aflag = false;
    boolean sflag = false;
    boolean ppflag = false;
    /**
     * Hairdresser id from the launching intent; it stays null when the extra is absent or empty,
     * and is sent as is.
     */
    String hid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_service);
        initBindViews();
    }

    private void initBindViews() {
        etopinion = (EditText)findViewById(R.id.et_opinion);
        rbpunctuality = (RatingBar)findViewById(R.id.rb_punctuality);
        rbabality = (RatingBar)findViewById(R.id.rb_amability);
        rbservice = (RatingBar)findViewById(R.id.rb_service);
        rbprice= (RatingBar)findViewById(R.id.rb_price);
        tvskip=(TextView)findViewById(R.id.tv_skip);
        btnsend=(Button)findViewById(R.id.btn_send);
        btnsend.setOnClickListener(this);
        tvskip.setOnClickListener(this);

        // The extra is read twice, once for the checks and once for the assignment.
        if(getIntent().getStringExtra("hid") !=null && !getIntent().getStringExtra("hid").isEmpty()){
           hid = getIntent().getStringExtra("hid");
        }
        Log.e(TAG,"==hairdresser id=="+hid);
        activity = RateServiceActivity.this;
        // User type, id, token and language are read here once and reused later by
        // callForGiveRate; the database is closed right after this single read.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG,"==GET REGISTER DATA==="+registerBean);
        dbHelper.closedb();
        // Only the punctuality listener depends on isautorized returning true; the other three
        // bars are wired regardless.
        if (MyriamApplication.isautorized(activity)) {

            rbpunctuality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    AppConstants.printLog(TAG,"==RATING==="+rating);
                    // A bar set back to 0 clears its flag, so a completed form can fall back to
                    // showing skip.
                    if(rating ==0){
                        pflag = false;
                    }else {
                        pflag = true;
                    }
                    // All four current flags are passed on each change, so checkValue always
                    // judges the whole form, e.g. 3, 5, 4 and 0 keeps skip visible until price is
                    // set.
                    checkValue(pflag,aflag,sflag,ppflag);

                }
            });

        }

        rbabality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                AppConstants.printLog(TAG,"==RATING==="+rating);
                if(rating ==0){
                    aflag = false;
                }else {
                    aflag = true;
                }
                checkValue(pflag,aflag,sflag,ppflag);
            }
        });

        rbservice.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                AppConstants.printLog(TAG,"==RATING==="+rating);
                if(rating ==0){
                    sflag = false;
                }else {
                    sflag = true;
                }
                checkValue(pflag,aflag,sflag,ppflag);
            }
        });

        rbprice.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                AppConstants.printLog(TAG,"==RATING==="+rating);
                if(rating ==0){
                    ppflag = false;
                }else {
                    ppflag = true;
                }
                checkValue(pflag,aflag,sflag,ppflag);

            }
        });

    }

    // The send button is only offered once all four ratings are set; otherwise skip is shown.
    private void checkValue(boolean punctuality,boolean amability,boolean service,boolean price){
        if(punctuality==true && amability==true && service==true && price==true){
            tvskip.setVisibility(View.GONE);
            btnsend.setVisibility(View.VISIBLE);
        }else {
            tvskip.setVisibility(View.VISIBLE);
            btnsend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:

                // An empty or whitespace-only opinion is sent as "-"; otherwise the trimmed text
                // is sent. With no network nothing is sent and the screen stays as it is.
                if(etopinion.getText().toString().trim().isEmpty()){
                    review="-";
                    if (AppConstants.isNetworkAvailable(activity)) {
                        callForGiveRate(review);
                    }
                }else {
                    review=etopinion.getText().toString().trim();
                    if (AppConstants.isNetworkAvailable(activity)) {
                        callForGiveRate(review);
                    }
                }
                break;
            // Skipping opens the feedback screen without sending any rating.
            case R.id.tv_skip:
                Intent i = new Intent(getApplicationContext(),RatingFeedbackActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    private void callForGiveRate(String review) {
        System.out.println("=========callinggg");
        AppConstants.printLog(TAG, "RATE SERVICE URL ==>" + "https://backend.example/API/addrating");
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("token", registerBean.token);
        params.put("hairdresserid", hid);
        params.put("review",review);
        // getRating returns a float, so String.valueOf sends three stars as "3.0" and half a star
        // as "2.5".
        params.put("panctualityrate", String.valueOf(rbpunctuality.getRating()));
        params.put("amabilityrate", String.valueOf(rbabality.getRating()));
        params.put("servicerate", String.valueOf(rbservice.getRating()));
        params.put("pricerate", String.valueOf(rbprice.getRating()));
        params.put("language", registerBean.language);

        // The reply arrives through onSuccess or onFail on this activity, which is passed as the
        // listener.
        postRequestParsing.call(activity, "https://backend.example/API/addrating", "",
                params, this);
        // A copy is logged so that removing the token leaves the map given to the request
        // unchanged.
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        AppConstants.printLog(TAG, "Rating param  : " + logParams);
    }

    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        // The response body is not read; any success moves on, and finish drops the rating screen
        // from the back stack.
        Intent i = new Intent(getApplicationContext(), RatingFeedbackActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onFail(String message, String tag) {
       // On failure the user stays here with the ratings kept and can press send again.
       AppConstants.printToast(activity,message);
    }
}
