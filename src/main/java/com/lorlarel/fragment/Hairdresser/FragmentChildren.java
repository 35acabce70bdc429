/*
 * Lists the prices of one service category taken from the shared service catalogue in GlobalData.
 * onViewCreated reads the registration record to decide whether the description is shown and hides
 * the second and third price lists. It then calls childData, which scans every service's children
 * for the one with id "7" and turns its sub-services into price rows. bindRecyclerView3 puts those
 * rows in the first list with a vertical layout, dividers and page snapping. Nothing is fetched
 * here, so the list shows whatever the catalogue held when the view was created.
 */
package com.lorlarel.fragment.Hairdresser;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.bean.PriceListDataModel;
import com.lorlarel.bean.RegisterBean;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.ServicesChildBean;
import com.lorlarel.bean.SubhairserviceBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.helper.PriceViewPager;
import com.lorlarel.utils.DBHelper;
import com.lorlarel.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class FragmentChildren extends Fragment {

    public static final String TAG = "FragmentChildren";
    DBHelper dbHelper;
    TextView tvdesc;
    RegisterBean registerBean;
    CustomTextView tvheading, tvheading2, tvheading3;
    private RecyclerView rvprice, rvprice2, rvprice3;

    public FragmentChildren() {
        // Required empty public constructor
    }

    public static FragmentChildren newInstance() {

        FragmentChildren fragmenthair = new FragmentChildren();
        return fragmenthair;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_hair, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvprice = view.findViewById(R.id.rv_price);
        rvprice2 = view.findViewById(R.id.rv_price2);
        rvprice3 = view.findViewById(R.id.rv_price3);
        tvdesc=view.findViewById(R.id.tv_desc);
        dbHelper = DBHelper.getInstance(getContext());
        dbHelper.opendb();
        registerBean = dbHelper.getRegisterData();
        AppConstants.printLog(TAG, "==GET REGISTER DATA===" + registerBean);
        dbHelper.closedb();
        // Only user_type "1" sees the description; any other type hides it.
        if (registerBean.user_type.equalsIgnoreCase("1")) {
           tvdesc.setVisibility(View.VISIBLE);
        }
        else
        {
            tvdesc.setVisibility(View.GONE);
        }
        // Only the first list is ever filled, so the other two stay hidden.
        rvprice2.setVisibility(View.GONE);
        rvprice3.setVisibility(View.GONE);
        // The heading views must be found before childData runs, because it writes to tvheading.
        tvheading = view.findViewById(R.id.tv_heading);
        tvheading2 = view.findViewById(R.id.tv_heading2);
        tvheading3 = view.findViewById(R.id.tv_heading3);
        childData();


    }

    private void childData() {
        List<PriceListDataModel> list = new ArrayList<>();
        ArrayList<ServicesBean> servicesBeans = GlobalData.cservicesBeans;
        // A null or empty catalogue leaves the list empty, and the heading keeps its layout text.
        if (servicesBeans != null) {
            if (!servicesBeans.isEmpty()) {
                for (int i = 0; i < servicesBeans.size(); i++) {
                    ServicesBean servicesBean = servicesBeans.get(i);
                    ArrayList<ServicesChildBean> childBeans = servicesBean.servicesChildBeans;
                    Log.e("testingDataSet", "         in loop 1         " + childBeans.size());
                    for (int j = 0; j < childBeans.size(); j++) {
                        ServicesChildBean childBean = childBeans.get(j);
                        Log.e("testingDataSet", "         in loop 2         " + childBean.id);
                        // Every child with id "7" adds its rows, and the heading ends up with the
                        // last match's name. For example, one match with three sub-services gives
                        // three rows.
                        if (childBean.id.equalsIgnoreCase("7")) {
                            Log.e("testingDataSet", "         in loop 2 condition         " + childBean.service_name + "     "+childBean.subhairserviceBeans.size());
                            String headingname = childBean.service_name;
                            tvheading.setText(headingname);
                            ArrayList<SubhairserviceBean> subhairserviceBeans = childBean.subhairserviceBeans;
                            Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());
                            for (int k = 0; k < subhairserviceBeans.size(); k++) {
                                SubhairserviceBean child = subhairserviceBeans.get(k);
                                // Each row copies the sub-service's id, price, time and name; the
                                // name goes into servicetype.
                                PriceListDataModel priceListDataModel = new PriceListDataModel();
                                priceListDataModel.id = child.id;
                                priceListDataModel.price = child.service_price;
                                priceListDataModel.servicetype = child.name;
                                priceListDataModel.time = child.service_time;
                                list.add(priceListDataModel);
                                Log.e("testingDataSet", "         in loop 4         " + child.name+"          "+child.id);
                            }
                        }
                    }
                }
            }
        }
        LinearLayout llhead2 = getView().findViewById(R.id.ll2);
        LinearLayout llhead3 = getView().findViewById(R.id.ll3);
        // Passing a null header skips the header visibility step, so an empty list only shows an
        // empty recycler.
        bindRecyclerView3(list, null, rvprice);
    }
    /**
     * Sets up rv from scratch with the given rows. When llhead is non-null, it is hidden for an
     * empty list and shown otherwise.
     */
    private void bindRecyclerView3(List<PriceListDataModel> list, LinearLayout llhead, RecyclerView rv) {
        if (llhead != null) {
            if (list.isEmpty()) {
                llhead.setVisibility(View.GONE);
            } else {
                llhead.setVisibility(View.VISIBLE);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        PriceViewPager.PriceListRecyclerViewAdapter recyclerAdapter = new PriceViewPager.PriceListRecyclerViewAdapter(list, getActivity());

        rv.setAdapter(recyclerAdapter);
        try {
            new PagerSnapHelper().attachToRecyclerView(rv);
        } catch (IllegalStateException e) {
            // Avoiding java.lang.IllegalStateException: "An instance of OnFlingListener already set."
        }
        // The adapter is built around the finished list, so this refresh redraws the same rows.
        recyclerAdapter.notifyDataSetChanged();
    }
}
