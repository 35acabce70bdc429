/*
 * Shows the signed-in user's saved addresses in a paged list, lets them tick one, and posts that
 * choice to the server as the appointment address. onViewCreated loads the stored registration
 * record and any previously chosen address id, then requests the first page. onSuccess(tag,
 * response, message) turns a result array into beans and appends them through margeList, while the
 * scroll listener asks for later pages. Tapping a row sets the shared addressid and address
 * fields, the save button posts addressid, and onSuccess(response, message, tag) stores the choice
 * and leaves the screen. registerBean must be loaded before any request, because every URL and
 * parameter map reads from it.
 */
package com.lorlarel.fragment.Customer.Booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Profile.ActivitySavedPlacesAddressDetails;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.SavedPlacesBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.listener.ParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingSavedPlacesFragment extends Fragment implements View.OnClickListener, GetParseControllerListener, ParseControllerListener {

    public static final String TAG = "BookingSavedPlacesFragment";
    /**
     * limit is the page size sent with every list request; the scroll listener's offset multiplier
     * of 10 must stay equal to it or pages will overlap or skip rows.
     */
    int start = 0, limit = 10;
    String select_tvtitle1 = "", select_tvtitle2 = "";
    ArrayList<SavedPlacesBean> list;
    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    Button btnsave;
    /**
     * saddressid is the id chosen earlier and read from application storage, used only to pre-tick
     * a row; addressid and address hold the current selection that the save button sends and the
     * save callback stores.
     */
    String saddressid, addressid, address;
    RegisterBean registerBean;
    DBHelper dbHelper;
    RecyclerView rvsavedplaces;
    /**
     * Shared between bindRecyclerview, margeList and onSuccess; its loading flag blocks further
     * page requests until a page has been appended.
     */
    private EndlessRecyclerOnScrollListener scrollListener;
    private Dialog progress_spinner;
    private CustomDialogClass mProgressDialog;

    public BookingSavedPlacesFragment() {
        // Required empty public constructor
    }


    public static BookingSavedPlacesFragment newInstance() {
        return new BookingSavedPlacesFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_saved_places, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar_layout);
        btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = (TextView) toolbar.findViewById(R.id.title);

        tvtoolbartitle.setText(getResources().getString(R.string.txt_saved_places));

        // The spinner is shown before each list request and dismissed by either callback or
        // onFail.
        progress_spinner = Apphelper.LoadingSpinner(getContext());
        dbHelper = DBHelper.getInstance(getContext());
        // The database is opened only long enough to read the registration record, which supplies
        // the user type, token, user id and language for every request.
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();

        btnsave = (Button) view.findViewById(R.id.btn_save);
        rvsavedplaces = (RecyclerView) view.findViewById(R.id.rv_saved_places);

        // When a previously chosen address id is stored, it is kept so the matching row renders
        // ticked and counts as selected without a tap.
        if (!MyriamApplication.getInstance().getAPValueByKey("AddressId").isEmpty() && MyriamApplication.getInstance().getAPValueByKey("AddressId") != null) {
            saddressid = MyriamApplication.getInstance().getAPValueByKey("AddressId");
            AppConstants.printLog(TAG, "== address id===" + saddressid);
        }


        // The first page is fetched only for an authorised user with a network; otherwise the list
        // stays empty and no spinner appears.
        if (MyriamApplication.isautorized(getContext())) {
            if (AppConstants.isNetworkAvailable(getContext())) {
                callForGetSavedPlaces(0);
            }
        }

        btnback.setOnClickListener(this);
        btnsave.setOnClickListener(this);

    }

    // Api call for getsaved Places from server

    private void callForGetSavedPlaces(int index) {
        showProgressDialog();
        // index is the row offset. For example, index 20 sends start=20&limit=10, which asks for
        // the third page of ten.
        String url = "https://service.example/API/getaddress"
                + "?user_type=" + registerBean.user_type + "&token=" + registerBean.token + "&userid=" + registerBean.user_id + "&language=" + registerBean.language + "&start=" + index + "&limit=" + limit;
        AppConstants.printLog(TAG, "GET SAVED PLACES LIST " + " URL ==>" + url);
        // The host context is cast to Activity, so this fragment must be attached to an Activity
        // when the request starts.
        new GetRequestParsing().callApi((Activity) getContext(), url, "", this);
    }

    /**
     * Called only for the first page that arrives. The adapter keeps a reference to the passed
     * list, so later pages are appended to that same list object.
     */
    private void bindRecyclerview(ArrayList<SavedPlacesBean> list) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvsavedplaces.setLayoutManager(layoutManager);
        rvsavedplaces.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        rvsavedplaces.setItemAnimator(new DefaultItemAnimator());
        final SavedPlacesRecyclerViewAdapter adapter = new SavedPlacesRecyclerViewAdapter(list, getContext());
        rvsavedplaces.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // onLoadMore turns the page number into an offset. For example, page 2 becomes
        // callForGetSavedPlaces(20). Setting loading first stops repeated triggers while the
        // request is in flight.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                scrollListener.loading = true;
                callForGetSavedPlaces(current_page * 10);     // Call API on scrolling
            }
        };
        // Paging restarts from page 0 each time the list is bound.
        scrollListener.current_page = 0;
        rvsavedplaces.addOnScrollListener(scrollListener);
    }

    /**
     * Appends a page to the existing adapter, or binds the adapter if this is the first page.
     */
    private void margeList(ArrayList<SavedPlacesBean> list) {
        SavedPlacesRecyclerViewAdapter adapter = (SavedPlacesRecyclerViewAdapter) rvsavedplaces.getAdapter();
        if (adapter != null) {
            final int curSize = adapter.getItemCount();
            // The inserted range starts at the old size. For example, with 10 rows shown and 10
            // new ones, notifyItemRangeInserted(10, 10) animates positions 10 to 19.
            adapter.placelist.addAll(list);
            adapter.notifyItemRangeInserted(curSize, list.size());
        } else {
            bindRecyclerview(list);
        }
        // loading is cleared through post, so it resets only after the queued layout work for the
        // new rows. This stops the listener from firing again on the same scroll position.
        rvsavedplaces.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // addressid is null until a row is tapped or a row matching the stored id has been
                // bound.
                if (addressid == null) {
                    AppConstants.printToast(getContext(), getResources().getString(R.string.toast_select_address));
                } else {
                    // When offline, the save button does nothing and shows no message.
                    if (AppConstants.isNetworkAvailable(getContext())) {
                        callForSavePlace(addressid);
                    }
                }

                break;

            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    // Api Call for update or save address

    private void callForSavePlace(String saddressid) {
        String url = "https://service.example/API/updateappointmentaddress";
        AppConstants.printLog(TAG, "LOGIN URL ==>" + url);
        PostRequestParsing parsing = new PostRequestParsing();
        Map<String, String> params = new HashMap<>();

        params.put("token", registerBean.token);
        params.put("user_type", registerBean.user_type);
        params.put("userid", registerBean.user_id);
        params.put("address_id", saddressid);
        params.put("language", registerBean.language);
        parsing.call(getActivity(), url, "", params, this);
        AppConstants.printLog(TAG, "Save booking Address param  : " + params);
    }

    @Override
    public void onSuccess(String tag, JSONObject response, String message) {
        // A null or empty response counts as failure: the spinner is dismissed and the server
        // message is shown as a toast.
        if (response != null && response.length() > 0) {
            Log.e(" Saved places Result-", response.toString() + "==");
            dismissProgressDialog();
            try {
                list = new ArrayList<>();
                // Each field is read with getString, so a missing key throws JSONException. The
                // whole page is then dropped before margeList is reached.
                if (response.has("result")) {
                    JSONArray array = response.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        SavedPlacesBean savedPlacesbean = new SavedPlacesBean();
                        JSONObject object = array.getJSONObject(i);
                        savedPlacesbean.addressid = object.getString("addressid");
                        savedPlacesbean.address = object.getString("address");
                        savedPlacesbean.tohid = object.getString("toh_id");
                        savedPlacesbean.floor = object.getString("floor");
                        savedPlacesbean.doorcode = object.getString("doorcode");
                        savedPlacesbean.nameofplace = object.getString("nameofplace");
                        savedPlacesbean.topid = object.getString("top_id");
                        savedPlacesbean.petid = object.getString("pet_id");
                        savedPlacesbean.remark = object.getString("remarks");
                        savedPlacesbean.placetitle = object.getString("place_title");
                        savedPlacesbean.parkingspace = object.getString("parking_space");
                        savedPlacesbean.lattitude = object.getString("latitude");
                        savedPlacesbean.longitude = object.getString("longitude");

                        list.add(savedPlacesbean);
                        AppConstants.printLog(TAG, "==SAVED PLACES LIST===" + list);
                    }

                    List<String> addresslist = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        addresslist.add(list.get(i).address);
                    }
                    margeList(list);

                } else {
                    // A response without a result array releases the paging lock so that scrolling
                    // can request again.
                    if (scrollListener != null) {
                        scrollListener.loading = false;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            dismissProgressDialog();
            AppConstants.printToast(getContext(), message);
        }


    }

    /**
     * Records the saved choice: the id goes into application storage, so the next visit pre-ticks
     * it, and the address text goes into the stored registration record before the screen closes.
     */
    @Override
    public void onSuccess(JSONObject response, String message, String tag) throws JSONException {
        MyriamApplication.getInstance().setAPValueByKey("AddressId",addressid);
        registerBean.address=address;
        dbHelper.updateRegisterData(registerBean);
        if(getActivity() != null){
            getActivity().onBackPressed();
        }

    }


    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
    }

    private void showProgressDialog() {
        progress_spinner.show();
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }

    /**
     * An inner class, so binding and clicks write straight into the fragment's saddressid,
     * addressid and address fields.
     */
    public class SavedPlacesRecyclerViewAdapter extends RecyclerView.Adapter<SavedPlacesRecyclerViewAdapter.ViewHolder> {

        private List<SavedPlacesBean> placelist;
        private int lastSelectedPosition = -1;
        /**
         * The tick view of the row currently marked as selected. Clicks use it to hide the
         * previous tick before showing a new one.
         */
        ImageView Temp_ivright = null;
        private Context context;

        public SavedPlacesRecyclerViewAdapter(List<SavedPlacesBean> savedplaceblist, Context context) {
            this.placelist = savedplaceblist;
            this.context = context;
        }


        @Override
        public SavedPlacesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_booking_saved_places, parent, false);
            SavedPlacesRecyclerViewAdapter.ViewHolder viewHolder = new SavedPlacesRecyclerViewAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.tvtitle1.setText(placelist.get(position).placetitle);
            holder.tvtitle2.setText(placelist.get(position).address);
            // The row whose id matches the stored id is ticked and becomes the current selection,
            // so pressing save works without a tap. The comparison ignores case.
            if (saddressid != null && saddressid.equalsIgnoreCase(placelist.get(position).addressid)) {
                holder.ivright.setVisibility(View.VISIBLE);
                Temp_ivright = holder.ivright;
                addressid = placelist.get(position).addressid;
                address=placelist.get(position).address;
            } else {
                holder.ivright.setVisibility(View.GONE);
            }
            // position is captured at bind time, so the listener uses the position the row had
            // when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastSelectedPosition = position;

                    select_tvtitle1 = holder.tvtitle1.getText().toString();
                    select_tvtitle2 = holder.tvtitle2.getText().toString();
                    // On the first tap with nothing ticked, this row's tick becomes the tracked
                    // one, and the toggle below then flips it. Otherwise the previously ticked
                    // view is hidden first.
                    if (Temp_ivright == null) {
                        Temp_ivright = holder.ivright;
                    } else {
                        if (Temp_ivright.getVisibility() != View.GONE) {
                            Temp_ivright.setVisibility(View.GONE);
                        }
                    }
                    // Tapping another row: the old tick is hidden and this row's tick goes from
                    // GONE to VISIBLE, so addressid and address switch to it. Tapping the already
                    // ticked row hides it above and shows it again here, so it stays selected.
                    if (holder.ivright.getVisibility() == View.VISIBLE) {
                        holder.ivright.setVisibility(View.GONE);
                    } else {
                        holder.ivright.setVisibility(View.VISIBLE);
                        Temp_ivright = holder.ivright;
                        addressid = placelist.get(position).addressid;
                        address=placelist.get(position).address;
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // This counts the shared list that margeList appends to, so it grows by one page per
            // successful load.
            return placelist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvtitle1, tvtitle2, tvtitle3;
            public ImageView ivright;


            public ViewHolder(View view) {
                super(view);

                tvtitle1 = (TextView) view.findViewById(R.id.tvtitle1);
                tvtitle2 = (TextView) view.findViewById(R.id.tvtitle2);
                tvtitle3 = (TextView) view.findViewById(R.id.tvtitle3);
                ivright = (ImageView) view.findViewById(R.id.iv_true);


                // The third text view opens the address editor in edit mode. It passes the row's
                // id and coordinates, looked up by getAdapterPosition at the moment of the click.
                tvtitle3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, ActivitySavedPlacesAddressDetails.class);
                        intent.putExtra("isfor", "edit");
                        intent.putExtra("addressid", placelist.get(getAdapterPosition()).addressid);
                        intent.putExtra("latitude", placelist.get(getAdapterPosition()).lattitude);
                        intent.putExtra("longitude", placelist.get(getAdapterPosition()).longitude);

                        context.startActivity(intent);
                    }
                });

            }
        }
    }
}
