/*
 * Shows a hairdresser's appointment notifications in a list, opens one on tap, and deletes one or
 * several on request. On creation the stored registration record is read from the local database
 * and a GET request asks for the list. The reply is parsed into HdNotificationListBean objects,
 * kept in the field list and in GlobalData, and bound to a freshly built inner
 * Notification_adapter. The adapter keeps one ObjectFlag per row and, in edit mode, pushes the
 * flags back to dataFromNotificationAdapter, which rebuilds the selected ids from list by the same
 * index. Read-status and delete POST replies come back through the other onSuccess, where every
 * tag except "read" reloads the whole list.
 */
package com.lorlarel.activity.HairDresser.Notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.HdNotificationListBean;
import com.lorlarel.bean.ObjectFlag;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;
import com.lorlarel.widgets.CustomTextView;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The onSuccess that takes a tag first parses the list reply of the GET call. The onSuccess that
 * takes a JSONObject first receives the POST replies, tagged "read" or "delete" by the calls
 * below. onFail only hides the spinner and shows the message.
 */
public class NotificationListHdActivity extends AppCompatActivity implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {
    public static final String TAG = NotificationListHdActivity.class.getSimpleName();

    Activity activity;
    ImageView btnnotification;
    DBHelper dbHelper;
    RegisterBean registerBean;
    /**
     * Rebuilt for each parsed notification from its hairservice array, so after parsing it holds
     * only the services of the last entry.
     */
    List<AppointmentPriceBean> ppricelist;
    Toolbar toolbar;
    TextView tvtoolbartitle;
    ImageView btnback;
    RecyclerView recyclerView;
    Notification_adapter notificationAdapter;
    /**
     * Replaced on every successful list reply. Its indexes match the adapter rows and flags, and
     * removeNotification and dataFromNotificationAdapter rely on that.
     */
    List<HdNotificationListBean> list;
    /**
     * Built in onCreate before any request, because the list and delete calls show it straight
     * away.
     */
    private Dialog progress_spinner;

    LinearLayout edit_back, cancel_lay;
    CustomTextView edit_txt, cancel_txt;

    private CustomDialogClass mProgressDialog;


