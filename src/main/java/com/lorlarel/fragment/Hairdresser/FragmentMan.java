/*
 * Shows a three-section hair price list built from the shared service tree in
 * GlobalData.mservicesBeans. onViewCreated finds the RecyclerViews and headings, then ManData
 * scans every service's child beans. It sends the sub-services of children whose id is "4", "5" or
 * "6" into three local lists and sets each section heading from that child's service_name. All
 * three lists are then bound through bindRecyclerView3, which hides an empty second or third
 * section and attaches a vertical, snapping price adapter.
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

public class FragmentMan extends Fragment {

    CustomTextView tvheading,tvheading2,tvheading3;
    public static final String TAG = "FragmentMan";


    public static FragmentMan newInstance() {
        return new FragmentMan();
    }
    private RecyclerView rvprice,rvprice2,rvprice3;
    private TextView tvdesc;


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
        // These ids must exist in fragment_main_hair, since the views are used later without null
        // checks.
        rvprice = (RecyclerView)view.findViewById(R.id.rv_price);
        rvprice2 = (RecyclerView)view.findViewById(R.id.rv_price2);
        rvprice3 = (RecyclerView)view.findViewById(R.id.rv_price3);
        tvdesc = (TextView)view.findViewById(R.id.tv_desc);
        // The shared layout's description text is not used on this screen, so it is collapsed.
        tvdesc.setVisibility(View.GONE);

        // The headings are looked up before ManData, which writes the child service names into
        // them.
        tvheading = (CustomTextView) view.findViewById(R.id.tv_heading);
        tvheading2 = (CustomTextView) view.findViewById(R.id.tv_heading2);
        tvheading3 = (CustomTextView) view.findViewById(R.id.tv_heading3);

        // This runs inside onViewCreated, so getView() in ManData already returns the inflated
        // layout.
        ManData();
    }

    /**
     * The lists are created fresh on each call, so a rebuilt view never sees rows from an earlier
     * pass and no clearing is needed. Every child of every service is checked. If an id repeats,
     * the heading keeps the last name seen and the matching list collects the sub-services from
     * all such children.
     */
    private void ManData() {
        List<PriceListDataModel> pricelistman = new ArrayList<>();
        List<PriceListDataModel> pricelistman1 = new ArrayList<>();
        List<PriceListDataModel> pricelistman2 = new ArrayList<>();

        ArrayList<ServicesBean> servicesBeans=GlobalData.mservicesBeans;


        // With null or empty data the loops are skipped but the three lists are still bound empty.
        // The second and third containers then end up hidden.
        if(servicesBeans!=null && !servicesBeans.isEmpty())
        {

            Log.e("testingDataSet","         in 1         "+servicesBeans.size());
            for(int i=0;i<servicesBeans.size();i++)
            {

                List<ServicesChildBean> servicesChildBean=servicesBeans.get(i).servicesChildBeans;
                Log.e("testingDataSet","         in loop 1         "+servicesChildBean.size());
                for(int j=0;j<servicesChildBean.size();j++)
                {


                    Log.e("testingDataSet","         in loop 2         "+servicesChildBean.get(j).id);
                    // The id is compared as text, ignoring case, so only the exact string "4"
                    // matches. Each child bean needs a non-null id, because equalsIgnoreCase is
                    // called on it.
                    if(servicesChildBean.get(j).id.equalsIgnoreCase("4"))
                    {
                        Log.e("testingDataSet","         in loop 2 condition         "+servicesChildBean.get(j).service_name+"     "+servicesChildBean.get(j).subhairserviceBeans.size());
                        String head=servicesChildBean.get(j).service_name;
                        tvheading.setText(head);

                        List<SubhairserviceBean> subhairserviceBeans=servicesChildBean.get(j).subhairserviceBeans;
                        Log.e("testingDataSet","         in loop 3         "+subhairserviceBeans.size());
                        for(int k=0;k<subhairserviceBeans.size();k++)
                        {

                            // Each sub-service becomes one adapter row. Its name maps to
                            // servicetype, and service_price and service_time map to price and
                            // time.
                            PriceListDataModel pmodel=new PriceListDataModel();
                            pmodel.id=subhairserviceBeans.get(k).id;
                            pmodel.price=subhairserviceBeans.get(k).service_price;
                            pmodel.servicetype=subhairserviceBeans.get(k).name;
                            pmodel.time=subhairserviceBeans.get(k).service_time;

                            pricelistman.add(pmodel);
                            Log.e("testingDataSet","         in loop 4         "+subhairserviceBeans.get(k).name+"          "+subhairserviceBeans.get(k).id );

                        }


                    } if(servicesChildBean.get(j).id.equalsIgnoreCase("5"))
                    {
                        String head2=servicesChildBean.get(j).service_name;
                        tvheading2.setText(head2);

                        List<SubhairserviceBean> subhairserviceBeans2=servicesChildBean.get(j).subhairserviceBeans;
                        for(int l=0;l<subhairserviceBeans2.size();l++)
                        {
                            PriceListDataModel pmodel=new PriceListDataModel();
                            pmodel.id=subhairserviceBeans2.get(l).id;
                            pmodel.price=subhairserviceBeans2.get(l).service_price;
                            pmodel.servicetype=subhairserviceBeans2.get(l).name;
                            pmodel.time=subhairserviceBeans2.get(l).service_time;

                            pricelistman1.add(pmodel);
                        }

                    }  if(servicesChildBean.get(j).id.equalsIgnoreCase("6"))
                    {
                        String head3=servicesChildBean.get(j).service_name;
                        tvheading3.setText(head3);
                        List<SubhairserviceBean> subhairserviceBeans3=servicesChildBean.get(j).subhairserviceBeans;
                        for(int m=0;m<subhairserviceBeans3.size();m++)
                        {
                            PriceListDataModel pmodel=new PriceListDataModel();
                            pmodel.id=subhairserviceBeans3.get(m).id;
                            pmodel.price=subhairserviceBeans3.get(m).service_price;
                            pmodel.servicetype=subhairserviceBeans3.get(m).name;
                            pmodel.time=subhairserviceBeans3.get(m).service_time;

                            pricelistman2.add(pmodel);
                        }

                    }
                }

            }

        }

        // ll2 and ll3 wrap the second and third sections. bindRecyclerView3 shows or hides them
        // according to whether their lists are empty.
        LinearLayout llpricelist2=(LinearLayout)getView().findViewById(R.id.ll2);
        LinearLayout llpricelist3=(LinearLayout)getView().findViewById(R.id.ll3);

        // The first section is bound with a null container, so it stays visible even if no child
        // with id "4" exists. For the others, for example, a child with id "5" holding 2
        // sub-services shows ll2 with 2 rows, and a missing "6" hides ll3.
        bindRecyclerView3(pricelistman,null,rvprice);
        bindRecyclerView3(pricelistman1,llpricelist2,rvprice2);
        bindRecyclerView3(pricelistman2,llpricelist3,rvprice3);
    }

    /**
     * This sets up one section. The container's visibility is set from whether the list is empty,
     * then the RecyclerView gets a vertical LinearLayoutManager, the default animator, a divider
     * decoration and a PriceListRecyclerViewAdapter over the given list.
     */
    private void bindRecyclerView3(List<PriceListDataModel> sertype,LinearLayout heading,RecyclerView recyclerView)
    {
        // Passing null skips the visibility toggle; the first section is bound this way.
        if(heading != null) {
            if (sertype.isEmpty()) {
                heading.setVisibility(View.GONE);
            } else {
                heading.setVisibility(View.VISIBLE);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Decorations add up on repeated calls. Here each RecyclerView comes from a fresh
        // inflation and is bound once, so it gets a single divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        PriceViewPager.PriceListRecyclerViewAdapter adapter= new PriceViewPager.PriceListRecyclerViewAdapter(sertype, getActivity());

        recyclerView.setAdapter(adapter);

        try {
            // PagerSnapHelper makes a fling stop on a single item. attachToRecyclerView throws
            // IllegalStateException if an OnFlingListener is already set, and that case is
            // ignored, so the list still works without snapping.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

        } catch (IllegalStateException e) {
            // snap helper could not be attached; ignored
        }
        adapter.notifyDataSetChanged();
    }


}
