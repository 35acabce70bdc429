/*
 * Lists a customer's past bookings from GlobalData.hdbooklist in a RecyclerView built from three
 * nested adapters. HistoricRecyclerViewAdapter draws one row per appointment with date, time,
 * address, total and a status text, and keeps the service section collapsed until the row or its
 * arrow is tapped. Expanding a row builds a ServicesRecyclerViewAdapter over that appointment's
 * booked services. Each service row in turn builds a PriceListRecyclerViewAdapter over its price
 * entries. The adapters are inner classes, and the appointment adapter reads labels and colours
 * through the fragment's getResources().
 */
package com.lorlarel.fragment.Hairdresser.CustomerLibrary;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.bean.AppointmentPriceBean;
import com.lorlarel.bean.BookedAptServiceBean;
import com.lorlarel.bean.UserAppointmentBean;
import com.lorlarel.constant.AppConstants;
import com.lorlarel.fragment.Customer.Profile.EditProfileFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoricFragment extends Fragment {

    public static final String TAG = "HistoricFragment";
    RecyclerView rvhistoric;
    /**
     * Starts as an empty list but is replaced by the shared list reference in onViewCreated, and
     * the adapter holds that same list.
     */
    List<UserAppointmentBean> list = new ArrayList<>();
    /**
     * Holds the service section of the most recently bound or tapped row; the click handler sets
     * it to its own holder's section before toggling it.
     */
    LinearLayout temp_llservice = null;

    public HistoricFragment() {
        // Required empty public constructor

    }

    public static HistoricFragment newInstance() {
        HistoricFragment fragment = new HistoricFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_historic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvhistoric = view.findViewById(R.id.rv_c_historic);
        // A null shared list means the RecyclerView gets neither a layout manager nor an adapter.
        list = GlobalData.hdbooklist;
        if (list != null)
            bindRecyclerview(list);
    }

    /**
     * Sets up a vertical list with dividers and default animations; each call adds another divider
     * decoration, and onViewCreated calls it once.
     */
    private void bindRecyclerview(List<UserAppointmentBean> list) {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvhistoric.setLayoutManager(mLayoutManager);
        HistoricRecyclerViewAdapter mAdapter = new HistoricRecyclerViewAdapter(list,getContext());
        rvhistoric.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvhistoric.setItemAnimator(new DefaultItemAnimator());
        rvhistoric.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public class HistoricRecyclerViewAdapter extends RecyclerView.Adapter<HistoricRecyclerViewAdapter.ViewHolder> {
        private List<UserAppointmentBean> list;
        private Context context;

        /**
         * Holds the row views; the arrow icon forwards its click to the whole row, so tapping the
         * arrow runs the same toggle handler that onBindViewHolder sets on the row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvdate, tvtime, tvaddress, tvservice, tvprice, tvtotal, tvstatus;
            RecyclerView rvservices;
            LinearLayout llservice;
            ImageView icdown;

            public ViewHolder(View view) {
                super(view);
                tvdate = view.findViewById(R.id.tvdate);
                tvtime = view.findViewById(R.id.tvtime);
                tvaddress = view.findViewById(R.id.tvaddress);
                tvservice = view.findViewById(R.id.tvservice);
                tvprice = view.findViewById(R.id.tvprice);
                tvtotal = view.findViewById(R.id.tvtotal);
                rvservices = view.findViewById(R.id.rv_hservice_list);
                tvstatus = view.findViewById(R.id.tvstatus);
                llservice = view.findViewById(R.id.ll_service);
                icdown = view.findViewById(R.id.ic_down);

                icdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemView.performClick();
                    }
                });

            }
        }


        public HistoricRecyclerViewAdapter(List<UserAppointmentBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public HistoricFragment.HistoricRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_customer_historic, parent, false);

            return new HistoricRecyclerViewAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HistoricRecyclerViewAdapter.ViewHolder holder,final int position) {
          // Reformats the stored booking date from the year-month-day pattern to day, full month
          // name and year for display.
          String  currentdate = EditProfileFragment.formateDateFromstring("yyyy-MM-dd", "dd MMMM yyyy", list.get(position).bookingdate);

          AppConstants.printLog(TAG,"===formatted date==="+currentdate);

          holder.tvdate.setText(currentdate);
          holder.tvtime.setText(" - "+list.get(position).bookingtime);
          holder.tvaddress.setText(list.get(position).address);
          // The total line is the localized total label, a space, the stored grand total and "
          // CHF"; a stored "85", for example, gives the label followed by "85 CHF".
          holder.tvtotal.setText(getResources().getString(R.string.txt_total)+" "+list.get(position).grandtotal+" CHF");

            // Status is chosen by precedence: completed wins over cancelled, and the accepted flag
            // is read only when neither is "1", with "0" pending, "1" accepted and "2" declined;
            // any other value leaves the status text as it was. Completed and accepted are also
            // coloured blue.
            if (list.get(position).iscompleted.equalsIgnoreCase("1")) {
                holder.tvstatus.setText(getResources().getString(R.string.txt_completed));
                holder.tvstatus.setTextColor(getResources().getColor(R.color.blue));
            } else if (list.get(position).iscancelled.equalsIgnoreCase("1")) {
                holder.tvstatus.setText(getResources().getString(R.string.txt_cancelled));
            } else {
                if (list.get(position).isaccepted.equalsIgnoreCase("0")) {
                    holder.tvstatus.setText(getResources().getString(R.string.txt_pending));
                }
                if (list.get(position).isaccepted.equalsIgnoreCase("1")) {
                    holder.tvstatus.setText(getResources().getString(R.string.txt_accepted));
                    holder.tvstatus.setTextColor(getResources().getColor(R.color.blue));
                }
                if (list.get(position).isaccepted.equalsIgnoreCase("2")) {
                    holder.tvstatus.setText(getResources().getString(R.string.txt_declined));
                }
            }

            // Every bind collapses the service section and resets the arrow, so a recycled row
            // does not appear expanded.
            temp_llservice = holder.llservice;
            holder.llservice.setVisibility(View.GONE);
            // A rotation of 360 degrees draws the arrow as unrotated, and 180 flips it while the
            // section is open.
            holder.icdown.setRotation(360);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    temp_llservice = holder.llservice;
                    // The arrow is flipped first and put back only in the collapse branch, so the
                    // net result is 180 when opening and 360 when closing.
                    holder.icdown.setRotation(180);

                    if (temp_llservice.getVisibility() == View.VISIBLE) {
                        temp_llservice.setVisibility(View.GONE);
                        holder.icdown.setRotation(360);
                    } else {
                        // Opening builds a fresh layout manager and services adapter from this
                        // appointment's servicelist on every tap, so the nested list reflects the
                        // bean at that moment.
                        temp_llservice.setVisibility(View.VISIBLE);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        holder.rvservices.setLayoutManager(mLayoutManager);
                        ServicesRecyclerViewAdapter mAdapter = new ServicesRecyclerViewAdapter(list.get(position).servicelist, context);
                        holder.rvservices.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // One row per appointment in the list given to the constructor.
            return list.size();
        }
    }

    /**
     * Shows the services of one appointment; each service row holds its title and its own nested
     * price list.
     */
    public class ServicesRecyclerViewAdapter extends RecyclerView.Adapter<ServicesRecyclerViewAdapter.ViewHolder> {
        private List<String> stypelist;
        private Context context;
        private int lastSelectedPosition = -1;
        private List<BookedAptServiceBean> newlist;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvtitle, tvtotal;
            public RecyclerView rvsprice;
            public Button btnsameappoinment;

            public ViewHolder(View view) {
                super(view);
                tvtitle = view.findViewById(R.id.tv_title);
                rvsprice = view.findViewById(R.id.rv_s_price);
            }
        }


        public ServicesRecyclerViewAdapter(List<BookedAptServiceBean> list, Context context) {
            this.newlist = list;
            this.context = context;
        }

        @Override
        public ServicesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_favourite_booking_services, parent, false);

            return new ServicesRecyclerViewAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ServicesRecyclerViewAdapter.ViewHolder holder, final int position) {

            // A service whose price list is null or empty has both its title and price list
            // hidden, so its row shows nothing; otherwise the title is shown and a price adapter
            // is built for that service.
            if (newlist.get(position).pricelist != null && !newlist.get(position).pricelist.isEmpty()) {

                holder.tvtitle.setVisibility(View.VISIBLE);
                holder.rvsprice.setVisibility(View.VISIBLE);
                holder.tvtitle.setText(newlist.get(position).title);
                Log.e("test", "=====price lst===" + newlist.get(position).pricelist);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                holder.rvsprice.setLayoutManager(mLayoutManager);
                PriceListRecyclerViewAdapter mAdapter = new PriceListRecyclerViewAdapter(newlist.get(position).pricelist, context);
                holder.rvsprice.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                holder.tvtitle.setVisibility(View.GONE);
                holder.rvsprice.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return newlist.size();
        }

    }

    /**
     * Innermost list, with one row per price entry of a service.
     */
    public class PriceListRecyclerViewAdapter extends RecyclerView.Adapter<PriceListRecyclerViewAdapter.ViewHolder> {
        private List<AppointmentPriceBean> priceList;
        private Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvservicetype, tvprice;

            public ViewHolder(View view) {
                super(view);
                tvservicetype = view.findViewById(R.id.tv_servicetype);
                tvprice = view.findViewById(R.id.tv_price);
            }
        }


        public PriceListRecyclerViewAdapter(List<AppointmentPriceBean> list, Context context) {
            this.priceList = list;
            this.context = context;
        }

        @Override
        public PriceListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_ap_price_list, parent, false);

            return new PriceListRecyclerViewAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PriceListRecyclerViewAdapter.ViewHolder holder, final int position) {
            AppointmentPriceBean bean = priceList.get(position);
            holder.tvservicetype.setText(bean.servicename);
            // The price is shown as stored plus " CHF"; "40", for example, becomes "40 CHF".
            holder.tvprice.setText(bean.serviceprice + " CHF");
        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }
    }


}
