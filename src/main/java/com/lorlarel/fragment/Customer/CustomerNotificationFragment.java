/*
 * Shows the signed-in customer's notifications in a list, lets them pick entries to delete, marks
 * an entry read when it is opened, and keeps the launcher badge and stored unread flags in step.
 * onViewCreated loads the saved registration record and then fetches the list by GET. The response
 * fills the shared list, which is passed by reference to a new Notification_adapter that builds
 * one message per notification from its type and status flags. The Edit label also holds the mode:
 * in selection mode, taps collect ids into selectedis for a comma-joined delete POST, and a
 * successful delete reloads the list. onResume fetches the unread counter, which an item click
 * later lowers before it posts the read status and opens the agenda screen.
 */
package com.lorlarel.fragment.Customer;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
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

/**
 * Receives callbacks from both the GET and POST request helpers through the two listener
 * interfaces. The two onSuccess overloads differ in parameter order and are routed further by the
 * tag each request passes.
 */
public class CustomerNotificationFragment extends Fragment implements GetParseControllerListener, ParseControllerListener {
    public static final String TAG = CustomerNotificationFragment.class.getSimpleName();
    DBHelper dbHelper;
    RegisterBean registerBean;
    LinearLayout edit_back, cancel_lay;
    ImageView btnback;
    CustomTextView edit_txt, cancel_txt, all_txt;
    RelativeLayout rlnonoti;
    private CustomDialogClass mProgressDialog;
    private String languageName;
    int start = 0;
    /**
     * Page size sent as the limit query parameter of every list request.
     */
    int limit = 10;

    RecyclerView search_alert_recyc;
    private EndlessRecyclerOnScrollListener scrollListener;
    private Dialog progress_spinner;
    /**
     * Notifications from the latest list response. This same instance becomes the adapter's
     * listdata, so clearing it here also empties what the adapter shows.
     */
    List<CustomerNotificationBean> list = new ArrayList<>();
    /**
     * Ids chosen for deletion. The All button, taps in selection mode and
     * dataFromNotificationAdapter fill it, and the delete request sends it joined with commas.
     */
    List<String> selectedis = new ArrayList<>();
    /**
     * Ids of every loaded notification, rebuilt after each list response in the same order as
     * isread. The read-status call uses them when it marks all notifications at once.
     */
    List<String> notiids = new ArrayList<>();
    /**
     * The is_read value of each loaded notification, parallel to notiids. An entry of "0" marks an
     * unread one, and these entries drive the stored noti_status and the badge logic on item
     * click.
     */
    List<String> isread = new ArrayList<>();

    Integer countRecycler = 0;

    Notification_adapter notificationAdapter;


    public static CustomerNotificationFragment newInstance() {
        return new CustomerNotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.notification_list_screen, container, false);
        return fragmentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        languageName = LocaleManager.getLanguagePref(getContext());
        System.out.println("====language====" + languageName);
        // The stored registration record supplies the user id, type, token and language for every
        // request built below, so it must be loaded before the first list call.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // The spinner is created before the first list call because that call shows it straight
        // away.
        progress_spinner = Apphelper.LoadingSpinner(getContext());
        edit_back = view.findViewById(R.id.edit_back);
        search_alert_recyc = view.findViewById(R.id.recycler_data);
        edit_txt = view.findViewById(R.id.edit_txt);
        cancel_txt = view.findViewById(R.id.cancel_txt);
        all_txt = view.findViewById(R.id.all_txt);
        cancel_lay = view.findViewById(R.id.cancel_lay);
        btnback = view.findViewById(R.id.btn_back);
        rlnonoti = view.findViewById(R.id.rl_no_noti);

