/*
 * Shows a hairdresser's monthly calendar of booked days and, for a chosen day, a paged list of
 * that day's appointments with actions for each one. Creating the view reads the stored user and
 * asks the server for the month's booking dates under tag "date". That response may then start the
 * day-list fetch under tag "aptlist", and calendar callbacks repeat the same chain for other days
 * or months. GET replies arrive through onSuccess(String, JSONObject, String) and POST replies
 * through onSuccess(JSONObject, String, String), and both dispatch on the tag string. Three inner
 * adapters nest appointments, service groups and price lines. Row buttons open dialogs that
 * cancel, complete, send a delay notice or show the address on a map, sharing fields such as date,
 * dmonth and the row values copied before a dialog opens.
 */
package com.lorlarel.fragment.Hairdresser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.HairDreseerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.AgendaResponse;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.HairdresserAgendaAptBean;
import com.lorlarel.bean.IntBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.listener.AgendaCalenderPageChangeListener;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.resuable.GPSTracker;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;
import com.lorlarel.widgets.AgendaCalenderView;
import com.lorlarel.widgets.CustomButton;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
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

import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.WRITE_CALENDAR;

/**
 * Serves as the listener for the custom calendar widget and for both request helpers, and every
 * request built here reports back to this instance. The two onSuccess overloads take their
 * parameters in a different order and are told apart by which helper calls them.
 */
public class HairdresserAgendaFragment extends Fragment implements AgendaCalenderPageChangeListener, GetParseControllerListener, ParseControllerListener {
    public static final String TAG = "HairdresserAgendaFragment";
    AgendaCalenderView calenderView;
    RecyclerView agenda_recycler_view;
    AgendaRecyclerViewAdapter agendaRecyclerView;
    ConstraintLayout lldate;
    TextView tvdate;
    TextView tvnoofapt;
    TextView tvtotal;
    private EndlessRecyclerOnScrollListener scrollListener;
    List<HairdresserAgendaAptBean> aptlist;
    String currentyear;
    String displaydate;
    ImageView btnback;
    TextView tvtoolbartitle;
    Dialog dialogCancel;
    Dialog dialogSetDelay;
    Toolbar toolbar;
    /**
     * These bell views are static, so they belong to whichever instance last ran onCreateView.
     * Each new view overwrites them, and code outside this class can reach them through the class.
     */
    public static ImageView btnnotification;
    BottomSheetDialog dialogBottom;
    BottomSheetDialog dialogDelay;
    String admintranid;
    /**
     * Payment-related values copied from each parsed appointment. The parsing loop overwrites them
     * row by row, so after a page is parsed they hold the last row's values.
     */
    String hdtranid;
    String adminratio;
    String hdratio;
    private String chargeid;
    /**
     * Offer price of the appointment being parsed. a_result and h_result are its admin and
     * hairdresser shares, and aamount and hamount are the same shares as whole-number strings.
     */
    double amount;
    double a_result;
    double h_result;
    String hamount;
    String aamount;
    ImageView imagedammy;
    public static RelativeLayout rlnoti;
    public static ImageView btnnotificationred;
    public static TextView tvnoticount;
    RelativeLayout cv_calenderview;
    /**
     * Delay picked in the bottom sheet, in minutes. time holds the same value in the form sent to
     * the server, "00:" plus the minutes, so 15 becomes "00:15".
     */
    int selectedtime;
    private CustomDialogClass mProgressDialog;
    String time;
    ProgressBar pb;
    ImageView bellnew;
    NestedScrollView nestedScroll;
    /**
     * Two-digit month of the calendar page in view, so 7 becomes "07". It is compared with today's
     * month part and used in the prefix check on displaydate.
     */
    String dmonth;
    /**
     * Day currently listed, as yyyy-MM-dd. Load-more paging and the refresh after a cancellation
     * both reuse it.
     */
    String date;
    private String userType, userId, language, token, notistatus;
    /**
     * Appointment id passed in the arguments. When the list is first bound, the matching row is
     * scrolled to and expanded.
     */
    String appointmentid;
    GoogleMap mGoogleMap;
    private Dialog progress_spinner;
    /**
     * Created on the first map request and reused afterwards. The five view fields below are
     * looked up once, when it is created.
     */
    BottomSheetDialog MAPDialog = null;
    /**
     * Values copied from the row whose warning button was tapped. The action sheet and the cancel
     * success handler read them later.
     */
    private String phonenumber;
    private String isaccepted;
    private String chargeid_refund;
    private String isappontmentstart;
    private String eventid_cancel;
    RelativeLayout rlnoapt;
    int start = 0;
    /**
     * Page size sent to the server. Load-more offsets are computed with a literal 10, so both
     * values must change together to keep pages contiguous.
     */
    int limit = 10;
    private String hdpayactid;
    String temps = "";
    /**
     * One-based month number, from 1 to 12, of the calendar page in view.
     */
    Integer monthCurrent;

    CustomTextView ok_txt_dialog = null;
    CustomTextView tvaddresstitle = null;
    CustomTextView tvaddress = null;
    Button go_google_map = null;
    ImageView cross_icon = null;

    String[] perms={Manifest.permission.CALL_PHONE};
    int permsRequestCode = 200;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 300;

