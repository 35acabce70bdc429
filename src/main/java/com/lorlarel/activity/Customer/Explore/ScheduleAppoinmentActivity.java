/*
 * Lets a customer pick a bookable day and a free time slot. That choice is then either kept for a
 * guest sign-up or sent to the server to move or repeat an existing appointment. On start, and on
 * each month swipe (callback1), the bookable days of one month are fetched; the "bookingdate"
 * reply fills indicateDates and builds or refreshes MyCalender. A tapped day goes through
 * selectDate, which fetches that day's slots; the "calender" reply fills SlotsRecyclerViewAdapter,
 * and tapping a slot calls selectTime, which reveals the confirm button. Confirming opens a yes/no
 * dialog, after which confirmAppointment picks the guest, "same" or "move" path from the intent
 * extras.
 */
package com.lorlarel.activity.Customer.Explore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.Customer.Registration.ActivityInfoRegistrationScreen1;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.IndicateDatesBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.customCalender.MyCalender;
import com.lorlarel.customCalender.MyListener;
import com.lorlarel.customCalender.PageChangeListner;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.utils.DBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Name : ScheduleAppoinmentActivity
 * <p>
 * Description : This is used to choose the date and time of a booking, or to move or repeat an appointment.
 * <p>
 * Activities used after this class : ActivityInfoRegistrationScreen1
 */
