/*
 * Lists the signed-in customer's favourite hairdressers page by page from a GET endpoint, using
 * session fields read once from the local register record. onResume clears the adapter and
 * requests the first page with a progress spinner. Each reply is parsed into FavouriteListBean
 * items and merged into the RecyclerView. The first page creates the adapter and an endless-scroll
 * listener. Later scrolling requests the next page at offset current_page * 10 with a limit of 10,
 * and the listener's loading flag is cleared after each reply or failure.
 */
package com.lorlarel.fragment.Customer.Profile;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.Parser.GetRequestParsing;
import com.lorlarel.R;
import com.lorlarel.adapters.FavouriteListAdapter;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.FavouriteListBean;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.StructureBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.CustomerProfileFragment;
import com.lorlarel.listener.GetParseControllerListener;
import com.lorlarel.resuable.Apphelper;
import com.lorlarel.resuable.CustomDialogClass;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.utils.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteListFragment extends Fragment implements GetParseControllerListener {
    public static final String TAG = "FavouriteListFragment";
    RecyclerView recycler_data;
    FavouriteListAdapter adapter;
    Toolbar toolbar;
    TextView tvtoolbartitle;
    ImageView btnback;
    private CustomDialogClass mProgressDialog;
    ArrayList<StructureBean> list2 = new ArrayList<>();
    List<FavouriteListBean> list;
    private EndlessRecyclerOnScrollListener scrollListener;
    private Dialog progress_spinner;
    DBHelper dbHelper;
    RegisterBean registerBean;
    boolean flag;
    /**
     * end is sent as the limit of each page request and matches the 10 used to turn a page number
     * into an offset.
     */
    int start = 0, end = 10;

    public FavouriteListFragment() {
    }

    public static FavouriteListFragment newInstance() {
        FavouriteListFragment fragment = new FavouriteListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_list, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar_layout);
        btnback=toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle=toolbar.findViewById(R.id.title);
        tvtoolbartitle.setText(getResources().getString(R.string.txt_favoutites));
        // The spinner is created once here and shown or dismissed around requests.
        progress_spinner = Apphelper.LoadingSpinner(getContext());
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        recycler_data = (RecyclerView)view.findViewById(R.id.recycler_data);
        // The back button gets a listener only when isautorized returns true. It replaces this
        // screen with a new customer profile fragment. It also pops the back stack down to the
        // entry named CustomerProfileFragment, keeping that entry, because flag 0 is not
        // inclusive.
        if (MyriamApplication.isautorized(getContext())){
            btnback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.findFragmentByTag("CustomerProfileFragment");
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CustomerProfileFragment fragment = CustomerProfileFragment.newInstance();
                    fragmentTransaction.replace(R.id.fl_main, fragment, fragment.getClass().getName());
                    fragmentManager.popBackStack("CustomerProfileFragment", 0);
                    fragmentTransaction.commit();
                }
            });
       }
    }
    /**
     * cond shows the spinner only for the first load. s is the zero-based offset, so page 2 sends
     * start=20&limit=10. The token is part of the query string, so it is masked before logging.
     */
    private void callForFavoriteList(boolean cond, int s) {
        if (cond) {
            showProgressDialog();
        }
        String url = "https://member.salonbooking.example/API/getfavorites" + "?user_type="+registerBean.user_type + "&token="+registerBean.token + "&userid=" + registerBean.user_id + "&language" + "=" + registerBean.language + "&start=" + s + "&limit=" + end;
        // keep the auth token out of the log
        AppConstants.printLog(TAG, "FAVOURITE LIST  URL ==>" + url.replace("token=" + registerBean.token, "token=***"));
        GetRequestParsing parsing = new GetRequestParsing();
        parsing.callApi(getActivity(), url, "", this);
    }

    /**
     * Creates the adapter for the first page and a new scroll listener whose page counter starts
     * at 0. Any previous listener is removed first, so only one listener triggers loads.
     */
    private void bindRecyclerview(List<FavouriteListBean> listdata) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_data.setLayoutManager(linearLayoutManager);
        adapter = new FavouriteListAdapter(listdata,getContext());
        recycler_data.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recycler_data.setItemAnimator(new DefaultItemAnimator());
        if (scrollListener != null) {
            recycler_data.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Sets the listener's loading flag before requesting the next page. margeList and
                // the error paths clear it again.
                scrollListener.loading = true;
                callForFavoriteList(false, (current_page * 10));
            }
        };
        scrollListener.current_page = 0;
        recycler_data.addOnScrollListener(scrollListener);
    }

    /**
     * Appends a page to the existing adapter and announces only the inserted range. For example,
     * 10 items shown plus 10 new gives notifyItemRangeInserted(10, 10). Without an adapter it
     * binds the list as the first page.
     */
    private void margeList(List<FavouriteListBean> list) {
        if (adapter != null) {
            int size = adapter.getItemCount();
            adapter.listdata.addAll(list);
            adapter.notifyItemRangeInserted(size, list.size());
        } else {
            bindRecyclerview(list);
        }
        // Clears the loading flag in a Runnable posted to the view's queue, so it runs after the
        // current UI work.
        recycler_data.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
            }
        });
    }

    @Override
    public void onSuccess(String tag, JSONObject jsonObject, String message) throws JSONException {
        if (jsonObject != null && jsonObject.length() > 0) {
            Log.e(" Favourite list Result-", jsonObject.toString() + "==");
            dismissProgressDialog();
            try {
                // A new list for each reply holds just this page, which margeList then appends or
                // binds.
                list = new ArrayList<>();
                if (jsonObject.has("result")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FavouriteListBean bean = new FavouriteListBean();
                        JSONObject jarr = jsonArray.getJSONObject(i);
                        // getString throws JSONException if any of these keys is missing. The
                        // catch below clears the loading flag, and that page's items are not
                        // added.
                        String id = jarr.getString("fav_id");
                        bean.favid=id;
                        bean.hdid = jarr.getString("hairdresserid");
                        bean.hdname = jarr.getString("name");
                        bean.hdimage = jarr.getString("profile_picture");
                        list.add(bean);
                        AppConstants.printLog(TAG, "==FAVOURITE LIST===" + list);
                    }
                    margeList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (scrollListener != null) {
                    scrollListener.loading = false;
                }
            }
        } else {
            // An empty reply before any page has loaded hides the list and shows the message. On
            // later pages it only ends loading.
            dismissProgressDialog();
            if (adapter == null) {
                recycler_data.setVisibility(View.GONE);
                AppConstants.printToast(getContext(), message);
            }

            if (scrollListener != null) {
                scrollListener.loading = false;
            }
        }

    }

    @Override
    public void onFail(String message, String tag) {
        dismissProgressDialog();
        // The list is hidden only when nothing has loaded yet, but the message is shown in every
        // case.
        if (adapter == null) {
            recycler_data.setVisibility(View.GONE);
        }
        AppConstants.printToast(getContext(), message);
        if (scrollListener != null) {
            scrollListener.loading = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConstants.isNetworkAvailable(getContext())) {
            // Clearing the adapter makes the next reply rebuild the list from offset 0 instead of
            // appending. Each return to this screen therefore reloads the favourites.
            adapter = null;
            callForFavoriteList(true, 0);
        }
    }

    private void showProgressDialog() {
        progress_spinner.show();
    }

    private void dismissProgressDialog() {
        progress_spinner.dismiss();
    }


}