    /**
     * Sets no arguments, so an instance made here opens on the current month with no appointment
     * highlighted.
     */
    public static HairdresserAgendaFragment newInstance() {
        HairdresserAgendaFragment fragment = new HairdresserAgendaFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view and takes the month to show from the optional "date" argument or from the
     * device clock. It then wires the toolbar actions and starts the month request; the day list
     * loads later, from that request's result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        long start = System.currentTimeMillis();

        View view = inflater.inflate(R.layout.fragment_hairdresser_agenda, container, false);


        try {
            // Without arguments, getArguments() returns null and the NullPointerException is
            // caught, so displaydate and appointmentid stay null.
            if (getArguments().getString("date") != null && getArguments().getString("date").length() > 0) {
                displaydate = getArguments().getString("date");
                appointmentid = getArguments().getString("aptid");

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The argument is expected as yyyy-MM-dd. Splitting on "-" gives the year and a month part
        // such as "07", which parses to 7.
        if (displaydate != null && displaydate.length() > 0) {
            String[] separated = displaydate.split("-");
            String year = separated[0];
            String month = separated[1];
            monthCurrent = Integer.parseInt(month);
            currentyear = year;
        } else {
            // Falls back to the current month by turning its localized long name back into a
            // number through getMonthFromString.
            Calendar systemCalendar = Calendar.getInstance();
            String currentMonth = systemCalendar.getDisplayName(Calendar.MONTH,
                    Calendar.LONG, Locale.getDefault());
            monthCurrent = getMonthFromString(currentMonth);
            currentyear = String.valueOf(systemCalendar.get(Calendar.YEAR));
        }
        // Must run before any request is built, because every URL and form reads userId, userType,
        // language and token.
        getUserData();

        // Created before the first showProgressDialog call, which shows this spinner.
        progress_spinner = Apphelper.LoadingSpinner(getContext());
        pb = view.findViewById(R.id.pb);
        try {
            if (getActivity() != null) {
                ((HairDreseerHomeActivity) getActivity()).setProfileImage();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        rlnoapt = view.findViewById(R.id.rl_no_apt);
        cv_calenderview = view.findViewById(R.id.cv_calenderview);
        imagedammy = view.findViewById(R.id.imagedammy);
        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        btnnotification = (ImageView) toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = (ImageView) toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);
        btnback.setVisibility(View.GONE);
        tvnoticount = (TextView) toolbar.findViewById(R.id.tv_noti_count);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        bellnew = (ImageView) toolbar.findViewById(R.id.iv_bell_new);
        // Requests the unread-notification count under tag "noti_counter"; onSuccess applies it to
        // the toolbar.
        callApitoGetNotificationCounter();
        showProgressDialog();
        tvtoolbartitle.setText(getResources().getString(R.string.txt_agenda));
        // A stored noti_status of "0" switches the toolbar to the badge with the counter; see
        // checkNotivalue.
        hdpayactid = MyriamApplication.getInstance().getAPValueByKey("user_act_id");
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        if (notistatus != null) {
            checkNotivalue(notistatus);
        }

        calenderView = view.findViewById(R.id.calenderView);
        // Moves the calendar widget to the month that contains the argument date. If the date
        // cannot be parsed, the widget stays on its default month.
        if (displaydate != null && !displaydate.isEmpty()) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            try {
                d = df.parse(displaydate);
                calenderView.setCurrentMonth(d);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, "onViewCreated: ");
        }
        // From here on, day taps arrive in callback and page changes arrive in callback1.
        calenderView.setListner(this);

        nestedScroll = view.findViewById(R.id.nestedScroll);
        agenda_recycler_view = view.findViewById(R.id.agenda_recycler_view);
        tvdate = view.findViewById(R.id.tv_date);
        tvnoofapt = view.findViewById(R.id.tv_no_of_apt);
        tvtotal = view.findViewById(R.id.tv_total);
        lldate = view.findViewById(R.id.ll_date);
        // Kept on the RecyclerView. bindRecyclerview reads it back and hands it to the
        // endless-scroll listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        agenda_recycler_view.setLayoutManager(layoutManager);

        // Both bells add the notification screen on top of fl_main and push it on the back stack,
        // so Back returns to the agenda.
        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.fl_main, new HairdresserNotificationFragment(), "HairdresserNotificationFragment");
                ft.addToBackStack("HairdresserNotificationFragment");
                ft.commit();
            }
        });

        btnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.fl_main, new HairdresserNotificationFragment(), "HairdresserNotificationFragment");
                ft.addToBackStack("HairdresserNotificationFragment");
                ft.commit();
                // Only this listener sets the activity flag. The counter text and the new-bell
                // icon reach it through performClick, while the red bell's listener opens the same
                // screen without setting the flag.
                HairDreseerHomeActivity.isAgendaSelectable = true;

            }
        });

        tvnoticount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();

            }
        });

        bellnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.performClick();
            }
        });

        // Loads the month's booking dates. The day list is fetched only after that response
        // arrives.
        makeApiCall();
        // Today's date as yyyy-MM-dd, used to decide whether the shown month is the current one.
        CharSequence s  = DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime());
        // Pads the month to two digits so it can be compared with the month part of today's date:
        // 3 becomes "03" and 11 stays "11".
        if (monthCurrent < 10) {
            dmonth = "0"+monthCurrent;
        } else {
            dmonth = String.valueOf(monthCurrent);
        }

        String[] separated = s.toString().split("-");
        String month = separated[1];
        // Only the month parts are compared, so the date header shows whenever the shown month
        // number equals today's month number.
        if (month.equalsIgnoreCase(dmonth)) {
            lldate.setVisibility(View.VISIBLE);
            if (displaydate != null && displaydate.length() > 0) {
                // The header shows the argument date when one was passed and today's date
                // otherwise, both converted from yyyy-MM-dd to "dd MMM.yyyy".
                String dateinproperformat = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM.yyyy", displaydate);
                tvdate.setText(dateinproperformat);
            } else {
                String dateinproperformat = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM.yyyy", String.valueOf(s));
                tvdate.setText(dateinproperformat);
            }

        } else {
            lldate.setVisibility(View.GONE);
        }

        return view;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long end = System.currentTimeMillis();
    }

    /**
     * Sends a GET with user type, token, user id and language. The reply is handled under tag
     * "noti_counter".
     */
    private void callApitoGetNotificationCounter() {
        final String finalurl = "https://api.salon-booking.example/API/getunreadnotificationscounter" + "?user_type=" + userType
                + "&token=" + token +
                "&userid=" + userId +
                "&language=" + language;
        GetRequestParsing parsing = new GetRequestParsing();
        parsing.callApi(getActivity(), finalurl, "noti_counter", HairdresserAgendaFragment.this);
    }

    /**
     * A value of "0" shows the badge container and fills the counter through AppConstants; any
     * other value shows the plain bell. The red bell is hidden in both branches.
     */
    private void checkNotivalue(String notistatus) {
        if (notistatus.equalsIgnoreCase("0")) {
            rlnoti.setVisibility(View.VISIBLE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.GONE);
            AppConstants.setNotificationCounter(tvnoticount);
        } else {
            rlnoti.setVisibility(View.GONE);
            btnnotificationred.setVisibility(View.GONE);
            btnnotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the stored registration record into the identity fields, then closes the database.
     * regUser is used without a null check, so a stored record is a precondition.
     */
    private void getUserData() {
        DBHelper databaseHelper = DBHelper.getInstance(getContext());
        RegisterBean regUser = databaseHelper.getRegisterData();
        userId = regUser.user_id;
        userType = regUser.user_type;
        language = regUser.language;
        token = regUser.token;
        databaseHelper.closedb();
    }

    /**
     * Requests the booked dates of monthCurrent and currentyear. The month is sent unpadded (7,
     * not "07") and hairservice_ids is fixed at 0. The reply arrives under tag "date".
     */
    private void makeApiCall() {
        String final_url = "https://api.salon-booking.example/API/getbookingdate" + "?user_type=" + userType
                + "&hairdresser_id=" + userId
                + "&language=" + language
                + "&month=" + monthCurrent
                + "&hairservice_ids=0&year=" + currentyear;
        GetRequestParsing parsing = new GetRequestParsing();
        parsing.callApi(getActivity(), final_url, "date", HairdresserAgendaFragment.this);
    }

    /**
     * Compares the name, ignoring case, with the twelve month string resources in order and
     * returns the first match. A name that matches none of them falls through to 1, the same as
     * January.
     */
    private int getMonthFromString(String currentMonth) {
        if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_jan))) {
            return 1;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_feb))) {
            return 2;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_march))) {
            return 3;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_apr))) {
            return 4;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_may))) {
            return 5;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_jun))) {
            return 6;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_july))) {
            return 7;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_aug))) {
            return 8;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_sep))) {
            return 9;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_oct))) {
            return 10;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_nov))) {
            return 11;

        } else if (currentMonth.equalsIgnoreCase(getResources().getString(R.string.txt_dec))) {
            return 12;

        }


        return 1;
    }

    /**
     * Handles a day tap, with day, month and year passed as strings. It builds the header label
     * with a three-letter weekday, resets the totals and schedules the day's first page.
     */
    @Override
    public void callback(String day, String month, String year) {
        agenda_recycler_view.setVisibility(View.GONE);

        Integer dateint = Integer.parseInt(day);
        Integer monthint = Integer.parseInt(month);
        Integer yearint = Integer.parseInt(year);

        Calendar calendar = Calendar.getInstance();
        calendar.set(yearint, monthint, dateint);

        int daywook = calendar.get(Calendar.DAY_OF_WEEK);

        // Parses the tapped day as dd-MM-yyyy only to get its full weekday name. The name is in
        // French when the user language is "fr" and in the default locale otherwise.
        String selecteddate = day + "-" + month + "-" + year;
        String weekday = "";
        SimpleDateFormat simpEdDate = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date dt1 = simpEdDate.parse(selecteddate);
            if (language.equalsIgnoreCase("fr")) {
                weekday = new SimpleDateFormat("EEEE", Locale.FRENCH).format(dt1);
            } else {
                weekday = new SimpleDateFormat("EEEE").format(dt1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String date = String.valueOf(monthint);

        // Keeps the first three characters of the weekday, so "Wednesday" gives "Wed" and
        // "mercredi" gives "mer".
        String dayinfirstlatter = weekday.substring(0, 3);
        if (monthint >= 0 && monthint < 12) {
            int k = monthint - 1;
            try {
                calendar.set(Calendar.MONTH, k);
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
                month_date.setCalendar(calendar);
                date = month_date.format(calendar.getTime());

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Pads month and day for the yyyy-MM-dd request, so month "7" and day "15" become "07" and
        // "15".
        String dt = DoubleDigit(month);

        String date1 = DoubleDigit(day);
        showProgressDialog();

        try {

            // The Handler is bound to the calling thread's looper, so the first page request runs
            // on that thread 1000 ms after the tap.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    callForGetHdAppointmentsList(year + "-" + dt + "-" + date1, 0);
                }
            }, 1000);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // The header becomes visible with zero totals until the day's response replaces them.
        lldate.setVisibility(View.VISIBLE);

        tvtotal.setText("0");

        tvnoofapt.setText("0");

        // Stored before the delayed fetch runs, so load-more and the cancel refresh use the tapped
        // day.
        this.date = year + "-" + dt + "-" + date1;
        String dateinproperformat = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", year + "-" + dt + "-" + date1);
        // The header shows the weekday prefix, then ". ", then the date in "dd MMM yyyy" form.
        tvdate.setText(dayinfirstlatter + ". " + dateinproperformat);

    }

    /**
     * Fetches one page of the day's appointments at offset start, with page size limit, under tag
     * "aptlist". An offset of 0 also records the day and drops the adapter, so the reply rebuilds
     * the list instead of appending to it.
     */
    private void callForGetHdAppointmentsList(String datee, int start) {
        showProgressDialog();
        if (start == 0) {
            date = datee;
            agendaRecyclerView = null;
        }
        String finalurl = "https://api.salon-booking.example/API/gethairdressercalender" + "?user_type=" + userType + "&userid=" + userId + "&language=" + language + "&c_date=" + datee + "&token=" + token + "&start=" + start + "&limit=" + limit;
        GetRequestParsing parsing = new GetRequestParsing();
        parsing.callApi(getActivity(), finalurl, "aptlist", HairdresserAgendaFragment.this);
    }

    /**
     * Adds a leading "0" only to a one-character string. "7" becomes "07", while "12" and an empty
     * string come back unchanged.
     */
    private String DoubleDigit(String month) {
        int length = month.length();
        if (length == 1) {
            return "0" + month;
        } else {
            return month;
        }
    }

    /**
     * Handles a calendar page change. The month arrives as a localized name and is turned into a
     * number; then the list is hidden and the new month's booking dates are requested.
     */
    @Override
    public void callback1(String index, String monthValue, String year) {
        monthCurrent = getMonthFromString(monthValue);
        currentyear = year;
        agenda_recycler_view.setVisibility(View.GONE);
        // Updated here so that the "date" response compares today's month and the argument date
        // against the page now shown.
        dmonth = DoubleDigit(String.valueOf(monthCurrent));
        showProgressDialog();
        makeApiCall();


    }

    /**
     * Appends a page to the existing adapter or, when there is none (the first page of a day),
     * binds a new one. Appending inserts at the old count: with 10 rows and a 10-row page, items
     * 10 to 19 are announced.
     */
    private void margeList(List<HairdresserAgendaAptBean> user_data) {
        if (agendaRecyclerView != null) {
            dismissProgressDialog();
            int lastPosition = agendaRecyclerView.getItemCount();
            agendaRecyclerView.agendaMainBeans.addAll(user_data);
            agendaRecyclerView.notifyItemRangeInserted(lastPosition, user_data.size());
        } else {

            bindRecyclerview(user_data);
        }

        // Posted to the RecyclerView so the loading flag clears after the inserted rows are laid
        // out. scrollListener exists by then, because the first page goes through
        // bindRecyclerview, which creates it.
        agenda_recycler_view.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;

            }
        });
    }

    /**
     * Dispatches GET replies by tag. "date" fills the calendar and picks the day to list,
     * "aptlist" parses a page of appointments, and "noti_counter" updates the toolbar bell.
     */
    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) throws JSONException {

        if (tag.equalsIgnoreCase("date")) {
            imagedammy.setVisibility(View.GONE);
            Gson gson = new Gson();

            // Gson maps the whole reply onto AgendaResponse, whose list marks the booked days in
            // the calendar widget.
            AgendaResponse agendaResponse = gson.fromJson(jsonObject.toString(), AgendaResponse.class);

            calenderView.setAgendaList(agendaResponse.getAgendaList());
            CharSequence s = DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime());

            // The argument date is listed only while the calendar shows its month. With
            // currentyear "YYYY" and dmonth "07", the prefix checked is "YYYY-07-".
            if (displaydate != null && displaydate.length() > 0 && displaydate.startsWith(currentyear + "-" + dmonth + "-")) {
                lldate.setVisibility(View.VISIBLE);
                callForGetHdAppointmentsList(displaydate, 0);
                String dateinproperformat = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", displaydate);
                tvdate.setText(dateinproperformat);

            } else {
                // Otherwise, today's appointments are listed when the shown month number equals
                // today's, and the header is hidden for any other month.
                dismissProgressDialog();
                String[] separated = s.toString().split("-");
                String month = separated[1];
                if (month.equalsIgnoreCase(dmonth)) {
                    lldate.setVisibility(View.VISIBLE);

                    callForGetHdAppointmentsList(String.valueOf(s), 0);


                    String dateinproperformat = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", String.valueOf(s));
                    tvdate.setText(dateinproperformat);

                } else {
                    lldate.setVisibility(View.GONE);
                }

            }

        }
        // A non-empty reply without "result" is skipped. An empty or null reply takes the else
        // branch, which shows the empty state, zero totals and the server message.
        if (tag.equalsIgnoreCase("aptlist")) {
            if (jsonObject != null && jsonObject.length() > 0) {
                try {

                    agenda_recycler_view.setVisibility(View.VISIBLE);
                    // A fresh list for each page. margeList either appends it to the adapter's
                    // list or makes it the adapter's list.
                    aptlist = new ArrayList<>();
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // Day totals come from the reply as strings and are shown unchanged in the
                        // header.
                        String grand_total = result.getString("grand_total");
                        String total_appointment = result.getString("total_appointment");

                        tvtotal.setText(grand_total);
                        tvnoofapt.setText(total_appointment);
                        agenda_recycler_view.setVisibility(View.VISIBLE);
                        rlnoapt.setVisibility(View.GONE);

                        JSONArray userarr = result.getJSONArray("user_data");

                        // Every key is read with getString or getDouble, which throw JSONException
                        // when a key is absent. That exception lands in the catch below, and the
                        // whole page is dropped.
                        for (int i = 0; i < userarr.length(); i++) {

                            HairdresserAgendaAptBean aptBean = new HairdresserAgendaAptBean();
                            JSONObject jsonObj = userarr.getJSONObject(i);
                            aptBean.appointmentid = jsonObj.getString("appointment_id");
                            aptBean.userid = jsonObj.getString("userid");
                            aptBean.address = jsonObj.getString("address");
                            aptBean.bookingdate = jsonObj.getString("bookingdate");
                            aptBean.bookingtime = jsonObj.getString("bookingtime");
                            // grandtotal holds offer_price and htotal holds grand_total. The row
                            // displays grandtotal.
                            aptBean.grandtotal = jsonObj.getString("offer_price");
                            aptBean.htotal = jsonObj.getString("grand_total");
                            aptBean.contactno = jsonObj.getString("contactno");
                            aptBean.username = jsonObj.getString("user_name");
                            aptBean.profile = jsonObj.getString("profile_picture");
                            aptBean.lattitude = jsonObj.getString("latitude");
                            aptBean.longitude = jsonObj.getString("longitude");
                            aptBean.doorcode = jsonObj.getString("doorcode");
                            aptBean.parkingspace = jsonObj.getString("parking_space");
                            aptBean.placetitle = jsonObj.getString("place_title");
                            aptBean.petsname = jsonObj.getString("pet_name");
                            aptBean.floor = jsonObj.getString("floor");
                            aptBean.parkingname = jsonObj.getString("parking_name");
                            aptBean.admintranid = jsonObj.getString("client_token");
                            aptBean.hdtranid = jsonObj.getString("hairdresser_token");
                            aptBean.adminratio = jsonObj.getString("admin_rasio");
                            aptBean.hdratio = jsonObj.getString("hairdresser_rasio");
                            aptBean.chargeid = jsonObj.getString("charge_id");
                            aptBean.isaccepted = jsonObj.getString("is_accepted");
                            aptBean.iscancelled = jsonObj.getString("is_cancelled");
                            aptBean.iscompleted = jsonObj.getString("is_complete");
                            aptBean.eventid = jsonObj.getString("event_id");
                            aptBean.isappointmentstart = jsonObj.getString("is_appointment_start");
                            aptBean.cfname = jsonObj.getString("customer_fname");
                            aptBean.clname = jsonObj.getString("customer_lname");
                            aptBean.bookingendtime = jsonObj.getString("booking_end_time");
                            aptBean.paymentstatus = jsonObj.getString("payment_status");
                            aptBean.promocodeprice = jsonObj.getDouble("discounted_price");
                            // When the admin ratio is not "0", splits the offer price by the two
                            // percentage ratios. Price 80 with ratios 75 and 25 gives 60 and 20,
                            // formatted as "60" and "20". Math.round returns a whole number, so
                            // each share is rounded to the nearest unit.
                            amount = Double.parseDouble(aptBean.grandtotal);
                            admintranid = aptBean.admintranid;
                            hdtranid = aptBean.hdtranid;
                            adminratio = aptBean.adminratio;
                            hdratio = aptBean.hdratio;
                            chargeid = aptBean.chargeid;
                            if (!adminratio.equalsIgnoreCase("0")) {
                                Double hd = Double.parseDouble(hdratio);
                                Double admin = Double.parseDouble(adminratio);
                                h_result = Math.round((amount * hd) / 100);
                                a_result = Math.round((amount * admin) / 100);
                                hamount = String.format("%.0f", h_result);
                                aamount = String.format("%.0f", a_result);
                            } else {
                                h_result = Double.parseDouble(aptBean.grandtotal);
                                a_result = 0;
                                hamount = String.format("%.0f",h_result);
                                aamount = String.format("%.0f",a_result);
                            }

                            // Each service group has a title and a sub_service array whose entries
                            // carry an id, a name and a price as strings.
                            JSONArray servicelist = jsonObj.getJSONArray("hairservice");
                            List<BookedAptServiceBean> aptServiceBeans = new ArrayList<>();
                            for (int o = 0; o < servicelist.length(); o++) {
                                BookedAptServiceBean bookedAptServiceBean = new BookedAptServiceBean();
                                JSONObject jsonObject1 = servicelist.getJSONObject(o);
                                bookedAptServiceBean.title = jsonObject1.getString("title");

                                JSONArray newlist = jsonObject1.getJSONArray("sub_service");
                                List<AppointmentPriceBean> priceBeans = new ArrayList<>();
                                for (int p = 0; p < newlist.length(); p++) {
                                    AppointmentPriceBean bookedAptServiceBean1 = new AppointmentPriceBean();
                                    JSONObject jsonObject2 = newlist.getJSONObject(p);
                                    bookedAptServiceBean1.serviceid = jsonObject2.getString("service_id");
                                    bookedAptServiceBean1.servicename = jsonObject2.getString("service_name");
                                    bookedAptServiceBean1.serviceprice = jsonObject2.getString("service_price");
                                    priceBeans.add(bookedAptServiceBean1);
                                }
                                bookedAptServiceBean.pricelist = priceBeans;
                                aptServiceBeans.add(bookedAptServiceBean);
                            }
                            aptBean.servicelist = aptServiceBeans;
                            aptlist.add(aptBean);
                        }
                        // Hands the page over only after every row has parsed; the header totals
                        // were already updated above.
                        margeList(aptlist);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                dismissProgressDialog();
                tvtotal.setText("0");

                tvnoofapt.setText("0");
                agenda_recycler_view.setVisibility(View.GONE);
                rlnoapt.setVisibility(View.VISIBLE);
                AppConstants.printToast(getActivity(), message);
            }
        }
        // A count of "0" shows the plain bell. Any other count shows the badge container with the
        // count text.
        if (tag.equalsIgnoreCase("noti_counter")) {
            String notication_count = jsonObject.getString("unreadNotificationCounter");

            if (notication_count.equalsIgnoreCase("0")) {

                rlnoti.setVisibility(View.GONE);
                btnnotificationred.setVisibility(View.GONE);
                btnnotification.setVisibility(View.VISIBLE);
            } else {

                rlnoti.setVisibility(View.VISIBLE);
                btnnotificationred.setVisibility(View.GONE);
                btnnotification.setVisibility(View.GONE);
                tvnoticount.setText(notication_count);
            }
            Log.d("badgeSet", "onSuccess: ");

        }

    }

    /**
     * Binds the first page of a day. When an appointment id was passed, the loop keeps the last
     * row with that id. If none matches, bean stays a new empty bean rather than null.
     */
    private void bindRecyclerview(List<HairdresserAgendaAptBean> aptlist1) {
        HairdresserAgendaAptBean bean = null;
        if(appointmentid!=null && !appointmentid.isEmpty() && appointmentid.length()>0){
            bean = new HairdresserAgendaAptBean();
            for (HairdresserAgendaAptBean book : aptlist1) {
                if (book.appointmentid.equalsIgnoreCase(appointmentid)) {
                    bean = book;

                }
            }
        }

        // The cast holds because onCreateView installed a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) agenda_recycler_view.getLayoutManager();

        AgendaRecyclerViewAdapter adapter = new AgendaRecyclerViewAdapter(aptlist1, getContext());
        agendaRecyclerView = adapter;

        // The adapter keeps a reference to aptlist1, which margeList later extends in place.
        agenda_recycler_view.setAdapter(adapter);
        agenda_recycler_view.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        dismissProgressDialog();

        // Removes the previous day's listener so only one endless-scroll listener stays attached
        // and stale page counters cannot trigger requests.
        if (scrollListener != null) {
            agenda_recycler_view.removeOnScrollListener(scrollListener);
        }
        // The listener passes a page number, and the offset is that page times 10, so page 2
        // requests offset 20 for the day stored in date. loading is set first, so further scroll
        // events wait until margeList clears it.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int current_page) {
                scrollListener.loading = true;
                callForGetHdAppointmentsList(date, current_page * 10);
            }
        };
        // Page counting restarts for the newly bound day.
        scrollListener.current_page = 0;
        agenda_recycler_view.addOnScrollListener(scrollListener);

        // Scroll to position
        if(bean != null){
            // Brings the highlighted appointment's row to the top of the list with no offset.
            layoutManager.scrollToPositionWithOffset(adapter.getAppointmentPosition(bean), 0);
        }
    }

    /**
     * Dispatches POST replies by tag. A successful cancellation first removes the linked device
     * calendar event through the activity, when an event id was stored. It then reloads the
     * month's dates and the current day's first page.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String message, String tag) throws JSONException {

        if (tag.equalsIgnoreCase("latemsg")) {
            AppConstants.printToast(getActivity(), message);
        }
        if (tag.equalsIgnoreCase("cancelapt")) {

            AppConstants.printToast(getActivity(), message);
            if (eventid_cancel != null && eventid_cancel.length() > 0) {
                ((HairDreseerHomeActivity) getContext()).deleteEvent(eventid_cancel);
            }
            makeApiCall();
            callForGetHdAppointmentsList(date, 0);
        }
        if (tag.equalsIgnoreCase("complete")) {
            AppConstants.printToast(getActivity(), message);
        }


    }

    /**
     * For "aptlist", the empty state appears only when no adapter exists yet, so a failed
     * load-more keeps the rows already shown. For "date", the calendar markers are cleared, and
     * today's list is requested if the shown month number is today's.
     */
    @Override
    public void onFail(String message, String tag) {
        if (tag.equalsIgnoreCase("aptlist")) {
            if (agendaRecyclerView == null) {
                agenda_recycler_view.setVisibility(View.GONE);
                rlnoapt.setVisibility(View.VISIBLE);
            }
            dismissProgressDialog();

        }
        if (tag.equalsIgnoreCase("date")) {
            calenderView.setAgendaList(new ArrayList<>());
            CharSequence s = DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime());
            String[] separated = s.toString().split("-");
            String month = separated[1];
            if (month.equalsIgnoreCase(dmonth)) {
                lldate.setVisibility(View.VISIBLE);

                callForGetHdAppointmentsList(String.valueOf(s), 0);
            } else {
                dismissProgressDialog();
            }
            imagedammy.setVisibility(View.GONE);
        }
        if (tag.equalsIgnoreCase("latemsg")) {
            AppConstants.printToast(getActivity(), message);
        }

    }

    //.............................agenda recyclerview.............................//
    public class AgendaRecyclerViewAdapter extends RecyclerView.Adapter<AgendaRecyclerViewAdapter.ViewHolder> {

        /**
         * Backing list shared with margeList, which adds rows to it directly before announcing the
         * insertion.
         */
        List<HairdresserAgendaAptBean> agendaMainBeans;
        Context ctx;

        /**
         * Holds one IntBean(1) for each row present at construction; rows appended later add no
         * entry.
         */
        ArrayList<IntBean> mHeight = new ArrayList<>();

        public AgendaRecyclerViewAdapter(List<HairdresserAgendaAptBean> agendaMainBeans, Context ctx) {
            this.agendaMainBeans = agendaMainBeans;
            this.ctx = ctx;
            for (int i = 0; i < agendaMainBeans.size(); i++) {
                this.mHeight.add(new IntBean(1));
            }
        }

        @NonNull
        @Override
        public AgendaRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_recycler_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }


        /**
         * Binds one appointment row: its texts, the discount line, the status label and the action
         * buttons chosen by the status flags. It also binds the photo, the address details, the
         * expansion state, the nested services and the click handlers.
         */
        @Override
        public void onBindViewHolder(@NonNull final AgendaRecyclerViewAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.name_txt.setText(agendaMainBeans.get(position).cfname + " " + agendaMainBeans.get(position).clname);
            holder.add_txt.setText(agendaMainBeans.get(position).address);
            holder.time_txt.setText(agendaMainBeans.get(position).bookingtime + " - " + agendaMainBeans.get(position).bookingendtime);
            // Shows grandtotal, which is the offer price, followed by " CHF".
            holder.total_txt.setText(" "+agendaMainBeans.get(position).grandtotal + " CHF");
            // A discount of 0 hides the promo line. Otherwise the double is printed as it is, so
            // 5.0 becomes "-5.0 CHF".
            if (agendaMainBeans.get(position).promocodeprice == 0) {
                holder.llpromocode.setVisibility(View.GONE);
            } else {
                holder.llpromocode.setVisibility(View.VISIBLE);
                holder.tvpromocodePrice.setText("-" + String.valueOf(agendaMainBeans.get(position).promocodeprice) + " CHF");
            }


            // For a cancelled appointment with an event id, deletes the linked device calendar
            // event through the activity, but only when both calendar permissions are granted.
            // This runs on every bind of the row.
            if (agendaMainBeans.get(position).iscancelled.equalsIgnoreCase("1")) {
                if (checkPermission()) {
                    if (agendaMainBeans.get(position).eventid != null && agendaMainBeans.get(position).eventid.length() > 0) {
                        ((HairDreseerHomeActivity) getActivity()).deleteEvent(agendaMainBeans.get(position).eventid);
                    }
                }
            }

            // Both views are made visible first because holders are recycled; the branches below
            // hide or relabel them.
            holder.appoint_warning_txt.setVisibility(View.VISIBLE);
            holder.tvpaymentstatus.setVisibility(View.VISIBLE);
            // The first matching branch wins, so order matters. A new appointment (not cancelled,
            // accepted or completed) shows pending confirmation. Accepted, started and unpaid
            // offers completion with payment pending. Completed and paid hides every action and
            // shows paid in blue; completed and unpaid behaves like started and unpaid. Other
            // accepted rows hide the status, and anything else shows pending confirmation.
            if (agendaMainBeans.get(position).iscancelled.equalsIgnoreCase("0") &&
                    agendaMainBeans.get(position).isaccepted.equalsIgnoreCase("0") &&
                    agendaMainBeans.get(position).iscompleted.equalsIgnoreCase("0")) {
                holder.appoint_warning_txt.setVisibility(View.VISIBLE);
                holder.go_to_map_btn1.setVisibility(View.GONE);
                holder.tvpaymentstatus.setText(getResources().getString(R.string.txt_pending_confirmation));
                holder.tvpaymentstatus.setTextColor(getResources().getColor(R.color.red));
            } else if (agendaMainBeans.get(position).iscancelled.equalsIgnoreCase("0") &&
                    agendaMainBeans.get(position).isaccepted.equalsIgnoreCase("1") &&
                    agendaMainBeans.get(position).isappointmentstart.equalsIgnoreCase("1") &&
                    agendaMainBeans.get(position).paymentstatus.equalsIgnoreCase("0")) {
                // The completion label also acts as a flag: the button's click handler checks for
                // this exact text to choose between completing the appointment and opening the
                // action sheet.
                holder.appoint_warning_txt.setText(getResources().getString(R.string.txt_complete_appoinment_hairdresser));
                holder.go_to_map_btn1.setVisibility(View.GONE);
                holder.go_to_map_btn.setVisibility(View.VISIBLE);
                holder.tvpaymentstatus.setText(getResources().getString(R.string.txt_payment_pending));
                holder.tvpaymentstatus.setTextColor(getResources().getColor(R.color.red));
            } else if (agendaMainBeans.get(position).iscompleted.equalsIgnoreCase("1")) {
                if (agendaMainBeans.get(position).paymentstatus.equalsIgnoreCase("1")) {
                    holder.appoint_warning_txt.setVisibility(View.GONE);
                    holder.go_to_map_btn.setVisibility(View.GONE);
                    holder.go_to_map_btn1.setVisibility(View.GONE);
                    holder.tvpaymentstatus.setText(getResources().getString(R.string.txt_payment_paid));
                    holder.tvpaymentstatus.setTextColor(getResources().getColor(R.color.blue));
                    holder.tvpaymentstatus.setAllCaps(true);
                } else {
                    holder.appoint_warning_txt.setText(getResources().getString(R.string.txt_complete_appoinment_hairdresser));
                    holder.go_to_map_btn1.setVisibility(View.GONE);
                    holder.go_to_map_btn.setVisibility(View.VISIBLE);
                    holder.tvpaymentstatus.setText(getResources().getString(R.string.txt_payment_pending));
                    holder.tvpaymentstatus.setTextColor(getResources().getColor(R.color.red));
                }
            } else if (agendaMainBeans.get(position).isaccepted.equalsIgnoreCase("1")) {
                holder.appoint_warning_txt.setVisibility(View.VISIBLE);
                holder.go_to_map_btn1.setVisibility(View.GONE);
                holder.tvpaymentstatus.setVisibility(View.GONE);

            } else {
                holder.appoint_warning_txt.setVisibility(View.VISIBLE);
                holder.go_to_map_btn1.setVisibility(View.GONE);
                holder.tvpaymentstatus.setText(getResources().getString(R.string.txt_pending_confirmation));
                holder.tvpaymentstatus.setTextColor(getResources().getColor(R.color.red));
            }

            // Picasso loads the photo with a placeholder. When the URL is null or empty, the image
            // view is left as it is.
            if (agendaMainBeans.get(position).profile != null && !agendaMainBeans.get(position).profile.isEmpty()) {

                Picasso.get()
                        .load(agendaMainBeans.get(position).profile)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(holder.civimage);
            }

            // The door code line appears only when a code exists, prefixed with the localized code
            // label.
            if (!agendaMainBeans.get(position).doorcode.isEmpty()) {
                holder.code_txt.setText(ctx.getResources().getString(R.string.txt_code) + " " + agendaMainBeans.get(position).doorcode);
                holder.code_txt.setVisibility(View.VISIBLE);
            } else {
                holder.code_txt.setVisibility(View.GONE);
            }
            // Non-empty details are joined with commas in the order floor, parking, pet, place.
            // Floor "3" and place "Home" give "3,Home", and an empty list gives "".
            List<String> s = new ArrayList<>();
            if (!agendaMainBeans.get(position).floor.isEmpty()) {
                s.add(agendaMainBeans.get(position).floor);
            }
            if (!agendaMainBeans.get(position).parkingname.isEmpty()) {
                s.add(agendaMainBeans.get(position).parkingname);
            }
            if (!agendaMainBeans.get(position).petsname.isEmpty()) {
                s.add(agendaMainBeans.get(position).petsname);
            }
            if (!agendaMainBeans.get(position).placetitle.isEmpty()) {
                s.add(agendaMainBeans.get(position).placetitle);
            }

            String CSV = TextUtils.join(",", s);
            holder.add_details_txt.setText(CSV);

            // Tapping the header toggles the details. The arrow is rotated 0 degrees when open and
            // 180 when closed.
            holder.layout_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.expandable_layout.getVisibility() == View.GONE) {
                        holder.expandable_layout.setVisibility(View.VISIBLE);
                        holder.back_btn.setRotation(0);
                    } else {
                        holder.back_btn.setRotation(180);
                        holder.expandable_layout.setVisibility(View.GONE);
                    }
                }
            });

            // Opens the highlighted appointment's row by simulating a header tap, but only while
            // it is still collapsed, so the tap does not close it.
            if (appointmentid != null && appointmentid.equalsIgnoreCase(agendaMainBeans.get(position).appointmentid)) {
                if (holder.expandable_layout.getVisibility() != View.VISIBLE) {
                    holder.layout_top.performClick();
                }
            }

            // A new layout manager and service adapter are set on every bind, so the nested list
            // shows this row's services.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            holder.agenda_child_recycler_view.setLayoutManager(layoutManager);

            AgendaItemRecyclerAdapter profileServiceRecyclerAdapter = new AgendaItemRecyclerAdapter(agendaMainBeans.get(position).servicelist, getContext());

            holder.agenda_child_recycler_view.setAdapter(profileServiceRecyclerAdapter);

            profileServiceRecyclerAdapter.notifyDataSetChanged();

            // When the button carries the completion label, the tap asks the server to complete
            // the appointment. Otherwise the row's phone, status, charge and event values are
            // copied into fragment fields first, because the action sheet's handlers read those
            // fields.
            holder.appoint_warning_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.appoint_warning_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_complete_appoinment_hairdresser))) {

                        callApi(agendaMainBeans.get(position).appointmentid);

                    } else {
                        phonenumber = agendaMainBeans.get(position).contactno;
                        isaccepted = agendaMainBeans.get(position).isaccepted;
                        chargeid_refund = agendaMainBeans.get(position).chargeid;
                        isappontmentstart = agendaMainBeans.get(position).isappointmentstart;
                        eventid_cancel = agendaMainBeans.get(position).eventid;
                        openBottomDialog(agendaMainBeans.get(position).appointmentid, agendaMainBeans.get(position).contactno);
                    }


                }
            });

            // Both map buttons act alike. A non-empty address opens the map sheet with the row's
            // stored coordinates; otherwise a toast reports that no address was found.
            holder.go_to_map_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agendaMainBeans.get(position).address != null && agendaMainBeans.get(position).address.length() > 0) {
                        Log.d("CheckLocation", "onClick: "+agendaMainBeans.get(position).lattitude +" "+ agendaMainBeans.get(position).longitude);
                        openMAPDialog(agendaMainBeans.get(position).lattitude, agendaMainBeans.get(position).longitude, agendaMainBeans.get(position).address);
                    } else {
                        AppConstants.printToast(getActivity(), getResources().getString(R.string.txt_address_not_found));
                    }

                }
            });

            holder.go_to_map_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agendaMainBeans.get(position).address != null && agendaMainBeans.get(position).address.length() > 0) {
                        openMAPDialog(agendaMainBeans.get(position).lattitude, agendaMainBeans.get(position).longitude, agendaMainBeans.get(position).address);
                    } else {
                        AppConstants.printToast(getActivity(), getResources().getString(R.string.txt_address_not_found));
                    }
                }
            });

            // Tapping the customer name opens that customer's profile through the host activity.
            holder.name_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((HairDreseerHomeActivity) getActivity()).setcustomerprofileDetail(agendaMainBeans.get(position).userid, true);
                }
            });


        }


        @Override
        public int getItemCount() {
            return agendaMainBeans.size();
        }

        /**
         * Relies on List.indexOf, so it returns -1 when the bean is not in the list.
         */
        public int getAppointmentPosition(HairdresserAgendaAptBean bean) {
            return agendaMainBeans.indexOf(bean);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView back_btn;
            RecyclerView agenda_child_recycler_view;
            ConstraintLayout layout_top;
            CustomButton go_to_map_btn, go_to_map_btn1, appoint_warning_txt;

            LinearLayout expandable_layout;

            CustomTextView time_txt, name_txt, add_txt, add_details_txt, code_txt, total_txt, tvpaymentstatus;
            CircleImageView civimage;
            LinearLayout llpromocode;
            CustomTextView tvpromocodePrice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                back_btn = itemView.findViewById(R.id.back_btn);
                agenda_child_recycler_view = itemView.findViewById(R.id.agenda_child_recycler_view);
                layout_top = itemView.findViewById(R.id.layout_top);
                go_to_map_btn = itemView.findViewById(R.id.go_to_map_btn);
                go_to_map_btn1 = itemView.findViewById(R.id.go_to_map_btn1);
                appoint_warning_txt = itemView.findViewById(R.id.appoint_warning_txt);
                expandable_layout = itemView.findViewById(R.id.expandable_layout);
                time_txt = itemView.findViewById(R.id.time_txt);
                name_txt = itemView.findViewById(R.id.name_txt);
                add_txt = itemView.findViewById(R.id.add_txt);
                add_details_txt = itemView.findViewById(R.id.add_details_txt);
                code_txt = itemView.findViewById(R.id.code_txt);
                // Looked up inside the item view, so this is the row's price text, not the
                // fragment's day total.
                total_txt = itemView.findViewById(R.id.tv_total);
                civimage = itemView.findViewById(R.id.img1);

                tvpaymentstatus = itemView.findViewById(R.id.tv_payment_status);
                llpromocode = itemView.findViewById(R.id.ll_promocode);
                tvpromocodePrice = itemView.findViewById(R.id.tv_promocode_price);
            }

        }


    }

    //.............................agenda item recyclerview.............................//
    public class AgendaItemRecyclerAdapter extends RecyclerView.Adapter<AgendaItemRecyclerAdapter.ViewHolder> {
        /**
         * Service groups of one appointment. Each group row nests its own price list.
         */
        private List<BookedAptServiceBean> newlist;
        private Context context;

        public AgendaItemRecyclerAdapter(List<BookedAptServiceBean> newlist, Context context) {
            this.newlist = newlist;
            this.context = context;
        }

        @NonNull
        @Override
        public AgendaItemRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hd_booking_services, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull AgendaItemRecyclerAdapter.ViewHolder holder, int position) {
            // Groups without sub-services have their title and price list hidden. Other groups get
            // a fresh price adapter on every bind.
            if (newlist.get(position).pricelist.isEmpty() || newlist.get(position).pricelist == null) {

                holder.tvtitle.setVisibility(View.GONE);
                holder.rvsprice.setVisibility(View.GONE);

            } else {
                holder.tvtitle.setText(newlist.get(position).title);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.rvsprice.setLayoutManager(layoutManager);
                PriceListRecyclerViewAdapter profileServiceRecyclerAdapter = new PriceListRecyclerViewAdapter(newlist.get(position).pricelist, context);

                holder.rvsprice.setAdapter(profileServiceRecyclerAdapter);
                profileServiceRecyclerAdapter.notifyDataSetChanged();

            }

        }

        @Override
        public int getItemCount() {
            return newlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtotal;
            public TextView tvtitle;
            public RecyclerView rvsprice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvtitle = itemView.findViewById(R.id.tv_title);
                rvsprice = itemView.findViewById(R.id.rv_s_price);

            }
        }
    }


    //.............................price recyclerview.............................//
    public class PriceListRecyclerViewAdapter extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {
        /**
         * Sub-service lines of one group.
         */
        private List<AppointmentPriceBean> priceList;
        private Context context;

        public PriceListRecyclerViewAdapter(List<AppointmentPriceBean> priceList, Context context) {
            this.priceList = priceList;
            this.context = context;
        }

        @NonNull
        @Override
        public PriceListRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_booking_price_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull PriceListRecyclerViewAdapter.ViewHolder holder, int position) {

            // Each line shows the service name and its price with " CHF" appended, taken as
            // strings from the reply.
            AppointmentPriceBean priceBean = priceList.get(position);
            holder.tvservicetype.setText(priceBean.servicename);
            holder.tvprice.setText(priceBean.serviceprice + " CHF");
        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvservicetype;
            public TextView tvprice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvservicetype = itemView.findViewById(R.id.tv_servicetype);
                tvprice = itemView.findViewById(R.id.tv_price);

            }
        }
    }

    /**
     * Asks for confirmation. "Yes" sends the cancellation only when the network is available, and
     * the dialog closes either way. The reply is handled under tag "cancelapt".
     */
    public void openCancelDialog(String aptid) {

        dialogCancel = new Dialog(getContext());
        dialogCancel.setContentView(R.layout.dialog_cancel_appoint2);
        dialogCancel.setTitle("Custom Dialog");
        // The transparent background is set first, then replaced by the rounded white drawable
        // that gives the dialog its shape.
        dialogCancel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogCancel.getWindow().setBackgroundDrawableResource(R.drawable.rounded_white);

        CustomTextView txt = dialogCancel.findViewById(R.id.txt);
        CustomTextView no_txt_dialog = dialogCancel.findViewById(R.id.no_txt_dialog);
        CustomTextView yes_txt_dialog = dialogCancel.findViewById(R.id.yes_txt_dialog);

        txt.setText(getResources().getString(R.string.txt_msg_cancel_appointment));
        yes_txt_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    callForCancelAppointment(aptid);
                }
                dialogCancel.dismiss();
            }
        });
        no_txt_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCancel.dismiss();
            }
        });

        dialogCancel.show();
    }
    ///.................Map Location work...................///
    public void openMAPDialog(String latitude, String longitude, String address) {

        // Coordinates arrive as strings and must parse as doubles.
        double lat = Double.parseDouble(latitude);
        double longi = Double.parseDouble(longitude);

        // No coordinates stored: resolve them from the address text
        if((lat == 0.0 && longi == 0.0) && (address != null && address.length() >0)){

            // Asks for up to 50 matches and keeps the coordinates of the last one. An empty result
            // or an IOException leaves them at 0,0.
            Geocoder c = new Geocoder(getContext());
            List<Address> addresslist = null;
            try {
                addresslist = c.getFromLocationName(address, 50);
                for (Address addres : addresslist) {
                    double longitude1 = addres.getLongitude();
                    double latitude1 = addres.getLatitude();
                    lat = latitude1;
                    longi = longitude1;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }catch (NullPointerException nullPointerException){
                nullPointerException.printStackTrace();
            }catch (NumberFormatException numberFormatException){
                numberFormatException.printStackTrace();
            }
        }

        // The sheet and its views are built once; later calls only update the texts, the listeners
        // and the map.
        if (MAPDialog == null) {
            MAPDialog = new BottomSheetDialog(getContext(), R.style.CustomBottomSheetDialogTheme);
            MAPDialog.setContentView(R.layout.activity_map_location);
            setupFullHeight(MAPDialog);
            ok_txt_dialog = MAPDialog.findViewById(R.id.ok_txt_dialog);
            tvaddresstitle = MAPDialog.findViewById(R.id.tv_address_title);
            tvaddress = MAPDialog.findViewById(R.id.tv_address);
            go_google_map = MAPDialog.findViewById(R.id.go_google_map);
            cross_icon = MAPDialog.findViewById(R.id.cross_icon);
        }

        // The same address text fills both the title and the body of the sheet.
        tvaddresstitle.setText(address);
        tvaddress.setText(address);


        // Copies made effectively final for the listener and map callback below.
        double finalLat = lat;
        double finalLongi = longi;
        // The listeners are replaced on every call so they use this call's coordinates and
        // address.
        go_google_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestMultiplePermissions(finalLat,finalLongi,address);

            }
        });
        ok_txt_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MAPDialog.dismiss();
            }
        });

        cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MAPDialog.dismiss();
            }
        });

        // The map fragment is looked up by id through the parent fragment manager and used without
        // a null check, so it must be found there when the sheet opens.
        SupportMapFragment mapFragment = (SupportMapFragment) getParentFragmentManager().findFragmentById(R.id.mapView);

        // The callback receives the map as a parameter that shadows the field of the same name.
        // Clearing first leaves only the marker for this address, and the camera then animates to
        // it at zoom level 18.
        mapFragment.getMapAsync(mGoogleMap -> {

            double finalLat1 = finalLat;
            double finalLongi1 = finalLongi;

            Log.d("CheckLocation", "openMAPDialog: "+finalLat1+" "+finalLongi1);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(finalLat1, finalLongi1))
                    .title(address);

            mGoogleMap.clear();

            mGoogleMap.addMarker(markerOptions);

            Log.d("checkMap", "openMAPDialog: "+finalLat1 + " "+ finalLongi1);
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(new LatLng(finalLat1, finalLongi1))
                            .zoom(18).build()));

        });

        // Shown after the map request is queued, so the marker and camera move can arrive while
        // the sheet is already open.
        MAPDialog.show();
    }

    /**
     * Pixel height of the default display, used to size the map sheet.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Gives the sheet's design_bottom_sheet container the full window height and opens it fully
     * expanded, so the map never appears half collapsed.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    ///...........................///


    public void openSetDelayDialog(String appoid) {

        // Creates a new dialog on each call. The minute count is chosen in a second bottom sheet,
        // which writes into delay_time_txt and the time field.
        dialogSetDelay = new Dialog(getContext());
        dialogSetDelay.setContentView(R.layout.set_dealy_dialog);
        dialogSetDelay.setTitle("Custom Dialog");
        dialogSetDelay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSetDelay.getWindow().setBackgroundDrawableResource(R.drawable.rounded_white);

        LinearLayout select_delay_min = dialogSetDelay.findViewById(R.id.select_delay_min);
        CustomTextView send_txt_dialog = dialogSetDelay.findViewById(R.id.send_txt_dialog);
        CustomTextView delay_time_txt = dialogSetDelay.findViewById(R.id.delay_time_txt);

        select_delay_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBottomDelayDialog();
            }
        });
        send_txt_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "00 min." counts as no choice and shows a toast. Otherwise the message is sent
                // when time is set and the network is available. The dialog closes in every case.
                if (delay_time_txt.getText().toString().equalsIgnoreCase("00 min.")) {
                    AppConstants.printToast(getActivity(), getResources().getString(R.string.txt_select_time));
                } else {
                    if (time != null && !time.isEmpty()) {
                        if (AppConstants.isNetworkAvailable(getActivity())) {
                            CallForSendDelayMessage(appoid, time);
                        }
                    }
                }
                dialogSetDelay.dismiss();
            }
        });

        dialogSetDelay.show();
    }

    /**
     * Posts the delay in the "00:MM" form built by the delay sheet, such as "00:20". The reply is
     * handled under tag "latemsg".
     */
    private void CallForSendDelayMessage(String appoid, String time) {
        PostRequestParsing parsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("user_type", userType);
        params.put("token", token);
        params.put("appointmentid", appoid);
        params.put("latetime", time);
        params.put("language", language);

        parsing.call(getActivity(), "https://api.salon-booking.example/API/sendlatemessage", "latemsg", params, HairdresserAgendaFragment.this);
    }

    /**
     * Posts the cancellation for the given appointment. The reply is handled under tag
     * "cancelapt", which refreshes the calendar and the day's list.
     */
    private void callForCancelAppointment(String aptid) {
        PostRequestParsing parsing = new PostRequestParsing();

        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("user_type", userType);
        params.put("token", token);
        params.put("appointmentid", aptid);
        params.put("language", language);
        parsing.call(getActivity(), "https://api.salon-booking.example/API/cancleappointment", "cancelapt", params, HairdresserAgendaFragment.this);
    }

    ///....bottom sheet dialog  work......
    private void openBottomDialog(String appointmentid, String contactno) {
        // Action sheet for one appointment, with options to close, cancel, call the customer or
        // send a delay notice. The handlers read isappontmentstart and phonenumber, which the row
        // click sets just before this method runs.
        dialogBottom = new BottomSheetDialog(getContext(), R.style.CustomBottomSheetDialogTheme);
        dialogBottom.setContentView(R.layout.warning_dialog);

        LinearLayout cancel_ll = dialogBottom.findViewById(R.id.cancel_ll);
        LinearLayout cancel_appointment_ll = dialogBottom.findViewById(R.id.cancel_appointment_ll);
        LinearLayout call_customer_ll = dialogBottom.findViewById(R.id.call_customer_ll);
        LinearLayout warn_delay_ll = dialogBottom.findViewById(R.id.warn_delay_ll);

        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottom.dismiss();
            }
        });

        cancel_appointment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottom.dismiss();
                // An appointment that has already started cannot be cancelled from here; the user
                // gets a toast instead of the confirmation dialog.
                if (isappontmentstart.equalsIgnoreCase("1")) {
                    AppConstants.printToast(getActivity(), getResources().getString(R.string.txt_msg_cancel_appointment_starting));
                } else {
                    openCancelDialog(appointmentid);
                }
            }
        });

        call_customer_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the number stored from the tapped row through the host activity.
                dialogBottom.dismiss();
                ((HairDreseerHomeActivity) getActivity()).callphone(phonenumber);
            }
        });

        warn_delay_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottom.dismiss();
                openSetDelayDialog(appointmentid);
            }
        });

        dialogBottom.show();
    }

    /**
     * Offers five delays, from 10 to 30 minutes in steps of 5.
     */
    private void openBottomDelayDialog() {
        dialogDelay = new BottomSheetDialog(getContext(), R.style.CustomBottomSheetDialogTheme);
        dialogDelay.setContentView(R.layout.delay_dialog);

        LinearLayout cancel_ll = dialogDelay.findViewById(R.id.cancel_ll);
        LinearLayout min10_ll = dialogDelay.findViewById(R.id.min10_ll);
        LinearLayout min15_ll = dialogDelay.findViewById(R.id.min15_ll);
        LinearLayout min20_ll = dialogDelay.findViewById(R.id.min20_ll);
        LinearLayout min25_ll = dialogDelay.findViewById(R.id.min25_ll);
        LinearLayout min30_ll = dialogDelay.findViewById(R.id.min30_ll);

        // Looked up in dialogSetDelay, so this sheet must be opened while the set-delay dialog
        // exists, as its minute selector does.
        CustomTextView delay_time_txt = dialogSetDelay.findViewById(R.id.delay_time_txt);

        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDelay.dismiss();
            }
        });

        // Each option writes its label, stores the minutes and builds time as "00:" plus the
        // minutes, so 10 gives "00:10". Every option has two digits, so the result is always
        // "00:MM".
        min10_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delay_time_txt.setText("10" + " " + getResources().getString(R.string.txt_min));
                selectedtime = 10;
                time = "00:" + selectedtime;
                dialogDelay.dismiss();
            }
        });

        min15_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delay_time_txt.setText("15" + " " + getResources().getString(R.string.txt_min));
                selectedtime = 15;
                time = "00:" + selectedtime;
                dialogDelay.dismiss();
            }
        });

        min20_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delay_time_txt.setText("20" + " " + getResources().getString(R.string.txt_min));
                selectedtime = 20;
                time = "00:" + selectedtime;
                dialogDelay.dismiss();

            }
        });

        min25_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delay_time_txt.setText("25" + " " + getResources().getString(R.string.txt_min));
                selectedtime = 25;
                time = "00:" + selectedtime;
                dialogDelay.dismiss();

            }
        });

        min30_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delay_time_txt.setText("30" + " " + getResources().getString(R.string.txt_min));
                selectedtime = 30;
                time = "00:" + selectedtime;
                dialogDelay.dismiss();

            }
        });

        dialogDelay.show();
    }

    @Override
    public void onResume() {
        // Registers the badge receiver for action "com.lorlarel" as not exported, on API 26 and
        // higher only. onPause unregisters under the same check, so the two calls pair up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }

        // Re-reads noti_status on every resume and reapplies it to the toolbar.
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        checkNotivalue(notistatus);

        super.onResume();
    }

    /**
     * Any matching broadcast switches the toolbar to badge mode with the counter.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Posts a completion for the appointment. The reply is handled under tag "complete" and only
     * shows a toast.
     */
    private void callApi(String appointmentId) {

        PostRequestParsing parsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();
        params.put("user_type", userType);
        params.put("userid", userId);
        params.put("token", token);
        params.put("appointmentid", appointmentId);
        params.put("language", language);
        parsing.call(getActivity(), "https://api.salon-booking.example/API/completeappointment", "complete", params, HairdresserAgendaFragment.this);
    }

    /**
     * Shows the spinner unless the host activity is finishing. A detached fragment has no context,
     * and the NullPointerException that follows is caught.
     */
    private void showProgressDialog() {
        try {
            if (!((Activity)getContext()).isFinishing())
            {
                progress_spinner.show();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Dismisses the spinner and swallows any exception from doing so.
     */
    private void dismissProgressDialog() {
        try {
            progress_spinner.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Requests both location permissions through Dexter. When both are granted and the tracker
     * reports that location is available, a geo URI of the form "geo:lat,long?q=encoded address"
     * is handed to the maps app package named in setPackage. Otherwise the tracker shows its
     * settings prompt.
     */
    private void requestMultiplePermissions(double latitude, double longitude, String address) {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {

                            GPSTracker gps = new GPSTracker(getContext());

                            // Check if GPS enabled
                            if(gps.getIsGPSTrackingEnabled()) {

                                double latitudesource = gps.getLatitude();
                                double longitudesource = gps.getLongitude();

                                String sourcelatitude = String.valueOf(latitudesource);
                                String sourcelongitude = String.valueOf(longitudesource);

                                Uri Lat_lng = Uri.parse("geo:"+latitude + "," + longitude + "?q=" + Uri.encode(address));
                                Intent intent = new Intent(Intent.ACTION_VIEW, Lat_lng);
                                intent.setPackage("com.google.android.apps.maps");
                                startActivity(intent);
                            }else{
                                // GPS or network is not enabled: ask the user to enable it in settings.
                                gps.showSettingsAlert();
                            }
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Continues the permission request without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    // Permission errors are only logged.
                    @Override public void onError(DexterError error) {
                        Log.i("TAG", "Some Error!");
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * True only when both reading and writing the device calendar are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), READ_CALENDAR);
        int result1 = ContextCompat.checkSelfPermission(getContext(), WRITE_CALENDAR);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * For request code 300, when results exist and a rationale should be shown for calendar
     * reading, both calendar permissions are requested again. grantResults[1] is read, so at least
     * two results are expected.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    int locationAccepted = grantResults[0];
                    int locationAccepted1 = grantResults[1];


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(READ_CALENDAR)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[] { READ_CALENDAR, WRITE_CALENDAR},
                                        PERMISSION_REQUEST_CODE);
                            }
                        }
                    }
                }
                break;
        }
    }
}
