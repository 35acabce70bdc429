/*
 * Lets the user pick a birth date and returns it to the caller under result code 2. findViews
 * seeds a Calendar from the BIRTH_DATE preference when it holds a real yyyy-MM-dd date, and
 * otherwise from the current time. That Calendar sets both the first label text and, when
 * isautorized allows, the DatePicker's start position and change listener. Done returns the label
 * text, while the back arrow and system back return the birthdate from the locally stored record.
 */
package com.lorlarel.activity.Customer.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomEditText;
import com.lorlarel.widgets.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivityProfileEditBirthdate extends BaseActivity implements View.OnClickListener {
    CustomEditText date_display_txt;
    DatePicker datePicker1;
    Activity activity;
    CustomTextView done_txt;
    public String TAG = "ActivityProfileEditBirthdate";
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    RegisterBean registerBean;
    DBHelper dbHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit_birthdate);
        activity = ActivityProfileEditBirthdate.this;
        toolbar = findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_edit_account_info));

        // The record is read once and the database closed; only its birthdate is used here, as the
        // value returned on back.
        dbHelper = DBHelper.getInstance(getApplicationContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        findViews();
    }

    private void findViews() {
        done_txt = (CustomTextView) findViewById(R.id.done_txt);
        date_display_txt = (CustomEditText) findViewById(R.id.date_display_txt);
        datePicker1 = (DatePicker) findViewById(R.id.datePicker1);
        final Calendar calendar = Calendar.getInstance();
        // Starts from now; overwritten below only by a stored date that parses.
        calendar.setTimeInMillis(System.currentTimeMillis());
        String stored = MyriamApplication.getInstance().getAPValueByKey("BIRTH_DATE");
        // Empty and "0000-00-00" both count as no date; a string that fails to parse is logged and
        // the current date is kept.
        if (!stored.isEmpty() && !stored.equalsIgnoreCase("0000-00-00")) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(stored));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calendar months start at 0, so one is added to get 1 to 12 for the name lookups: a
        // stored "1990-03-15" gives MONTH 2, month 3 and the label "15 March 1990", or "15 Mars
        // 1990" in French.
        int month = calendar.get(Calendar.MONTH) + 1;
        Log.e("test", "==month ===" + month);
        // Only the language part of the default locale is compared, so any French variant such as
        // fr_CH gets the French names.
        if (Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())) {
            date_display_txt.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + getMonthFromNumberFr(getApplicationContext(), month) + " " + calendar.get(Calendar.YEAR));
        } else {
            date_display_txt.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + getMonthFromNumber(getApplicationContext(), month) + " " + calendar.get(Calendar.YEAR));
        }
// The picker is set up and label updates are wired only when isautorized returns true; otherwise
// the label keeps the starting date.
if(MyriamApplication.isautorized(activity)){
    datePicker1.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // The picker also reports months from 0, so the same one-step shift comes before the
            // name lookup.
            month = month + 1;
            Log.d("Date", "Year=" + year + " Month=" + month + " day=" + day);
            System.out.println("========locale========" + Locale.getDefault());
            if (Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())) {
                System.out.println("========month========" + getMonthFromNumberFr(getApplicationContext(), month));

                date_display_txt.setText(day + " " + getMonthFromNumberFr(getApplicationContext(), month) + " " + year);
            } else {
                date_display_txt.setText(day + " " + getMonthFromNumber(getApplicationContext(), month) + " " + year);
            }
        }
    });
}
        btnback.setOnClickListener(this);
        done_txt.setOnClickListener(this);
    }

    /**
     * Maps 1 to 11 to English month names; any other value, including 12 or an out-of-range
     * number, falls through to December.
     */
    public String getMonthFromNumber(Context mContext, Integer month) {
        if (month == 1) {
            return "January";
        } else if (month == 2) {
            return "February";
        } else if (month == 3) {
            return "March";
        } else if (month == 4) {
            return "April";
        } else if (month == 5) {
            return "May";
        } else if (month == 6) {
            return "June";
        } else if (month == 7) {
            return "July";
        } else if (month == 8) {
            return "August";
        } else if (month == 9) {
            return "September";
        } else if (month == 10) {
            return "October";
        } else if (month == 11) {
            return "November";
        }
        return "December";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_txt:
                Intent intent = new Intent();
                // MESSAGE carries the formatted label, for example "15 March 1990", not a
                // yyyy-MM-dd string.
                intent.putExtra("MESSAGE", date_display_txt.getText().toString());
                setResult(2, intent);
                finish();
                break;
            case R.id.btn_back:
                Intent intent1 = new Intent();
                // Backing out returns the stored birthdate in place of the picked one, under the
                // same result code 2.
                intent1.putExtra("MESSAGE", registerBean.birthdate);
                setResult(2, intent1);
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Same as the back arrow; finish alone closes the screen, since super is not called.
        Intent intent1 = new Intent();
        intent1.putExtra("MESSAGE", registerBean.birthdate);
        setResult(2, intent1);
        finish();
    }


    /**
     * French version of getMonthFromNumber: 1 to 11 map to names, and any other value gives
     * décembre.
     */
    private String getMonthFromNumberFr(Context mContext, int month) {
        if (month == 1) {
            return "janvier";
        } else if (month == 2) {
            return "février";
        } else if (month == 3) {
            return "Mars";
        } else if (month == 4) {
            return "avril";
        } else if (month == 5) {
            return "Mai";
        } else if (month == 6) {
            return "juin";
        } else if (month == 7) {
            return "juillet";
        } else if (month == 8) {
            return "août";
        } else if (month == 9) {
            return "septembre";
        } else if (month == 10) {
            return "octobre";
        } else if (month == 11) {
            return "novembre";
        } else {
            return "décembre";
        }
    }
}
