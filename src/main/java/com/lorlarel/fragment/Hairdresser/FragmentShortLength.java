/*
 * Builds four price lists for the short-hair screen from GlobalData.servicesBeans, for child
 * entries with ids "1", "2", "3" and "15", and shows each in its own RecyclerView. onViewCreated
 * finds the views and then calls womanShortHairData. That method makes fresh local lists on every
 * call, fills them by walking the service tree, and passes each to bindRecyclerView3 with its
 * container. Because the lists are local and not fields, a rebuilt view starts from empty lists
 * without any clearing step.
 */
package com.lorlarel.fragment.Hairdresser;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.bean.PriceListDataModel;
import com.lorlarel.bean.ServicesBean;
import com.lorlarel.bean.ServicesChildBean;
import com.lorlarel.bean.SubhairserviceBean;
import com.lorlarel.helper.PriceViewPager;
import com.lorlarel.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class FragmentShortLength extends Fragment {
    public static final String TAG = "FragmentShortLength";

    /**
     * rvprice4 and tvheading4 form a fourth section, fed by child id "15" and wrapped in container
     * ll4.
     */
    private RecyclerView rvprice, rvprice2, rvprice3, rvprice4;
    private TextView tvdesc;

    /**
     * Each heading gets the service_name of the last matching child entry, or keeps its layout
     * text if no entry matches.
     */
    CustomTextView tvheading,tvheading2,tvheading3,tvheading4;

    /**
     * No arguments or Bundle; all input comes from GlobalData.servicesBeans when the view is
     * created.
     */
    public static FragmentShortLength newInstance() {
        FragmentShortLength fragment = new FragmentShortLength();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_hair, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvprice = view.findViewById(R.id.rv_price);
        rvprice2 = view.findViewById(R.id.rv_price2);
        rvprice3 = view.findViewById(R.id.rv_price3);
        rvprice4 = view.findViewById(R.id.rv_price4);
        tvdesc = view.findViewById(R.id.tv_desc);
        // The layout's description text is hidden here, so only headings and price lists show.
        tvdesc.setVisibility(View.GONE);
        tvheading = view.findViewById(R.id.tv_heading);
        tvheading2 = view.findViewById(R.id.tv_heading2);
        tvheading3 = view.findViewById(R.id.tv_heading3);
        tvheading4 = view.findViewById(R.id.tv_heading4);
        // Runs last in onViewCreated because it writes to the views found above and reads
        // getView() for the containers.
        womanShortHairData();
    }

    private void womanShortHairData() {
        // Fresh lists on each call, indexed as shorthairdata to shorthairdata3 for ids "1", "2",
        // "3" and "15". Because they are local, a rebuilt view cannot pick up rows from an earlier
        // one.
        List<PriceListDataModel> shorthairdata = new ArrayList<>();
        List<PriceListDataModel> shorthairdata1 = new ArrayList<>();
        List<PriceListDataModel> shorthairdata2 = new ArrayList<>();
        List<PriceListDataModel> shorthairdata3 = new ArrayList<>();
        ArrayList<ServicesBean> servicesBeans;
        ArrayList<ServicesChildBean> servicesChildBeans;
        ArrayList<SubhairserviceBean> subhairserviceBeans;
        String heading;

        // Reads servicesBeans, not the servicesBeansm list that the mid-length screen uses.
        servicesBeans = GlobalData.servicesBeans;
        // A null or empty tree skips the loops. The four binds still run, so ll2, ll3 and ll4 are
        // hidden and rvprice gets an adapter with no rows.
        if (servicesBeans != null && !servicesBeans.isEmpty()) {
            for (int k = 0; k < servicesBeans.size(); k++) {
                servicesChildBeans = servicesBeans.get(k).servicesChildBeans;
                Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
                for (int l = 0; l < servicesChildBeans.size(); l++) {
                    Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(l).id);
                    // Each child is tested against all four ids independently; any other id adds
                    // nothing. For example, children with ids "1", "15" and "7" fill the first and
                    // fourth lists and skip the third child.
                    if (servicesChildBeans.get(l).id.equalsIgnoreCase("1")) {
                        Log.e("testingDataSet", "         in loop 2 condition         " + servicesChildBeans.get(l).service_name + "     " + servicesChildBeans.get(l).subhairserviceBeans.size());

                        heading = servicesChildBeans.get(l).service_name;
                        tvheading.setText(heading);
                        subhairserviceBeans = servicesChildBeans.get(l).subhairserviceBeans;
                        Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            // One row per sub-service. The name goes into servicetype, and id,
                            // service_price and service_time are copied unchanged.
                            PriceListDataModel priceListDataModel = new PriceListDataModel();
                            priceListDataModel.id = subhairserviceBeans.get(m).id;
                            priceListDataModel.price = subhairserviceBeans.get(m).service_price;
                            priceListDataModel.servicetype = subhairserviceBeans.get(m).name;
                            priceListDataModel.time = subhairserviceBeans.get(m).service_time;
                            shorthairdata.add(priceListDataModel);
                            Log.e("testingDataSet", "         in loop 4         " + subhairserviceBeans.get(m).name + "          " + subhairserviceBeans.get(m).id);
                        }
                    }
                    if (servicesChildBeans.get(l).id.equalsIgnoreCase("2")) {
                        heading = servicesChildBeans.get(l).service_name;
                        tvheading2.setText(heading);
                        subhairserviceBeans = servicesChildBeans.get(l).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel priceListDataModel = new PriceListDataModel();
                            priceListDataModel.id = subhairserviceBeans.get(m).id;
                            priceListDataModel.price = subhairserviceBeans.get(m).service_price;
                            priceListDataModel.servicetype = subhairserviceBeans.get(m).name;
                            priceListDataModel.time = subhairserviceBeans.get(m).service_time;
                            shorthairdata1.add(priceListDataModel);
                        }
                    }
                    if (servicesChildBeans.get(l).id.equalsIgnoreCase("3")) {
                        heading = servicesChildBeans.get(l).service_name;
                        tvheading3.setText(heading);
                        subhairserviceBeans = servicesChildBeans.get(l).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel priceListDataModel = new PriceListDataModel();
                            priceListDataModel.id = subhairserviceBeans.get(m).id;
                            priceListDataModel.price = subhairserviceBeans.get(m).service_price;
                            priceListDataModel.servicetype = subhairserviceBeans.get(m).name;
                            priceListDataModel.time = subhairserviceBeans.get(m).service_time;
                            shorthairdata2.add(priceListDataModel);
                        }
                    }
                    // Id "15" fills the fourth section, which the mid-length screen does not use.
                    if (servicesChildBeans.get(l).id.equalsIgnoreCase("15")) {
                        heading = servicesChildBeans.get(l).service_name;
                        tvheading4.setText(heading);
                        subhairserviceBeans = servicesChildBeans.get(l).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel priceListDataModel = new PriceListDataModel();
                            priceListDataModel.id = subhairserviceBeans.get(m).id;
                            priceListDataModel.price = subhairserviceBeans.get(m).service_price;
                            priceListDataModel.servicetype = subhairserviceBeans.get(m).name;
                            priceListDataModel.time = subhairserviceBeans.get(m).service_time;
                            shorthairdata3.add(priceListDataModel);
                        }
                    }
                }
            }
        }
        // These containers are looked up only after the lists are full, so their visibility
        // reflects the final row counts.
        LinearLayout ll2 = getView().findViewById(R.id.ll2);
        LinearLayout ll3 = getView().findViewById(R.id.ll3);
        LinearLayout ll4 = getView().findViewById(R.id.ll4);
        // With a null container, the first section stays visible even when shorthairdata is empty;
        // the other three hide when empty.
        bindRecyclerView3(shorthairdata, null, rvprice);
        bindRecyclerView3(shorthairdata1, ll2, rvprice2);
        bindRecyclerView3(shorthairdata2, ll3, rvprice3);
        bindRecyclerView3(shorthairdata3, ll4, rvprice4);
    }

    /**
     * Same setup as the mid-length screen: container visibility from pricelist.isEmpty(), then
     * layout manager, animator, divider, adapter and snap helper in that order.
     */
    private void bindRecyclerView3(List<PriceListDataModel> pricelist, LinearLayout ll, RecyclerView recyclerView) {
        if (ll != null) {
            if (pricelist.isEmpty()) {
                ll.setVisibility(View.GONE);
            } else
                ll.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each call adds one more divider decoration, so this relies on being called once per
        // RecyclerView for each view.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter is built over the same list object passed in, with the hosting activity as
        // its context.
        PriceViewPager.PriceListRecyclerViewAdapter priceListRecyclerViewAdapter = new PriceViewPager.PriceListRecyclerViewAdapter(pricelist, getActivity());
        recyclerView.setAdapter(priceListRecyclerViewAdapter);
        // An IllegalStateException here means another OnFlingListener is already attached. It is
        // swallowed, so binding finishes without snapping.
        try {
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        } catch (IllegalStateException e) {

        }

        // Asks the adapter to rebind every row from pricelist after setup.
        priceListRecyclerViewAdapter.notifyDataSetChanged();
    }

}