    private EndlessRecyclerOnScrollListener scrollListener;
    int start = 0;
    /**
     * Sent as the limit query parameter of the list request.
     */
    int limit = 10;
    /**
     * Every id of each list reply is appended here, and the list is not cleared first.
     */
    List<String> notiids = new ArrayList<>();
    /**
     * Ids of the checked rows. dataFromNotificationAdapter rebuilds it, Cancel clears it, and OK
     * joins it with commas for the delete request.
     */
    List<String> selectedis = new ArrayList<>();
    /**
     * The last flag list the adapter pushed back, which is the adapter's own ArrayList.
     */
    ArrayList<ObjectFlag> listdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list_hd);
        recyclerView = findViewById(R.id.rv_notification_list);
        edit_back = findViewById(R.id.edit_back);
        edit_txt = findViewById(R.id.edit_txt);
        cancel_txt = findViewById(R.id.cancel_txt);
        cancel_lay = findViewById(R.id.cancel_lay);
        btnback = findViewById(R.id.btn_back);
        activity = NotificationListHdActivity.this;
        progress_spinner = Apphelper.LoadingSpinner(this);

        // init database
        dbHelper = DBHelper.getInstance(activity);
        // registerBean must be loaded before any request, since every URL and POST body reads
        // user_id, user_type, token and language from it.
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");
        // When offline no request is made, so the adapter stays null and the Edit and Cancel
        // handlers return early.
        if (AppConstants.isNetworkAvailable(activity)) {
            callForGetHdAppointmentsList(true, start);
        }

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Cancel leaves edit mode without deleting. selectionFlag(false) also clears selectionAll.
        // selectionNone(true) makes each bound row uncheck itself and reset its flag.
        // selectionNone stays true until the next list reply sets it to false, so rows rebound
        // before then also reset.
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedis.clear();
                // The adapter exists only after the first list reply has been bound.
                if (notificationAdapter == null) {
                    return;
                }
                cancel_lay.setVisibility(View.GONE);
                edit_txt.setText(getResources().getString(R.string.txt_edit));
                notificationAdapter.selectionFlag(false);
                notificationAdapter.selectionNone(true);
            }
        });
        edit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationAdapter == null) {
                    return;
                }
                // The label text doubles as the mode. It is compared with the localised "edit"
                // string, so changing those strings changes the behaviour.
                if (edit_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_edit))) {
                    // Entering edit mode shows the Cancel area, turns on row selection and
                    // relabels the button "OK".
                    cancel_lay.setVisibility(View.VISIBLE);
                    notificationAdapter.selectionFlag(true);
                    edit_txt.setText(getResources().getString(R.string.txt_ok));
                    notificationAdapter.notifyDataSetChanged();
                } else {
                    if (edit_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_ok))) {
                        // The ids of the checked rows, for example "12" and "15", become "12,15".
                        String As = TextUtils.join(",", selectedis);
                        AppConstants.printLog(TAG, "===selected id list ======" + As);

                        // With nothing checked, OK just leaves edit mode. When offline and
                        // something is checked, nothing happens and the screen stays in edit mode.
                        if (!As.isEmpty()) {
                            if (AppConstants.isNetworkAvailable(activity)) {
                                showProgressDialog();
                                // The reply reaches the JSONObject-first onSuccess with tag
                                // "delete", which reloads the list and so resets the screen to
                                // non-edit mode.
                                callForDeleteNotification(As);
                            }

                        } else {
                            cancel_lay.setVisibility(View.GONE);
                            edit_txt.setText(getResources().getString(R.string.txt_edit));
                            notificationAdapter.selectionFlag(false);
                            notificationAdapter.selectionNone(true);
                            notificationAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**
     * get all appointments list appointments
     */
    private void callForGetHdAppointmentsList(boolean show_dialog, int start_page) {
        // The scroll listener passes false so paging does not block the screen with the spinner.
        if (show_dialog) {
            showProgressDialog();
        }
        String url = "https://api.salonhub.example/API/getallappointmentlist?" + "user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid="
                + registerBean.user_id + "&language=" + registerBean.language + "&start=all" + "&limit=" + limit;

        // Masks the token in the log by replacing "&token=<value>&". This matches because userid
        // always follows token in the URL built above.
        AppConstants.printLog(TAG, "GET_HD_ALL_APPOINTMENT_LIST URL ==>" + url.replace("&token=" + registerBean.token + "&", "&token=***&"));

        GetRequestParsing reqParsing = new GetRequestParsing();
        // The reply is delivered to onSuccess(String, JSONObject, String) through this activity as
        // the listener.
        reqParsing.callApi(activity, url, "", NotificationListHdActivity.this);
    }

    /**
     * Builds a new layout manager, adapter and scroll listener on every call. Each reload
     * therefore replaces the adapter, and all selection flags start false.
     */
    private void bindRecyclerview(List<HdNotificationListBean> list) {

        // Dumps the list as pretty-printed JSON to the debug log.
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(list);
        Log.d("1List", json);

        System.out.println("============rv caleed=========" + list.size());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationListHdActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same list object the activity holds, so adapter positions are
        // valid indexes into list.
        notificationAdapter = new Notification_adapter(list, NotificationListHdActivity.this, registerBean.language);
        recyclerView.setAdapter(notificationAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        notificationAdapter.notifyDataSetChanged();

        // When the user scrolls near the end, requests page times 10 without the spinner; for
        // example, page 2 asks for start 20. The reply replaces the list rather than appending to
        // it.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                scrollListener.loading = true;
                callForGetHdAppointmentsList(false, page * 10);
            }
        };
        // A freshly created listener starts counting pages from zero.
        scrollListener.current_page = 0;
        recyclerView.addOnScrollListener(scrollListener);
    }


    @Override
    public void onClick(View view) {
        // Only the back button's id is handled.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }


    @Override
    public void onSuccess(String tag, JSONObject msgObj, String message) throws JSONException {
        // A null or empty reply goes to the else branch, which shows the server message.
        if (msgObj != null && msgObj.length() > 0) {
            Log.e("apt Result-", msgObj.toString() + "==");
            HdNotificationListBean bean = null;
            // Every key read below must exist in each entry. A missing one throws JSONException
            // and skips binding for the whole reply.
            try {
                // A fresh list per reply, so earlier rows are discarded, not kept.
                list = new ArrayList<>();
                // Without a "result" key an empty list is bound.
                if (msgObj.has("result")) {
                    JSONArray jarrayresult = msgObj.getJSONArray("result");
                    for (int m = 0; m < jarrayresult.length(); m++) {
                        bean = new HdNotificationListBean();
                        JSONObject jobj = jarrayresult.getJSONObject(m);
                        bean.notificationid = jobj.getString("notificationid");
                        bean.appointmentid = jobj.getString("appointmentid");
                        bean.hairdresserid = jobj.getString("hairdresser_id");
                        bean.userid = jobj.getString("userid");
                        bean.bookingdate = jobj.getString("bookingdate");
                        bean.bookingtime = jobj.getString("bookingtime");
                        bean.delaytime = jobj.getString("old_time");
                        bean.address = jobj.getString("appointment_address");
                        bean.grandtotal = jobj.getString("grand_total");
                        bean.paymentstatus = jobj.getString("payment_status");
                        bean.isaccepted = jobj.getString("is_accepted");
                        bean.iscancelled = jobj.getString("is_cancelled");
                        bean.iscompleted = jobj.getString("is_complete");

                        bean.cname = jobj.getString("customer_name");
                        bean.cfname = jobj.getString("customer_fname");
                        bean.clname = jobj.getString("customer_lname");
                        bean.cprofile = jobj.getString("customer_profilepicture");

                        bean.isread = jobj.getString("is_read");
                        bean.message = jobj.getString("notification_message");
                        bean.type = jobj.getString("notification_type");
                        bean.bookingday = jobj.getString("bookingday");

                        // notification_date is an object whose "date" field holds the full
                        // timestamp string used for all the relative times.
                        JSONObject date = jobj.getJSONObject("notification_date");
                        bean.datefull = date.getString("date");

                        // Keeps only the 24-hour hour and minute. For example, a time part of
                        // 09:30:00.000 gives "09:30".
                        String formatedDate = EditProfileFragment.formateDateFromstring(
                                "yyyy-MM-dd hh:mm:ss.SSS", "HH:mm", bean.datefull);
                        AppConstants.printLog(TAG, "===FORMATED DATE===" + formatedDate);
                        bean.noti_time = formatedDate;

                        // add services
                        ppricelist = new ArrayList<>();
                        JSONArray jectarray = jobj.getJSONArray("hairservice");
                        for (int i = 0; i < jectarray.length(); i++) {
                            AppointmentPriceBean pricebean = new AppointmentPriceBean();
                            JSONObject jObject = jectarray.getJSONObject(i);
                            pricebean.serviceid = jObject.getString("service_id");
                            pricebean.servicename = jObject.getString("service_name");
                            pricebean.serviceprice = jObject.getString("service_price");

                            // add to services list
                            ppricelist.add(pricebean);

                            AppConstants.printLog(TAG, "==SERVICES LIST===" + ppricelist);
                        }

                        // add to appointments list

                        list.add(bean);
                    }
                    // add to global list
                    GlobalData.hdallaptlist = list;
                    AppConstants.printLog(TAG, "==apt list LIST===" + list.size());
                }

                // The spinner is hidden before binding, and the adapter is rebuilt from the new
                // list.
                dismissProgressDialog();
                bindRecyclerview(list);

                for (int i = 0; i < list.size(); i++) {
                    String notification_id = list.get(i).notificationid;
                    notiids.add(notification_id);

                }
                // Every successful reload, including the one after a delete, returns the screen to
                // non-edit mode. selectionNone(false) stops rows from resetting their flags on
                // bind.
                cancel_lay.setVisibility(View.GONE);
                edit_txt.setText(getResources().getString(R.string.txt_edit));
                notificationAdapter.selectionFlag(false);
                notificationAdapter.selectionNone(false);
                notificationAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgressDialog();
                if (scrollListener != null) {
                    scrollListener.loading = false;
                }
            }
        } else {
            dismissProgressDialog();
            AppConstants.printToast(activity, message);
            // With no adapter yet, the list view is hidden and the message is shown a second time
            // through the application context.
            if (notificationAdapter == null) {
                recyclerView.setVisibility(View.GONE);
                AppConstants.printToast(getApplicationContext(), message);
            }
            if (scrollListener != null) {
                scrollListener.loading = false;
            }
        }
    }

    @Override
    public void onSuccess(JSONObject obj, String message, String tag) throws JSONException {
        // Read-status replies are only logged. Any other tag, here the delete reply, shows the
        // message and reloads from the start with the spinner.
        if (tag.equalsIgnoreCase("read")) {
            AppConstants.printLog(TAG, message);
        } else {
            AppConstants.printToast(activity, message);
            dismissProgressDialog();
            callForGetHdAppointmentsList(true, 0);
        }
    }

    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        AppConstants.printToast(activity, message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void showProgressDialog() {
        progress_spinner.show();
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }


    /**
     * Classifies how long ago an epoch-millisecond timestamp was, returning the label the adapter
     * matches on: "Yesterday", "days", "days ago", "Today" or "Months ago". Elapsed time is now
     * minus the argument, truncated to whole days, hours, minutes and seconds.
     */
    public static String calculateDate(long milliSeconds) {
        // The fallback label for any elapsed time that no branch below matches.
        String date = "days ago";
        // Create a Date object
        Date with_date = new Date(new Date().getTime() - milliSeconds);
        Long with_differenceIn_Days = TimeUnit.MILLISECONDS.toDays(with_date.getTime());
        Long with_differenceIn_Hours = TimeUnit.MILLISECONDS.toHours(with_date.getTime());
        Long with_differenceIn_Min = TimeUnit.MILLISECONDS.toMinutes(with_date.getTime());
        Long with_differenceIn_Sec = TimeUnit.MILLISECONDS.toSeconds(with_date.getTime());

        BigDecimal with_monthIn_Days = new BigDecimal(with_differenceIn_Days);
        BigDecimal monthIn_Days = BigDecimal.valueOf(30.41);
        // Months come from days divided by 30.41, rounded half-up to two places. For example, 92
        // days gives 3.03.
        BigDecimal with_Months = with_monthIn_Days.divide(monthIn_Days, 2, RoundingMode.HALF_UP);


        // The first matching branch wins. One whole day, meaning 24 to 47 hours elapsed, gives
        // "Yesterday".
        if (with_differenceIn_Days != null && with_differenceIn_Days == 1) {
            date = "Yesterday";
        } else if (with_differenceIn_Days != null && with_differenceIn_Days > 7 && with_differenceIn_Days < 30) {
            date = "days ago";
        } else if (with_differenceIn_Days != null && with_differenceIn_Days > 1 && with_differenceIn_Days < 8) {
            date = "days";
        } else if (with_differenceIn_Hours != null && with_differenceIn_Hours > 1 && with_differenceIn_Hours < 24 ||
                with_differenceIn_Min != null && with_differenceIn_Min > 1 && with_differenceIn_Min < 60 ||
                with_differenceIn_Sec != null && with_differenceIn_Sec > 1 && with_differenceIn_Sec < 60) {
            date = "Today";

        } else if (with_Months != null && with_Months.longValue() > 1) {
            date = "Months ago";
        }

        return date;
    }

    /**
     * An inner class, so it uses the activity's resources, startActivity, finish and
     * callForChangeNotificationReadStatus directly.
     */
    public class Notification_adapter extends RecyclerView.Adapter<Notification_adapter.ViewHolder> {

        public List<HdNotificationListBean> listdata;
        Activity activity;
        String language;
        /**
         * selectionFlag is edit mode. selectionNone and selectionAll force each row, as it binds,
         * to unchecked or checked.
         */
        Boolean selectionFlag = false, selectionAll = false, selectionNone = false;

        /**
         * One flag per row, index-aligned with listdata.
         */
        ArrayList<ObjectFlag> flags = new ArrayList();

        public Notification_adapter(List<HdNotificationListBean> listdata, Activity activity, String language) {
            this.listdata = listdata;
            this.activity = activity;
            this.language = language;

            // All rows start unchecked.
            for (int i = 0; i < listdata.size(); i++) {
                flags.add(new ObjectFlag(false));
                Log.e("NotificationListData", "    setting data" + flags.get(i).flag);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View listItem = layoutInflater.inflate(R.layout.adapter_notification_item1_hd, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Read notifications are drawn at half opacity.
            if (listdata.get(position).isread.equalsIgnoreCase("1")) {
                holder.itemView.setAlpha(0.5f);
            } else {
                holder.itemView.setAlpha(1f);
            }


            holder.tvcname.setText(listdata.get(position).cfname + " " + listdata.get(position).clname);
            holder.tvaddress.setText(listdata.get(position).address);

            // Turns a "yyyy-MM-dd" booking date into "dd MMM yyyy", then joins it with the
            // localised "at" and the booking time.
            String time = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", listdata.get(position).bookingdate);
            AppConstants.printLog(TAG, "===formatted date===" + time);
            holder.tvdatetime.setText(time + " " + getResources().getString(R.string.txt_at) + " " + listdata.get(position).bookingtime);

            // Drops the milliseconds so the "yyyy-MM-dd hh:mm:ss" parser below accepts the value.
            String formatedDate = EditProfileFragment.formateDateFromstring(
                    "yyyy-MM-dd hh:mm:ss.SSS", "yyyy-MM-dd hh:mm:ss", listdata.get(position).datefull);
            AppConstants.printLog(TAG, "==FORMATED DATE===" + formatedDate);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

            Date startDate = null;
            // A parse failure or a null value is caught here. tvdelaytime then keeps whatever a
            // recycled holder showed before, and the rest of the binding still runs.
            try {
                startDate = dateFormat.parse(formatedDate);
                long startTimestamp = startDate.getTime();


                AppConstants.printLog(TAG, "=============time===========" + NotificationListHdActivity.calculateDate(startTimestamp));
                // calculateDate is called again for each check, and each call reads the current
                // time.
                if (NotificationListHdActivity.calculateDate(startTimestamp) != null && NotificationListHdActivity.calculateDate(startTimestamp).length() > 0) {
                    // "Yesterday" shows the localised word, "at" and the HH:mm time.
                    if (NotificationListHdActivity.calculateDate(startTimestamp).equalsIgnoreCase("Yesterday")) {
                        String timeFormat = EditProfileFragment.formateDateFromstring(
                                "yyyy-MM-dd hh:mm:ss.SSS", "HH:mm", listdata.get(position).datefull);
                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(getResources().getString(R.string.txt_yesterday) + " " + getResources().getString(R.string.txt_at) + " " + timeFormat);
                    } else if (NotificationListHdActivity.calculateDate(startTimestamp).equalsIgnoreCase("Today")) {
                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(getResources().getString(R.string.txt_today));
                    } else if (NotificationListHdActivity.calculateDate(startTimestamp).equalsIgnoreCase("days")) {
                        String timeFormat = EditProfileFragment.formateDateFromstring(
                                "yyyy-MM-dd hh:mm:ss.SSS", "HH:mm", listdata.get(position).datefull);
                        // Day Format
                        Calendar c = Calendar.getInstance();
                        c.setTime(startDate);
                        int whichDay = c.get(Calendar.DAY_OF_WEEK);
                        String displayDayOfWeek = "";
                        if (whichDay == Calendar.SUNDAY) {
                            displayDayOfWeek = getResources().getString(R.string.txt_sunday);
                        } else if (whichDay == Calendar.MONDAY) {
                            displayDayOfWeek = getResources().getString(R.string.txt_monday);
                        } else if (whichDay == Calendar.TUESDAY) {
                            displayDayOfWeek = getResources().getString(R.string.txt_tuesday);
                        } else if (whichDay == Calendar.WEDNESDAY) {
                            displayDayOfWeek = getResources().getString(R.string.txt_wednesday);
                        } else if (whichDay == Calendar.THURSDAY) {
                            displayDayOfWeek = getResources().getString(R.string.txt_thursday);
                        } else if (whichDay == Calendar.FRIDAY) {
                            displayDayOfWeek = getResources().getString(R.string.txt_friday);
                        } else if (whichDay == Calendar.SATURDAY) {
                            displayDayOfWeek = getResources().getString(R.string.txt_saturday);
                        }
                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(displayDayOfWeek + " " + getResources().getString(R.string.txt_at) + " " + timeFormat);
                    } else if (NotificationListHdActivity.calculateDate(startTimestamp).equalsIgnoreCase("days ago") || NotificationListHdActivity.calculateDate(startTimestamp).equalsIgnoreCase("Months ago")) {
                        String timeFormat = EditProfileFragment.formateDateFromstring(
                                "yyyy-MM-dd hh:mm:ss.SSS", "yyyy-MM-dd HH:mm", listdata.get(position).datefull);
                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(timeFormat);
                    } else {
                        String timeFormat = EditProfileFragment.formateDateFromstring(
                                "yyyy-MM-dd hh:mm:ss.SSS", "yyyy-MM-dd HH:mm", listdata.get(position).datefull);
                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(timeFormat);
                    }
                } else {
                    holder.tvdelaytime.setVisibility(View.GONE);
                }

                // Day Format
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                System.out.println("=============Day===========" + sdf.format(startDate));

                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                System.out.println(cal.get(Calendar.DAY_OF_WEEK));
                System.out.println("=============Day no===========" + cal.get(cal.DAY_OF_WEEK));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // These checks are independent. A type that matches none leaves tvappointdesc
            // unchanged.
            if (listdata.get(position).type.equalsIgnoreCase("Appointment_created")) {
                holder.tvappointdesc.setText(getResources().getString(R.string.txt_hd_noti_new_apt_desc));
            }

            if (listdata.get(position).type.equalsIgnoreCase("Appointment_moved")) {
                holder.tvappointdesc.setText(getResources().getString(R.string.txt_hd_noti_moved_apt_desc));
            }

            if (listdata.get(position).type.equalsIgnoreCase("Appointment_cancled")) {
                holder.tvappointdesc.setText(getResources().getString(R.string.txt_hd_noti_cancel_apt_desc));
            }

            if (listdata.get(position).type.equalsIgnoreCase("Customer_Completed_Appointment")) {
                holder.tvappointdesc.setText(getResources().getString(R.string.txt_hd_noti_complte_apt_desc));
            }


            // The picture loads only for a non-empty URL, with a placeholder while loading.
            if (listdata.get(position).cprofile != null && !listdata.get(position).cprofile.isEmpty()) {
                Picasso.get()
                        .load(listdata.get(position).cprofile)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(holder.civprofile);
            }


            // Forces this row unchecked and resets its flag each time it binds.
            if (selectionNone) {
                holder.selected_item.setVisibility(View.GONE);
                holder.not_selected_item.setVisibility(View.VISIBLE);
                flags.get(position).flag = false;
                holder.selection_layout.setVisibility(View.VISIBLE);
            }
            // In edit mode the delete area collapses to 0 by 0. Outside edit mode it gets back the
            // layout params saved in the ViewHolder.
            if (selectionFlag) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                holder.dele_ll.setLayoutParams(params);
                holder.selection_layout.setVisibility(View.VISIBLE);

            } else {
                holder.dele_ll.setLayoutParams(holder.deleParams);
                holder.selection_layout.setVisibility(View.GONE);

            }
            // Forces this row checked and sets its flag each time it binds.
            if (selectionAll) {
                holder.selected_item.setVisibility(View.VISIBLE);
                holder.not_selected_item.setVisibility(View.GONE);
                flags.get(position).flag = true;
                holder.selection_layout.setVisibility(View.VISIBLE);

            }


            // Taps toggle only in edit mode. position is the one captured when the row was bound.
            holder.selection_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (selectionFlag) {
                        Log.e("NotificationListData", "     position     " + position);
                        // Flips this row's flag and pushes the whole flag list to the activity,
                        // which rebuilds selectedis.
                        if (flags.get(position).flag) {
                            holder.selected_item.setVisibility(View.GONE);
                            holder.not_selected_item.setVisibility(View.VISIBLE);
                            flags.get(position).flag = false;
                            ((NotificationListHdActivity) activity).dataFromNotificationAdapter(flags);

                        } else {
                            holder.selected_item.setVisibility(View.VISIBLE);
                            holder.not_selected_item.setVisibility(View.GONE);
                            flags.get(position).flag = true;
                            ((NotificationListHdActivity) activity).dataFromNotificationAdapter(flags);
                        }
                        for (int i = 0; i < listdata.size(); i++) {
                            Log.e("NotificationListData", "     ffi     " + i + "      isChecked    " + flags.get(i).flag);

                        }
                    }
                }
            });
            // Deletes just this row's notification through the activity.
            holder.dele_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAt(position);
                }
            });

            // The checks run in order and later matches override earlier ones. For example,
            // is_accepted "1" with is_cancelled "1" ends as the cancel text. Completion also needs
            // payment_status "1". When none match, apt_status keeps its previous value. The row is
            // marked read, then the detail screen opens with the appointment id under "position"
            // and the notification id under "notiid", and this screen finishes.
            holder.main_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listdata.get(position).isaccepted.equalsIgnoreCase("0")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request);
                    }
                    if (listdata.get(position).isaccepted.equalsIgnoreCase("1")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_accept);
                    }

                    if (listdata.get(position).iscancelled.equalsIgnoreCase("1")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_cancel);
                    }

                    if (listdata.get(position).iscompleted.equalsIgnoreCase("1") && listdata.get(position).paymentstatus.equalsIgnoreCase("1")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_complete);
                    }

                    System.out.println("=pos=====" + position);
                    System.out.println("=noti id=====" + listdata.get(position).notificationid);
                    callForChangeNotificationReadStatus(listdata.get(position).notificationid);

                    Intent i = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                    HdNotificationListBean appointfinal = new HdNotificationListBean();

                    i.putExtra("position", listdata.get(position).appointmentid);
                    i.putExtra("notiid", listdata.get(position).notificationid);
                    startActivity(i);
                    finish();
                }
            });

            // The same flow as a row tap, except it also maps is_accepted "2" to declined and sets
            // the completion text without checking payment.
            holder.tvcname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listdata.get(position).isaccepted.equalsIgnoreCase("0")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request);
                    }
                    if (listdata.get(position).isaccepted.equalsIgnoreCase("1")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_accept);
                    }
                    if (listdata.get(position).isaccepted.equalsIgnoreCase("2")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_apt_declined);
                    }
                    if (listdata.get(position).iscancelled.equalsIgnoreCase("1")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_cancel);
                    }

                    if (listdata.get(position).iscompleted.equalsIgnoreCase("1")) {
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_complete);
                    }
                    System.out.println("=pos=====" + position);
                    System.out.println("=noti id=====" + listdata.get(position).notificationid);
                    callForChangeNotificationReadStatus(listdata.get(position).notificationid);
                    Intent i = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                    HdNotificationListBean appointfinal = new HdNotificationListBean();

                    i.putExtra("position", listdata.get(position).appointmentid);
                    i.putExtra("notiid", listdata.get(position).notificationid);
                    startActivity(i);
                    finish();
                }
            });
            // These views forward taps to tvcname, so they follow its status rules rather than
            // main_item's.
            holder.tvappointdesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.tvcname.performClick();
                }
            });
            holder.tvdatetime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.tvcname.performClick();
                }
            });
            holder.tvdelaytime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.tvcname.performClick();
                }
            });
            holder.civprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.tvcname.performClick();
                }
            });

        }

        /**
         * Entering or leaving edit mode also clears any select-all state.
         */
        public void selectionFlag(Boolean selectionFlag) {
            this.selectionFlag = selectionFlag;
            this.selectionAll = false;
            notifyDataSetChanged();
        }

        public void selectionAll(Boolean selectionAll) {
            this.selectionAll = selectionAll;
            notifyDataSetChanged();
        }

        public void selectionNone(Boolean selectionNone) {
            this.selectionNone = selectionNone;
            notifyDataSetChanged();
        }

        /**
         * Only the request is sent here. listdata changes when the delete reply reloads the list.
         */
        public void removeAt(int position) {
            ((NotificationListHdActivity) activity).removeNotification(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvcname, tvaddress;
            public TextView tvdatetime, tvdelaytime, tvappointdesc;
            public CircleImageView civprofile;
            LinearLayout llmain, main_item, dele_ll, selection_layout;
            ViewGroup.LayoutParams deleParams;
            ImageView not_selected_item, selected_item;

            public ViewHolder(View itemView) {
                super(itemView);
                this.dele_ll = itemView.findViewById(R.id.dele_ll);
                // Saved so onBindViewHolder can restore the delete area after edit mode collapsed
                // it.
                this.deleParams = this.dele_ll.getLayoutParams();
                this.not_selected_item = itemView.findViewById(R.id.not_selected_item);
                this.selected_item = itemView.findViewById(R.id.selected_item);
                this.llmain = itemView.findViewById(R.id.ll_main);
                this.main_item = itemView.findViewById(R.id.main_item);
                this.selection_layout = itemView.findViewById(R.id.selection_layout);
                this.tvcname = itemView.findViewById(R.id.tv_cname);
                this.tvappointdesc = itemView.findViewById(R.id.tv_aapointment_status_desc);
                this.tvdatetime = itemView.findViewById(R.id.tv_datetime);
                this.tvdelaytime = itemView.findViewById(R.id.tv_delaytime);
                this.civprofile = itemView.findViewById(R.id.civ_profile);
                this.tvaddress = itemView.findViewById(R.id.tv_address);

            }
        }
    }

    /**
     * mark notifications as read on the server
     */
    private void callForChangeNotificationReadStatus(String noti_id) {
        AppConstants.printLog(TAG, "CHANGE_NOTIFICATIONS_READ_STATUS URL ==>" + "https://api.salonhub.example/API/readnotifications");
        // Posted with tag "read", so the reply is only logged and the list is not reloaded.
        PostRequestParsing reqParsing = new PostRequestParsing();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("userid", registerBean.user_id);
        mapParam.put("user_type", registerBean.user_type);
        mapParam.put("token", registerBean.token);
        mapParam.put("language", registerBean.language);
        mapParam.put("notificationid", noti_id);

        reqParsing.call(activity, "https://api.salonhub.example/API/readnotifications", "read", mapParam, this);

        // The token is removed from a copy used only for the log.
        Map<String, String> logParam = new HashMap<>(mapParam);
        logParam.remove("token");
        AppConstants.printLog(TAG, "Read notification param  : " + logParam);
    }

    /**
     * Looks the id up in the activity's list by adapter position, which works because the adapter
     * shares that list. Unlike OK, it does not check the network first.
     */
    public void removeNotification(int pos) {
        showProgressDialog();
        callForDeleteNotification(list.get(pos).notificationid);
    }


    /**
     * Maps each true flag at index i to list.get(i). For example, flags false, true, true over ids
     * A, B, C give selectedis B and C, which OK later joins as "B,C".
     */
    public void dataFromNotificationAdapter(ArrayList<ObjectFlag> flags) {
        selectedis.clear();
        listdata = flags;
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).flag) {
                Log.e("NotificationListData", "     i     " + i + "      isChecked    " + listdata.get(i).flag);
                AppConstants.printLog(TAG, "===selected id=======" + list.get(i).notificationid);
                selectedis.add(list.get(i).notificationid);
            }
        }
        String As = TextUtils.join(",", selectedis);
        AppConstants.printLog(TAG, "===selected id list ======" + As);
    }


    /**
     * server call for deleting notification
     * @param noti_ids comma separated notification ids
     */
    private void callForDeleteNotification(String noti_ids) {
        AppConstants.printLog(TAG, "DELETE_NOTIFICATIONS URL ==>" + "https://api.salonhub.example/API/deletenotifications");
        // Posted with tag "delete", so the JSONObject-first onSuccess reloads the list when the
        // reply arrives.
        PostRequestParsing reqParsing = new PostRequestParsing();

        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("userid", registerBean.user_id);
        mapParam.put("user_type", registerBean.user_type);
        mapParam.put("token", registerBean.token);
        mapParam.put("language", registerBean.language);

        mapParam.put("notificationid", noti_ids);

        reqParsing.call(activity, "https://api.salonhub.example/API/deletenotifications", "delete", mapParam, this);

        // Logs the parameters without the token.
        Map<String, String> logParam = new HashMap<>(mapParam);
        logParam.remove("token");
        AppConstants.printLog(TAG, "Delete notification param  : " + logParam);
    }

}
