/*
 * Shows a scrollable list of experience entries read from the shared GlobalData.experiencelist
 * once the fragment's view exists. onCreateView only inflates the layout. onViewCreated finds the
 * RecyclerView, then either shows a short toast when the list is null or hands the list to
 * bindRecyclerview. bindRecyclerview sets up a vertical linear layout with dividers and the inner
 * adapter, which writes each entry's name into one text view per row.
 */
package com.lorlarel.fragment.Customer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.bean.CommonListBean;

import java.util.ArrayList;
import java.util.List;

public class ExperienceFragment extends Fragment {
    public static final String TAG = "ExperienceFragment";
    /**
     * Assigned in onViewCreated before bindRecyclerview runs, which relies on it already being
     * found.
     */
    RecyclerView rvexperience;
    /**
     * Points to the same list object as GlobalData.experiencelist; the assignment makes no copy.
     */
    ArrayList<CommonListBean> explist;

    public static ExperienceFragment newInstance() {
        return new ExperienceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        rvexperience = view.findViewById(R.id.rv_experience);
        explist=GlobalData.experiencelist;

        System.out.println("expilist"+explist);

        // Only null counts as no data; an empty list skips the toast and binds an adapter that
        // shows zero rows.
        if(explist==null)
        {
            System.out.println("===if=========");
            Toast.makeText(getContext(), getResources().getString(R.string.toast_no_experience_found), Toast.LENGTH_SHORT).show();

        }else
        {
            System.out.println("===else=========");
            bindRecyclerview(explist);

        }



    }

    /**
     * Each call builds a new layout manager, animator, divider decoration and adapter and attaches
     * them to rvexperience.
     */
    private void bindRecyclerview(ArrayList<CommonListBean> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvexperience.setLayoutManager(linearLayoutManager);
        rvexperience.setItemAnimator(new DefaultItemAnimator());
        rvexperience.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        ExperienceListRecyclerViewAdapter experiencelistadapter = new ExperienceListRecyclerViewAdapter(list, getContext());

        rvexperience.setAdapter(experiencelistadapter);
        experiencelistadapter.notifyDataSetChanged();

    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing fragment; no
     * shown method reads the stored context.
     */
    public class ExperienceListRecyclerViewAdapter extends RecyclerView.Adapter<ExperienceListRecyclerViewAdapter.ViewHolder> {

        private List<CommonListBean> explist;
        private Context context;

        public ExperienceListRecyclerViewAdapter(List<CommonListBean> explist, Context context) {
            this.explist = explist;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_experience, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            // Only the name field of each bean is shown in the row.
            viewHolder.tvdescription.setText(explist.get(position).name);

        }


        @Override
        public int getItemCount() {
            // The row count tracks the list's current size, so entries added to the shared list
            // appear once the adapter is notified.
            return explist.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvdescription;


            public ViewHolder(View view) {
                super(view);


                tvdescription = view.findViewById(R.id.tv_description);

            }
        }

    }
}