        // Without a connection no request is made and the layout stays as inflated.
        if (AppConstants.isNetworkAvailable(getContext())) {
            callForGetCustomerNotificationList(0);
        }

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Marks every row selected and puts every loaded id into selectedis, replacing any earlier
        // picks. Does nothing until a list has been bound.
        all_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationAdapter == null) {
                    return;
                }
                notificationAdapter.selectionAll(true);
                selectedis.clear();
                for (int i = 0; i <= notificationAdapter.listdata.size() - 1; i++) {
                    selectedis.add(notificationAdapter.listdata.get(i).notificationid);
                }
            }
        });

        // Leaves selection mode. It hides the cancel bar, resets the label to Edit, turns
        // selection off and has the adapter clear each row's flag on its next bind.
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_lay.setVisibility(View.GONE);
                edit_txt.setText(getResources().getString(R.string.txt_edit));
                if (notificationAdapter != null) {
                    notificationAdapter.selectionFlag(false);
                    notificationAdapter.selectionNone(true);
                }
                selectedis.clear();
            }
        });

        // The label text is the mode. While it reads the localized Edit string, a tap enters
        // selection mode and changes the label to Delete. While it reads Delete, a tap sends the
        // selected ids, or just leaves selection mode if none were picked.
        edit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_edit))) {
                    cancel_lay.setVisibility(View.VISIBLE);
                    if (notificationAdapter != null) {
                        notificationAdapter.selectionFlag(true);
                        notificationAdapter.notifyDataSetChanged();
                    }
                    edit_txt.setText(getResources().getString(R.string.txt_delete));
                } else if (edit_txt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_delete))) {
                    // For example, selected ids 12 and 15 become "12,15". An empty selection gives
                    // an empty string, which takes the else branch.
                    String ids = TextUtils.join(",", selectedis);
                    AppConstants.printLog(TAG, "===selected id list ======" + ids);
                    if (!ids.isEmpty()) {
                        // Emptying the shared list clears the adapter at once. Rows come back when
                        // the delete succeeds and the list is fetched again; without a connection
                        // the list stays empty.
                        list.clear();
                        if (notificationAdapter != null) {
                            notificationAdapter.notifyDataSetChanged();
                        }
                        if (AppConstants.isNetworkAvailable(getContext())) {
                            callForDeleteNotification(ids);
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
            }
        });
    }

    /**
     * Asks for the unread count. The tag noti_counter routes the reply to the counter branch of
     * onSuccess.
     */
    private void callApitoGetNotificationCounter() {
        String url = "https://api.salon.example/API/getunreadnotificationscounter?" + "user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language;
        // The token is masked before logging so that its value does not appear in the log output.
        AppConstants.printLog(TAG, "GET NOTIFICATION COUINTER URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));
        new GetRequestParsing().callApi(getActivity(), url, "noti_counter", this);
    }

    /**
     * When isSingleReaad is true, the given id is sent. Otherwise every loaded id from notiids
     * goes as one comma-separated value and notificationId is ignored. The tag read makes the
     * success handler only log the message.
     */
    private void callForChangeNotificationReadStatus(boolean isSingleReaad, String notificationId) {
        AppConstants.printLog(TAG, "CHANGE_NOTIFICATIONS_READ_STATUS URL ==>" + "https://api.salon.example/API/readnotifications");
        PostRequestParsing parsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);

        if (isSingleReaad) {
            params.put("notificationid", notificationId);
        } else {
            params.put("notificationid", TextUtils.join(",", notiids));
        }
        parsing.call(getActivity(), "https://api.salon.example/API/readnotifications", "read", params, this);
        // Logs a copy of the parameters without the token; the request itself still carries it.
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        AppConstants.printLog(TAG, "Delete notification param  : " + logParams);
    }

    /**
     * Deletes one or more notifications; notificationIds may be a single id or a comma-joined
     * list. With the tag delete, a success shows the server message and reloads the list, while a
     * failure only shows a toast.
     */
    private void callForDeleteNotification(String notificationIds) {
        AppConstants.printLog(TAG, "DELETE_NOTIFICATIONS URL ==>" + "https://api.salon.example/API/deletenotifications");
        PostRequestParsing parsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", registerBean.user_id);
        params.put("user_type", registerBean.user_type);
        params.put("token", registerBean.token);
        params.put("language", registerBean.language);
        params.put("notificationid", notificationIds);
        parsing.call(getActivity(), "https://api.salon.example/API/deletenotifications", "delete", params, this);
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        AppConstants.printLog(TAG, "Delete notification param  : " + logParams);
    }

    /**
     * Shows the spinner, then requests the list with start=all and the page limit. The empty tag
     * routes the reply to the list branch of onSuccess, which dismisses the spinner.
     */
    private void callForGetCustomerNotificationList(int start) {
        showProgressDialog();
        String url = "https://api.salon.example/API/getnotifications?" + "user_type=" + registerBean.user_type + "&token=" + registerBean.token
                + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&start=all" + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET CUSTOMER NOTIFICATION LIST " + " URL ==>" + url.replace("&token=" + registerBean.token, "&token=***"));
        new GetRequestParsing().callApi(getActivity(), url, "", this);
    }

    /**
     * The last flag list received from the adapter through dataFromNotificationAdapter.
     */
    ArrayList<ObjectFlag> listdata;
    /**
     * The unread count as text from the counter response. It stays null until that response
     * arrives, and item clicks skip the badge decrement while it is null.
     */
    private String unreadcount;

    /**
     * Rebuilds selectedis from a flag list that has one flag per row. The cancel label turns blue
     * if any flag is set and grey otherwise. For each set flag, the id is read from this
     * fragment's list at the same index, so the flag list must line up with list.
     */
    public void dataFromNotificationAdapter(ArrayList<ObjectFlag> listdata) {
        cancel_txt.setTextColor(getResources().getColor(R.color.grey));
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).flag) {
                cancel_txt.setTextColor(getResources().getColor(R.color.blue));
            }
        }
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
     * Handles the noti_counter tag and, for any other tag, the list response. A counter of "0"
     * clears the launcher badge and stores noti_status "1"; any other value is stored under
     * noti_unread_count.
     */
    @Override
    public void onSuccess(String tag, JSONObject object, String message) throws JSONException {

        if (tag.equalsIgnoreCase("noti_counter")) {

            Log.e("ccounter Result-", object.toString() + "==");
            unreadcount = object.getString("unreadNotificationCounter");
            AppConstants.printLog(TAG, "ccounter==" + unreadcount);

            if (unreadcount.equals("0")) {
                ShortcutBadger.removeCount(getContext());
                MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");

            } else {
                MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", unreadcount);

            }

        } else {

            // A null or empty object goes to the else branch, which shows the empty state only
            // when no adapter exists yet.
            if (object != null && object.length() > 0) {
                Log.e("Notification Result-", object.toString() + "==");
                dismissProgressDialog();
                try {
                    // The list is emptied before parsing. Every key is read with getString or
                    // getJSONObject, so one missing key throws partway, leaves only the beans
                    // parsed so far and skips the rebinding below.
                    list.clear();
                    if (object.has("result")) {
                        JSONArray array = object.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            CustomerNotificationBean bean = new CustomerNotificationBean();
                            JSONObject obj = array.getJSONObject(i);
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
                            // notification_date is a nested object. Its date string uses the
                            // yyyy-MM-dd HH:mm:ss.SSS pattern that the row binding parses later.
                            JSONObject dateobj = obj.getJSONObject("notification_date");
                            bean.datefull = dateobj.getString("date");

                            // This value is only logged; the row binding formats the date itself.
                            String dateString2 = EditProfileFragment.formateDateFromstring("yyyy-MM-dd HH:mm:ss.SSS", "HH:mm", bean.datefull);
                            AppConstants.printLog(TAG, "==FORMATED DATE===" + dateString2);

                            list.add(bean);
                            AppConstants.printLog(TAG, "==NOTIFICATION LIST===" + list.size());
                        }
                    }

                    // Each successful response creates a fresh adapter over this same list
                    // instance.
                    bindRecyclerview(list);
                    Log.d("1List", new GsonBuilder().setPrettyPrinting().create().toJson(list));

                    // notiids and isread are rebuilt in list order, so index i in each refers to
                    // the same notification.
                    notiids.clear();
                    isread.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String noti_id = list.get(i).notificationid;
                        notiids.add(noti_id);
                        isread.add(list.get(i).isread);
                    }

                    // Any unread entry stores noti_status "0". A fully read list, or an empty one,
                    // stores "1".
                    if (isread.contains("0")) {
                        MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");
                    } else {
                        MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");
                    }
                    // A successful load ends outside selection mode with every row unselected,
                    // even if the user was partway through a selection. notificationAdapter was
                    // just set by bindRecyclerview, so the calls below see a non-null adapter.
                    rlnonoti.setVisibility(View.GONE);
                    cancel_lay.setVisibility(View.GONE);
                    edit_txt.setText(getResources().getString(R.string.txt_edit));
                    notificationAdapter.selectionFlag(false);
                    notificationAdapter.selectionNone(false);
                    notificationAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing the loading flag lets the scroll listener request again after a
                    // failed parse.
                    if (scrollListener != null) {
                        scrollListener.loading = false;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();

                }
            } else {
                dismissProgressDialog();
                if (notificationAdapter == null) {
                    rlnonoti.setVisibility(View.VISIBLE);
                    search_alert_recyc.setVisibility(View.GONE);
                    edit_back.setVisibility(View.GONE);
                    AppConstants.printToast(getContext(), message);
                }
                if (scrollListener != null) {
                    scrollListener.loading = false;
                }
            }
        }

    }

    /**
     * Builds a vertical layout manager and a new adapter over responseList, attaches the adapter
     * after a delay, and registers an endless-scroll listener whose page counter starts at 0.
     */
    private void bindRecyclerview(List<CustomerNotificationBean> responseList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        search_alert_recyc.setLayoutManager(layoutManager);

        notificationAdapter = new Notification_adapter(responseList, getContext(), registerBean.language);


        // The adapter is attached 100 ms later. The notificationAdapter field is set before the
        // post, so callers can use it at once even though the recycler shows it only after the
        // delay.
        search_alert_recyc.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Keeps up to 20 off-screen rows bound, so scrolling back to them does not rebind
                // them.
                search_alert_recyc.setItemViewCacheSize(20);
                search_alert_recyc.setDrawingCacheEnabled(true);
                search_alert_recyc.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                search_alert_recyc.setAdapter(notificationAdapter);
                search_alert_recyc.setItemAnimator(new DefaultItemAnimator());
                search_alert_recyc.setNestedScrollingEnabled(false);

                notificationAdapter.notifyDataSetChanged();
            }
        }, 100);


        //Setup scroll listener
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page_no) {
                // Marks a load in progress so the listener does not fire again, then requests the
                // list with page_no * 10 as the argument; for example, page 2 gives 20.
                scrollListener.loading = true;
                callForGetCustomerNotificationList(page_no * 10);
            }
        };
        // Page counting restarts at 0 for each new binding.
        scrollListener.current_page = 0;
        //Add the scroll listener
        search_alert_recyc.addOnScrollListener(scrollListener);
    }

    private void margeList(List<CustomerNotificationBean> responseList) {
        System.out.println("==========list size=====" + responseList.size());
        if (notificationAdapter != null) {
            System.out.println("==========if called=============");
            int afterFrom = notificationAdapter.listdata.size();
            notificationAdapter.listdata.addAll(responseList);
            notificationAdapter.notifyItemRangeChanged(afterFrom - 1, notificationAdapter.listdata.size() - 1);
            notificationAdapter.notifyDataSetChanged();
        } else {
            System.out.println("==========else called=============");
            bindRecyclerview(responseList);
        }

        //Reset the loading status once the list is updated
        search_alert_recyc.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });
    }

    /**
     * Handles replies to the POST calls. The read tag only logs, while any other tag, including
     * delete, shows the message and reloads the list from the start.
     */
    @Override
    public void onSuccess(JSONObject object, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("read")) {
            AppConstants.printLog(TAG, message);
        } else {
            AppConstants.printToast(getContext(), message);
            callForGetCustomerNotificationList(0);
        }
    }

    /**
     * A failed delete only shows the message and leaves the list as it is; both delete actions
     * have already emptied it. Any other failure hides the list, the Edit button and the cancel
     * bar, and shows the empty view when no adapter was ever bound.
     */
    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        if (tag.equalsIgnoreCase("delete")) {
            AppConstants.printToast(getContext(), message);
        } else {
            edit_back.setVisibility(View.GONE);
            search_alert_recyc.setVisibility(View.GONE);
            cancel_lay.setVisibility(View.GONE);
            if (notificationAdapter == null) {
                search_alert_recyc.setVisibility(View.GONE);
                rlnonoti.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sends the delete for the row at position, then empties the shared list so every row
     * disappears until the reload after success. The id must be read before the clear, or
     * get(position) would fail.
     */
    public void removeNotification(int position) {
        callForDeleteNotification(list.get(position).notificationid);
        list.clear();
        notificationAdapter.notifyDataSetChanged();
    }

    /**
     * Both spinner helpers expect onViewCreated to have built the spinner already.
     */
    private void showProgressDialog() {
        progress_spinner.show();
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }

    /**
     * Renders each CustomerNotificationBean as a message built from its type and status flags, and
     * keeps one selection flag per row for bulk delete. Each bind applies the three Boolean mode
     * fields in this order: none, then selection, then all.
     */
    public class Notification_adapter extends RecyclerView.Adapter<Notification_adapter.ViewHolder> {

        public List<CustomerNotificationBean> listdata;
        /**
         * One selection flag per row, created all false for the list size at construction time.
         */
        ArrayList<ObjectFlag> flags = new ArrayList<ObjectFlag>();
        Context activity;
        String language;
        /**
         * selectionFlag shows the selection boxes and collapses the delete button. selectionAll
         * and selectionNone force every bound row's flag on or off.
         */
        Boolean selectionFlag = false, selectionAll = false, selectionNone = false;

        public Notification_adapter(List<CustomerNotificationBean> listdata, Context activity, String language) {
            this.listdata = listdata;
            this.activity = activity;
            this.language = language;

            for (int i = 0; i < listdata.size(); i++) {
                flags.add(new ObjectFlag(false));
                Log.e("NotificationListData", "    setting data" + flags.get(i).flag);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.adapter_notification_item1, parent, false);
            return new ViewHolder(listItem);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            // Picasso loads the picture only when a URL is present; the placeholder shows while
            // the image loads.
            if (listdata.get(position).hd_profile != null && !listdata.get(position).hd_profile.isEmpty()) {
                Picasso.get().load(listdata.get(position).hd_profile)
                        .placeholder(R.drawable.ic_user_pic)
                        .into(holder.profile);
            }
            // Read rows (is_read "1") are dimmed to 40% opacity; any other value draws them fully
            // opaque.
            if (listdata.get(position).isread.equalsIgnoreCase("1")) {
                holder.itemView.setAlpha(0.4f);
            } else {
                holder.itemView.setAlpha(1);
            }

            holder.tvaddress.setText(listdata.get(position).address);
            // datefull is reformatted without its milliseconds and parsed back into a Date for
            // calculateDate1.
            String input = "yyyy-MM-dd HH:mm:ss.SSS";
            String output = "yyyy-MM-dd HH:mm:ss";
            String dateString = EditProfileFragment.formateDateFromstring(input, output, listdata.get(position).datefull);
            AppConstants.printLog(TAG, "==FORMATED DATE===" + dateString);
            SimpleDateFormat sdf = new SimpleDateFormat(output);
            Date d = null;
            try {
                d = sdf.parse(dateString);
                long files = d.getTime();
                System.out.println(d);

                AppConstants.printLog(TAG, "=============time===========" + files);
                AppConstants.printLog(TAG, "=============time===========" + calculateDate1(files, d));
                // calculateDate1 returns one of its fixed non-empty labels on every path. So
                // whenever parsing succeeds, the delay-time view shows the raw date formatted as
                // dd-MM-yyyy HH:mm.
                if (calculateDate1(files, d) != null && calculateDate1(files, d).length() > 0) {
                    String inputFormat = "yyyy-MM-dd HH:mm:ss.SSS";
                    String outputFormat = "dd-MM-yyyy HH:mm";
                    String dateString1 = EditProfileFragment.formateDateFromstring(inputFormat, outputFormat, listdata.get(position).datefull);
                    holder.tvdelaytime.setVisibility(View.VISIBLE);
                    holder.tvdelaytime.setText(dateString1);
                } else {
                    holder.tvdelaytime.setVisibility(View.GONE);
                }

                // The weekday name and number are only printed.
                SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");
                String dayOfTheWeek = sdf1.format(d);
                System.out.println("=============Day===========" + dayOfTheWeek);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                System.out.println(calendar.get(Calendar.DAY_OF_WEEK));
                System.out.println("=============Day no===========" + calendar.get(Calendar.DAY_OF_WEEK));

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The type field is checked first for late, completed and accepted notices. Other
            // types fall back to the cancelled, accepted and completed status flags.
            if (listdata.get(position).type.equalsIgnoreCase("Appointment_latenote")) {
                String late_msg1 = getResources().getString(R.string.txt_warning) + " " + getResources().getString(R.string.txt_warning_one) +
                        " " + listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " " + getResources().getString(R.string.txt_will_be)
                        + " " + listdata.get(position).latemin + " " + getResources().getString(R.string.txt_min) + " " + getResources().getString(R.string.txt_late) + ".";
                holder.name_txt.setText(late_msg1);
                holder.tvcancelmsg.setVisibility(View.GONE);
            } else if (listdata.get(position).type.equalsIgnoreCase("Hairdresser_Completed_Appointment")) {
                String late_msg1 = getResources().getString(R.string.txt_appoint_with) + " " + listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " " + getResources().getString(R.string.txt_is_complete);
                holder.name_txt.setText(late_msg1);
                holder.tvcancelmsg.setVisibility(View.GONE);
            } else if (listdata.get(position).type.equalsIgnoreCase("Appointment_accepted")) {
                String dd = EditProfileFragment.formateDateFromstring("yyyy-MM-dd",
                        "dd MMM yyyy", listdata.get(position).bookdate);
                String late_msg1 = listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " " + activity.getResources().getString(R.string.txt_accepted)
                        + " " + activity.getResources().getString(R.string.txt_the_appoint) + " \n" + activity.getResources().getString(R.string.txt_on)
                        + " " + listdata.get(position).bookday + " " + dd + " " + activity.getResources().getString(R.string.txt_at) + " " + listdata.get(position).booktime + ".";

                // The built text is searched for txt_accept_match. When it is found, a blue span
                // starts one character before its first occurrence and is 7 or 8 characters long
                // depending on the language. When it is absent, the plain text is shown.
                boolean isFound = late_msg1.contains(activity.getResources().getString(R.string.txt_accept_match));
                Log.e("notification_item", "      isFound   " + isFound);
                if (isFound) {
                    Spannable wordtoSpan = new SpannableString(late_msg1);
                    String lable_msg = activity.getResources().getString(R.string.txt_accept_match);
                    int positionText1 = late_msg1.indexOf(lable_msg);
                    int positionText2 = late_msg1.lastIndexOf(lable_msg);
                    Log.e("notification_item", "      positionText1   " + positionText1 + "        22  " + positionText2);
                    // The highlighted word is one character shorter in French
                    if (language.equalsIgnoreCase("fr")) {
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), positionText1 - 1, positionText1 - 1 + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), positionText1 - 1, positionText1 - 1 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.name_txt.setText(wordtoSpan);
                } else {
                    holder.name_txt.setText(late_msg1);
                }
            } else if (listdata.get(position).iscancelled.equalsIgnoreCase("1")) {
                if (listdata.get(position).cancelby.length() == 0) {
                    String dd = EditProfileFragment.formateDateFromstring("yyyy-MM-dd",
                            "dd MMM yyyy", listdata.get(position).bookdate);
                    String late_msg1 = listdata.get(position).hdfname + " " + listdata.get(position).hdlname
                            + " " + getResources().getString(R.string.txt_auto_cancel) + " "
                            + dd + " " + getResources().getString(R.string.txt_on) +
                            " " + listdata.get(position).bookday + " " + activity.getResources().getString(R.string.txt_at) + " "
                            + listdata.get(position).booktime + ". " + getResources().getString(R.string.txt_request_cancelled);
                    holder.name_txt.setText(late_msg1);
                } else {

                    String inputFormat = "yyyy-MM-dd";
                    String outputFormat = "dd.MM.yyyy";
                    String dd = EditProfileFragment.formateDateFromstring(inputFormat, outputFormat, listdata.get(position).bookdate);
                    holder.tvcancelmsg.setVisibility(View.VISIBLE);
                    String late_msg1 = activity.getResources().getString(R.string.txt_sorry) + " " +
                            listdata.get(position).hdfname + " "
                            + listdata.get(position).hdlname + " " + activity.getResources().getString(R.string.txt_cus_noti_cancel_apt_msg);
                    holder.name_txt.setText(late_msg1);

                    String make_appoint_msg = activity.getResources().getString(R.string.txt_make_new_appointment) + " " + activity.getResources().getString(R.string.txt_with) + " " + listdata.get(position).hdfname + " " + listdata.get(position).hdlname
                            + " " + activity.getResources().getString(R.string.txt_or) + " " + activity.getResources().getString(R.string.txt_other_hairdresser);
                    holder.tvcancelmsg.setText(make_appoint_msg);

                }

            } else {
                // In this branch iscancelled is not "1", so is_accepted "1" gives the accepted
                // text with the same highlighting as the Appointment_accepted type.
                if (listdata.get(position).isaccept.equalsIgnoreCase("1")) {
                    String dd = EditProfileFragment.formateDateFromstring("yyyy-MM-dd",
                            "dd MMM yyyy", listdata.get(position).bookdate);
                    String late_msg1 = listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " " + activity.getResources().getString(R.string.txt_accepted) +
                            " " + activity.getResources().getString(R.string.txt_the_appoint) + " \n" + activity.getResources().getString(R.string.txt_on) + " " + listdata.get(position).bookday + " " + dd + " " + activity.getResources().getString(R.string.txt_at) + " " + listdata.get(position).booktime + ".";

                    boolean isFound = late_msg1.contains(activity.getResources().getString(R.string.txt_accept_match));
                    Log.e("notification_item", "      isFound   " + isFound);
                    if (isFound) {
                        Spannable wordtoSpan = new SpannableString(late_msg1);
                        String lable_msg = activity.getResources().getString(R.string.txt_accept_match);
                        int positionText1 = late_msg1.indexOf(lable_msg);
                        int positionText2 = late_msg1.lastIndexOf(lable_msg);
                        Log.e("notification_item", "      positionText1   " + positionText1 + "        22  " + positionText2);
                        if (language.equalsIgnoreCase("fr")) {
                            wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), positionText1 - 1, positionText1 - 1 + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), positionText1 - 1, positionText1 - 1 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        holder.name_txt.setText(wordtoSpan);
                    } else {
                        holder.name_txt.setText(late_msg1);
                    }
                }

                // Within this branch iscancelled is never "1", so the apology and new-appointment
                // text below is what is_accepted "2" produces.
                if (listdata.get(position).isaccept.equalsIgnoreCase("2") || listdata.get(position).iscancelled.equalsIgnoreCase("1")) {

                    if (listdata.get(position).iscancelled.equalsIgnoreCase("1")) {
                        if (listdata.get(position).cancelby.length() == 0) {
                            String dd = EditProfileFragment.formateDateFromstring("yyyy-MM-dd",
                                    "dd MMM yyyy", listdata.get(position).bookdate);
                            String late_msg1 = listdata.get(position).hdfname + " " + listdata.get(position).hdlname
                                    + " " + getResources().getString(R.string.txt_auto_cancel) + " " + dd + " " +
                                    getResources().getString(R.string.txt_on)
                                    + " " + listdata.get(position).bookday + " " + activity.getResources().getString(R.string.txt_at) + " "
                                    + listdata.get(position).booktime + ". " + getResources().getString(R.string.txt_request_cancelled);
                            holder.name_txt.setText(late_msg1);
                        }
                    } else {

                        String inputFormat = "yyyy-MM-dd";
                        String outputFormat = "dd.MM.yyyy";
                        String dd = EditProfileFragment.formateDateFromstring(inputFormat, outputFormat, listdata.get(position).bookdate);
                        holder.tvcancelmsg.setVisibility(View.VISIBLE);
                        String late_msg1 = activity.getResources().getString(R.string.txt_sorry) + " " +
                                listdata.get(position).hdfname + " "
                                + listdata.get(position).hdlname + " " + activity.getResources().getString(R.string.txt_cus_noti_cancel_apt_msg);
                        holder.name_txt.setText(late_msg1);

                        String make_appoint_msg = activity.getResources().getString(R.string.txt_make_new_appointment) + " " + activity.getResources().getString(R.string.txt_with) + " " + listdata.get(position).hdfname + " " + listdata.get(position).hdlname
                                + " " + activity.getResources().getString(R.string.txt_or) + " " + activity.getResources().getString(R.string.txt_other_hairdresser);
                        holder.tvcancelmsg.setText(make_appoint_msg);

                    }
                }

                // is_complete "1" is checked last and overwrites any text set above, and it hides
                // the cancel line.
                if (listdata.get(position).iscomplete.equalsIgnoreCase("1")) {

                    String late_msg1 = getResources().getString(R.string.txt_appoint_with) + " " + listdata.get(position).hdfname + " " + listdata.get(position).hdlname + " " + getResources().getString(R.string.txt_now_complete) + ".";
                    holder.name_txt.setText(late_msg1);
                    holder.tvcancelmsg.setVisibility(View.GONE);

                }

            }

            // selectionNone runs first. It unchecks the row and clears its flag, so a selectionAll
            // in the same bind still wins.
            if (selectionNone) {
                holder.selected_item.setVisibility(View.GONE);
                holder.not_selected_item.setVisibility(View.VISIBLE);
                flags.get(position).flag = false;
                holder.selection_layout.setVisibility(View.VISIBLE);
            }

            // In selection mode the delete button is collapsed to 0 by 0 and the selection box is
            // shown. Otherwise the layout params saved in the ViewHolder restore the button.
            if (selectionFlag) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                holder.dele_ll.setLayoutParams(lp);

                holder.selection_layout.setVisibility(View.VISIBLE);
            } else {
                holder.dele_ll.setLayoutParams(holder.deleParams);
                holder.selection_layout.setVisibility(View.GONE);
            }

            // selectionAll checks the row and sets its flag on every bind until selectionFlag
            // resets it.
            if (selectionAll) {
                holder.selected_item.setVisibility(View.VISIBLE);
                holder.not_selected_item.setVisibility(View.GONE);

                flags.get(position).flag = true;
                holder.selection_layout.setVisibility(View.VISIBLE);
            }

            holder.main_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode, a tap toggles this row's flag and adds or removes its id
                    // in selectedis. Outside selection mode, a tap opens the appointment.
                    if (selectionFlag) {
                        Log.e("NotificationListData", "     position     " + position);
                        if (flags.get(position).flag) {
                            holder.selected_item.setVisibility(View.GONE);
                            holder.not_selected_item.setVisibility(View.VISIBLE);
                            flags.get(position).flag = false;
                            selectedis.remove(notificationAdapter.listdata.get(position).notificationid);
                            AppConstants.printLog(TAG, "===selected id list ======" + TextUtils.join(",", selectedis));
                        } else {
                            holder.selected_item.setVisibility(View.VISIBLE);
                            holder.not_selected_item.setVisibility(View.GONE);
                            flags.get(position).flag = true;
                            selectedis.add(notificationAdapter.listdata.get(position).notificationid);
                            AppConstants.printLog(TAG, "===selected id list ======" + TextUtils.join(",", selectedis));
                        }
                    } else {
                        final CustomerNotificationBean bean = listdata.get(position);
                        // The count is lowered by one only for an unread row, and only once the
                        // counter has loaded. For example, "3" becomes "2" and is stored; reaching
                        // 0 clears the badge and stores noti_status "1".
                        if ((bean.isread.equalsIgnoreCase("0")) && unreadcount != null) {
                            AppConstants.printLog(TAG, "===unread count==" + unreadcount);

                            unreadcount = String.valueOf(Integer.parseInt(unreadcount) - 1);
                            AppConstants.printLog(TAG, "===unread count==" + unreadcount);
                            if (Integer.parseInt(unreadcount) > 0) {
                                MyriamApplication.getInstance().setAPValueByKey("noti_unread_count", unreadcount);
                            } else {
                                ShortcutBadger.removeCount(getContext());
                                MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");
                            }
                        }

                        // Counts unread entries from the last list load. The row just opened still
                        // counts, because isread changes only when a list response arrives.
                        List<String> listReadNoties = new ArrayList<>();
                        for (int i = 0; i < isread.size(); i++) {
                            AppConstants.printLog(TAG, "===read size==" + isread.size());

                            if (isread.get(i).equalsIgnoreCase("0")) {
                                listReadNoties.add(isread.get(i));
                            }
                        }

                        AppConstants.printLog(TAG, "===unread size==" + listReadNoties.size());

                        // With more than one unread entry and a known count, the badge is set to
                        // the current count and noti_status is stored as "0". Otherwise the badge
                        // is removed and noti_status is set to "1". For example, opening one of
                        // two unread rows with a counter of "2" leaves a badge of 1.
                        if (listReadNoties.size() > 1 && unreadcount != null) {
                            ShortcutBadger.removeCount(getContext());
                            ShortcutBadger.applyCount(getContext(), Integer.parseInt(unreadcount));
                            Log.d("checkBadgeCount", "onReceive: " + unreadcount);
                            MyriamApplication.getInstance().setAPValueByKey("noti_status", "0");

                            Notification notification = new NotificationCompat.Builder(getContext()).build();
                            ShortcutBadger.applyNotification(getContext(), notification, Integer.parseInt(unreadcount));

                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(getContext());
                            int smallIconNotification = R.drawable.ic_push_new;
                            mBuilder.setSmallIcon(smallIconNotification);
                            mBuilder.setContentTitle(Html.fromHtml(String.format(Locale.getDefault(),
                                    "<strong>%s</strong>", ""))).setContentText("").
                                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                    .setColor(getResources().getColor(R.color.red))
                                    .setNumber(Integer.parseInt(unreadcount))
                                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                                    .setAutoCancel(true);
                        } else {
                            ShortcutBadger.removeCount(getContext());
                            MyriamApplication.getInstance().setAPValueByKey("noti_status", "1");

                        }

                        // Marks only this notification as read on the server.
                        callForChangeNotificationReadStatus(true, bean.notificationid);
                        Intent redirect = new Intent(getContext(), ExplorerHomeActivity.class);
                        boolean istoLeaveAReview = false;
                        // The agenda opens in review mode for is_accepted "2", for a cancelled
                        // appointment, or for a completed one whose payment_status is not "0". For
                        // example, is_complete "1" with payment_status "0" opens it normally.
                        if (bean.isaccept.equalsIgnoreCase("2") || bean.iscancelled.equalsIgnoreCase("1") || (bean.iscomplete.equalsIgnoreCase("1") && !bean.paymentstatus.equalsIgnoreCase("0"))) {
                            istoLeaveAReview = true;
                        }

                        FragmentManager fragmentManager = getFragmentManager();
                        Fragment fragment = fragmentManager.findFragmentByTag("CustomerAgendaFragment");
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Replaces the fl_main container and adds the change to the back stack
                        // under CustomerBookingFragment. popBackStack is queued before the commit,
                        // so the current top entry is popped first and the agenda takes its place
                        // instead of stacking on top.
                        fragmentTransaction.replace(R.id.fl_main, CustomerAgendaFragment.newInstance(bean.appointmentid, istoLeaveAReview), "CustomerBookingFragment");
                        fragmentTransaction.addToBackStack("CustomerBookingFragment");
                        fragmentManager.popBackStack(null, 0);
                        fragmentTransaction.commit();

                    }
                }
            });

            // The per-row delete button removes just this notification through removeAt.
            holder.dele_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAt(position);
                }
            });

        }

        /**
         * Turning selection mode on or off always clears selectionAll, so All must be tapped again
         * after selection mode is re-entered.
         */
        public void selectionFlag(Boolean flag) {
            this.selectionFlag = flag;
            this.selectionAll = false;
            notifyDataSetChanged();
        }

        public void selectionAll(Boolean selectionAll) {
            this.selectionAll = selectionAll;
            notifyDataSetChanged();
        }

        /**
         * The value stays in effect until it is set again; while it is true, each bind clears that
         * row's flag.
         */
        public void selectionNone(Boolean selectionNone) {
            this.selectionNone = selectionNone;
            notifyDataSetChanged();
        }

        /**
         * removeNotification empties the shared list, so after these notifications the adapter
         * shows no rows until the reload.
         */
        public void removeAt(int position) {
            removeNotification(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Holds the row views. deleParams keeps the delete button's original layout params so that
         * selection mode can shrink the button and later restore it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CircleImageView profile;
            LinearLayout dele_ll, main_item, selection_layout;
            ViewGroup.LayoutParams deleParams;
            CustomTextView name_txt, tvdelaytime, tvaddress, tvcancelmsg;
            ImageView not_selected_item, selected_item;
            LinearLayout llmain;

            public ViewHolder(View itemView) {
                super(itemView);
                dele_ll = itemView.findViewById(R.id.dele_ll);
                deleParams = dele_ll.getLayoutParams();
                name_txt = itemView.findViewById(R.id.name_txt);
                main_item = itemView.findViewById(R.id.main_item);
                selection_layout = itemView.findViewById(R.id.selection_layout);
                not_selected_item = itemView.findViewById(R.id.not_selected_item);
                selected_item = itemView.findViewById(R.id.selected_item);
                tvdelaytime = itemView.findViewById(R.id.tv_delay_time);
                tvaddress = itemView.findViewById(R.id.tv_address);
                profile = itemView.findViewById(R.id.civ_profile);
                tvcancelmsg = itemView.findViewById(R.id.tv_cancel_msg);
                llmain = itemView.findViewById(R.id.ll_main);

            }
        }

    }

    /**
     * Sorts the time since files (epoch milliseconds) into a label: it checks days, then hours,
     * minutes or seconds, then months of 30.41 days. For example, 1 day gives Yesterday, 3 days
     * give days, 10 days give days ago, 5 hours give Today, and 70 days give Months ago because 70
     * / 30.41 rounds to 2.30. A value that matches no branch keeps the default days ago, such as
     * 40 days, where months is 1.32.
     */
    public static String calculateDate(long files) {
        long difference = (new Date().getTime() - files);
        Long elapsedDays = TimeUnit.MILLISECONDS.toDays(difference);
        Long elapsedHours = TimeUnit.MILLISECONDS.toHours(difference);
        Long elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);
        Long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);
        BigDecimal months = new BigDecimal(elapsedDays).divide(BigDecimal.valueOf(30.41), 2, RoundingMode.HALF_UP);
        String status = "days ago";
        if (elapsedDays != null && elapsedDays == 1) {
            status = "Yesterday";
        } else if ((elapsedDays != null && elapsedDays > 7) && (elapsedDays != null && elapsedDays < 30)) {
            status = "days ago";
        } else if ((elapsedDays != null && elapsedDays > 1) && (elapsedDays != null && elapsedDays < 8)) {
            status = "days";
        } else if ((elapsedHours != null && elapsedHours > 1 && elapsedHours < 24)
                || (elapsedMinutes != null && elapsedMinutes > 1 && elapsedMinutes < 60)
                || (elapsedSeconds != null && elapsedSeconds > 1 && elapsedSeconds < 60)) {
            status = "Today";
        } else if (months != null && months.longValue() > 1) {
            status = "Months ago";
        }
        return status;
    }

    /**
     * Returns Yesterday when datef falls on the previous calendar day in the default time zone,
     * found by comparing both dates formatted as yyyy-MM-dd. Otherwise it applies the same
     * elapsed-time rules as calculateDate to files. datef is passed through String.valueOf, so the
     * input pattern matches the output of Date.toString.
     */
    public static String calculateDate1(long files, Date datef) {

        String inputFormate0 = "EEE MMM dd HH:mm:ss zzz yyyy";
        String outputFormet = "yyyy-MM-dd";
        String dateFormetter = EditProfileFragment.formateDateFromstring(inputFormate0, outputFormet, String.valueOf(datef));
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String previousDate = s.format(cal.getTime());
        boolean IsEqual = dateFormetter.equals(previousDate);

        if (IsEqual == true) {

            return "Yesterday";

        } else {
            long difference = (new Date().getTime() - files);
            Long elapsedDays = TimeUnit.MILLISECONDS.toDays(difference);
            Long elapsedHours = TimeUnit.MILLISECONDS.toHours(difference);
            Long elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);
            Long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);
            BigDecimal months = new BigDecimal(elapsedDays).divide(BigDecimal.valueOf(30.41), 2, RoundingMode.HALF_UP);
            String status = "days ago";
            if (elapsedDays != null && elapsedDays.longValue() == 1) {
                status = "Yesterday";
            } else if ((elapsedDays != null && elapsedDays.longValue() > 7) && (elapsedDays != null && elapsedDays.longValue() < 30)) {
                status = "days ago";
            } else if ((elapsedDays != null && elapsedDays.longValue() > 1) && (elapsedDays != null && elapsedDays.longValue() < 8)) {
                status = "days";
            } else if ((elapsedHours != null && elapsedHours.longValue() > 1 && elapsedHours.longValue() < 24)
                    || (elapsedMinutes != null && elapsedMinutes.longValue() > 1 && elapsedMinutes.longValue() < 60)
                    || (elapsedSeconds != null && elapsedSeconds.longValue() > 1 && elapsedSeconds.longValue() < 60)) {
                status = "Today";
            } else if (months != null && months.longValue() > 1) {
                status = "Months ago";
            }
            return status;
        }
    }

    @Override
    public void onResume() {

        // The counter is fetched on every resume, so coming back from the agenda screen refreshes
        // the stored unread count.
        if (AppConstants.isNetworkAvailable(getContext())) {
            callApitoGetNotificationCounter();
        }

        super.onResume();
    }

}
