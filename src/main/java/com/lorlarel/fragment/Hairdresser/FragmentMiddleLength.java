/*
 * Builds three price lists for the mid-length screen from the shared service tree in
 * GlobalData.servicesBeansm and shows each in its own RecyclerView. onViewCreated looks up the
 * views and empties the three list fields, then calls womanMidLengthData. That method walks every
 * service and every child entry, sorts sub-services into a list by the child's id, and sets the
 * matching heading. It then hands each list to bindRecyclerView3, which sets up the RecyclerView
 * and shows or hides the list's container. All of this has to run after the view exists, because
 * the data method reads getView().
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

public class FragmentMiddleLength extends Fragment {
    public static final String TAG = "FragmentMiddleLength";

    /**
     * One RecyclerView for each of the three price sections, filled from pricelistwm, pricelist1wm
     * and pricelist2wm in that order.
     */
    private RecyclerView rvprice, rvprice2, rvprice3;
    private TextView tvdesc;
    /**
     * Section headings, paired with rvprice, rvprice2 and rvprice3; each gets the service_name of
     * the child entry that fills its list.
     */
    CustomTextView tvheading, tvheading2, tvheading3;
    /**
     * The row lists are fields, so they live as long as the fragment instance and not just its
     * view. That is why onViewCreated clears them before refilling.
     */
    List<PriceListDataModel> pricelistwm = new ArrayList<>();
    List<PriceListDataModel> pricelist1wm = new ArrayList<>();
    List<PriceListDataModel> pricelist2wm = new ArrayList<>();

    /**
     * Takes no arguments and sets no Bundle, so every instance starts the same way and reads its
     * data from GlobalData.
     */
    public static FragmentMiddleLength newInstance() {
        FragmentMiddleLength fragment = new FragmentMiddleLength();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both hairdresser fragments inflate the same layout. Views this fragment does not fill,
        // such as rv_price4, keep whatever the layout gives them.
        return inflater.inflate(R.layout.fragment_main_hair, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvprice = view.findViewById(R.id.rv_price);
        rvprice2 = view.findViewById(R.id.rv_price2);
        rvprice3 = view.findViewById(R.id.rv_price3);

        tvdesc = view.findViewById(R.id.tv_desc);
        tvdesc.setVisibility(View.GONE);
        tvheading = view.findViewById(R.id.tv_heading);
        tvheading2 = view.findViewById(R.id.tv_heading2);
        tvheading3 = view.findViewById(R.id.tv_heading3);
        // When the view is rebuilt for the same fragment instance, these fields still hold the old
        // rows. Without clearing them, each rebuild would add the same sub-services a second time.
        pricelistwm.clear();
        pricelist1wm.clear();
        pricelist2wm.clear();

        // Must come after the findViewById calls above, since the data method writes to the
        // headings and RecyclerViews.
        womanMidLengthData();
    }

    private void womanMidLengthData() {
        ArrayList<ServicesBean> servicesBeansm;
        ArrayList<ServicesChildBean> servicesChildBeans;
        ArrayList<SubhairserviceBean> subhairserviceBeans;
        String heading;

        servicesBeansm = GlobalData.servicesBeansm;

        // With a null or empty tree the loops are skipped, but binding below still runs with three
        // empty lists. That hides ll2 and ll3 and leaves rvprice with no rows.
        if (servicesBeansm != null && !servicesBeansm.isEmpty()) {
            for (int k = 0; k < servicesBeansm.size(); k++) {
                servicesChildBeans = servicesBeansm.get(k).servicesChildBeans;
                Log.e("testingDataSet", "         in loop 1         " + servicesChildBeans.size());
                for (int l = 0; l < servicesChildBeans.size(); l++) {
                    Log.e("testingDataSet", "         in loop 2         " + servicesChildBeans.get(l).id);
                    // The id is compared as a string, ignoring case, and each of the three ifs is
                    // checked for every child. For example, if two child entries both have id
                    // "12", named A with 2 sub-services and then B with 3, pricelistwm ends with 5
                    // rows and tvheading shows B.
                    if (servicesChildBeans.get(l).id.equalsIgnoreCase("12")) {
                        Log.e("testingDataSetm", "         in loop 2 condition         " + servicesChildBeans.get(l).service_name + "     " + servicesChildBeans.get(l).subhairserviceBeans.size());

                        heading = servicesChildBeans.get(l).service_name;
                        tvheading.setText(heading);
                        subhairserviceBeans = servicesChildBeans.get(l).subhairserviceBeans;
                        Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            // Each sub-service becomes one row, copying its id, price, name (as
                            // servicetype) and time.
                            PriceListDataModel priceListDataModel = new PriceListDataModel();
                            priceListDataModel.id=subhairserviceBeans.get(m).id;
                            priceListDataModel.price = subhairserviceBeans.get(m).service_price;
                            priceListDataModel.servicetype = subhairserviceBeans.get(m).name;
                            priceListDataModel.time = subhairserviceBeans.get(m).service_time;
                            pricelistwm.add(priceListDataModel);
                            Log.e("testingDataSet", "         in loop 4         " + subhairserviceBeans.get(m).name + "          " + subhairserviceBeans.get(m).id);
                        }
                    }
                    if (servicesChildBeans.get(l).id.equalsIgnoreCase("13")) {
                        heading = servicesChildBeans.get(l).service_name;
                        tvheading2.setText(heading);
                        subhairserviceBeans = servicesChildBeans.get(l).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel priceListDataModel = new PriceListDataModel();
                            priceListDataModel.id=subhairserviceBeans.get(m).id;
                            priceListDataModel.price = subhairserviceBeans.get(m).service_price;
                            priceListDataModel.servicetype = subhairserviceBeans.get(m).name;
                            priceListDataModel.time = subhairserviceBeans.get(m).service_time;
                            pricelist1wm.add(priceListDataModel);
                        }
                    }
                    if (servicesChildBeans.get(l).id.equalsIgnoreCase("14")) {
                        heading = servicesChildBeans.get(l).service_name;
                        tvheading3.setText(heading);
                        subhairserviceBeans = servicesChildBeans.get(l).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans.size(); m++) {
                            PriceListDataModel priceListDataModel = new PriceListDataModel();
                            priceListDataModel.id=subhairserviceBeans.get(m).id;
                            priceListDataModel.price = subhairserviceBeans.get(m).service_price;
                            priceListDataModel.servicetype = subhairserviceBeans.get(m).name;
                            priceListDataModel.time = subhairserviceBeans.get(m).service_time;
                            pricelist2wm.add(priceListDataModel);
                        }
                    }
                }
            }
        }
        // getView() is not null here because this runs from onViewCreated, after onCreateView has
        // returned the layout.
        LinearLayout ll2 = getView().findViewById(R.id.ll2);
        LinearLayout ll3 = getView().findViewById(R.id.ll3);
        // The first list is passed with no container, so bindRecyclerView3 never hides it, even
        // when it is empty.
        if (pricelistwm != null)
            bindRecyclerView3(pricelistwm, null, rvprice);
        if (pricelist1wm != null) {
            bindRecyclerView3(pricelist1wm, ll2, rvprice2);
        } else {
            ll2.setVisibility(View.GONE);
        }
        if (pricelist2wm != null) {
            bindRecyclerView3(pricelist2wm, ll3, rvprice3);
        } else {
            ll3.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides ll depending on whether pricelist has rows, with a null ll skipping that
     * step. It then gives recyclerView a vertical LinearLayoutManager, a divider, an adapter over
     * pricelist and a PagerSnapHelper.
     */
    private void bindRecyclerView3(List<PriceListDataModel> pricelist, LinearLayout ll, RecyclerView recyclerView) {
        if (ll != null) {
            if (pricelist.isEmpty()) {
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // addItemDecoration adds to any dividers already present. A second call on the same
        // RecyclerView would draw two dividers.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        PriceViewPager.PriceListRecyclerViewAdapter priceListRecyclerViewAdapter = new PriceViewPager.PriceListRecyclerViewAdapter(pricelist, getActivity());
        recyclerView.setAdapter(priceListRecyclerViewAdapter);
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has another OnFlingListener. Catching it lets the adapter and layout stay in
        // place without snapping.
        try {
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        } catch (IllegalStateException e) {

        }

        // Tells the newly set adapter to redraw from the current contents of pricelist.
        priceListRecyclerViewAdapter.notifyDataSetChanged();
    }
}
