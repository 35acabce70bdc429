/*
 * Shows a three-section hair price list built from the shared service tree in
 * GlobalData.servicesBeansl. After the layout is inflated, onViewCreated finds the three
 * RecyclerViews and their headings, then womanLongLengthData walks every service's child beans. It
 * sends the sub-services of children whose id is "8", "10" or "11" into the three list fields, and
 * it sets each section's heading from that child's service_name. Each list then goes to
 * bindRecyclerView3, which shows or hides the second and third section containers and attaches a
 * vertical, snapping price adapter.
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
import androidx.recyclerview.widget.SnapHelper;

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

public class FragmentLongHair extends Fragment {

    CustomTextView tvheading,tvheading2,tvheading3;
    public static final String TAG = "FragmentLongHair";


    public static FragmentLongHair newInstance() {
        return new FragmentLongHair();
    }

    private RecyclerView rvprice,rvprice2,rvprice3;
    private TextView tvdesc;

    /**
     * The three price lists are instance fields, so they outlive the fragment's view.
     * onViewCreated clears them before refilling. They hold the first, second and third sections,
     * matching rv_price, rv_price2 and rv_price3 in that order.
     */
    List<PriceListDataModel> pricelistwl = new ArrayList<>();
    List<PriceListDataModel> pricelist1wl = new ArrayList<>();
    List<PriceListDataModel> pricelist2wl = new ArrayList<>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_hair, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These ids must exist in fragment_main_hair, because every later step dereferences the
        // views without null checks.
        rvprice = (RecyclerView)view.findViewById(R.id.rv_price);
        rvprice2 = (RecyclerView)view.findViewById(R.id.rv_price2);
        rvprice3 = (RecyclerView)view.findViewById(R.id.rv_price3);
        tvdesc = (TextView)view.findViewById(R.id.tv_desc);
        // The shared layout has a description text that this screen does not use, so it is
        // collapsed rather than left blank.
        tvdesc.setVisibility(View.GONE);

        // A fragment on the back stack can have its view destroyed and rebuilt while the instance
        // lives on. Without these clears, each rebuild would append the same sub-services again,
        // for example 3 rows becoming 6.
        pricelistwl.clear();
        pricelist1wl.clear();
        pricelist2wl.clear();

        // The headings must be found before womanLongLengthData runs, since it writes the child
        // service names into them.
        tvheading = (CustomTextView) view.findViewById(R.id.tv_heading);
        tvheading2 = (CustomTextView) view.findViewById(R.id.tv_heading2);
        tvheading3 = (CustomTextView) view.findViewById(R.id.tv_heading3);

        // This is called from onViewCreated, so getView() inside it already returns the inflated
        // layout.
        womanLongLengthData();



    }

    /**
     * Every service and every child is scanned, with no early exit. If two children share an id,
     * for example two with id "8" under different services, the heading ends up showing the last
     * one's name. Their sub-services are all appended to the same list.
     */
    private void womanLongLengthData() {
        List<ServicesBean> servicesBeans=GlobalData.servicesBeansl;

        // With no data the loops are skipped but binding below still runs. All three lists stay
        // empty, and the second and third containers are hidden.
        if(servicesBeans!=null && !servicesBeans.isEmpty()) {

            for (int i = 0; i < servicesBeans.size(); i++) {

                List<ServicesChildBean> servicesChildBean = servicesBeans.get(i).servicesChildBeans;

                Log.e("testingDataSet", "         in loop 1         " + servicesChildBean.size());

                for (int j = 0; j < servicesChildBean.size(); j++) {


                    Log.e("testingDataSet", "         in loop 2         " + servicesChildBean.get(j).id);

                    // The ids are compared as strings, ignoring case, so only the exact text "8"
                    // matches and "08" does not. equalsIgnoreCase is called on the child's id, so
                    // each child bean needs a non-null id.
                    if (servicesChildBean.get(j).id.equalsIgnoreCase("8")) {
                        Log.e("testingDataSetm", "         in loop 2 condition         " + servicesChildBean.get(j).service_name + "     "+servicesChildBean.get(j).subhairserviceBeans.size());
                        String head = servicesChildBean.get(j).service_name;
                        tvheading.setText(head);

                        List<SubhairserviceBean> subhairserviceBeans = servicesChildBean.get(j).subhairserviceBeans;
                        Log.e("testingDataSet", "         in loop 3         " + subhairserviceBeans.size());

                        for (int k = 0; k < subhairserviceBeans.size(); k++) {
                            // Each sub-service is copied into a new PriceListDataModel. Its name
                            // becomes servicetype, and service_price and service_time become price
                            // and time, which is the shape the price adapter takes.
                            PriceListDataModel pmodel = new PriceListDataModel();
                            pmodel.id = subhairserviceBeans.get(k).id;
                            pmodel.price = subhairserviceBeans.get(k).service_price;
                            pmodel.servicetype = subhairserviceBeans.get(k).name;
                            pmodel.time = subhairserviceBeans.get(k).service_time;

                            pricelistwl.add(pmodel);
                            Log.e("testingDataSet", "         in loop 4         " + subhairserviceBeans.get(k).name + "          " + subhairserviceBeans.get(k).id);
                        }


                    } if (servicesChildBean.get(j).id.equalsIgnoreCase("10")) {

                        String head2 = servicesChildBean.get(j).service_name;
                        tvheading2.setText(head2);

                        List<SubhairserviceBean> subhairserviceBeans2 = servicesChildBean.get(j).subhairserviceBeans;
                        for (int l = 0; l < subhairserviceBeans2.size(); l++) {
                            PriceListDataModel pmodel = new PriceListDataModel();
                            pmodel.id = subhairserviceBeans2.get(l).id;
                            pmodel.price = subhairserviceBeans2.get(l).service_price;
                            pmodel.servicetype = subhairserviceBeans2.get(l).name;
                            pmodel.time = subhairserviceBeans2.get(l).service_time;

                            pricelist1wl.add(pmodel);
                        }

                    } if(servicesChildBean.get(j).id.equalsIgnoreCase("11")) {
                        String head3 = servicesChildBean.get(j).service_name;
                        tvheading3.setText(head3);

                        List<SubhairserviceBean> subhairserviceBeans3 = servicesChildBean.get(j).subhairserviceBeans;
                        for (int m = 0; m < subhairserviceBeans3.size(); m++) {
                            PriceListDataModel pmodel = new PriceListDataModel();
                            pmodel.id = subhairserviceBeans3.get(m).id;
                            pmodel.price = subhairserviceBeans3.get(m).service_price;
                            pmodel.servicetype = subhairserviceBeans3.get(m).name;
                            pmodel.time = subhairserviceBeans3.get(m).service_time;

                            pricelist2wl.add(pmodel);
                        }
                    }
                }

            }

        }
        // ll2 and ll3 are the containers wrapping the second and third sections. They are fetched
        // here because bindRecyclerView3 toggles their visibility.
        LinearLayout llpricelist2=(LinearLayout)getView().findViewById(R.id.ll2);
        LinearLayout llpricelist3=(LinearLayout)getView().findViewById(R.id.ll3);
        if(pricelistwl!=null){
            // The first section is bound with no container, so it stays visible even when no child
            // with id "8" was found.
            bindRecyclerView3(pricelistwl,null,rvprice);
        }
        if(pricelist1wl!=null){
            // The container's visibility follows the list. For example, if the child with id "10"
            // has 3 sub-services, the list holds 3 rows and ll2 is shown; if no such child exists,
            // the list is empty and ll2 is hidden.
            bindRecyclerView3(pricelist1wl,llpricelist2,rvprice2);
        }else {
            llpricelist2.setVisibility(View.GONE);
        }

        if(pricelist2wl!=null){
            bindRecyclerView3(pricelist2wl,llpricelist3,rvprice3);
        }else {
            llpricelist3.setVisibility(View.GONE);
        }

    }

    /**
     * This sets up one section. It sets the heading container's visibility from whether the list
     * is empty, then gives the RecyclerView a vertical layout, divider lines and a
     * PriceListRecyclerViewAdapter over the given list.
     */
    private void bindRecyclerView3(List<PriceListDataModel> sertype,LinearLayout heading,RecyclerView recyclerView)
    {
        // A null container means the section has no toggle, which is how the first section is
        // bound.
        if(heading != null) {
            if (sertype.isEmpty()) {
                heading.setVisibility(View.GONE);
            } else {
                heading.setVisibility(View.VISIBLE);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // addItemDecoration adds to any decorations already present. Here it runs once per freshly
        // inflated RecyclerView, so each list gets a single divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        PriceViewPager.PriceListRecyclerViewAdapter adapter= new PriceViewPager.PriceListRecyclerViewAdapter(sertype, getActivity());

        recyclerView.setAdapter(adapter);

        try {
            // PagerSnapHelper makes a fling settle on one item. attachToRecyclerView throws
            // IllegalStateException when the RecyclerView already has an OnFlingListener, and that
            // case is swallowed, so the list still shows, just without snapping.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

        } catch (IllegalStateException e) {
            // snap helper could not be attached; ignored
        }
        adapter.notifyDataSetChanged();
    }


}
