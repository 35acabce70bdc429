/*
 * Shows the signed-in customer's notifications in a list, lets them delete one or several, and
 * hands a tapped notification back to the caller as an activity result. onCreate reads the stored
 * registration record and starts a GET for the list. The GET callback fills the shared list,
 * builds a new inner adapter over that same list object, and returns the screen to browse mode.
 * Edit mode is driven by the text of edit_txt: the adapter reports ticked rows through
 * dataFromNotificationAdapter, the OK tap joins their ids and posts a delete, and a successful
 * delete clears the list and reloads it. Read-status and delete posts share one callback, told
 * apart by their tag.
 */
package com.lorlarel.activity.Customer.Notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.BaseActivity;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.CustomerNotificationBean;
import com.lorlarel.bean.ObjectFlag;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;
import com.lorlarel.widgets.CustomTextView;
import com.google.gson.Gson;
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
 * Implements both listener interfaces. GET responses arrive in the three-argument onSuccess; POST
 * responses arrive in the tag-based onSuccess and onFail.
 */
public class NotificationListActivity extends BaseActivity implements GetParseControllerListener, ParseControllerListener {

    public String TAG = NotificationListActivity.class.getSimpleName();
    Activity activity;
    RegisterBean registerBean;
    RecyclerView search_alert_recyc;
    Notification_adapter notificationAdapter;
    ImageView btnback;
    /**
     * Holds the adapter's own flag list once the first tick is reported; only
     * dataFromNotificationAdapter sets it.
     */
    ArrayList<ObjectFlag> listdata;
    CustomTextView edit_txt, cancel_txt;
    LinearLayout edit_back, cancel_lay;
    DBHelper dbHelper;
    int start = 0;
    /**
     * Sent as the limit parameter in every list request.
     */
    int limit = 10;
    private Dialog progress_spinner;
    /**
     * Parsed notifications. This same object is passed to the adapter, so clearing or refilling it
     * changes what the RecyclerView shows once the adapter is notified.
     */
    List<CustomerNotificationBean> list = new ArrayList<CustomerNotificationBean>();
    /**
     * Ids of rows ticked in edit mode. They are rebuilt from the adapter's flags on each tick and
     * joined with commas for the delete request.
     */
    List<String> selectedis = new ArrayList<String>();
    /**
     * Ids gathered from each successful list load, used when read status is changed for all rows
     * at once. Each load appends without clearing, so an id loaded three times appears three
     * times.
     */
    List<String> notiids = new ArrayList<String>();
    Integer countRecycler = 0;
    private String languageName;
    /**
     * Recreated by each bindRecyclerview call; its loading flag is reset on failures and after a
     * merge.
     */
    private EndlessRecyclerOnScrollListener scrollListener;
    private CustomDialogClass mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list_screen);
        activity = this;
        languageName = LocaleManager.getLanguagePref(activity);

        System.out.println("====language====" + languageName);
        // The registration record supplies the user id, type, token and language for every request
        // below, so it must be loaded before any call. The database is open only for this read.
        dbHelper = DBHelper.getInstance(activity);
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        progress_spinner = Apphelper.LoadingSpinner(activity);
        edit_back = findViewById(R.id.edit_back);
        search_alert_recyc = findViewById(R.id.recycler_data);
        edit_txt = findViewById(R.id.edit_txt);
        cancel_txt = findViewById(R.id.cancel_txt);
        cancel_lay = findViewById(R.id.cancel_lay);
        btnback = findViewById(R.id.btn_back);

        // Stores noti_status as "1" in application-wide storage each time this screen is created.
        MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");

        // Without network no request is made, so the list stays empty and no message is shown.
        if (AppConstants.isNetworkAvailable(getApplicationContext())) {
            callForGetCustomerNotificationList(0);
        }

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the overridden onBackPressed, which itself calls finish.
                onBackPressed();
                finish();
            }
        });

        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is dropped before the null check, so nothing stays queued for
                // delete even when no list was loaded. selectionNone(true) makes each row rebind
                // unticked.
                selectedis.clear();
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

                // The label text doubles as the mode flag: the Edit string means browsing and the
                // OK string means selecting. It is compared against the current resources.
                if (edit_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_edit))) {
                    cancel_lay.setVisibility(View.VISIBLE);

                    if (notificationAdapter != null) {
                        notificationAdapter.selectionFlag(true);
                        notificationAdapter.notifyDataSetChanged();
                    }

                    edit_txt.setText(getResources().getString(R.string.txt_ok));
                } else if (edit_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_ok))) {
                    // If rows with ids 12 and 15 are ticked, this yields "12,15", which is sent as
                    // one delete request.
                    String selected_ids = TextUtils.join(",", selectedis);
                    AppConstants.printLog(TAG, "===selected id list ======" + selected_ids);
                    // Edit mode stays on while the delete is in flight. The reload after a
                    // successful delete resets it in the GET callback.
                    if (!selected_ids.isEmpty()) {
                        if (AppConstants.isNetworkAvailable(activity)) {

                            callForDeleteNotification(selected_ids);
                        }
                    } else {
                        // With nothing ticked, OK only leaves edit mode and unticks every row.
                        cancel_lay.setVisibility(View.GONE);
                        edit_txt.setText(getResources().getString(R.string.txt_edit));

                        if (notificationAdapter != null) {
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
     * Posts read status for one notification, or, when singleNotification is false, for every id
     * in notiids as a comma list. The reply comes back tagged read and is only logged. A failure
     * lands in onFail's non-delete branch, which hides the list.
     */
    private void callForChangeNotificationReadStatus(boolean singleNotification, String notificationid) {

        final String postUrl = "https://member.bookings.example/API/readnotifications";
        AppConstants.printLog(TAG, "CHANGE_NOTIFICATIONS_READ_STATUS URL ==>" + postUrl);
        PostRequestParsing parseRequest = new PostRequestParsing();

        Map<String, String> param = new HashMap();
        param.put("userid", registerBean.user_id);
        param.put("user_type", registerBean.user_type);
        param.put("token", registerBean.token);
        param.put("language", registerBean.language);
        if (singleNotification) {
            param.put("notificationid", notificationid);
        } else {
            param.put("notificationid", TextUtils.join(",", notiids));

        }

        parseRequest.call(activity, postUrl, "read", param, NotificationListActivity.this);
        AppConstants.printLog(TAG, "Delete notification param  : " + param);
    }

    /**
     * Posts a delete under the tag delete, for one id or a comma-joined list of ids. Success
     * clears and reloads the list; failure only toasts the server message.
     */
    private void callForDeleteNotification(String notificationid) {
        final String postUrl = "https://member.bookings.example/API/deletenotifications";
        AppConstants.printLog(TAG, "DELETE_NOTIFICATIONS URL ==>" + postUrl);
        PostRequestParsing parseRequest = new PostRequestParsing();

        Map<String, String> param = new HashMap();
        param.put("userid", registerBean.user_id);
        param.put("user_type", registerBean.user_type);
        param.put("token", registerBean.token);
        param.put("language", registerBean.language);
        param.put("notificationid", notificationid);

        parseRequest.call(activity, postUrl, "delete", param, NotificationListActivity.this);
        AppConstants.printLog(TAG, "Delete notification param  : " + param);
    }

    /**
     * Shows the spinner, then sends a GET whose query is joined by plain concatenation from the
     * registration record, with start fixed to all and the limit field. Both the success and
     * failure callbacks dismiss the spinner.
     */
    private void callForGetCustomerNotificationList(int start) {
        showProgressDialog();

        String getAppointmentBeansListUrl = "https://member.bookings.example/API/getnotifications"
                + "?" + "user_type" + "=" + registerBean.user_type + "&" +
                "token" + "=" + registerBean.token + "&" +
                "userid" + "=" + registerBean.user_id + "&" +
                "language" + "=" + registerBean.language + "&" +
                "start" + "=" + "all" + "&" +
                "limit" + "=" + limit;

        AppConstants.printLog(TAG, "GET CUSTOMER NOTIFICATION LIST  URL ==>" + getAppointmentBeansListUrl);
        GetRequestParsing getRequest = new GetRequestParsing();
        getRequest.callApi(activity, getAppointmentBeansListUrl, "", this);
    }

    /**
     * The adapter calls this on every tick or untick, passing its whole flag list. Index i of the
     * flags must match index i of list, because the id is read from list. Both come from the same
     * load, since each load builds a new adapter. Example: flags [false, true, true] give the ids
     * of rows 1 and 2.
     */
    public void dataFromNotificationAdapter(ArrayList<ObjectFlag> listdata) {
        selectedis.clear();
        this.listdata = listdata;
        for (int i = 0; i < listdata.size(); i++) {

            if (listdata.get(i).flag) {
                Log.e("NotificationListData", "     i     " + i + "      isChecked    " + listdata.get(i).flag);
                AppConstants.printLog(TAG, "===selected id=======" + list.get(i).notificationid);

                selectedis.add(list.get(i).notificationid);
            }
        }
        AppConstants.printLog(TAG, "===selected id list ======" + TextUtils.join(",", selectedis));
    }

    /**
     * Handles the notification-list GET. A non-empty reply is parsed afresh into list. An empty or
     * null reply keeps the current rows and reports the message only when no adapter exists yet.
     */
    @Override
    public void onSuccess(String requestType, org.json.JSONObject result, String message) throws JSONException {
        if (result != null && result.length() > 0) {
            Log.e("Notification Result-", result.toString() + "==");
            dismissProgressDialog();
            CustomerNotificationBean bean;
            try {
                // Clearing first means a reload replaces the rows rather than extending them. A
                // reply without a result key gives an empty list and an adapter with no rows.
                list.clear();

                if (result.has("result")) {

                JSONArray array = result.getJSONArray("result");

                    for (int i = 0; i < array.length(); i++) {
                        bean = new CustomerNotificationBean();
                        JSONObject obj = array.getJSONObject(i);
                        // getString throws JSONException when a key is missing. That abandons the
                        // load in the catch below, skipping the rebind and the edit-mode reset,
                        // while beans added before the failure stay in list.
                        bean.notificationid = obj.getString("notificationid");
                        bean.appointmentid = obj.getString("appointmentid");
                        bean.hdname = obj.getString("hairdresser_name");

                        bean.hdfname = obj.getString("hairdresser_fname");
                        bean.hdlname = obj.getString("hairdresser_lname");
                        bean.hd_profile = obj.getString("hairdresser_picture");
                        bean.bookday = obj.getString("bookingday");
                        bean.bookdate = obj.getString("bookingdate");
                        bean.booktime = obj.getString("bookingtime");
                        bean.delaytime = obj.getString("old_time");
                        bean.type = obj.getString("type");
                        bean.message = obj.getString("message");
                        bean.isaccept = obj.getString("is_accepted");
                        bean.iscancelled = obj.getString("is_cancelled");
                        bean.iscomplete = obj.getString("is_complete");
                        bean.isread = obj.getString("is_read");
                        bean.paymentstatus = obj.getString("payment_status");
                        bean.address = obj.getString("address");
                        bean.cancelby = obj.getString("cancelby");
                        bean.latemin = obj.getString("late_minute");

                        // notification_date is a nested object. Only its date string is kept, and
                        // the adapter later parses it with the pattern yyyy-MM-dd hh:mm:ss.SSS.
                        JSONObject jobj2 = obj.getJSONObject("notification_date");
                        bean.datefull = jobj2.getString("date");

                        // This HH:mm value is only logged; the adapter reformats datefull itself
                        // when binding.
                        String time = EditProfileFragment.formateDateFromstring("yyyy-MM-dd hh:mm:ss.SSS", "HH:mm", bean.datefull);
                        AppConstants.printLog(TAG, "==FORMATED DATE===" + time);

                        list.add(bean);
                        AppConstants.printLog(TAG, "==NOTIFICATION LIST===" + list);
                    }
                }
                // Every successful load creates a new adapter, so tick flags held by the previous
                // adapter are dropped.
                bindRecyclerview(list);

                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String json = gson.toJson(list);
                Log.d("1List", json);

                // The ids are appended after binding so that a later read-status call for all rows
                // can join them.
                for (int i = 0; i < list.size(); i++) {
                    String notificationid = list.get(i).notificationid;
                    notiids.add(notificationid);
                }
                // Every parsed load ends in browse mode: the cancel bar is hidden, the label is
                // reset to Edit, and row selection is turned off.
                cancel_lay.setVisibility(View.GONE);
                edit_txt.setText(getResources().getString(R.string.txt_edit));

                notificationAdapter.selectionFlag(false);
                notificationAdapter.selectionNone(false);

                notificationAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing loading lets the scroll listener ask for another page after a failed
                // parse.
                if (scrollListener != null) {
                    scrollListener.loading = false;
                }
            }
        } else {
            dismissProgressDialog();

            // Only before the first successful bind does an empty reply hide the list and the edit
            // button. Once rows have been shown, they stay.
            if (notificationAdapter == null) {
                search_alert_recyc.setVisibility(View.GONE);
                edit_back.setVisibility(View.GONE);
                AppConstants.printToast(activity, message);
            }
            if (scrollListener != null) {
                scrollListener.loading = false;
            }
        }
    }

    /**
     * Sets a vertical layout manager and a new adapter over the given list, then attaches an
     * endless-scroll listener whose page counter starts at 0.
     */
    private void bindRecyclerview(List<CustomerNotificationBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationListActivity.this,
                LinearLayoutManager.VERTICAL, false);
        search_alert_recyc.setLayoutManager(layoutManager);
        notificationAdapter = new Notification_adapter(list, NotificationListActivity.this, registerBean.language);
        search_alert_recyc.setAdapter(notificationAdapter);
        search_alert_recyc.setItemAnimator(new DefaultItemAnimator());
        notificationAdapter.notifyDataSetChanged();

        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // loading is set before the request so the listener does not fire again while it
                // runs. The argument is page times 10, so page 2 passes 20.
                scrollListener.loading = true;
                callForGetCustomerNotificationList(page * 10);
            }
        };
        scrollListener.current_page = 0;
        search_alert_recyc.addOnScrollListener(scrollListener);
    }

    /**
     * Appends a batch to the adapter's rows, or binds it if no adapter exists, and then clears the
     * scroll listener's loading flag.
     */
    private void margeList(List<CustomerNotificationBean> list) {
        System.out.println("==========list size=====" + list.size());
        if (notificationAdapter != null) {
            System.out.println("==========if called=============");
            // The old size is read before addAll; notifyDataSetChanged afterwards rebinds every
            // row regardless of the range passed just before.
            int listsizenew = notificationAdapter.listdata.size();
            notificationAdapter.listdata.addAll(list);
            notificationAdapter.notifyItemRangeChanged(listsizenew - 1, notificationAdapter.listdata.size() - 1);
            notificationAdapter.notifyDataSetChanged();
        } else {
            System.out.println("==========else called=============");
            bindRecyclerview(list);
        }

        // The reset is posted to the view's queue, so it runs after work already queued there,
        // such as the layout caused by the notify calls.
        search_alert_recyc.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });
    }

    /**
     * Handles POST replies by tag. Any tag other than read is treated as a delete: the message is
     * toasted, the shared list is cleared and the adapter notified so the rows vanish at once, and
     * then the list is fetched again.
     */
    @Override
    public void onSuccess(JSONObject result, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("read")) {
            AppConstants.printLog(TAG, message);
        } else {
            AppConstants.printToast(activity, message);
            list.clear();
            notificationAdapter.notifyDataSetChanged();
            callForGetCustomerNotificationList(0);
        }
    }

    @Override
    public void onFail(String message, String tag) {
        // The spinner is dismissed for every failure. A failed delete only toasts. Any other
        // failure hides the list, the edit button and the cancel bar, and toasts only if no
        // adapter was ever bound.
        dismissProgressDialog();
        if (tag.equalsIgnoreCase("delete")) {
            AppConstants.printToast(activity, message);
        } else {
            edit_back.setVisibility(View.GONE);
            search_alert_recyc.setVisibility(View.GONE);
            cancel_lay.setVisibility(View.GONE);
            if (notificationAdapter == null) {
                search_alert_recyc.setVisibility(View.GONE);
                AppConstants.printToast(activity, message);
            }
        }
    }

    public void removeNotification(int position) {
        // list is the adapter's own row list, so position is the index of the tapped row.
        callForDeleteNotification(list.get(position).notificationid);
    }

    /**
     * Renders each notification row and keeps one tick flag per row in boolData. Three switches
     * drive the selection UI: selectionFlag shows the tick column, selectionNone forces every
     * bound row unticked, and selectionAll forces it ticked.
     */
    public class Notification_adapter extends RecyclerView.Adapter<Notification_adapter.ViewHolder> {
        Activity activity;
        public List<CustomerNotificationBean> listdata;
        Boolean selectionFlag = false, selectionAll = false, selectionNone = false;
        String language;

        /**
         * One ObjectFlag per row, sized once in the constructor from listdata's size at that
         * moment.
         */
        ArrayList<ObjectFlag> boolData = new ArrayList<ObjectFlag>();

        public Notification_adapter(List<CustomerNotificationBean> listdata, Activity activity, String language) {
            this.listdata = listdata;
            this.activity = activity;
            this.language = language;

            for (int i = 0; i < listdata.size(); i++) {
                boolData.add(new ObjectFlag(false));
                Log.e("NotificationListData", "    setting data" + boolData.get(i).flag);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.adapter_notification_item1, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Only a non-empty picture address is loaded; the placeholder shows while it loads.
            if (listdata.get(position).hd_profile != null && !listdata.get(position).hd_profile.isEmpty()) {
                Picasso.get().load(listdata.get(position).hd_profile).placeholder(R.drawable.ic_user_pic).into(holder.profile);
            }

            // Read notifications are drawn at half opacity; all others are drawn fully opaque.
            if(listdata.get(position).isread.equalsIgnoreCase("1")){
                holder.itemView.setAlpha(0.5f);
            } else {
                holder.itemView.setAlpha(1f);
            }

            holder.tvaddress.setText(listdata.get(position).address);

            // datefull is reformatted without milliseconds so that the SimpleDateFormat below can
            // parse it into a Date for calculateDate.
            String time = EditProfileFragment.formateDateFromstring("yyyy-MM-dd hh:mm:ss.SSS", "yyyy-MM-dd hh:mm:ss", listdata.get(position).datefull);
            AppConstants.printLog(TAG, "==FORMATED DATE===" + time);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                Date d = format.parse(time);
                long timeInMilliseconds = d.getTime();
                System.out.println(d);
                AppConstants.printLog(TAG, "=============time===========" + calculateDate(timeInMilliseconds));

                // Each comparison calls calculateDate again, and each call reads the current
                // clock, so the label is worked out several times per bind.
                if (calculateDate(timeInMilliseconds) != null && calculateDate(timeInMilliseconds).length() > 0) {

                    // The label picks the text: Yesterday shows the yesterday string plus HH:mm,
                    // and Today shows only the today string.
                    if (calculateDate(timeInMilliseconds).equalsIgnoreCase("Yesterday")) {
                        String ftime = EditProfileFragment.formateDateFromstring("yyyy-MM-dd hh:mm:ss.SSS", "HH:mm", listdata.get(position).datefull);
                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(getResources().getString(R.string.txt_yesterday) + " " + getResources().getString(R.string.txt_at) + " " + ftime);
                    } else if (calculateDate(timeInMilliseconds).equalsIgnoreCase("Today")) {

                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(getResources().getString(R.string.txt_today));

                    } else if (calculateDate(timeInMilliseconds).equalsIgnoreCase("days")) {

                        String ftime = EditProfileFragment.formateDateFromstring("yyyy-MM-dd hh:mm:ss.SSS", "HH:mm", listdata.get(position).datefull);

                        // For 2 to 7 days back, the weekday of the notification date is shown. For
                        // example, a date on a Monday gives the Monday string, the at string and
                        // its HH:mm time.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);
                        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

                        String day = "";
                        if (dayOfWeek == Calendar.SUNDAY) {
                            day = getResources().getString(R.string.txt_sunday);
                        } else if (dayOfWeek == Calendar.MONDAY) {
                            day = getResources().getString(R.string.txt_monday);
                        } else if (dayOfWeek == Calendar.TUESDAY) {
                            day = getResources().getString(R.string.txt_tuesday);
                        } else if (dayOfWeek == Calendar.WEDNESDAY) {
                            day = getResources().getString(R.string.txt_wednesday);
                        } else if (dayOfWeek == Calendar.THURSDAY) {
                            day = getResources().getString(R.string.txt_thursday);
                        } else if (dayOfWeek == Calendar.FRIDAY) {
                            day = getResources().getString(R.string.txt_friday);
                        } else if (dayOfWeek == Calendar.SATURDAY) {
                            day = getResources().getString(R.string.txt_saturday);
                        }

                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(day + " " + getResources().getString(R.string.txt_at) + " " + ftime);
                    } else if (calculateDate(timeInMilliseconds).equalsIgnoreCase("days ago")
                            || calculateDate(timeInMilliseconds).equalsIgnoreCase("Months ago")) {
                        // Labels for older notifications, and any other label, show the full date
                        // with 24-hour time.
                        String ff = EditProfileFragment.formateDateFromstring("yyyy-MM-dd hh:mm:ss.SSS", "yyyy-MM-dd HH:mm", listdata.get(position).datefull);
                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(ff);
                    } else {
                        String ff = EditProfileFragment.formateDateFromstring("yyyy-MM-dd hh:mm:ss.SSS", "yyyy-MM-dd HH:mm", listdata.get(position).datefull);
                        holder.tvdelaytime.setVisibility(View.VISIBLE);
                        holder.tvdelaytime.setText(ff);
                    }
                } else {
                    holder.tvdelaytime.setVisibility(View.GONE);
                }

                // These lines only print the weekday name and number; nothing on screen changes.
                SimpleDateFormat ft = new SimpleDateFormat("EEEE");
                System.out.println("=============Day===========" + ft.format(d));

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                System.out.println(dayOfWeek);
                System.out.println("=============Day no===========" + dayOfWeek);

            } catch (ParseException e) {
                // A parse failure, or a null reaching the parser, is printed and leaves
                // tvdelaytime as it was.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The message is chosen by type first; every other type falls through to the status
            // flags below.
            if (listdata.get(position).type.equalsIgnoreCase("Appointment_latenote")) {
                String msg = getResources().getString(R.string.txt_warning) + " " + getResources().getString(R.string.txt_warning_one) + " "
                        + listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " "
                        + getResources().getString(R.string.txt_will_be) + " " + listdata.get(position).latemin + " "
                        + getResources().getString(R.string.txt_min) + " " + getResources().getString(R.string.txt_late) + ".";
                holder.name_txt.setText(msg);
                holder.tvcancelmsg.setVisibility(View.GONE);
            } else if (listdata.get(position).type.equalsIgnoreCase("Hairdresser_Completed_Appointment")) {
                String msg = getResources().getString(R.string.txt_appoint_with) + " "
                        + listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " "
                        + getResources().getString(R.string.txt_is_complete);
                holder.name_txt.setText(msg);
                holder.tvcancelmsg.setVisibility(View.GONE);
            } else {
                if (listdata.get(position).iscancelled.equalsIgnoreCase("1")) {

                    // An empty cancelby gives the automatic-cancellation text with booking date,
                    // day and time. A non-empty one gives the apology text and shows tvcancelmsg
                    // with the prompt to book again.
                    if (listdata.get(position).cancelby.length() == 0) {
                        String fff = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", listdata.get(position).bookdate);

                        String msg = listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " "
                                + getResources().getString(R.string.txt_auto_cancel) + " " + fff + " "
                                + getResources().getString(R.string.txt_on) + " "
                                + listdata.get(position).bookday + " "
                                + activity.getResources().getString(R.string.txt_at) + " "
                                + listdata.get(position).booktime + ". " + getResources().getString(R.string.txt_request_cancelled);

                        holder.name_txt.setText(msg);
                    } else {

                        EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd.MM.yyyy", listdata.get(position).bookdate);
                        holder.tvcancelmsg.setVisibility(View.VISIBLE);
                        String msg = activity.getResources().getString(R.string.txt_sorry) + " "
                                + listdata.get(position).hdfname + " "
                                + listdata.get(position).hdlname + " "
                                + activity.getResources().getString(R.string.txt_cus_noti_cancel_apt_msg);
                        holder.name_txt.setText(msg);

                        String newapp = activity.getResources().getString(R.string.txt_make_new_appointment) + " "
                                + activity.getResources().getString(R.string.txt_with) + " "
                                + listdata.get(position).hdfname + " "
                                + listdata.get(position).hdlname + " "
                                + activity.getResources().getString(R.string.txt_or) + " "
                                + activity.getResources().getString(R.string.txt_other_hairdresser);
                        holder.tvcancelmsg.setText(newapp);
                    }
                } else {
                    // In the not-cancelled branch the checks below run in sequence, and each may
                    // overwrite name_txt, so the last match wins. For example, iscomplete 1
                    // replaces the accepted message.
                    if (listdata.get(position).isaccept.equalsIgnoreCase("1")) {
                        String ffff = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", listdata.get(position).bookdate);

                        String msg = listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " "
                                + activity.getResources().getString(R.string.txt_accepted) + " "
                                + activity.getResources().getString(R.string.txt_the_appoint) + " \n"
                                + activity.getResources().getString(R.string.txt_on) + " "
                                + listdata.get(position).bookday + " "
                                + ffff + " "
                                + activity.getResources().getString(R.string.txt_at) + " "
                                + listdata.get(position).booktime + ".";

                        boolean isFound = msg.contains(activity.getResources().getString(R.string.txt_accept_match));
                        Log.e("notification_item", "      isFound   " + isFound);

                        if (isFound) {
                            SpannableString ss = new SpannableString(msg);
                            // Only the first occurrence is coloured; positionText2 is only logged.
                            int positionText1 = msg.indexOf("" + activity.getResources().getString(R.string.txt_accept_match));
                            int positionText2 = msg.lastIndexOf("" + activity.getResources().getString(R.string.txt_accept_match));
                            Log.e("notification_item", "      positionText1   " + positionText1 + "        22  " + positionText2);

                            // Highlight the matched word, starting one character before it
                            if (language.equalsIgnoreCase("fr")) {
                                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.BLUE);
                                // Example: with the match at index 20, French colours characters
                                // 19 to 25 (exclusive end 26). Other languages end at 27, one
                                // character further.
                                int after_len = positionText1 + 6;
                                ss.setSpan(foregroundSpan, (positionText1 - 1), after_len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.BLUE);
                                int after_len = positionText1 + 7;
                                ss.setSpan(foregroundSpan, (positionText1 - 1), after_len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            holder.name_txt.setText(ss);
                        } else {
                            holder.name_txt.setText(msg);
                        }
                    }
                    // Inside this branch iscancelled is never 1, so isaccept 2 leads to the
                    // apology text and the rebook prompt.
                    if (listdata.get(position).isaccept.equalsIgnoreCase("2") || listdata.get(position).iscancelled.equalsIgnoreCase("1")) {

                        if (listdata.get(position).iscancelled.equalsIgnoreCase("1")) {

                            if (listdata.get(position).cancelby.length() == 0) {
                                String FFFF = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", listdata.get(position).bookdate);

                                String msg = listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " "
                                        + getResources().getString(R.string.txt_auto_cancel) + " " + FFFF + " "
                                        + getResources().getString(R.string.txt_on) + " "
                                        + listdata.get(position).bookday + " "
                                        + activity.getResources().getString(R.string.txt_at) + " "
                                        + listdata.get(position).booktime + ". " + getResources().getString(R.string.txt_request_cancelled);

                                holder.name_txt.setText(msg);
                            }
                        } else {
                            EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd.MM.yyyy", listdata.get(position).bookdate);
                            holder.tvcancelmsg.setVisibility(View.VISIBLE);
                            String msg = activity.getResources().getString(R.string.txt_sorry) + " "
                                    + listdata.get(position).hdfname + " "
                                    + listdata.get(position).hdlname + " "
                                    + activity.getResources().getString(R.string.txt_cus_noti_cancel_apt_msg);
                            holder.name_txt.setText(msg);

                            String newapp = activity.getResources().getString(R.string.txt_make_new_appointment) + " "
                                    + activity.getResources().getString(R.string.txt_with) + " "
                                    + listdata.get(position).hdfname + " "
                                    + listdata.get(position).hdlname + " "
                                    + activity.getResources().getString(R.string.txt_or) + " "
                                    + activity.getResources().getString(R.string.txt_other_hairdresser);
                            holder.tvcancelmsg.setText(newapp);
                        }

                    }
                    // Completion is checked last, so its message and the hidden tvcancelmsg take
                    // precedence over the accepted or apology text above.
                    if (listdata.get(position).iscomplete.equalsIgnoreCase("1")) {

                        String msg = getResources().getString(R.string.txt_appoint_with) + " "
                                + listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " "
                                + getResources().getString(R.string.txt_now_complete) + ".";
                        holder.name_txt.setText(msg);
                        holder.tvcancelmsg.setVisibility(View.GONE);
                    }
                }
            }

            // The order of these blocks matters. selectionFlag's else hides the tick column that
            // selectionNone just showed, and selectionAll runs last, so it overrides
            // selectionNone's untick.
            if (selectionNone) {
                holder.selected_item.setVisibility(View.GONE);
                holder.not_selected_item.setVisibility(View.VISIBLE);
                boolData.get(position).flag = false;
                holder.selection_layout.setVisibility(View.VISIBLE);
            }
            if (selectionFlag) {
                // In edit mode the per-row delete area is collapsed to zero size. Leaving edit
                // mode restores the layout params saved when the holder was created.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, 0);
                holder.dele_ll.setLayoutParams(param);

                holder.selection_layout.setVisibility(View.VISIBLE);
            } else {
                holder.dele_ll.setLayoutParams(holder.deleParams);

                holder.selection_layout.setVisibility(View.GONE);
            }

            if (selectionAll) {
                holder.selected_item.setVisibility(View.VISIBLE);
                holder.not_selected_item.setVisibility(View.GONE);
                boolData.get(position).flag = true;
                holder.selection_layout.setVisibility(View.VISIBLE);
            }

            holder.main_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps toggle selection only in edit mode. Outside it the row body does
                    // nothing, and the text views have their own open handlers.
                    if (selectionFlag) {

                        Log.e("NotificationListData", "     position     " + position);

                        // Flips this row's flag and icon, then passes the whole flag list so the
                        // activity rebuilds selectedis from it.
                        if (boolData.get(position).flag) {

                            holder.selected_item.setVisibility(View.GONE);
                            holder.not_selected_item.setVisibility(View.VISIBLE);
                            boolData.get(position).flag = false;

                            ((NotificationListActivity) activity).dataFromNotificationAdapter(boolData);
                        } else {

                            holder.selected_item.setVisibility(View.VISIBLE);
                            holder.not_selected_item.setVisibility(View.GONE);
                            boolData.get(position).flag = true;

                            ((NotificationListActivity) activity).dataFromNotificationAdapter(boolData);
                        }

                        for (int i = 0; i < listdata.size(); i++) {
                            Log.e("NotificationListData", "     ffi     " + i + "      isChecked    " + boolData.get(i).flag);
                        }
                    }
                }
            });

            holder.dele_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured at bind time.
                    removeAt(position);
                }
            });

            // Captured per bind, so each click handler below reads the row it was built for.
            final CustomerNotificationBean notificationData = listdata.get(position);

            holder.tvcancelmsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posts read status for this one notification, then returns the appointment id
                    // to the caller with result code 9 and closes; ExplorerHomeActivity is only
                    // the intent's target class and is not started here. openPast is true when
                    // isaccept is 2, iscancelled is 1, or iscomplete is 1 with paymentstatus other
                    // than 0. For example, a completed row with paymentstatus 0 gives false.
                    callForChangeNotificationReadStatus(true, notificationData.notificationid);

                    Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
                    boolean openPast = (notificationData.isaccept.equalsIgnoreCase("2")
                            || notificationData.iscancelled.equalsIgnoreCase("1")
                            || (notificationData.iscomplete.equalsIgnoreCase("1") && !notificationData.paymentstatus.equalsIgnoreCase("0")));
                    intent.putExtra("appointmentId", notificationData.appointmentid);
                    intent.putExtra("openPast", openPast);
                    intent.putExtra("from", "booking");
                    setResult(9, intent);
                    finish();
                }
            });

            holder.name_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the message text returns the same result as tapping the cancel
                    // prompt.
                    callForChangeNotificationReadStatus(true, notificationData.notificationid);

                    Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);
                    boolean openPast = (notificationData.isaccept.equalsIgnoreCase("2")
                            || notificationData.iscancelled.equalsIgnoreCase("1")
                            || (notificationData.iscomplete.equalsIgnoreCase("1") && !notificationData.paymentstatus.equalsIgnoreCase("0")));
                    intent.putExtra("appointmentId", notificationData.appointmentid);
                    intent.putExtra("openPast", openPast);
                    intent.putExtra("from", "booking");
                    setResult(9, intent);
                    finish();
                }
            });

            holder.tvdelaytime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the time label returns the same result as well.
                    callForChangeNotificationReadStatus(true, notificationData.notificationid);

                    Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);

                    boolean openPast = (notificationData.isaccept.equalsIgnoreCase("2")
                            || notificationData.iscancelled.equalsIgnoreCase("1")
                            || (notificationData.iscomplete.equalsIgnoreCase("1") && !notificationData.paymentstatus.equalsIgnoreCase("0")));
                    intent.putExtra("appointmentId", notificationData.appointmentid);
                    intent.putExtra("openPast", openPast);
                    intent.putExtra("from", "booking");
                    setResult(9, intent);
                    finish();
                }
            });

            holder.tvaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the address returns the same result as well.
                    callForChangeNotificationReadStatus(true, notificationData.notificationid);

                    Intent intent = new Intent(getApplicationContext(), ExplorerHomeActivity.class);

                    boolean openPast = (notificationData.isaccept.equalsIgnoreCase("2")
                            || notificationData.iscancelled.equalsIgnoreCase("1")
                            || (notificationData.iscomplete.equalsIgnoreCase("1") && !notificationData.paymentstatus.equalsIgnoreCase("0")));
                    intent.putExtra("appointmentId", notificationData.appointmentid);
                    intent.putExtra("openPast", openPast);
                    intent.putExtra("from", "booking");
                    setResult(9, intent);
                    finish();
                }
            });
        }

        /**
         * Turning selection mode on or off also clears selectionAll, so a later bind does not
         * re-tick every row.
         */
        public void selectionFlag(Boolean selectionFlag) {
            this.selectionFlag = selectionFlag;
            this.selectionAll = false;
            notifyDataSetChanged();
        }

        public void selectionAll(Boolean selectionAll) {
            // While set, every bind ticks its row and sets its flag true, until selectionFlag is
            // called.
            this.selectionAll = selectionAll;
            notifyDataSetChanged();
        }

        public void selectionNone(Boolean selectionNone) {
            // While set, every bind unticks its row and clears its flag. It stays set until it is
            // called with false, which the GET callback does.
            this.selectionNone = selectionNone;
            notifyDataSetChanged();
        }

        /**
         * Asks the activity to delete this row's id on the server. listdata is not changed here,
         * so the row stays until the delete reply clears the list and the reload rebinds.
         */
        public void removeAt(int position) {
            ((NotificationListActivity) activity).removeNotification(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Reads the list shared with the activity, so a clear there plus a notify empties the
            // view.
            return listdata.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout dele_ll, selection_layout, main_item;
            CustomTextView name_txt, tvdelaytime, tvcancelmsg, tvaddress;
            ImageView selected_item, not_selected_item;
            CircleImageView profile;
            LinearLayout llmain;
            ViewGroup.LayoutParams deleParams;

            public ViewHolder(View itemView) {
                super(itemView);
                this.dele_ll = itemView.findViewById(R.id.dele_ll);
                // Saved before any bind collapses dele_ll, so leaving edit mode can restore the
                // original size.
                this.deleParams = this.dele_ll.getLayoutParams();
                this.name_txt = itemView.findViewById(R.id.name_txt);
                this.main_item = itemView.findViewById(R.id.main_item);
                this.selection_layout = itemView.findViewById(R.id.selection_layout);
                this.not_selected_item = itemView.findViewById(R.id.not_selected_item);
                this.selected_item = itemView.findViewById(R.id.selected_item);
                this.tvdelaytime = itemView.findViewById(R.id.tv_delay_time);
                this.tvaddress = itemView.findViewById(R.id.tv_address);
                this.profile = itemView.findViewById(R.id.civ_profile);
                this.tvcancelmsg = itemView.findViewById(R.id.tv_cancel_msg);
                this.llmain = itemView.findViewById(R.id.ll_main);
            }
        }
    }

    private void showProgressDialog() {
        // The same dialog is shown for each list request and dismissed by either callback.
        progress_spinner.show();
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Finishes before delegating, so the default back handling runs on an activity that is
        // already finishing.
        finish();
        super.onBackPressed();
    }

    // Returns a label describing how long ago the given time was.
    public static String calculateDate(long savedDate) {
        // TimeUnit truncates to whole units. A diff of 90 minutes gives 0 days, 1 hour and 90
        // minutes.
        long diff = new Date().getTime() - savedDate;
        Long difDays = null;
        Long difHours = null;
        Long difMinutes = null;
        Long difSeconds = null;

        difDays = TimeUnit.MILLISECONDS.toDays(diff);
        difHours = TimeUnit.MILLISECONDS.toHours(diff);
        difMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        difSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);

        // This is also the result when no branch below matches, such as a diff of exactly 1 hour
        // or under 2 seconds.
        String date_text = "days ago";
        // Days divided by 30.41, kept to two decimals. 45 days gives 1.48, and 70 days gives 2.30.
        BigDecimal difMonths = new BigDecimal(difDays).divide(BigDecimal.valueOf(30.41), 2, RoundingMode.HALF_UP);

        // Day branches come first: exactly 1 day gives Yesterday, 2 to 7 gives days, and 8 to 29
        // gives days ago. Zero days, 30 or more, and negative diffs fall to the else.
        if (difDays != null && difDays == 1) {
            date_text = "Yesterday";
        } else if (difDays != null && difDays > 7 && difDays < 30) {
            date_text = "days ago";
        } else if (difDays != null && difDays > 1 && difDays < 8) {
            date_text = "days";
        } else {
            // Same-day diffs count as Today when hours are 2 to 23, minutes 2 to 59, or seconds 2
            // to 59. A 5-hour diff gives Today; a 75-minute diff matches none of them.
            if (difHours != null && (difHours > 1 && difHours < 24) || (difMinutes != null && difMinutes > 1 && difMinutes < 60) || (difSeconds != null && difSeconds > 1 && difSeconds < 60)) {
                date_text = "Today";
            } else if (difMonths != null && difMonths.longValue() > 1) {
                date_text = "Months ago";
            }
        }

        return date_text;
    }
}
