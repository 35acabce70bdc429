/*
 * Shows the customer's saved addresses in a paged list. The user can pick one and send it as the
 * chosen address, delete another, open one for editing in ActivitySavedPlacesAddressDetails, or
 * search a new place with Google Places autocomplete and open that activity to add it.
 * onViewCreated reads the stored account row and selected address id, then wires the toolbar, the
 * Places client and the click handlers. onResume reloads the list from the first row each time the
 * screen returns. Each list response is parsed into a shared buffer and merged into the adapter,
 * and the scroll listener requests further pages. A row tap fills the fields that the save request
 * sends, and a successful delete reloads the list.
 */
package com.lorlarel.fragment.Customer.Profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.AutoCompleteAdapter;
import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Profile.ActivitySavedPlacesAddressDetails;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.SavedPlacesBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.CustomerNotificationFragment;
import com.lorlarel.fragment.Customer.CustomerProfileFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;
import com.lorlarel.widgets.CustomTextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment receives results from both the GET and the POST helpers, and handles its own
 * toolbar and save-button clicks in onClick.
 */
public class SavedPlacesFragment extends Fragment implements GetParseControllerListener, ParseControllerListener, View.OnClickListener {
    public static final String TAG = "SavedPlacesFragment";
    /**
     * This is the account row read from the local database in onViewCreated. Its token, user type,
     * user id and language go into each request built here.
     */
    RegisterBean registerBean;
    Button btnsave;
    ImageView btnback, btnnotification, btnnotificationred;
    RecyclerView saved_places_recyc;
    /**
     * This list holds one response page only and is cleared at the start of each parsed response.
     * Rows kept past that must be copies: the adapter gets a copy on first bind, and addAll copies
     * elements on later pages.
     */
    ArrayList<SavedPlacesBean> list = new ArrayList<SavedPlacesBean>();
    SavedPlacesAdapter savedPlacesAdapter;
    Toolbar toolbar;
    TextView tvtoolbartitle, tvnoticount;
    RelativeLayout rlnoti;
    /**
     * This listener is replaced on every bind. Its loading flag is set when a page is requested
     * and cleared once the response is handled. Its current_page decides how many rows a full
     * reload asks for.
     */
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * limit is the page size of 10. It is used both for page offsets and for the size of a full
     * reload.
     */
    int start = 0, limit = 10;
    boolean flag = false;
    AutoCompleteTextView atvaddress;
    private String notistatus;
    ImageView bellnew;
    //google place
    PlacesClient placesClient;
    AutoCompleteAdapter autoCompleteAdapter;
    /**
     * These hold the coordinates of the last place fetched through autocomplete. They keep their
     * earlier values, 0.0 at first, when a fetched place has no LatLng.
     */
    double latitude, longitude;
    private String address;
    /**
     * addressid is set only by tapping a row and is null until then, which makes the save button
     * show the select-address toast instead of sending.
     */
    private String addressid;
    private CustomDialogClass mProgressDialog;
    DBHelper dbHelper;
    /**
     * saddressid is the address id stored by an earlier successful save. The row with this id gets
     * the check mark and refuses deletion.
     */
    private String saddressid;
    private Dialog progress_spinner;

