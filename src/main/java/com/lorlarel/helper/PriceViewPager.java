/*
 * Pager adapter whose pages each show up to three headed price lists in RecyclerViews.
 * instantiateItem inflates price_slider_item, records the page in views by position and calls
 * bindView. bindView fills the headings and hands each list to bindRecyclerView3, which sets up a
 * snapping, divider-separated vertical list backed by PriceListRecyclerViewAdapter. Every page
 * binds the same three lists and titles. notifyDataSetChanged rebinds every page still held in
 * views.
 */
package com.lorlarel.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.bean.PriceListDataModel;
import com.lorlarel.widgets.CustomTextView;

import java.util.List;

public class PriceViewPager extends PagerAdapter {
    Activity activity;

    /**
     * Held by reference and read again on each bind. A null second or third list hides its
     * section, while a null first list only skips binding.
     */
    List<PriceListDataModel> list ;
    List<PriceListDataModel> list2 ;
    List<PriceListDataModel> list3;

    /**
     * Live pages keyed by position, filled in instantiateItem and emptied in destroyItem, so
     * notifyDataSetChanged rebinds only attached pages.
     */
    SparseArray<View> views = new SparseArray<>();

    String headingTitle ;
    String headingTitle2 ;
    String headingTitle3 ;

    FragmentManager fragmentManager;


    public PriceViewPager(Activity activity, String title,String title2, String title3, List<PriceListDataModel> list1, List<PriceListDataModel> list2, List<PriceListDataModel> list3 ) {
        views = new SparseArray<>();
        this.activity = activity;
        this.list = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.headingTitle = title;
        this.headingTitle2 = title2;
        this.headingTitle3 =title3;
    }

    @Override
    public int getCount() {
        // The page count comes from the shared GlobalData.vsize, not from any list. If it changes,
        // notifyDataSetChanged has to follow, since ViewPager rejects a count that changes without
        // it.
        return GlobalData.vsize;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View itemView = activity.getLayoutInflater().inflate(R.layout.price_slider_item, container, false);
        Log.e("TEST", "position===========" + position);
        views.put(position, itemView);
        bindView(itemView);

        container.addView(itemView);
        return itemView;
    }

    private void bindView(View rootView) {
        CustomTextView tvHeading;
        RecyclerView rvPrice;
        CustomTextView tvHeading2;
        RecyclerView rvPrice2;
        CustomTextView tvHeading3;
        RecyclerView rvPrice3;
        LinearLayout ll2;
        LinearLayout ll3;

        tvHeading= (CustomTextView)rootView.findViewById(R.id.tv_heading);
        rvPrice= (RecyclerView)rootView.findViewById(R.id.rv_price);
        tvHeading2= (CustomTextView) rootView.findViewById(R.id.tv_heading2);
        rvPrice2= (RecyclerView) rootView.findViewById(R.id.rv_price2);
        tvHeading3= (CustomTextView)rootView.findViewById(R.id.tv_heading3);
        rvPrice3= (RecyclerView)rootView.findViewById(R.id.rv_price3);
        ll2= (LinearLayout)rootView.findViewById(R.id.ll2);
        ll3= (LinearLayout)rootView.findViewById(R.id.ll3);

        tvHeading.setText(headingTitle);
        tvHeading2.setText(headingTitle2);
        tvHeading3.setText(headingTitle3);

        // No container is passed for the first list's section, so it is never hidden; a null first
        // list just leaves rvPrice unbound.
        if (list != null)
        {
            String check = "";
            if (!list.isEmpty()) {
                // The first entry's time is read only for the log line; an empty list logs an
                // empty string.
                check = list.get(0).time;
            }
            Log.e("testingDataSet1 list", " " + check);

            bindRecyclerView3(list, null, rvPrice);
        }

        if (list2 != null)
        {
            String ch = "";
            if(!list2.isEmpty()) {
                ch = list2.get(0).time;
            }
            Log.e("testingDataSet1 list2", " "+ch);

            bindRecyclerView3(list2, ll2, rvPrice2);
        }
        else
            ll2.setVisibility(View.GONE);

        if (list3 != null)
        {
            String ch = "";
            if(!list3.isEmpty()) {
                ch = list3.get(0).time;
            }
            Log.e("testingDataSet1 list3", " "+ch);

            bindRecyclerView3(list3, ll3, rvPrice3);
        }
        else
            ll3.setVisibility(View.GONE);
    }

    private void bindRecyclerView3(List<PriceListDataModel> pricelist, LinearLayout hiddenlayout, RecyclerView recyclerView)
    {
        // Visibility is set in both branches because the same page view can be rebound after its
        // list goes from empty to filled or back. A null layout, as for the first list, leaves
        // visibility alone.
        if (hiddenlayout != null) {
            if (pricelist.isEmpty()) {
                hiddenlayout.setVisibility(View.GONE);
            } else {
                hiddenlayout.setVisibility(View.VISIBLE);
            }
        }
        // A fresh layout manager and adapter are set on every bind, so a rebind replaces the old
        // adapter with one over the current list.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        PriceListRecyclerViewAdapter ProductListRecyclerViewAdapter = new PriceListRecyclerViewAdapter(pricelist, activity);
        recyclerView.setAdapter(ProductListRecyclerViewAdapter);

        try {
            // PagerSnapHelper makes the vertical list settle on one row per fling.
            SnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(recyclerView);
        } catch (IllegalStateException e) {
            // a snap helper is already attached when the view is bound again
        }
        ProductListRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Row adapter showing one item_row_booking_price_list row per entry of the list it is given,
     * which it keeps by reference.
     */
    public static class PriceListRecyclerViewAdapter extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {

        private List<PriceListDataModel> priceList;
        private Context context;

        public PriceListRecyclerViewAdapter(List<PriceListDataModel> priceList, Context context) {
            this.priceList = priceList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_booking_price_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            PriceListDataModel priceDataModel = priceList.get(i);

            holder.tvservicetype.setText(priceDataModel.getServicetype());


            // The price gets a trailing period and the time a trailing apostrophe; for example,
            // price 20 and time 30 show as "20." and "30'".
            holder.tvprice.setText(priceDataModel.getPrice()+".");


            // Both branches set visibility because holders are recycled: a row without a time must
            // hide the view that a previous row may have shown.
            if(priceDataModel.getTime() != null && !priceDataModel.getTime().isEmpty()) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(priceDataModel.getTime()+"'");
            }
            else {
                holder.tvTime.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvservicetype;
            public TextView tvprice;
            public TextView tvTime;

            public ViewHolder(View view) {
                super(view);
                tvservicetype = (TextView)view.findViewById(R.id.tv_servicetype);
                tvprice = (TextView)view.findViewById(R.id.tv_price);
                tvTime = (TextView)view.findViewById(R.id.tv_time);
            }
        }
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
        views.remove(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Pages are rebound in place before super runs. getItemPosition is not overridden, so the
        // default POSITION_UNCHANGED keeps existing pages, and this rebind is how they show new
        // list contents.
        for (int index = 0; index < views.size(); index++) {
            int key = views.keyAt(index);
            View view = views.get(key);
            bindView(view);
        }
        super.notifyDataSetChanged();
    }
}