public class ScheduleAppoinmentActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener,
        GetParseControllerListener, MyListener, PageChangeListner {
    public String TAG = "ScheduleAppoinmentActivity";
    /**
     * Prefix of every request URL this activity builds: getbookingdate, getcalender,
     * moveappointment and sameappointment.
     */
    public static final String BASE_URL = "https://member.salonbooking.example/API/";

    Activity activity;
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    ConstraintLayout calender_layout;
    MyCalender myCalender;
    TextView tvinfo;
    RecyclerView rvslots;
    ProgressBar progressSlot;
    Button btnconfirmappoinment;
    Dialog dialog;
    private Dialog progress_spinner;
    DBHelper dbHelper;
    RegisterBean registerBean;

    // data
    String sourceActivity, hid, serviceid, totalprice, hdpayactid, hdratio, adminratio;
    String appointmentid, isfrom, isfor;
    /**
     * selecteddate is yyyy-MM-dd from selectDate; selectedtime stays null until a slot is tapped
     * and is reset on every new date, so a new day is never confirmed with the previous day's
     * slot; newday and monthName are the weekday and month names in the device locale.
     */
    String selecteddate, selectedtime, newday, monthName = "";
    /**
     * Day of month and year of the chosen date, kept only for building the summary and
     * confirmation texts.
     */
    int sdate, syear;
    /**
     * Rebuilt from scratch on every bookingdate reply or failure, then handed to MyCalender by
     * showCalender.
     */
    ArrayList<IndicateDatesBean> indicateDates = new ArrayList<>();
    // month page asked for by the last callback1 ("" for the first load)
    private String pageMonth = "", pagePosition = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_appoinment);
        activity = this;
        // One spinner dialog per activity, shown and hidden only through showProgressDialog and
        // dismissProgressDialog.
        progress_spinner = Apphelper.LoadingSpinner(this);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        calender_layout = findViewById(R.id.calender_layout);
        tvinfo = findViewById(R.id.tv_no_hd_available);
        rvslots = findViewById(R.id.rv_slots);
        progressSlot = findViewById(R.id.progressSlot);
        btnconfirmappoinment = findViewById(R.id.btn_confirm_appoinment);

        // Read without the "" default so that isGuest can treat a missing extra the same as an
        // empty one.
        sourceActivity = getIntent().getStringExtra("activity");
        hid = extra("hid");
        serviceid = extra("serviceid");
        totalprice = extra("total");
        hdpayactid = extra("hdactid");
        hdratio = extra("hdratio");
        adminratio = extra("adminratio");
        appointmentid = extra("appointmentid");
        isfrom = extra("isfrom");
        isfor = extra("isfor");
        AppConstants.printLog(TAG, "==activity==" + sourceActivity + "==hid==" + hid + "==serviceid==" + serviceid
                + "==appointmentid==" + appointmentid + "==isfrom==" + isfrom + "==isfor==" + isfor);

        // The stored register row is read once here; its user type, language and token feed every
        // request URL and POST body later on.
        dbHelper = DBHelper.getInstance(this);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        dbHelper.closedb();

        // A guest never gets the move title, because isMove is false whenever isGuest is true.
        if (isMove()) {
            tvtoolbartitle.setText(getResources().getString(R.string.scr_move_appointment));
        } else {
            tvtoolbartitle.setText(getResources().getString(R.string.txt_schedule_appoinment));
        }

        btnback.setOnClickListener(this);
        btnconfirmappoinment.setOnClickListener(this);
        // The confirm button and slot list stay hidden until a date has been tapped and its slots
        // have arrived.
        btnconfirmappoinment.setVisibility(View.GONE);
        rvslots.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvslots.setVisibility(View.GONE);
        tvinfo.setText(getResources().getString(R.string.txt_select_date));

        // Calendar.MONTH counts from 0, so the first request adds 1: the third month is sent as
        // month=3. Without a network nothing is requested, and since showCalender is only reached
        // from a reply or failure, no calendar is built.
        Calendar c = Calendar.getInstance();
        if (AppConstants.isNetworkAvailable(this)) {
            showProgressDialog();
            callforGetBookingDate(String.valueOf(c.get(Calendar.MONTH) + 1), String.valueOf(c.get(Calendar.YEAR)));
        }
    }

    /**
     * Returning "" keeps the equalsIgnoreCase calls in isMove and the Uri.encode calls in the URLs
     * away from null.
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    /** Explore flow: nobody logged in, the booking waits for the sign-up. */
    boolean isGuest() {
        return sourceActivity == null || sourceActivity.isEmpty();
    }

    /**
     * "move" of an appointment still to come. The past list offers "other date" (isfor "move") only for a cancelled
     * or declined appointment, which cannot be moved any more: that one is booked again at the new date, as "same".
     */
    boolean isMove() {
        // Example: isfor "move" with isfrom "past" gives false, so the appointment is booked again
        // through isSame; isfor "move" with any other isfrom gives true.
        return !isGuest() && isfor.equalsIgnoreCase("move") && !isfrom.equalsIgnoreCase("past");
    }

    /** the same appointment (services, hairdresser, address) booked again at the chosen date and time */
    boolean isSame() {
        // Every logged-in case that is not a move counts as "same", whatever isfor holds.
        return !isGuest() && !isMove();
    }

    /**
     * Falls back to "1" when the stored user type is null or empty.
     */
    private String userType() {
        return registerBean.user_type != null && !registerBean.user_type.isEmpty() ? registerBean.user_type : "1";
    }

    /**
     * Prefers the stored language and otherwise uses the language preference kept by
     * LocaleManager.
     */
    private String language() {
        return registerBean.language != null && !registerBean.language.isEmpty() ? registerBean.language
                : LocaleManager.getLanguagePref(this);
    }

    // days of the month that can be booked
    private void callforGetBookingDate(String month, String year) {
        // The month is not zero-padded (month=3, not 03). The hairdresser and service ids are
        // URL-encoded. The reply comes back to the tag-first onSuccess under the tag
        // "bookingdate".
        String url = BASE_URL + "getbookingdate?user_type=" + userType() + "&hairdresser_id=" + Uri.encode(hid)
                + "&language=" + language() + "&month=" + month + "&hairservice_ids=" + Uri.encode(serviceid) + "&year=" + year;
        AppConstants.printLog(TAG, "GET_BOOKINGDATE ==>" + url);
        new GetRequestParsing().callApi(activity, url, "bookingdate", this);
    }

    // free slots of one day
    private void callforCalender(String date) {
        // The previous day's slots are hidden and the small progress bar stays visible until the
        // "calender" reply or failure hides it.
        rvslots.setVisibility(View.GONE);
        progressSlot.setVisibility(View.VISIBLE);
        String url = BASE_URL + "getcalender?user_type=" + userType() + "&hairdresser_id=" + Uri.encode(hid)
                + "&language=" + language() + "&c_date=" + date + "&hairservice_ids=" + Uri.encode(serviceid);
        AppConstants.printLog(TAG, "GET_CALENDER ==>" + url);
        new GetRequestParsing().callApi(activity, url, "calender", this);
    }

    /**
     * The first reply builds the calendar. Later replies only come after callback1, so pageMonth
     * and pagePosition then name the page that was swiped to and the pager is refreshed for it.
     */
    private void showCalender() {
        if (myCalender == null) {
            myCalender = new MyCalender(getApplicationContext(), calender_layout, activity, this, new ArrayList<String>(), indicateDates);
        } else {
            myCalender.updateViewPager(indicateDates, pageMonth, pagePosition);
        }
    }

    @Override
    public void onSuccess(String tag, JSONObject response, String message) throws JSONException {
        // This tag-first overload receives the two GET replies; the POST replies for move and same
        // go to the other onSuccess below.
        if (tag.equalsIgnoreCase("bookingdate")) {
            dismissProgressDialog();
            indicateDates = new ArrayList<>();
            JSONArray dates = response.optJSONArray("result");
            if (dates != null) {
                for (int i = 0; i < dates.length(); i++) {
                    JSONObject item = dates.optJSONObject(i);
                    // Null items and values not starting with four digits, dash, two digits, dash,
                    // two digits are skipped; anything after the date, such as a time, is allowed
                    // by the trailing ".*".
                    String date = item == null ? "" : item.optString("bookingdate"); // yyyy-MM-dd
                    if (date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                        // Integer.parseInt drops the leading zero of the day, so "07" becomes "7",
                        // while the month keeps its two digits ("03").
                        String day = String.valueOf(Integer.parseInt(date.substring(8, 10)));
                        indicateDates.add(new IndicateDatesBean(date.substring(5, 7), day, date.substring(0, 4)));
                    }
                }
            }
            showCalender();
        } else if (tag.equalsIgnoreCase("calender")) {
            progressSlot.setVisibility(View.GONE);
            // A reply without a result object is shown as a day with no free slots.
            JSONObject result = response.optJSONObject("result");
            if (result == null) {
                showNoSlot();
                return;
            }
            // Booked times are collected first so that each half-hour slot can be dropped by an
            // exact string match against them.
            List<String> booked = new ArrayList<>();
            JSONArray bookingslots = result.optJSONArray("booking_slot");
            if (bookingslots != null) {
                for (int i = 0; i < bookingslots.length(); i++) {
                    JSONObject item = bookingslots.optJSONObject(i);
                    if (item != null) {
                        booked.add(item.optString("bookingtime"));
                    }
                }
            }
            List<String> timelist = new ArrayList<>();
            JSONArray halfhours = result.optJSONArray("halfhour_slot");
            if (halfhours != null) {
                for (int i = 0; i < halfhours.length(); i++) {
                    JSONObject item = halfhours.optJSONObject(i);
                    String time = item == null ? "" : item.optString("time");
                    // Empty times are skipped, and the order of halfhour_slot is kept.
                    if (!time.isEmpty() && !booked.contains(time)) {
                        timelist.add(time);
                    }
                }
            }
            if (timelist.isEmpty()) {
                showNoSlot();
            } else {
                tvinfo.setText(getResources().getString(R.string.txt_select_appoinment_time));
                // A new adapter per day means no slot is selected until the user taps one.
                rvslots.setAdapter(new SlotsRecyclerViewAdapter(timelist, this));
                rvslots.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The confirm button is hidden as well, so an earlier selection cannot be confirmed for a day
     * shown as full.
     */
    private void showNoSlot() {
        rvslots.setVisibility(View.GONE);
        btnconfirmappoinment.setVisibility(View.GONE);
        tvinfo.setText(getResources().getString(R.string.txt_slot_not_available));
    }

    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        // moveappointment / sameappointment
        dismissProgressDialog();
        AppConstants.printToast(activity, message);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        if (tag.equalsIgnoreCase("bookingdate")) {
            indicateDates = new ArrayList<>();
            showCalender();
        } else if (tag.equalsIgnoreCase("calender")) {
            progressSlot.setVisibility(View.GONE);
            showNoSlot();
        } else {
            btnconfirmappoinment.setEnabled(true);
            AppConstants.alertDialog(activity, getResources().getString(R.string.app_name), message);
        }
    }

    // MyCalender: a day was tapped (month 1-12)
    @Override
    public void callback(String day, String month, String year) {
        // The strings come from MyCalender and are parsed with Integer.parseInt, which throws on
        // any non-numeric value.
        selectDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
    }

    // MyCalender: today
    @Override
    public void getDate() {
        Calendar c = Calendar.getInstance();
        // Adds 1 to Calendar.MONTH so that today reaches selectDate as 1-12, like a tapped day.
        selectDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    // MyCalender: another month page
    @Override
    public void callback1(String position, String month, String year) {
        // The old day's slots, confirm button and summary are cleared because they belong to the
        // previous page; the page is remembered for showCalender before the new month is
        // requested.
        rvslots.setVisibility(View.GONE);
        btnconfirmappoinment.setVisibility(View.GONE);
        tvinfo.setText(getResources().getString(R.string.txt_select_date));
        pageMonth = month;
        pagePosition = position;
        showProgressDialog();
        callforGetBookingDate(month, year);
    }

    private void selectDate(int year, int month, int day) {
        sdate = day;
        syear = year;
        // Locale.US keeps the digits ASCII and the format pads both parts, so month 3 and day 5
        // end in "-03-05", the form the getcalender request sends as c_date.
        selecteddate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
        selectedtime = null;
        try {
            // The string is parsed back into a Date only to get localized weekday and month names;
            // if parsing fails they keep their previous values.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(selecteddate);
            newday = new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
            monthName = new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppConstants.printLog(TAG, "==== selected date ====" + selecteddate);
        btnconfirmappoinment.setVisibility(View.GONE);
        tvinfo.setText(getResources().getString(R.string.txt_select_appoinment_time));
        callforCalender(selecteddate);
    }

    /**
     * Called from the adapter with the tapped slot. It writes a summary such as weekday, day,
     * month name, the "at" text and the time, and shows an enabled confirm button.
     */
    void selectTime(String time) {
        selectedtime = time;
        tvinfo.setText(newday + " " + sdate + " " + monthName + " " + getResources().getString(R.string.txt_at) + " " + time);
        btnconfirmappoinment.setVisibility(View.VISIBLE);
        btnconfirmappoinment.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm_appoinment:
                // Both values must be set; selectedtime is null after every new date until a slot
                // is tapped.
                if (selecteddate != null && selectedtime != null) {
                    // The opening text differs between a move and a booking; the rest adds the
                    // weekday, then a line break, then day, month, year and time.
                    String msg = getResources().getString(isMove() ? R.string.scr_conf_move_apt_msg : R.string.txt_conf_apt_msg)
                            + " " + newday + ", \n" + sdate + " " + monthName + " " + syear + " "
                            + getResources().getString(R.string.txt_at) + " " + selectedtime;
                    showConfirmAppoinmentDialog(msg);
                }
                break;
        }
    }

    private void showConfirmAppoinmentDialog(String confirmmsg) {
        dialog = new Dialog(activity);
        // Not cancelable, so only its yes or no buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm_appoinment, null);
        dialog.setContentView(view);
        TextView tvtitle = view.findViewById(R.id.tv_title);
        Button btnyes = view.findViewById(R.id.btn_yes);
        Button btnno = view.findViewById(R.id.btn_no);
        tvtitle.setText(confirmmsg);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed before the booking path runs, because the guest path starts
                // another activity straight away.
                confirmAppointment();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void confirmAppointment() {
        // The guest path sends nothing and needs no network: the choice is stored in application
        // preferences, and this screen stays on the back stack under the sign-up.
        if (isGuest()) {
            saveGuestBooking();
            // the customer sign-up, as MainActivity's "Subscribe"; ActivityLocation9 then goes on to the card
            // (app_mode "explore") and ExplorerHomeActivity books from the e_* preferences
            Intent intent = new Intent(activity, ActivityInfoRegistrationScreen1.class);
            intent.putExtra("usertype", "customer");
            intent.putExtra("isfrom", "subscription");
            startActivity(intent);
        } else if (AppConstants.isNetworkAvailable(activity)) {
            // The button stays disabled while the request is pending; onFail enables it again, and
            // onSuccess closes the screen.
            btnconfirmappoinment.setEnabled(false);
            showProgressDialog();
            if (isSame()) {
                callForSameAppointment();
            } else {
                callForMoveAppointment();
            }
        }
    }

    /**
     * Writes the e_* keys and sets app_mode to "explore". Date and time are set here because
     * onClick only opens the confirm dialog when both are non-null.
     */
    private void saveGuestBooking() {
        MyriamApplication app = MyriamApplication.getInstance();
        app.setAPValueByKey("app_mode", "explore");
        app.setAPValueByKey("e_serviceid", serviceid);
        app.setAPValueByKey("e_hid", hid);
        app.setAPValueByKey("e_date", selecteddate);
        app.setAPValueByKey("e_time", selectedtime);
        app.setAPValueByKey("e_total", totalprice);
        app.setAPValueByKey("e_hdact", hdpayactid);
        app.setAPValueByKey("e_hdratio", hdratio);
        app.setAPValueByKey("e_adminratio", adminratio);
        AppConstants.printLog(TAG, "==== guest booking kept ====" + serviceid + " " + hid + " " + selecteddate + " " + selectedtime);
    }

    private void callForMoveAppointment() {
        Map<String, String> params = new HashMap<>();
        // The move endpoint receives the appointment id under "appointment_id", while the same
        // endpoint below receives it under "appointmentid".
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);
        params.put("appointment_id", appointmentid);
        params.put("bookingdate", selecteddate);
        params.put("bookingtime", selectedtime);
        new PostRequestParsing().call(activity, BASE_URL + "moveappointment", "move", params, this);
        // Only the parameter names are logged, not the token or other values.
        AppConstants.printLog(TAG, "Move appointment param  : " + params.keySet());
    }

    private void callForSameAppointment() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);
        params.put("appointmentid", appointmentid);
        params.put("bookingdate", selecteddate);
        params.put("bookingtime", selectedtime);
        new PostRequestParsing().call(activity, BASE_URL + "sameappointment", "same", params, this);
        AppConstants.printLog(TAG, "Same appointment param  : " + params.keySet());
    }

    private void showProgressDialog() {
        try {
            // Showing a dialog on a finishing activity is skipped; any exception from show is
            // printed and ignored.
            if (!isFinishing()) {
                progress_spinner.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            // Called on every reply, including ones that never showed the spinner; failures of
            // dismiss are printed and ignored.
            progress_spinner.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the free slots of the chosen day
    public class SlotsRecyclerViewAdapter extends RecyclerView.Adapter<SlotsRecyclerViewAdapter.ViewHolder> {
        private final List<String> slotlist;
        private final Context context;
        /**
         * -1 means nothing selected; it is only set by a tap.
         */
        private int selectedPosition = -1;

        public SlotsRecyclerViewAdapter(List<String> slotlist, Context context) {
            this.slotlist = slotlist;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_slots, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            holder.selectionState.setText(slotlist.get(position));
            boolean selected = position == selectedPosition;
            holder.selectionState.setChecked(selected);
            // The selected row gets the blue square background and blue text; every other row is
            // drawn without a background and with black text.
            holder.llslot.setBackgroundResource(selected ? R.drawable.bg_square_blue : R.drawable.null_bg);
            holder.selectionState.setTextColor(context.getResources().getColor(selected ? R.color.blue : R.color.black));
            View.OnClickListener select = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because holders are reused; NO_POSITION
                    // means the item is no longer bound, and the tap is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedPosition = pos;
                    // A full refresh redraws the previously selected row as unselected.
                    notifyDataSetChanged();
                    selectTime(slotlist.get(pos));
                }
            };
            holder.itemView.setOnClickListener(select);
            // The radio button gets the same listener so that a tap on it also selects the row.
            holder.selectionState.setOnClickListener(select);
        }

        @Override
        public int getItemCount() {
            return slotlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RadioButton selectionState;
            public LinearLayout llslot;

            public ViewHolder(View v) {
                super(v);
                selectionState = v.findViewById(R.id.radio);
                llslot = v.findViewById(R.id.ll_slot);
            }
        }
    }
}