    public static SavedPlacesFragment newInstance() {
        return new SavedPlacesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_places, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //init view
        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        btnnotification = toolbar.findViewById(R.id.btn_notification);
        btnnotificationred = toolbar.findViewById(R.id.btn_notification_red);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        rlnoti = toolbar.findViewById(R.id.rl_noti);
        tvnoticount = toolbar.findViewById(R.id.tv_noti_count);
        bellnew = toolbar.findViewById(R.id.iv_bell_new);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_saved_places));
        progress_spinner = Apphelper.LoadingSpinner(getContext());

        // The database is opened only for this one read and closed right after.
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        //get saved address id
        if (!MyriamApplication.getInstance().getAPValueByKey("AddressId").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("AddressId") != null) {
            saddressid = MyriamApplication.getInstance().getAPValueByKey("AddressId");
            AppConstants.printLog(TAG, "== address id===" + saddressid);
        }
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        AppConstants.printLog(TAG, "===noti status" + notistatus);
        // The bell state is applied here only when a status is stored; onResume applies it again
        // with a fresh read.
        if (notistatus != null)
            checkNotivalue(notistatus);

        saved_places_recyc = (RecyclerView) view.findViewById(R.id.saved_places_recyc);
        atvaddress = view.findViewById(R.id.act_location);
        btnsave = (Button) view.findViewById(R.id.btn_save);

        String apiKey = getString(R.string.google_place_api_key);

        // With an empty key the method returns here, so the Places client, the autocomplete field
        // and every click listener below stay unset.
        if (apiKey.isEmpty()) {
            return;
        }

        // Setup Places Client
        if (!Places.isInitialized()) {
            Places.initialize(getContext(), apiKey);
        }
        placesClient = Places.createClient(getContext());

        // AutoCompleteTextView
        initAutoCompleteTextView();

        // The save button gets its click handler only when MyriamApplication.isautorized reports
        // true.
        if (MyriamApplication.isautorized(getContext()))
            btnsave.setOnClickListener(this);

        btnback.setOnClickListener(this);
        btnnotification.setOnClickListener(this);

        btnnotificationred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnotification.setOnClickListener(this);
            }
        });

        // The count badge and the new-bell icon forward their taps to btnnotification, so both
        // open the notification screen through onClick.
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
    }

    /**
     * A value of "0" shows the counter layout with its count and hides both bell icons. Any other
     * value shows only the plain bell. The broadcast receiver passes "0" directly.
     */
    private void checkNotivalue(String value) {
        if (value.equalsIgnoreCase("0")) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // This replaces fl_main with a new CustomerProfileFragment tagged with its class name.
            // popBackStack(null, 0) queues removal of the top back-stack entry before the
            // replacement commits.
            case R.id.btn_back:
                FragmentManager fm_home = getFragmentManager();
                fm_home.findFragmentByTag("CustomerProfileFragment");
                FragmentTransaction fragmentTransaction1 = fm_home.beginTransaction();
                fragmentTransaction1.replace(R.id.fl_main, CustomerProfileFragment.newInstance(), CustomerProfileFragment.newInstance().getClass().getName());
                fm_home.popBackStack(null, 0);
                fragmentTransaction1.commit();
                break;

            // Saving needs a tapped row. Without a network connection the click does nothing.
            case R.id.btn_save:
                AppConstants.printLog(TAG, "=======address id======" + addressid);
                if (addressid == null) {
                    AppConstants.printToast(getContext(), getResources().getString(R.string.toast_select_address));
                } else {
                    if (AppConstants.isNetworkAvailable(getContext())) {
                        callForSavePlace(addressid);
                    }
                }
                break;

            case R.id.btn_notification:
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_main, new CustomerNotificationFragment(), "CustomerNotificationFragment");
                // The transaction is added to the back stack under TAG, so going back returns here
                // and onResume reloads the list.
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.commit();
                break;

        }
    }

    /**
     * The "save" tag passed here is what the POST success callback checks to store the id and
     * leave the screen.
     */
    private void callForSavePlace(String addressid) {
        AppConstants.printLog(TAG, "LOGIN URL ==>" + "https://member.example/API/updateappointmentaddress");
        PostRequestParsing mPostRequestParsing = new PostRequestParsing();
        Map<String, String> mPostParam = new HashMap<String, String>();
        mPostParam.put("token", registerBean.token);
        mPostParam.put("user_type", registerBean.user_type);
        mPostParam.put("userid", registerBean.user_id);
        mPostParam.put("address_id", addressid);
        mPostParam.put("language", registerBean.language);

        mPostRequestParsing.call(getActivity(), "https://member.example/API/updateappointmentaddress", "save", mPostParam, SavedPlacesFragment.this);
        AppConstants.printLog(TAG, "Save booking Address param  : " + mPostParam.keySet());
    }


    /**
     * This passes an empty tag, so a successful delete falls into the reload branch of the POST
     * success callback.
     */
    private void callforDeleteAddress(String addressid) {
        AppConstants.printLog(TAG, "DELETE ADDRESS URL ==>" + "https://member.example/API/deleteaddress");
        PostRequestParsing mPostRequestParsing = new PostRequestParsing();
        Map<String, String> mPostParam = new HashMap<String, String>();
        mPostParam.put("token", registerBean.token);
        mPostParam.put("user_type", registerBean.user_type);
        mPostParam.put("userid", registerBean.user_id);
        mPostParam.put("addressid", addressid);
        mPostParam.put("language", registerBean.language);

        mPostRequestParsing.call(getActivity(), "https://member.example/API/deleteaddress", "", mPostParam, SavedPlacesFragment.this);
        AppConstants.printLog("test", "Delete address param  : " + mPostParam.keySet());
    }

    /**
     * The spinner appears only when isshow is true. pos is a row offset, or -1 for a full reload
     * from the top.
     */
    private void callForGetSavedPlaces(boolean isshow, int pos) {
        if (isshow) {
            showProgressDialog();
        }

        int limit_temp = limit;
        // For a full reload, the listener's page count widens the limit so every row already
        // scrolled in comes back. For example, current_page 3 gives start 0 and limit 30. With pos
        // 0 or a page offset, the limit stays at 10.
        if (scrollListener != null) {

            if (scrollListener.current_page != 0 && pos == -1) {
                limit_temp = scrollListener.current_page * limit;
            }
        }
        // start is 0 for pos -1 and pos itself otherwise, so onResume's 0 and onLoadMore's offsets
        // pass straight through.
        String URL = "https://member.example/API/getaddress" + "?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&start=" + (pos == -1 ? 0 : pos) + "&limit=" + limit_temp;
        AppConstants.printLog(TAG, "GET SAVED PLACES LIST  URL ==>" + "https://member.example/API/getaddress");
        new GetRequestParsing().callApi(getActivity(), URL, "", SavedPlacesFragment.this);
    }

    /**
     * The layout manager, adapter and scroll listener are rebuilt together. The old listener is
     * removed first so only one listener triggers page loads.
     */
    private void bindRecyclerview(ArrayList<SavedPlacesBean> listdata) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        saved_places_recyc.setLayoutManager(layoutManager);
        savedPlacesAdapter = new SavedPlacesAdapter(listdata, getContext());
        saved_places_recyc.setItemAnimator(new DefaultItemAnimator());
        saved_places_recyc.setAdapter(savedPlacesAdapter);
        savedPlacesAdapter.notifyDataSetChanged();

        if (scrollListener != null) {
            saved_places_recyc.removeOnScrollListener(scrollListener);
        }
        // Each load-more marks loading and asks for offset current_page * limit. Page 2, for
        // example, requests start 20 with limit 10.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                scrollListener.loading = true;
                callForGetSavedPlaces(false, current_page * limit);
            }
        };
        // A fresh list restarts page counting at zero.
        scrollListener.current_page = 0;
        saved_places_recyc.addOnScrollListener(scrollListener);
    }

    /**
     * When an adapter exists, the page is appended; when it was cleared to null by onResume or a
     * delete, the list is bound anew.
     */
    private void margeList(ArrayList<SavedPlacesBean> listdata) {
        if (savedPlacesAdapter != null) {
            // The new rows are announced at the old size. With 10 rows shown and 10 arriving, rows
            // 10 to 19 are inserted.
            int cur_pos = savedPlacesAdapter.listdata.size();
            savedPlacesAdapter.listdata.addAll(listdata);
            savedPlacesAdapter.notifyItemRangeInserted(cur_pos, listdata.size());
        } else {
            // the adapter gets its own copy, the page list is cleared on every response
            bindRecyclerview(new ArrayList<SavedPlacesBean>(listdata));
        }

        // Clearing loading is queued on the RecyclerView, so it runs after the insert notification
        // has been handled.
        saved_places_recyc.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });
    }

    /**
     * The adapter shows one row per saved address. It marks the stored or tapped row with a check
     * view and sends taps, edits and deletes back to the fragment.
     */
    public class SavedPlacesAdapter extends RecyclerView.Adapter<SavedPlacesAdapter.ViewHolder> {
        private int lastSelectedPosition = -1;
        private ArrayList<SavedPlacesBean> listdata;
        Context context;
        /**
         * This is the check view currently shown, kept so that a tap on another row can hide it.
         */
        ImageView Temp_ivright = null;
        Dialog dialog;

        public SavedPlacesAdapter(ArrayList<SavedPlacesBean> listdata, Context context) {
            this.listdata = listdata;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.item_row_profile_saved_places, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final SavedPlacesBean Data = listdata.get(position);
            holder.place_name.setText(Data.placetitle);
            holder.tvplacetitle.setText(Data.nameofplace);
            holder.tvplacelocation.setText(Data.address);

            //===============================click for selecte item===========================

            if (listdata.get(position).addressid.equalsIgnoreCase(saddressid)) {
                holder.ivright.setVisibility(View.VISIBLE);
                Temp_ivright = holder.ivright;
            } else {
                holder.ivright.setVisibility(View.GONE);
            }

            // The previous check is hidden first and then this row's check is toggled. Tapping the
            // already-checked row hides it and then shows it again, so whenever a check was
            // tracked, a tap leaves this row checked. Turning the check on records its id and
            // address in the fragment and shows the save button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastSelectedPosition = position;

                    if (Temp_ivright == null) {
                        Temp_ivright = holder.ivright;
                    } else if (Temp_ivright.getVisibility() != View.GONE) {
                        Temp_ivright.setVisibility(View.GONE);
                    }

                    if (holder.ivright.getVisibility() == View.VISIBLE) {

                        holder.ivright.setVisibility(View.GONE);
                    } else {
                        holder.ivright.setVisibility(View.VISIBLE);
                        Temp_ivright = holder.ivright;
                        addressid = listdata.get(position).addressid;
                        address = listdata.get(position).address;
                        btnsave.setVisibility(View.VISIBLE);
                    }
                }
            });

            //=====================================open address details for edit=====================================

            holder.openAddressDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, ActivitySavedPlacesAddressDetails.class);
                    in.putExtra("isfor", "edit");
                    in.putExtra("addressid", listdata.get(position).addressid);
                    in.putExtra("latitude", listdata.get(position).lattitude);
                    in.putExtra("longitude", listdata.get(position).longitude);
                    context.startActivity(in);
                }
            });

            //================================== Calling delete address by long click================================================================================================

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    //call for when long click for delete nable other than selecte item
                    if (listdata.get(position).addressid.equalsIgnoreCase(saddressid))
                        AppConstants.printToast(getActivity(), getResources().getString(R.string.txt_delete_adress_warning));
                    else
                        showDialog(position);

                    return false;
                }
            });
        }

        //============================show transparent diaig method===================================================

        private void showDialog(final int position) {
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_logout);
            dialog.setTitle("");
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvtitle = dialog.findViewById(R.id.tv_title);
            Button yes = dialog.findViewById(R.id.btn_yes);
            Button no = dialog.findViewById(R.id.btn_no);
            tvtitle.setText(context.getResources().getString(R.string.txt_delete_address));
            SavedPlacesFragment savedPlacesFragment = new SavedPlacesFragment();

            //=================================clcik listener for delete address yes button=======================================
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConstants.isNetworkAvailable(context)) {
                        callforDeleteAddress(listdata.get(position).addressid);
                    }
                    dialog.dismiss();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

        /**
         * The range change rebinds rows from position onward, so their click handlers capture
         * their new positions.
         */
        public void removeAt(int position) {
            listdata.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listdata.size());
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * The holder caches the three text views, the check image and the edit control of one row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CustomTextView place_name, tvplacetitle, tvplacelocation;
            ImageView ivright;
            CustomTextView openAddressDetails;

            public ViewHolder(View itemView) {
                super(itemView);
                openAddressDetails = itemView.findViewById(R.id.openAddressDetails);
                place_name = (CustomTextView) itemView.findViewById(R.id.tv_place);
                tvplacetitle = (CustomTextView) itemView.findViewById(R.id.tv_add_1);
                tvplacelocation = (CustomTextView) itemView.findViewById(R.id.tv_add_2);
                ivright = (ImageView) itemView.findViewById(R.id.iv_right);

            }
        }
    }

    /**
     * A null or empty object only dismisses the spinner and clears loading. Otherwise the shared
     * buffer is refilled from the result array.
     */
    @Override
    public void onSuccess(String tag, JSONObject mJsonObject, String message) {
        if (mJsonObject != null && mJsonObject.length() > 0) {
            Log.e(" Saved places Result-", mJsonObject.toString() + "==");
            dismissProgressDialog();
            try {
                list.clear();
                if (mJsonObject.has("result")) {
                    JSONArray jsonArray = mJsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SavedPlacesBean bean = new SavedPlacesBean();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each field is read with getString, so a missing key throws
                        // JSONException. That abandons the whole page before margeList, and the
                        // catch below clears loading.
                        bean.addressid = jsonObject.getString("addressid");
                        bean.address = jsonObject.getString("address");
                        bean.tohid = jsonObject.getString("toh_id");
                        bean.floor = jsonObject.getString("floor");
                        bean.doorcode = jsonObject.getString("doorcode");
                        bean.nameofplace = jsonObject.getString("nameofplace");
                        bean.topid = jsonObject.getString("top_id");
                        bean.petid = jsonObject.getString("pet_id");
                        bean.remark = jsonObject.getString("remarks");
                        bean.placetitle = jsonObject.getString("place_title");
                        bean.parkingspace = jsonObject.getString("parking_space");
                        bean.lattitude = jsonObject.getString("latitude");
                        bean.longitude = jsonObject.getString("longitude");

                        list.add(bean);
                        AppConstants.printLog(TAG, "==SAVED PLACES LIST===" + list);
                    }
                    // The page is merged only after every element has parsed.
                    margeList(list);

                } else {
                    // Without a result array no rows are added, and loading is cleared so
                    // scrolling can request again.
                    if (scrollListener != null) {
                        scrollListener.loading = false;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (scrollListener != null) {
                    scrollListener.loading = false;
                }
            }
        } else {
            dismissProgressDialog();
            if (scrollListener != null) {
                scrollListener.loading = false;
            }
        }
    }

    /**
     * A response tagged "save", as callForSavePlace sends, is handled here; any other tag, such as
     * the empty one from callforDeleteAddress, reloads the list.
     */
    @Override
    public void onSuccess(JSONObject mJsonObject, String message, String tag) throws JSONException {
        if (tag.equalsIgnoreCase("save")) {

            // The chosen id is stored as the selected address, and the account row is rewritten
            // with its address text.
            MyriamApplication.getInstance().setAPValueByKey("AddressId", addressid);
            registerBean.address = address;
            dbHelper.updateRegisterData(registerBean);

            if (getActivity() != null) {
                // The activity goes back only while this fragment is still attached.
                getActivity().onBackPressed();
            }
        } else {
            // The adapter is cleared so the reload response rebinds instead of appending. pos -1
            // reloads from the top with enough rows to cover the pages already loaded.
            savedPlacesAdapter = null;
            callForGetSavedPlaces(false, -1);
        }
    }

    /**
     * On failure the spinner is dismissed and the helper's message is shown as a toast.
     */
    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        AppConstants.printToast(getContext(), message);
    }

    private void showProgressDialog() {
        progress_spinner.show();
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }

    //=======================================================For Google Place=============================================================
    private void initAutoCompleteTextView() {
        final Typeface plain = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFRegular.otf");
        atvaddress.setTypeface(plain);
        atvaddress.setThreshold(1);
        atvaddress.setOnItemClickListener(autocompleteClickListener);

        autoCompleteAdapter = new AutoCompleteAdapter(getContext(), placesClient);
        atvaddress.setAdapter(autoCompleteAdapter);
    }

    private AdapterView.OnItemClickListener autocompleteClickListener
            = new AdapterView.OnItemClickListener() {

        @Override

        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The id of the tapped prediction is fetched as a place. A null prediction or id skips
            // the fetch without any message.
            try {
                final AutocompletePrediction item = autoCompleteAdapter.getItem(i);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }
                // To specify which data types to return, pass an array of Place.Fields in your FetchPlaceRequest
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;
                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields).build();
                }

                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse task) {
                            Log.i(TAG, task.getPlace().getName() + "\n"
                                    + task.getPlace().getAddress() + "\n"
                                    + task.getPlace().getLatLng());
                            String loc = task.getPlace().getAddress();
                            Log.i(TAG, "======== LOCATION=======" + loc);
                            LatLng cord = task.getPlace().getLatLng();
                            if (cord != null) {
                                latitude = cord.latitude;
                                longitude = cord.longitude;
                            }
                            Log.i(TAG, "======== LATITUDE =======" + latitude + "========LONGITUDE=======" + longitude);
                            // The details activity opens in add mode only for a non-empty address.
                            // The coordinates go as strings such as "0.0".
                            if (loc != null && !loc.isEmpty()) {
                                Intent in = new Intent(getContext(), ActivitySavedPlacesAddressDetails.class);
                                in.putExtra("isfor", "add");
                                in.putExtra("address", loc);
                                in.putExtra("latitude", String.valueOf(latitude));
                                in.putExtra("longitude", String.valueOf(longitude));
                                startActivity(in);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, e.getMessage());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Any broadcast received switches the toolbar to the counter view through checkNotivalue("0").
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNotivalue("0");
        }
    };

    /**
     * The receiver is registered here and unregistered in onPause under the same SDK check, so
     * unregister only runs for a registered receiver. RECEIVER_NOT_EXPORTED keeps other apps from
     * sending to it.
     */
    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("com.lorlarel"), Context.RECEIVER_NOT_EXPORTED);
        }
        // The search text is cleared and the list reloads from row 0, including after returning
        // from the details activity.
        atvaddress.setText("");
        if (AppConstants.isNetworkAvailable(getContext())) {
            savedPlacesAdapter = null;
            callForGetSavedPlaces(false, 0);
        }
        notistatus = MyriamApplication.getInstance().getAPValueByKey("noti_status");
        checkNotivalue(notistatus);
        super.onResume();
    }

    @Override
    public void onPause() {
        // This unregister mirrors the registration made in onResume.
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().unregisterReceiver(mMessageReceiver);
        }
    }
}
