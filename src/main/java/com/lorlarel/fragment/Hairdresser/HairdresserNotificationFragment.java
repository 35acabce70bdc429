/*
 * Shows a hairdresser's notifications in a RecyclerView, loaded from the backend with the
 * credentials stored in the local database, and lets the user open, mark as read or delete them.
 * GET and POST helpers call back into this fragment, which routes each response by request type or
 * tag: the counter response, the list response, and the read and delete replies. The fragment and
 * its inner adapter share selectionFlag, selectionAll and selectionNone, which decide how each row
 * is drawn, and also share selectedis, which collects the ids to delete. A tap outside edit mode
 * updates the unread counter, the launcher badge and the stored notification status, posts the
 * read status and opens the detail fragment.
 */
package com.lorlarel.fragment.Hairdresser;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairdresserNotificationFragment extends Fragment implements View.OnClickListener , GetParseControllerListener, ParseControllerListener {
    Toolbar toolbar;


    public static final String TAG = "HairdresserNotificationFragment";
    /**
     * Rebuilt by each bindRecyclerview call; the click handlers reach the current rows through its
     * listdata and flags.
     */
    Notification_adapter notificationAdapter;
    RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter as its listdata, so clearing it here also
     * empties the rows the adapter shows.
     */
    List<HdNotificationListBean> list;
    RegisterBean registerBean;
    DBHelper dbHelper;
    private CustomDialogClass mProgressDialog;
    TextView tvtoolbartitle;
    RelativeLayout rlnonoti;
    ImageView btnback,btnnotification;

    LinearLayout cancel_lay;
    LinearLayout edit_back;
    CustomTextView edit_txt;
    CustomTextView cancel_txt;
    CustomTextView all_txt;
    private Dialog progress_spinner;

    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Starting offset for the first list request, which is always 0.
     */
    int start =0;
    /**
     * Page size appended as the limit query value, so each request asks for at most 10 rows.
     */
    int limit =10;
    /**
     * Unread count as text, set by the counter response and decremented when an unread row is
     * tapped; it stays null until the counter request answers, and the badge logic in the row
     * click skips while it is null.
     */
    private String unreadcount;

    /**
     * Notification ids and their is_read values from the last full load, kept in the same order as
     * the list; the row click counts the unread entries in isread to decide whether to keep the
     * launcher badge.
     */
    List<String> notiids = new ArrayList<>();
    List<String> isread = new ArrayList<>();
    /**
     * Ids the user has picked for deletion, joined with commas when the delete request is sent.
     */
    List<String> selectedis = new ArrayList<>();
    List<AppointmentPriceBean> ppricelist;
    /**
     * Set when the scroll listener asks for more rows; once it is true, onFail stops switching to
     * the empty-state view.
     */
    private boolean isFromPagination = false;
    ArrayList<ObjectFlag> listdata;
    /**
     * Screen-wide selection state read by onBindViewHolder: selectionFlag turns on the check
     * column, selectionAll marks every row, and selectionNone unmarks every row.
     */
    Boolean selectionFlag = false;
    Boolean selectionAll = false;
    Boolean selectionNone = false;

    public HairdresserNotificationFragment() {
    }

    public static HairdresserNotificationFragment newInstance() {
        HairdresserNotificationFragment fragment = new HairdresserNotificationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout; views are looked up in onViewCreated, once the view exists.
        View view = inflater.inflate(R.layout.activity_notification_list_hd, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerView = (RecyclerView) view.findViewById(R.id.rv_notification_list);
        edit_back = (LinearLayout) view.findViewById(R.id.edit_back);
        edit_txt = (CustomTextView) view.findViewById(R.id.edit_txt);
        cancel_txt = (CustomTextView) view.findViewById(R.id.cancel_txt);
        all_txt = (CustomTextView) view.findViewById(R.id.all_txt);
        cancel_lay = (LinearLayout) view.findViewById(R.id.cancel_lay);
        btnback = (ImageView) view.findViewById(R.id.btn_back);
        rlnonoti = (RelativeLayout) view.findViewById(R.id.rl_no_noti);
        // The spinner dialog is created once here and reused by showProgressDialog and
        // dismissProgressDialog.
        progress_spinner = Apphelper.LoadingSpinner(getContext());
        // The register row holds the user id, type, token and language that every request URL and
        // POST body needs, so it has to be read before the first call below; the database is
        // opened only for that read.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        // With no network the first load is skipped, so the list stays empty and no empty-state
        // view is shown.
        if (AppConstants.isNetworkAvailable(getContext())) {
            callForGetHdAppointmentsList(true, start);
        }


        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();

            }
        });

        // Leaves edit mode: hides the cancel bar, puts the edit label back, clears every row's
        // check through selectionNone and forgets the picked ids. The catch covers a tap before
        // the first load has created the adapter.
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    cancel_lay.setVisibility(View.GONE);
                    edit_txt.setText(getResources().getString(R.string.txt_edit));
                    // selectionFlag(false) also sets selectionAll back to false, so a pending
                    // select-all does not survive the cancel.
                    notificationAdapter.selectionFlag(false);
                    notificationAdapter.selectionNone(true);
                    selectedis.clear();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        // Marks every row and rebuilds selectedis from all adapter rows, so the next delete sends
        // every loaded id.
        all_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    notificationAdapter.selectionAll(true);
                    selectedis.clear();
                    // The loop runs from 0 to size minus 1, so an empty adapter leaves selectedis
                    // empty.
                    for (int i = 0; i <= notificationAdapter.listdata.size() - 1; i++) {
                        selectedis.add(notificationAdapter.listdata.get(i).notificationid);
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });


        // The button has two states, chosen by comparing its current text with the edit and delete
        // strings; the text itself is the state.
        edit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // From the edit state, it shows the cancel bar, turns on the check column and
                    // changes the label to delete.
                    if (edit_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_edit))) {
                        cancel_lay.setVisibility(View.VISIBLE);
                        if (notificationAdapter != null) {
                            notificationAdapter.selectionFlag(true);
                            notificationAdapter.notifyDataSetChanged();

                        }
                        edit_txt.setText(getResources().getString(R.string.txt_delete));
                    } else if (edit_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_delete))) {
                        String selected_id_list = TextUtils.join(",", selectedis);
                        AppConstants.printLog(TAG, "===selected id list ======" + selected_id_list);
                        // An empty selection does not send a request; it just returns to the
                        // normal state, the same way cancel does.
                        if (!selected_id_list.isEmpty()) {

                            if (AppConstants.isNetworkAvailable(getContext())) {
                                // The rows are cleared before the delete is sent; the delete reply
                                // in onSuccess(JSONObject, String, String) reloads the whole list.
                                // With no network nothing changes and the button stays in its
                                // delete state.
                                list.clear();
                                notificationAdapter.notifyDataSetChanged();
                                showProgressDialog();
                                callForDeleteNotification(selected_id_list);
                            }


                        } else {
                            cancel_lay.setVisibility(View.GONE);
                            edit_txt.setText(getResources().getString(R.string.txt_edit));
                            if (notificationAdapter != null) {
                                notificationAdapter.selectionFlag(false);
                                notificationAdapter.selectionNone(true);
                                notificationAdapter.notifyDataSetChanged();

                            }
                        }


                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Handles the back button id by popping the activity's back stack, and checks for a missing
     * activity first.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

        }

    }


    /**
     * Builds a GET request whose query carries the user credentials, start=all and the limit. The
     * empty request type sends the response to the list branch of onSuccess. The page argument
     * does not appear in the URL.
     */
    private void callForGetHdAppointmentsList(boolean progressDialog, int page) {
        if (progressDialog) {
            showProgressDialog();
        }
        String endpoint = "https://backend.example/API/getallappointmentlist";
        // The query values are appended as they are, without URL encoding.
        String url = endpoint + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token + "&userid=" + registerBean.user_id +
                "&language=" + registerBean.language + "&start=all&limit="+limit;

        // The full URL carries the session token, so only the endpoint is logged
        AppConstants.printLog(TAG, "GET_HD_ALL_APPOINTMENT_LIST URL ==>" + endpoint);
        // The listener is this fragment, so the result comes back through onSuccess(String,
        // JSONObject, String) or onFail.
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(getActivity(), url, "", this);
    }


    /**
     * Replaces the adapter and layout manager with fresh ones built from the given list, and
     * attaches a new endless-scroll listener. The first lines only dump the list as pretty-printed
     * JSON to the debug log.
     */
    private void bindRecyclerview(List<HdNotificationListBean> list) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String myJson = gson.toJson(list);
        Log.d("1List", myJson);

        System.out.println("============rv caleed=========" + list.size());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        // The adapter keeps a reference to the list it is given, not a copy, so later changes to
        // list show up in the rows.
        notificationAdapter = new Notification_adapter(list, getContext(), registerBean.language);
        recyclerView.setAdapter(notificationAdapter);
        // Setting the item animator to null stops the default change animations from running on
        // every notifyDataSetChanged.
        recyclerView.setItemAnimator(null);

        // When the user scrolls near the end, the listener raises the pagination flag, blocks
        // further triggers through loading, and asks for an offset of page times 10; page 2, for
        // example, gives 20.
        scrollListener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                isFromPagination = true;
                scrollListener.loading = true;
                callForGetHdAppointmentsList(false, current_page * 10);
            }
        };
        // The page counter starts at 0 for the newly bound list.
        scrollListener.current_page = 0;
        recyclerView.addOnScrollListener(scrollListener);
    }




    /**
     * Gets every GET response. The noti_counter type goes to the counter branch; any other type,
     * including the empty type used for the list, is parsed as the notification list.
     */
    @Override
    public void onSuccess(String requestType, JSONObject responseObject, String serverDate) throws JSONException, IllegalStateException{

        if (requestType.equalsIgnoreCase("noti_counter")) {

            Log.e("ccounter Result-", responseObject.toString() + "==");
            // getString throws JSONException when the key is missing, so a counter reply without
            // this field leaves unreadcount unchanged and the exception goes to the caller.
            unreadcount = responseObject.getString("unreadNotificationCounter");
            AppConstants.printLog(TAG, "ccounter==" + unreadcount);

            // The count is stored before the branch, so every counter reply records it whatever
            // its value.
            MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", unreadcount);

            // The comparison is on text: only the exact string 0 clears the launcher badge and
            // sets noti_status to 1, meaning nothing is unread.
            if(unreadcount.equals("0")) {
                ShortcutBadger.removeCount(getContext());
                MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");
            }else {
                MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", unreadcount);
            }

        } else {


            // A null or empty JSON object counts as "no data" and goes to the else branch below.
            if (responseObject != null && responseObject.length() > 0) {
                Log.e("apt Result-", responseObject.toString() + "==");

                try {

                    // A new list is built on every response, so each load replaces the shown rows
                    // instead of adding to them.
                    list = new ArrayList<>();
                    if (responseObject.has("result")) {
                        JSONArray jsonArray = responseObject.getJSONArray("result");

                        // Each required key is read with getString or getJSONArray, so one missing
                        // field throws JSONException and aborts the whole list; the catch below
                        // then hides the spinner and releases the scroll lock without binding
                        // anything.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HdNotificationListBean nlist = new HdNotificationListBean();
                            JSONObject object = jsonArray.getJSONObject(i);

                            nlist.notificationid = object.getString("notificationid");
                            nlist.appointmentid = object.getString("appointmentid");
                            nlist.hairdresserid = object.getString("hairdresser_id");
                            nlist.userid = object.getString("userid");
                            nlist.bookingdate = object.getString("bookingdate");
                            nlist.bookingtime = object.getString("bookingtime");
                            nlist.delaytime = object.getString("old_time");
                            nlist.address = object.getString("appointment_address");
                            nlist.grandtotal = object.getString("grand_total");
                            nlist.paymentstatus = object.getString("payment_status");
                            nlist.isaccepted = object.getString("is_accepted");
                            nlist.iscancelled = object.getString("is_cancelled");
                            nlist.iscompleted = object.getString("is_complete");
                            nlist.cname = object.getString("customer_name");
                            nlist.cfname = object.getString("customer_fname");
                            nlist.clname = object.getString("customer_lname");
                            nlist.cprofile = object.getString("customer_profilepicture");
                            nlist.isread = object.getString("is_read");
                            nlist.message = object.getString("notification_message");
                            nlist.type = object.getString("notification_type");
                            nlist.bookingday = object.getString("bookingday");

                            // notification_date is a nested object; only its date string is kept,
                            // and the HH:mm time taken from it is stored as noti_time.
                            JSONObject objectt = object.getJSONObject("notification_date");
                            nlist.datefull = objectt.getString("date");

                            String time = EditProfileFragment.formateDateFromstring("yyyy-MM-dd HH:mm:ss.SSS", "HH:mm", nlist.datefull);

                            AppConstants.printLog(TAG, "==FORMATED DATE===" + time);
                            nlist.noti_time = time;

                            // The hairservice array must be present for every notification; its
                            // entries go into ppricelist, which is created again for each
                            // notification.
                            ppricelist = new ArrayList<>();
                            JSONArray jsonArray1 = object.getJSONArray("hairservice");

                            for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                AppointmentPriceBean plist = new AppointmentPriceBean();
                                JSONObject object1 = jsonArray1.getJSONObject(i1);
                                plist.serviceid = object1.getString("service_id");
                                plist.servicename = object1.getString("service_name");
                                plist.serviceprice = object1.getString("service_price");
                                ppricelist.add(plist);
                                AppConstants.printLog(TAG, "==SERVICES LIST===" + ppricelist);
                            }
                            list.add(nlist);
                        }

                        // The parsed list is also published through GlobalData.hdallaptlist for
                        // other screens to read.
                        GlobalData.hdallaptlist = list;
                        AppConstants.printLog(TAG, "==apt list LIST===" + list.size());
                    }
                    // The spinner is dismissed and the rows are bound even when result is missing;
                    // in that case an empty list is bound.
                    dismissProgressDialog();
                    bindRecyclerview(list);

                    // Rebuilds the parallel id and read-flag snapshots from the new list; the row
                    // click counts the unread entries in this snapshot.
                    notiids.clear();
                    isread.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String noti_id = list.get(i).notificationid;
                        notiids.add(noti_id);
                        isread.add(list.get(i).isread);
                    }

                    // noti_status is 0 if any row is unread, else 1; for example, read flags 1, 0,
                    // 1 give 0.
                    if (isread.contains("0")) {
                        MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");
                    } else {
                        MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");
                    }
                    // Any successful parse hides the empty-state view, even when the parsed list
                    // is empty.
                    rlnonoti.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // The JSON failure path releases the scroll lock so that scrolling can ask for
                    // more rows again.
                    e.printStackTrace();
                    dismissProgressDialog();
                    if (scrollListener != null) {
                        scrollListener.loading = false;
                    }
                } catch (IllegalStateException | NullPointerException e) {
                    e.printStackTrace();


                }
            }



            else {
                AppConstants.printLog(TAG, "===========on success else called======");
                dismissProgressDialog();
                // The third parameter carries the server's message text here, so it is shown to
                // the user as a toast.
                AppConstants.printToast(getContext(), serverDate);
                // The empty-state view replaces the list only when nothing has been bound yet; if
                // rows are already showing, they stay visible.
                if (notificationAdapter == null) {
                    rlnonoti.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    AppConstants.printToast(getContext(), serverDate);
                }

                if (scrollListener != null) {
                    scrollListener.loading = false;
                }
            }
        }
}

    /**
     * Adds rows to the current adapter, or binds a new one when none is attached. flags gets one
     * false entry per new row, so flags and listdata keep the same length and the same index
     * order. With 10 rows shown and 5 new ones, positions 10 to 14 are reported as inserted.
     */
    private void margeList(List<HdNotificationListBean> list1) {
        System.out.println("==========list size=====" + list1.size());
        Notification_adapter adapter = (Notification_adapter) recyclerView.getAdapter();
        if (adapter != null) {
            int pos = adapter.listdata.size();
            System.out.println("==========if called=============" + pos);
            adapter.listdata.addAll(list1);
            for (int position = 0; position < list1.size(); position++) {
                adapter.flags.add(new ObjectFlag(false));
            }
            adapter.notifyItemRangeInserted(pos, list1.size());
        } else {
            System.out.println("==========else called=============");
            // When no adapter exists yet, the list is bound fresh and edit mode is turned off,
            // including the cancel bar.
            bindRecyclerview(list1);

            notificationAdapter.selectionFlag(false);
            notificationAdapter.selectionNone(false);
            notificationAdapter.notifyDataSetChanged();
            cancel_lay.setVisibility(View.GONE);
        }

        // The scroll lock is released in a posted runnable, so it runs after the RecyclerView has
        // handled the insert.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });
    }

    /**
     * Gets the POST replies. The read tag only logs the message; any other tag is treated as a
     * finished delete.
     */
    @Override
    public void onSuccess(JSONObject responseObject, String message, String tag) throws JSONException {
        if(tag.equalsIgnoreCase("read")){
            AppConstants.printLog(TAG, message);

        }else {
            // After a delete the selection state is reset, the rows and flags are cleared, the
            // adapter is detached, and the list is fetched again with a spinner. The new adapter
            // comes from bindRecyclerview.
            AppConstants.printToast(getContext(), message );
            dismissProgressDialog();
            selectionFlag = false;
            selectionNone = false;
            selectionAll = false;

            cancel_lay.setVisibility(View.GONE);

            notificationAdapter.listdata.clear();
            notificationAdapter.flags.clear();
            notificationAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(null);
            edit_txt.setText(getResources().getString(R.string.txt_edit));

            callForGetHdAppointmentsList(true, 0);

        }


    }

    /**
     * On a failed request the spinner is dismissed. For a first load, an empty list is bound and
     * the empty-state view replaces the list; after any load-more the current rows stay.
     */
    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        if (!isFromPagination) {
            margeList(new ArrayList<HdNotificationListBean>());
            recyclerView.setVisibility(View.GONE);
            rlnonoti.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter for the notification rows. listdata is the fragment's list, and flags keeps one
     * check state per row at the same index. Binding reads the fragment's selection fields, and
     * taps change the fragment's selectedis and unreadcount.
     */
    public class Notification_adapter extends RecyclerView.Adapter<Notification_adapter.ViewHolder> {

        public List<HdNotificationListBean> listdata;
        /**
         * Must stay the same length as listdata; margeList and the constructor add one false entry
         * per row.
         */
        public ArrayList<ObjectFlag> flags = new ArrayList<>();
        String language;
        Context activity;

        /**
         * Starts every row unchecked by adding one false flag for each entry in the given list.
         */
        public Notification_adapter(List<HdNotificationListBean> listdata, Context mainActivity, String language) {
            this.listdata = listdata;
            this.activity = mainActivity;
            this.language = language;

            for (int x = 0; x < listdata.size(); x++) {
                flags.add(new ObjectFlag(false));
                Log.e("NotificationListData", "    setting data" + flags.get(x).flag);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.adapter_notification_item1_hd, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        /**
         * The steps run in a fixed order: read state, texts, time label, description, avatar, then
         * selection. In the selection steps, a later step can override an earlier one for the same
         * row.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            AppConstants.printLog(TAG, "selectionFlag == " + selectionFlag);
            AppConstants.printLog(TAG, "selectionAll " + selectionAll);
            AppConstants.printLog(TAG, "selectionNone " + selectionNone);

            AppConstants.printLog(TAG, "=====conditionnn true======"+listdata.get(position).isread);
            // is_read has to be numeric text; 0 draws the row at full opacity and any other number
            // dims it to half.
            if(Integer.parseInt(listdata.get(position).isread)==0){

                AppConstants.printLog(TAG, "=====condition true for======"+listdata.get(position).isread+"id::: "+listdata.get(position).appointmentid);
                holder.llmain.setAlpha(1.0f);
            }else {
                AppConstants.printLog(TAG, "=====condition false for======"+listdata.get(position).isread+"id::: "+listdata.get(position).appointmentid);
                holder.llmain.setAlpha(0.5f);
            }

            // The row heading is first name and last name joined by a space; customer_name is not
            // used here.
            holder.tvcname.setText(listdata.get(position).cfname+" "+listdata.get(position).clname);
            holder.tvaddress.setText(listdata.get(position).address);

            // The booking date is turned from year-month-day into day, short month name, year, and
            // then followed by the weekday, the localized "at" word and the booking time.
            String bdate = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", listdata.get(position).bookingdate);
            AppConstants.printLog(TAG, "===formatted date===" + bdate);

            holder.tvdatetime.setText(listdata.get(position).bookingday+" "+bdate+" "+getResources().getString(R.string.txt_at)+" "
                    +listdata.get(position).bookingtime);

            // The millisecond part of the notification timestamp is dropped, so the result can be
            // parsed with the second-precision formatter below.
            String dateString = EditProfileFragment.formateDateFromstring("yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", listdata.get(position).datefull);

            AppConstants.printLog(TAG, "==FORMATED DATE===" + dateString);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;

            // A null or unparseable timestamp is caught here, and the time label is then left as
            // it is.
            try {
                date = formatter.parse(dateString);
                long timeMilliseconds = date.getTime();
                System.out.println(date);
                AppConstants.printLog(TAG, "=============time===========" + date);
                AppConstants.printLog(TAG, "=============time===========" + calculateDate1(timeMilliseconds,date));

                // calculateDate1 returns a non-empty label on every path, so this test passes
                // whenever parsing succeeds and the full timestamp is then shown in day-month-year
                // hour:minute form.
                if (calculateDate1(timeMilliseconds,date) != null && calculateDate1(timeMilliseconds,date).length() > 0) {
                    String time = EditProfileFragment.formateDateFromstring("yyyy-MM-dd HH:mm:ss.SSS", "dd-MM-yyyy HH:mm",listdata.get(position).datefull );

                    holder.tvdelaytime.setVisibility(View.VISIBLE);
                    holder.tvdelaytime.setText(time);
                } else {
                    holder.tvdelaytime.setVisibility(View.GONE);
                }

                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
                System.out.println("=============Day===========" + simpleDateformat.format(date));

                // The weekday name and the calendar day number are worked out only for the console
                // log.
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                System.out.println(c.get(Calendar.DAY_OF_WEEK));
                System.out.println("=============Day no===========" + c.get(Calendar.DAY_OF_WEEK));

            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }

            // The four checks are independent; a type that matches none of them leaves the
            // description text as it is.
            if(listdata.get(position).type.equalsIgnoreCase("Appointment_created")){
                holder.tvappointdesc.setText(getResources().getString(R.string.txt_hd_noti_new_apt_desc));
            }

            if(listdata.get(position).type.equalsIgnoreCase("Appointment_moved")){
                holder.tvappointdesc.setText(getResources().getString(R.string.txt_hd_noti_moved_apt_desc));

            }

            if(listdata.get(position).type.equalsIgnoreCase("Appointment_cancled")){
                holder.tvappointdesc.setText(getResources().getString(R.string.txt_hd_noti_cancel_apt_desc));
            }

            if(listdata.get(position).type.equalsIgnoreCase("Customer_Completed_Appointment")){
                holder.tvappointdesc.setText(getResources().getString(R.string.txt_hd_noti_complte_apt_desc));
            }

            // Picasso loads the avatar only for a non-empty URL and shows the default user picture
            // while it loads.
            String profile = listdata.get(position).cprofile;
            if (profile != null && !profile.isEmpty()) {
                Picasso.get().load(profile).placeholder(R.drawable.ic_user_pic).into(holder.civprofile);

            }

            // selectionNone unchecks this row's flag on every bind while it stays true, so a
            // cancelled selection is not redrawn later.
            if (selectionNone) {
                holder.selected_item.setVisibility(View.GONE);
                holder.not_selected_item.setVisibility(View.VISIBLE);
                flags.get(position).flag = false;
                holder.selection_layout.setVisibility(View.VISIBLE);
            }

            // In selection mode the delete strip gets zero-size layout params to hide it;
            // otherwise it gets back the params saved when the holder was built.
            if (selectionFlag) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        0,
                        0);

                holder.dele_ll.setLayoutParams(param);
                holder.selection_layout.setVisibility(View.VISIBLE);
            } else {
                holder.dele_ll.setLayoutParams(holder.deleParams);
                holder.selection_layout.setVisibility(View.GONE);
            }

            // Runs after the selectionNone step, so when both are true this row ends up checked.
            if (selectionAll) {
                holder.selected_item.setVisibility(View.VISIBLE);
                holder.not_selected_item.setVisibility(View.GONE);
                flags.get(position).flag = true;
                holder.selection_layout.setVisibility(View.VISIBLE);
            }

            // The captured position is the one from bind time and is passed to removeAt to delete
            // that notification alone.
            holder.dele_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAt(position);
                }
            });

            // The check icons follow the final flag value after the three selection steps above.
            if (flags.get(position).flag) {
                holder.selected_item.setVisibility(View.VISIBLE);
                holder.not_selected_item.setVisibility(View.GONE);
            } else {
                holder.selected_item.setVisibility(View.GONE);
                holder.not_selected_item.setVisibility(View.VISIBLE);
            }

            // A tap first sets the global appointment status text, then either toggles the row's
            // check in edit mode or opens the notification.
            holder.main_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checks run in order and a later one overwrites an earlier one: cancelled
                    // wins over accepted, and completed together with paid wins over all the
                    // others. For example, is_accepted 1 and is_cancelled 1 give the cancel text.
                    if(listdata.get(+position).isaccepted.equalsIgnoreCase("0")){
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request);

                    }

                    if(listdata.get(+position).isaccepted.equalsIgnoreCase("1")){
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_accept);

                    }

                    if(listdata.get(+position).iscancelled.equalsIgnoreCase("1")){
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_cancel);

                    }

                    if(listdata.get(+position).iscompleted.equalsIgnoreCase("1") &&
                            listdata.get(+position).paymentstatus.equalsIgnoreCase("1")){
                        GlobalData.apt_status = getResources().getString(R.string.txt_appoint_request_complete);

                    }


                    // In edit mode the tap flips this row's flag and adds its id to selectedis or
                    // takes it out; remove drops the first matching id.
                    if (selectionFlag) {
                        Log.e("NotificationListData", "     position     " + position);
                        if (flags.get(position).flag) {
                            holder.selected_item.setVisibility(View.GONE);
                            holder.not_selected_item.setVisibility(View.VISIBLE);
                            flags.get(position).flag = false;
                            selectedis.remove(notificationAdapter.listdata.get(+position).notificationid);
                            AppConstants.printLog(TAG, "===selected id list ======" + TextUtils.join(",", selectedis));
                        } else {
                            holder.selected_item.setVisibility(View.VISIBLE);
                            holder.not_selected_item.setVisibility(View.GONE);
                            flags.get(position).flag = true;
                            selectedis.add(notificationAdapter.listdata.get(+position).notificationid);
                            AppConstants.printLog(TAG, "===selected id list ======" + TextUtils.join(",", selectedis));
                        }
                    } else {
                        try {
                            if (listdata.get(+position).isread != null && listdata.get(+position).isread.length() > 0) {
                               // Only an unread row lowers the count, and only once the counter
                               // has loaded. For example, 3 becomes 2, which is stored and shown
                               // on the agenda screen's counter.
                               if(listdata.get(+position).isread.equalsIgnoreCase("0") && unreadcount != null)
                                {
                                    AppConstants.printLog(TAG, "===unread count==" + unreadcount);
                                    unreadcount = String.valueOf(Integer.parseInt(unreadcount) - 1);
                                    AppConstants.printLog(TAG, "===unread count==" + unreadcount);
                                    holder.llmain.setAlpha(0.5f);
                                    // When the count reaches 0, the badge is cleared, the red
                                    // notification indicators on the agenda, customer library and
                                    // profile screens are swapped for the plain icon when those
                                    // views exist, and noti_status is set to 1.
                                    if (Integer.parseInt(unreadcount) > 0) {
                                        MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", unreadcount);
                                        HairdresserAgendaFragment.tvnoticount.setText(unreadcount);
                                    }else {
                                        ShortcutBadger.removeCount(getContext());

                                        if(HairdresserAgendaFragment.rlnoti!=null) {
                                            HairdresserAgendaFragment.rlnoti.setVisibility(View.GONE);
                                            HairdresserAgendaFragment.btnnotificationred.setVisibility(View.GONE);
                                            HairdresserAgendaFragment.btnnotification.setVisibility(View.VISIBLE);
                                        }

                                        if(HairdresserCustomerLibraryFragment.rlnoti!=null) {
                                            HairdresserCustomerLibraryFragment.rlnoti.setVisibility(View.GONE);
                                            HairdresserCustomerLibraryFragment.btnnotificationred.setVisibility(View.GONE);
                                            HairdresserCustomerLibraryFragment.btnnotification.setVisibility(View.VISIBLE);
                                        }


                                        if(HairdresserProfileFragment.rlnoti!=null) {
                                            HairdresserProfileFragment.rlnoti.setVisibility(View.GONE);
                                            HairdresserProfileFragment.btnnotificationred.setVisibility(View.GONE);
                                            HairdresserProfileFragment.btnnotification.setVisibility(View.VISIBLE);
                                        }

                                        MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");//0 or 1
                                    }

                                }
                            }

                            // Counts the unread entries in the snapshot from the last load; that
                            // snapshot is not updated by this tap.
                            final List<String> isread_list = new ArrayList<>();
                            for (int i = 0; i < isread.size(); i++) {
                                AppConstants.printLog(TAG, "===read size==" + isread.size());

                                if (isread.get(i).equalsIgnoreCase("0")) {
                                    isread_list.add(isread.get(i));
                                }

                            }
                            AppConstants.printLog(TAG, "===unread size==" + isread_list.size());

                            // With more than one unread entry in the snapshot, the badge is set
                            // again to the current count and noti_status stays 0; with one or
                            // none, the badge is cleared and noti_status is set to 1.
                            if (isread_list.size() > 1 && unreadcount != null) {
                                ShortcutBadger.removeCount(getContext());
                                ShortcutBadger.applyCount(getContext(), Integer.parseInt(unreadcount));
                                Log.d("checkBadgeCount", "onReceive: " + unreadcount);
                                MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");

                                Notification notification = new NotificationCompat.Builder(getContext()).build();

                                ShortcutBadger.applyNotification(getContext(), notification, Integer.parseInt(unreadcount));

                                NotificationCompat.Builder mBuilder =
                                        new NotificationCompat.Builder(getContext());
                                mBuilder.setSmallIcon(R.drawable.ic_push_new);


                                mBuilder.setContentTitle(Html.fromHtml(String.format(Locale.getDefault(), "<strong>%s</strong>", "")))
                                        .setContentText("")
                                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                        .setColor(getResources().getColor(R.color.red))
                                        .setNumber(Integer.parseInt(unreadcount))
                                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                                        .setAutoCancel(true);
                            } else if (unreadcount != null) {
                                ShortcutBadger.removeCount(getContext());
                                MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");
                            }


                            System.out.println("=pos=====" + position);
                            System.out.println("=noti id=====" + listdata.get(position).notificationid);

                            // The read status is posted before the detail screen opens; its reply
                            // only logs a message.
                            callForChangeNotificationReadStatus(listdata.get(position).notificationid);

                            // The detail fragment gets the appointment id under the key position
                            // and the notification id under notiid.
                            Bundle bundle = new Bundle();
                            bundle.putString("position", listdata.get(position).appointmentid);
                            bundle.putString("notiid", listdata.get(position).notificationid);
                            // The detail fragment is added on top of the fl_main container, not
                            // put in place of this one, and added to the back stack so that back
                            // returns to this list.
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            NotificationDetailFragment fragment = new NotificationDetailFragment();
                            fragmentTransaction.add(R.id.fl_main, fragment, "NotificationDetailFragment");
                            fragment.setArguments(bundle);
                            fragmentTransaction.addToBackStack(TAG);
                            fragmentTransaction.commit();


                        } catch (NullPointerException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Turning selection mode on or off also clears select-all, and then redraws every row.
         */
        public void selectionFlag(Boolean selectionFlag) {
            HairdresserNotificationFragment.this.selectionFlag = selectionFlag;
            HairdresserNotificationFragment.this.selectionAll = false;
            notifyDataSetChanged();
        }

        /**
         * Redraws every row; while this is true, each bound row is checked.
         */
        public void selectionAll(Boolean selectionAll) {
            HairdresserNotificationFragment.this.selectionAll = selectionAll;
            notifyDataSetChanged();
        }

        /**
         * Redraws every row; while this is true, each bound row is unchecked.
         */
        public void selectionNone(Boolean selectionNone) {
            HairdresserNotificationFragment.this.selectionNone = selectionNone;
            notifyDataSetChanged();
        }

        /**
         * removeNotification empties the shared list before these notifications run, so the
         * adapter reports a count of 0 until the delete reply reloads the list.
         */
        public void removeAt(int position) {
            removeNotification(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        /**
         * The row count follows the shared list, so clearing the fragment's list empties the
         * adapter too.
         */
        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Holds the row views. It keeps the delete strip's original layout params so that they can
         * be put back after selection mode has replaced them with zero-size params.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView not_selected_item;
            ImageView selected_item;
            LinearLayout llmain;
            LinearLayout selection_layout;
            LinearLayout main_item;
            LinearLayout dele_ll;
            ViewGroup.LayoutParams deleParams;

            public TextView tvcname;
            public TextView tvappointdesc;
            public TextView tvdatetime;
            public TextView tvaddress;
            public TextView tvdelaytime;
            public CircleImageView civprofile;

            public ViewHolder(View itemView) {
                super(itemView);
                dele_ll = (LinearLayout) itemView.findViewById(R.id.dele_ll);
                // Saved before any bind changes the params, so deleParams keeps the size set by
                // the layout file.
                deleParams = dele_ll.getLayoutParams();
                this.not_selected_item = (ImageView) itemView.findViewById(R.id.not_selected_item);
                this.selected_item = (ImageView) itemView.findViewById(R.id.selected_item);
                this.llmain = itemView.findViewById(R.id.ll_main);

                main_item = itemView.findViewById(R.id.main_item);
                selection_layout = itemView.findViewById(R.id.selection_layout);

                this.tvcname = (TextView) itemView.findViewById(R.id.tv_cname);
                this.tvappointdesc = (TextView) itemView.findViewById(R.id.tv_aapointment_status_desc);
                this.tvdatetime = (TextView) itemView.findViewById(R.id.tv_datetime);
                this.tvdelaytime = (TextView) itemView.findViewById(R.id.tv_delaytime);
                this.civprofile = itemView.findViewById(R.id.civ_profile);
                this.tvaddress = (TextView) itemView.findViewById(R.id.tv_address);



            }
        }
    }

    /**
     * Shows the spinner created in onViewCreated; it has to be called after that point.
     */
    private void showProgressDialog(){
        progress_spinner.show();
    }

    /**
     * Skips the dismiss when the fragment has no activity or the activity is finishing.
     */
    private void dismissProgressDialog(){
        if(getActivity() != null && !getActivity().isFinishing()){
            progress_spinner.dismiss();
        }
    }

    /**
     * Turns the time since from, in milliseconds, into a coarse label; each unit is truncated. The
     * branches are checked in order: one day gives Yesterday, 8 to 29 days give days ago, 2 to 7
     * days give days, a short same-day gap gives Today, and a large month ratio gives Months ago.
     * Anything else, including times in the future, gives days ago.
     */
    public static String calculateDate(long from) {
        long to = new Date().getTime();
        long diff = to - from;

        // Each unit is the whole elapsed time in that unit, so 90 minutes gives hours 1, minutes
        // 90 and seconds 5400, none of which fall in the Today ranges, and the result is days ago.
        Long days = TimeUnit.MILLISECONDS.toDays(diff);
        Long hours = TimeUnit.MILLISECONDS.toHours(diff);
        Long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        Long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);

        // The month ratio is days divided by the constant, rounded half-up to two places; then its
        // whole part is compared. 45 days gives 1.48, whole part 1, so the result is days ago; 70
        // days gives 2.30, whole part 2, so the result is Months ago.
        BigDecimal bdmonth = new BigDecimal(days);
        BigDecimal month = bdmonth.divide(BigDecimal.valueOf(30.41), 2, RoundingMode.HALF_UP);

        if (days != null && days == 1) {
            return "Yesterday";
        } else if (days != null && days > 7 && days < 30) {
            return "days ago";

        } else if (days != null && days > 1 && days < 8) {
            return "days";
        } else if (hours != null && hours > 1 && hours < 24 || minutes != null && minutes > 1 && minutes < 60 || seconds != null && seconds > 1 && seconds < 60) {
            return "Today";
        } else if (month != null && month.longValue() > 1) {
            return "Months ago";
        }

        return "days ago";

    }

    /**
     * First compares the calendar date of date1 with yesterday's date on the device clock, and
     * returns Yesterday on a match whatever the number of hours in between. Otherwise it uses the
     * same elapsed-time rules as calculateDate.
     */
    public static String calculateDate1(long from,Date date1) {
        // String.valueOf on a Date gives its default toString text, which this pattern reads back
        // before it is reformatted as year-month-day for the comparison.
        String aptdate = EditProfileFragment.formateDateFromstring("EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd", String.valueOf(date1));
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Yesterday is the current local time minus one calendar day, formatted the same way, so
        // the two strings can be compared as text.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String yesterdayDate = simpleDateFormat.format(cal.getTime());

        Log.e("TAG", "=============ntime===========: " + date1);
        Log.e("TAG", "=============ntime===========: " + aptdate+"    "+yesterdayDate);
        if (aptdate.equals(yesterdayDate)) {
            Log.e("New_Date", "=============nime===========: from if");
            return "Yesterday";
        } else {
            long to = new Date().getTime();
            long diff = to - from;

            Long days = TimeUnit.MILLISECONDS.toDays(diff);
            Long hours = TimeUnit.MILLISECONDS.toHours(diff);
            Long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            Long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);

            BigDecimal bdmonth = new BigDecimal(days);
            BigDecimal month = bdmonth.divide(BigDecimal.valueOf(30.41), 2, RoundingMode.HALF_UP);

            if (days != null && days == 1) {
                return "Yesterday";
            } else if (days != null && days > 7 && days < 30) {
                return "days ago";

            } else if (days != null && days > 1 && days < 8) {
                return "days";
            } else if (hours != null && hours > 1 && hours < 24 || minutes != null && minutes > 1 && minutes < 60 || seconds != null && seconds > 1 && seconds < 60) {
                return "Today";
            } else if (month != null && month.longValue() > 1) {
                return "Months ago";
            }

        }

        return "days ago";
    }

    /**
     * Posts the notification id with the user credentials; the read tag sends the reply to the
     * branch that only logs it.
     */
    private void callForChangeNotificationReadStatus(String notiid) {
        AppConstants.printLog(TAG, "CHANGE_NOTIFICATIONS_READ_STATUS URL ==>" + "https://backend.example/API/readnotifications");
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> mapData = new HashMap<>();
        mapData.put("userid", registerBean.user_id);
        mapData.put("user_type", registerBean.user_type);
        mapData.put("token", registerBean.token);
        mapData.put("language", registerBean.language);
        mapData.put("notificationid", notiid);

        postRequestParsing.call(getActivity(), "https://backend.example/API/readnotifications", "read", mapData, this);
        // Mask the session token before logging the parameters
        Map<String, String> logData = new HashMap<>(mapData);
        logData.put("token", "***");
        AppConstants.printLog(TAG, "Read notification param  : " + logData);
    }

    /**
     * Sends the delete for one row and then clears the shared list; the delete reply reloads the
     * list. The position has to be valid in list at the moment of the call.
     */
    public void removeNotification(int position) {
        showProgressDialog();
        callForDeleteNotification(list.get(position).notificationid);
        list.clear();
        notificationAdapter.notifyDataSetChanged();
    }

    public void dataFromNotificationAdapter(ArrayList<ObjectFlag> flags) {

        // Receives the selection flags from the adapter and rebuilds the selected id list

        cancel_txt.setTextColor(getResources().getColor(R.color.grey));
        // The cancel text is grey unless at least one flag is set, in which case it turns blue.
        for (int i = 0; i < flags.size(); i++) {
            if (flags.get(i).flag) {
                cancel_txt.setTextColor(getResources().getColor(R.color.blue));

            }
        }

        // Rebuilds selectedis from scratch by index, so flags must follow the adapter's listdata
        // row for row; an extra flag past the end would throw IndexOutOfBoundsException.
        selectedis.clear();
        listdata = flags;

        for (int i = 0; i < flags.size(); i++) {
            if (flags.get(i).flag) {
                AppConstants.printLog(TAG, "===selected id=======" + notificationAdapter.listdata.get(i).notificationid);
                selectedis.add(notificationAdapter.listdata.get(i).notificationid);

            }
        }

        AppConstants.printLog(TAG, "===selected id list ======" + TextUtils.join(",", selectedis));
    }

    /**
     * The id value may be one id, from a row's delete strip, or a comma-joined list, from edit
     * mode; the delete tag sends the reply to the reset-and-reload branch.
     */
    private void callForDeleteNotification(String notificationid) {
        AppConstants.printLog(TAG, "DELETE_NOTIFICATIONS URL ==>" + "https://backend.example/API/deletenotifications");
        PostRequestParsing postRequestParsing = new PostRequestParsing();
        Map<String, String> mapData = new HashMap<>();
        mapData.put("userid", registerBean.user_id);
        mapData.put("user_type", registerBean.user_type);
        mapData.put("token", registerBean.token);
        mapData.put("language", registerBean.language);
        mapData.put("notificationid", notificationid);

        postRequestParsing.call(getActivity(), "https://backend.example/API/deletenotifications", "delete", mapData, this);
        // Mask the session token before logging the parameters
        Map<String, String> logData = new HashMap<>(mapData);
        logData.put("token", "***");
        AppConstants.printLog(TAG, "Delete notification param  : " + logData);
    }

    /**
     * Asks for the unread counter each time the fragment resumes with network, so the badge and
     * stored count follow read changes made on other screens.
     */
    @Override
    public void onResume() {


        if (AppConstants.isNetworkAvailable(getContext())) {
            callApitoGetNotificationCounter();
        }
        super.onResume();
    }

    /**
     * Same query credentials as the list call; the noti_counter type sends the reply to the
     * counter branch of onSuccess.
     */
    private void callApitoGetNotificationCounter() {
        String endpoint = "https://backend.example/API/getunreadnotificationscounter";
        String url = endpoint + "?user_type=" + registerBean.user_type
                + "&token=" + registerBean.token  + "&userid=" + registerBean.user_id +
                "&language=" + registerBean.language;

        // The full URL carries the session token, so only the endpoint is logged
        AppConstants.printLog(TAG, "GET NOTIFICATION COUINTER URL ==>" + endpoint);
        GetRequestParsing getRequestParsing = new GetRequestParsing();
        getRequestParsing.callApi(getActivity(), url, "noti_counter", this);
    }

}
